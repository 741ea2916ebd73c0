/*
 * Represents one row of the BeanProperties table as an in-memory entity whose identity rests only
 * on beanpropId, used for equality, hashing, key objects and primary-key criteria. Values come in
 * through update from a persistence Row or a positional EntityRow, and can be copied into another
 * data set through getCopy. updateRelations then uses the parent data set to resolve the Bean
 * named by beanId and record the link. The static BeanPredicate factories build predicates with
 * the same integer comparator codes that evaluate switches on. Serialization writes a marker byte
 * before each field, and the static Join builders relate this table to Bean through BEAN_ID.
 */
package com.zoho.creator.entitymodel.persistence;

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
 * Needed for the raw Collection casts in evaluate and the raw Predicate array in getPKPredicate.
 */
@SuppressWarnings("rawtypes")
public class BeanProperties implements Entity, Externalizable
{
	static final long serialVersionUID =  1361909601L;
	/**
	 * Cached hash; -1 means not yet computed, and hashCode() fills it in on first use from
	 * beanpropId.
	 */
	private int hashCode=-1;
	/**
	 * Data set this entity lives in; updateRelations dereferences it whenever beanId is set, so it
	 * must be assigned before that call. The no-arg constructor leaves it null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Copies the four column values into a new entity bound to the given data set; beanIdBean is
	 * not carried over, so the copy needs updateRelations to link its Bean again.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new BeanProperties(parentDataSet,this);
	}

	/**
	 * Public no-arg constructor required by Externalizable; readExternal fills the columns
	 * afterwards and parentDataSet stays null.
	 */
	public BeanProperties()  
	{
		hashCode=-1;
	}
	public BeanProperties(EntityDataSet parentDataSet)  
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}

	/**
	 * Reads the source's columns through its getters; the hash cache is reset so the copy computes
	 * its own.
	 */
	public BeanProperties(EntityDataSet parentDataSet,BeanProperties e)  
	{
		this.parentDataSet 		= parentDataSet;
		hashCode=-1;
		beanpropId 		= e.getBeanpropId();
		beanId 		= e.getBeanId();
		property 		= e.getProperty();
		value 		= e.getValue();
	}
	public String getTableNameInDataBase()
	{
		return "BeanProperties";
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
	 * Wraps beanpropId in a key object; the key constructor takes a primitive long, so a null
	 * beanpropId fails with NullPointerException on unboxing.
	 */
	public EntityKey getPrimaryKey()
	{
		return new BeanPropertiesEntityKey(this.beanpropId);
	}
	/**
	 * Immutable key holding just the primary-key value, with its hash computed once in the
	 * constructor.
	 */
	public static class BeanPropertiesEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long beanpropId;
		
		public BeanPropertiesEntityKey(long beanpropId)
		{
        this.beanpropId = beanpropId;
        hashCode = Long.hashCode(beanpropId);
		}
		@Override
		public boolean equals(Object object) 
		{
		    // Requires the exact same class, so a key of another entity type with the same numeric
		    // id is never equal; two keys both holding 42 are equal.
		    if (this == object)
		    {
		      return true;
		    }
		    else if(object!=null && getClass()==object.getClass())
		    {
		      BeanPropertiesEntityKey passedEntityKey = (BeanPropertiesEntityKey) object;
		      if(!(beanpropId == passedEntityKey.beanpropId))
		      {
		        return false;
		      }
		    }
		    else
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
			return "["+beanpropId+"]";
		}
	}
	/**
	 * Builds a Row in which only the primary-key column is set.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("BeanProperties");
		
		row.set("BEANPROP_ID", this.beanpropId);
		
		return row;
	}

	/**
	 * Criteria on the single primary-key column with comparator code 0, matching the current
	 * beanpropId.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		//Add BeanProperties.BEANPROP_ID as primary key
		Column BEANPROP_IDColumn = new Column("BeanProperties", "BEANPROP_ID");
		pkCriteria = new Criteria(BEANPROP_IDColumn,this.beanpropId, 0);
		

		return pkCriteria;
	}

	/**
	 * Primary-key column list consulted by isPrimaryKey; getPKColumnDetails hands back this same
	 * array.
	 */
	private static String pkColumns[] = {
		"BEANPROP_ID"};

	private Long beanpropId; 
	private Long beanId; 
	private String property; 
	private String value; 
	/**
	 * Bean resolved from beanId; only updateRelations sets it, while update, getCopy and
	 * readExternal leave it alone.
	 */
	private com.zoho.creator.entitymodel.persistence.Bean beanIdBean;

		public static String[] getPKColumnDetails()
		{
			return pkColumns;
		}

		/**
		 * True only if every argument names a primary-key column, so ("BEANPROP_ID") gives true
		 * and ("BEANPROP_ID","BEAN_ID") gives false; an empty call also returns true.
		 */
		public static boolean isPrimaryKey(String ... args)
		{
			for(int i=0; i<args.length; i++)
			{
				if(!ArrayUtils.contains(pkColumns, args[i]))
				{
					return false;
				}
			}

			return true;
		}

		/**
		 * Maps a column name to its getter by exact, case-sensitive match; an unknown name returns
		 * null, just as an unset column does.
		 */
		public Object get(String colDetails)
		{
			if("BEANPROP_ID".equals(colDetails))
			{
				return getBeanpropId();
			}
			if("BEAN_ID".equals(colDetails))
			{
				return getBeanId();
			}
			if("PROPERTY".equals(colDetails))
			{
				return getProperty();
			}
			if("VALUE".equals(colDetails))
			{
				return getValue();
			}

			return null;
		}

		public void setBeanpropId(Long beanpropId)
		{
			this.beanpropId = beanpropId;
		}

		public Long getBeanpropId()
		{
			return this.beanpropId;
		}

		public void setBeanId(Long beanId)
		{
			this.beanId = beanId;
		}

		public Long getBeanId()
		{
			return this.beanId;
		}

		public void setProperty(String property)
		{
			this.property = property;
		}

		public String getProperty()
		{
			return this.property;
		}

		public void setValue(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return this.value;
		}

		public void setBeanIdBean(com.zoho.creator.entitymodel.persistence.Bean beanIdBean)
		{
			this.beanIdBean = beanIdBean;
		}

		public com.zoho.creator.entitymodel.persistence.Bean getBeanIdBean()
		{
			return this.beanIdBean;
		}


		/**
		 * Wraps the single equality predicate in an all-of predicate, so it passes only when
		 * beanpropId equals the given value.
		 */
		public static Predicate getPKPredicate(Long beanpropId)
		{
			return PredicateUtils.allPredicate(new Predicate[]{beanpropIdEqual(beanpropId)});
		}

	

	/**
	 * A null row is ignored, while a row from another table is rejected. Each of the four columns
	 * is then overwritten with what the row holds, and a value of another type fails the cast with
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		String tableName = row.getOriginalTableName();
		if(!tableName.equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		this.setBeanpropId((Long)row.get("BEANPROP_ID"));
		this.setBeanId((Long)row.get("BEAN_ID"));
		this.setProperty((String)row.get("PROPERTY"));
		this.setValue((String)row.get("VALUE"));
		
	}

	/**
	 * Indexes 0 to 3 stand for BEANPROP_ID, BEAN_ID, PROPERTY and VALUE in that order. A partial
	 * row changes only the columns it carries, so a row with just index 3 present updates value
	 * and keeps the other three.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{			
			String tableName = row.getTableName();
			if(!tableName.equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(!row.allColumnValuesPresent())
			{
				if(row.isColumnValuePresent(0))
				{
					this.setBeanpropId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setBeanId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setProperty((String)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setValue((String)row.get(3));
				}
			}
			else
			{
				this.setBeanpropId((Long)row.get(0));
				this.setBeanId((Long)row.get(1));
				this.setProperty((String)row.get(2));
				this.setValue((String)row.get(3));
			}
		}
	}

	/**
	 * Does nothing when beanId is null. If BEAN_ID is Bean's primary key, it uses a direct key
	 * lookup; otherwise it searches with a predicate. The link and the relation index under
	 * "BEAN_ID" are set only when a Bean is found, so a failed lookup leaves any earlier
	 * beanIdBean in place.
	 */
	public void updateRelations()
	{
		Entity bean_idEntity = null;
		
		if(this.beanId != null) {
			if(Bean.isPrimaryKey("BEAN_ID")) {
				EntityKey entityKey = new Bean.BeanEntityKey(this.beanId);
				bean_idEntity = (Entity)parentDataSet.getEntity("Bean", entityKey);
			}
			else {
				BeanPredicate bean_idPredicate = Bean.beanIdEqual(this.beanId);
				bean_idEntity = (Entity)parentDataSet.getEntity(bean_idPredicate);
			}
		}
		if(bean_idEntity!= null ) 
		{
			setBeanIdBean((Bean)bean_idEntity);
			parentDataSet.updateRelationIndex(bean_idEntity,this,"BEAN_ID");
		}
	}

	/**
	 * Comparator codes are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in, plus 10
	 * to 13 for string columns only. An unknown column or an unsupported code, such as 2 or 10 on
	 * BEAN_ID, falls through to false.
	 */
	public boolean evaluate(String columnName, Object columnValue, int comparator)
	{

		if("BEANPROP_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getBeanpropId(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getBeanpropId(), columnValue);
				case 4:
					// Range and membership codes cast columnValue, so numeric columns need a Long
					// and codes 8 and 9 need a Collection, otherwise a ClassCastException is
					// thrown.
					return BeanPredicateUtil.greaterThanOrEqual(this.getBeanpropId(), (Long) columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getBeanpropId(), (Long) columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getBeanpropId(), (Long) columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getBeanpropId(), (Long) columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getBeanpropId(), (Collection) columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getBeanpropId(), (Collection) columnValue);
			}
		
		}
		else if("BEAN_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getBeanId(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getBeanId(), columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getBeanId(), (Long) columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getBeanId(), (Long) columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getBeanId(), (Long) columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getBeanId(), (Long) columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getBeanId(), (Collection) columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getBeanId(), (Collection) columnValue);
			}
		
		}
		else if("PROPERTY".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getProperty(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getProperty(), columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getProperty(), (String) columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getProperty(), (String) columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getProperty(), (String) columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getProperty(), (String) columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getProperty(), (Collection) columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getProperty(), (Collection) columnValue);
				// Text codes: 10 startsWith, 11 endsWith, 12 contains, 13 notContains.
				case 10:
					return BeanPredicateUtil.startsWith(this.getProperty(), (String) columnValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getProperty(), (String) columnValue);
				case 12:
					return BeanPredicateUtil.contains(this.getProperty(), (String) columnValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getProperty(), (String) columnValue);
			}
		
		}
		else if("VALUE".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getValue(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getValue(), columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getValue(), (String) columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getValue(), (String) columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getValue(), (String) columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getValue(), (String) columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getValue(), (Collection) columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getValue(), (Collection) columnValue);
				case 10:
					return BeanPredicateUtil.startsWith(this.getValue(), (String) columnValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getValue(), (String) columnValue);
				case 12:
					return BeanPredicateUtil.contains(this.getValue(), (String) columnValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getValue(), (String) columnValue);
			}
		
		}

		return false;
	}

	/**
	 * Compares only beanpropId and ignores the other columns, in line with hashCode.
	 */
	public boolean equals(Object obj) 
	{
		if (obj == null)
		{
			return false;
		}
		if(this == obj)
		{
			return true;
		}
		if(!(obj instanceof BeanProperties))
		{
			return false;
		}
		BeanProperties passedBeanProperties =  (BeanProperties) obj;

		// Both ids null counts as equal; exactly one null counts as unequal; otherwise the Long
		// values decide.
		if(!(passedBeanProperties.getBeanpropId() == null && beanpropId == null))
		{
			if(!(passedBeanProperties.getBeanpropId() == null || this.beanpropId == null))
			{
				if(!(passedBeanProperties.getBeanpropId().equals(beanpropId)))
				{
					return false;
				}
			}
			else if((passedBeanProperties.getBeanpropId() == null)!=(this.beanpropId == null)) 
			{
				return false;
			}
		}


		return true;
	}

	/**
	 * The hash starts from -1 and adds the id's hash, so beanpropId 5 gives -1 + 5 = 4; a null id
	 * leaves -1.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(beanpropId != null)
				hashCode = hashCode + beanpropId.hashCode();

		}
		return hashCode;
	}

	/**
	 * Produces e.g. BeanProperties={BEANPROP_ID=1,BEAN_ID=2,PROPERTY=a,VALUE=b}, printing "null"
	 * for unset columns.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		final StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BEANPROP_ID");
		sb.append(equal);
		sb.append(this.getBeanpropId());
		sb.append(comma);
		
		sb.append("BEAN_ID");
		sb.append(equal);
		sb.append(this.getBeanId());
		sb.append(comma);
		
		sb.append("PROPERTY");
		sb.append(equal);
		sb.append(this.getProperty());
		sb.append(comma);
		
		sb.append("VALUE");
		sb.append(equal);
		sb.append(this.getValue());
		sb.append("}");

		return sb.toString();
	}
	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value, in a
	 * fixed order that readExternal must follow. writeUTF rejects strings whose encoded form
	 * exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{

			if(beanpropId == null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeLong(beanpropId);
			}
			if(beanId == null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeLong(beanId);
			}
			if(property == null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeUTF(property);
			}
			if(value == null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeUTF(value);
			}

	}
	/**
	 * Any marker other than 'p' is read as present. Fields marked null are left untouched, and
	 * parentDataSet and beanIdBean are not restored.
	 */
	public void readExternal(java.io.ObjectInput in) throws IOException, ClassNotFoundException
	{

		if(in.readByte() != 'p')
		{
		
			beanpropId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
		
			beanId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
		
			property = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
		
			value = in.readUTF();
		}

	}

	/**
	 * Factories tag each predicate with the table, column and the same comparator code that
	 * evaluate switches on.
	 */
	public static BeanPredicate beanpropIdEqual(Long beanpropId)
	{
		return new BeanPredicate("BeanProperties", "BEANPROP_ID", beanpropId,0);
	}

	public static BeanPredicate beanpropIdGreaterThanOrEqual(Long beanpropId)
	{
		return new BeanPredicate("BeanProperties","BEANPROP_ID",beanpropId,4);
	}

	public static BeanPredicate beanpropIdGreaterThan(Long beanpropId)
	{
		return new BeanPredicate("BeanProperties","BEANPROP_ID",beanpropId,5);
	}

	/**
	 * List arguments feed codes 8 and 9, which evaluate casts to Collection.
	 */
	public static BeanPredicate beanpropIdIn(List<Long> beanpropId)
	{
		return new BeanPredicate("BeanProperties","BEANPROP_ID",beanpropId,8);
	}

	public static BeanPredicate beanpropIdLessThanOrEqual(Long beanpropId)
	{
		return new BeanPredicate("BeanProperties","BEANPROP_ID",beanpropId,6);
	}

	public static BeanPredicate beanpropIdLessThan(Long beanpropId)
	{
		return new BeanPredicate("BeanProperties","BEANPROP_ID",beanpropId,7);
	}

	public static BeanPredicate beanpropIdNotEqual(Long beanpropId)
	{
		return new BeanPredicate("BeanProperties","BEANPROP_ID",beanpropId,1);
	}
	public static BeanPredicate beanpropIdNotIn(List<Long> beanpropId)
	{
		return new BeanPredicate("BeanProperties","BEANPROP_ID",beanpropId,9);
	}

	public static BeanPredicate beanIdEqual(Long beanId)
	{
		return new BeanPredicate("BeanProperties", "BEAN_ID", beanId,0);
	}

	public static BeanPredicate beanIdGreaterThanOrEqual(Long beanId)
	{
		return new BeanPredicate("BeanProperties","BEAN_ID",beanId,4);
	}

	public static BeanPredicate beanIdGreaterThan(Long beanId)
	{
		return new BeanPredicate("BeanProperties","BEAN_ID",beanId,5);
	}

	public static BeanPredicate beanIdIn(List<Long> beanId)
	{
		return new BeanPredicate("BeanProperties","BEAN_ID",beanId,8);
	}

	public static BeanPredicate beanIdLessThanOrEqual(Long beanId)
	{
		return new BeanPredicate("BeanProperties","BEAN_ID",beanId,6);
	}

	public static BeanPredicate beanIdLessThan(Long beanId)
	{
		return new BeanPredicate("BeanProperties","BEAN_ID",beanId,7);
	}

	public static BeanPredicate beanIdNotEqual(Long beanId)
	{
		return new BeanPredicate("BeanProperties","BEAN_ID",beanId,1);
	}
	public static BeanPredicate beanIdNotIn(List<Long> beanId)
	{
		return new BeanPredicate("BeanProperties","BEAN_ID",beanId,9);
	}

	/**
	 * Codes 10 to 13 are only offered for the string columns PROPERTY and VALUE.
	 */
	public static BeanPredicate propertyContains(String property)
	{
		return new BeanPredicate("BeanProperties", "PROPERTY", property,12);
	}

	public static BeanPredicate propertyEndsWith(String property)
	{
		return new BeanPredicate("BeanProperties", "PROPERTY", property,11);
	}

	public static BeanPredicate propertyNotContains(String property)
	{
		return new BeanPredicate("BeanProperties", "PROPERTY", property,13);
	}

	public static BeanPredicate propertyStartsWith(String property)
	{
		return new BeanPredicate("BeanProperties", "PROPERTY", property,10);
	}

	public static BeanPredicate propertyEqual(String property)
	{
		return new BeanPredicate("BeanProperties", "PROPERTY", property,0);
	}

	public static BeanPredicate propertyIn(List<String> property)
	{
		return new BeanPredicate("BeanProperties", "PROPERTY", property,8);
	}

	public static BeanPredicate propertyNotEqual(String property)
	{
		return new BeanPredicate("BeanProperties", "PROPERTY", property,1);
	}
	public static BeanPredicate propertyNotIn(List<String> property)
	{
		return new BeanPredicate("BeanProperties", "PROPERTY", property,9);
	}

	public static BeanPredicate valueContains(String value)
	{
		return new BeanPredicate("BeanProperties", "VALUE", value,12);
	}

	public static BeanPredicate valueEndsWith(String value)
	{
		return new BeanPredicate("BeanProperties", "VALUE", value,11);
	}

	public static BeanPredicate valueNotContains(String value)
	{
		return new BeanPredicate("BeanProperties", "VALUE", value,13);
	}

	public static BeanPredicate valueStartsWith(String value)
	{
		return new BeanPredicate("BeanProperties", "VALUE", value,10);
	}

	public static BeanPredicate valueEqual(String value)
	{
		return new BeanPredicate("BeanProperties", "VALUE", value,0);
	}

	public static BeanPredicate valueIn(List<String> value)
	{
		return new BeanPredicate("BeanProperties", "VALUE", value,8);
	}

	public static BeanPredicate valueNotEqual(String value)
	{
		return new BeanPredicate("BeanProperties", "VALUE", value,1);
	}
	public static BeanPredicate valueNotIn(List<String> value)
	{
		return new BeanPredicate("BeanProperties", "VALUE", value,9);
	}

	/**
	 * Bean is the base table and BeanProperties the referred one, matched on BEAN_ID on both
	 * sides; the reversed form swaps the two tables.
	 */
	public static Join getBeanIdJoin(int joinType)
	{           
		String baseTableColumn[] = new String[]{"BEAN_ID"};
		String referredColumn[] = new String[]{"BEAN_ID"};
		Join join = new Join("Bean", "BeanProperties", baseTableColumn, referredColumn, joinType);
		return join;
	}
	public static Join getReversedBeanIdJoin(int joinType)
	{
		String referredColumn[] = new String[]{"BEAN_ID"};
		String baseTableColumn[] = new String[]{"BEAN_ID"};
		Join join = new Join("BeanProperties", "Bean", baseTableColumn, referredColumn, joinType);
		return join;
	}
	/**
	 * A null or empty alias falls back to the unaliased table.
	 */
	public static Join getBeanIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
	{           
		String baseTableColumn[] = new String[]{"BEAN_ID"};
		String referredColumn[] = new String[]{"BEAN_ID"};
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Bean",baseTableAlias) : new Table("Bean");
		Table referredTable = (referredTableAlias!=null && !referredTableAlias.isEmpty()) ? new Table("BeanProperties",referredTableAlias):new Table("BeanProperties");
		Join join = new Join(baseTable, referredTable, baseTableColumn, referredColumn, joinType);
		return join;
	}
	public static Join getReversedBeanIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
	{
		String referredColumn[] = new String[]{"BEAN_ID"};
		String baseTableColumn[] = new String[]{"BEAN_ID"};
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("BeanProperties",baseTableAlias) : new Table("BeanProperties");
		Table referredTable = (referredTableAlias!=null && !referredTableAlias.isEmpty()) ? new Table("Bean",referredTableAlias):new Table("Bean");
		Join join = new Join(baseTable, referredTable, baseTableColumn, referredColumn, joinType);
		return join;
	}
}
