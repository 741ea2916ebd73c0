/*
 * Holds one row of the Script_Version_Details table as a bean with five nullable columns,
 * identified by VERSION_ID. Values come in through update(Row) or update(EntityRow).
 * updateRelations then uses the shared parent EntityDataSet to resolve SUB_COMPONENT_ID into a
 * Form_Component and records that link in the data set. The static factories build BeanPredicates
 * with integer comparator codes, and evaluate() applies those codes to the bean's own fields; the
 * Join builders link this table to Form_Component on SUB_COMPONENT_ID = FORM_COMPONENT_ID. equals,
 * hashCode and the primary key use versionId alone, and writeExternal and readExternal share a
 * marker-byte format whose field order must match.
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
 * Externalizable restores instances through the public no-argument constructor and readExternal,
 * so that constructor must stay public.
 */
public class Script_Version_Details implements Entity, Externalizable
{

	/**
	 * Checked against the stream's class descriptor when deserializing; changing it makes streams
	 * written under the old value unreadable.
	 */
	static final long serialVersionUID = 84698811L;
	/**
	 * Cache for hashCode(); -1 means not yet computed, and every constructor starts it there.
	 */
	private int hashCode=-1;
	/**
	 * The data set that owns this bean; updateRelations looks up Form_Component through it, so it
	 * must be set before that call whenever subComponentId is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Used by deserialization; parentDataSet stays null until setParentDataSet is called.
	 */
	public Script_Version_Details()
	{
		hashCode=-1;
	}

	public Script_Version_Details(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the five column values, not subComponentIdBean, so the copy has no resolved
	 * relation until updateRelations runs against its new data set.
	 */
	public Script_Version_Details(EntityDataSet parentDataSet,Script_Version_Details obj)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.versionId = obj.getVersionId();
		this.componentId = obj.getComponentId();
		this.event = obj.getEvent();
		this.fileId = obj.getFileId();
		this.subComponentId = obj.getSubComponentId();
	}
	
	/**
	 * Key used by the data set to find this entity; two keys match exactly when their versionId
	 * values are equal.
	 */
	public static class ScriptVersionDetailsEntityKey implements EntityKey
	{
		
		private final long versionId;
		/**
		 * Computed once in the constructor because versionId is final; Long.hashCode folds the
		 * high and low 32 bits, so a key of 7 hashes to 7.
		 */
		private final int hashCode;
		public ScriptVersionDetailsEntityKey(long versionId)
		{
			this.versionId = versionId;
			hashCode= Long.hashCode(versionId);
		}

		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}
			else if(object==null || (getClass() != object.getClass()))
			{
				return false;
			}
			else
			{
				ScriptVersionDetailsEntityKey passedEntityKey=(ScriptVersionDetailsEntityKey) object;
				if(this.versionId != passedEntityKey.versionId)
				{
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
			// Renders the key in brackets, e.g. a versionId of 42 gives "[42]".
			return "["+versionId+"]";
		}
	}
	
	/**
	 * Same column values as this bean, bound to the given data set; the resolved Form_Component is
	 * not carried over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		Script_Version_Details scriptVersionDetailsObj =new Script_Version_Details(parentDataSet,this);
		return scriptVersionDetailsObj;
	}

	public String getTableNameInDataBase()
	{
		return "Script_Version_Details";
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
		// The key constructor takes a primitive long, so versionId is unboxed here and must be
		// non-null or a NullPointerException is thrown.
		return new ScriptVersionDetailsEntityKey(versionId);
	}

	/**
	 * A row carrying only the primary-key column, enough to identify the record without its other
	 * values.
	 */
	public Row getRowWithPK()
	{
		Row row=new Row("Script_Version_Details");
		row.set("VERSION_ID", versionId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column VERSION_IDColumn=new Column("Script_Version_Details","VERSION_ID");
		// The table has a single key column, so one criterion on VERSION_ID suffices; comparator
		// code 0 is the same code versionIdEqual passes.
		pkCriteria = new Criteria(VERSION_IDColumn,versionId,0);
		return pkCriteria;
	}

	/**
	 * The only primary-key column; getPKColumnDetails hands out this array itself, so writing into
	 * the returned array changes what isPrimaryKey accepts.
	 */
	private static  String[] pkColumns={"VERSION_ID"};

	/**
	 * Boxed types let null stand for a column with no value; the order VERSION_ID, COMPONENT_ID,
	 * EVENT, FILE_ID, SUB_COMPONENT_ID matches the EntityRow indexes 0 to 4 and the serialized
	 * order.
	 */
	private Long versionId;
	private Long componentId;
	private Integer event;
	private Long fileId;
	private Long subComponentId;
	/**
	 * Filled only by updateRelations; it is not serialized, copied, or cleared by update.
	 */
	private Form_Component subComponentIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every name given is a key column: ("VERSION_ID") and
	 * ("VERSION_ID","VERSION_ID") give true, ("VERSION_ID","EVENT") gives false, and an empty call
	 * gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown or null column name returns null, which callers cannot tell apart from a column
	 * whose value is null.
	 */
	public Object get(String columnName)
	{
		if("VERSION_ID".equals(columnName))
		{
			return this.getVersionId();
		}
		else if("COMPONENT_ID".equals(columnName))
		{
			return this.getComponentId();
		}
		else if("EVENT".equals(columnName))
		{
			return this.getEvent();
		}
		else if("FILE_ID".equals(columnName))
		{
			return this.getFileId();
		}
		else if("SUB_COMPONENT_ID".equals(columnName))
		{
			return this.getSubComponentId();
		}
		return null;
	}

	public void setVersionId(Long versionId)
	{
		this.versionId = versionId;
	}

	public Long getVersionId()
	{
		return this.versionId;
	}

	public void setComponentId(Long componentId)
	{
		this.componentId = componentId;
	}

	public Long getComponentId()
	{
		return this.componentId;
	}

	public void setEvent(Integer event)
	{
		this.event = event;
	}

	public Integer getEvent()
	{
		return this.event;
	}

	public void setFileId(Long fileId)
	{
		this.fileId = fileId;
	}

	public Long getFileId()
	{
		return this.fileId;
	}

	public void setSubComponentId(Long subComponentId)
	{
		this.subComponentId = subComponentId;
	}

	public Long getSubComponentId()
	{
		return this.subComponentId;
	}

	public void setSubComponentIdBean(Form_Component subComponentIdBean)
	{
		this.subComponentIdBean = subComponentIdBean;
	}

	public Form_Component getSubComponentIdBean()
	{
		return this.subComponentIdBean;
	}

	public static Predicate getPKPredicate(Long versionId)
	{
		// allPredicate over a single element matches exactly when VERSION_ID equals the given
		// value.
		return PredicateUtils.allPredicate(
							new Predicate[]{versionIdEqual(versionId)}
							);
	}

	/**
	 * A null row is ignored; otherwise all five fields are overwritten from the row, and a stored
	 * value of another type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		// The table-name check runs before any setter, so a mismatched row leaves the bean
		// unchanged.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setVersionId(((Long)row.get("VERSION_ID")));
		setComponentId(((Long)row.get("COMPONENT_ID")));
		setEvent(((Integer)row.get("EVENT")));
		setFileId(((Long)row.get("FILE_ID")));
		setSubComponentId(((Long)row.get("SUB_COMPONENT_ID")));
	}

	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		String tableNameinRow = row.getTableName();
		// As in update(Row), a mismatch throws before any field is touched.
		if (!tableNameinRow.equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all five fields are copied by position without checking
		// each one.
		if (row.allColumnValuesPresent() == true)
		{
			setVersionId(((Long) row.get(0)));
			setComponentId(((Long) row.get(1)));
			setEvent(((Integer) row.get(2)));
			setFileId(((Long) row.get(3)));
			setSubComponentId(((Long) row.get(4)));
		}
		else
		{
			// Partial row: only columns the row reports as present are copied, so absent ones keep
			// their earlier values; a row holding only index 2 changes event alone.
			if(row.isColumnValuePresent(0))
			{
				setVersionId(((Long) row.get(0)));
			}
			if(row.isColumnValuePresent(1))
			{
				setComponentId(((Long) row.get(1)));
			}
			if(row.isColumnValuePresent(2))
			{
				setEvent(((Integer) row.get(2)));
			}
			if(row.isColumnValuePresent(3))
			{
				setFileId(((Long) row.get(3)));
			}
			if(row.isColumnValuePresent(4))
			{
				setSubComponentId(((Long) row.get(4)));
			}
		}
	}

	/**
	 * A null subComponentId or a missing Form_Component leaves subComponentIdBean as it was,
	 * including any bean set by an earlier call.
	 */
	public void updateRelations()
	{
		Form_Component scriptVersionDetailsFk1Entity = null;
		if(this.subComponentId != null)
		{
			// If Form_Component is keyed on FORM_COMPONENT_ID alone, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.subComponentId);
				scriptVersionDetailsFk1Entity = (Form_Component) this.parentDataSet.getEntity("Form_Component",key);
			}
			else
			{
				BeanPredicate scriptVersionDetailsFk1Predicate = Form_Component.formComponentIdEqual(this.subComponentId);
				scriptVersionDetailsFk1Entity = (Form_Component) this.parentDataSet.getEntity(scriptVersionDetailsFk1Predicate);
			}
		}
		if(scriptVersionDetailsFk1Entity != null)
		{
			this.setSubComponentIdBean(scriptVersionDetailsFk1Entity);
			// Registers the link under the SUB_COMPONENT_ID column so the data set can reach this
			// bean from the Form_Component.
			this.parentDataSet.updateRelationIndex(scriptVersionDetailsFk1Entity, this, "SUB_COMPONENT_ID");
		}
	}

	// comparator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value, int comparator )
	{
		if ("VERSION_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getVersionId(),value);
				case 4 :
				// Range comparisons cast value to Long and in/not-in cast it to Collection, so a
				// value of the wrong type throws ClassCastException; equal and not-equal take it
				// uncast.
				return BeanPredicateUtil.greaterThanOrEqual(this.getVersionId(),(Long)value);
				case 5 : 
				return BeanPredicateUtil.greaterThan(this.getVersionId(),(Long)value);
				case 8 : 
				return BeanPredicateUtil.in(this.getVersionId(),(Collection)value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getVersionId(),(Long)value);
				case 7 :
				return BeanPredicateUtil.lessThan(this.getVersionId(),(Long)value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getVersionId(),value);
				case 9 :
				return BeanPredicateUtil.notIn(this.getVersionId(),(Collection)value);
			}
		}
		else if ("COMPONENT_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getComponentId(),value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getComponentId(),(Long)value);
				case 5 : 
				return BeanPredicateUtil.greaterThan(this.getComponentId(),(Long)value);
				case 8 : 
				return BeanPredicateUtil.in(this.getComponentId(),(Collection)value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getComponentId(),(Long)value);
				case 7 :
				return BeanPredicateUtil.lessThan(this.getComponentId(),(Long)value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getComponentId(),value);
				case 9 :
				return BeanPredicateUtil.notIn(this.getComponentId(),(Collection)value);
			}
		}
		else if ("EVENT".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getEvent(),value);
				case 4 :
				// EVENT is an Integer column, so range comparisons here need an Integer value; a
				// Long throws ClassCastException.
				return BeanPredicateUtil.greaterThanOrEqual(this.getEvent(),(Integer)value);
				case 5 : 
				return BeanPredicateUtil.greaterThan(this.getEvent(),(Integer)value);
				case 8 : 
				return BeanPredicateUtil.in(this.getEvent(),(Collection)value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getEvent(),(Integer)value);
				case 7 :
				return BeanPredicateUtil.lessThan(this.getEvent(),(Integer)value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getEvent(),value);
				case 9 :
				return BeanPredicateUtil.notIn(this.getEvent(),(Collection)value);
			}
		}
		else if ("FILE_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getFileId(),value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getFileId(),(Long)value);
				case 5 : 
				return BeanPredicateUtil.greaterThan(this.getFileId(),(Long)value);
				case 8 : 
				return BeanPredicateUtil.in(this.getFileId(),(Collection)value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getFileId(),(Long)value);
				case 7 :
				return BeanPredicateUtil.lessThan(this.getFileId(),(Long)value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getFileId(),value);
				case 9 :
				return BeanPredicateUtil.notIn(this.getFileId(),(Collection)value);
			}
		}
		else if ("SUB_COMPONENT_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getSubComponentId(),value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getSubComponentId(),(Long)value);
				case 5 : 
				return BeanPredicateUtil.greaterThan(this.getSubComponentId(),(Long)value);
				case 8 : 
				return BeanPredicateUtil.in(this.getSubComponentId(),(Collection)value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getSubComponentId(),(Long)value);
				case 7 :
				return BeanPredicateUtil.lessThan(this.getSubComponentId(),(Long)value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getSubComponentId(),value);
				case 9 :
				return BeanPredicateUtil.notIn(this.getSubComponentId(),(Collection)value);
			}
		}
		return false;
	}

	/**
	 * Equality uses only versionId, so beans with equal ids but different other columns are equal,
	 * and two beans with null ids are equal.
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
		// instanceof, unlike the key's getClass check, lets a subclass instance compare equal.
		if(!(object instanceof Script_Version_Details))
		{
			return false;
		}
		Script_Version_Details passedScript_Version_Details = (Script_Version_Details) object;
		boolean object_vid_Null = (passedScript_Version_Details.getVersionId() == null);
		boolean this_vid_Null = (this.versionId == null);
		// If either id is null, the two are equal only when both are null; otherwise the Long
		// values are compared.
		if( object_vid_Null || this_vid_Null)
		{
			if( object_vid_Null != this_vid_Null)
			{
				return false;
			}
		}
		else if(!passedScript_Version_Details.getVersionId().equals(this.versionId))
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed from versionId the first time it is non-null and reused afterwards: versionId 10
	 * gives -1 + 10 = 9. While versionId is null the result is -1 and nothing is cached.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(this.versionId != null)
			{
				hashCode = hashCode + this.versionId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Builds e.g.
	 * Script_Version_Details={VERSION_ID=1,COMPONENT_ID=2,EVENT=null,FILE_ID=3,SUB_COMPONENT_ID=null};
	 * null fields print as null.
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append( "{" );
		sb.append("VERSION_ID");
		sb.append(equal);
		sb.append(this.getVersionId());
		sb.append(comma);
		sb.append("COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getComponentId());
		sb.append(comma);
		sb.append("EVENT");
		sb.append(equal);
		sb.append(this.getEvent());
		sb.append(comma);
		sb.append("FILE_ID");
		sb.append(equal);
		sb.append(this.getFileId());
		sb.append(comma);
		sb.append("SUB_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getSubComponentId());
		sb.append( "}" );
		return sb.toString();
	}

	// each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Field order must match readExternal exactly. Example: versionId 5 with the rest null
		// writes 's', eight bytes for 5, then four 'p' bytes, 13 bytes in all.
		if(versionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(versionId);
		}
		if(componentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(componentId);
		}
		if(event == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// EVENT is written with writeInt, four bytes, while the other fields use eight-byte
			// longs.
			out.writeInt(event);
		}
		if(fileId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(fileId);
		}
		if(subComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(subComponentId);
		}
	}

	/**
	 * Any marker other than 'p' is read as value present; fields marked 'p' are left as they are,
	 * which on a fresh instance means null. parentDataSet and subComponentIdBean are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		byte nullBoolean;
		nullBoolean= in.readByte();
		if(nullBoolean != 'p')
		{
			versionId = in.readLong();
		}
		nullBoolean= in.readByte();
		if(nullBoolean != 'p')
		{
			componentId = in.readLong();
		}
		nullBoolean= in.readByte();
		if(nullBoolean != 'p')
		{
			event = in.readInt();
		}
		nullBoolean= in.readByte();
		if(nullBoolean != 'p')
		{
			fileId = in.readLong();
		}
		nullBoolean= in.readByte();
		if(nullBoolean != 'p')
		{
			subComponentId = in.readLong();
		}
	}

	/**
	 * The factories below differ only in column and comparator code, using the codes that evaluate
	 * understands; the In and NotIn forms take a List, which evaluate treats as a Collection.
	 */
	public static BeanPredicate versionIdEqual(Long versionId)
	{
		return new BeanPredicate("Script_Version_Details","VERSION_ID",versionId,0);
	}

	public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId)
	{
		return new BeanPredicate("Script_Version_Details","VERSION_ID",versionId,4);
	}

	public static BeanPredicate versionIdGreaterThan(Long versionId)
	{
		return new BeanPredicate("Script_Version_Details","VERSION_ID",versionId,5);
	}

	public static BeanPredicate versionIdIn(List<Long> versionId)
	{
		return new BeanPredicate("Script_Version_Details","VERSION_ID",versionId,8);
	}

	public static BeanPredicate versionIdLessThanOrEqual(Long versionId)
	{
		return new BeanPredicate("Script_Version_Details","VERSION_ID",versionId,6);
	}

	public static BeanPredicate versionIdLessThan(Long versionId)
	{
		return new BeanPredicate("Script_Version_Details","VERSION_ID",versionId,7);
	}

	public static BeanPredicate versionIdNotEqual(Long versionId)
	{
		return new BeanPredicate("Script_Version_Details","VERSION_ID",versionId,1);
	}

	public static BeanPredicate versionIdNotIn(List<Long> versionId)
	{
		return new BeanPredicate("Script_Version_Details","VERSION_ID",versionId,9);
	}

	public static BeanPredicate componentIdEqual(Long componentId)
	{
		return new BeanPredicate("Script_Version_Details","COMPONENT_ID",componentId,0);
	}

	public static BeanPredicate componentIdGreaterThanOrEqual(Long componentId)
	{
		return new BeanPredicate("Script_Version_Details","COMPONENT_ID",componentId,4);
	}

	public static BeanPredicate componentIdGreaterThan(Long componentId)
	{
		return new BeanPredicate("Script_Version_Details","COMPONENT_ID",componentId,5);
	}

	public static BeanPredicate componentIdIn(List<Long> componentId)
	{
		return new BeanPredicate("Script_Version_Details","COMPONENT_ID",componentId,8);
	}

	public static BeanPredicate componentIdLessThanOrEqual(Long componentId)
	{
		return new BeanPredicate("Script_Version_Details","COMPONENT_ID",componentId,6);
	}

	public static BeanPredicate componentIdLessThan(Long componentId)
	{
		return new BeanPredicate("Script_Version_Details","COMPONENT_ID",componentId,7);
	}

	public static BeanPredicate componentIdNotEqual(Long componentId)
	{
		return new BeanPredicate("Script_Version_Details","COMPONENT_ID",componentId,1);
	}

	public static BeanPredicate componentIdNotIn(List<Long> componentId)
	{
		return new BeanPredicate("Script_Version_Details","COMPONENT_ID",componentId,9);
	}

	/**
	 * EVENT factories take Integer values, matching the Integer casts in evaluate.
	 */
	public static BeanPredicate eventEqual(Integer event)
	{
		return new BeanPredicate("Script_Version_Details","EVENT",event,0);
	}

	public static BeanPredicate eventGreaterThanOrEqual(Integer event)
	{
		return new BeanPredicate("Script_Version_Details","EVENT",event,4);
	}

	public static BeanPredicate eventGreaterThan(Integer event)
	{
		return new BeanPredicate("Script_Version_Details","EVENT",event,5);
	}

	public static BeanPredicate eventIn(List<Integer> event)
	{
		return new BeanPredicate("Script_Version_Details","EVENT",event,8);
	}

	public static BeanPredicate eventLessThanOrEqual(Integer event)
	{
		return new BeanPredicate("Script_Version_Details","EVENT",event,6);
	}

	public static BeanPredicate eventLessThan(Integer event)
	{
		return new BeanPredicate("Script_Version_Details","EVENT",event,7);
	}

	public static BeanPredicate eventNotEqual(Integer event)
	{
		return new BeanPredicate("Script_Version_Details","EVENT",event,1);
	}

	public static BeanPredicate eventNotIn(List<Integer> event)
	{
		return new BeanPredicate("Script_Version_Details","EVENT",event,9);
	}

	public static BeanPredicate fileIdEqual(Long fileId)
	{
		return new BeanPredicate("Script_Version_Details","FILE_ID",fileId,0);
	}

	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId)
	{
		return new BeanPredicate("Script_Version_Details","FILE_ID",fileId,4);
	}

	public static BeanPredicate fileIdGreaterThan(Long fileId)
	{
		return new BeanPredicate("Script_Version_Details","FILE_ID",fileId,5);
	}

	public static BeanPredicate fileIdIn(List<Long> fileId)
	{
		return new BeanPredicate("Script_Version_Details","FILE_ID",fileId,8);
	}

	public static BeanPredicate fileIdLessThanOrEqual(Long fileId)
	{
		return new BeanPredicate("Script_Version_Details","FILE_ID",fileId,6);
	}

	public static BeanPredicate fileIdLessThan(Long fileId)
	{
		return new BeanPredicate("Script_Version_Details","FILE_ID",fileId,7);
	}

	public static BeanPredicate fileIdNotEqual(Long fileId)
	{
		return new BeanPredicate("Script_Version_Details","FILE_ID",fileId,1);
	}

	public static BeanPredicate fileIdNotIn(List<Long> fileId)
	{
		return new BeanPredicate("Script_Version_Details","FILE_ID",fileId,9);
	}

	/**
	 * Predicates on SUB_COMPONENT_ID, the column that updateRelations and the Join builders use to
	 * reach Form_Component.
	 */
	public static BeanPredicate subComponentIdEqual(Long subComponentId)
	{
		return new BeanPredicate("Script_Version_Details","SUB_COMPONENT_ID",subComponentId,0);
	}

	public static BeanPredicate subComponentIdGreaterThanOrEqual(Long subComponentId)
	{
		return new BeanPredicate("Script_Version_Details","SUB_COMPONENT_ID",subComponentId,4);
	}

	public static BeanPredicate subComponentIdGreaterThan(Long subComponentId)
	{
		return new BeanPredicate("Script_Version_Details","SUB_COMPONENT_ID",subComponentId,5);
	}

	public static BeanPredicate subComponentIdIn(List<Long> subComponentId)
	{
		return new BeanPredicate("Script_Version_Details","SUB_COMPONENT_ID",subComponentId,8);
	}

	public static BeanPredicate subComponentIdLessThanOrEqual(Long subComponentId)
	{
		return new BeanPredicate("Script_Version_Details","SUB_COMPONENT_ID",subComponentId,6);
	}

	public static BeanPredicate subComponentIdLessThan(Long subComponentId)
	{
		return new BeanPredicate("Script_Version_Details","SUB_COMPONENT_ID",subComponentId,7);
	}

	public static BeanPredicate subComponentIdNotEqual(Long subComponentId)
	{
		return new BeanPredicate("Script_Version_Details","SUB_COMPONENT_ID",subComponentId,1);
	}

	public static BeanPredicate subComponentIdNotIn(List<Long> subComponentId)
	{
		return new BeanPredicate("Script_Version_Details","SUB_COMPONENT_ID",subComponentId,9);
	}

	/**
	 * Form_Component is the first table and Script_Version_Details the second; FORM_COMPONENT_ID
	 * pairs with SUB_COMPONENT_ID, and joinType is passed through unchanged.
	 */
	public static Join getSubComponentIdJoin(int joinType)
	{
		String[] foreignColumns = {"FORM_COMPONENT_ID"};
		String[] localColumns = {"SUB_COMPONENT_ID"};
		Join scriptVersionDetailsFk1Join = new Join("Form_Component","Script_Version_Details",foreignColumns,localColumns,joinType);
		return scriptVersionDetailsFk1Join;
	}

	/**
	 * Same column pairing as getSubComponentIdJoin, with the table order and column arrays swapped
	 * so Script_Version_Details comes first.
	 */
	public static Join getReversedSubComponentIdJoin(int joinType)
	{
		String[] foreignColumns = {"FORM_COMPONENT_ID"};
		String[] localColumns = {"SUB_COMPONENT_ID"};
		Join scriptVersionDetailsFk1Join = new Join("Script_Version_Details","Form_Component",localColumns,foreignColumns,joinType);
		return scriptVersionDetailsFk1Join;
	}

	/**
	 * A null or empty alias means no alias. Here localTableAlias applies to Form_Component and
	 * foreignTableAlias to Script_Version_Details, so (t, "fc", null) aliases only Form_Component
	 * as fc.
	 */
	public static Join getSubComponentIdJoin(int joinType,String localTableAlias,String foreignTableAlias)
	{
		String[] foreignColumns = {"FORM_COMPONENT_ID"};
		String[] localColumns = {"SUB_COMPONENT_ID"};
		Table foreignTable = null;
		Table localTable = null;
		if((localTableAlias==null)||(localTableAlias.isEmpty()))
		{
			localTable=new Table("Form_Component");
		}
		else
		{
			localTable=new Table("Form_Component",localTableAlias);
		}
		if((foreignTableAlias==null)||(foreignTableAlias.isEmpty()))
		{
			foreignTable=new Table("Script_Version_Details");
		}
		else
		{
			foreignTable=new Table("Script_Version_Details",foreignTableAlias);
		}
		// Column arrays are passed in the same order as their tables, FORM_COMPONENT_ID first.
		Join scriptVersionDetailsFk1Join = new Join(localTable,foreignTable,foreignColumns,localColumns,joinType);
		return scriptVersionDetailsFk1Join;
	}

	/**
	 * Unlike the non-reversed form, localTableAlias here applies to Script_Version_Details and
	 * foreignTableAlias to Form_Component.
	 */
	public static Join getReversedSubComponentIdJoin(int joinType,String localTableAlias,String foreignTableAlias)
	{
		String[] foreignColumns = {"FORM_COMPONENT_ID"};
		String[] localColumns = {"SUB_COMPONENT_ID"};
		Table foreignTable = null;
		Table localTable = null;
		if((foreignTableAlias==null)||(foreignTableAlias.isEmpty()))
		{
			foreignTable=new Table("Form_Component");
		}
		else
		{
			foreignTable=new Table("Form_Component",foreignTableAlias);
		}
		if((localTableAlias==null)||(localTableAlias.isEmpty()))
		{
			localTable=new Table("Script_Version_Details");
		}
		else
		{
			localTable=new Table("Script_Version_Details",localTableAlias);
		}
		// Script_Version_Details comes first, with its SUB_COMPONENT_ID paired to
		// FORM_COMPONENT_ID.
		Join scriptVersionDetailsFk1Join = new Join(localTable,foreignTable,localColumns,foreignColumns,joinType);
		return scriptVersionDetailsFk1Join;
	}

}
