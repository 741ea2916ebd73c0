/*
 * Holds one row of the Form_Layout_Mapping table: a FORM_DEVICE_CONFIG_ID key and a LAYOUT_TYPE
 * value, loaded from a persistence Row or an EntityRow through update. The key is then used in
 * three ways: as an EntityKey and a query Criteria, for in-memory predicate matching in evaluate,
 * and for building joins to Form_Device_Config. updateRelations reads the key that update stored
 * and uses the owning EntityDataSet to find the matching Form_Device_Config bean and record the
 * relation. That means it only links something once the key is loaded and a parent data set is
 * set. Instances also serialize their two column values through a compact Externalizable format.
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

public class Form_Layout_Mapping implements Entity, Externalizable
{
	static final long serialVersionUID = 722040192L;
	/**
	 * A hashCode of -1 means no hash has been computed yet; hashCode() fills it in lazily and
	 * every constructor resets it.
	 */
	private int hashCode=-1;private EntityDataSet parentDataSet;
	public Form_Layout_Mapping()
	{
		hashCode = -1;
	}
	public Form_Layout_Mapping(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;hashCode = -1;
	}
	/**
	 * Only the two column values are copied; the linked Form_Device_Config bean is not, so the
	 * copy needs its own updateRelations call to be linked.
	 */
	public Form_Layout_Mapping(EntityDataSet parentDataSet,Form_Layout_Mapping passedForm_Layout_Mapping)
	{
		this.parentDataSet = parentDataSet;hashCode = -1;this.formDeviceConfigId = passedForm_Layout_Mapping.getFormDeviceConfigId();this.layoutType = passedForm_Layout_Mapping.getLayoutType();		
	}
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_Layout_Mapping(parentDataSet, this);
	}
	/**
	 * Value key used to look an entity up in an EntityDataSet. Two keys are equal exactly when
	 * their ids match, and the hash is computed once in the constructor, e.g. id 5 gives
	 * Long.hashCode(5) = 5.
	 */
	public static class FormLayoutMappingEntityKey implements Entity.EntityKey
	{
		private final long formDeviceConfigId;private final int hashCode;
		public FormLayoutMappingEntityKey(long formDeviceConfigId)
		{
			this.formDeviceConfigId = formDeviceConfigId;
			hashCode = Long.hashCode(formDeviceConfigId);
		}
		public boolean equals(Object obj)
		{
			if(this == obj)
			{
				return true;
			}
			else if(obj == null || getClass() != obj.getClass())
			{
				return false;
			}
			else
			{
				FormLayoutMappingEntityKey otherPK = (FormLayoutMappingEntityKey)obj;
				if( this.formDeviceConfigId != otherPK.formDeviceConfigId)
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
			return "["+this.formDeviceConfigId+"]";
		}
	}
	public String getTableNameInDataBase()
	{
		return "Form_Layout_Mapping";
	}
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	
	/**
	 * The Long field is unboxed to build the key, so calling this before the key is set throws
	 * NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new FormLayoutMappingEntityKey(this.formDeviceConfigId);
	}
	
	public Row getRowWithPK()
	{
		Row row = new Row("Form_Layout_Mapping");
		row.set("FORM_DEVICE_CONFIG_ID", this.formDeviceConfigId);
		
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		// The condition code 0 here is the same one the equality predicate factories below pass
		// for "equal".
		Criteria pkCriteria=null;
		Column FORM_DEVICE_CONFIG_IDColumn = new Column("Form_Layout_Mapping" , "FORM_DEVICE_CONFIG_ID");
		pkCriteria = new Criteria( FORM_DEVICE_CONFIG_IDColumn , this.formDeviceConfigId , 0);
		return pkCriteria; 
	}
	
	/**
	 * The same array is returned as-is by getPKColumnDetails, so any change a caller makes to it
	 * also changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = new String[]{"FORM_DEVICE_CONFIG_ID"};
	private Long formDeviceConfigId ;
	private Integer layoutType ;
	
	/**
	 * Filled only by updateRelations or the setter; it is not serialized and not copied by
	 * getCopy.
	 */
	private Form_Device_Config formDeviceConfigIdBean;
	public static String[] getPKColumnDetails()
	{
		
		return pkColumns;
	}
	/**
	 * A call is true only if every name given is a key column, and duplicates are allowed. With no
	 * arguments the loop never runs, so the result is true.
	 */
	public static boolean isPrimaryKey(String ... columnNames)
	{
		for (int i=0;i<columnNames.length;i++)
		{
			if(!ArrayUtils.contains( pkColumns,columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * An unknown column name also returns null, so a caller cannot tell it apart from a column
	 * whose value is null.
	 */
	public Object get(String columnName)
	{
		if ("FORM_DEVICE_CONFIG_ID".equals(columnName))
		{
			return this.getFormDeviceConfigId();
		}
		else if ("LAYOUT_TYPE".equals(columnName))
		{
			return this.getLayoutType();
		}
		return null;
	}
	
	public void setFormDeviceConfigId(Long formDeviceConfigId )
	{
		this.formDeviceConfigId=formDeviceConfigId;
	}
	public Long getFormDeviceConfigId()
	{
		return this.formDeviceConfigId;
	}
	
	public void setLayoutType(Integer layoutType )
	{
		this.layoutType=layoutType;
	}
	public Integer getLayoutType()
	{
		return this.layoutType;
	}
	
	
	public void setFormDeviceConfigIdBean(Form_Device_Config formDeviceConfigIdBean)
	{
		this.formDeviceConfigIdBean=formDeviceConfigIdBean;
	}
	public Form_Device_Config getFormDeviceConfigIdBean()
	{
		return this.formDeviceConfigIdBean;
	}
	
	/**
	 * allPredicate over a single element acts just like that one equality predicate; the wrapper
	 * follows the same shape used when a key has several columns.
	 */
	public static Predicate getPKPredicate(Long formDeviceConfigId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{formDeviceConfigIdEqual(formDeviceConfigId)});
	}
	
	/**
	 * A null row is ignored. Values are cast directly, so a row holding a column of another type
	 * throws ClassCastException instead of converting.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if( row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setFormDeviceConfigId((Long)row.get("FORM_DEVICE_CONFIG_ID"));this.setLayoutType((Integer)row.get("LAYOUT_TYPE"));		
	}
	
	/**
	 * EntityRow columns are read by position: index 0 is FORM_DEVICE_CONFIG_ID and index 1 is
	 * LAYOUT_TYPE. This must match the column order of the table.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		if (row.allColumnValuesPresent())
		{
			this.setFormDeviceConfigId((Long)row.get(0));this.setLayoutType((Integer)row.get(1));	}
		else
		{
			// On a partial row only the columns that are present are overwritten, so fields loaded
			// earlier keep their values.
			if (row.isColumnValuePresent(0))
			{
				this.setFormDeviceConfigId((Long)row.get(0));
			}
			
			if (row.isColumnValuePresent(1))
			{
				this.setLayoutType((Integer)row.get(1));
			}
			
		}
	}
	/**
	 * When FORM_DEVICE_CONFIG_ID is the primary key of Form_Device_Config, the fast key lookup is
	 * used; otherwise the method falls back to a predicate search. parentDataSet must be set
	 * whenever the key is non-null, or this throws NullPointerException.
	 */
	public void updateRelations()
	{
		Form_Device_Config formLayoutMappingFkEntity = null;
		if(this.formDeviceConfigId!= null)
		{
			if(Form_Device_Config.isPrimaryKey("FORM_DEVICE_CONFIG_ID"))
			{
				Form_Device_Config.FormDeviceConfigEntityKey key = new Form_Device_Config.FormDeviceConfigEntityKey(formDeviceConfigId);
				formLayoutMappingFkEntity = (Form_Device_Config) this.parentDataSet.getEntity("Form_Device_Config",key);
			}
			else
			{
				BeanPredicate formLayoutMappingFkPredicate = Form_Device_Config.formDeviceConfigIdEqual(this.formDeviceConfigId);
				formLayoutMappingFkEntity = (Form_Device_Config) this.parentDataSet.getEntity(formLayoutMappingFkPredicate);
				
			}	
		}
		// If no parent entity is found, the bean already set is left as it is, and no relation
		// index entry is added.
		if(formLayoutMappingFkEntity != null)
		{
			setFormDeviceConfigIdBean(formLayoutMappingFkEntity);
			this.parentDataSet.updateRelationIndex(formLayoutMappingFkEntity,this,"FORM_DEVICE_CONFIG_ID");	
				
		}
	}
	/**
	 * Condition codes follow the predicate factories below: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, or an unknown
	 * column, gives false.
	 */
	public boolean evaluate(String columnName,Object valueToPredicate, int condition)
	{
		if ("FORM_DEVICE_CONFIG_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getFormDeviceConfigId() ,valueToPredicate);
				case 1:
				return BeanPredicateUtil.notEqual(this.getFormDeviceConfigId() ,valueToPredicate);
				case 4:
				// Range conditions cast the value, so passing, for example, an Integer for this
				// Long column throws ClassCastException. Equality conditions do no cast.
				return BeanPredicateUtil.greaterThanOrEqual(this.getFormDeviceConfigId() ,(Long)valueToPredicate);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getFormDeviceConfigId() ,(Long)valueToPredicate);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getFormDeviceConfigId() ,(Long)valueToPredicate);
				case 7:
				return BeanPredicateUtil.lessThan(this.getFormDeviceConfigId() ,(Long)valueToPredicate);
				case 8:
				// For conditions 8 and 9 the value must be a Collection, as the In and NotIn
				// factories pass a List.
				return BeanPredicateUtil.in(this.getFormDeviceConfigId() ,(Collection)valueToPredicate);
				case 9:
				return BeanPredicateUtil.notIn(this.getFormDeviceConfigId() ,(Collection)valueToPredicate);
			}
		}
		else if ("LAYOUT_TYPE".equals(columnName))
		{
			switch(condition)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getLayoutType() ,valueToPredicate);
				case 1:
				return BeanPredicateUtil.notEqual(this.getLayoutType() ,valueToPredicate);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getLayoutType() ,(Integer)valueToPredicate);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getLayoutType() ,(Integer)valueToPredicate);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getLayoutType() ,(Integer)valueToPredicate);
				case 7:
				return BeanPredicateUtil.lessThan(this.getLayoutType() ,(Integer)valueToPredicate);
				case 8:
				return BeanPredicateUtil.in(this.getLayoutType() ,(Collection)valueToPredicate);
				case 9:
				return BeanPredicateUtil.notIn(this.getLayoutType() ,(Collection)valueToPredicate);
			}
		}
		return false;
	}
	/**
	 * Identity is the key alone: LAYOUT_TYPE is ignored, and two mappings whose keys are both null
	 * count as equal. instanceof also admits subclasses.
	 */
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof Form_Layout_Mapping))
		{
			return false;
		}
		Form_Layout_Mapping passedForm_Layout_Mapping = (Form_Layout_Mapping) object;
		
		boolean isPassedFormDeviceConfigIdNull = passedForm_Layout_Mapping.getFormDeviceConfigId() == null ;
		boolean isThisFormDeviceConfigIdNull = this.formDeviceConfigId == null ; 
		// When both keys are non-null they are compared by value; when exactly one is null the
		// objects differ.
		if(!isPassedFormDeviceConfigIdNull && !isThisFormDeviceConfigIdNull)
		{
			if(!passedForm_Layout_Mapping.getFormDeviceConfigId().equals(this.formDeviceConfigId))
			{
				return false;
			}
		}
		else if(isPassedFormDeviceConfigIdNull != isThisFormDeviceConfigIdNull)
		{
			return false;
		}
		return true;
	}
	
	
	/**
	 * The result is -1 plus the key's hash, e.g. key 5 gives -1 + 5 = 4, and a null key leaves -1.
	 * Once computed the value stays cached, so later changes to the key do not change it.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.formDeviceConfigId != null)
			{
				this.hashCode += this.formDeviceConfigId.hashCode();
			}
		}
		return hashCode;		
	}
	
	/**
	 * The output looks like Form_Layout_Mapping={FORM_DEVICE_CONFIG_ID=5,LAYOUT_TYPE=2}, and null
	 * values print as "null".
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder stringbuf = new StringBuilder();
		stringbuf.append(getTableNameInDataBase());
		stringbuf.append(equal);
		stringbuf.append("{");
		stringbuf.append("FORM_DEVICE_CONFIG_ID");stringbuf.append(equal);stringbuf.append(this.getFormDeviceConfigId());
		stringbuf.append(comma);stringbuf.append("LAYOUT_TYPE");stringbuf.append(equal);stringbuf.append(this.getLayoutType());
		stringbuf.append("}");
		return  stringbuf.toString();
	}
	
	/**
	 * Each field is written as a marker byte followed by its value: 'p' alone for null, or 's'
	 * then the value. The field order here must match readExternal exactly.
	 */
	public void writeExternal(ObjectOutput objectOutput) throws IOException
	{
		if ( this.formDeviceConfigId == null )
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s' );
			objectOutput.writeLong(this.formDeviceConfigId);
		}if ( this.layoutType == null )
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s' );
			objectOutput.writeInt(this.layoutType);
		}
	}
	
	/**
	 * Any marker other than 'p' means a value follows. A null field is simply left unset, which
	 * keeps the null from the no-arg constructor that Externalizable requires. The parent data set
	 * and the bean are not restored.
	 */
	public void readExternal(ObjectInput objectinput) throws IOException,ClassNotFoundException
	{
		if ( !('p' == (objectinput.readByte())) )
		{
			this.formDeviceConfigId = (objectinput.readLong());
		}
		if ( !('p' == (objectinput.readByte())) )
		{
			this.layoutType = (objectinput.readInt());
		}
		
	}
	
	
	/**
	 * Each factory below builds a BeanPredicate on one column, using the condition code that
	 * evaluate switches on for that comparison.
	 */
	public static BeanPredicate formDeviceConfigIdEqual(Long formDeviceConfigId)
	{
		return new BeanPredicate("Form_Layout_Mapping" , "FORM_DEVICE_CONFIG_ID", formDeviceConfigId,0);
	}
	public static BeanPredicate formDeviceConfigIdGreaterThanOrEqual(Long formDeviceConfigId)
	{
		return new BeanPredicate("Form_Layout_Mapping" , "FORM_DEVICE_CONFIG_ID", formDeviceConfigId,4);
	}
	public static BeanPredicate formDeviceConfigIdGreaterThan(Long formDeviceConfigId)
	{
		return new BeanPredicate("Form_Layout_Mapping" , "FORM_DEVICE_CONFIG_ID", formDeviceConfigId,5);
	}
	/**
	 * The In and NotIn factories take a List, which evaluate later casts to Collection.
	 */
	public static BeanPredicate formDeviceConfigIdIn(List<Long> formDeviceConfigId)
	{
		return new BeanPredicate("Form_Layout_Mapping" , "FORM_DEVICE_CONFIG_ID", formDeviceConfigId,8);
	}
	public static BeanPredicate formDeviceConfigIdLessThanOrEqual(Long formDeviceConfigId)
	{
		return new BeanPredicate("Form_Layout_Mapping" , "FORM_DEVICE_CONFIG_ID", formDeviceConfigId,6);
	}
	public static BeanPredicate formDeviceConfigIdLessThan(Long formDeviceConfigId)
	{
		return new BeanPredicate("Form_Layout_Mapping" , "FORM_DEVICE_CONFIG_ID", formDeviceConfigId,7);
	}
	public static BeanPredicate formDeviceConfigIdNotEqual(Long formDeviceConfigId)
	{
		return new BeanPredicate("Form_Layout_Mapping" , "FORM_DEVICE_CONFIG_ID", formDeviceConfigId,1);
	}
	public static BeanPredicate formDeviceConfigIdNotIn(List<Long> formDeviceConfigId)
	{
		return new BeanPredicate("Form_Layout_Mapping" , "FORM_DEVICE_CONFIG_ID", formDeviceConfigId,9);
	}
	public static BeanPredicate layoutTypeEqual(Integer layoutType)
	{
		return new BeanPredicate("Form_Layout_Mapping" , "LAYOUT_TYPE", layoutType,0);
	}
	public static BeanPredicate layoutTypeGreaterThanOrEqual(Integer layoutType)
	{
		return new BeanPredicate("Form_Layout_Mapping" , "LAYOUT_TYPE", layoutType,4);
	}
	public static BeanPredicate layoutTypeGreaterThan(Integer layoutType)
	{
		return new BeanPredicate("Form_Layout_Mapping" , "LAYOUT_TYPE", layoutType,5);
	}
	public static BeanPredicate layoutTypeIn(List<Integer> layoutType)
	{
		return new BeanPredicate("Form_Layout_Mapping" , "LAYOUT_TYPE", layoutType,8);
	}
	public static BeanPredicate layoutTypeLessThanOrEqual(Integer layoutType)
	{
		return new BeanPredicate("Form_Layout_Mapping" , "LAYOUT_TYPE", layoutType,6);
	}
	public static BeanPredicate layoutTypeLessThan(Integer layoutType)
	{
		return new BeanPredicate("Form_Layout_Mapping" , "LAYOUT_TYPE", layoutType,7);
	}
	public static BeanPredicate layoutTypeNotEqual(Integer layoutType)
	{
		return new BeanPredicate("Form_Layout_Mapping" , "LAYOUT_TYPE", layoutType,1);
	}
	public static BeanPredicate layoutTypeNotIn(List<Integer> layoutType)
	{
		return new BeanPredicate("Form_Layout_Mapping" , "LAYOUT_TYPE", layoutType,9);
	}
	/**
	 * Joins Form_Device_Config as the base table to Form_Layout_Mapping on FORM_DEVICE_CONFIG_ID,
	 * with the column name the same on both sides.
	 */
	public static Join getFormDeviceConfigIdJoin(int joinType)
	{
		String baseTableColumns[]={"FORM_DEVICE_CONFIG_ID"};
		String refTableColumns[]={"FORM_DEVICE_CONFIG_ID"};
		Join refTableJoin = new Join("Form_Device_Config","Form_Layout_Mapping",baseTableColumns,refTableColumns,joinType);
		return refTableJoin;
	}
	/**
	 * Same column pair as the join above, but Form_Layout_Mapping is the base table and
	 * Form_Device_Config the referenced table.
	 */
	public static Join getReversedFormDeviceConfigIdJoin(int joinType)
	{
		String refTableColumns[]={"FORM_DEVICE_CONFIG_ID"};
		String baseTableColumns[]={"FORM_DEVICE_CONFIG_ID"};
		Join joinClause = new Join("Form_Layout_Mapping","Form_Device_Config",baseTableColumns,refTableColumns,joinType);
		return joinClause;
	}
	public static Join getFormDeviceConfigIdJoin(int joinType, String baseTableAlias,String refTableAlias)
	{
		String baseTableColumns[]={"FORM_DEVICE_CONFIG_ID"};
		String refTableColumns[]={"FORM_DEVICE_CONFIG_ID"};
		Table baseTable= null;
		// A null or empty alias means the table is used without an alias.
		if(baseTableAlias!= null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("Form_Device_Config",baseTableAlias);
		}
		else
		{
			baseTable=new Table("Form_Device_Config");
		}
		Table refTable= null;
		if(refTableAlias!= null && !refTableAlias.isEmpty())
		{
			refTable=new Table("Form_Layout_Mapping",refTableAlias);
		}
		else
		{
			refTable=new Table("Form_Layout_Mapping");
		}
		Join entJoin = new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
		return entJoin;
	}
	/**
	 * This is the aliased form of the reversed join: refTableAlias applies to Form_Device_Config
	 * and baseTableAlias to Form_Layout_Mapping, the opposite of the forward method.
	 */
	public static Join getReversedFormDeviceConfigIdJoin(int joinType, String baseTableAlias,String refTableAlias)
	{
		String refTableColumns[]={"FORM_DEVICE_CONFIG_ID"};
		String baseTableColumns[]={"FORM_DEVICE_CONFIG_ID"};
		Table refTable= null;
		if(refTableAlias!= null && !refTableAlias.isEmpty())
		{
			refTable=new Table("Form_Device_Config",refTableAlias);
		}
		else
		{
			refTable=new Table("Form_Device_Config");
		}
		Table baseTable= null;
		if(baseTableAlias!= null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("Form_Layout_Mapping",baseTableAlias);
		}
		else
		{
			baseTable=new Table("Form_Layout_Mapping");
		}
		Join entJoin = new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
		return entJoin;
	}
}
