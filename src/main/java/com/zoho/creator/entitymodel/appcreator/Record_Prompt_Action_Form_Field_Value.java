/*
 * Maps one row of the Record_Prompt_Action_Form_Field_Value table, with a Long KEY that is also
 * the primary key and a Long VALUE, to an in-memory entity. Rows come in through the two update
 * methods, and updateRelations then resolves KEY to a Record_Prompt_Action_Key and VALUE to a
 * Form_Component held in the same parent data set. Static helpers build the primary-key criteria,
 * bean predicates and joins that queries on this table use, and evaluate tests those predicates
 * against one instance. Identity, hashing and externalized form depend on KEY, with VALUE also
 * written out.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.sql.SQLException;
import java.util.List;

public class Record_Prompt_Action_Form_Field_Value implements Entity,Externalizable
{
	static final long serialVersionUID= 1525503609L;
	/**
	 * Cached hash, where -1 means not yet computed. It is not written by writeExternal, so a
	 * deserialized copy starts again at -1 through the no-arg constructor.
	 */
	private int hashCode=-1;
	 /**
	  * Data set used by updateRelations to look up related entities. It is not serialized, so it
	  * must be set again after readExternal before relations are resolved.
	  */
	 private EntityDataSet parentDataSet;
	public Record_Prompt_Action_Form_Field_Value()
	{
		hashCode=-1;
	}
	public Record_Prompt_Action_Form_Field_Value(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies only KEY and VALUE. The related beans are left null so that updateRelations can
	 * resolve them against the new data set.
	 */
	public Record_Prompt_Action_Form_Field_Value(EntityDataSet parentDataSet,Record_Prompt_Action_Form_Field_Value e)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		setKey(e.getKey());
		setValue(e.getValue());
	}
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Record_Prompt_Action_Form_Field_Value(parentDataSet,this);
	}
	public String getTableNameInDataBase()
	{
		return "Record_Prompt_Action_Form_Field_Value";
	}
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Wraps KEY alone, which matches the single entry in pkColumns.
	 */
	public com.zoho.creator.entitymodel.EntityKey getPrimaryKey()
	{
		Object pkValue = getKey();
		com.zoho.creator.entitymodel.EntityKey entityKey = new com.zoho.creator.entitymodel.EntityKey(pkValue);
		return entityKey;
	}
	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Record_Prompt_Action_Form_Field_Value");
		row.set("KEY",getKey());
		return row;
	}
	/**
	 * Operator code 0 is the same code that evaluate treats as equality.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column KEYColumn = new com.adventnet.ds.query.Column("Record_Prompt_Action_Form_Field_Value","KEY");
		pkCriteria = new com.adventnet.ds.query.Criteria(KEYColumn,getKey(),0);
		return pkCriteria;
	}
	private static String pkColumns[] = {"KEY"};
	private Long key;
	private Long value;

	//relational fields, local beans.
	private com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action_Key keyBean;
	private com.zoho.creator.entitymodel.appcreator.Form_Component valueBean;


	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is a primary-key column. For example, ("KEY") is
	 * true, ("KEY","VALUE") is false, and an empty argument list is true because the loop never
	 * runs.
	 */
	public static boolean isPrimaryKey(String ... dependentKeys)
	{
		for(int i=0;i<dependentKeys.length;i++)
		{
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns,dependentKeys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Unknown column names return null, which can't be told apart from a column whose value is
	 * null.
	 */
	public java.lang.Object get(String name)
	{
		if("KEY".equals(name))
		{
			 return getKey();
		}
		if("VALUE".equals(name))
		{
			 return getValue();
		}

		return null;
	}
	public void setKey(Long key)
	{
		this.key = key;
	}
	public Long getKey()
	{
		return this.key;
	}
	public void setValue(Long value)
	{
		this.value = value;
	}
	public Long getValue()
	{
		return this.value;
	}
	public void setKeyBean(com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action_Key keyBean)
	{
		this.keyBean = keyBean;
	}
	public com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action_Key getKeyBean()
	{
		return this.keyBean;
	}
	public void setValueBean(com.zoho.creator.entitymodel.appcreator.Form_Component valueBean)
	{
		this.valueBean = valueBean;
	}
	public com.zoho.creator.entitymodel.appcreator.Form_Component getValueBean()
	{
		return this.valueBean;
	}
	/**
	 * All-of over a single key predicate, so it matches exactly the entities whose KEY equals the
	 * argument.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(Long key)
	{
		return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[] {Record_Prompt_Action_Form_Field_Value.keyEqual(key)});
	}
	/**
	 * A null row is ignored. Both values are cast to Long, so a row holding any other type in
	 * these columns throws ClassCastException.
	 */
	public void update(com.adventnet.persistence.Row row)throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setKey((Long) row.get("KEY"));
		setValue((Long) row.get("VALUE"));
	}
	/**
	 * Columns are read by position, with 0 as KEY and 1 as VALUE, in the same order as toString
	 * and the serialized form. A partial row sets only the columns it holds and keeps the current
	 * values of the others.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				setKey((Long) row.get(0));
				setValue((Long) row.get(1));
				
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setKey((Long) row.get(0));
				}
				
				if(row.isColumnValuePresent(1))
				{
					setValue((Long) row.get(1));
				}
				
			}
			
		}
	}
	/**
	 * Resolves each non-null foreign key inside parentDataSet, which must be set if either field
	 * is non-null. When the referenced column is the target's primary key the lookup goes by
	 * EntityKey, and otherwise it uses a matching predicate. If nothing is found, the existing
	 * bean stays as it was.
	 */
	public void updateRelations()
	{
		Entity recordPromptActionFormFieldValueFk1Entity = null;
		Object recordPromptActionFormFieldValueFk1Val = null;
		if(key != null)
		{
			boolean isKeyPk = Record_Prompt_Action_Key.isPrimaryKey("KEY");
			if(isKeyPk)
			{
				recordPromptActionFormFieldValueFk1Val = key;
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(recordPromptActionFormFieldValueFk1Val);
				recordPromptActionFormFieldValueFk1Entity = (Record_Prompt_Action_Key) parentDataSet.getEntity("Record_Prompt_Action_Key",key);
			}
			else
			{
				recordPromptActionFormFieldValueFk1Val = key;
				BeanPredicate recordPromptActionFormFieldValueFk1Predicate = Record_Prompt_Action_Key.keyEqual(key);
				recordPromptActionFormFieldValueFk1Entity = (Record_Prompt_Action_Key) parentDataSet.getEntity(recordPromptActionFormFieldValueFk1Predicate);
			}
		}
		if(recordPromptActionFormFieldValueFk1Entity != null)
		{
			setKeyBean((Record_Prompt_Action_Key) recordPromptActionFormFieldValueFk1Entity);
			// Records the link under the column name "KEY" so that the data set can find this
			// entity from the Record_Prompt_Action_Key side.
			parentDataSet.updateRelationIndex(recordPromptActionFormFieldValueFk1Entity,this,"KEY");
		}
		Entity recordPromptActionFormFieldValueFk2Entity = null;
		Object recordPromptActionFormFieldValueFk2Val = null;
		if(value != null)
		{
			// VALUE refers to Form_Component's FORM_COMPONENT_ID column, as in getValueJoin, and
			// not to a column of the same name.
			boolean isValuePk = Form_Component.isPrimaryKey("FORM_COMPONENT_ID");
			if(isValuePk)
			{
				recordPromptActionFormFieldValueFk2Val = value;
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(recordPromptActionFormFieldValueFk2Val);
				recordPromptActionFormFieldValueFk2Entity = (Form_Component) parentDataSet.getEntity("Form_Component",key);
			}
			else
			{
				recordPromptActionFormFieldValueFk2Val = value;
				BeanPredicate recordPromptActionFormFieldValueFk2Predicate = Form_Component.formComponentIdEqual(value);
				recordPromptActionFormFieldValueFk2Entity = (Form_Component) parentDataSet.getEntity(recordPromptActionFormFieldValueFk2Predicate);
			}
		}
		if(recordPromptActionFormFieldValueFk2Entity != null)
		{
			setValueBean((Form_Component) recordPromptActionFormFieldValueFk2Entity);
			parentDataSet.updateRelationIndex(recordPromptActionFormFieldValueFk2Entity,this,"VALUE");
		}
	}
	/**
	 * Operator codes match the BeanPredicate factories below: 0 equal, 1 not equal, 4
	 * greater-or-equal, 5 greater, 6 less-or-equal, 7 less, 8 in, 9 not in. Any other code or
	 * column name falls through to false. Range operators cast value to Long and the in operators
	 * cast it to Collection, so a mismatched argument throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("KEY".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getKey(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getKey(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getKey(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getKey(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getKey(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getKey(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(getKey(),(java.util.Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getKey(),(java.util.Collection) value);
			}
		}
		else if("VALUE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getValue(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getValue(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getValue(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getValue(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getValue(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getValue(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(getValue(),(java.util.Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getValue(),(java.util.Collection) value);
			}
		}
		return false;
	}
	/**
	 * Equality depends only on KEY, so two instances with the same KEY but different VALUE are
	 * equal. Two instances whose KEYs are both null are also equal.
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
		if(!(object instanceof Record_Prompt_Action_Form_Field_Value))
		{
			return false;
		}
		Record_Prompt_Action_Form_Field_Value passedRecord_Prompt_Action_Form_Field_Value = (Record_Prompt_Action_Form_Field_Value) object;
		boolean isPassedKeyNull =  passedRecord_Prompt_Action_Form_Field_Value.getKey() == null;
		boolean isThisKeyNull =  key == null;
		if(isPassedKeyNull || isThisKeyNull)
		{
			if(isPassedKeyNull != isThisKeyNull)
			{
				return false;
			}
		}
		else if(!passedRecord_Prompt_Action_Form_Field_Value.getKey().equals(key))
		{
			return false;
		}
		return true;
	}
	/**
	 * The hash is -1 plus the key's hash and is kept after the first call, so KEY should be set
	 * before the entity goes into a hashed collection. For example, KEY 5L has hash 5, giving 4. A
	 * null key leaves the result at -1, and it is recomputed on each call.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			 if(key != null)
			 {
				 hashCode += key.hashCode();
			 }
		}
		return hashCode;
	}
	/**
	 * Produces text such as Record_Prompt_Action_Form_Field_Value={KEY=5,VALUE=null}.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("KEY");
		sb.append(equal);
		sb.append(getKey());
		sb.append(comma);
		sb.append("VALUE");
		sb.append(equal);
		sb.append(getValue());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the long value.
	 * readExternal must read the fields in this same order.
	 */
	public void writeExternal(java.io.ObjectOutput out)throws java.io.IOException
	{
		if(key == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(key);
		 
		}
		if(value == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(value);
		 
		}
	}
	/**
	 * Any marker other than 'p' is taken to mean a long follows. After a 'p' marker the field is
	 * not assigned, so it keeps whatever the instance already held, which is null on a freshly
	 * constructed one.
	 */
	public void readExternal(java.io.ObjectInput in)throws java.io.IOException,ClassNotFoundException
	{
		byte isKeyNotNull = in.readByte();
		if(isKeyNotNull != 'p')
		{
			key = in.readLong();
		}
		byte isValueNotNull = in.readByte();
		if(isValueNotNull != 'p')
		{
			value = in.readLong();
		}
	}
	
	
	
		/**
		 * The factories below pair this table and a column with the operator codes that evaluate
		 * interprets. The In and NotIn forms take a List, which evaluate reads as a Collection.
		 */
		public static BeanPredicate keyEqual(Long keyVal)
	{
		return new BeanPredicate("Record_Prompt_Action_Form_Field_Value","KEY",keyVal,0);
	}
	public static BeanPredicate keyGreaterThanOrEqual(Long keyVal)
	{
		return new BeanPredicate("Record_Prompt_Action_Form_Field_Value","KEY",keyVal,4);
	}
	public static BeanPredicate keyGreaterThan(Long keyVal)
	{
		return new BeanPredicate("Record_Prompt_Action_Form_Field_Value","KEY",keyVal,5);
	}
	public static BeanPredicate keyIn(List<Long> keyVal)
	{
		return new BeanPredicate("Record_Prompt_Action_Form_Field_Value","KEY",keyVal,8);
	}
	public static BeanPredicate keyLessThanOrEqual(Long keyVal)
	{
		return new BeanPredicate("Record_Prompt_Action_Form_Field_Value","KEY",keyVal,6);
	}
	public static BeanPredicate keyLessThan(Long keyVal)
	{
		return new BeanPredicate("Record_Prompt_Action_Form_Field_Value","KEY",keyVal,7);
	}
	public static BeanPredicate keyNotEqual(Long keyVal)
	{
		return new BeanPredicate("Record_Prompt_Action_Form_Field_Value","KEY",keyVal,1);
	}
	public static BeanPredicate keyNotIn(List<Long> keyVal)
	{
		return new BeanPredicate("Record_Prompt_Action_Form_Field_Value","KEY",keyVal,9);
	}
	
	
	
	
	
	
	public static BeanPredicate valueEqual(Long valueVal)
	{
		return new BeanPredicate("Record_Prompt_Action_Form_Field_Value","VALUE",valueVal,0);
	}
	public static BeanPredicate valueGreaterThanOrEqual(Long valueVal)
	{
		return new BeanPredicate("Record_Prompt_Action_Form_Field_Value","VALUE",valueVal,4);
	}
	public static BeanPredicate valueGreaterThan(Long valueVal)
	{
		return new BeanPredicate("Record_Prompt_Action_Form_Field_Value","VALUE",valueVal,5);
	}
	public static BeanPredicate valueIn(List<Long> valueVal)
	{
		return new BeanPredicate("Record_Prompt_Action_Form_Field_Value","VALUE",valueVal,8);
	}
	public static BeanPredicate valueLessThanOrEqual(Long valueVal)
	{
		return new BeanPredicate("Record_Prompt_Action_Form_Field_Value","VALUE",valueVal,6);
	}
	public static BeanPredicate valueLessThan(Long valueVal)
	{
		return new BeanPredicate("Record_Prompt_Action_Form_Field_Value","VALUE",valueVal,7);
	}
	public static BeanPredicate valueNotEqual(Long valueVal)
	{
		return new BeanPredicate("Record_Prompt_Action_Form_Field_Value","VALUE",valueVal,1);
	}
	public static BeanPredicate valueNotIn(List<Long> valueVal)
	{
		return new BeanPredicate("Record_Prompt_Action_Form_Field_Value","VALUE",valueVal,9);
	}
	
	
	
	/**
	 * Joins Record_Prompt_Action_Key as the base table to this table on KEY = KEY. The reversed
	 * form makes this table the base.
	 */
	public static Join getKeyJoin(int joinType) 
	{
		String baseColumns[]={"KEY"};
		String refColumns[]={"KEY"};
		return new Join("Record_Prompt_Action_Key","Record_Prompt_Action_Form_Field_Value",baseColumns,refColumns,joinType);
	}
	public static Join getReversedKeyJoin(int joinType) 
	{
		String refColumns[]={"KEY"};
		String baseColumns[]={"KEY"};
		return new Join("Record_Prompt_Action_Form_Field_Value","Record_Prompt_Action_Key",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias uses the bare table name, and any other alias is applied to that side
	 * of the join.
	 */
	public static Join getKeyJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String baseColumns[]={"KEY"};
		String refColumns[]={"KEY"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Record_Prompt_Action_Key") : new Table("Record_Prompt_Action_Key", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Record_Prompt_Action_Form_Field_Value") : new Table("Record_Prompt_Action_Form_Field_Value", refTableAlias);		 
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	/**
	 * The refTableAlias argument is applied to Record_Prompt_Action_Key and baseTableAlias to this
	 * table, following the reversed direction.
	 */
	public static Join getReversedKeyJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String refColumns[]={"KEY"};
		String baseColumns[]={"KEY"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Record_Prompt_Action_Key") : new Table("Record_Prompt_Action_Key", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Record_Prompt_Action_Form_Field_Value") : new Table("Record_Prompt_Action_Form_Field_Value", baseTableAlias);		 
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	
	
	/**
	 * Joins Form_Component.FORM_COMPONENT_ID to this table's VALUE column, the same link that
	 * updateRelations follows in memory.
	 */
	public static Join getValueJoin(int joinType) 
	{
		String baseColumns[]={"FORM_COMPONENT_ID"};
		String refColumns[]={"VALUE"};
		return new Join("Form_Component","Record_Prompt_Action_Form_Field_Value",baseColumns,refColumns,joinType);
	}
	public static Join getReversedValueJoin(int joinType) 
	{
		String refColumns[]={"FORM_COMPONENT_ID"};
		String baseColumns[]={"VALUE"};
		return new Join("Record_Prompt_Action_Form_Field_Value","Form_Component",baseColumns,refColumns,joinType);
	}
	public static Join getValueJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String baseColumns[]={"FORM_COMPONENT_ID"};
		String refColumns[]={"VALUE"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Form_Component") : new Table("Form_Component", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Record_Prompt_Action_Form_Field_Value") : new Table("Record_Prompt_Action_Form_Field_Value", refTableAlias);		 
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	/**
	 * In this reversed form, VALUE on this table is the base column and FORM_COMPONENT_ID on
	 * Form_Component is the referenced one. Aliases follow the same null-or-empty rule as above.
	 */
	public static Join getReversedValueJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String refColumns[]={"FORM_COMPONENT_ID"};
		String baseColumns[]={"VALUE"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Form_Component") : new Table("Form_Component", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Record_Prompt_Action_Form_Field_Value") : new Table("Record_Prompt_Action_Form_Field_Value", baseTableAlias);		 
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	
}
