/*
 * Maps one row of the View_Component_Properties table onto an in-memory entity with five nullable
 * columns and an optional link to its owning View_Component. Data comes in through update, from
 * either a persistence Row or a positional EntityRow. After that, updateRelations resolves the
 * foreign key through the shared parent EntityDataSet and registers the link there. The numeric
 * condition codes baked into the static BeanPredicate factories are the same codes that evaluate
 * switches on, so a predicate built here is answered by evaluate on each instance. Identity,
 * equality and the primary-key helpers all rest on PROPERTY_ID alone, and Externalizable support
 * writes the five columns in a fixed, marker-prefixed order.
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

public class View_Component_Properties implements Entity,Externalizable
{
	/**
	 * Still checked against the stream's class descriptor when deserializing, even though the
	 * field data itself is produced by writeExternal and consumed by readExternal.
	 */
	static final long serialVersionUID = -1322324421L;
	/**
	 * Cached hash where -1 means "not computed yet"; every constructor resets it so hashCode fills
	 * it on first use.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity belongs to; updateRelations dereferences it whenever
	 * viewComponentId is non-null, so it must be set through a constructor or setParentDataSet
	 * before relations are resolved.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable deserialization creates the object through this public no-argument
	 * constructor before calling readExternal, so parentDataSet is left null here.
	 */
	public View_Component_Properties()
	{
		hashCode = -1;
	}
	
	public View_Component_Properties(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the five column values; viewComponentIdBean is not carried over, so the copy has
	 * no resolved parent until updateRelations runs against the new data set.
	 */
	public View_Component_Properties(EntityDataSet parentDataSet,View_Component_Properties viewComponentPropertiesObj)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.propertyId = viewComponentPropertiesObj.getPropertyId();
		this.viewComponentId = viewComponentPropertiesObj.getViewComponentId();
		this.subviewComponentId = viewComponentPropertiesObj.getSubviewComponentId();
		this.property = viewComponentPropertiesObj.getProperty();
		this.value = viewComponentPropertiesObj.getValue();
	}
	/**
	 * Hash key over the single PROPERTY_ID column; both fields are final, so the hash is computed
	 * once in the constructor and never changes.
	 */
	public static class ViewComponentPropertiesEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long propertyId;
		/**
		 * Takes a primitive long, so a Long argument is unboxed and a null id cannot be
		 * represented in a key.
		 */
		public ViewComponentPropertiesEntityKey(long propertyId)
	    {
			this.propertyId = propertyId;
			hashCode=Long.hashCode(propertyId);
	    }
		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// Compares exact classes, so a subclass key never equals a key of this class even with
			// the same id.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			ViewComponentPropertiesEntityKey passedEntityKey = (ViewComponentPropertiesEntityKey) object;
			if (propertyId != passedEntityKey.propertyId)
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
			// For id 42 this yields "[42]".
			return "[" + propertyId + "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new View_Component_Properties(parentDataSet, this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "View_Component_Properties";
	}
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	/**
	 * propertyId is unboxed when passed to the key constructor, so calling this while propertyId
	 * is null throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new ViewComponentPropertiesEntityKey(propertyId);
	}


	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("View_Component_Properties");
		row.set("PROPERTY_ID", propertyId);
		return row;
	}
	
	/**
	 * Condition code 0 is the same code that evaluate treats as equality.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Column PROPERTY_IDColumn = new Column("View_Component_Properties", "PROPERTY_ID");
		pkCriteria = new Criteria(PROPERTY_IDColumn,propertyId,0);
		return pkCriteria;
	}
	/**
	 * getPKColumnDetails hands out this array itself rather than a copy, so writing into it
	 * changes what isPrimaryKey accepts for every caller.
	 */
	private static String[] pkColumns= new String[]{"PROPERTY_ID"};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is a primary-key column: ("PROPERTY_ID") gives true,
	 * ("PROPERTY_ID","VALUE") gives false at VALUE, and no arguments gives true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for (int i = 0; i < columnNames.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	private Long propertyId;

	private Long viewComponentId;

	private Long subviewComponentId;

	private Integer property;

	private String value;

	/**
	 * Resolved parent row for viewComponentId; it is filled only by updateRelations or the setter,
	 * never by update, readExternal or the copy constructor.
	 */
	private View_Component viewComponentIdBean;

	/**
	 * Name-based lookup for generic callers; names are exact, case-sensitive matches, and an
	 * unknown name returns null, the same as a column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("PROPERTY_ID".equals(columnName))
		{
			return getPropertyId();
		}
		else if("VIEW_COMPONENT_ID".equals(columnName))
		{
			return getViewComponentId();
		}
		else if("SUBVIEW_COMPONENT_ID".equals(columnName))
		{
			return getSubviewComponentId();
		}
		else if("PROPERTY".equals(columnName))
		{
			return getProperty();
		}
		else if("VALUE".equals(columnName))
		{
			return getValue();
		}
		return null;
	}

	public void setPropertyId(Long propertyId)
	{
		this.propertyId=propertyId;
	}

	public Long getPropertyId()
	{
		return propertyId;
	}

	public void setViewComponentId(Long viewComponentId)
	{
		this.viewComponentId=viewComponentId;
	}

	public Long getViewComponentId()
	{
		return viewComponentId;
	}

	public void setSubviewComponentId(Long subviewComponentId)
	{
		this.subviewComponentId=subviewComponentId;
	}

	public Long getSubviewComponentId()
	{
		return subviewComponentId;
	}

	public void setProperty(Integer property)
	{
		this.property=property;
	}

	public Integer getProperty()
	{
		return property;
	}

	public void setValue(String value)
	{
		this.value=value;
	}

	public String getValue()
	{
		return value;
	}

	public void setViewComponentIdBean(View_Component viewComponentIdBean)
	{
		this.viewComponentIdBean=viewComponentIdBean;
	}

	public View_Component getViewComponentIdBean()
	{
		return viewComponentIdBean;
	}

	/**
	 * allPredicate over a one-element array holds exactly when that single propertyIdEqual
	 * predicate holds, so the result matches on PROPERTY_ID alone.
	 */
	public static Predicate getPKPredicate(Long propertyId) 
	{
		return PredicateUtils.allPredicate( new Predicate[]{ propertyIdEqual(propertyId) } );
	}

	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes.
	 * The columns are then read by name and cast one at a time, so a column holding another Java
	 * type throws ClassCastException with the earlier fields already overwritten.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setPropertyId((Long) row.get("PROPERTY_ID"));
		setViewComponentId((Long) row.get("VIEW_COMPONENT_ID"));
		setSubviewComponentId((Long) row.get("SUBVIEW_COMPONENT_ID"));
		setProperty((Integer) row.get("PROPERTY"));
		setValue((String) row.get("VALUE"));
	}

	/**
	 * Reads columns by position in the fixed order PROPERTY_ID, VIEW_COMPONENT_ID,
	 * SUBVIEW_COMPONENT_ID, PROPERTY, VALUE, which must match how the EntityRow was filled.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				setPropertyId((Long) row.get(0));
				setViewComponentId((Long) row.get(1));
				setSubviewComponentId((Long) row.get(2));
				setProperty((Integer) row.get(3));
				setValue((String) row.get(4));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setPropertyId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setViewComponentId((Long) row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setSubviewComponentId((Long) row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setProperty((Integer) row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					setValue((String) row.get(4));
				}
			}
		}
	}

	/**
	 * Run after the columns are loaded, since the lookup keys off viewComponentId. When that id is
	 * null or no View_Component matches, the existing viewComponentIdBean is left as it was.
	 */
	@Override
	public void updateRelations()
	{
		View_Component viewComponentPropertiesFk1Entity = null;
		if(viewComponentId != null)
		{
			// If VIEW_COMPONENT_ID is View_Component's whole primary key, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if(View_Component.isPrimaryKey("VIEW_COMPONENT_ID"))
			{
				View_Component.ViewComponentEntityKey entitykey = new View_Component.ViewComponentEntityKey(viewComponentId);
				viewComponentPropertiesFk1Entity = (View_Component)parentDataSet.getEntity("View_Component",entitykey);
			}
			else
			{
				BeanPredicate viewComponentPropertiesFk1Predicate = View_Component.viewComponentIdEqual(viewComponentId);
				viewComponentPropertiesFk1Entity = (View_Component)parentDataSet.getEntity(viewComponentPropertiesFk1Predicate);
			}
		}
		if(viewComponentPropertiesFk1Entity != null)
		{
			this.setViewComponentIdBean(viewComponentPropertiesFk1Entity);
			// Passes the parent, this child and the linking column name to the data set's relation
			// index, so the link is recorded on the data-set side and not only in this bean.
			parentDataSet.updateRelationIndex(viewComponentPropertiesFk1Entity,this,"VIEW_COMPONENT_ID");
		}
	}

	/**
	 * Codes 0 and 1 test equality and inequality and accept any Object. Codes 4 to 7 are >=, >, <=
	 * and <, and cast constValue to the column's own type. Codes 8 and 9 are in and not-in, and
	 * cast it to Collection. A wrong argument type therefore throws ClassCastException. An unknown
	 * column, codes 2 and 3, or an unlisted code all fall through to false.
	 */
	@Override
	public boolean evaluate(String columnName, Object constValue, int condition)
	{
		if("PROPERTY_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return BeanPredicateUtil.equal(getPropertyId(),constValue);
				case 1:
					return BeanPredicateUtil.notEqual(getPropertyId(),constValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPropertyId(),(Long) constValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getPropertyId(),(Long) constValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPropertyId(),(Long) constValue);
				case 7:
					return BeanPredicateUtil.lessThan(getPropertyId(),(Long) constValue);
				case 8:
					return BeanPredicateUtil.in(getPropertyId(),(Collection) constValue);
				case 9:
					return BeanPredicateUtil.notIn(getPropertyId(),(Collection) constValue);
			}
		}
		else if("VIEW_COMPONENT_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return BeanPredicateUtil.equal(getViewComponentId(),constValue);
				case 1:
					return BeanPredicateUtil.notEqual(getViewComponentId(),constValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getViewComponentId(),(Long) constValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getViewComponentId(),(Long) constValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getViewComponentId(),(Long) constValue);
				case 7:
					return BeanPredicateUtil.lessThan(getViewComponentId(),(Long) constValue);
				case 8:
					return BeanPredicateUtil.in(getViewComponentId(),(Collection) constValue);
				case 9:
					return BeanPredicateUtil.notIn(getViewComponentId(),(Collection) constValue);
			}
		}
		else if("SUBVIEW_COMPONENT_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return BeanPredicateUtil.equal(getSubviewComponentId(),constValue);
				case 1:
					return BeanPredicateUtil.notEqual(getSubviewComponentId(),constValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getSubviewComponentId(),(Long) constValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getSubviewComponentId(),(Long) constValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getSubviewComponentId(),(Long) constValue);
				case 7:
					return BeanPredicateUtil.lessThan(getSubviewComponentId(),(Long) constValue);
				case 8:
					return BeanPredicateUtil.in(getSubviewComponentId(),(Collection) constValue);
				case 9:
					return BeanPredicateUtil.notIn(getSubviewComponentId(),(Collection) constValue);
			}
		}
		else if("PROPERTY".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return BeanPredicateUtil.equal(getProperty(),constValue);
				case 1:
					return BeanPredicateUtil.notEqual(getProperty(),constValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getProperty(),(Integer) constValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getProperty(),(Integer) constValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getProperty(),(Integer) constValue);
				case 7:
					return BeanPredicateUtil.lessThan(getProperty(),(Integer) constValue);
				case 8:
					return BeanPredicateUtil.in(getProperty(),(Collection) constValue);
				case 9:
					return BeanPredicateUtil.notIn(getProperty(),(Collection) constValue);
			}
		}
		else if("VALUE".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return BeanPredicateUtil.equal(getValue(),constValue);
				case 1:
					return BeanPredicateUtil.notEqual(getValue(),constValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getValue(),(String) constValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getValue(),(String) constValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getValue(),(String) constValue);
				case 7:
					return BeanPredicateUtil.lessThan(getValue(),(String) constValue);
				case 8:
					return BeanPredicateUtil.in(getValue(),(Collection) constValue);
				case 9:
					return BeanPredicateUtil.notIn(getValue(),(Collection) constValue);
				// Text codes 10 to 13 (startsWith, endsWith, contains, notContains) exist only for
				// VALUE; on any other column they fall through to the final false.
				case 10:
					return BeanPredicateUtil.startsWith(getValue(),(String) constValue);
				case 11:
					return BeanPredicateUtil.endsWith(getValue(),(String) constValue);
				case 12:
					return BeanPredicateUtil.contains(getValue(),(String) constValue);
				case 13:
					return BeanPredicateUtil.notContains(getValue(),(String) constValue);
			}
		}
		return false;
	}
	/**
	 * Compares PROPERTY_ID only: two instances with the same id but different values are equal,
	 * and two instances with null ids are equal. The instanceof test lets subclass instances
	 * compare equal too.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof View_Component_Properties))
		{
			return false;
		}
		View_Component_Properties passedView_Component_Properties = (View_Component_Properties) object;
		boolean isPassedPropertyIdNull = passedView_Component_Properties.getPropertyId()==null;
		boolean isThisPropertyIdNull = propertyId==null;
		if(!isPassedPropertyIdNull && !isThisPropertyIdNull)
		{
			if(!passedView_Component_Properties.getPropertyId().equals(propertyId))
			{
				return false;
			}
		}
		else if(isPassedPropertyIdNull!=isThisPropertyIdNull)
		{
			return false;
		}
		return true;
	}
	/**
	 * With propertyId 5L, Long's hash is 5, so the result is -1 + 5 = 4, which is kept for later
	 * calls. A null id leaves -1. A sum that lands on -1, such as with propertyId 0L, is
	 * recomputed on each call with the same result.
	 */
	@Override
	public int hashCode()
	{
		if (hashCode == -1) {
			if (propertyId != null) {
				hashCode += propertyId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * With sample values the output reads
	 * View_Component_Properties={PROPERTY_ID=5,VIEW_COMPONENT_ID=7,SUBVIEW_COMPONENT_ID=null,PROPERTY=2,VALUE=abc}.
	 */
	@Override
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PROPERTY_ID");
		sb.append(equal);
		sb.append(getPropertyId());
		sb.append(comma);
		sb.append("VIEW_COMPONENT_ID");
		sb.append(equal);
		sb.append(getViewComponentId());
		sb.append(comma);
		sb.append("SUBVIEW_COMPONENT_ID");
		sb.append(equal);
		sb.append(getSubviewComponentId());
		sb.append(comma);
		sb.append("PROPERTY");
		sb.append(equal);
		sb.append(getProperty());
		sb.append(comma);
		sb.append("VALUE");
		sb.append(equal);
		sb.append(getValue());
		sb.append("}");
		return sb.toString();
	}
	// Each field is preceded by a marker byte: 112 for null, 115 when a value follows
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in the order PROPERTY_ID, VIEW_COMPONENT_ID, SUBVIEW_COMPONENT_ID,
		// PROPERTY, VALUE, which readExternal must mirror exactly; parentDataSet and
		// viewComponentIdBean are not written.
		if (propertyId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(propertyId);
		}
		if (viewComponentId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(viewComponentId);
		}
		if (subviewComponentId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(subviewComponentId);
		}
		if (property == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeInt(property);
		}
		if (value == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
			out.writeUTF(value);
		}
	}
	/**
	 * Any marker other than 112 is taken to mean a value follows. A field whose marker is 112 is
	 * not assigned and keeps its current value, which is null on an instance made by the
	 * no-argument constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		if(in.readByte()!=112) {
			propertyId = in.readLong();
		}
		if(in.readByte()!=112) {
			viewComponentId = in.readLong();
		}
		if(in.readByte()!=112) {
			subviewComponentId = in.readLong();
		}
		if(in.readByte()!=112) {
			property = in.readInt();
		}
		if(in.readByte()!=112) {
			value = in.readUTF();
		}
	}
	/**
	 * Each factory pairs this table, one column, the given value and the condition code that
	 * evaluate switches on; propertyIdGreaterThan(10L) uses code 5, matching rows whose
	 * PROPERTY_ID exceeds 10.
	 */
	public static BeanPredicate propertyIdEqual(Long propertyId)
	{
		return new BeanPredicate("View_Component_Properties","PROPERTY_ID",propertyId,0);
	}
	public static BeanPredicate propertyIdGreaterThanOrEqual(Long propertyId)
	{
		return new BeanPredicate("View_Component_Properties","PROPERTY_ID",propertyId,4);
	}
	public static BeanPredicate propertyIdGreaterThan(Long propertyId)
	{
		return new BeanPredicate("View_Component_Properties","PROPERTY_ID",propertyId,5);
	}
	/**
	 * The List is stored as the predicate's value, and evaluate reads it back as a Collection
	 * under codes 8 and 9.
	 */
	public static BeanPredicate propertyIdIn(List<Long> propertyId)
	{
		return new BeanPredicate("View_Component_Properties","PROPERTY_ID",propertyId,8);
	}
	public static BeanPredicate propertyIdLessThanOrEqual(Long propertyId)
	{
		return new BeanPredicate("View_Component_Properties","PROPERTY_ID",propertyId,6);
	}
	public static BeanPredicate propertyIdLessThan(Long propertyId)
	{
		return new BeanPredicate("View_Component_Properties","PROPERTY_ID",propertyId,7);
	}
	public static BeanPredicate propertyIdNotEqual(Long propertyId)
	{
		return new BeanPredicate("View_Component_Properties","PROPERTY_ID",propertyId,1);
	}
	public static BeanPredicate propertyIdNotIn(List<Long> propertyId)
	{
		return new BeanPredicate("View_Component_Properties","PROPERTY_ID",propertyId,9);
	}
	public static BeanPredicate viewComponentIdEqual(Long viewComponentId)
	{
		return new BeanPredicate("View_Component_Properties","VIEW_COMPONENT_ID",viewComponentId,0);
	}
	public static BeanPredicate viewComponentIdGreaterThanOrEqual(Long viewComponentId)
	{
		return new BeanPredicate("View_Component_Properties","VIEW_COMPONENT_ID",viewComponentId,4);
	}
	public static BeanPredicate viewComponentIdGreaterThan(Long viewComponentId)
	{
		return new BeanPredicate("View_Component_Properties","VIEW_COMPONENT_ID",viewComponentId,5);
	}
	public static BeanPredicate viewComponentIdIn(List<Long> viewComponentId)
	{
		return new BeanPredicate("View_Component_Properties","VIEW_COMPONENT_ID",viewComponentId,8);
	}
	public static BeanPredicate viewComponentIdLessThanOrEqual(Long viewComponentId)
	{
		return new BeanPredicate("View_Component_Properties","VIEW_COMPONENT_ID",viewComponentId,6);
	}
	public static BeanPredicate viewComponentIdLessThan(Long viewComponentId)
	{
		return new BeanPredicate("View_Component_Properties","VIEW_COMPONENT_ID",viewComponentId,7);
	}
	public static BeanPredicate viewComponentIdNotEqual(Long viewComponentId)
	{
		return new BeanPredicate("View_Component_Properties","VIEW_COMPONENT_ID",viewComponentId,1);
	}
	public static BeanPredicate viewComponentIdNotIn(List<Long> viewComponentId)
	{
		return new BeanPredicate("View_Component_Properties","VIEW_COMPONENT_ID",viewComponentId,9);
	}
	public static BeanPredicate subviewComponentIdEqual(Long subviewComponentId)
	{
		return new BeanPredicate("View_Component_Properties","SUBVIEW_COMPONENT_ID",subviewComponentId,0);
	}
	public static BeanPredicate subviewComponentIdGreaterThanOrEqual(Long subviewComponentId)
	{
		return new BeanPredicate("View_Component_Properties","SUBVIEW_COMPONENT_ID",subviewComponentId,4);
	}
	public static BeanPredicate subviewComponentIdGreaterThan(Long subviewComponentId)
	{
		return new BeanPredicate("View_Component_Properties","SUBVIEW_COMPONENT_ID",subviewComponentId,5);
	}
	public static BeanPredicate subviewComponentIdIn(List<Long> subviewComponentId)
	{
		return new BeanPredicate("View_Component_Properties","SUBVIEW_COMPONENT_ID",subviewComponentId,8);
	}
	public static BeanPredicate subviewComponentIdLessThanOrEqual(Long subviewComponentId)
	{
		return new BeanPredicate("View_Component_Properties","SUBVIEW_COMPONENT_ID",subviewComponentId,6);
	}
	public static BeanPredicate subviewComponentIdLessThan(Long subviewComponentId)
	{
		return new BeanPredicate("View_Component_Properties","SUBVIEW_COMPONENT_ID",subviewComponentId,7);
	}
	public static BeanPredicate subviewComponentIdNotEqual(Long subviewComponentId)
	{
		return new BeanPredicate("View_Component_Properties","SUBVIEW_COMPONENT_ID",subviewComponentId,1);
	}
	public static BeanPredicate subviewComponentIdNotIn(List<Long> subviewComponentId)
	{
		return new BeanPredicate("View_Component_Properties","SUBVIEW_COMPONENT_ID",subviewComponentId,9);
	}
	public static BeanPredicate propertyEqual(Integer property)
	{
		return new BeanPredicate("View_Component_Properties","PROPERTY",property,0);
	}
	public static BeanPredicate propertyGreaterThanOrEqual(Integer property)
	{
		return new BeanPredicate("View_Component_Properties","PROPERTY",property,4);
	}
	public static BeanPredicate propertyGreaterThan(Integer property)
	{
		return new BeanPredicate("View_Component_Properties","PROPERTY",property,5);
	}
	public static BeanPredicate propertyIn(List<Integer> property)
	{
		return new BeanPredicate("View_Component_Properties","PROPERTY",property,8);
	}
	public static BeanPredicate propertyLessThanOrEqual(Integer property)
	{
		return new BeanPredicate("View_Component_Properties","PROPERTY",property,6);
	}
	public static BeanPredicate propertyLessThan(Integer property)
	{
		return new BeanPredicate("View_Component_Properties","PROPERTY",property,7);
	}
	public static BeanPredicate propertyNotEqual(Integer property)
	{
		return new BeanPredicate("View_Component_Properties","PROPERTY",property,1);
	}
	public static BeanPredicate propertyNotIn(List<Integer> property)
	{
		return new BeanPredicate("View_Component_Properties","PROPERTY",property,9);
	}
	/**
	 * Text-matching predicates are offered only for VALUE, because evaluate handles codes 10 to 13
	 * for that column alone.
	 */
	public static BeanPredicate valueContains(String value) 
	{
		return new BeanPredicate("View_Component_Properties","VALUE",value,12);
	}
	public static BeanPredicate valueEndsWith(String value) 
	{
		return new BeanPredicate("View_Component_Properties","VALUE",value,11);
	}
	public static BeanPredicate valueNotContains(String value) 
	{
		return new BeanPredicate("View_Component_Properties","VALUE",value,13);
	}
	public static BeanPredicate valueStartsWith(String value) 
	{
		return new BeanPredicate("View_Component_Properties","VALUE",value,10);
	}
	public static BeanPredicate valueEqual(String value)
	{
		return new BeanPredicate("View_Component_Properties","VALUE",value,0);
	}
	public static BeanPredicate valueIn(List<String> value)
	{
		return new BeanPredicate("View_Component_Properties","VALUE",value,8);
	}
	public static BeanPredicate valueNotEqual(String value)
	{
		return new BeanPredicate("View_Component_Properties","VALUE",value,1);
	}
	public static BeanPredicate valueNotIn(List<String> value)
	{
		return new BeanPredicate("View_Component_Properties","VALUE",value,9);
	}
	/**
	 * View_Component is the base table and this table the referencing one, joined on
	 * VIEW_COMPONENT_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getViewComponentIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{ "VIEW_COMPONENT_ID" };
		String[] refColumns = new String[]{ "VIEW_COMPONENT_ID" };
		Join join = new Join("View_Component", "View_Component_Properties", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Same column pair with the roles swapped, so this table becomes the base of the join.
	 */
	public static Join getReversedViewComponentIdJoin(int joinType)
	{
		String[] refColumns = new String[]{ "VIEW_COMPONENT_ID" };
		String[] baseColumns = new String[]{ "VIEW_COMPONENT_ID" };
		Join reversedJoin = new Join("View_Component_Properties", "View_Component", baseColumns, refColumns, joinType);
		return reversedJoin;
	}
	public static Join getViewComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{ "VIEW_COMPONENT_ID" };
		String[] refColumns = new String[]{ "VIEW_COMPONENT_ID" };
		// A null or empty alias produces an unaliased table.
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("View_Component", baseTableAlias) : new Table("View_Component");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("View_Component_Properties", refTableAlias) : new Table("View_Component_Properties");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Alias parameters follow the join roles, not the table names: here baseTableAlias names
	 * View_Component_Properties and refTableAlias names View_Component, the reverse of the
	 * non-reversed overload.
	 */
	public static Join getReversedViewComponentIdJoin(int joinType,String  baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{ "VIEW_COMPONENT_ID" };
		String[] baseColumns = new String[]{ "VIEW_COMPONENT_ID" };
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("View_Component", refTableAlias) : new Table("View_Component");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("View_Component_Properties", baseTableAlias) : new Table("View_Component_Properties");
		Join reversedJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return reversedJoin;
	}
}
