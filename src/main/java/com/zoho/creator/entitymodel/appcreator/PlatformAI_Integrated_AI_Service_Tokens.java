/*
 * Maps one row of the PlatformAI_Integrated_AI_Service_Tokens table to a bean keyed by the pair of
 * AI service id and sequence number, with a token reference id as the only non-key column. Values
 * arrive through update from a persistence Row or an EntityRow. After that, updateRelations looks
 * up the owning service bean in the parent EntityDataSet and records the link, so parentDataSet
 * must be set before it runs. Static factories build BeanPredicates and Joins, and evaluate tests
 * this bean against such predicates by column name and operator code. Identity (equals, hashCode
 * and the nested key class) uses only the two key columns, while writeExternal and readExternal
 * stream all three columns.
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

public class PlatformAI_Integrated_AI_Service_Tokens implements Entity,Externalizable
{
	static final long serialVersionUID = -1649589345L;

	/**
	 * Externalizable needs a public no-argument constructor, because deserialization creates the
	 * bean this way before calling readExternal. The bean has no parent dataset until
	 * setParentDataSet is called.
	 */
	public PlatformAI_Integrated_AI_Service_Tokens()
	{
		hashCode = -1;
	}

	public PlatformAI_Integrated_AI_Service_Tokens(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the three column values from source but not aiServiceIdBean, so the copy has no
	 * related service until updateRelations runs against the new dataset. Its hash cache starts
	 * fresh at -1.
	 */
	public PlatformAI_Integrated_AI_Service_Tokens(EntityDataSet parentDataSet, PlatformAI_Integrated_AI_Service_Tokens source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		aiServiceId = source.getAiServiceId();
		sequenceNumber = source.getSequenceNumber();
		tokenReferenceId = source.getTokenReferenceId();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new PlatformAI_Integrated_AI_Service_Tokens(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "PlatformAI_Integrated_AI_Service_Tokens";
	}
	/**
	 *This method will return the parent dataset containing this entity
	 */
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
		// The array is passed as the varargs argument itself, so the key's length check sees
		// exactly two entries. Both fields must be non-null, because the key constructor unboxes
		// them to long and int.
		return new PlatformAIIntegratedAIServiceTokensEntityKey(new Object[]{aiServiceId, sequenceNumber});
	}

	/**
	*This method will return a row holding the primary key values
	*/
	@Override
	public Row getRowWithPK()
	{
		// Only the two key columns are set, so the row can identify this record but carries no
		// TOKEN_REFERENCE_ID value.
		Row row = new Row("PlatformAI_Integrated_AI_Service_Tokens");
		row.set("AI_SERVICE_ID", (Object)this.aiServiceId);
		row.set("SEQUENCE_NUMBER", (Object)this.sequenceNumber);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria primaryKeyCriteria = null;
		Predicate[]pkPredicates = new Predicate[2];
		// Builds one criterion per key column, each comparing the column with this bean's value
		// under code 0, and ANDs them so that only the row matching both parts of the key is
		// selected.
		Column AI_SERVICE_IDColumn = new Column("PlatformAI_Integrated_AI_Service_Tokens", "AI_SERVICE_ID");
		primaryKeyCriteria = new Criteria(AI_SERVICE_IDColumn, (Object)this.aiServiceId, 0);
		Column SEQUENCE_NUMBERColumn = new Column("PlatformAI_Integrated_AI_Service_Tokens", "SEQUENCE_NUMBER");
		primaryKeyCriteria = primaryKeyCriteria.and(new Criteria(SEQUENCE_NUMBERColumn, (Object)this.sequenceNumber, 0));
		return primaryKeyCriteria;
	}

	// Primary key Related variables
	private static String[] pkColumns = new String[]{"AI_SERVICE_ID", "SEQUENCE_NUMBER"};

	// Column Related variables
	private Long aiServiceId;
	/**
	 * Second part of the composite key. With aiServiceId it identifies the row, and several rows
	 * may share one aiServiceId and differ only here.
	 */
	private Integer sequenceNumber;
	/**
	 * The only column outside the key. equals and hashCode ignore it, so two beans that differ
	 * only here compare equal.
	 */
	private Long tokenReferenceId;

	// Forward relationship
	private PlatformAI_Integrated_AI_Service aiServiceIdBean;

	/**
	 * Cached hash. The value -1 means it has not been computed yet, and it is also the starting
	 * value the key hashes are added to.
	 */
	private int hashCode = -1;

	/**
	 * Dataset this bean lives in. updateRelations reads it to find the related service entity and
	 * to register the relation index.
	 */
	private EntityDataSet parentDataSet;

	/**
	*This method will return the primarykey column names of PlatformAIIntegratedAIServiceTokens
	*/
	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array, not a copy, so writing into it changes what
		// isPrimaryKey checks for every caller.
		return pkColumns;
	}

	/**
	*This method will return true if each of the passed column is part of the primary key else it will be false
	*/
	public static boolean isPrimaryKey(String... columns)
	{
		// Every given name must be in pkColumns. For example, isPrimaryKey("AI_SERVICE_ID",
		// "TOKEN_REFERENCE_ID") returns false on the second name. A call with no names skips the
		// loop and returns true.
		for (int i = 0; i < columns.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, columns[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	*This method will return the value for the passed column
	*/
	@Override
	public Object get(String colName)
	{
		if ("AI_SERVICE_ID".equals(colName))
		{
			return getAiServiceId();
		}

		else if ("SEQUENCE_NUMBER".equals(colName))
		{
			return getSequenceNumber();
		}

		else if ("TOKEN_REFERENCE_ID".equals(colName))
		{
			return getTokenReferenceId();
		}

		// An unknown column name returns null, which looks the same as a known column whose value
		// is null.
		return null;
	}

	public void setAiServiceId(Long aiServiceId)
	{
		this.aiServiceId = aiServiceId;
	}		
	/**This method will return the ai service Id
	 * @return Long
	 */
	public Long getAiServiceId()
	{
		return this.aiServiceId;
	}		

	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}		
	/**This method will return the sequence number
	 * @return Integer
	 */
	public Integer getSequenceNumber()
	{
		return this.sequenceNumber;
	}		

	public void setTokenReferenceId(Long tokenReferenceId)
	{
		this.tokenReferenceId = tokenReferenceId;
	}		
	/**This method will return the token reference id
	 * @return Long
	 */
	public Long getTokenReferenceId()
	{
		return this.tokenReferenceId;
	}		

	public void setAiServiceIdBean(PlatformAI_Integrated_AI_Service aiServiceIdBean)
	{
		this.aiServiceIdBean = aiServiceIdBean;
	}

	public PlatformAI_Integrated_AI_Service getAiServiceIdBean()
	{
		return aiServiceIdBean;
	}


	/**
	*This method will return Predicate with primary key columns of PlatformAIIntegratedAIServiceTokens 
	**/
	public static Predicate getPKPredicate(Long aiServiceId,Integer sequenceNumber)
	{
		// Combines both equality predicates with AND, so the result matches only a bean whose id
		// and sequence number are both equal to the given values.
		return PredicateUtils.allPredicate(new Predicate[]{aiServiceIdEqual(aiServiceId), sequenceNumberEqual(sequenceNumber)});
	}

	/**
	*This method used to update the column values of this current bean with the column values in the row
	**/
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the bean unchanged. A row from another table throws
		// before any field is written.
		if(row == null)
		{
			return;
		}

		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// The casts require the row to hold Long, Integer and Long objects. A value of another
		// type throws ClassCastException, and any setter already run keeps its new value.
		setAiServiceId((Long)row.get("AI_SERVICE_ID"));
		setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		setTokenReferenceId((Long)row.get("TOKEN_REFERENCE_ID"));
	}

	/**
	*This method used to update the column values of this current bean with the column values in the row
	**/
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}

		// The same guards as update(Row), except that the name is read from
		// EntityRow.getTableName.
		if (!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// Positions 0, 1 and 2 stand for AI_SERVICE_ID, SEQUENCE_NUMBER and TOKEN_REFERENCE_ID, in
		// the order the columns are declared. When every value is present, all three are copied at
		// once.
		if (row.allColumnValuesPresent())
		{
			setAiServiceId((Long)row.get(0));
			setSequenceNumber((Integer)row.get(1));
			setTokenReferenceId((Long)row.get(2));
		}
		else
		{
			// In a partial row, only the columns whose values are present are overwritten. A
			// column with no value keeps its old value and is not set to null.
			if(row.isColumnValuePresent(0))
			{
				setAiServiceId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setSequenceNumber((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setTokenReferenceId((Long)row.get(2));
			}
		}
	}

	/**
	*This method used to update the relation vairables of this current bean
	**/
	@Override
	public void updateRelations()
	{
		PlatformAI_Integrated_AI_Service platformaiIntegratedAiServiceTokensFkEntity = null;

		// A bean without an aiServiceId gets no relation, and whatever aiServiceIdBean it already
		// holds is kept.
		if(this.aiServiceId != null)
		{
			// If AI_SERVICE_ID is part of the service table's key, the service is fetched directly
			// by an entity key. Otherwise the dataset is searched with an equality predicate on
			// that column.
			if(PlatformAI_Integrated_AI_Service.isPrimaryKey("AI_SERVICE_ID"))
			{
				PlatformAI_Integrated_AI_Service.PlatformAIIntegratedAIServiceEntityKey key = new PlatformAI_Integrated_AI_Service.PlatformAIIntegratedAIServiceEntityKey(this.aiServiceId);
				platformaiIntegratedAiServiceTokensFkEntity = (PlatformAI_Integrated_AI_Service)parentDataSet.getEntity("PlatformAI_Integrated_AI_Service", key);
			}
			else
			{
				BeanPredicate platformaiIntegratedAiServiceTokensFkPredicate = PlatformAI_Integrated_AI_Service.aiServiceIdEqual(this.aiServiceId);
				platformaiIntegratedAiServiceTokensFkEntity = (PlatformAI_Integrated_AI_Service)parentDataSet.getEntity(platformaiIntegratedAiServiceTokensFkPredicate);
			}
		}
		// The link is recorded on both sides only when a service was found. If the lookup fails,
		// aiServiceIdBean and the relation index stay as they were.
		if(platformaiIntegratedAiServiceTokensFkEntity != null)
		{
			setAiServiceIdBean(platformaiIntegratedAiServiceTokensFkEntity);
			parentDataSet.updateRelationIndex(platformaiIntegratedAiServiceTokensFkEntity, this, "AI_SERVICE_ID");
		}
	}

	/**
	*This method used to evaluate the Predicate
	*Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
	*6 less or equal, 7 less than, 8 in, 9 not in
	**/
	@Override
	public boolean evaluate(String columnName, Object key, int operator)
	{
		// Each column branch handles codes 0, 1 and 4 to 9. Any other code, or an unknown column
		// name, falls through to the final return false.
		if("AI_SERVICE_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				return BeanPredicateUtil.equal((Object)this.getAiServiceId(), key);

				case 1:
				return BeanPredicateUtil.notEqual((Object)this.getAiServiceId(), key);

				case 4:
				// The range codes 4 to 7 cast key to this column's boxed type. Passing, for
				// example, an Integer for AI_SERVICE_ID throws ClassCastException instead of
				// returning false.
				return BeanPredicateUtil.greaterThanOrEqual((Long)this.getAiServiceId(), (Long)key);

				case 5:
				return BeanPredicateUtil.greaterThan((Long)this.getAiServiceId(), (Long)key);

				case 6:
				return BeanPredicateUtil.lessThanOrEqual((Long)this.getAiServiceId(), (Long)key);

				case 7:
				return BeanPredicateUtil.lessThan((Long)this.getAiServiceId(), (Long)key);

				case 8:
				// Codes 8 and 9 expect key to be a Collection, as built by the aiServiceIdIn and
				// aiServiceIdNotIn factories from a List.
				return BeanPredicateUtil.in((Object)this.getAiServiceId(), (Collection)key);

				case 9:
				return BeanPredicateUtil.notIn((Object)this.getAiServiceId(), (Collection)key);

			}
		}
		else if("SEQUENCE_NUMBER".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				return BeanPredicateUtil.equal((Object)this.getSequenceNumber(), key);

				case 1:
				return BeanPredicateUtil.notEqual((Object)this.getSequenceNumber(), key);

				case 4:
				// SEQUENCE_NUMBER is an Integer, so here range comparisons need an Integer key,
				// not a Long.
				return BeanPredicateUtil.greaterThanOrEqual((Integer)this.getSequenceNumber(), (Integer)key);

				case 5:
				return BeanPredicateUtil.greaterThan((Integer)this.getSequenceNumber(), (Integer)key);

				case 6:
				return BeanPredicateUtil.lessThanOrEqual((Integer)this.getSequenceNumber(), (Integer)key);

				case 7:
				return BeanPredicateUtil.lessThan((Integer)this.getSequenceNumber(), (Integer)key);

				case 8:
				return BeanPredicateUtil.in((Object)this.getSequenceNumber(), (Collection)key);

				case 9:
				return BeanPredicateUtil.notIn((Object)this.getSequenceNumber(), (Collection)key);

			}
		}
		else if("TOKEN_REFERENCE_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				return BeanPredicateUtil.equal((Object)this.getTokenReferenceId(), key);

				case 1:
				return BeanPredicateUtil.notEqual((Object)this.getTokenReferenceId(), key);

				case 4:
				// TOKEN_REFERENCE_ID can be filtered and compared like the key columns, even
				// though equals ignores it.
				return BeanPredicateUtil.greaterThanOrEqual((Long)this.getTokenReferenceId(), (Long)key);

				case 5:
				return BeanPredicateUtil.greaterThan((Long)this.getTokenReferenceId(), (Long)key);

				case 6:
				return BeanPredicateUtil.lessThanOrEqual((Long)this.getTokenReferenceId(), (Long)key);

				case 7:
				return BeanPredicateUtil.lessThan((Long)this.getTokenReferenceId(), (Long)key);

				case 8:
				return BeanPredicateUtil.in((Object)this.getTokenReferenceId(), (Collection)key);

				case 9:
				return BeanPredicateUtil.notIn((Object)this.getTokenReferenceId(), (Collection)key);

			}
		}

		return false;
	}

	@Override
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
		if(!(object instanceof PlatformAI_Integrated_AI_Service_Tokens))
		{
			return false;
		}
		PlatformAI_Integrated_AI_Service_Tokens passedPlatformAI_Integrated_AI_Service_Tokens = (PlatformAI_Integrated_AI_Service_Tokens)object;

		// Two null ids count as equal, and a null id never equals a non-null one. The same rule is
		// applied to sequenceNumber below.
		boolean isPassedAiServiceIdNull = (passedPlatformAI_Integrated_AI_Service_Tokens.getAiServiceId() == null);
		boolean isThisAiServiceIdNull = (aiServiceId == null);
		if(isPassedAiServiceIdNull || isThisAiServiceIdNull)
		{
			if(isPassedAiServiceIdNull != isThisAiServiceIdNull)
			{
				return false;
			}
		}
		else if(!passedPlatformAI_Integrated_AI_Service_Tokens.getAiServiceId().equals(aiServiceId))
		{
			return false;
		}

		boolean isPassedSequenceNumberNull = (passedPlatformAI_Integrated_AI_Service_Tokens.getSequenceNumber() == null);
		boolean isThisSequenceNumberNull = (sequenceNumber == null);
		if(isPassedSequenceNumberNull || isThisSequenceNumberNull)
		{
			if(isPassedSequenceNumberNull != isThisSequenceNumberNull)
			{
				return false;
			}
		}
		else if(!passedPlatformAI_Integrated_AI_Service_Tokens.getSequenceNumber().equals(sequenceNumber))
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		// The hash is built as -1 plus the hash of each non-null key column. For example,
		// aiServiceId 5 and sequenceNumber 2 give -1 + 5 + 2 = 6. Once the sum differs from -1 it
		// is kept and returned on later calls without being recomputed.
		if (hashCode == -1)
		{
			if(aiServiceId != null)
			{
				hashCode += aiServiceId.hashCode();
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
		String equalKey = "=";
		String comma = ",";
		// Produces text such as
		// PlatformAI_Integrated_AI_Service_Tokens={AI_SERVICE_ID=5,SEQUENCE_NUMBER=2,TOKEN_REFERENCE_ID=null}.
		// A null value prints as null.
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equalKey);
		sb.append("{");
		sb.append("AI_SERVICE_ID");
		sb.append(equalKey);
		sb.append(getAiServiceId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equalKey);
		sb.append(getSequenceNumber());
		sb.append(comma);
		sb.append("TOKEN_REFERENCE_ID");
		sb.append(equalKey);
		sb.append(getTokenReferenceId());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each column is written as one marker byte: 'p' for null, or 's' followed by the value.
		// For example, id 7, a null sequence and token 9 take 1+8, 1 and 1+8 bytes, which is 19
		// bytes in all.
		if (this.aiServiceId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)this.aiServiceId);
		}
		if (this.sequenceNumber == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt((int)this.sequenceNumber);
		}
		if (this.tokenReferenceId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)this.tokenReferenceId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Reads the columns in the same order writeExternal wrote them, and any marker other than
		// 'p' means a value follows. If the two orders differ, the stream goes out of step. A null
		// marker leaves the field at its current value.
		if (in.readByte() != 'p')
		{
			this.aiServiceId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.sequenceNumber = in.readInt();
		}
		if (in.readByte() != 'p')
		{
			this.tokenReferenceId = in.readLong();
		}
	}


	/**
	 * Each factory binds a table name, a column name, a value and one of the operator codes that
	 * evaluate understands. The In and NotIn variants pass a List, which evaluate later treats as
	 * a Collection.
	 */
	public static BeanPredicate aiServiceIdEqual(Long aiServiceId)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "AI_SERVICE_ID", (Object)aiServiceId, 0);
	}

	public static BeanPredicate aiServiceIdGreaterThanOrEqual(Long aiServiceId)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "AI_SERVICE_ID", (Object)aiServiceId, 4);
	}

	public static BeanPredicate aiServiceIdGreaterThan(Long aiServiceId)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "AI_SERVICE_ID", (Object)aiServiceId, 5);
	}

	public static BeanPredicate aiServiceIdIn(List<Long> aiServiceId)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "AI_SERVICE_ID", (Object)aiServiceId, 8);
	}

	public static BeanPredicate aiServiceIdLessThanOrEqual(Long aiServiceId)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "AI_SERVICE_ID", (Object)aiServiceId, 6);
	}

	public static BeanPredicate aiServiceIdLessThan(Long aiServiceId)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "AI_SERVICE_ID", (Object)aiServiceId, 7);
	}

	public static BeanPredicate aiServiceIdNotEqual(Long aiServiceId)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "AI_SERVICE_ID", (Object)aiServiceId, 1);
	}

	public static BeanPredicate aiServiceIdNotIn(List<Long> aiServiceId)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "AI_SERVICE_ID", (Object)aiServiceId, 9);
	}

	/**
	 * These sequence number factories take Integer values, which matches the Integer casts in
	 * evaluate's SEQUENCE_NUMBER branch.
	 */
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "SEQUENCE_NUMBER", (Object)sequenceNumber, 0);
	}

	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "SEQUENCE_NUMBER", (Object)sequenceNumber, 4);
	}

	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "SEQUENCE_NUMBER", (Object)sequenceNumber, 5);
	}

	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "SEQUENCE_NUMBER", (Object)sequenceNumber, 8);
	}

	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "SEQUENCE_NUMBER", (Object)sequenceNumber, 6);
	}

	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "SEQUENCE_NUMBER", (Object)sequenceNumber, 7);
	}

	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "SEQUENCE_NUMBER", (Object)sequenceNumber, 1);
	}

	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "SEQUENCE_NUMBER", (Object)sequenceNumber, 9);
	}

	/**
	 * Predicates on the non-key column. They still match through evaluate, but they never affect
	 * equality or hashing.
	 */
	public static BeanPredicate tokenReferenceIdEqual(Long tokenReferenceId)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "TOKEN_REFERENCE_ID", (Object)tokenReferenceId, 0);
	}

	public static BeanPredicate tokenReferenceIdGreaterThanOrEqual(Long tokenReferenceId)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "TOKEN_REFERENCE_ID", (Object)tokenReferenceId, 4);
	}

	public static BeanPredicate tokenReferenceIdGreaterThan(Long tokenReferenceId)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "TOKEN_REFERENCE_ID", (Object)tokenReferenceId, 5);
	}

	public static BeanPredicate tokenReferenceIdIn(List<Long> tokenReferenceId)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "TOKEN_REFERENCE_ID", (Object)tokenReferenceId, 8);
	}

	public static BeanPredicate tokenReferenceIdLessThanOrEqual(Long tokenReferenceId)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "TOKEN_REFERENCE_ID", (Object)tokenReferenceId, 6);
	}

	public static BeanPredicate tokenReferenceIdLessThan(Long tokenReferenceId)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "TOKEN_REFERENCE_ID", (Object)tokenReferenceId, 7);
	}

	public static BeanPredicate tokenReferenceIdNotEqual(Long tokenReferenceId)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "TOKEN_REFERENCE_ID", (Object)tokenReferenceId, 1);
	}

	public static BeanPredicate tokenReferenceIdNotIn(List<Long> tokenReferenceId)
	{
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens", "TOKEN_REFERENCE_ID", (Object)tokenReferenceId, 9);
	}

	public static Join getAiServiceIdJoin(int joinType)
	{
		// The service table is the base table and the tokens table is the referred table, and both
		// sides are matched on AI_SERVICE_ID.
		String[] baseCols = new String[]{"AI_SERVICE_ID"};
		String[] referredCols = new String[]{"AI_SERVICE_ID"};
		return new Join("PlatformAI_Integrated_AI_Service", "PlatformAI_Integrated_AI_Service_Tokens", baseCols, referredCols, joinType);
	}

	public static Join getReversedAiServiceIdJoin(int joinType)
	{
		String[] baseCols = new String[]{"AI_SERVICE_ID"};
		String[] referredCols = new String[]{"AI_SERVICE_ID"};
		// Swaps the two tables, so the tokens table becomes the base. The column arrays swap too,
		// but both hold the same name, so the ON condition does not change.
		return new Join("PlatformAI_Integrated_AI_Service_Tokens", "PlatformAI_Integrated_AI_Service", referredCols, baseCols, joinType);
	}

	public static Join getAiServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseCols = new String[]{"AI_SERVICE_ID"};
		String[] referredCols = new String[]{"AI_SERVICE_ID"};
		// A null or empty alias falls back to the plain table name, so callers may pass null for
		// either alias.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("PlatformAI_Integrated_AI_Service", baseTableAlias) : new Table("PlatformAI_Integrated_AI_Service");
		Table referredTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("PlatformAI_Integrated_AI_Service_Tokens", refTableAlias) : new Table("PlatformAI_Integrated_AI_Service_Tokens");
		return new Join(baseTable, referredTable, baseCols, referredCols, joinType);
	}

	public static Join getReversedAiServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseCols = new String[]{"AI_SERVICE_ID"};
		String[] referredCols = new String[]{"AI_SERVICE_ID"};
		// The table roles are reversed here as well: baseTableAlias names the tokens table and
		// refTableAlias names the service table.
		Table referredTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("PlatformAI_Integrated_AI_Service", refTableAlias) : new Table("PlatformAI_Integrated_AI_Service");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("PlatformAI_Integrated_AI_Service_Tokens", baseTableAlias) : new Table("PlatformAI_Integrated_AI_Service_Tokens");
		return new Join(baseTable, referredTable, referredCols, baseCols, joinType);
	}

	/**
	 * Immutable key with primitive fields and a hash computed once, used to look up this entity in
	 * a dataset by its two-column primary key.
	 */
	public static class PlatformAIIntegratedAIServiceTokensEntityKey implements EntityKey
	{
		private final long aiServiceId ;
		private final int sequenceNumber ;
		private final int hashcode;

		protected PlatformAIIntegratedAIServiceTokensEntityKey(Object... pkColArray)
		{
			// The array must hold exactly two entries, a Long and then an Integer. A null entry
			// fails when it is unboxed to a primitive.
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			this.aiServiceId = (Long)pkColArray[0];
			this.sequenceNumber = (Integer)pkColArray[1];
			// Uses the same formula as the bean's hashCode, -1 plus the long and int hashes, so
			// for non-null keys a bean and its key hash to the same value.
			int tempHashCode = -1;
			tempHashCode += Long.hashCode(this.aiServiceId);
			tempHashCode += Integer.hashCode(this.sequenceNumber);
			this.hashcode = tempHashCode;
		}

		public PlatformAIIntegratedAIServiceTokensEntityKey(long aiServiceId,int sequenceNumber)
		{
			this.aiServiceId = aiServiceId;
			this.sequenceNumber = sequenceNumber;
			int tempHashCode = -1;
			tempHashCode += Long.hashCode(this.aiServiceId);
			tempHashCode += Integer.hashCode(this.sequenceNumber);
			this.hashcode = tempHashCode;
		}

		@Override
		public boolean equals(Object object)
		{
			if(object == null)
			{
				return false;			}

			if(this == object)
			{
				return true;			}

			if(!(object instanceof PlatformAIIntegratedAIServiceTokensEntityKey))
			{
				return false;
			}

			PlatformAIIntegratedAIServiceTokensEntityKey passedEntityKey = (PlatformAIIntegratedAIServiceTokensEntityKey)object;
			// Compares the primitive values directly. Both parts must match, and the order of the
			// checks does not change the result.
			if(this.aiServiceId != passedEntityKey.aiServiceId)
			{
				return false; 
			}
			if(this.sequenceNumber != passedEntityKey.sequenceNumber)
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
			// Formats the key as [aiServiceId,sequenceNumber]; for example, a key of 5 and 2
			// prints as [5,2].
			StringBuilder sb = new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			sb.append(leftBrace);
			sb.append(this.aiServiceId);
			sb.append(comma);
			sb.append(this.sequenceNumber);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
}
