/*
 * Holds one row of the LQ_Log_Type_Association_Consolidated_Storage table in memory, keyed by
 * ASSOCIATION_ID and carrying SYNCED_DATE and SIZE_IN_BYTES. Values arrive through update, from
 * either a persistence Row or a positional EntityRow, and are read back by column name through get
 * or tested through evaluate. The static BeanPredicate factories build conditions for evaluate
 * using the same numeric comparator codes. Identity rests on ASSOCIATION_ID alone: equals,
 * hashCode, the nested key, getRowWithPK and getPrimaryKeyCriteria read no other column.
 * updateRelations resolves that id in the owning EntityDataSet, so it needs the parent data set
 * assigned and the id loaded first.
 */
package com.zoho.creator.entitymodel.zcl;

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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class LQ_Log_Type_Association_Consolidated_Storage implements Entity,Externalizable
{
	static final long serialVersionUID = -1443354113L;
	/**
	 * Cached result of hashCode(); -1 means not yet computed, and every constructor resets it to
	 * that value.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set; updateRelations looks the referenced entity up here. It is not written by
	 * writeExternal, so a deserialized entity has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-argument constructor to rebuild the object before
	 * readExternal fills it.
	 */
	public LQ_Log_Type_Association_Consolidated_Storage() 
	{
		hashCode=-1;
	}

	public LQ_Log_Type_Association_Consolidated_Storage(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}

	/**
	* Constructor to set parent data set and copies all the property values of passed entity row in to this entity row.
	* @param parentDataSet Entity DataSet
	* @param other Object of type LQ_Log_Type_Association_Consolidated_Storage class
	**/
	public LQ_Log_Type_Association_Consolidated_Storage(EntityDataSet parentDataSet,LQ_Log_Type_Association_Consolidated_Storage other)
	{
		// Only the three column values are copied. associationIdBean is not, so the copy has no
		// linked entity until updateRelations runs against the new data set.
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.associationId=other.getAssociationId();
		this.syncedDate=other.getSyncedDate();
		this.sizeInBytes=other.getSizeInBytes();
	}

	/**
	 * Lookup key for the entity within a data set; two keys are equal exactly when their
	 * associationId values match.
	 */
	public static class LQLogTypeAssociationConsolidatedStorageEntityKey implements Entity.EntityKey 
	{
		private final int hashCode;
		private final long associationId;
		public LQLogTypeAssociationConsolidatedStorageEntityKey(long associationId) 
		{
			this.associationId=associationId;
			// Computed once because associationId is final; for id 5, Long.hashCode gives 5.
			hashCode=(Long.hashCode(associationId));
		}
		
		public boolean equals(Object object) 
		{
			if(this==object)
			{
				return true;
			}
			// Uses exact class comparison, so an instance of a subclass never equals this key.
			if(object==null||getClass()!=object.getClass())
			{
				return false;
			}
			LQLogTypeAssociationConsolidatedStorageEntityKey passedEntityKey=(LQLogTypeAssociationConsolidatedStorageEntityKey)object;
			if(this.associationId!=passedEntityKey.associationId)
			{
				return false;
			}
			return true;
		}
		public int hashCode() 
		{
			return hashCode;
		}
		public String toString() 
		{
			return "["+associationId+"]";
		}
	}
	/** 
	 * This method creates a new Entity using the passed DataSet, by copying all values from current Entity
	 * @param parentDataSet Entity DataSet
	 * @return the copy of Current Entity
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy is bound to the passed data set rather than to this entity's own.
		return new LQ_Log_Type_Association_Consolidated_Storage(parentDataSet, this);
	} 

	public String getTableNameInDataBase() 
	{
		return "LQ_Log_Type_Association_Consolidated_Storage";
	}

	/** 
	 * This method returns the DataSet to which the current entity belongs
	 * @return the DataSet of current Entity
	 */
	public EntityDataSet getParentDataSet() 
	{
		return parentDataSet;
	}
	
	/** 
	 * This method sets the parent DataSet for current entity
	 * @param parentDataSet the DataSet with which the current entity is to be associated
	 */
	public void setParentDataSet(EntityDataSet parentDataSet) 
	{
		this.parentDataSet =  parentDataSet;
	}
	
	public EntityKey getPrimaryKey() 
	{
		// The key constructor takes a primitive long, so unboxing a null associationId here throws
		// NullPointerException; the id must be set first.
		return new LQLogTypeAssociationConsolidatedStorageEntityKey(this.associationId);
	}
	public Row getRowWithPK()
	{
		Row row = new Row("LQ_Log_Type_Association_Consolidated_Storage");
	
		// Only the key column is filled, so the row identifies the record without carrying
		// SYNCED_DATE or SIZE_IN_BYTES.
		row.set("ASSOCIATION_ID",this.associationId);
	
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		    Column ASSOCIATION_IDColumn = new Column("LQ_Log_Type_Association_Consolidated_Storage","ASSOCIATION_ID");
			// Comparison code 0 is the same code that evaluate and associationIdEqual treat as
			// equality.
			pkCriteria =  new Criteria(ASSOCIATION_IDColumn,this.associationId,0);

		return pkCriteria;
	}
	/**
	 * Shared by getPKColumnDetails and isPrimaryKey; it holds the single key column.
	 */
	private static String[] pkColumns = {"ASSOCIATION_ID"};
  	private Long associationId;
  	private Timestamp syncedDate;
  	private Long sizeInBytes;

	/**
	 * Referenced entity resolved by updateRelations; it takes no part in equals, hashCode,
	 * toString, copies or serialization.
	 */
	private LQ_Log_Type_Association associationIdBean;


	public static String[] getPKColumnDetails() 
	{
		// Returns the static array itself, so writing into it changes what isPrimaryKey accepts
		// for every caller.
		return pkColumns;
	}
	
	/**
	 * True only if every passed name is a key column: ("ASSOCIATION_ID") gives true,
	 * ("ASSOCIATION_ID","SIZE_IN_BYTES") gives false, and no names at all gives true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String... colNames)
	{
		for(int i=0;i<colNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, colNames[i]))
			{
				return false;
			}
		}
		return true;
	}

	public Object get(String colName)
	{
	// Column names are matched exactly and case-sensitively against the database names, not the
	// property names.
	if("ASSOCIATION_ID".equals(colName))
		{
			Object val = this.getAssociationId();
			return val;
		}
	if("SYNCED_DATE".equals(colName))
		{
			Object val = this.getSyncedDate();
			return val;
		}
	if("SIZE_IN_BYTES".equals(colName))
		{
			Object val = this.getSizeInBytes();
			return val;
		}
		// An unknown column name also yields null, which a caller cannot tell apart from a column
		// whose value is null.
		return null;
	}


	public void setAssociationId(Long associationId) 
	{
		
		this.associationId=associationId;
	}

	public Long getAssociationId() 
	{
		return this.associationId;
	}



	public void setSyncedDate(Timestamp syncedDate) 
	{
		
		this.syncedDate=syncedDate;
	}

	public java.sql.Timestamp getSyncedDate() 
	{
		return this.syncedDate;
	}



	public void setSizeInBytes(Long sizeInBytes) 
	{
		
		this.sizeInBytes=sizeInBytes;
	}

	public Long getSizeInBytes() 
	{
		return this.sizeInBytes;
	}



  	
	public void setAssociationIdBean(LQ_Log_Type_Association associationIdBean)
	{
		this.associationIdBean=associationIdBean;
	}

	public LQ_Log_Type_Association getAssociationIdBean()
	{
		return associationIdBean;
	}
	public static Predicate getPKPredicate(Long associationId)
	{
		Predicate[] criterias = new Predicate[1];
		// With a single element, the all-of predicate matches exactly when associationIdEqual
		// does.
		criterias[0] = associationIdEqual(associationId);
		return PredicateUtils.allPredicate(criterias);	
	}

	/** 
	* This method sets all the values of this entity with the values present in passed Row
	* @param row Data Access Row containing the values to be set to entity
	* @throws DataAccessException when there is some problem while accessing data from data base
	* @throws IllegalArgumentException if passed row does not represent current entity
	**/
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field as it was.
		if(row==null)
		{
			return;
		}
		// Rejects a row from any other table before any field is touched, so a mismatch changes
		// nothing.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts expect Long and Timestamp; a row holding other types throws
		// ClassCastException, and fields set before that point keep their new values.
		this.setAssociationId(((Long)row.get("ASSOCIATION_ID")));
		this.setSyncedDate(((Timestamp)row.get("SYNCED_DATE")));
		this.setSizeInBytes(((Long)row.get("SIZE_IN_BYTES")));
	}
	
	/** 
	 * This method sets all the values of this entity with the values present in passed EntityRow
	 * @param row EntityRow containing the values to be set to entity
	 * @throws SQLException when there is some problem while accessing data from data base
	 * @throws IllegalArgumentException if passed row does not represent current entity
	 **/
	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0, 1 and 2 map to ASSOCIATION_ID, SYNCED_DATE and SIZE_IN_BYTES; a full
			// row overwrites all three, nulls included.
			if(row.allColumnValuesPresent())
			{
				setAssociationId(((Long)row.get(0)));
				setSyncedDate(((Timestamp)row.get(1)));
				setSizeInBytes(((Long)row.get(2)));
			}
			else
			{
				// For a partial row only the present positions are written; a row carrying just
				// position 2 updates SIZE_IN_BYTES and keeps the current id and date.
				if(row.isColumnValuePresent(0))
				{
					setAssociationId(((Long)row.get(0)));
				}
				if(row.isColumnValuePresent(1))
				{
					setSyncedDate(((Timestamp)row.get(1)));
				}
				if(row.isColumnValuePresent(2))
				{
					setSizeInBytes(((Long)row.get(2)));
				}
			}
		}
	}

	/** 
	* This method looks up the referenced LQ_Log_Type_Association entity in the parent DataSet
	* and links it to this entity
	**/
	public void updateRelations()
	{
		LQ_Log_Type_Association lqLogTypeAssociationConsolidatedStorageFk1Entity=null;
		BeanPredicate lqLogTypeAssociationConsolidatedStorageFk1Predicate=null;
		// With a null id no lookup happens and the existing associationIdBean is kept.
		if(associationId!=null)
		{	
				// If ASSOCIATION_ID is the referenced entity's key, a direct key lookup is used;
				// otherwise the data set is searched with an equality predicate on that column.
				if(LQ_Log_Type_Association.isPrimaryKey("ASSOCIATION_ID"))
				{
					LQ_Log_Type_Association.LQLogTypeAssociationEntityKey entityKey = new LQ_Log_Type_Association.LQLogTypeAssociationEntityKey(associationId);
					lqLogTypeAssociationConsolidatedStorageFk1Entity = (LQ_Log_Type_Association) parentDataSet.getEntity("LQ_Log_Type_Association", entityKey);
				}
				else
				{
					lqLogTypeAssociationConsolidatedStorageFk1Predicate = LQ_Log_Type_Association.associationIdEqual(associationId);
					lqLogTypeAssociationConsolidatedStorageFk1Entity =(LQ_Log_Type_Association) parentDataSet.getEntity(lqLogTypeAssociationConsolidatedStorageFk1Predicate);
				}
		}
		// When nothing is found, associationIdBean is left as it was rather than cleared.
		if(lqLogTypeAssociationConsolidatedStorageFk1Entity!=null)
		{
			setAssociationIdBean(lqLogTypeAssociationConsolidatedStorageFk1Entity);
				// Registers the link in the data set's relation index under the ASSOCIATION_ID
				// column, alongside setting the bean.
				parentDataSet.updateRelationIndex(lqLogTypeAssociationConsolidatedStorageFk1Entity,this,"ASSOCIATION_ID");
		}
	}


	/**
	 * Comparator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in; any other code falls through to false.
	 */
	public boolean evaluate(String property,Object value,int comparator)
	{
		boolean booleanResult=false;
		if("ASSOCIATION_ID".equals(property))
		{
			switch(comparator)
			{
				case 0:
				{
					// Equality passes the value uncast, while the ordering cases cast it to Long
					// and throw ClassCastException on other types.
					return BeanPredicateUtil.equal(getAssociationId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getAssociationId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getAssociationId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getAssociationId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getAssociationId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getAssociationId(), (Long)value);
				}
				case 8:
				{
					// In and not-in expect a Collection of candidate values, matching the List
					// taken by associationIdIn and associationIdNotIn.
					return BeanPredicateUtil.in(getAssociationId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getAssociationId(), (Collection)value);
				}

			}
		}
		else if("SYNCED_DATE".equals(property))
		{
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getSyncedDate(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getSyncedDate(), value);
				}
				case 4:
				{
					// Ordering comparisons here need a Timestamp argument, matching the type of
					// SYNCED_DATE.
					return BeanPredicateUtil.greaterThanOrEqual(getSyncedDate(), (Timestamp)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getSyncedDate(), (Timestamp)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getSyncedDate(), (Timestamp)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getSyncedDate(), (Timestamp)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getSyncedDate(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getSyncedDate(), (Collection)value);
				}

			}
		}
		else if("SIZE_IN_BYTES".equals(property))
		{
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getSizeInBytes(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getSizeInBytes(), value);
				}
				case 4:
				{
					// SIZE_IN_BYTES ordering casts the value to Long, as for ASSOCIATION_ID.
					return BeanPredicateUtil.greaterThanOrEqual(getSizeInBytes(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getSizeInBytes(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getSizeInBytes(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getSizeInBytes(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getSizeInBytes(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getSizeInBytes(), (Collection)value);
				}

			}
		}
		// Reached for an unknown property name or an unhandled comparator code such as 2 or 3.
		return booleanResult;
	}

	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		else if(this==object)
		{
			return true;
		}
		else
		{
			// Uses instanceof, so subclasses can compare equal here, unlike the exact-class check
			// in the key class.
			if(!(object instanceof LQ_Log_Type_Association_Consolidated_Storage))
			{
				return false;
			}
			LQ_Log_Type_Association_Consolidated_Storage passedLQ_Log_Type_Association_Consolidated_Storage = (LQ_Log_Type_Association_Consolidated_Storage)(object);
			boolean isPassedassociationIdNull = passedLQ_Log_Type_Association_Consolidated_Storage.getAssociationId()==null;
			boolean isThisassociationIdNull = this.associationId==null;
			// Only ASSOCIATION_ID is compared: two entities with id 5 are equal whatever their
			// dates and sizes, and two with null ids are also equal.
			if((isPassedassociationIdNull==false)&&(isThisassociationIdNull==false))
			{
				if(!((passedLQ_Log_Type_Association_Consolidated_Storage.getAssociationId()).equals(this.associationId)))
				{
					return false;
				}
			}
			else if(isPassedassociationIdNull!=isThisassociationIdNull)
			{
				return false;
			}
			return true;
		}
	}
	public int hashCode()
	{
		// Computed on first call and cached: id 5 gives -1 + 5 = 4, and a null id keeps -1.
		if(this.hashCode==-1)
		{
			if(this.associationId!=null)
			{
				this.hashCode = this.hashCode+this.associationId.hashCode();
			}
		}
		return this.hashCode;
	}
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		// Produces text such as
		// LQ_Log_Type_Association_Consolidated_Storage={ASSOCIATION_ID=5,SYNCED_DATE=null,SIZE_IN_BYTES=null}.
		sb.append(getTableNameInDataBase());
		sb.append(equal).append("{");
  		sb.append("ASSOCIATION_ID");
  		sb.append(equal).append(getAssociationId());
		sb.append(comma);
  		sb.append("SYNCED_DATE");
  		sb.append(equal).append(getSyncedDate());
		sb.append(comma);
  		sb.append("SIZE_IN_BYTES");
  		sb.append(equal).append(getSizeInBytes());
		sb.append("}");
			return sb.toString();
	}
	// Each field is preceded by a marker byte: 112 for null, 115 when a value follows
	public void writeExternal(ObjectOutput out)
			throws IOException {
		// Fields are written in the order id, date, size, and readExternal reads them back in that
		// same order.
		if(this.associationId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// Longs are written as raw 8-byte values after the marker.
			out.writeLong(this.associationId);
		}
		if(this.syncedDate==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// The Timestamp goes through writeObject as a full serialized object, so readExternal
			// must use readObject for it.
			out.writeObject(this.syncedDate);
		}
		if(this.sizeInBytes==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.sizeInBytes);
		}
	}
	public void readExternal(ObjectInput in)
			throws IOException, ClassNotFoundException {
		byte type;
		type = in.readByte();
		// Any byte other than 112 is taken to mean a value follows; on 112 the field keeps its
		// current value, null for a freshly constructed entity.
		if(type!=112)
		{
			this.associationId=in.readLong();
		}
		type = in.readByte();
		if(type!=112)
		{
			// The cast is unchecked at read time only by the stream; a non-Timestamp object throws
			// ClassCastException.
			this.syncedDate=(Timestamp )in.readObject();
		}
		type = in.readByte();
		if(type!=112)
		{
			this.sizeInBytes=in.readLong();
		}
	}


	public static BeanPredicate associationIdEqual(Long associationId)
	{
		// Each factory tags the predicate with this table, one column and a comparator code from
		// the list used by evaluate; here code 0 means equality.
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","ASSOCIATION_ID",associationId,0);
		return beanPredicate;
	}
	public static BeanPredicate associationIdGreaterThanOrEqual(Long associationId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","ASSOCIATION_ID",associationId,4);
		return beanPredicate;
	}
	public static BeanPredicate associationIdGreaterThan(Long associationId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","ASSOCIATION_ID",associationId,5);
		return beanPredicate;
	}
	public static BeanPredicate associationIdIn(List<Long> associationId)
	{
		// In and NotIn factories take a List, which evaluate later reads as a Collection under
		// codes 8 and 9.
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","ASSOCIATION_ID",associationId,8);
		return beanPredicate;
	}
	public static BeanPredicate associationIdLessThanOrEqual(Long associationId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","ASSOCIATION_ID",associationId,6);
		return beanPredicate;
	}
	public static BeanPredicate associationIdLessThan(Long associationId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","ASSOCIATION_ID",associationId,7);
		return beanPredicate;
	}
	public static BeanPredicate associationIdNotEqual(Long associationId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","ASSOCIATION_ID",associationId,1);
		return beanPredicate;
	}
	public static BeanPredicate associationIdNotIn(List<Long> associationId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","ASSOCIATION_ID",associationId,9);
		return beanPredicate;
	}
	public static BeanPredicate syncedDateEqual(Timestamp syncedDate)
	{
		// SYNCED_DATE factories follow the same code scheme, with Timestamp operands.
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","SYNCED_DATE",syncedDate,0);
		return beanPredicate;
	}
	public static BeanPredicate syncedDateGreaterThanOrEqual(Timestamp syncedDate)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","SYNCED_DATE",syncedDate,4);
		return beanPredicate;
	}
	public static BeanPredicate syncedDateGreaterThan(Timestamp syncedDate)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","SYNCED_DATE",syncedDate,5);
		return beanPredicate;
	}
	public static BeanPredicate syncedDateIn(List<Timestamp> syncedDate)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","SYNCED_DATE",syncedDate,8);
		return beanPredicate;
	}
	public static BeanPredicate syncedDateLessThanOrEqual(Timestamp syncedDate)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","SYNCED_DATE",syncedDate,6);
		return beanPredicate;
	}
	public static BeanPredicate syncedDateLessThan(Timestamp syncedDate)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","SYNCED_DATE",syncedDate,7);
		return beanPredicate;
	}
	public static BeanPredicate syncedDateNotEqual(Timestamp syncedDate)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","SYNCED_DATE",syncedDate,1);
		return beanPredicate;
	}
	public static BeanPredicate syncedDateNotIn(List<Timestamp> syncedDate)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","SYNCED_DATE",syncedDate,9);
		return beanPredicate;
	}
	public static BeanPredicate sizeInBytesEqual(Long sizeInBytes)
	{
		// SIZE_IN_BYTES factories follow the same code scheme, with Long operands.
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","SIZE_IN_BYTES",sizeInBytes,0);
		return beanPredicate;
	}
	public static BeanPredicate sizeInBytesGreaterThanOrEqual(Long sizeInBytes)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","SIZE_IN_BYTES",sizeInBytes,4);
		return beanPredicate;
	}
	public static BeanPredicate sizeInBytesGreaterThan(Long sizeInBytes)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","SIZE_IN_BYTES",sizeInBytes,5);
		return beanPredicate;
	}
	public static BeanPredicate sizeInBytesIn(List<Long> sizeInBytes)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","SIZE_IN_BYTES",sizeInBytes,8);
		return beanPredicate;
	}
	public static BeanPredicate sizeInBytesLessThanOrEqual(Long sizeInBytes)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","SIZE_IN_BYTES",sizeInBytes,6);
		return beanPredicate;
	}
	public static BeanPredicate sizeInBytesLessThan(Long sizeInBytes)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","SIZE_IN_BYTES",sizeInBytes,7);
		return beanPredicate;
	}
	public static BeanPredicate sizeInBytesNotEqual(Long sizeInBytes)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","SIZE_IN_BYTES",sizeInBytes,1);
		return beanPredicate;
	}
	public static BeanPredicate sizeInBytesNotIn(List<Long> sizeInBytes)
	{
		BeanPredicate beanPredicate = new BeanPredicate("LQ_Log_Type_Association_Consolidated_Storage","SIZE_IN_BYTES",sizeInBytes,9);
		return beanPredicate;
	}

	public static Join getAssociationIdJoin(int joinType){
		String [] baseColumns = new String[]{"ASSOCIATION_ID"};
		String [] refColumns = new String[]{"ASSOCIATION_ID"};
		// Joins LQ_Log_Type_Association as base to this table as reference, pairing ASSOCIATION_ID
		// with ASSOCIATION_ID.
		Join associationIdJoin = new Join("LQ_Log_Type_Association", "LQ_Log_Type_Association_Consolidated_Storage", baseColumns, refColumns, joinType);
		return associationIdJoin;
	}

	public static Join getReversedAssociationIdJoin(int joinType){
		String [] refColumns = new String[]{"ASSOCIATION_ID"};
		String [] baseColumns = new String[]{"ASSOCIATION_ID"};
		// Same column pairing with the two tables swapped, so this table becomes the base side.
		Join associationIdJoin = new Join("LQ_Log_Type_Association_Consolidated_Storage", "LQ_Log_Type_Association", baseColumns, refColumns, joinType);
		return associationIdJoin;
	}


	public static Join getAssociationIdJoin(int joinType , String baseTableAlias ,String refTableAlias ){

		String [] baseColumns = new String[]{"ASSOCIATION_ID"};
		String [] refColumns = new String[]{"ASSOCIATION_ID"};

		// A null or empty alias falls back to the plain table name; otherwise the alias lets the
		// same table appear more than once in a query.
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()? new Table("LQ_Log_Type_Association", baseTableAlias): new Table("LQ_Log_Type_Association");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()? new Table("LQ_Log_Type_Association_Consolidated_Storage", refTableAlias): new Table("LQ_Log_Type_Association_Consolidated_Storage");

		Join associationIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return associationIdJoin;
	}

	public static Join getReversedAssociationIdJoin(int joinType , String baseTableAlias ,String refTableAlias ){

		String [] refColumns = new String[]{"ASSOCIATION_ID"};
		String [] baseColumns = new String[]{"ASSOCIATION_ID"};

		// Here the reference side is LQ_Log_Type_Association and the base side is this table, each
		// aliased only when a non-empty alias is given.
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()? new Table("LQ_Log_Type_Association", refTableAlias): new Table("LQ_Log_Type_Association");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()? new Table("LQ_Log_Type_Association_Consolidated_Storage", baseTableAlias): new Table("LQ_Log_Type_Association_Consolidated_Storage");

		Join associationIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return associationIdJoin;
	}


}
