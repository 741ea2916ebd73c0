/*
 * Maps one row of the View_Template_Config table to a bean holding three Long columns: its own id
 * and two ids that refer to View_Device_Config and Layout_Templates rows. Values come in through
 * update(Row), update(EntityRow), readExternal or the copy constructor. updateRelations then looks
 * up the two referenced beans in parentDataSet and stores them alongside the ids. Identity depends
 * only on viewTemplateConfigId: equals, hashCode, the entity key, the key Row and the key Criteria
 * all use that one column. Static factories build BeanPredicate and Join objects, and the
 * factories use the same integer operator codes that evaluate switches on.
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

public class View_Template_Config implements com.zoho.creator.entitymodel.Entity, Externalizable 
{
	static final long serialVersionUID = 200769185L;
	
	/**
	 * Immutable lookup key for this bean, as passed to EntityDataSet.getEntity by table name and
	 * key. It takes a primitive long, so a key can never hold a null id.
	 */
	public static class ViewTemplateConfigEntityKey implements EntityKey
	{
	
		private final long viewTemplateConfigId;
		/**
		 * Precomputed once in the constructor, which is possible because the id field is final;
		 * Long.hashCode(42L) gives 42, for example.
		 */
		private final int hashCode;
		
		public ViewTemplateConfigEntityKey(long viewTemplateConfigId)
		{
			this.viewTemplateConfigId = viewTemplateConfigId;
			hashCode = Long.hashCode(viewTemplateConfigId);
		}
		
		@Override
		public boolean equals(Object object) {
			
			if(this == object)
			{
				return true;
			}
			// Uses getClass rather than instanceof, so a subclass instance never equals a plain
			// key even with the same id.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			ViewTemplateConfigEntityKey passedEntityKey = (ViewTemplateConfigEntityKey)object;
			if(this.viewTemplateConfigId != passedEntityKey.viewTemplateConfigId)
			{
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() {
			return hashCode;
		}
		
		@Override
		public String toString() {
			// Renders the id in brackets; id 42 prints as "[42]".
			return "["+viewTemplateConfigId+"]";
		}
	}
	
	/**
	 * Data set this bean belongs to; updateRelations resolves foreign ids through it, and getCopy
	 * rebinds the copy to a different one.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Copies only the three id columns into a new bean bound to the given data set; the referenced
	 * beans are not copied, so the copy needs its own updateRelations call.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
	    return new View_Template_Config(parentDataSet, this);
	}
	public String getTableNameInDataBase()
	{
	    return "View_Template_Config";
	}
	public EntityDataSet getParentDataSet()
	{
	    return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet entityDataSet)
	{
	    this.parentDataSet = entityDataSet;
	}
	public EntityKey getPrimaryKey()
	{
		// The Long field is unboxed for the long constructor, so calling this before an id is set
		// throws NullPointerException.
		return new ViewTemplateConfigEntityKey(viewTemplateConfigId);
	}
	public Row getRowWithPK()
	{
	    // Carries only the key column, so the Row identifies the record without holding its other
	    // values.
	    Row row = new Row("View_Template_Config");
	    row.set("VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId);
	    return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
	    Criteria pkCriteria = null;
	    Column VIEW_TEMPLATE_CONFIG_IDColumn = new Column("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID");
	    // Operator 0 is the same code that viewTemplateConfigIdEqual passes to BeanPredicate and
	    // that evaluate routes to BeanPredicateUtil.equal.
	    pkCriteria = new Criteria(VIEW_TEMPLATE_CONFIG_IDColumn,viewTemplateConfigId,0);
	    return pkCriteria;
	}
	
	/**
	 * -1 marks "not yet computed"; hashCode() fills it from viewTemplateConfigId on first use.
	 */
	private int hashCode = -1;
	
	private static String[] pkColumns = {"VIEW_TEMPLATE_CONFIG_ID"};
	
	/**
	 * Returns the static array itself, not a copy, so any change made through it also changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	
	/**
	 * True only when every name given is a key column: ("VIEW_TEMPLATE_CONFIG_ID") gives true,
	 * adding "TEMPLATE_ID" gives false, and an empty argument list gives true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i = 0; i<keys.length ; i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Looks up a column value by its database name; an unknown name and an unset column both give
	 * null, so a null result cannot tell them apart.
	 */
	public Object get(String columnName)
	{
		if("VIEW_TEMPLATE_CONFIG_ID".equals(columnName))
		{
			return getViewTemplateConfigId();
		}
		else if("VIEW_DEVICE_CONFIG_ID".equals(columnName))
		{
			return getViewDeviceConfigId();
		}
		else if("TEMPLATE_ID".equals(columnName))
		{
			return getTemplateId();
		}
	
		return null;
	}
	
	public void setViewTemplateConfigId(Long viewTemplateConfigId)
	{
		this.viewTemplateConfigId = viewTemplateConfigId;
	}
	public Long getViewTemplateConfigId()
	{
		return this.viewTemplateConfigId;
	}
	
	public void setViewDeviceConfigId(Long viewDeviceConfigId)
	{
		this.viewDeviceConfigId = viewDeviceConfigId;
	}
	public Long getViewDeviceConfigId()
	{
		return this.viewDeviceConfigId;
	}
	
	public void setTemplateId(Long templateId)
	{
		this.templateId = templateId;
	}
	public Long getTemplateId()
	{
		return this.templateId;
	}
	
	/**
	 * Sets only the referenced object; viewDeviceConfigId is left unchanged.
	 */
	public void setViewDeviceConfigIdBean(View_Device_Config viewDeviceConfigIdBean)
	{
		this.viewDeviceConfigIdBean = viewDeviceConfigIdBean;
	}
	public View_Device_Config getViewDeviceConfigIdBean()
	{
		return this.viewDeviceConfigIdBean;
	}
	public void setTemplateIdBean(Layout_Templates templateIdBean)
	{
		this.templateIdBean = templateIdBean;
	}
	public Layout_Templates getTemplateIdBean()
	{
		return this.templateIdBean;
	}
	
	/**
	 * Wraps the single equality predicate in an all-of predicate, which therefore matches exactly
	 * when that one predicate does.
	 */
	public static Predicate getPKPredicate(Long viewTemplateConfigId) {
		return PredicateUtils.allPredicate(new Predicate[]{viewTemplateConfigIdEqual(viewTemplateConfigId)});
	}
	
	
	
	/**
	 * Public no-argument constructor, which Externalizable needs in order to create the instance
	 * before readExternal fills it.
	 */
	public View_Template_Config(){
		hashCode = -1;
	}
	public View_Template_Config(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the three ids from the given bean; the cached hash restarts at -1, and the referenced
	 * beans stay null.
	 */
	public View_Template_Config(EntityDataSet parentDataSet, View_Template_Config view_template_configEntityBeanObject) 
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		viewTemplateConfigId = view_template_configEntityBeanObject.getViewTemplateConfigId();
		viewDeviceConfigId = view_template_configEntityBeanObject.getViewDeviceConfigId();
		templateId = view_template_configEntityBeanObject.getTemplateId();
	}
	
	private Long viewTemplateConfigId;
	private Long viewDeviceConfigId;
	private Long templateId;
	/**
	 * Filled only by updateRelations or the bean setters; these are not serialized by
	 * writeExternal and not copied by getCopy.
	 */
	private View_Device_Config viewDeviceConfigIdBean;
	private Layout_Templates templateIdBean;
	
	/**
	 * A null row is ignored. A row from another table throws IllegalArgumentException before any
	 * field changes, so the bean is never half-updated from the wrong table.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null) 
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All three columns are overwritten; a value that is not a Long throws ClassCastException,
		// leaving any columns already set changed.
		setViewTemplateConfigId((Long)row.get("VIEW_TEMPLATE_CONFIG_ID"));
		setViewDeviceConfigId((Long)row.get("VIEW_DEVICE_CONFIG_ID"));
		setTemplateId((Long)row.get("TEMPLATE_ID"));
	}
	
	
	/**
	 * Reads columns by position: 0 is VIEW_TEMPLATE_CONFIG_ID, 1 is VIEW_DEVICE_CONFIG_ID and 2 is
	 * TEMPLATE_ID, the same order get and toString use.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null) 
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			setViewTemplateConfigId((Long) row.get(0));
			setViewDeviceConfigId((Long) row.get(1));
			setTemplateId((Long) row.get(2));
		}
		else
		{
			// Partial row: only the positions present overwrite fields. If only position 2 is
			// present, for example, just templateId changes and the other two keep their values.
			if(row.isColumnValuePresent(0))
			{
				setViewTemplateConfigId((Long) row.get(0));	
			}
			if(row.isColumnValuePresent(1))
			{
				setViewDeviceConfigId((Long) row.get(1));	
			}
			if(row.isColumnValuePresent(2))
			{
				setTemplateId((Long) row.get(2));	
			}
		}
	}
	
	/**
	 * Resolves each non-null foreign id to the referenced bean in parentDataSet, so it must run
	 * after the ids are loaded and needs a non-null parentDataSet. A null id skips that lookup
	 * entirely.
	 */
	public void updateRelations()
	{
		View_Device_Config viewTemplateConfigFkEntity = null;
		if(viewDeviceConfigId != null)
		{
			// If VIEW_DEVICE_CONFIG_ID is the referenced table's key column, a direct key lookup
			// is used; otherwise the data set is searched with an equality predicate on that
			// column.
			if(View_Device_Config.isPrimaryKey("VIEW_DEVICE_CONFIG_ID"))
			{
				View_Device_Config.ViewDeviceConfigEntityKey key = new View_Device_Config.ViewDeviceConfigEntityKey(viewDeviceConfigId);
				viewTemplateConfigFkEntity = (View_Device_Config)parentDataSet.getEntity("View_Device_Config",key);
			}
			else
			{
				BeanPredicate viewTemplateConfigFkPredicate = View_Device_Config.viewDeviceConfigIdEqual(viewDeviceConfigId);
				viewTemplateConfigFkEntity = (View_Device_Config)parentDataSet.getEntity(viewTemplateConfigFkPredicate);
			}
		}

		// When no referenced bean is found, the previously set bean is kept rather than cleared;
		// when one is found, the pairing is also handed to the data set's relation index under the
		// column name.
		if(viewTemplateConfigFkEntity != null)
		{
			setViewDeviceConfigIdBean(viewTemplateConfigFkEntity);
			parentDataSet.updateRelationIndex(viewTemplateConfigFkEntity, this, "VIEW_DEVICE_CONFIG_ID");
		}
		Layout_Templates viewTemplateConfigFk1Entity = null;
		if(templateId != null)
		{
			// Same key-or-predicate choice as above, here for TEMPLATE_ID in Layout_Templates.
			if(Layout_Templates.isPrimaryKey("TEMPLATE_ID"))
			{
				Layout_Templates.LayoutTemplatesEntityKey key = new Layout_Templates.LayoutTemplatesEntityKey(templateId);
				viewTemplateConfigFk1Entity = (Layout_Templates)parentDataSet.getEntity("Layout_Templates",key);
			}
			else
			{
				BeanPredicate viewTemplateConfigFk1Predicate = Layout_Templates.templateIdEqual(templateId);
				viewTemplateConfigFk1Entity = (Layout_Templates)parentDataSet.getEntity(viewTemplateConfigFk1Predicate);
			}
		}

		if(viewTemplateConfigFk1Entity != null)
		{
			setTemplateIdBean(viewTemplateConfigFk1Entity);
			parentDataSet.updateRelationIndex(viewTemplateConfigFk1Entity, this, "TEMPLATE_ID");
		}

	}
	
	/**
	 * Evaluates one condition against a column. The codes 0, 1 and 4 to 9 each map to one
	 * BeanPredicateUtil call; codes 2 and 3, and any unknown column, fall through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("VIEW_TEMPLATE_CONFIG_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getViewTemplateConfigId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getViewTemplateConfigId(), value);
				case 4:
					// The ordering codes cast value to Long, so another type throws
					// ClassCastException. Codes 8 and 9 instead cast value to a Collection.
					return BeanPredicateUtil.greaterThanOrEqual(getViewTemplateConfigId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getViewTemplateConfigId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getViewTemplateConfigId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getViewTemplateConfigId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getViewTemplateConfigId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getViewTemplateConfigId(), (Collection) value);
			}
		}
		else if ("VIEW_DEVICE_CONFIG_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getViewDeviceConfigId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getViewDeviceConfigId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getViewDeviceConfigId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getViewDeviceConfigId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getViewDeviceConfigId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getViewDeviceConfigId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getViewDeviceConfigId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getViewDeviceConfigId(), (Collection) value);
			}
		}
		else if ("TEMPLATE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getTemplateId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTemplateId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getTemplateId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getTemplateId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getTemplateId(), (Collection) value);
			}
		}
		
		return false;
	}
	
	
	/**
	 * Compares this object with the specified object for equality.
	 * 
	 * @param object object to compare.
	 * @return true if this object is same as the specified object in the argument.
	 */
	@Override
	public boolean equals(Object object)
	{
		// Compares only viewTemplateConfigId; the two foreign ids and the referenced beans play no
		// part.
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof View_Template_Config))
		{
			return false;
		}
		View_Template_Config passedView_Template_Config = (View_Template_Config) object;
		boolean isPassedViewTemplateConfigIdNull = passedView_Template_Config.getViewTemplateConfigId() == null;
		boolean isThisViewTemplateConfigIdNull = this.viewTemplateConfigId == null;
		// Two beans whose ids are both null count as equal. If exactly one id is null, they are
		// unequal.
		if(!(isPassedViewTemplateConfigIdNull || isThisViewTemplateConfigIdNull))
		{
			if(!passedView_Template_Config.getViewTemplateConfigId().equals(this.viewTemplateConfigId))
			{
				return false;
			}
		}
		else if(isPassedViewTemplateConfigIdNull != isThisViewTemplateConfigIdNull)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the hash code of this object
	 *
	 * @return the hash code of this object.
	 */
	
	@Override 
	public int hashCode()
	{
		// With id 10, the first call adds Long.hashCode(10) to -1 and caches 9. Later calls return
		// the cache, so id changes after the first hash are not reflected. A null id gives -1 and
		// nothing is cached.
		if((hashCode == -1) && (this.viewTemplateConfigId != null))
		{
			this.hashCode += this.viewTemplateConfigId.hashCode();
		}
		return this.hashCode;
	}
	
	/**
	 * Returns the String representation of this object.
	 *
	 * @return the String representation of this object
	 */
	@Override
	public String toString()
	{
		
		String equal = "=";
		String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VIEW_TEMPLATE_CONFIG_ID");
		sb.append(equal);
		sb.append(getViewTemplateConfigId());
		sb.append(comma);
		sb.append("VIEW_DEVICE_CONFIG_ID");
		sb.append(equal);
		sb.append(getViewDeviceConfigId());
		sb.append(comma);
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTemplateId());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Carries out the actual serialization of this object to the ObjectOutput stream
	 * @param out ObjectOutput stream
	 * @throws IOException
	*/
	
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each column is written as a marker byte, 'p' when null or 's' when set, and only set
		// values are followed by an eight-byte long. For id 5, a null device id and template 7,
		// that makes 19 bytes.
		out.writeByte(viewTemplateConfigId == null ? 'p':'s');
		if (viewTemplateConfigId!=null)
			out.writeLong(viewTemplateConfigId);
		out.writeByte(viewDeviceConfigId == null ? 'p':'s');
		if (viewDeviceConfigId!=null)
			out.writeLong(viewDeviceConfigId);
		out.writeByte(templateId == null ? 'p':'s');
		if (templateId!=null)
			out.writeLong(templateId);
	}
	
	/**
	 * Instantiate this object with values from the Objectinputstream
	 * @param in ObjectInput stream
	 * @throws IOException
	 * @throws ClassNotFoundException
	*/
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Must read in the same column order as writeExternal. Any marker other than 'p' is taken
		// as present, and absent columns keep their current values. parentDataSet and the
		// referenced beans are not restored.
		byte isviewTemplateConfigIdPresent = in.readByte(); 
		if (isviewTemplateConfigIdPresent != 'p')
			this.viewTemplateConfigId = in.readLong();
		byte isviewDeviceConfigIdPresent = in.readByte(); 
		if (isviewDeviceConfigIdPresent != 'p')
			this.viewDeviceConfigId = in.readLong();
		byte istemplateIdPresent = in.readByte(); 
		if (istemplateIdPresent != 'p')
			this.templateId = in.readLong();
	}
	
	/**
	 * Each factory passes the same operator code that evaluate dispatches on for that column: 0
	 * Equal, 1 NotEqual, 4 GreaterThanOrEqual, 5 GreaterThan, 6 LessThanOrEqual, 7 LessThan, 8 In,
	 * 9 NotIn.
	 */
	public static BeanPredicate viewTemplateConfigIdEqual(Long viewTemplateConfigId)
	{
		return new BeanPredicate("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID",viewTemplateConfigId,0);
	}
	
	public static BeanPredicate viewTemplateConfigIdGreaterThanOrEqual(Long viewTemplateConfigId)
	{
		return new BeanPredicate("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID",viewTemplateConfigId,4);
	}
	
	public static BeanPredicate viewTemplateConfigIdGreaterThan(Long viewTemplateConfigId)
	{
		return new BeanPredicate("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID",viewTemplateConfigId,5);
	}
	
	/**
	 * In and NotIn take a List, which evaluate later reads through its Collection cast for codes 8
	 * and 9.
	 */
	public static BeanPredicate viewTemplateConfigIdIn(List<Long> viewTemplateConfigId)
	{
		return new BeanPredicate("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID",viewTemplateConfigId,8);
	}
	
	public static BeanPredicate viewTemplateConfigIdLessThanOrEqual(Long viewTemplateConfigId)
	{
		return new BeanPredicate("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID",viewTemplateConfigId,6);
	}
	
	public static BeanPredicate viewTemplateConfigIdLessThan(Long viewTemplateConfigId)
	{
		return new BeanPredicate("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID",viewTemplateConfigId,7);
	}
	
	public static BeanPredicate viewTemplateConfigIdNotEqual(Long viewTemplateConfigId)
	{
		return new BeanPredicate("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID",viewTemplateConfigId,1);
	}
	
	public static BeanPredicate viewTemplateConfigIdNotIn(List<Long> viewTemplateConfigId)
	{
		return new BeanPredicate("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID",viewTemplateConfigId,9);
	}
	
	public static BeanPredicate viewDeviceConfigIdEqual(Long viewDeviceConfigId)
	{
		return new BeanPredicate("View_Template_Config","VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId,0);
	}
	
	public static BeanPredicate viewDeviceConfigIdGreaterThanOrEqual(Long viewDeviceConfigId)
	{
		return new BeanPredicate("View_Template_Config","VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId,4);
	}
	
	public static BeanPredicate viewDeviceConfigIdGreaterThan(Long viewDeviceConfigId)
	{
		return new BeanPredicate("View_Template_Config","VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId,5);
	}
	
	public static BeanPredicate viewDeviceConfigIdIn(List<Long> viewDeviceConfigId)
	{
		return new BeanPredicate("View_Template_Config","VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId,8);
	}
	
	public static BeanPredicate viewDeviceConfigIdLessThanOrEqual(Long viewDeviceConfigId)
	{
		return new BeanPredicate("View_Template_Config","VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId,6);
	}
	
	public static BeanPredicate viewDeviceConfigIdLessThan(Long viewDeviceConfigId)
	{
		return new BeanPredicate("View_Template_Config","VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId,7);
	}
	
	public static BeanPredicate viewDeviceConfigIdNotEqual(Long viewDeviceConfigId)
	{
		return new BeanPredicate("View_Template_Config","VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId,1);
	}
	
	public static BeanPredicate viewDeviceConfigIdNotIn(List<Long> viewDeviceConfigId)
	{
		return new BeanPredicate("View_Template_Config","VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId,9);
	}
	
	public static BeanPredicate templateIdEqual(Long templateId)
	{
		return new BeanPredicate("View_Template_Config","TEMPLATE_ID",templateId,0);
	}
	
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate("View_Template_Config","TEMPLATE_ID",templateId,4);
	}
	
	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("View_Template_Config","TEMPLATE_ID",templateId,5);
	}
	
	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
		return new BeanPredicate("View_Template_Config","TEMPLATE_ID",templateId,8);
	}
	
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("View_Template_Config","TEMPLATE_ID",templateId,6);
	}
	
	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("View_Template_Config","TEMPLATE_ID",templateId,7);
	}
	
	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate("View_Template_Config","TEMPLATE_ID",templateId,1);
	}
	
	public static BeanPredicate templateIdNotIn(List<Long> templateId)
	{
		return new BeanPredicate("View_Template_Config","TEMPLATE_ID",templateId,9);
	}
	
	/**
	 * Joins on VIEW_DEVICE_CONFIG_ID in both tables, with View_Device_Config as the base table and
	 * this table as the referencing one; the Reversed variant swaps the two.
	 */
	public static Join getViewDeviceConfigIdJoin(int joinType)
	{
		String[] baseColumns = {"VIEW_DEVICE_CONFIG_ID"};
		String[] refColumns = {"VIEW_DEVICE_CONFIG_ID"};
		return new Join("View_Device_Config","View_Template_Config",baseColumns, refColumns, joinType);
	}
	public static Join getReversedViewDeviceConfigIdJoin(int joinType)
	{
		String[] refColumns = {"VIEW_DEVICE_CONFIG_ID"};
		String[] baseColumns = {"VIEW_DEVICE_CONFIG_ID"};
		return new Join("View_Template_Config","View_Device_Config",baseColumns, refColumns, joinType);
	}
	public static Join getViewDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		
		String[] baseColumns = {"VIEW_DEVICE_CONFIG_ID"};
		String[] refColumns = {"VIEW_DEVICE_CONFIG_ID"};
		// A null or empty alias gives the table under its plain name. Here baseTableAlias names
		// View_Device_Config and refTableAlias names View_Template_Config.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("View_Device_Config") : new Table("View_Device_Config",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("View_Template_Config") : new Table("View_Template_Config",refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedViewDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		
		String[] refColumns = {"VIEW_DEVICE_CONFIG_ID"};
		String[] baseColumns = {"VIEW_DEVICE_CONFIG_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("View_Device_Config") : new Table("View_Device_Config",refTableAlias);
		// In the reversed form the roles swap: baseTableAlias now names View_Template_Config and
		// refTableAlias names View_Device_Config.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("View_Template_Config") : new Table("View_Template_Config",baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same pattern as the device join, on TEMPLATE_ID, with Layout_Templates as the base table.
	 */
	public static Join getTemplateIdJoin(int joinType)
	{
		String[] baseColumns = {"TEMPLATE_ID"};
		String[] refColumns = {"TEMPLATE_ID"};
		return new Join("Layout_Templates","View_Template_Config",baseColumns, refColumns, joinType);
	}
	public static Join getReversedTemplateIdJoin(int joinType)
	{
		String[] refColumns = {"TEMPLATE_ID"};
		String[] baseColumns = {"TEMPLATE_ID"};
		return new Join("View_Template_Config","Layout_Templates",baseColumns, refColumns, joinType);
	}
	public static Join getTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		
		String[] baseColumns = {"TEMPLATE_ID"};
		String[] refColumns = {"TEMPLATE_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Layout_Templates") : new Table("Layout_Templates",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("View_Template_Config") : new Table("View_Template_Config",refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		
		String[] refColumns = {"TEMPLATE_ID"};
		String[] baseColumns = {"TEMPLATE_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Layout_Templates") : new Table("Layout_Templates",refTableAlias);
		// As in the reversed device join, baseTableAlias here names View_Template_Config, not
		// Layout_Templates.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("View_Template_Config") : new Table("View_Template_Config",baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	
	
}
