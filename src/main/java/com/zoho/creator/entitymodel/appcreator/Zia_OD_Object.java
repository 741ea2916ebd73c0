/*
 * Holds one row of the Zia_OD_Object table as a bean with three columns: the key OBJECT_ID,
 * ZIA_OD_MODEL_ID, which points at a Zia_OD_Model row, and OBJECT_NAME. Values come in through
 * update from a Row or an EntityRow. updateRelations then resolves ZIA_OD_MODEL_ID against the
 * owning EntityDataSet and stores the Zia_OD_Model bean it finds. The static BeanPredicate
 * factories and evaluate share one set of comparator codes, so a predicate built here can be
 * tested against a bean in memory. Identity rests on OBJECT_ID alone in equals, hashCode and the
 * nested key class, and writeExternal and readExternal carry only the three column values.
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
 * This class represents the Bean class for the table <b>Zia_OD_Object</b>.
 * get and set methods are provided for all the columns in the table.
 */

@SuppressWarnings("all")
public class Zia_OD_Object implements Entity , Externalizable
{
	

static final long serialVersionUID= -31515384 ;


	/**
	 * Cache for hashCode(), where -1 means not yet computed. Nothing resets it, so once computed
	 * it keeps the value objectId had at the first call.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set, used by updateRelations to look up the referenced Zia_OD_Model. It must be
	 * set before that method runs with a non-null ziaOdModelId.
	 */
	private EntityDataSet parentDataSet;

	public Zia_OD_Object()
	{
		this.hashCode=-1;
	}

	
	public Zia_OD_Object(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
	}
	

	/**
	 * Copies only the three column values; Long and String are immutable, so sharing the
	 * references is harmless. The related ziaOdModelIdBean and the hash cache are not carried
	 * over, so the copy has no bean until updateRelations runs on it.
	 */
	public Zia_OD_Object(EntityDataSet parentDataSet, Zia_OD_Object fromZia_OD_Object)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode=-1; 
		this.objectId = fromZia_OD_Object.getObjectId();
		this.ziaOdModelId = fromZia_OD_Object.getZiaOdModelId();
		this.objectName = fromZia_OD_Object.getObjectName();
	}

	/**
	 * The EntityKey class provides an immutable key for the Entity component of the entity driven architecture. The
	 * instances of this class are used for quick comparison with other instances having same
	 * objectId value.  The hashCode of this instance is
	 * the hashCode of the objectId value.
	 * 
	 */
	public static class ZiaODObjectEntityKey implements EntityKey 
	{
	
		/**
		 * Primitive long, so getPrimaryKey unboxes objectId and throws NullPointerException when
		 * the bean has no id yet.
		 */
		private final long objectId;
	
	

		private final int hashCode;
		
		public ZiaODObjectEntityKey(long objectId)
		{
			this.objectId = objectId;
	
	
	
			// Computed once because objectId is final. For 5L, Long.hashCode gives 5, which is not
			// the value the bean's own hashCode returns for the same id.
			hashCode=Long.hashCode(objectId);
		}

		@Override
		public boolean equals(Object obj)
		{
			if(this==obj)
			{
				return true;
			}
			// Exact class comparison, so a subclass instance never equals this key, unlike the
			// instanceof test in the bean's equals.
			if(obj==null||(getClass()!=obj.getClass()))
			{
				return false;
			}
			ZiaODObjectEntityKey passedEntityKey=(ZiaODObjectEntityKey)obj;
	
	
			if(objectId != passedEntityKey.objectId)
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
			// Renders just the id in brackets, for example [5].
			StringBuilder stringBuilder=new StringBuilder();
			stringBuilder.append("[");
	
	
			stringBuilder.append(objectId);
			stringBuilder.append("]");
			return stringBuilder.toString();
		}
	}

@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The new bean belongs to the given data set, not to this one.
		return new Zia_OD_Object (parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Zia_OD_Object";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	
	public EntityKey getPrimaryKey()
	{
		return new ZiaODObjectEntityKey(objectId);
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Zia_OD_Object");
		// Only the key column is set, so the row identifies the record but carries no other data.
		row.set("OBJECT_ID", this.objectId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column OBJECT_IDColumn=new Column ("Zia_OD_Object", "OBJECT_ID");
		
		// Matches on OBJECT_ID alone because it is the only key column listed in pkColumns.
		pkCriteria = new Criteria(OBJECT_IDColumn, objectId , 0);
		return pkCriteria;
	}
	
	/**
	 * Returned as is by getPKColumnDetails and read by isPrimaryKey, so both see the same array.
	 */
	private static String pkColumns[] = {"OBJECT_ID"};

	private
		Long objectId;
	private
		Long ziaOdModelId;
	/**
	 * Filled only by setZiaOdModelIdBean, which updateRelations calls. It is not compared in
	 * equals, printed by toString or written by writeExternal.
	 */
	private
		Zia_OD_Model ziaOdModelIdBean;

	private
		String objectName;

	/**
	 * This method can be used to retrieve String array of primary key columns
	 * @return String array
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * This method can be used to check whether all input columns are primary key columns
	 * @return boolean
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		// Names are matched exactly and case-sensitively. ("OBJECT_ID") gives true, ("OBJECT_ID",
		// "OBJECT_NAME") gives false, and an empty argument list gives true because the loop never
		// runs.
		for(int i=0;i < columns.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columns[i]))
			{
				return false;
			}
		}
		return true;
	}

	
	
	/**
	 * An unknown or differently cased column name returns null, which a caller cannot tell apart
	 * from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("OBJECT_ID".equals(columnName))
		{
			return getObjectId();
		}
		if("ZIA_OD_MODEL_ID".equals(columnName))
		{
			return getZiaOdModelId();
		}
		if("OBJECT_NAME".equals(columnName))
		{
			return getObjectName();
		}
		return null;
	}
	
	/**
		Set method for the column OBJECT_ID **
				*/
	public void setObjectId(Long objectId)
	{
		this.objectId=objectId;
	}

	/**
		get method for OBJECT_ID **
				*/
	public Long getObjectId()
	{
		return objectId;
	}
	
	/**
		Set method for the column ZIA_OD_MODEL_ID **
				*/
	public void setZiaOdModelId(Long ziaOdModelId)
	{
		this.ziaOdModelId=ziaOdModelId;
	}

	/**
		get method for ZIA_OD_MODEL_ID **
				*/
	public Long getZiaOdModelId()
	{
		return ziaOdModelId;
	}
	
	/**
		Set method for the column OBJECT_NAME **
				*/
	public void setObjectName(String objectName)
	{
		this.objectName=objectName;
	}

	/**
		get method for OBJECT_NAME **
				*/
	public String getObjectName()
	{
		return objectName;
	}
	
	public void setZiaOdModelIdBean(Zia_OD_Model ziaOdModelIdBean)
	{
		this.ziaOdModelIdBean = ziaOdModelIdBean;
	}
	public Zia_OD_Model getZiaOdModelIdBean()
	{
		return this.ziaOdModelIdBean;
	}

public static Predicate getPKPredicate(Long objectId)
{
	// An all-of predicate over a single element matches exactly when objectIdEqual(objectId) does.
	return PredicateUtils.allPredicate(new Predicate[]{objectIdEqual(objectId)});
}

	@Override
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored. A row from another table is rejected before any field changes, so
		// a failed call leaves the bean untouched.
		if (row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All three fields are overwritten. The casts throw ClassCastException if the row holds
		// other types for these columns.
		this.setObjectId((Long)row.get("OBJECT_ID"));
		this.setZiaOdModelId((Long)row.get("ZIA_OD_MODEL_ID"));
		this.setObjectName((String)row.get("OBJECT_NAME"));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0, 1 and 2 follow the column order OBJECT_ID, ZIA_OD_MODEL_ID, OBJECT_NAME
		// used throughout this class.
		if(row.allColumnValuesPresent())
		{
			this.setObjectId(((Long)row.get(0)));
			this.setZiaOdModelId(((Long)row.get(1)));
			this.setObjectName(((String)row.get(2)));

		}
		else
		{
		    // On a partial row only the columns present are written, so the others keep their
		    // earlier values instead of becoming null.
		    if(row.isColumnValuePresent(0))
		    {
			this.setObjectId(((Long)row.get(0)));
		    }
		    if(row.isColumnValuePresent(1))
		    {
			this.setZiaOdModelId(((Long)row.get(1)));
		    }
		    if(row.isColumnValuePresent(2))
		    {
			this.setObjectName(((String)row.get(2)));
		    }

		}
	}

	@Override
	public void updateRelations()
	{
			Zia_OD_Model ziaOdObjectFk1Entity = null;
			// Without a model id nothing is looked up, and any bean set earlier stays in place.
			if(ziaOdModelId != null)
			{
				// A lookup by entity key is used when ZIA_OD_MODEL_ID is Zia_OD_Model's primary
				// key; otherwise the data set is searched with an equality predicate on that
				// column.
				if(Zia_OD_Model.isPrimaryKey("ZIA_OD_MODEL_ID"))
				{
					Zia_OD_Model.ZiaODModelEntityKey ziaOdObjectFk1EntityKey = new Zia_OD_Model.ZiaODModelEntityKey(ziaOdModelId);
					ziaOdObjectFk1Entity = (Zia_OD_Model) parentDataSet.getEntity("Zia_OD_Model", ziaOdObjectFk1EntityKey);
				}
				else
				{
					BeanPredicate ziaOdObjectFk1Predicate = Zia_OD_Model.ziaOdModelIdEqual(ziaOdModelId);
					ziaOdObjectFk1Entity = (Zia_OD_Model) parentDataSet.getEntity(ziaOdObjectFk1Predicate);
				}
			}
			// When no matching model is in the data set, neither the bean nor the relation index
			// changes.
			if(ziaOdObjectFk1Entity != null)
			{
				this.setZiaOdModelIdBean(ziaOdObjectFk1Entity);
				// Records the link under the column name so the data set can find this object from
				// the model side.
				parentDataSet.updateRelationIndex(ziaOdObjectFk1Entity, this, "ZIA_OD_MODEL_ID");
			}
	}

	
	
	/**
	 * Codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in; for
	 * OBJECT_NAME also 10 starts with, 11 ends with, 12 contains, 13 does not contain. Any other
	 * code or an unknown column gives false. Ordering codes cast value to the column's type and
	 * in/not in cast it to Collection, so a value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int comparator)
	{
		if("OBJECT_ID".equals(columnName))
		{
			switch (comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getObjectId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getObjectId(),value);
				// Codes 2 and 3 have no case and fall to default, so they always evaluate to
				// false.
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getObjectId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getObjectId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getObjectId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getObjectId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getObjectId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getObjectId(), (Collection)value);
				
				default :
					return false;
		}
	}
		if("ZIA_OD_MODEL_ID".equals(columnName))
		{
			switch (comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getZiaOdModelId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getZiaOdModelId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZiaOdModelId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getZiaOdModelId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZiaOdModelId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getZiaOdModelId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getZiaOdModelId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getZiaOdModelId(), (Collection)value);
				default :
					return false;
		}
	}
		if("OBJECT_NAME".equals(columnName))
		{
			switch (comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getObjectName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getObjectName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getObjectName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getObjectName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getObjectName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getObjectName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getObjectName(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getObjectName(), (Collection)value);
				// Codes 10 to 13 exist only for the text column; on the two numeric columns they
				// reach default and return false.
				case 10:
					return BeanPredicateUtil.startsWith(getObjectName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getObjectName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getObjectName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getObjectName(),(String)value);
				default :
					return false;
		}
	}
		return false;
	}

	
	
	/**
	 * Only objectId is compared, so beans with the same id but different names or models are
	 * equal. Two beans whose ids are both null are also equal.
	 */
	public boolean equals(Object obj)
	{
		if(obj == null)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		// instanceof lets a subclass instance compare equal, unlike the getClass test in
		// ZiaODObjectEntityKey.
		if(!(obj instanceof Zia_OD_Object))
		{
			return false;
		}
		Zia_OD_Object passedZia_OD_Object=(Zia_OD_Object)obj;
		boolean isPassedObjectIdNull=(passedZia_OD_Object.getObjectId()==null);
		boolean isThisObjectIdNull=(this.objectId==null);
		if(!(isPassedObjectIdNull||isThisObjectIdNull))
		{
			if(!passedZia_OD_Object.getObjectId().equals(this.objectId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedObjectIdNull!=isThisObjectIdNull)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Adds objectId.hashCode() to the -1 sentinel. For objectId 5L the cache becomes 4 and is
	 * returned from then on. With a null id the value stays -1 and the check repeats on every
	 * call, which keeps it consistent with equals treating null ids as equal.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(objectId!=null)
		          this.hashCode += objectId.hashCode();    
		}
		return this.hashCode;
		}

	/**
	 * Produces text such as Zia_OD_Object={OBJECT_ID=5,ZIA_OD_MODEL_ID=7,OBJECT_NAME=null}; a null
	 * field prints as null.
	 */
	public String toString()
	{

		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("OBJECT_ID");
		sb.append(equal);
		sb.append(this.getObjectId());
		sb.append(comma);
		sb.append("ZIA_OD_MODEL_ID");
		sb.append(equal);
		sb.append(this.getZiaOdModelId());
		sb.append(comma);
		sb.append("OBJECT_NAME");
		sb.append(equal);
		sb.append(this.getObjectName());
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value, in the
	 * fixed order that readExternal reads back. parentDataSet, the related bean and the hash cache
	 * are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(objectId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)objectId);
		}
		if(ziaOdModelId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)ziaOdModelId);
		}
		if(objectName==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException if the encoded name exceeds 65535 bytes.
			out.writeUTF(objectName);
		}
	}

	/**
	 * Externalizable first builds the bean with the public no-arg constructor, so a field marked
	 * 'p' stays null. Any byte other than 'p' is taken as a present value.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Reading objectId
		if(in.readByte()=='p')
		{}
		else
		{
			this.objectId=in.readLong();
		}
		// Reading ziaOdModelId
		if(in.readByte()=='p')
		{}
		else
		{
			this.ziaOdModelId=in.readLong();
		}
		// Reading objectName
		if(in.readByte()=='p')
		{}
		else
		{
			this.objectName=in.readUTF();
		}
	}
/**
 * Each factory pairs a column with one of the comparator codes that evaluate switches on, for
 * example 0 for equal and 8 for in.
 */
public static BeanPredicate objectIdEqual(Long objectId){
	return new BeanPredicate("Zia_OD_Object", "OBJECT_ID", objectId,0);
}
public static BeanPredicate objectIdGreaterThanOrEqual(Long objectId){
	return new BeanPredicate("Zia_OD_Object", "OBJECT_ID", objectId,4);
}
public static BeanPredicate objectIdGreaterThan(Long objectId){
	return new BeanPredicate("Zia_OD_Object", "OBJECT_ID", objectId,5);
}
/**
 * The list is stored as the value and read back by evaluate's in case as a Collection.
 */
public static BeanPredicate objectIdIn(List<Long> objectId){
	return new BeanPredicate("Zia_OD_Object", "OBJECT_ID", objectId,8);
}
public static BeanPredicate objectIdLessThanOrEqual(Long objectId){
	return new BeanPredicate("Zia_OD_Object", "OBJECT_ID", objectId,6);
}
public static BeanPredicate objectIdLessThan(Long objectId){
	return new BeanPredicate("Zia_OD_Object", "OBJECT_ID", objectId,7);
}
public static BeanPredicate objectIdNotEqual(Long objectId){
	return new BeanPredicate("Zia_OD_Object", "OBJECT_ID", objectId,1);
}
public static BeanPredicate objectIdNotIn(List<Long> objectId){
	return new BeanPredicate("Zia_OD_Object", "OBJECT_ID", objectId,9);
}

public static BeanPredicate ziaOdModelIdEqual(Long ziaOdModelId){
	return new BeanPredicate("Zia_OD_Object", "ZIA_OD_MODEL_ID", ziaOdModelId,0);
}
public static BeanPredicate ziaOdModelIdGreaterThanOrEqual(Long ziaOdModelId){
	return new BeanPredicate("Zia_OD_Object", "ZIA_OD_MODEL_ID", ziaOdModelId,4);
}
public static BeanPredicate ziaOdModelIdGreaterThan(Long ziaOdModelId){
	return new BeanPredicate("Zia_OD_Object", "ZIA_OD_MODEL_ID", ziaOdModelId,5);
}
public static BeanPredicate ziaOdModelIdIn(List<Long> ziaOdModelId){
	return new BeanPredicate("Zia_OD_Object", "ZIA_OD_MODEL_ID", ziaOdModelId,8);
}
public static BeanPredicate ziaOdModelIdLessThanOrEqual(Long ziaOdModelId){
	return new BeanPredicate("Zia_OD_Object", "ZIA_OD_MODEL_ID", ziaOdModelId,6);
}
public static BeanPredicate ziaOdModelIdLessThan(Long ziaOdModelId){
	return new BeanPredicate("Zia_OD_Object", "ZIA_OD_MODEL_ID", ziaOdModelId,7);
}
public static BeanPredicate ziaOdModelIdNotEqual(Long ziaOdModelId){
	return new BeanPredicate("Zia_OD_Object", "ZIA_OD_MODEL_ID", ziaOdModelId,1);
}
public static BeanPredicate ziaOdModelIdNotIn(List<Long> ziaOdModelId){
	return new BeanPredicate("Zia_OD_Object", "ZIA_OD_MODEL_ID", ziaOdModelId,9);
}

public static BeanPredicate objectNameContains(String objectName){
	return new BeanPredicate("Zia_OD_Object", "OBJECT_NAME", objectName,12);
}
public static BeanPredicate objectNameEndsWith(String objectName){
	return new BeanPredicate("Zia_OD_Object", "OBJECT_NAME", objectName,11);
}
public static BeanPredicate objectNameNotContains(String objectName){
	return new BeanPredicate("Zia_OD_Object", "OBJECT_NAME", objectName,13);
}
public static BeanPredicate objectNameStartsWith(String objectName){
	return new BeanPredicate("Zia_OD_Object", "OBJECT_NAME", objectName,10);
}
public static BeanPredicate objectNameEqual(String objectName){
	return new BeanPredicate("Zia_OD_Object", "OBJECT_NAME", objectName,0);
}
public static BeanPredicate objectNameIn(List<String> objectName){
	return new BeanPredicate("Zia_OD_Object", "OBJECT_NAME", objectName,8);
}
public static BeanPredicate objectNameNotEqual(String objectName){
	return new BeanPredicate("Zia_OD_Object", "OBJECT_NAME", objectName,1);
}
public static BeanPredicate objectNameNotIn(List<String> objectName){
	return new BeanPredicate("Zia_OD_Object", "OBJECT_NAME", objectName,9);
}

/**
 * Zia_OD_Model is the base table and Zia_OD_Object the referenced one, joined on ZIA_OD_MODEL_ID
 * in both. jointype is passed through unchanged.
 */
public static Join getZiaOdModelIdJoin(int jointype){
	String columns[] = {"ZIA_OD_MODEL_ID"};
	String refColumns[]={"ZIA_OD_MODEL_ID"};
	return new Join("Zia_OD_Model","Zia_OD_Object",columns,refColumns,jointype);
	}
/**
 * Same column pair with the tables swapped, so Zia_OD_Object is the base.
 */
public static Join getReversedZiaOdModelIdJoin(int jointype){
	String refColumns[] = {"ZIA_OD_MODEL_ID"};
	String columns[]={"ZIA_OD_MODEL_ID"};
	return new Join("Zia_OD_Object","Zia_OD_Model",columns,refColumns,jointype);
	}
public static Join getZiaOdModelIdJoin(int jointype,String baseTableAlias, String refTableAlias){
	String columns[] = {"ZIA_OD_MODEL_ID"};
	String refColumns[]={"ZIA_OD_MODEL_ID"};
	Table baseTable,refTable;
	// A null or empty alias falls back to the plain table name, so callers may pass either to mean
	// no alias.
	if(baseTableAlias == null || baseTableAlias.isEmpty()){
		baseTable=new Table("Zia_OD_Model");
	}else{
		baseTable=new Table("Zia_OD_Model",baseTableAlias);
	}
	if(refTableAlias == null || refTableAlias.isEmpty()){
		refTable=new Table("Zia_OD_Object");
	}else{
		refTable=new Table("Zia_OD_Object",refTableAlias);
	}
	return new Join(baseTable,refTable,columns,refColumns,jointype);
}
public static Join getReversedZiaOdModelIdJoin(int jointype,String baseTableAlias, String refTableAlias){
	String refColumns[] = {"ZIA_OD_MODEL_ID"};
	String columns[]={"ZIA_OD_MODEL_ID"};
	Table baseTable,refTable;
	// Here refTableAlias names Zia_OD_Model and baseTableAlias names Zia_OD_Object, the reverse of
	// the non-reversed overload.
	if(refTableAlias == null || refTableAlias.isEmpty()){
		refTable=new Table("Zia_OD_Model");
	}else{
		refTable=new Table("Zia_OD_Model",refTableAlias);
	}
	if(baseTableAlias == null || baseTableAlias.isEmpty()){
		baseTable=new Table("Zia_OD_Object");
	}else{
		baseTable=new Table("Zia_OD_Object",baseTableAlias);
	}
	return new Join(baseTable,refTable,columns,refColumns,jointype);
}
}
