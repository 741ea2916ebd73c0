/*
 * An entity bean for one row of the PlatformAI_Token table, keeping its three columns as boxed
 * values with a composite key of ZC_ACCOUNT_ID and SEQUENCE_NUMBER. Values arrive through
 * update(Row) or update(EntityRow). updateRelations then uses the owning EntityDataSet to find the
 * PlatformAI_Integration row with the same ZC_ACCOUNT_ID and link to it. evaluate and the static
 * BeanPredicate factories share numeric operator codes (0 equal, 1 not equal, 4 to 7 comparisons,
 * 8 and 9 in and not in) for in-memory filtering. Equality and hashing use only the two key
 * columns, and the static Join builders link this table to PlatformAI_Integration on
 * ZC_ACCOUNT_ID.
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
  * This class is for bean representation of PlatformAI_Token table
  *
  */
public class PlatformAI_Token implements Entity,Externalizable
	{
	/**
	 * Externalizable streams still record this value in the class descriptor, so it must stay the
	 * same for streams written by other running instances to be readable.
	 */
	static final long serialVersionUID = 694502409L;
	/**
	 * Cached hash of the key columns; -1 means not computed yet, and hashCode() fills it on first
	 * call from whatever key values are set at that moment.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this bean; updateRelations looks up the parent entity through it, so it
	 * must be set before that call.
	 */
	private EntityDataSet parentDataSet;

	public PlatformAI_Token()
		{
		hashCode = -1;
		}
	public PlatformAI_Token(EntityDataSet parentDataSet)
		{
		this.parentDataSet =  parentDataSet;
		hashCode = -1;
		}

	/**
	 * Copies only the three column values into a bean owned by another data set; zcAccountIdBean
	 * is not copied, so updateRelations must run again in the new set to restore the link.
	 */
	public PlatformAI_Token(EntityDataSet parentDataSet,PlatformAI_Token source)
		{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		this.zcAccountId=source.getZcAccountId();
		this.sequenceNumber=source.getSequenceNumber();
		this.tokenReferenceId=source.getTokenReferenceId();
		}

	/**
	 * Immutable composite key whose hash is fixed at construction, so instances can serve as map
	 * keys in the data set.
	 */
	public static class PlatformAITokenEntityKey implements EntityKey
		{
		private final int hashcode;
		private final long zcAccountId;
		private final int sequenceNumber;

		/**
		 * Needs exactly two values, account id first and then sequence number; the casts unbox, so
		 * a null element throws NullPointerException and a value of another type throws
		 * ClassCastException.
		 */
		protected PlatformAITokenEntityKey(Object...pkColArray )
			{
			if(pkColArray.length != 2)
				{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
				}
			this.zcAccountId = (Long) pkColArray[0];
			this.sequenceNumber = (Integer) pkColArray[1];
			// Same formula as the entity's hashCode(), so a key and an entity with equal values
			// hash alike: account 5 and sequence 2 give -1 + 5 + 2 = 6.
			int hashValue = -1;
			hashValue+= Long.hashCode(zcAccountId);
			hashValue+= Integer.hashCode(sequenceNumber);
			hashcode = hashValue;
			}

		public PlatformAITokenEntityKey(long zcAccountId, int sequenceNumber)
			{
			this.zcAccountId = zcAccountId;
			this.sequenceNumber = sequenceNumber;
			int hashValue = -1;
			hashValue += Long.hashCode(zcAccountId);
			hashValue += Integer.hashCode(sequenceNumber);
			hashcode = hashValue;
			}
		@Override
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
			if (!(object instanceof PlatformAITokenEntityKey))
				{
				return false;
				}
			PlatformAITokenEntityKey passedEntityKey = (PlatformAITokenEntityKey) object;
			// Both fields are primitives, so == compares values and no null handling is needed.
			if (this.zcAccountId != passedEntityKey.zcAccountId)
				{
				return false;
				}
			if (this.sequenceNumber != passedEntityKey.sequenceNumber)
				{
				return false;
				}
			return true;
			}
		@Override
		public int hashCode()
			{
			return this.hashcode;
			}
		@Override
		public String toString()
			{
			// Produces text like "[5,2]", with account id first and then sequence number.
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(zcAccountId);
			sb.append(comma);
			sb.append(sequenceNumber);
			sb.append(rightBrace);
			return sb.toString();
			}
		}
		/**
		 * Returns a new bean rather than this one, so the copy's parent data set and relation link
		 * are separate from the source's.
		 */
		@Override
	public Entity getCopy(EntityDataSet parentDataSet)
		{
		return new PlatformAI_Token(parentDataSet, this);
		}
	@Override
	public String getTableNameInDataBase()
		{
		return "PlatformAI_Token";
		}

	@Override
	public EntityDataSet getParentDataSet()
		{
		return this.parentDataSet;
		}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
		{
		this.parentDataSet = parentDataSet;
		}

	@Override
	public EntityKey getPrimaryKey()
		{
		// The boxed fields are passed through the varargs constructor, so a null key field here
		// throws NullPointerException while unboxing.
		Object pkValues[] =
			{
			zcAccountId,
			sequenceNumber
			};
		return new PlatformAITokenEntityKey(pkValues);
		}

	@Override
	public Row getRowWithPK()
		{
		// Holds only the two key columns; TOKEN_REFERENCE_ID is left unset, so this row identifies
		// the record and does not carry its data.
		Row row = new Row("PlatformAI_Token");
		row.set("ZC_ACCOUNT_ID",zcAccountId);
		row.set("SEQUENCE_NUMBER",sequenceNumber);
		return row;
		}

	@Override
	public Criteria getPrimaryKeyCriteria()
		{
		// Builds ZC_ACCOUNT_ID = value AND SEQUENCE_NUMBER = value, with operator 0 meaning
		// equality, the same code evaluate uses.
		Criteria pkCriteria = null;
		Predicate predicate[] = new Predicate[2];
		Column SPECIFIC_COLUMN = new Column("PlatformAI_Token", "ZC_ACCOUNT_ID");
		pkCriteria = new Criteria(SPECIFIC_COLUMN, zcAccountId, 0);
		SPECIFIC_COLUMN = new Column("PlatformAI_Token", "SEQUENCE_NUMBER");
		pkCriteria = pkCriteria.and(new Criteria(SPECIFIC_COLUMN, sequenceNumber, 0));
		return pkCriteria;
		}

	/**
	 * getPKColumnDetails hands out this same array, so a caller that modifies it changes what
	 * isPrimaryKey accepts.
	 */
	private static String[] pkColumns = { "ZC_ACCOUNT_ID","SEQUENCE_NUMBER" };

	public static String[] getPKColumnDetails()
		{
		return pkColumns;
		}

	/**
	 * Returns true when every given name is a key column, so a subset such as just
	 * "SEQUENCE_NUMBER" passes and an empty argument list also returns true.
	 */
	public static boolean isPrimaryKey(String... keys)
		{
		for (int i = 0; i < keys.length; i++)
			{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
				{
				return false;
				}
			}
		return true;
		}

	private Long zcAccountId;
	private Integer sequenceNumber;
	private Long tokenReferenceId;

	/**
	 * Parent PlatformAI_Integration bean set by updateRelations; it is neither serialized nor
	 * copied by the copy constructor.
	 */
	private PlatformAI_Integration zcAccountIdBean;


	/**
	 * Unknown column names return null, the same result as a known column whose value is null.
	 */
	@Override
	public Object get(String columnName)
		{
		if("ZC_ACCOUNT_ID".equals(columnName))
			{
			return this.getZcAccountId();
			}
		else if("SEQUENCE_NUMBER".equals(columnName))
			{
			return this.getSequenceNumber();
			}
		else if("TOKEN_REFERENCE_ID".equals(columnName))
			{
			return this.getTokenReferenceId();
			}
		return null;
		}

	public void setZcAccountId(Long zcAccountId)
		{
		this.zcAccountId=zcAccountId;
		}

	public Long getZcAccountId()
		{
		return this.zcAccountId;
		}

	public void setSequenceNumber(Integer sequenceNumber)
		{
		this.sequenceNumber=sequenceNumber;
		}

	public Integer getSequenceNumber()
		{
		return this.sequenceNumber;
		}

	public void setTokenReferenceId(Long tokenReferenceId)
		{
		this.tokenReferenceId=tokenReferenceId;
		}

	public Long getTokenReferenceId()
		{
		return this.tokenReferenceId;
		}

	public void setZcAccountIdBean(PlatformAI_Integration zcAccountIdBean)
		{
		this.zcAccountIdBean=zcAccountIdBean;
		}

	public PlatformAI_Integration getZcAccountIdBean()
		{
		return this.zcAccountIdBean;
		}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Predicate getPKPredicate(Long zcAccountId,Integer sequenceNumber )
		{
		// allPredicate is true only when both the account id and the sequence number predicates
		// match.
		return PredicateUtils.allPredicate(new Predicate[] {zcAccountIdEqual(zcAccountId),sequenceNumberEqual(sequenceNumber) });
		}


	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
		{
		// A null row is ignored and leaves the bean unchanged; a row from another table is
		// rejected before any field is written.
		if(row == null)
			{
			return;
			}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
			{
			throw new IllegalArgumentException("Tablenames do not match");
			}
			// The casts require the row to hold a Long, an Integer and a Long, and a missing
			// column sets the field to null.
			setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
			setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
			setTokenReferenceId((Long)row.get("TOKEN_REFERENCE_ID"));
		}

	@Override
	public void update( EntityRow row) throws SQLException
		{
		if ( row != null )
			{
			if (!row.getTableName().equals(this.getTableNameInDataBase()))
				{
				throw new IllegalArgumentException("Table names do not match");
				}
				// EntityRow positions 0, 1 and 2 map to ZC_ACCOUNT_ID, SEQUENCE_NUMBER and
				// TOKEN_REFERENCE_ID in that order; a partial row updates only the columns it has
				// and leaves the others as they were.
				if(row.allColumnValuesPresent())
					{
					// Optimization
					this.setZcAccountId((Long)row.get(0));
					this.setSequenceNumber((Integer)row.get(1));
					this.setTokenReferenceId((Long)row.get(2));
					}
				else
					{
						if(row.isColumnValuePresent(0))
							{
							this.setZcAccountId((Long)row.get(0));
							}
						if(row.isColumnValuePresent(1))
							{
							this.setSequenceNumber((Integer)row.get(1));
							}
						if(row.isColumnValuePresent(2))
							{
							this.setTokenReferenceId((Long)row.get(2));
							}
					}
			}
		}
	@Override
	public void updateRelations()
		{
		// With no account id, or no parent found, the existing zcAccountIdBean is left as it is
		// rather than cleared.
		PlatformAI_Integration platformaiTokenFkEntity = null;
		if(zcAccountId != null)
			{
			// If ZC_ACCOUNT_ID alone is the parent table's key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate.
			if(PlatformAI_Integration.isPrimaryKey(new String[] { "ZC_ACCOUNT_ID" }))
				{
				PlatformAI_Integration.PlatformAIIntegrationEntityKey key = new PlatformAI_Integration.PlatformAIIntegrationEntityKey(zcAccountId);
				platformaiTokenFkEntity = (PlatformAI_Integration)parentDataSet.getEntity("PlatformAI_Integration",key);
				}
			else
				{
				BeanPredicate platformaiTokenFkPredicate = PlatformAI_Integration.zcAccountIdEqual(zcAccountId);
				platformaiTokenFkEntity = (PlatformAI_Integration)parentDataSet.getEntity(platformaiTokenFkPredicate);
				}
			}
		if(platformaiTokenFkEntity != null)
			{
			this.setZcAccountIdBean(platformaiTokenFkEntity);
			// Records the parent-to-child link in the data set's relation index under the
			// foreign-key column name.
			parentDataSet.updateRelationIndex(platformaiTokenFkEntity,this,"ZC_ACCOUNT_ID");
			}
		}
	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. Range operators cast value to the column's type and in/not-in cast it
	 * to Collection, so a wrong type throws ClassCastException. An unknown column or operator
	 * returns false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
		{
		if("ZC_ACCOUNT_ID".equals(columnName))
			{
			switch(operator)
				{
				case 0 :
					return BeanPredicateUtil.equal(getZcAccountId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getZcAccountId(), value);
				case 7 :
					return BeanPredicateUtil.lessThan(getZcAccountId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long) value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(getZcAccountId(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getZcAccountId(), (Collection)value);
				}

			}
		else if("SEQUENCE_NUMBER".equals(columnName))
			{
			switch(operator)
				{
				case 0 :
					return BeanPredicateUtil.equal(getSequenceNumber(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getSequenceNumber(), value);
				case 7 :
					return BeanPredicateUtil.lessThan(getSequenceNumber(), (Integer) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(), (Integer) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getSequenceNumber(), (Integer) value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(), (Integer) value);
				case 8 :
					return BeanPredicateUtil.in(getSequenceNumber(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getSequenceNumber(), (Collection)value);
				}

			}
		else if("TOKEN_REFERENCE_ID".equals(columnName))
			{
			switch(operator)
				{
				case 0 :
					return BeanPredicateUtil.equal(getTokenReferenceId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getTokenReferenceId(), value);
				case 7 :
					return BeanPredicateUtil.lessThan(getTokenReferenceId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getTokenReferenceId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getTokenReferenceId(), (Long) value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getTokenReferenceId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(getTokenReferenceId(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getTokenReferenceId(), (Collection)value);
				}

			}
		return false;
		}

	/**
	 * Compares only the two key columns, treating null as equal to null, so beans that differ only
	 * in TOKEN_REFERENCE_ID are equal, which matches hashCode().
	 */
	@SuppressWarnings("null")
	@Override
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
		if (!(object instanceof PlatformAI_Token))
			{
			return false;
			}
		PlatformAI_Token passedPlatformAI_Token = (PlatformAI_Token) object;
		boolean isPassedZcAccountIdNull = passedPlatformAI_Token.getZcAccountId() == null;
		boolean isThisZcAccountIdNull   = this.zcAccountId == null;
		if(isPassedZcAccountIdNull ||  isThisZcAccountIdNull)
			{
			if(isPassedZcAccountIdNull !=  isThisZcAccountIdNull)
				{
				return false;
				}
			}
		else 			{
			if(! passedPlatformAI_Token.getZcAccountId().equals(this.zcAccountId))
				{
				return false;
				}
			}
		boolean isPassedSequenceNumberNull = passedPlatformAI_Token.getSequenceNumber() == null;
		boolean isThisSequenceNumberNull   = this.sequenceNumber == null;
		if(isPassedSequenceNumberNull ||  isThisSequenceNumberNull)
			{
			if(isPassedSequenceNumberNull !=  isThisSequenceNumberNull)
				{
				return false;
				}
			}
		else 			{
			if(! passedPlatformAI_Token.getSequenceNumber().equals(this.sequenceNumber))
				{
				return false;
				}
			}
		return true;
		}

	@Override
	public int hashCode()
		{
		// Starting from -1 and adding each non-null key's hash gives -1 for two null keys. Because
		// the sentinel is also -1, such a result is recomputed on each call, but it still yields
		// the same value.
		if(hashCode == -1)
			{
			if(zcAccountId != null)
				{
				hashCode += zcAccountId.hashCode();
				}
			if(sequenceNumber != null)
				{
				hashCode += sequenceNumber.hashCode();
				}
			}
		return hashCode;
		}

	@Override
	public String toString()
		{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(getZcAccountId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(getSequenceNumber());
		sb.append(comma);
		sb.append("TOKEN_REFERENCE_ID");
		sb.append(equal);
		sb.append(getTokenReferenceId());
		sb.append("}");
		return sb.toString();
		}

	/**
	 * Each field is written as a flag byte, 'p' for null or 's' followed by the value, in a fixed
	 * order that readExternal must follow. parentDataSet and zcAccountIdBean are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
		{
		if(zcAccountId == null)
			{
			out.writeByte( 'p' );
			}
		else
			{
			out.writeByte( 's' );
			out.writeLong(zcAccountId);
			}
		if(sequenceNumber == null)
			{
			out.writeByte( 'p' );
			}
		else
			{
			out.writeByte( 's' );
			out.writeInt(sequenceNumber);
			}
		if(tokenReferenceId == null)
			{
			out.writeByte( 'p' );
			}
		else
			{
			out.writeByte( 's' );
			out.writeLong(tokenReferenceId);
			}
		}

	@Override
	public void readExternal(ObjectInput in) throws java.io.IOException, ClassNotFoundException
		{

		// Any flag other than 'p' is read as a value being present. On 'p' the field is left
		// untouched, which is null in an instance built by the no-arg constructor that
		// deserialization uses.
		boolean isZcAccountIdPrimitive = in.readByte() == 'p' ;
		if(!isZcAccountIdPrimitive)
			{
			zcAccountId =  in.readLong();
			}
		boolean isSequenceNumberPrimitive = in.readByte() == 'p' ;
		if(!isSequenceNumberPrimitive)
			{
			sequenceNumber =  in.readInt();
			}
		boolean isTokenReferenceIdPrimitive = in.readByte() == 'p' ;
		if(!isTokenReferenceIdPrimitive)
			{
			tokenReferenceId =  in.readLong();
			}
		}
	/**
	 * Each factory wraps one column, one value and one operator code that evaluate understands;
	 * this one uses 0, equality.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
		{
		return new BeanPredicate("PlatformAI_Token", "ZC_ACCOUNT_ID", zcAccountId, 0);
		}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
		{
		return new BeanPredicate("PlatformAI_Token", "ZC_ACCOUNT_ID", zcAccountId, 4);
		}
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
		{
		return new BeanPredicate("PlatformAI_Token", "ZC_ACCOUNT_ID", zcAccountId, 5);
		}
	/**
	 * The in and not-in factories take a List, which evaluate reads back as a Collection for codes
	 * 8 and 9.
	 */
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
		{
		return new BeanPredicate("PlatformAI_Token", "ZC_ACCOUNT_ID", zcAccountId, 8);
		}
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
		{
		return new BeanPredicate("PlatformAI_Token", "ZC_ACCOUNT_ID", zcAccountId, 6);
		}
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
		{
		return new BeanPredicate("PlatformAI_Token", "ZC_ACCOUNT_ID", zcAccountId, 7);
		}
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
		{
		return new BeanPredicate("PlatformAI_Token", "ZC_ACCOUNT_ID", zcAccountId, 1);
		}
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
		{
		return new BeanPredicate("PlatformAI_Token", "ZC_ACCOUNT_ID", zcAccountId, 9);
		}

	/**
	 * Same operator codes as the ZC_ACCOUNT_ID factories, applied to SEQUENCE_NUMBER with Integer
	 * values.
	 */
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
		{
		return new BeanPredicate("PlatformAI_Token", "SEQUENCE_NUMBER", sequenceNumber, 0);
		}
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
		{
		return new BeanPredicate("PlatformAI_Token", "SEQUENCE_NUMBER", sequenceNumber, 4);
		}
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
		{
		return new BeanPredicate("PlatformAI_Token", "SEQUENCE_NUMBER", sequenceNumber, 5);
		}
	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
		{
		return new BeanPredicate("PlatformAI_Token", "SEQUENCE_NUMBER", sequenceNumber, 8);
		}
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
		{
		return new BeanPredicate("PlatformAI_Token", "SEQUENCE_NUMBER", sequenceNumber, 6);
		}
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
		{
		return new BeanPredicate("PlatformAI_Token", "SEQUENCE_NUMBER", sequenceNumber, 7);
		}
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
		{
		return new BeanPredicate("PlatformAI_Token", "SEQUENCE_NUMBER", sequenceNumber, 1);
		}
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
		{
		return new BeanPredicate("PlatformAI_Token", "SEQUENCE_NUMBER", sequenceNumber, 9);
		}

	/**
	 * Same operator codes again, for TOKEN_REFERENCE_ID with Long values.
	 */
	public static BeanPredicate tokenReferenceIdEqual(Long tokenReferenceId)
		{
		return new BeanPredicate("PlatformAI_Token", "TOKEN_REFERENCE_ID", tokenReferenceId, 0);
		}
	public static BeanPredicate tokenReferenceIdGreaterThanOrEqual(Long tokenReferenceId)
		{
		return new BeanPredicate("PlatformAI_Token", "TOKEN_REFERENCE_ID", tokenReferenceId, 4);
		}
	public static BeanPredicate tokenReferenceIdGreaterThan(Long tokenReferenceId)
		{
		return new BeanPredicate("PlatformAI_Token", "TOKEN_REFERENCE_ID", tokenReferenceId, 5);
		}
	public static BeanPredicate tokenReferenceIdIn(List<Long> tokenReferenceId)
		{
		return new BeanPredicate("PlatformAI_Token", "TOKEN_REFERENCE_ID", tokenReferenceId, 8);
		}
	public static BeanPredicate tokenReferenceIdLessThanOrEqual(Long tokenReferenceId)
		{
		return new BeanPredicate("PlatformAI_Token", "TOKEN_REFERENCE_ID", tokenReferenceId, 6);
		}
	public static BeanPredicate tokenReferenceIdLessThan(Long tokenReferenceId)
		{
		return new BeanPredicate("PlatformAI_Token", "TOKEN_REFERENCE_ID", tokenReferenceId, 7);
		}
	public static BeanPredicate tokenReferenceIdNotEqual(Long tokenReferenceId)
		{
		return new BeanPredicate("PlatformAI_Token", "TOKEN_REFERENCE_ID", tokenReferenceId, 1);
		}
	public static BeanPredicate tokenReferenceIdNotIn(List<Long> tokenReferenceId)
		{
		return new BeanPredicate("PlatformAI_Token", "TOKEN_REFERENCE_ID", tokenReferenceId, 9);
		}

/**
 * PlatformAI_Integration is the base table and PlatformAI_Token the referenced one, matched on
 * ZC_ACCOUNT_ID; joinType is passed to Join unchanged.
 */
public static Join getZcAccountIdJoin(int joinType)
	{
	String baseColumns[] =new String[]{"ZC_ACCOUNT_ID"};
	String refColumns[] = new String[] {"ZC_ACCOUNT_ID"};
	return new Join("PlatformAI_Integration", "PlatformAI_Token", baseColumns, refColumns, joinType);
	}

/**
 * Same column match with the tables swapped, so PlatformAI_Token becomes the base side of the
 * join.
 */
public static Join getReversedZcAccountIdJoin(int joinType)
	{
	String refColumns[] =new String[]{"ZC_ACCOUNT_ID"};
	String baseColumns[] = new String[] {"ZC_ACCOUNT_ID"};
	return new Join("PlatformAI_Token", "PlatformAI_Integration", baseColumns, refColumns, joinType);
	}
/**
 * A null or empty alias falls back to the plain table name; baseTableAlias applies to
 * PlatformAI_Integration and refTableAlias to PlatformAI_Token.
 */
public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
	String baseColumns[] =new String[]{"ZC_ACCOUNT_ID"};
	String refColumns[] = new String[] {"ZC_ACCOUNT_ID"};
	Table baseTable = null;
	Table refTable = null;
	if(baseTableAlias != null && (!baseTableAlias.isEmpty()))
		{
		baseTable = new Table("PlatformAI_Integration",baseTableAlias);
		}
	else
		{
		baseTable = new Table("PlatformAI_Integration");
		}
	if(refTableAlias != null && (!refTableAlias.isEmpty()))
		{
		refTable = new Table("PlatformAI_Token",refTableAlias);
		}
	else
		{
		refTable = new Table("PlatformAI_Token");
		}
	return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

/**
 * In the reversed form baseTableAlias applies to PlatformAI_Token and refTableAlias to
 * PlatformAI_Integration, with null or empty aliases again meaning no alias.
 */
public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
	String refColumns[] =new String[]{"ZC_ACCOUNT_ID"};
	String baseColumns[] = new String[] {"ZC_ACCOUNT_ID"};
	Table baseTable = null;
	Table refTable = null;
	if(refTableAlias != null && (!refTableAlias.isEmpty()))
		{
		refTable = new Table("PlatformAI_Integration",refTableAlias);
		}
	else
		{
		refTable = new Table("PlatformAI_Integration");
		}
	if(baseTableAlias != null && (!baseTableAlias.isEmpty()))
		{
		baseTable = new Table("PlatformAI_Token",baseTableAlias);
		}
	else
		{
		baseTable = new Table("PlatformAI_Token");
		}
	return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

}
