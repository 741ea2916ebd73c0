package com.zoho.creator.entitymodel.workengine;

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
* Entity Class for Table {Trans_Closure_Attributes}.
*/

public class Trans_Closure_Attributes implements Entity,Externalizable
{
	/**
	 * Externalizable streams still carry this value, so changing it stops earlier streams from
	 * being read.
	 */
	static final long serialVersionUID = 689122302L;
	private int hashCode=-1;
	private EntityDataSet parentDataSet;
	
	/**
	 * Creates new empty {@code Trans_Closure_Attributes} entity instance.
	 */	
	public Trans_Closure_Attributes()
	{
		
		// Externalizable rebuilds instances through this public no-argument constructor before
		// readExternal runs.
		this.hashCode=-1;
	}
	
	/**
	 * Creates new {@code Trans_Closure_Attributes} entity instance with {@code parentDataSet} as it's parent.
	 * @param parentDataSet parentDataSet for this entity to be added to
	 */	
	public Trans_Closure_Attributes(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		
		this.hashCode=-1;
	}
	
	/**
	 * Creates new {@code Trans_Closure_Attributes} copy of passed {@code Trans_Closure_Attributes e} and with {@code parentDataSet} as it's parent.
	 * @param parentDataSet parentDataSet for this entity to be added to
	 * @param e mandatory Trans_Closure_Attributes entity, cannot be null
	 */
	public Trans_Closure_Attributes(EntityDataSet parentDataSet,Trans_Closure_Attributes e)
	{
		this.parentDataSet=parentDataSet;
		
		this.hashCode=-1;
		
		// Copies only the three column values. viewIdBean is not copied, and the hash starts over
		// at -1 to be recomputed on demand. e must not be null.
		this.viewId=e.getViewId();
		
		this.sourceAttribute=e.getSourceAttribute();
		
		this.destinationAttribute=e.getDestinationAttribute();
	}
	
	/**
	 * Trans_Closure_Attributes entity's primary key class representation.
	 */
	public static class TransClosureAttributesEntityKey implements EntityKey
	{
		private final long viewId;
		private final int hashCode;
		
		public TransClosureAttributesEntityKey(long viewId)
		{
			this.viewId=viewId;
			
			// The hash is fixed at construction because viewId is final. equals compares with
			// getClass, so an instance of a subclass never equals this key.
			this.hashCode=Long.hashCode(viewId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}
			else if(object==null || getClass()!=object.getClass())
			{
				return false;
			}
			
			TransClosureAttributesEntityKey passedEntityKey=(TransClosureAttributesEntityKey) object;
			
			if(this.viewId!=passedEntityKey.viewId)
			{
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return this.hashCode;
		}
		
		@Override
		public String toString()
		{
			// A key for viewId 5 prints as [5].
			return "["+viewId+"]";
		}
	}
	
	/**
	 * Returns an Entity copy of this Trans_Closure_Attributes entity.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Trans_Closure_Attributes(parentDataSet,this);
	}
	
	/**
	 * Returns a String value representing this Trans_Closure_Attributes entity's table name in database.
	 */
	public String getTableNameInDataBase()
	{
		return "Trans_Closure_Attributes";
	}
	
	/**
	 * Returns this Entity's parent {@link EntityDataSet}
	*/
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	/**
	* Sets the parent {@link EntityDataSet} for this entity.
	* @param parentDataSet ancestor of this entity
	*/
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	
	/**
	* Returns primary key of this entity
	*/
	public EntityKey getPrimaryKey()
	{
		// The key holds a primitive long, so a null viewId throws NullPointerException on unboxing
		// here.
		return new TransClosureAttributesEntityKey(this.viewId);
	}
	
	/**
	 * Returns {@link Row} representation with Table name of this entity and it's primary key value.
	 */
	public Row getRowWithPK() 
	{
		Row row=new Row("Trans_Closure_Attributes");
		row.set("VIEW_ID",this.viewId);
		return row;
	}
	
	/**
	* Returns {@link Criteria} based on primary key of this entity
	*/
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria=null;
		
				Column VIEW_IDColumn =new Column("Trans_Closure_Attributes","VIEW_ID");
				// Operator code 0 is the same code this class uses for equality in evaluate and
				// viewIdEqual.
				pkCriteria=new Criteria(VIEW_IDColumn,this.viewId,0);
		
				return pkCriteria;
		
	}
	
	/**
	* Returns column name(s) belonging to the primary key of this entity.
	*/
	private static String[] pkColumns={"VIEW_ID"};
	
	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself, so writing into it changes what isPrimaryKey
		// accepts.
		return pkColumns;
	}
	
	/**
	* Checks whether {@code keys} belongs to the primary key of this entity class.
	*/
	public static boolean isPrimaryKey(String... keys)
	{
		// Only checks that every given name is a key column, not that all key columns are given.
		// An empty argument list returns true.
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	private Long viewId;
	private String sourceAttribute;
	private String destinationAttribute;
		
			/**
			* Returns Object for the column name passed.
			* @param columnName name of the column for which getter is needed
			*/
	public Object get(String columnName)
			{
				// An unknown column name returns null, the same as a known column whose value is
				// null.
				if("VIEW_ID".equals(columnName))
				{
					return getViewId();
				}
				else if("SOURCE_ATTRIBUTE".equals(columnName))
				{
					return getSourceAttribute();
				}
				else if("DESTINATION_ATTRIBUTE".equals(columnName))
				{
					return getDestinationAttribute();
				}
				return null;
			}
	
	public void setViewId(Long viewId)
	{
			this.viewId=viewId;
			this.hashCode=-1;
	}
	
	public Long getViewId()
	{
		return this.viewId;
	}
	public void setSourceAttribute(String sourceAttribute)
	{
			this.sourceAttribute=sourceAttribute;
	}
	
	public String getSourceAttribute()
	{
		return this.sourceAttribute;
	}
	public void setDestinationAttribute(String destinationAttribute)
	{
			this.destinationAttribute=destinationAttribute;
	}
	
	public String getDestinationAttribute()
	{
		return this.destinationAttribute;
	}
		
	private Trans_Closure_Operator viewIdBean;
	public void setViewIdBean(Trans_Closure_Operator viewIdBean)
	{
		this.viewIdBean=viewIdBean;
	}
	
	public Trans_Closure_Operator getViewIdBean()
	{
		return this.viewIdBean;
	}
		
	/**
	* Returns primary key {@link Predicate} of passed values.
	*/
	public static Predicate getPKPredicate(Long viewId)
	{
		// A single-element allPredicate, so it matches exactly when VIEW_ID equals viewId.
		return PredicateUtils.allPredicate(new Predicate[]{viewIdEqual(viewId)});
	}
	
	/**
	* Updates this entity by values present in the passed Row object.
	* @throws IllegalArgumentException when table names do not match
	*/
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)return;
		
		// The table check runs before any setter, so a row from another table leaves this entity
		// unchanged. A null row is ignored above.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))throw new IllegalArgumentException("Tablenames do not match");
		
		setViewId((Long)row.get("VIEW_ID"));
		
		setSourceAttribute((String)row.get("SOURCE_ATTRIBUTE"));
		
		setDestinationAttribute((String)row.get("DESTINATION_ATTRIBUTE"));
		
	}
	
	/**
	* Updates this entity by values present in the passed EntityRow object.
	* @throws IllegalArgumentException when table names do not match
	*/
	public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored. The casts to Long or String throw ClassCastException if the row
		// holds another type at that index.
		if(row==null)return;
		
		// The table check runs before any setter, so a row from another table leaves this entity
		// unchanged.
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		else if(row.allColumnValuesPresent())
		{
			// Indexes 0, 1 and 2 are VIEW_ID, SOURCE_ATTRIBUTE and DESTINATION_ATTRIBUTE in that
			// order, here and in the branch below. A change to the column order must change all of
			// them together.
			setViewId((Long)row.get(0));
			setSourceAttribute((String)row.get(1));
			setDestinationAttribute((String)row.get(2));
		}
		else
		{
			// For a partial row, only the columns present are overwritten and the rest keep their
			// current values.
			if(row.isColumnValuePresent(0))
			{
				setViewId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setSourceAttribute((String)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setDestinationAttribute((String)row.get(2));
			}
		}
	}
	
	/**
	* Updates relations of this entity.
	*/
	public void updateRelations()
	{
						// parentDataSet must be set whenever viewId is non-null. When viewId is
						// null or no Trans_Closure_Operator matches, viewIdBean keeps its previous
						// value and the relation index is not touched.
						Trans_Closure_Operator transClosureAttributesFkEntity=null;
		if(this.viewId!=null)
		{
						// When VIEW_ID is the primary key of Trans_Closure_Operator, a direct key
						// lookup is possible. Otherwise the data set is searched with an equality
						// predicate on VIEW_ID.
						if(Trans_Closure_Operator.isPrimaryKey("VIEW_ID"))
			{
				Trans_Closure_Operator.TransClosureOperatorEntityKey key=new Trans_Closure_Operator.TransClosureOperatorEntityKey(this.viewId);
				transClosureAttributesFkEntity=(Trans_Closure_Operator)parentDataSet.getEntity("Trans_Closure_Operator",key);
			} 
			else
			{
				BeanPredicate transClosureAttributesFkPredicate=Trans_Closure_Operator.viewIdEqual(this.viewId);
				transClosureAttributesFkEntity=(Trans_Closure_Operator)parentDataSet.getEntity(transClosureAttributesFkPredicate); 
			}
		}					
		if(transClosureAttributesFkEntity!=null)
		{
			setViewIdBean(transClosureAttributesFkEntity);
			// The link is recorded under the column name VIEW_ID, from the referenced
			// Trans_Closure_Operator to this entity.
			parentDataSet.updateRelationIndex(transClosureAttributesFkEntity,this,"VIEW_ID");
		}
	}
	
	/**
	 * Returns whether this entity satisfies <{@code operator}> of the value <{@code value}> for column <{@code columnName}>, <{@code false}> if it doesn't.
	 * @param columnName name of the column to be evaluated
	 * @param value value to be compared with
	 * @param operator operator code for comparison
	 * @return true if the {@code value} matches {@code operator} of this entity's field <{@code columnName}>, false if it doesn't or if the column or operator is not supported.
	 * @throws ClassCastException if the passed {@code value} is not of type this field belongs to
	 */	
	public boolean evaluate(String columnName, Object value, int operator) throws ClassCastException
	{
		// An unsupported column or operator code leaves the result false. This includes codes 2
		// and 3 for every column and codes 10 to 13 for VIEW_ID. Codes 0 and 1 pass value uncast.
		// The ordering and text codes cast it to the column type, and codes 8 and 9 cast it to
		// Collection, so a mismatch throws ClassCastException.
		boolean matches=false;
		if("VIEW_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					matches=BeanPredicateUtil.equal(getViewId(),value);
					break;
				case 1:
					matches=BeanPredicateUtil.notEqual(getViewId(),value);
					break;
				case 4:
					matches=BeanPredicateUtil.greaterThanOrEqual(getViewId(),(Long)value);
					break;
				case 5:
					matches=BeanPredicateUtil.greaterThan(getViewId(),(Long)value);
					break;
				case 6:
					matches=BeanPredicateUtil.lessThanOrEqual(getViewId(),(Long)value);
					break;
				case 7:
					matches=BeanPredicateUtil.lessThan(getViewId(),(Long)value);
					break;
				case 8:
					return BeanPredicateUtil.in(getViewId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getViewId(),(Collection)value);
				default:
					break;
			}
		}
		else if("SOURCE_ATTRIBUTE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					matches=BeanPredicateUtil.equal(getSourceAttribute(),value);
					break;
				case 1:
					matches=BeanPredicateUtil.notEqual(getSourceAttribute(),value);
					break;
				case 4:
					matches=BeanPredicateUtil.greaterThanOrEqual(getSourceAttribute(),(String)value);
					break;
				case 5:
					matches=BeanPredicateUtil.greaterThan(getSourceAttribute(),(String)value);
					break;
				case 6:
					matches=BeanPredicateUtil.lessThanOrEqual(getSourceAttribute(),(String)value);
					break;
				case 7:
					matches=BeanPredicateUtil.lessThan(getSourceAttribute(),(String)value);
					break;
				case 8:
					return BeanPredicateUtil.in(getSourceAttribute(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getSourceAttribute(),(Collection)value);
				case 10:
					matches=BeanPredicateUtil.startsWith(getSourceAttribute(),(String)value);
					break;
				case 11:
					matches=BeanPredicateUtil.endsWith(getSourceAttribute(),(String)value);
					break;
				case 12:
					matches=BeanPredicateUtil.contains(getSourceAttribute(),(String)value);
					break;
				case 13:
					matches=BeanPredicateUtil.notContains(getSourceAttribute(),(String)value);
					break;
				default:
					break;
			}
		}
		else if("DESTINATION_ATTRIBUTE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					matches=BeanPredicateUtil.equal(getDestinationAttribute(),value);
					break;
				case 1:
					matches=BeanPredicateUtil.notEqual(getDestinationAttribute(),value);
					break;
				case 4:
					matches=BeanPredicateUtil.greaterThanOrEqual(getDestinationAttribute(),(String)value);
					break;
				case 5:
					matches=BeanPredicateUtil.greaterThan(getDestinationAttribute(),(String)value);
					break;
				case 6:
					matches=BeanPredicateUtil.lessThanOrEqual(getDestinationAttribute(),(String)value);
					break;
				case 7:
					matches=BeanPredicateUtil.lessThan(getDestinationAttribute(),(String)value);
					break;
				case 8:
					return BeanPredicateUtil.in(getDestinationAttribute(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getDestinationAttribute(),(Collection)value);
				case 10:
					matches=BeanPredicateUtil.startsWith(getDestinationAttribute(),(String)value);
					break;
				case 11:
					matches=BeanPredicateUtil.endsWith(getDestinationAttribute(),(String)value);
					break;
				case 12:
					matches=BeanPredicateUtil.contains(getDestinationAttribute(),(String)value);
					break;
				case 13:
					matches=BeanPredicateUtil.notContains(getDestinationAttribute(),(String)value);
					break;
				default:
					break;
			}
		}
		return matches;
	}
	
	/**
	* Returns whether this entity is equal to passed <{@code object}>.
	*/
	public boolean equals(Object object)
	{
		if(object==null){
			return false;
		}
		
		if(this==object)
		{
			return true;
		}
		else if(!(object instanceof Trans_Closure_Attributes))
		{
			return false;
		}
		Trans_Closure_Attributes passedTrans_Closure_Attributes=(Trans_Closure_Attributes)object;
		// Identity is VIEW_ID alone. SOURCE_ATTRIBUTE and DESTINATION_ATTRIBUTE are ignored, and
		// two entities whose viewId is null are equal. This matches hashCode, which also uses only
		// viewId.
		boolean isPassedViewIdNull=passedTrans_Closure_Attributes.getViewId()==null;
		boolean isThisViewIdNull=this.viewId==null;
		if(!isPassedViewIdNull && !isThisViewIdNull)
		{
			if(!passedTrans_Closure_Attributes.getViewId().equals(this.viewId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedViewIdNull != isThisViewIdNull)
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	* Returns the hashcode value of this entity.
	*/
	public int hashCode()
	{
		// The hash is cached in this field, and -1 means it has not been computed. Once viewId is
		// non-null the result is viewId.hashCode() minus one, so viewId 5 gives 4. A null viewId
		// returns -1 and caches nothing. viewId 0 also yields -1, so it is recomputed on every
		// call with the same result. setViewId clears any cached value.
		if(hashCode==-1&&this.viewId!=null)
		{
			hashCode+=this.viewId.hashCode();
		}
		return hashCode;
	}
	
	/**
	* Returns the string representation of this entity.
	*/
	public String toString()
	{
		final String equal="=";
		final String comma=",";
		
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VIEW_ID");
		sb.append(equal);
		sb.append(getViewId());
		sb.append(comma);
		sb.append("SOURCE_ATTRIBUTE");
		sb.append(equal);
		sb.append(getSourceAttribute());
		sb.append(comma);
		sb.append("DESTINATION_ATTRIBUTE");
		sb.append(equal);
		sb.append(getDestinationAttribute());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	* Externalizable Constructs.
	*/
	public void writeExternal(ObjectOutput out) throws IOException
	{
			// Each field is written as a marker byte: 112 for null, or 115 followed by the value.
			// The order is VIEW_ID, SOURCE_ATTRIBUTE, DESTINATION_ATTRIBUTE. parentDataSet,
			// viewIdBean and the cached hash are not written. writeUTF throws
			// UTFDataFormatException when a string's encoded form exceeds 65535 bytes.
			if(this.viewId==null)
			{
				out.writeByte(112);
			}
			else
			{
				out.writeByte(115);
				out.writeLong(this.viewId);
			}
			if(this.sourceAttribute==null)
			{
				out.writeByte(112);
			}
			else
			{
				out.writeByte(115);
				out.writeUTF(this.sourceAttribute);
			}
			if(this.destinationAttribute==null)
			{
				out.writeByte(112);
			}
			else
			{
				out.writeByte(115);
				out.writeUTF(this.destinationAttribute);
			}
			
	}
			
	/**
	* Externalizable Constructs.
	*/
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
			// Any marker byte other than 112 counts as a present value, so these three reads must
			// stay in the same order as the writes in writeExternal. A field whose marker is 112
			// is left as it was, which is null on an instance built by the no-argument
			// constructor.
			if(in.readByte()!=112)this.viewId=in.readLong();
			if(in.readByte()!=112)this.sourceAttribute=in.readUTF();
			if(in.readByte()!=112)this.destinationAttribute=in.readUTF();
			
	}
	
			/**
			* Returns a condition based on {@code viewId} column .
			* @param viewId value of the column
			*/
			public static BeanPredicate viewIdEqual(Long viewId)
			{
				return new BeanPredicate("Trans_Closure_Attributes","VIEW_ID",viewId,0);
			}

			/**
			* Returns a condition based on {@code viewId} column .
			* @param viewId value of the column
			*/
			public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
			{
				return new BeanPredicate("Trans_Closure_Attributes","VIEW_ID",viewId,4);			
			}

			/**
			* Returns a condition based on {@code viewId} column .
			* @param viewId value of the column
			*/
			public static BeanPredicate viewIdGreaterThan(Long viewId)
			{
				return new BeanPredicate("Trans_Closure_Attributes","VIEW_ID",viewId,5);			
			}

			/**
			* Returns a condition based on {@code viewId} column .
			* @param viewId value of the column
			*/
			public static BeanPredicate viewIdIn(List<Long> viewId)
			{
				return new BeanPredicate("Trans_Closure_Attributes","VIEW_ID",viewId,8);
			}

			/**
			* Returns a condition based on {@code viewId} column .
			* @param viewId value of the column
			*/
			public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
			{
				return new BeanPredicate("Trans_Closure_Attributes","VIEW_ID",viewId,6);
			}

			/**
			* Returns a condition based on {@code viewId} column .
			* @param viewId value of the column
			*/
			public static BeanPredicate viewIdLessThan(Long viewId)
			{
				return new BeanPredicate("Trans_Closure_Attributes","VIEW_ID",viewId,7);
			}

			/**
			* Returns a condition based on {@code viewId} column .
			* @param viewId value of the column
			*/
			public static BeanPredicate viewIdNotEqual(Long viewId)
			{
				return new BeanPredicate("Trans_Closure_Attributes","VIEW_ID",viewId,1);
			}

			/**
			* Returns a condition based on {@code viewId} column .
			* @param viewId value of the column
			*/
			public static BeanPredicate viewIdNotIn(List<Long> viewId)
			{
				return new BeanPredicate("Trans_Closure_Attributes","VIEW_ID",viewId,9);
			}

			/**
			* Returns a condition based on {@code sourceAttribute} column .
			* @param sourceAttribute value of the column
			*/
			public static BeanPredicate sourceAttributeContains(String sourceAttribute)
			{
				return new BeanPredicate("Trans_Closure_Attributes","SOURCE_ATTRIBUTE",sourceAttribute,12);
			}

			/**
			* Returns a condition based on {@code sourceAttribute} column .
			* @param sourceAttribute value of the column
			*/
			public static BeanPredicate sourceAttributeEndsWith(String sourceAttribute)
			{
				return new BeanPredicate("Trans_Closure_Attributes","SOURCE_ATTRIBUTE",sourceAttribute,11);
			}

			/**
			* Returns a condition based on {@code sourceAttribute} column .
			* @param sourceAttribute value of the column
			*/
			public static BeanPredicate sourceAttributeNotContains(String sourceAttribute)
			{
				return new BeanPredicate("Trans_Closure_Attributes","SOURCE_ATTRIBUTE",sourceAttribute,13);
			}

			/**
			* Returns a condition based on {@code sourceAttribute} column .
			* @param sourceAttribute value of the column
			*/
			public static BeanPredicate sourceAttributeStartsWith(String sourceAttribute)
			{
				return new BeanPredicate("Trans_Closure_Attributes","SOURCE_ATTRIBUTE",sourceAttribute,10);
			}

			/**
			* Returns a condition based on {@code sourceAttribute} column .
			* @param sourceAttribute value of the column
			*/
			public static BeanPredicate sourceAttributeEqual(String sourceAttribute)
			{
				return new BeanPredicate("Trans_Closure_Attributes","SOURCE_ATTRIBUTE",sourceAttribute,0);
			}

			/**
			* Returns a condition based on {@code sourceAttribute} column .
			* @param sourceAttribute value of the column
			*/
			public static BeanPredicate sourceAttributeIn(List<String> sourceAttribute)
			{
				return new BeanPredicate("Trans_Closure_Attributes","SOURCE_ATTRIBUTE",sourceAttribute,8);
			}

			/**
			* Returns a condition based on {@code sourceAttribute} column .
			* @param sourceAttribute value of the column
			*/
			public static BeanPredicate sourceAttributeNotEqual(String sourceAttribute)
			{
				return new BeanPredicate("Trans_Closure_Attributes","SOURCE_ATTRIBUTE",sourceAttribute,1);
			}

			/**
			* Returns a condition based on {@code sourceAttribute} column .
			* @param sourceAttribute value of the column
			*/
			public static BeanPredicate sourceAttributeNotIn(List<String> sourceAttribute)
			{
				return new BeanPredicate("Trans_Closure_Attributes","SOURCE_ATTRIBUTE",sourceAttribute,9);
			}

			/**
			* Returns a condition based on {@code destinationAttribute} column .
			* @param destinationAttribute value of the column
			*/
			public static BeanPredicate destinationAttributeContains(String destinationAttribute)
			{
				return new BeanPredicate("Trans_Closure_Attributes","DESTINATION_ATTRIBUTE",destinationAttribute,12);
			}

			/**
			* Returns a condition based on {@code destinationAttribute} column .
			* @param destinationAttribute value of the column
			*/
			public static BeanPredicate destinationAttributeEndsWith(String destinationAttribute)
			{
				return new BeanPredicate("Trans_Closure_Attributes","DESTINATION_ATTRIBUTE",destinationAttribute,11);
			}

			/**
			* Returns a condition based on {@code destinationAttribute} column .
			* @param destinationAttribute value of the column
			*/
			public static BeanPredicate destinationAttributeNotContains(String destinationAttribute)
			{
				return new BeanPredicate("Trans_Closure_Attributes","DESTINATION_ATTRIBUTE",destinationAttribute,13);
			}

			/**
			* Returns a condition based on {@code destinationAttribute} column .
			* @param destinationAttribute value of the column
			*/
			public static BeanPredicate destinationAttributeStartsWith(String destinationAttribute)
			{
				return new BeanPredicate("Trans_Closure_Attributes","DESTINATION_ATTRIBUTE",destinationAttribute,10);
			}

			/**
			* Returns a condition based on {@code destinationAttribute} column .
			* @param destinationAttribute value of the column
			*/
			public static BeanPredicate destinationAttributeEqual(String destinationAttribute)
			{
				return new BeanPredicate("Trans_Closure_Attributes","DESTINATION_ATTRIBUTE",destinationAttribute,0);
			}

			/**
			* Returns a condition based on {@code destinationAttribute} column .
			* @param destinationAttribute value of the column
			*/
			public static BeanPredicate destinationAttributeIn(List<String> destinationAttribute)
			{
				return new BeanPredicate("Trans_Closure_Attributes","DESTINATION_ATTRIBUTE",destinationAttribute,8);
			}

			/**
			* Returns a condition based on {@code destinationAttribute} column .
			* @param destinationAttribute value of the column
			*/
			public static BeanPredicate destinationAttributeNotEqual(String destinationAttribute)
			{
				return new BeanPredicate("Trans_Closure_Attributes","DESTINATION_ATTRIBUTE",destinationAttribute,1);
			}

			/**
			* Returns a condition based on {@code destinationAttribute} column .
			* @param destinationAttribute value of the column
			*/
			public static BeanPredicate destinationAttributeNotIn(List<String> destinationAttribute)
			{
				return new BeanPredicate("Trans_Closure_Attributes","DESTINATION_ATTRIBUTE",destinationAttribute,9);
			}

			/**
			* Returns {@link Join} for the table Trans_Closure_Operator for the column VIEW_ID using join type {@code joinType}.
			* @param joinType join type of enum [ Join.INNER_JOIN , Join.OUTER_JOIN, Join.LEFT_JOIN, Join.RIGHT_JOIN ]
			*/
			public static Join getViewIdJoin(int joinType)
			{
				// Trans_Closure_Operator is the base table and Trans_Closure_Attributes the
				// referring one, joined on VIEW_ID on both sides.
				String[] baseColumns={"VIEW_ID"};
				String[] refColumns={"VIEW_ID"};
				return new Join("Trans_Closure_Operator","Trans_Closure_Attributes",baseColumns,refColumns,joinType);
			}
			
			/**
			* Returns reversed {@link Join} for the table Trans_Closure_Operator for the column VIEW_ID using join type {@code joinType}.
			* @param joinType join type of enum [ Join.INNER_JOIN , Join.OUTER_JOIN, Join.LEFT_JOIN, Join.RIGHT_JOIN ]
			*/
			public static Join getReversedViewIdJoin(int joinType)
			{
				String[] refColumns={"VIEW_ID"};
				String[] baseColumns={"VIEW_ID"};
				// The same columns as getViewIdJoin, with the two tables swapped.
				return new Join("Trans_Closure_Attributes","Trans_Closure_Operator",baseColumns,refColumns,joinType);
			}

			/**
			* Returns {@link Join} for the table Trans_Closure_Operator for the column VIEW_ID using join type {@code joinType}, {@code baseTableAlias} as base table alias and {@code refTableAlias} as referred table alias.
			* @param joinType join type of enum [ Join.INNER_JOIN , Join.OUTER_JOIN, Join.LEFT_JOIN, Join.RIGHT_JOIN ]
			* @param baseTableAlias alias of base table Trans_Closure_Operator
			* @param refTableAlias alias of referred table Trans_Closure_Attributes
			*/
			public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
			{
				String[] baseColumns={"VIEW_ID"};
				String[] refColumns={"VIEW_ID"};
				// A null or empty alias leaves the table unaliased.
				Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Trans_Closure_Operator",baseTableAlias):new Table("Trans_Closure_Operator");
				Table refTable=refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Trans_Closure_Attributes",refTableAlias):new Table("Trans_Closure_Attributes");
				return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
			}
			
			/**
			* Returns reversed {@link Join} for the table Trans_Closure_Operator for the column VIEW_ID using join type {@code joinType}, {@code baseTableAlias} as base table alias and {@code refTableAlias} as referred table alias.
			* @param joinType join type of enum [ Join.INNER_JOIN , Join.OUTER_JOIN, Join.LEFT_JOIN, Join.RIGHT_JOIN ]
			* @param baseTableAlias alias of base table Trans_Closure_Attributes
			* @param refTableAlias alias of referred table Trans_Closure_Operator
			*/
			public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
			{
				String[] refColumns={"VIEW_ID"};
				String[] baseColumns={"VIEW_ID"};
				// A null or empty alias leaves the table unaliased. Trans_Closure_Attributes is
				// the base table here.
				Table refTable=refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Trans_Closure_Operator",refTableAlias):new Table("Trans_Closure_Operator");
				Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Trans_Closure_Attributes",baseTableAlias):new Table("Trans_Closure_Attributes");
				return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
			}

			
}
