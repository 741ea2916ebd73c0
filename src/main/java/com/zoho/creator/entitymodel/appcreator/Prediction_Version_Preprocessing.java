/*
 * Maps one row of the Prediction_Version_Preprocessing table to a bean whose three-column
 * composite key (model version id, field sequence number, data tag value) drives equality,
 * hashing, key objects, and row and criteria building. Values come in through update, either by
 * column name from a persistence Row or by position from an EntityRow, and go out through get,
 * writeExternal and toString. updateRelations uses the shared parent EntityDataSet to find the
 * referenced Zia_Model_Version bean and record the link in that set's relation index, so the
 * parent set must be attached first. Static factories build BeanPredicate filters whose operator
 * codes match the cases evaluate handles, plus Join objects between the two tables.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Prediction_Version_Preprocessing implements Entity, Externalizable
{
	/**
	 * Version marker checked when instances are restored through Java serialization; the byte
	 * layout itself comes from writeExternal and readExternal.
	 */
	static final long serialVersionUID = -1727919501L;
	/**
	 * Cached hash, where -1 means not yet computed; every constructor resets it so a new or copied
	 * bean hashes from scratch.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set used by updateRelations for lookups; readExternal does not restore it, so a
	 * deserialized bean needs setParentDataSet before relations are resolved.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-arg constructor required by Externalizable; readExternal fills the fields
	 * afterwards, and the parent data set stays null.
	 */
	public Prediction_Version_Preprocessing()
	{
		hashCode = -1;
	}
	public Prediction_Version_Preprocessing(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the four column values into a bean bound to a different data set; the resolved
	 * Zia_Model_Version bean is not copied, so updateRelations must be called again on the copy.
	 */
	public Prediction_Version_Preprocessing(EntityDataSet parentDataSet, Prediction_Version_Preprocessing entity) //NO I18N
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.ziaModelVersionId = entity.getZiaModelVersionId();
		this.fieldSequenceNumber = entity.getFieldSequenceNumber();
		this.dataTagValue = entity.getDataTagValue();
		this.dataTagId = entity.getDataTagId();
	}

	/**
	 * Immutable composite key whose hash is computed once in the constructor; equal keys need the
	 * same long, the same int and equal strings.
	 */
	public static class PredictionVersionPreprocessingEntityKey implements Entity.EntityKey
	{
		private final long ziaModelVersionId;
		private final int fieldSequenceNumber;
		private final String dataTagValue;
		private final int hashcode;

		/**
		 * Takes the key values in pkColumns order (Long, Integer, String), as getPrimaryKey passes
		 * them; a wrong count throws, a wrong type throws ClassCastException, and a null Long or
		 * Integer throws NullPointerException when unboxed.
		 */
		protected PredictionVersionPreprocessingEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 3)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.ziaModelVersionId = (Long)pkColArray[0];
			this.fieldSequenceNumber = (Integer)pkColArray[1];
			this.dataTagValue = (String)pkColArray[2];
			// Hash is -1 plus the three component hashes, the same sum the bean's own hashCode
			// gives when all key fields are set; e.g. 5, 2, "a" gives -1+5+2+97 = 103 in both.
			int hashValue=-1;
			hashValue+=Long.hashCode(ziaModelVersionId);
			hashValue+=Integer.hashCode(fieldSequenceNumber);
			// A null dataTagValue throws NullPointerException here, so a key with a null tag
			// cannot be built.
			hashValue+=dataTagValue.hashCode();
			hashcode=hashValue;
		}

		/**
		 * Same hash rule as the varargs constructor, but with primitives so only dataTagValue can
		 * be null, and a null one throws when hashed.
		 */
		public PredictionVersionPreprocessingEntityKey(long ziaModelVersionId, int fieldSequenceNumber, String dataTagValue)
		{
			this.ziaModelVersionId = ziaModelVersionId;
			this.fieldSequenceNumber = fieldSequenceNumber;
			this.dataTagValue = dataTagValue;
			int hashValue=-1;
			hashValue+=Long.hashCode(ziaModelVersionId);
			hashValue+=Integer.hashCode(fieldSequenceNumber);
			hashValue+=dataTagValue.hashCode();
			hashcode=hashValue;
		}

		/**
		 * Compares the three key parts directly; the stored hash is not compared.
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
			if(!(object instanceof PredictionVersionPreprocessingEntityKey))
			{
				return false;
			}
			PredictionVersionPreprocessingEntityKey passedEntityKey = (PredictionVersionPreprocessingEntityKey)object;
			if(this.ziaModelVersionId != passedEntityKey.ziaModelVersionId)
			{
				return false;
			}
			if(this.fieldSequenceNumber != passedEntityKey.fieldSequenceNumber)
			{
				return false;
			}
			if(!Objects.equals(this.dataTagValue,passedEntityKey.dataTagValue))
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

		/**
		 * Renders the key as [id,sequence,tag]; e.g. 5, 2, "a" prints [5,2,a].
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[", rightBrace="]", comma=","; //NO I18N
			sb.append(leftBrace); 
			sb.append(this.ziaModelVersionId); 
			sb.append(comma); 
			sb.append(this.fieldSequenceNumber); 
			sb.append(comma); 
			sb.append(this.dataTagValue); 
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	/**
	 * The copy is bound to the given data set; see the copy constructor for what is carried over.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Prediction_Version_Preprocessing(parentDataSet, this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "Prediction_Version_Preprocessing"; //NO I18N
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
	/**
	 * Boxes the current key fields into the varargs key constructor, so all three must be non-null
	 * here or unboxing and hashing throw NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[] {this.ziaModelVersionId, this.fieldSequenceNumber, this.dataTagValue};
		return new PredictionVersionPreprocessingEntityKey(pkValues);
	}

	/**
	 * Builds a Row holding only the three key columns; DATA_TAG_ID is left unset, so the row
	 * identifies the record but does not carry its data.
	 */
	@Override
	public Row getRowWithPK()
    {
       Row row = new Row("Prediction_Version_Preprocessing"); //NO I18N
		row.set("ZIA_MODEL_VERSION_ID", this.ziaModelVersionId);
		row.set("FIELD_SEQUENCE_NUMBER", this.fieldSequenceNumber);
		row.set("DATA_TAG_VALUE", this.dataTagValue);
      return row;
    }

    /**
     * ANDs one criterion per key column, each using comparator 0 against the bean's current value,
     * so the result targets exactly the row matching this bean's key.
     */
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
       Criteria pkCriteria =  null;
      	Predicate[] pkPredicates = new Predicate[3];
		Column ZIA_MODEL_VERSION_IDColumn = new Column("Prediction_Version_Preprocessing", "ZIA_MODEL_VERSION_ID");
		pkCriteria = new Criteria(ZIA_MODEL_VERSION_IDColumn,this.ziaModelVersionId,0);
		Column FIELD_SEQUENCE_NUMBERColumn = new Column("Prediction_Version_Preprocessing", "FIELD_SEQUENCE_NUMBER");
		pkCriteria = pkCriteria.and(new Criteria(FIELD_SEQUENCE_NUMBERColumn,this.fieldSequenceNumber,0));
		Column DATA_TAG_VALUEColumn = new Column("Prediction_Version_Preprocessing", "DATA_TAG_VALUE");
		pkCriteria = pkCriteria.and(new Criteria(DATA_TAG_VALUEColumn,this.dataTagValue,0));

      return pkCriteria;
    }

	/**
	 * Key column names in the same order as the key constructor's arguments and getPrimaryKey's
	 * values; isPrimaryKey also reads this array.
	 */
	private static String[] pkColumns = {"ZIA_MODEL_VERSION_ID", "FIELD_SEQUENCE_NUMBER", "DATA_TAG_VALUE"}; //NO I18N

	/**
	 * Boxed so an unset column stays null; equals, hashCode and writeExternal each handle null per
	 * field.
	 */
	private Long ziaModelVersionId;
	private Integer fieldSequenceNumber;
	private String dataTagValue;
	/**
	 * Ordinary data column that is not part of the key, so equals and hashCode ignore it.
	 */
	private Integer dataTagId;
	/**
	 * Referenced Zia_Model_Version bean, filled only by updateRelations when the lookup finds a
	 * match.
	 */
	private Zia_Model_Version ziaModelVersionIdBean;

	/**
	 * Returns the shared static array itself, not a copy, which isPrimaryKey also reads.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True only if every name given is a key column; no names gives true, and
	 * ("ZIA_MODEL_VERSION_ID", "DATA_TAG_ID") gives false at the second name.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Reads a column value by its table column name; an unknown name and a column holding null
	 * both return null, so callers cannot tell them apart.
	 */
	public Object get(String columnName)
	{
		if("ZIA_MODEL_VERSION_ID".equals(columnName)) //NO I18N
		{
			return getZiaModelVersionId();
		}
		else if("FIELD_SEQUENCE_NUMBER".equals(columnName)) //NO I18N
		{
			return getFieldSequenceNumber();
		}
		else if("DATA_TAG_VALUE".equals(columnName)) //NO I18N
		{
			return getDataTagValue();
		}
		else if("DATA_TAG_ID".equals(columnName)) //NO I18N
		{
			return getDataTagId();
		}
		return null;
	}


	public void setZiaModelVersionId(Long ziaModelVersionId)
	{
		this.ziaModelVersionId = ziaModelVersionId;
	}
	public Long getZiaModelVersionId()
	{
		return this.ziaModelVersionId;
	}
	public void setFieldSequenceNumber(Integer fieldSequenceNumber)
	{
		this.fieldSequenceNumber = fieldSequenceNumber;
	}
	public Integer getFieldSequenceNumber()
	{
		return this.fieldSequenceNumber;
	}
	public void setDataTagValue(String dataTagValue)
	{
		this.dataTagValue = dataTagValue;
	}
	public String getDataTagValue()
	{
		return this.dataTagValue;
	}
	public void setDataTagId(Integer dataTagId)
	{
		this.dataTagId = dataTagId;
	}
	public Integer getDataTagId()
	{
		return this.dataTagId;
	}


	public void setZiaModelVersionIdBean( Zia_Model_Version ziaModelVersionIdBean)
	{
		this.ziaModelVersionIdBean = ziaModelVersionIdBean;
	}

	public Zia_Model_Version getZiaModelVersionIdBean()
	{
		return this.ziaModelVersionIdBean;
	}

	/**
	 * Combines the three key equality predicates with allPredicate, so a bean matches only when
	 * all three key values equal the ones given.
	 */
	public static Predicate getPKPredicate(Long ziaModelVersionId, Integer fieldSequenceNumber, String dataTagValue)
	{
		return PredicateUtils.allPredicate( new Predicate[] { ziaModelVersionIdEqual(ziaModelVersionId ),
															fieldSequenceNumberEqual(fieldSequenceNumber ),
															dataTagValueEqual(dataTagValue ) } );
	}


	/**
	 * A null row is ignored; a row from another table throws before any field changes; each column
	 * is cast to its field type, so a value of another type throws ClassCastException after
	 * earlier fields have already been set.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
      if( !row.getOriginalTableName().equals(getTableNameInDataBase()))
      {
			throw new IllegalArgumentException("Tablenames do not match"); //NO I18N
      }
		// Key columns are set with no hash reset, so a bean already hashed keeps its old cached
		// hash.
		this.setZiaModelVersionId(((Long)row.get("ZIA_MODEL_VERSION_ID"))); //NO I18N
		this.setFieldSequenceNumber(((Integer)row.get("FIELD_SEQUENCE_NUMBER"))); //NO I18N
		this.setDataTagValue(((String)row.get("DATA_TAG_VALUE"))); //NO I18N
		this.setDataTagId(((Integer)row.get("DATA_TAG_ID"))); //NO I18N
	}

	/**
	 * Reads values by position, 0 to 3 in the order ZIA_MODEL_VERSION_ID, FIELD_SEQUENCE_NUMBER,
	 * DATA_TAG_VALUE, DATA_TAG_ID; a null row is ignored and a different table name throws.
	 */
	public void update(EntityRow row)throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match"); //NO I18N
		}
		// When every column is present, all four are copied in one pass and the per-column checks
		// below are skipped.
		if(row.allColumnValuesPresent())
		{
			this.setZiaModelVersionId(((Long)row.get(0))); //NO I18N
			this.setFieldSequenceNumber(((Integer)row.get(1))); //NO I18N
			this.setDataTagValue(((String)row.get(2))); //NO I18N
			this.setDataTagId(((Integer)row.get(3))); //NO I18N
			return;
		}
		// Partial row: only the columns the row reports as present are copied, and the rest keep
		// their current values.
		if(row.isColumnValuePresent(0))
		{
			this.setZiaModelVersionId(((Long)row.get(0))); //NO I18N
		}
		if(row.isColumnValuePresent(1))
		{
			this.setFieldSequenceNumber(((Integer)row.get(1))); //NO I18N
		}
		if(row.isColumnValuePresent(2))
		{
			this.setDataTagValue(((String)row.get(2))); //NO I18N
		}
		if(row.isColumnValuePresent(3))
		{
			this.setDataTagId(((Integer)row.get(3))); //NO I18N
		}
	}
	/**
	 * Resolves ziaModelVersionId to a bean in the parent data set and records the link; a null id
	 * or no match leaves any earlier bean in place, and a non-null id with no parent set throws
	 * NullPointerException.
	 */
	public void updateRelations()
	{
		Zia_Model_Version predictionVersionPreprocessingFk1Entity = null;
		if( this.ziaModelVersionId != null){
			// If ZIA_MODEL_VERSION_ID is the whole key of Zia_Model_Version, a direct key lookup
			// is used; otherwise the set is searched with an equality predicate on that column.
			if(Zia_Model_Version.isPrimaryKey("ZIA_MODEL_VERSION_ID"))
			{
				Zia_Model_Version.ZiaModelVersionEntityKey key = new Zia_Model_Version.ZiaModelVersionEntityKey(this.ziaModelVersionId);
				predictionVersionPreprocessingFk1Entity = (Zia_Model_Version)this.parentDataSet.getEntity("Zia_Model_Version", key);
			}
			else
			{
				BeanPredicate predictionVersionPreprocessingFk1Predicate = Zia_Model_Version.ziaModelVersionIdEqual(this.ziaModelVersionId);
				predictionVersionPreprocessingFk1Entity = (Zia_Model_Version)this.parentDataSet.getEntity(predictionVersionPreprocessingFk1Predicate);
			}
		}
		// Registers this bean under the found parent for the ZIA_MODEL_VERSION_ID relation, so the
		// data set can later find children from the parent.
		if(predictionVersionPreprocessingFk1Entity != null)
		{
			this.setZiaModelVersionIdBean(predictionVersionPreprocessingFk1Entity);
			this.parentDataSet.updateRelationIndex( predictionVersionPreprocessingFk1Entity ,  this, "ZIA_MODEL_VERSION_ID");
		}
	}
	/**
	 * Tests one column of this bean against a value with an operator code that matches the
	 * BeanPredicate factories below; an unknown column or code returns false, and a value of the
	 * wrong type for ordered comparisons throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("ZIA_MODEL_VERSION_ID".equals(columnName))
		{
			// Codes 0 and 1 compare as plain objects, 4 to 7 cast to Long for ordering, and 8 and
			// 9 need a Collection; codes 2 and 3 are not handled and fall to false.
			switch(operator)
			{
				case 0: return BeanPredicateUtil.equal( getZiaModelVersionId(),value);
				case 1: return BeanPredicateUtil.notEqual( getZiaModelVersionId(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual( getZiaModelVersionId(),(Long)value);
				case 5: return BeanPredicateUtil.greaterThan( getZiaModelVersionId(),(Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual( getZiaModelVersionId(),(Long)value);
				case 7: return BeanPredicateUtil.lessThan( getZiaModelVersionId(),(Long)value);
				case 8: return BeanPredicateUtil.in( getZiaModelVersionId(),(Collection)value);
				case 9: return BeanPredicateUtil.notIn( getZiaModelVersionId(),(Collection)value);
				default: return false;
			}
		}
		else if("FIELD_SEQUENCE_NUMBER".equals(columnName))
		{
			switch(operator)
			{
				case 0: return BeanPredicateUtil.equal( getFieldSequenceNumber(),value);
				case 1: return BeanPredicateUtil.notEqual( getFieldSequenceNumber(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual( getFieldSequenceNumber(),(Integer)value);
				case 5: return BeanPredicateUtil.greaterThan( getFieldSequenceNumber(),(Integer)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual( getFieldSequenceNumber(),(Integer)value);
				case 7: return BeanPredicateUtil.lessThan( getFieldSequenceNumber(),(Integer)value);
				case 8: return BeanPredicateUtil.in( getFieldSequenceNumber(),(Collection)value);
				case 9: return BeanPredicateUtil.notIn( getFieldSequenceNumber(),(Collection)value);
				default: return false;
			}
		}
		else if("DATA_TAG_VALUE".equals(columnName))
		{
			// The string column also accepts codes 10 to 13 for startsWith, endsWith, contains and
			// notContains; the numeric columns return false for those codes.
			switch(operator)
			{
				case 0: return BeanPredicateUtil.equal( getDataTagValue(),value);
				case 1: return BeanPredicateUtil.notEqual( getDataTagValue(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual( getDataTagValue(),(String)value);
				case 5: return BeanPredicateUtil.greaterThan( getDataTagValue(),(String)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual( getDataTagValue(),(String)value);
				case 7: return BeanPredicateUtil.lessThan( getDataTagValue(),(String)value);
				case 8: return BeanPredicateUtil.in( getDataTagValue(),(Collection)value);
				case 9: return BeanPredicateUtil.notIn( getDataTagValue(),(Collection)value);
				case 10: return BeanPredicateUtil.startsWith( getDataTagValue(),(String)value);
				case 11: return BeanPredicateUtil.endsWith( getDataTagValue(),(String)value);
				case 12: return BeanPredicateUtil.contains( getDataTagValue(),(String)value);
				case 13: return BeanPredicateUtil.notContains( getDataTagValue(),(String)value);
				default: return false;
			}
		}
		else if("DATA_TAG_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0: return BeanPredicateUtil.equal( getDataTagId(),value);
				case 1: return BeanPredicateUtil.notEqual( getDataTagId(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual( getDataTagId(),(Integer)value);
				case 5: return BeanPredicateUtil.greaterThan( getDataTagId(),(Integer)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual( getDataTagId(),(Integer)value);
				case 7: return BeanPredicateUtil.lessThan( getDataTagId(),(Integer)value);
				case 8: return BeanPredicateUtil.in( getDataTagId(),(Collection)value);
				case 9: return BeanPredicateUtil.notIn( getDataTagId(),(Collection)value);
				default: return false;
			}
		}
		else
		{
			return false;	
		}
	}
	/**
	 * Equality covers only the three key columns, with null equal to null per field, matching
	 * hashCode; DATA_TAG_ID and the parent data set are ignored.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if( this == object )
		{
			return true;
		}
		if(!(object instanceof Prediction_Version_Preprocessing))
		{
			return false;
		}
		Prediction_Version_Preprocessing passedPrediction_Version_Preprocessing = (Prediction_Version_Preprocessing)object;
		boolean isPassedZiaModelVersionIdNull = passedPrediction_Version_Preprocessing.getZiaModelVersionId() == null;
		boolean isThisZiaModelVersionIdNull = this.ziaModelVersionId == null;
		// Both set: values must be equal; exactly one null: unequal; both null: this field counts
		// as a match and the next field is checked.
		if(!isPassedZiaModelVersionIdNull && !isThisZiaModelVersionIdNull)
		{
			if(!(passedPrediction_Version_Preprocessing.getZiaModelVersionId().equals(this.ziaModelVersionId)))
			{
				return false;
			}
		}
		else if( isPassedZiaModelVersionIdNull != isThisZiaModelVersionIdNull)
		{
			return false;
		}
		boolean isPassedFieldSequenceNumberNull = passedPrediction_Version_Preprocessing.getFieldSequenceNumber() == null;
		boolean isThisFieldSequenceNumberNull = this.fieldSequenceNumber == null;
		if(!isPassedFieldSequenceNumberNull && !isThisFieldSequenceNumberNull)
		{
			if(!(passedPrediction_Version_Preprocessing.getFieldSequenceNumber().equals(this.fieldSequenceNumber)))
			{
				return false;
			}
		}
		else if( isPassedFieldSequenceNumberNull != isThisFieldSequenceNumberNull)
		{
			return false;
		}
		boolean isPassedDataTagValueNull = passedPrediction_Version_Preprocessing.getDataTagValue() == null;
		boolean isThisDataTagValueNull = this.dataTagValue == null;
		if(!isPassedDataTagValueNull && !isThisDataTagValueNull)
		{
			if(!(passedPrediction_Version_Preprocessing.getDataTagValue().equals(this.dataTagValue)))
			{
				return false;
			}
		}
		else if( isPassedDataTagValueNull != isThisDataTagValueNull)
		{
			return false;
		}
		return true;
	}
	/**
	 * Lazily sums the non-null key field hashes onto -1 and caches the result; key fields should
	 * be set before the first call, because later setter calls do not clear the cache.
	 */
	@Override
	public int hashCode()
	{
		// If the sum itself comes out as -1, for example when all key fields are null, the cache
		// never holds and the same value is recomputed on each call.
		if(this.hashCode == -1 )
		{
			if(this.ziaModelVersionId != null)
			{
				this.hashCode = this.hashCode + this.ziaModelVersionId.hashCode();
			}
			if(this.fieldSequenceNumber != null)
			{
				this.hashCode = this.hashCode + this.fieldSequenceNumber.hashCode();
			}
			if(this.dataTagValue != null)
			{
				this.hashCode = this.hashCode + this.dataTagValue.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
	 * Renders all four columns with null shown as null; e.g.
	 * Prediction_Version_Preprocessing={ZIA_MODEL_VERSION_ID=5,FIELD_SEQUENCE_NUMBER=2,DATA_TAG_VALUE=a,DATA_TAG_ID=null}.
	 */
	@Override
	public String toString()
	{
		String equal = "="; //NO I18N
		String comma = ","; //NO I18N
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{"); //NO I18N
		sb.append("ZIA_MODEL_VERSION_ID"); //NO I18N
		sb.append(equal);
		sb.append(getZiaModelVersionId());
       sb.append(comma);
		sb.append("FIELD_SEQUENCE_NUMBER"); //NO I18N
		sb.append(equal);
		sb.append(getFieldSequenceNumber());
       sb.append(comma);
		sb.append("DATA_TAG_VALUE"); //NO I18N
		sb.append(equal);
		sb.append(getDataTagValue());
       sb.append(comma);
		sb.append("DATA_TAG_ID"); //NO I18N
		sb.append(equal);
		sb.append(getDataTagId());
		sb.append("}"); //NO I18N
       return sb.toString();
	}
	/**
	 * Writes the four columns in a fixed order, each as a 'p' marker for null or an 's' marker
	 * followed by the value; readExternal must read them in the same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.ziaModelVersionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.ziaModelVersionId);
		}
		if(this.fieldSequenceNumber == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.fieldSequenceNumber);
		}
		if(this.dataTagValue == null)
		{
			out.writeByte('p');
		}
		else
		{
			// writeUTF throws UTFDataFormatException if the encoded string is longer than 65535
			// bytes.
			out.writeByte('s');
			out.writeUTF(this.dataTagValue);
		}
		if(this.dataTagId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.dataTagId);
		}
	}
	/**
	 * Reads the markers in writeExternal's order; any marker other than 'p' is read as a value,
	 * and a null column leaves its field unchanged, which is null on a bean made with the no-arg
	 * constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.ziaModelVersionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.fieldSequenceNumber = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.dataTagValue = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.dataTagId = in.readInt();
		}
	}
	/**
	 * Factory predicates for ZIA_MODEL_VERSION_ID; each code is the same one evaluate handles,
	 * e.g. 0 for equal and 8 for in, and the In and NotIn forms take a list.
	 */
	public static BeanPredicate ziaModelVersionIdEqual( Long ziaModelVersionId)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "ZIA_MODEL_VERSION_ID", ziaModelVersionId, 0); //NO I18N
	}
	public static BeanPredicate ziaModelVersionIdGreaterThanOrEqual( Long ziaModelVersionId)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "ZIA_MODEL_VERSION_ID", ziaModelVersionId, 4); //NO I18N
	}
	public static BeanPredicate ziaModelVersionIdGreaterThan( Long ziaModelVersionId)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "ZIA_MODEL_VERSION_ID", ziaModelVersionId, 5); //NO I18N
	}
	public static BeanPredicate ziaModelVersionIdIn(List<Long> ziaModelVersionId )
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "ZIA_MODEL_VERSION_ID", ziaModelVersionId, 8);  //NO I18N
	}
	public static BeanPredicate ziaModelVersionIdLessThanOrEqual( Long ziaModelVersionId)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "ZIA_MODEL_VERSION_ID", ziaModelVersionId, 6); //NO I18N
	}
	public static BeanPredicate ziaModelVersionIdLessThan( Long ziaModelVersionId)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "ZIA_MODEL_VERSION_ID", ziaModelVersionId, 7); //NO I18N
	}
	public static BeanPredicate ziaModelVersionIdNotEqual( Long ziaModelVersionId)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "ZIA_MODEL_VERSION_ID", ziaModelVersionId, 1); //NO I18N
	}
	public static BeanPredicate ziaModelVersionIdNotIn(List<Long> ziaModelVersionId )
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "ZIA_MODEL_VERSION_ID", ziaModelVersionId, 9);  //NO I18N
	}
	/**
	 * Predicates for FIELD_SEQUENCE_NUMBER, using the same code scheme as the ZIA_MODEL_VERSION_ID
	 * group above.
	 */
	public static BeanPredicate fieldSequenceNumberEqual( Integer fieldSequenceNumber)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "FIELD_SEQUENCE_NUMBER", fieldSequenceNumber, 0); //NO I18N
	}
	public static BeanPredicate fieldSequenceNumberGreaterThanOrEqual( Integer fieldSequenceNumber)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "FIELD_SEQUENCE_NUMBER", fieldSequenceNumber, 4); //NO I18N
	}
	public static BeanPredicate fieldSequenceNumberGreaterThan( Integer fieldSequenceNumber)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "FIELD_SEQUENCE_NUMBER", fieldSequenceNumber, 5); //NO I18N
	}
	public static BeanPredicate fieldSequenceNumberIn(List<Integer> fieldSequenceNumber )
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "FIELD_SEQUENCE_NUMBER", fieldSequenceNumber, 8);  //NO I18N
	}
	public static BeanPredicate fieldSequenceNumberLessThanOrEqual( Integer fieldSequenceNumber)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "FIELD_SEQUENCE_NUMBER", fieldSequenceNumber, 6); //NO I18N
	}
	public static BeanPredicate fieldSequenceNumberLessThan( Integer fieldSequenceNumber)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "FIELD_SEQUENCE_NUMBER", fieldSequenceNumber, 7); //NO I18N
	}
	public static BeanPredicate fieldSequenceNumberNotEqual( Integer fieldSequenceNumber)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "FIELD_SEQUENCE_NUMBER", fieldSequenceNumber, 1); //NO I18N
	}
	public static BeanPredicate fieldSequenceNumberNotIn(List<Integer> fieldSequenceNumber )
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "FIELD_SEQUENCE_NUMBER", fieldSequenceNumber, 9);  //NO I18N
	}
	/**
	 * String-only predicates for DATA_TAG_VALUE use codes 10 to 13, which evaluate accepts only
	 * for this column.
	 */
	public static BeanPredicate dataTagValueContains( String dataTagValue)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "DATA_TAG_VALUE", dataTagValue, 12); //NO I18N
	}
	public static BeanPredicate dataTagValueEndsWith( String dataTagValue)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "DATA_TAG_VALUE", dataTagValue, 11); //NO I18N
	}
	public static BeanPredicate dataTagValueNotContains( String dataTagValue)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "DATA_TAG_VALUE", dataTagValue, 13); //NO I18N
	}
	public static BeanPredicate dataTagValueStartsWith( String dataTagValue)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "DATA_TAG_VALUE", dataTagValue, 10); //NO I18N
	}
	public static BeanPredicate dataTagValueEqual( String dataTagValue)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "DATA_TAG_VALUE", dataTagValue, 0); //NO I18N
	}
	public static BeanPredicate dataTagValueIn(List<String> dataTagValue )
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "DATA_TAG_VALUE", dataTagValue, 8);  //NO I18N
	}
	public static BeanPredicate dataTagValueNotEqual( String dataTagValue)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "DATA_TAG_VALUE", dataTagValue, 1); //NO I18N
	}
	public static BeanPredicate dataTagValueNotIn(List<String> dataTagValue )
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "DATA_TAG_VALUE", dataTagValue, 9);  //NO I18N
	}
	/**
	 * Predicates for the non-key DATA_TAG_ID column; they filter beans but cannot be used as key
	 * lookups.
	 */
	public static BeanPredicate dataTagIdEqual( Integer dataTagId)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "DATA_TAG_ID", dataTagId, 0); //NO I18N
	}
	public static BeanPredicate dataTagIdGreaterThanOrEqual( Integer dataTagId)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "DATA_TAG_ID", dataTagId, 4); //NO I18N
	}
	public static BeanPredicate dataTagIdGreaterThan( Integer dataTagId)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "DATA_TAG_ID", dataTagId, 5); //NO I18N
	}
	public static BeanPredicate dataTagIdIn(List<Integer> dataTagId )
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "DATA_TAG_ID", dataTagId, 8);  //NO I18N
	}
	public static BeanPredicate dataTagIdLessThanOrEqual( Integer dataTagId)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "DATA_TAG_ID", dataTagId, 6); //NO I18N
	}
	public static BeanPredicate dataTagIdLessThan( Integer dataTagId)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "DATA_TAG_ID", dataTagId, 7); //NO I18N
	}
	public static BeanPredicate dataTagIdNotEqual( Integer dataTagId)
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "DATA_TAG_ID", dataTagId, 1); //NO I18N
	}
	public static BeanPredicate dataTagIdNotIn(List<Integer> dataTagId )
	{
		return new BeanPredicate("Prediction_Version_Preprocessing", "DATA_TAG_ID", dataTagId, 9);  //NO I18N
	}


	/**
	 * Join with Zia_Model_Version as the base table and this table as the referencing one, linked
	 * on ZIA_MODEL_VERSION_ID; joinType is passed through unchanged.
	 */
	public static Join getZiaModelVersionIdJoin(int joinType)
	{
		String[] baseColumns = {"ZIA_MODEL_VERSION_ID"}; //NO I18N
		String[] refColumns = {"ZIA_MODEL_VERSION_ID"}; //NO I18N
		return new Join("Zia_Model_Version","Prediction_Version_Preprocessing",baseColumns,refColumns,joinType); //NO I18N
	}

	/**
	 * Same column pairing as getZiaModelVersionIdJoin but with the tables swapped, so this table
	 * becomes the base.
	 */
	public static Join getReversedZiaModelVersionIdJoin(int joinType)
	{
		String[] refColumns = {"ZIA_MODEL_VERSION_ID"}; //NO I18N
		String[] baseColumns = {"ZIA_MODEL_VERSION_ID"}; //NO I18N
		return new Join("Prediction_Version_Preprocessing","Zia_Model_Version",baseColumns,refColumns,joinType); //NO I18N
	}
	/**
	 * Aliased form: a null or empty alias gives the plain table name, so either side can be
	 * aliased on its own.
	 */
	public static Join getZiaModelVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"ZIA_MODEL_VERSION_ID"}; //NO I18N
		String[] refColumns = {"ZIA_MODEL_VERSION_ID"}; //NO I18N
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Zia_Model_Version") : new Table("Zia_Model_Version", baseTableAlias); //NO I18N
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Prediction_Version_Preprocessing") : new Table("Prediction_Version_Preprocessing", refTableAlias); //NO I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Aliased reversed form: baseTableAlias applies to this table and refTableAlias to
	 * Zia_Model_Version, the opposite of the non-reversed overload.
	 */
	public static Join getReversedZiaModelVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"ZIA_MODEL_VERSION_ID"}; //NO I18N
		String[] baseColumns = {"ZIA_MODEL_VERSION_ID"}; //NO I18N
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Zia_Model_Version") : new Table("Zia_Model_Version", refTableAlias); //NO I18N
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Prediction_Version_Preprocessing") : new Table("Prediction_Version_Preprocessing", baseTableAlias); //NO I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
