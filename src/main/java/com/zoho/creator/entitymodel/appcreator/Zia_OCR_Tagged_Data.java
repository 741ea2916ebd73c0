/*
 * Holds one row of the Zia_OCR_Tagged_Data table as an entity with six nullable column values,
 * keyed on TAGGED_DATA_ID. Values come in through the two update methods, from a persistence Row
 * or an EntityRow, or through readExternal. They go out through get, toString and writeExternal.
 * Once the values are loaded, updateRelations looks up the linked Zia_OCR_File and Zia_OCR_Field
 * entities in the parent EntityDataSet and keeps them in the two bean fields. Static factories
 * build BeanPredicate filters and Join objects, and evaluate tests this instance's values against
 * the same integer operator codes those predicates carry.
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
import com.zoho.creator.entitymodel.EntityKey;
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
 * Implements Externalizable, so serialization runs through writeExternal and readExternal rather
 * than default field serialization. That mechanism also needs the public no-argument constructor
 * below.
 */
public class Zia_OCR_Tagged_Data implements Entity,Externalizable
{
	/**
	 * Cached hash; -1 marks it as not yet computed, and hashCode() only computes while it still
	 * holds -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to. updateRelations resolves both foreign ids through it, so it
	 * must be set before that call whenever either id is non-null, or that call throws a
	 * NullPointerException.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Leaves every column value, both beans and the parent data set null. Externalizable creates
	 * instances through this constructor before calling readExternal.
	 */
	public Zia_OCR_Tagged_Data()
	{
		hashCode =-1;
	}
	public Zia_OCR_Tagged_Data(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode =-1;
	}
	/**
	 * Copies the six column values from e but not the two relation beans, so a copy must run
	 * updateRelations against its own data set to link them. The hash is reset so it is computed
	 * afresh from the copied key.
	 */
	public Zia_OCR_Tagged_Data(EntityDataSet parentDataSet,Zia_OCR_Tagged_Data e)
	{
		Zia_OCR_Tagged_Data source = e;
		this.parentDataSet = parentDataSet;
		this.hashCode =-1;
		this.taggedDataId=source.getTaggedDataId();
	this.fileId=source.getFileId();
	this.ziaOcrFieldId=source.getZiaOcrFieldId();
	this.wordStartIndex=source.getWordStartIndex();
	this.wordEndIndex=source.getWordEndIndex();
	this.pageNumber=source.getPageNumber();
	}
	/**
	 * Produces a detached copy bound to the given data set through the copy constructor; relation
	 * beans are not carried over.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Zia_OCR_Tagged_Data(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{	
		return "Zia_OCR_Tagged_Data";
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
	 * Wraps the current taggedDataId, which may be null when the key has not been set or loaded.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		Object pkValue = this.taggedDataId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);		
	}
	/**
	 * Builds a Row that carries only the key column; the other five columns are left unset on it.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Zia_OCR_Tagged_Data");
		row.set("TAGGED_DATA_ID",this.taggedDataId);//NO I18N
		return row;
	}
	/**
	 * Builds a criteria on TAGGED_DATA_ID using the current key value; it is rebuilt on every
	 * call, so it follows later calls to setTaggedDataId.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
			Column TAGGED_DATA_IDColumn = new Column("Zia_OCR_Tagged_Data", "TAGGED_DATA_ID");
			pkCriteria = new Criteria(TAGGED_DATA_IDColumn, this.taggedDataId,0);
		return pkCriteria;
	}
	/**
	 * Column values, one per database column; null means no value. get, toString, both update
	 * methods and the external form all handle them in this order: id, file, field, start, end,
	 * page.
	 */
	private Long taggedDataId;
	private Long fileId;
	private Long ziaOcrFieldId;
	private Integer wordStartIndex;
	private Integer wordEndIndex;
	private Integer pageNumber;
	/**
	 * Linked entities, filled by updateRelations or their setters. They are not copied,
	 * serialized, compared in equals or printed by toString.
	 */
	private Zia_OCR_File fileIdBean;
	private Zia_OCR_Field ziaOcrFieldIdBean;
	/**
	 * Looks a value up by its database column name. An unknown name returns null, just as a known
	 * column with no value does, so callers cannot tell those two cases apart.
	 */
	@Override
	public Object get(String columnName)
	{
		if("TAGGED_DATA_ID".equals(columnName))//NO I18N
		{
			return this.getTaggedDataId();
		}
		if("FILE_ID".equals(columnName))//NO I18N
		{
			return this.getFileId();
		}
		if("ZIA_OCR_FIELD_ID".equals(columnName))//NO I18N
		{
			return this.getZiaOcrFieldId();
		}
		if("WORD_START_INDEX".equals(columnName))//NO I18N
		{
			return this.getWordStartIndex();
		}
		if("WORD_END_INDEX".equals(columnName))//NO I18N
		{
			return this.getWordEndIndex();
		}
		if("PAGE_NUMBER".equals(columnName))//NO I18N
		{
			return this.getPageNumber();
		}
		return null;
	}
	/**
	* This method is used to set the value for Tagged Data Id
	* @param taggedDataId - value to be set as Tagged Data Id
	*/
	public void setTaggedDataId(Long taggedDataId)
	{
		this.taggedDataId = taggedDataId;
	}
	/**
	* This method is used to get the value for Tagged Data Id
	* @return - Tagged Data Id
	*/
	public Long getTaggedDataId()
	{
		return this.taggedDataId;
	}
	/**
	* This method is used to set the value for File Id
	* @param fileId - value to be set as File Id
	*/
	public void setFileId(Long fileId)
	{
		this.fileId = fileId;
	}
	/**
	* This method is used to get the value for File Id
	* @return - File Id
	*/
	public Long getFileId()
	{
		return this.fileId;
	}
	/**
	* This method is used to set the value for Field Id
	* @param ziaOcrFieldId - value to be set as Field Id
	*/
	public void setZiaOcrFieldId(Long ziaOcrFieldId)
	{
		this.ziaOcrFieldId = ziaOcrFieldId;
	}
	/**
	* This method is used to get the value for Field Id
	* @return - Field Id
	*/
	public Long getZiaOcrFieldId()
	{
		return this.ziaOcrFieldId;
	}
	/**
	* This method is used to set the value for Word Start Index
	* @param wordStartIndex - value to be set as Word Start Index
	*/
	public void setWordStartIndex(Integer wordStartIndex)
	{
		this.wordStartIndex = wordStartIndex;
	}
	/**
	* This method is used to get the value for Word Start Index
	* @return - Word Start Index
	*/
	public Integer getWordStartIndex()
	{
		return this.wordStartIndex;
	}
	/**
	* This method is used to set the value for Word End Index
	* @param wordEndIndex - value to be set as Word End Index
	*/
	public void setWordEndIndex(Integer wordEndIndex)
	{
		this.wordEndIndex = wordEndIndex;
	}
	/**
	* This method is used to get the value for Word End Index
	* @return - Word End Index
	*/
	public Integer getWordEndIndex()
	{
		return this.wordEndIndex;
	}
	/**
	* This method is used to set the value for Page Number
	* @param pageNumber - value to be set as Page Number
	*/
	public void setPageNumber(Integer pageNumber)
	{
		this.pageNumber = pageNumber;
	}
	/**
	* This method is used to get the value for Page Number
	* @return - Page Number
	*/
	public Integer getPageNumber()
	{
		return this.pageNumber;
	}
	/**
	* This method is used to set the value for Zia_OCR_Tagged_Data's  File Id
	* @param fileIdBean - value to be set as Zia_OCR_Tagged_Data's  File Id
	*/
	public void setFileIdBean(Zia_OCR_File fileIdBean)
	{
		this.fileIdBean = fileIdBean;
	}
	/**
	* This method is used to get the value for Zia_OCR_Tagged_Data's  File Id
	* @return - Zia_OCR_Tagged_Data's  File Id
	*/
	public Zia_OCR_File getFileIdBean()
	{
		return this.fileIdBean;
	}
	/**
	* This method is used to set the value for Zia_OCR_Tagged_Data's  Field Id
	* @param ziaOcrFieldIdBean - value to be set as Zia_OCR_Tagged_Data's  Field Id
	*/
	public void setZiaOcrFieldIdBean(Zia_OCR_Field ziaOcrFieldIdBean)
	{
		this.ziaOcrFieldIdBean = ziaOcrFieldIdBean;
	}
	/**
	* This method is used to get the value for Zia_OCR_Tagged_Data's  Field Id
	* @return - Zia_OCR_Tagged_Data's  Field Id
	*/
	public Zia_OCR_Field getZiaOcrFieldIdBean()
	{
		return this.ziaOcrFieldIdBean;
	}
	/**
	 * Returns the shared static array itself and not a copy, so a change made through it alters
	 * what isPrimaryKey checks.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	private static String[] pkColumns={"TAGGED_DATA_ID"};//NO I18N
	/**
	 * Returns true only if every given name is in pkColumns. isPrimaryKey("TAGGED_DATA_ID") is
	 * true, while adding "FILE_ID" makes it false. With no arguments the loop never runs and the
	 * result is true.
	 */
	public static boolean isPrimaryKey(String...keys)
	{
		for(int i=0; i<keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Wraps the single key-equality predicate in an all-of predicate, so it matches exactly when
	 * taggedDataIdEqual matches.
	 */
	public static Predicate getPKPredicate(Long taggedDataId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{taggedDataIdEqual(taggedDataId)});
	}
	/**
	 * Overwrites all six values from a persistence Row. A null row is ignored without error.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// Rejects a row from another table before any field changes, so a mismatch leaves this
		// entity untouched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");//NO I18N
		}
		// Each cast throws ClassCastException if the row holds another type. A column read as null
		// sets the field to null, even when it already had a value.
		this.setTaggedDataId((Long)row.get("TAGGED_DATA_ID"));
		this.setFileId((Long)row.get("FILE_ID"));
		this.setZiaOcrFieldId((Long)row.get("ZIA_OCR_FIELD_ID"));
		this.setWordStartIndex((Integer)row.get("WORD_START_INDEX"));
		this.setWordEndIndex((Integer)row.get("WORD_END_INDEX"));
		this.setPageNumber((Integer)row.get("PAGE_NUMBER"));
	}
	/**
	 * Copies values by position, 0 to 5 in the column order of the fields. A null row is ignored,
	 * and a row for another table is rejected before anything changes.
	 */
	public void update(EntityRow row) throws SQLException 
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");//NO I18N
			}
			// When every column is present all six are copied. Otherwise only the present
			// positions are copied, so fields for absent columns keep their current values.
			if(row.allColumnValuesPresent())
			{
				this.setTaggedDataId((Long)row.get(0));
				this.setFileId((Long)row.get(1));
				this.setZiaOcrFieldId((Long)row.get(2));
				this.setWordStartIndex((Integer)row.get(3));
				this.setWordEndIndex((Integer)row.get(4));
				this.setPageNumber((Integer)row.get(5));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setTaggedDataId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setFileId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setZiaOcrFieldId((Long)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setWordStartIndex((Integer)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					this.setWordEndIndex((Integer)row.get(4));
				}
				if(row.isColumnValuePresent(5))
				{
					this.setPageNumber((Integer)row.get(5));
				}
			}
		}
	}
	/**
	 * Resolves the two foreign ids into entities from the parent data set and records each link in
	 * the data set's relation index. It should be called after the id fields are loaded.
	 */
	public void updateRelations()
	{
		// A null fileId, or a lookup that finds nothing, leaves fileIdBean at its previous value
		// rather than clearing it.
		Zia_OCR_File ziaOcrTaggedDataFk1Entity = null;
		if(this.fileId!= null)
		{
			// When FILE_ID is the key of Zia_OCR_File, a direct key lookup is used. Otherwise the
			// entity is found with an equality predicate built by Zia_OCR_File.
			if(Zia_OCR_File.isPrimaryKey("FILE_ID"))//NO I18N
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.fileId);
				ziaOcrTaggedDataFk1Entity = (Zia_OCR_File)parentDataSet.getEntity("Zia_OCR_File", key);//NO I18N
			}
			else
			{
				BeanPredicate ziaOcrTaggedDataFk1Predicate = Zia_OCR_File.fileIdEqual(this.fileId);
				ziaOcrTaggedDataFk1Entity = (Zia_OCR_File)parentDataSet.getEntity(ziaOcrTaggedDataFk1Predicate);
			}
		}
		// Both the bean and the data set's relation index are updated only when a match was found.
		if(ziaOcrTaggedDataFk1Entity != null)
		{
			this.setFileIdBean(ziaOcrTaggedDataFk1Entity);
			parentDataSet.updateRelationIndex(ziaOcrTaggedDataFk1Entity,this,"FILE_ID");//NO I18N
		}
		// Same resolution for ZIA_OCR_FIELD_ID against Zia_OCR_Field; a null id or no match leaves
		// ziaOcrFieldIdBean unchanged.
		Zia_OCR_Field ziaOcrTaggedDataFk2Entity = null;
		if(this.ziaOcrFieldId!= null)
		{
			if(Zia_OCR_Field.isPrimaryKey("ZIA_OCR_FIELD_ID"))//NO I18N
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.ziaOcrFieldId);
				ziaOcrTaggedDataFk2Entity = (Zia_OCR_Field)parentDataSet.getEntity("Zia_OCR_Field", key);//NO I18N
			}
			else
			{
				BeanPredicate ziaOcrTaggedDataFk2Predicate = Zia_OCR_Field.ziaOcrFieldIdEqual(this.ziaOcrFieldId);
				ziaOcrTaggedDataFk2Entity = (Zia_OCR_Field)parentDataSet.getEntity(ziaOcrTaggedDataFk2Predicate);
			}
		}
		if(ziaOcrTaggedDataFk2Entity != null)
		{
			this.setZiaOcrFieldIdBean(ziaOcrTaggedDataFk2Entity);
			parentDataSet.updateRelationIndex(ziaOcrTaggedDataFk2Entity,this,"ZIA_OCR_FIELD_ID");//NO I18N
		}
	}
	/**
	 * Tests one column against value using the operator codes of the predicate factories below. 0
	 * is equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in and 9 not in. Codes 4
	 * to 7 cast value to the column's Long or Integer type, and 8 and 9 cast it to Collection; a
	 * value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value,  int operator) 
	{
		if("TAGGED_DATA_ID".equals(columnName))//NO I18N
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getTaggedDataId(),  value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getTaggedDataId(),  value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaggedDataId(),  (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getTaggedDataId(),  (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getTaggedDataId(),  (Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getTaggedDataId(),  (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getTaggedDataId(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getTaggedDataId(), (Collection)value);
				}
			}
		}
		else if("FILE_ID".equals(columnName))//NO I18N
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getFileId(),  value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getFileId(),  value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getFileId(),  (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getFileId(),  (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getFileId(),  (Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getFileId(),  (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getFileId(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getFileId(), (Collection)value);
				}
			}
		}
		else if("ZIA_OCR_FIELD_ID".equals(columnName))//NO I18N
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getZiaOcrFieldId(),  value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getZiaOcrFieldId(),  value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getZiaOcrFieldId(),  (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getZiaOcrFieldId(),  (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getZiaOcrFieldId(),  (Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getZiaOcrFieldId(),  (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getZiaOcrFieldId(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getZiaOcrFieldId(), (Collection)value);
				}
			}
		}
		else if("WORD_START_INDEX".equals(columnName))//NO I18N
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getWordStartIndex(),  value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getWordStartIndex(),  value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getWordStartIndex(),  (Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getWordStartIndex(),  (Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getWordStartIndex(),  (Integer)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getWordStartIndex(),  (Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getWordStartIndex(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getWordStartIndex(), (Collection)value);
				}
			}
		}
		else if("WORD_END_INDEX".equals(columnName))//NO I18N
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getWordEndIndex(),  value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getWordEndIndex(),  value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getWordEndIndex(),  (Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getWordEndIndex(),  (Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getWordEndIndex(),  (Integer)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getWordEndIndex(),  (Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getWordEndIndex(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getWordEndIndex(), (Collection)value);
				}
			}
		}
		else if("PAGE_NUMBER".equals(columnName))//NO I18N
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getPageNumber(),  value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getPageNumber(),  value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getPageNumber(),  (Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getPageNumber(),  (Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getPageNumber(),  (Integer)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getPageNumber(),  (Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getPageNumber(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getPageNumber(), (Collection)value);
				}
			}
		}
		// Reached for an unknown column name or for any operator outside 0, 1 and 4 to 9, such as
		// 2 or 3; both give false rather than an error.
		return false;
	}
	/**
	 * Identity rests on taggedDataId alone. Two instances with equal keys are equal whatever their
	 * other columns hold, and two instances whose keys are both null are also equal.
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
		if(!(object instanceof Zia_OCR_Tagged_Data))
		{
			return false;
		}
		Zia_OCR_Tagged_Data passed = (Zia_OCR_Tagged_Data)object;
		// Both null flags are computed first so that equals is never called on a null key.
		boolean isPassedTaggedDataIdNull = passed.getTaggedDataId() == null;
		boolean isThisTaggedDataIdNull = this.taggedDataId == null;
		if(!isPassedTaggedDataIdNull && !isThisTaggedDataIdNull)
		{
			if(!passed.getTaggedDataId().equals(this.taggedDataId))
			{
				return false;
			}
		}
		else if(isPassedTaggedDataIdNull != isThisTaggedDataIdNull)
		{
			// Exactly one of the two keys is null, so the instances differ.
			return false;
		}
		return true;
	}
	/**
	 * The first call with a non-null key stores -1 plus the key's hash. For taggedDataId 5,
	 * Long.hashCode gives 5 and the result is 4. After that the stored value is returned
	 * unchanged, even if the key is later set to something else.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(this.taggedDataId != null)
			{
				// While the key is null nothing is added, so -1 is returned and the computation
				// runs again on the next call.
				hashCode += this.taggedDataId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Lists every column in field order, with null printed for unset values. For key 7 and page 2
	 * with the rest unset:
	 * Zia_OCR_Tagged_Data={TAGGED_DATA_ID=7,FILE_ID=null,ZIA_OCR_FIELD_ID=null,WORD_START_INDEX=null,WORD_END_INDEX=null,PAGE_NUMBER=2}.
	 */
	public String toString()
	{
		String EQUAL = "=";//NO I18N
		String COMMA = ",";//NO I18N
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
		sb.append("TAGGED_DATA_ID");//NO I18N
		sb.append(EQUAL);
		sb.append(this.getTaggedDataId());
		sb.append(COMMA);
		sb.append("FILE_ID");//NO I18N
		sb.append(EQUAL);
		sb.append(this.getFileId());
		sb.append(COMMA);
		sb.append("ZIA_OCR_FIELD_ID");//NO I18N
		sb.append(EQUAL);
		sb.append(this.getZiaOcrFieldId());
		sb.append(COMMA);
		sb.append("WORD_START_INDEX");//NO I18N
		sb.append(EQUAL);
		sb.append(this.getWordStartIndex());
		sb.append(COMMA);
		sb.append("WORD_END_INDEX");//NO I18N
		sb.append(EQUAL);
		sb.append(this.getWordEndIndex());
		sb.append(COMMA);
		sb.append("PAGE_NUMBER");//NO I18N
		sb.append(EQUAL);
		sb.append(this.getPageNumber());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Ties the serialized form to this class version; readers whose class has a different value
	 * reject the stream.
	 */
	static final long serialVersionUID = -2032828005L;
	/**
	 * Writes each of the six fields in column order as one marker byte: 112 when the field is
	 * null, or 115 followed by the value. Longs take 8 bytes and ints 4. With every field set the
	 * output is 6 + 3*8 + 3*4 = 42 bytes; with all null it is 6 bytes.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		if(taggedDataId == null) 
		{
			out.writeByte(112);
		}
		else 
		{
			out.writeByte(115);
			out.writeLong(taggedDataId);
		}
		if(fileId == null) 
		{
			out.writeByte(112);
		}
		else 
		{
			out.writeByte(115);
			out.writeLong(fileId);
		}
		if(ziaOcrFieldId == null) 
		{
			out.writeByte(112);
		}
		else 
		{
			out.writeByte(115);
			out.writeLong(ziaOcrFieldId);
		}
		if(wordStartIndex == null) 
		{
			out.writeByte(112);
		}
		else 
		{
			out.writeByte(115);
			out.writeInt(wordStartIndex);
		}
		if(wordEndIndex == null) 
		{
			out.writeByte(112);
		}
		else 
		{
			out.writeByte(115);
			out.writeInt(wordEndIndex);
		}
		if(pageNumber == null) 
		{
			out.writeByte(112);
		}
		else 
		{
			out.writeByte(115);
			out.writeInt(pageNumber);
		}
	}

	/** This method is used to inilialize the entity object with the serialized bytes
	*/
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		// The marker byte is read on every field. The value follows only when the marker is not
		// 112, and a skipped field keeps its current value, which is null on a fresh instance.
		// Reads must stay in the exact order writeExternal uses, or the values shift into the
		// wrong fields.
		if(in.readByte() == 112 == false) 
		{
			this.taggedDataId = (Long)in.readLong();
		}
		if(in.readByte() == 112 == false) 
		{
			this.fileId = (Long)in.readLong();
		}
		if(in.readByte() == 112 == false) 
		{
			this.ziaOcrFieldId = (Long)in.readLong();
		}
		if(in.readByte() == 112 == false) 
		{
			this.wordStartIndex = (Integer)in.readInt();
		}
		if(in.readByte() == 112 == false) 
		{
			this.wordEndIndex = (Integer)in.readInt();
		}
		if(in.readByte() == 112 == false) 
		{
			this.pageNumber = (Integer)in.readInt();
		}
	}
	/**
	 * Each factory below returns a BeanPredicate naming this table, one column, the given value
	 * and an operator code. The codes match the cases in evaluate: 0 equal, 1 not equal, 4 at
	 * least, 5 greater, 6 at most, 7 less, 8 in and 9 not in. The In and NotIn variants take a
	 * List of values instead of a single value.
	 */
	public static BeanPredicate taggedDataIdEqual(Long taggedDataId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "TAGGED_DATA_ID",taggedDataId,0);//NO I18N
	}
	public static BeanPredicate taggedDataIdGreaterThanOrEqual(Long taggedDataId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "TAGGED_DATA_ID",taggedDataId,4);//NO I18N
	}
	public static BeanPredicate taggedDataIdGreaterThan(Long taggedDataId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "TAGGED_DATA_ID",taggedDataId,5);//NO I18N
	}
	public static BeanPredicate taggedDataIdIn(List<Long> taggedDataId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "TAGGED_DATA_ID",taggedDataId,8);//NO I18N
	}
	public static BeanPredicate taggedDataIdLessThanOrEqual(Long taggedDataId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "TAGGED_DATA_ID",taggedDataId,6);//NO I18N
	}
	public static BeanPredicate taggedDataIdLessThan(Long taggedDataId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "TAGGED_DATA_ID",taggedDataId,7);//NO I18N
	}
	public static BeanPredicate taggedDataIdNotEqual(Long taggedDataId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "TAGGED_DATA_ID",taggedDataId,1);//NO I18N
	}
	public static BeanPredicate taggedDataIdNotIn(List<Long> taggedDataId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "TAGGED_DATA_ID",taggedDataId,9);//NO I18N
	}
	/**
	 * FILE_ID predicates; fileIdEqual with the same id value matches the rows that updateRelations
	 * links to one Zia_OCR_File.
	 */
	public static BeanPredicate fileIdEqual(Long fileId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "FILE_ID",fileId,0);//NO I18N
	}
	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "FILE_ID",fileId,4);//NO I18N
	}
	public static BeanPredicate fileIdGreaterThan(Long fileId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "FILE_ID",fileId,5);//NO I18N
	}
	public static BeanPredicate fileIdIn(List<Long> fileId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "FILE_ID",fileId,8);//NO I18N
	}
	public static BeanPredicate fileIdLessThanOrEqual(Long fileId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "FILE_ID",fileId,6);//NO I18N
	}
	public static BeanPredicate fileIdLessThan(Long fileId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "FILE_ID",fileId,7);//NO I18N
	}
	public static BeanPredicate fileIdNotEqual(Long fileId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "FILE_ID",fileId,1);//NO I18N
	}
	public static BeanPredicate fileIdNotIn(List<Long> fileId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "FILE_ID",fileId,9);//NO I18N
	}
	/**
	 * ZIA_OCR_FIELD_ID predicates, built the same way as the key ones and typed to Long.
	 */
	public static BeanPredicate ziaOcrFieldIdEqual(Long ziaOcrFieldId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID",ziaOcrFieldId,0);//NO I18N
	}
	public static BeanPredicate ziaOcrFieldIdGreaterThanOrEqual(Long ziaOcrFieldId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID",ziaOcrFieldId,4);//NO I18N
	}
	public static BeanPredicate ziaOcrFieldIdGreaterThan(Long ziaOcrFieldId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID",ziaOcrFieldId,5);//NO I18N
	}
	public static BeanPredicate ziaOcrFieldIdIn(List<Long> ziaOcrFieldId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID",ziaOcrFieldId,8);//NO I18N
	}
	public static BeanPredicate ziaOcrFieldIdLessThanOrEqual(Long ziaOcrFieldId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID",ziaOcrFieldId,6);//NO I18N
	}
	public static BeanPredicate ziaOcrFieldIdLessThan(Long ziaOcrFieldId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID",ziaOcrFieldId,7);//NO I18N
	}
	public static BeanPredicate ziaOcrFieldIdNotEqual(Long ziaOcrFieldId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID",ziaOcrFieldId,1);//NO I18N
	}
	public static BeanPredicate ziaOcrFieldIdNotIn(List<Long> ziaOcrFieldId)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "ZIA_OCR_FIELD_ID",ziaOcrFieldId,9);//NO I18N
	}
	/**
	 * WORD_START_INDEX predicates take Integer values, so evaluate's range cases cast to Integer
	 * for this column.
	 */
	public static BeanPredicate wordStartIndexEqual(Integer wordStartIndex)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "WORD_START_INDEX",wordStartIndex,0);//NO I18N
	}
	public static BeanPredicate wordStartIndexGreaterThanOrEqual(Integer wordStartIndex)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "WORD_START_INDEX",wordStartIndex,4);//NO I18N
	}
	public static BeanPredicate wordStartIndexGreaterThan(Integer wordStartIndex)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "WORD_START_INDEX",wordStartIndex,5);//NO I18N
	}
	public static BeanPredicate wordStartIndexIn(List<Integer> wordStartIndex)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "WORD_START_INDEX",wordStartIndex,8);//NO I18N
	}
	public static BeanPredicate wordStartIndexLessThanOrEqual(Integer wordStartIndex)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "WORD_START_INDEX",wordStartIndex,6);//NO I18N
	}
	public static BeanPredicate wordStartIndexLessThan(Integer wordStartIndex)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "WORD_START_INDEX",wordStartIndex,7);//NO I18N
	}
	public static BeanPredicate wordStartIndexNotEqual(Integer wordStartIndex)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "WORD_START_INDEX",wordStartIndex,1);//NO I18N
	}
	public static BeanPredicate wordStartIndexNotIn(List<Integer> wordStartIndex)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "WORD_START_INDEX",wordStartIndex,9);//NO I18N
	}
	/**
	 * WORD_END_INDEX predicates, Integer-typed like the start index ones.
	 */
	public static BeanPredicate wordEndIndexEqual(Integer wordEndIndex)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "WORD_END_INDEX",wordEndIndex,0);//NO I18N
	}
	public static BeanPredicate wordEndIndexGreaterThanOrEqual(Integer wordEndIndex)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "WORD_END_INDEX",wordEndIndex,4);//NO I18N
	}
	public static BeanPredicate wordEndIndexGreaterThan(Integer wordEndIndex)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "WORD_END_INDEX",wordEndIndex,5);//NO I18N
	}
	public static BeanPredicate wordEndIndexIn(List<Integer> wordEndIndex)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "WORD_END_INDEX",wordEndIndex,8);//NO I18N
	}
	public static BeanPredicate wordEndIndexLessThanOrEqual(Integer wordEndIndex)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "WORD_END_INDEX",wordEndIndex,6);//NO I18N
	}
	public static BeanPredicate wordEndIndexLessThan(Integer wordEndIndex)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "WORD_END_INDEX",wordEndIndex,7);//NO I18N
	}
	public static BeanPredicate wordEndIndexNotEqual(Integer wordEndIndex)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "WORD_END_INDEX",wordEndIndex,1);//NO I18N
	}
	public static BeanPredicate wordEndIndexNotIn(List<Integer> wordEndIndex)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "WORD_END_INDEX",wordEndIndex,9);//NO I18N
	}
	/**
	 * PAGE_NUMBER predicates, Integer-typed.
	 */
	public static BeanPredicate pageNumberEqual(Integer pageNumber)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "PAGE_NUMBER",pageNumber,0);//NO I18N
	}
	public static BeanPredicate pageNumberGreaterThanOrEqual(Integer pageNumber)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "PAGE_NUMBER",pageNumber,4);//NO I18N
	}
	public static BeanPredicate pageNumberGreaterThan(Integer pageNumber)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "PAGE_NUMBER",pageNumber,5);//NO I18N
	}
	public static BeanPredicate pageNumberIn(List<Integer> pageNumber)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "PAGE_NUMBER",pageNumber,8);//NO I18N
	}
	public static BeanPredicate pageNumberLessThanOrEqual(Integer pageNumber)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "PAGE_NUMBER",pageNumber,6);//NO I18N
	}
	public static BeanPredicate pageNumberLessThan(Integer pageNumber)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "PAGE_NUMBER",pageNumber,7);//NO I18N
	}
	public static BeanPredicate pageNumberNotEqual(Integer pageNumber)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "PAGE_NUMBER",pageNumber,1);//NO I18N
	}
	public static BeanPredicate pageNumberNotIn(List<Integer> pageNumber)
	{
		return new BeanPredicate("Zia_OCR_Tagged_Data", "PAGE_NUMBER",pageNumber,9);//NO I18N
	}
	/**
	 * Joins Zia_OCR_File as the first table to Zia_OCR_Tagged_Data on FILE_ID equal in both.
	 * joinType is passed to Join unchanged.
	 */
	public static Join getFileIdJoin(int joinType)
	{
		String fileIdBaseColumn[] = {"FILE_ID"};//NO I18N
		String fileIdReferenceColumn[] = {"FILE_ID"};//NO I18N
		Join fileIdJoin = new Join("Zia_OCR_File",
				"Zia_OCR_Tagged_Data",
				fileIdBaseColumn, fileIdReferenceColumn, joinType);
		return fileIdJoin;  
	}
	/**
	 * Same FILE_ID join with the table order swapped, so this table comes first.
	 */
	public static Join getReversedFileIdJoin(int joinType)
	{
		String fileIdBaseColumn[] = {"FILE_ID"};//NO I18N
		String fileIdReferenceColumn[] = {"FILE_ID"};//NO I18N
		Join reversedFileIdJoin = new Join("Zia_OCR_Tagged_Data",
				"Zia_OCR_File",
				fileIdReferenceColumn, fileIdBaseColumn, joinType);
		return reversedFileIdJoin;  
	}
	/**
	 * Aliased form of getFileIdJoin. A null or empty alias gives an unaliased table, so one side
	 * can be aliased and the other left plain.
	 */
	public static Join getFileIdJoin(int joinType, String m_tableAlias, String r_tableAlias)
	{
		String fileIdBaseColumn[] = {"FILE_ID"};//NO I18N
		String fileIdReferenceColumn[] = {"FILE_ID"};//NO I18N
		Table m_table = (m_tableAlias == null || m_tableAlias.isEmpty()) ? new Table("Zia_OCR_File") : new Table("Zia_OCR_File", m_tableAlias);//NO I18N
		Table r_table = (r_tableAlias == null || r_tableAlias.isEmpty()) ? new Table("Zia_OCR_Tagged_Data") : new Table("Zia_OCR_Tagged_Data", r_tableAlias);//NO I18N
		Join fileIdJoin = new Join(m_table,
				r_table,
				fileIdBaseColumn, fileIdReferenceColumn, joinType);
		return fileIdJoin;  
	}
	/**
	 * Aliased reversed join. m_tableAlias applies to Zia_OCR_Tagged_Data and r_tableAlias to
	 * Zia_OCR_File, the opposite of the non-reversed form.
	 */
	public static Join getReversedFileIdJoin(int joinType, String m_tableAlias, String r_tableAlias)
	{
		String fileIdBaseColumn[] = {"FILE_ID"};//NO I18N
		String fileIdReferenceColumn[] = {"FILE_ID"};//NO I18N
		Table r_table = (r_tableAlias == null || r_tableAlias.isEmpty()) ? new Table("Zia_OCR_File") : new Table("Zia_OCR_File", r_tableAlias);//NO I18N
		Table m_table = (m_tableAlias == null || m_tableAlias.isEmpty()) ? new Table("Zia_OCR_Tagged_Data") : new Table("Zia_OCR_Tagged_Data", m_tableAlias);//NO I18N
		Join reversedFileIdJoin = new Join(m_table,
				r_table,
				fileIdReferenceColumn, fileIdBaseColumn, joinType);
		return reversedFileIdJoin;  
	}
	/**
	 * Joins Zia_OCR_Field as the first table to this table on ZIA_OCR_FIELD_ID equal in both.
	 */
	public static Join getZiaOcrFieldIdJoin(int joinType)
	{
		String ziaOcrFieldIdBaseColumn[] = {"ZIA_OCR_FIELD_ID"};//NO I18N
		String ziaOcrFieldIdReferenceColumn[] = {"ZIA_OCR_FIELD_ID"};//NO I18N
		Join ziaOcrFieldIdJoin = new Join("Zia_OCR_Field",
				"Zia_OCR_Tagged_Data",
				ziaOcrFieldIdBaseColumn, ziaOcrFieldIdReferenceColumn, joinType);
		return ziaOcrFieldIdJoin;  
	}
	/**
	 * Reversed ZIA_OCR_FIELD_ID join with this table first.
	 */
	public static Join getReversedZiaOcrFieldIdJoin(int joinType)
	{
		String ziaOcrFieldIdBaseColumn[] = {"ZIA_OCR_FIELD_ID"};//NO I18N
		String ziaOcrFieldIdReferenceColumn[] = {"ZIA_OCR_FIELD_ID"};//NO I18N
		Join reversedZiaOcrFieldIdJoin = new Join("Zia_OCR_Tagged_Data",
				"Zia_OCR_Field",
				ziaOcrFieldIdReferenceColumn, ziaOcrFieldIdBaseColumn, joinType);
		return reversedZiaOcrFieldIdJoin;  
	}
	/**
	 * Aliased ZIA_OCR_FIELD_ID join; a null or empty alias leaves that table unaliased.
	 */
	public static Join getZiaOcrFieldIdJoin(int joinType, String m_tableAlias, String r_tableAlias)
	{
		String ziaOcrFieldIdBaseColumn[] = {"ZIA_OCR_FIELD_ID"};//NO I18N
		String ziaOcrFieldIdReferenceColumn[] = {"ZIA_OCR_FIELD_ID"};//NO I18N
		Table m_table = (m_tableAlias == null || m_tableAlias.isEmpty()) ? new Table("Zia_OCR_Field") : new Table("Zia_OCR_Field", m_tableAlias);//NO I18N
		Table r_table = (r_tableAlias == null || r_tableAlias.isEmpty()) ? new Table("Zia_OCR_Tagged_Data") : new Table("Zia_OCR_Tagged_Data", r_tableAlias);//NO I18N
		Join ziaOcrFieldIdJoin = new Join(m_table,
				r_table,
				ziaOcrFieldIdBaseColumn, ziaOcrFieldIdReferenceColumn, joinType);
		return ziaOcrFieldIdJoin;  
	}
	/**
	 * Aliased reversed ZIA_OCR_FIELD_ID join. m_tableAlias names this table and r_tableAlias names
	 * Zia_OCR_Field. Both column arrays hold the same name, so the order in which they are passed
	 * does not change the join condition.
	 */
	public static Join getReversedZiaOcrFieldIdJoin(int joinType, String m_tableAlias, String r_tableAlias)
	{
		String ziaOcrFieldIdBaseColumn[] = {"ZIA_OCR_FIELD_ID"};//NO I18N
		String ziaOcrFieldIdReferenceColumn[] = {"ZIA_OCR_FIELD_ID"};//NO I18N
		Table r_table = (r_tableAlias == null || r_tableAlias.isEmpty()) ? new Table("Zia_OCR_Field") : new Table("Zia_OCR_Field", r_tableAlias);//NO I18N
		Table m_table = (m_tableAlias == null || m_tableAlias.isEmpty()) ? new Table("Zia_OCR_Tagged_Data") : new Table("Zia_OCR_Tagged_Data", m_tableAlias);//NO I18N
		Join reversedZiaOcrFieldIdJoin = new Join(m_table,
				r_table,
				ziaOcrFieldIdBaseColumn, ziaOcrFieldIdReferenceColumn, joinType);
		return reversedZiaOcrFieldIdJoin;  
	}
}
