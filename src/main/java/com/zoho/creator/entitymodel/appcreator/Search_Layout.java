package com.zoho.creator.entitymodel.appcreator;

import java.util.List;

public class Search_Layout implements com.zoho.creator.entitymodel.Entity,java.io.Externalizable
{
	/**
	 * Changing this breaks reading of streams written with the current value.
	 */
	static final long serialVersionUID = -1491856723L;
	private int hashCode=-1;
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
	
	/**
	* Default constructor of <code>Search_Layout</code>
	*/
	public Search_Layout()
	{
		hashCode = -1;
	}
	
	/**
	* Constructor of <code>Search_Layout</code>
	*/
	public Search_Layout(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	* Copy constructor of <code>Search_Layout</code>
	*/
	public Search_Layout(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Search_Layout searchLayout)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.layoutId = searchLayout.getLayoutId();
		this.formId = searchLayout.getFormId();
	}
	
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		return (com.zoho.creator.entitymodel.Entity) new Search_Layout(parentDataSet, this);
	}
	
	/**
	* Method to get database table name
	*/
	public String getTableNameInDataBase()
	{
		return "Search_Layout";
	}
	
	/**
	* Method to get parent dataset
	*/
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	/**
	* Method to set parent dataset
	*/
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * layoutId is unboxed into the key, so it must be non-null here.
	 */
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
	{
		return new SearchLayoutEntityKey(layoutId);
	}
	
	/**
	* Method to get Row which has its primary key columns filled.
	*/
	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Search_Layout");
		row.set("LAYOUT_ID",layoutId);
		return row;
	}
	
	/**
	* Method to get criteria that matches the primary key of this entity.
	*/
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column LAYOUT_IDColumn = new com.adventnet.ds.query.Column("Search_Layout","LAYOUT_ID");
		// Code 0 is the same equality code used by layoutIdEqual.
		pkCriteria = new com.adventnet.ds.query.Criteria(LAYOUT_IDColumn,layoutId,0);
		return  pkCriteria;
	}
	
	/**
	 * An immutable key whose hash is computed once in the constructor. Two keys are equal only
	 * when their layoutIds are equal. toString of layoutId 5 gives "[5]".
	 */
	public static class SearchLayoutEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
	{
		private final long layoutId;
		private final int hashCode;
		
		public SearchLayoutEntityKey(long layoutId)
		{
			this.layoutId = layoutId;
			this.hashCode = Long.hashCode(layoutId);
		}
		
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			if((object == null) || (getClass() != object.getClass()))
			{
				return false;
			}
			SearchLayoutEntityKey passedEntityKey = (SearchLayoutEntityKey) object;
			if(this.layoutId != passedEntityKey.layoutId)
			{
				return false;
			}
			return true;
		}
		public int hashCode()
		{
			return this.hashCode;
		}
		public String toString()
		{
			return "["+layoutId+"]";
		}
	}
	
	private static String[] pkColumns = {"LAYOUT_ID"};
	private java.lang.Long layoutId;
	private java.lang.Long formId;
	private com.zoho.creator.entitymodel.appcreator.Form formIdBean;
	
	/**
	* Method to get the primary key column names of the entity
	*/
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	
	/**
	* Method to check whether the given column names are primary keys or not
	*/
	public static boolean isPrimaryKey( String... keys)
	{
		for(int i = 0; i < keys.length; i++)
		{
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	* Method to get the value of the given column
	*/
	public Object get(String columnName)
	{
		if("LAYOUT_ID".equals(columnName))
		{
			return getLayoutId();
		}
		if("FORM_ID".equals(columnName))
		{
			return getFormId();
		}
		return null;
	}
	
	/**
	* Method to set value to layoutId
	*/
	public void setLayoutId(Long layoutId)
	{
		this.layoutId = layoutId;
	}
	/**
	 * Method to get value from layoutId
	 */
	public Long getLayoutId()
	{
		return layoutId;
	}
	
	/**
	* Method to set value to formId
	*/
	public void setFormId(Long formId)
	{
		this.formId = formId;
	}
	/**
	 * Method to get value from formId
	 */
	public Long getFormId()
	{
		return formId;
	}
	
	/**
	* Method to set value to formIdBean
	*/
	public void setFormIdBean(com.zoho.creator.entitymodel.appcreator.Form formIdBean)
	{
		this.formIdBean = formIdBean;
	}
	/**
	 * Method to get value from formIdBean
	 */
	public com.zoho.creator.entitymodel.appcreator.Form getFormIdBean()
	{
		return formIdBean;
	}
	
	/**
	 * An all-of predicate over the single primary key column.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(Long layoutId)
	{
		return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{layoutIdEqual(layoutId)});
	}
	
	/**
	* Method to update given row data to entity
	*/
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setLayoutId((java.lang.Long)row.get("LAYOUT_ID"));
		setFormId((java.lang.Long)row.get("FORM_ID"));
	}
	
	/**
	* Method to update given entityRow data to entity
	*/
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
	{
		if(row==null)
		{
			return;
		}
		// Checked before any field is set, so a mismatch leaves the entity unchanged.
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			this.setLayoutId((java.lang.Long)row.get(0));
			this.setFormId((java.lang.Long)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setLayoutId((java.lang.Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setFormId((java.lang.Long)row.get(1));
			}
		}
	}
	
	/**
	* Updates relations of this entity. 
	*/
	public void updateRelations()
	{
		// When formId is non-null, parentDataSet must be set, or this step throws. If no Form is
		// found, any earlier formIdBean is kept.
		com.zoho.creator.entitymodel.appcreator.Form searchLayoutFk1Entity = null;
		if(formId != null)
		{
			// A direct key lookup works only when FORM_ID is Form's own primary key. Otherwise the
			// Form is searched with Form's predicate on that column.
			if(com.zoho.creator.entitymodel.appcreator.Form.isPrimaryKey("FORM_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.Form.FormEntityKey key = new com.zoho.creator.entitymodel.appcreator.Form.FormEntityKey(formId);
				searchLayoutFk1Entity = (com.zoho.creator.entitymodel.appcreator.Form) parentDataSet.<com.zoho.creator.entitymodel.appcreator.Form>getEntity("Form",key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate searchLayoutFk1Predicate = com.zoho.creator.entitymodel.appcreator.Form.formIdEqual(formId);
				searchLayoutFk1Entity = (com.zoho.creator.entitymodel.appcreator.Form) parentDataSet.<com.zoho.creator.entitymodel.appcreator.Form>getEntity(searchLayoutFk1Predicate);
			}
		}
		if(searchLayoutFk1Entity != null)
		{
			setFormIdBean(searchLayoutFk1Entity);
			// Records the link under the FORM_ID column so the parent dataset can find this layout
			// from its Form.
			parentDataSet.updateRelationIndex(searchLayoutFk1Entity, this, "FORM_ID");
		}
	}
	
	/**
	* Evaluates the value in given column according to given operator with passed value
	*/
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("LAYOUT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getLayoutId(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getLayoutId(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getLayoutId(),(Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getLayoutId(),(Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getLayoutId(),(Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getLayoutId(),(Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getLayoutId(),(java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getLayoutId(),(java.util.Collection)value);
			}
		}
		else if("FORM_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getFormId(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getFormId(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getFormId(),(Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getFormId(),(Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getFormId(),(Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getFormId(),(Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getFormId(),(java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getFormId(),(java.util.Collection)value);
			}
		}
		return false;
	}
	
	/**
	* Method implementing equals
	*/
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Search_Layout))
		{
			return false;
		}
		Search_Layout passedSearch_Layout = (Search_Layout)object;
		boolean isPassedLayoutIdNull = passedSearch_Layout.getLayoutId() == null;
		boolean isThisLayoutIdNull = this.layoutId == null;
		if(!isPassedLayoutIdNull && !isThisLayoutIdNull)
		{
			if(!passedSearch_Layout.getLayoutId().equals(this.layoutId))
			{
				return false;
			}
		}
		else if(isPassedLayoutIdNull != isThisLayoutIdNull)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * The hash is fixed at the first call made while layoutId is non-null; setting layoutId
	 * afterwards leaves it unchanged, so set the key before the entity goes into a hashed
	 * collection. Example: layoutId 5 gives -1 + 5 = 4. A null layoutId returns -1 and is retried
	 * on the next call.
	 */
	public int hashCode()
	{
		if( hashCode == -1 && this.layoutId !=  null)
		{
			hashCode += this.layoutId.hashCode();
		}
		return hashCode;
	}
	
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("LAYOUT_ID").append(equal).append(getLayoutId()).append(comma);
		sb.append("FORM_ID").append(equal).append(getFormId());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	* Method implementing Serialization using externalizable interface
	*/
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		// Each field is written as a marker byte, 'p' for null or 's' followed by the long. The
		// field order here must match readExternal exactly.
		if(this.layoutId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.layoutId);
		}
		if(this.formId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.formId);
		}
	}
	
	/**
	* Method implementing Serialization using externalizable interface
	*/
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException
	{
		// Any marker other than 'p' is read as present. An absent field keeps its current value,
		// which is null after the no-arg constructor. parentDataSet and formIdBean are not part of
		// the stream and must be set again afterwards.
		if(in.readByte() != 'p')
		{
			this.layoutId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.formId = in.readLong();
		}
	}
	
	/**
	* Static method returns BeanPredicate of <code>Long</code> type column <code>layoutId</code>
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate layoutIdEqual(Long layoutId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Search_Layout","LAYOUT_ID",layoutId,0);
	}
	
	/**
	* Static method returns BeanPredicate of <code>Long</code> type column <code>layoutId</code>
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate layoutIdGreaterThanOrEqual(Long layoutId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Search_Layout","LAYOUT_ID",layoutId,4);
	}
	
	/**
	* Static method returns BeanPredicate of <code>Long</code> type column <code>layoutId</code>
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate layoutIdGreaterThan(Long layoutId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Search_Layout","LAYOUT_ID",layoutId,5);
	}
	
	/**
	* Static method returns BeanPredicate of <code>Long</code> type column <code>layoutId</code>
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate layoutIdIn(List<Long> layoutId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Search_Layout","LAYOUT_ID",layoutId,8);
	}
	
	/**
	* Static method returns BeanPredicate of <code>Long</code> type column <code>layoutId</code>
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate layoutIdLessThanOrEqual(Long layoutId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Search_Layout","LAYOUT_ID",layoutId,6);
	}
	
	/**
	* Static method returns BeanPredicate of <code>Long</code> type column <code>layoutId</code>
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate layoutIdLessThan(Long layoutId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Search_Layout","LAYOUT_ID",layoutId,7);
	}
	
	/**
	* Static method returns BeanPredicate of <code>Long</code> type column <code>layoutId</code>
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate layoutIdNotEqual(Long layoutId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Search_Layout","LAYOUT_ID",layoutId,1);
	}
	
	/**
	* Static method returns BeanPredicate of <code>Long</code> type column <code>layoutId</code>
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate layoutIdNotIn(List<Long> layoutId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Search_Layout","LAYOUT_ID",layoutId,9);
	}
	
	/**
	* Static method returns BeanPredicate of <code>Long</code> type column <code>formId</code>
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate formIdEqual(Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Search_Layout","FORM_ID",formId,0);
	}
	
	/**
	* Static method returns BeanPredicate of <code>Long</code> type column <code>formId</code>
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate formIdGreaterThanOrEqual(Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Search_Layout","FORM_ID",formId,4);
	}
	
	/**
	* Static method returns BeanPredicate of <code>Long</code> type column <code>formId</code>
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate formIdGreaterThan(Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Search_Layout","FORM_ID",formId,5);
	}
	
	/**
	* Static method returns BeanPredicate of <code>Long</code> type column <code>formId</code>
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate formIdIn(List<Long> formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Search_Layout","FORM_ID",formId,8);
	}
	
	/**
	* Static method returns BeanPredicate of <code>Long</code> type column <code>formId</code>
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate formIdLessThanOrEqual(Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Search_Layout","FORM_ID",formId,6);
	}
	
	/**
	* Static method returns BeanPredicate of <code>Long</code> type column <code>formId</code>
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate formIdLessThan(Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Search_Layout","FORM_ID",formId,7);
	}
	
	/**
	* Static method returns BeanPredicate of <code>Long</code> type column <code>formId</code>
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate formIdNotEqual(Long formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Search_Layout","FORM_ID",formId,1);
	}
	
	/**
	* Static method returns BeanPredicate of <code>Long</code> type column <code>formId</code>
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate formIdNotIn(List<Long> formId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Search_Layout","FORM_ID",formId,9);
	}
	
	/**
	* Static method returns join to join the tables <code>Form+Search_Layout</code> <code>Form</code>  with joinType
	*/
	public static com.adventnet.ds.query.Join getFormIdJoin(int joinType)
	{
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		return new com.adventnet.ds.query.Join("Form","Search_Layout",baseColumns,refColumns,joinType);
	}
	
	/**
	* Static method returns join to join the tables <code>Search_Layout+Form</code> <code>Form</code>  with joinType
	*/
	public static com.adventnet.ds.query.Join getReversedFormIdJoin(int joinType)
	{
		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		return new com.adventnet.ds.query.Join("Search_Layout","Form",baseColumns,refColumns,joinType);
	}
	
	/**
	* Static method returns join to join the tables <code>Form+Search_Layout</code> <code>Form</code> with joinType, baseTableAlias, refTableAlias
	*/
	public static com.adventnet.ds.query.Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		// A null or empty alias falls back to the plain table name.
		com.adventnet.ds.query.Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Form") : new com.adventnet.ds.query.Table("Form",baseTableAlias);
		com.adventnet.ds.query.Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Search_Layout") : new com.adventnet.ds.query.Table("Search_Layout",refTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	* Static method returns join to join the tables <code>Search_Layout+Form</code> <code>Form</code> with joinType, baseTableAlias, refTableAlias
	*/
	public static com.adventnet.ds.query.Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		// In the reversed join, refTableAlias belongs to Form and baseTableAlias to Search_Layout.
		com.adventnet.ds.query.Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Form") : new com.adventnet.ds.query.Table("Form",refTableAlias);
		com.adventnet.ds.query.Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Search_Layout") : new com.adventnet.ds.query.Table("Search_Layout",baseTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
