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

public class Mc_Form implements Entity, Externalizable
{
	/**
	 * Serialization still compares this value for Externalizable classes, so changing it stops
	 * earlier streams from being read.
	 */
	static final long serialVersionUID = 782638041L;
	/**
	 * -1 marks the hash as not yet computed. It is not serialized, so a deserialized instance
	 * starts from -1 again.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	/**
	 * Constructor to create instance of Entity
	 */
	public Mc_Form()
	{
		hashCode = -1;
	}

	/**
	 * Constructor to create instance of Entity for entity operations
	 * @param passeddataSet parent dataset instance
	 */
	public Mc_Form(EntityDataSet passeddataSet)
	{
		this.parentDataSet = passeddataSet;
		hashCode = -1;
	}

	/**
	 * Copy constructor
	 * @param passeddataSet parent dataset instance
	 * @param mc_FormDuplicate object to be duplicated
	 */
	public Mc_Form(EntityDataSet passeddataSet, Mc_Form mc_FormDuplicate)
	{
		this.parentDataSet = passeddataSet;
		hashCode = -1;
		this.formId = mc_FormDuplicate.getFormId();
		this.allowGeolocation = mc_FormDuplicate.getAllowGeolocation();
		this.isMessage = mc_FormDuplicate.getIsMessage();
		this.showDummyData = mc_FormDuplicate.getShowDummyData();
		this.dummyJsonFileId = mc_FormDuplicate.getDummyJsonFileId();
	}

	/**
	 * Primary key of this entity
	 *
	 */
	public static class McFormEntityKey implements Entity.EntityKey
	{
		private final long formId;
		private final int hashCode;

		public McFormEntityKey(long formId)
		{
			this.formId = formId;
			this.hashCode = Long.hashCode(formId);
		}

		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			if (obj == null || getClass() != obj.getClass())
			{
				return false;
			}
			McFormEntityKey passedEntityKey = (McFormEntityKey)obj;
			if (formId != passedEntityKey.formId)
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
			return ("[" + formId + "]");
		}
	}

	/**
	 * Get a Copy of this entity
	 * @param passedDataSet -- parent dataset or null
	 * @return copy of this instance
	 */
	@Override
	public Entity getCopy(EntityDataSet passedDataSet)
	{
		// The copy belongs to the passed dataset, which may be null, not to this instance's
		// dataset.
		return new Mc_Form(passedDataSet, this);
	}

	/**
	 * Get the table name for this entity
	 * @return the string which represents the table name in the code
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Mc_Form";
	}

	/**
	 * Get parent DataSet associated
	 * @return EntityDataSet associated. Returns null if not associated with dataset
	 */
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/**
	 * Set a parentDataSet for this Entity
	 * @param passedDataSet the parent DataSet
	 */
	@Override
	public void setParentDataSet(EntityDataSet passedDataSet)
	{
		parentDataSet = passedDataSet;
	}

	/**
	 * Get primary key of this entity
	 *@return Primary Key of this entity
	 */
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// The key constructor takes a primitive long, so a null formId throws NullPointerException
		// when it is unboxed here.
		return new McFormEntityKey(this.formId);
	}

	/**
	 * Get a new Row object with the PK columns value
	 *
	 * @return instance of Row with PK value
	*/
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Mc_Form");

		row.set("FORM_ID", this.formId);

		return row;
	}

	/**
	 * Get criteria with primary key of this entity
	 *@return criteria with pk
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		// The Long is passed as an object, so a null formId is not unboxed here.
		Criteria pkCriteria = null;

		Column FORM_IDColumn = new Column("Mc_Form", "FORM_ID");
		pkCriteria = new Criteria(FORM_IDColumn,this.formId,0);

		return pkCriteria;
	}

	/**
	 * getPKColumnDetails returns this array itself, so writing into the returned array changes
	 * what isPrimaryKey checks.
	 */
	private static String[] pkColumns = {"FORM_ID"};
	private Long formId;
	private Boolean allowGeolocation;
	private Boolean isMessage;
	private Boolean showDummyData;
	private Long dummyJsonFileId;
	private Form formIdBean;

	/**
	 * Primary key column's details
	 * @return primary key column name
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * To check whether the column names are primary key columns or not
	 * @param columnNameList column names that has to be tested with primary key columns
	 * @return true or false for primary key columns
	 */
	public static boolean isPrimaryKey(String... columnNameList)
	{
		for (int i = 0; i < columnNameList.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, columnNameList[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * This method gives the column value in this entity instance
	 * @param columnName column whose value has to be retrieved
	 * @return column value in this instance
	 */
	@Override
	public Object get(String columnName)
	{
		if ("FORM_ID".equals(columnName))
		{
			return getFormId();
		}
		else if ("ALLOW_GEOLOCATION".equals(columnName))
		{
			return getAllowGeolocation();
		}
		else if ("IS_MESSAGE".equals(columnName))
		{
			return getIsMessage();
		}
		else if ("SHOW_DUMMY_DATA".equals(columnName))
		{
			return getShowDummyData();
		}
		else if ("DUMMY_JSON_FILE_ID".equals(columnName))
		{
			return getDummyJsonFileId();
		}
		return null;
	}

	/**
	 * Set value to formId column
	 * @param passedformId column value to be assigned to this instance
	 */
	public void setFormId(Long passedformId)
	{
		this.formId = passedformId;

	}

	/**
	 * Get the column value formId
	 * @return column value of this instance for formId
	 */
	public Long getFormId()
	{
		return formId;
	}

	/**
	 * Set value to allowGeolocation column
	 * @param passedallowGeolocation column value to be assigned to this instance
	 */
	public void setAllowGeolocation(Boolean passedallowGeolocation)
	{
		this.allowGeolocation = passedallowGeolocation;

	}

	/**
	 * Get the column value allowGeolocation
	 * @return column value of this instance for allowGeolocation
	 */
	public Boolean getAllowGeolocation()
	{
		return allowGeolocation;
	}

	/**
	 * Set value to isMessage column
	 * @param passedisMessage column value to be assigned to this instance
	 */
	public void setIsMessage(Boolean passedisMessage)
	{
		this.isMessage = passedisMessage;

	}

	/**
	 * Get the column value isMessage
	 * @return column value of this instance for isMessage
	 */
	public Boolean getIsMessage()
	{
		return isMessage;
	}

	/**
	 * Set value to showDummyData column
	 * @param passedshowDummyData column value to be assigned to this instance
	 */
	public void setShowDummyData(Boolean passedshowDummyData)
	{
		this.showDummyData = passedshowDummyData;

	}

	/**
	 * Get the column value showDummyData
	 * @return column value of this instance for showDummyData
	 */
	public Boolean getShowDummyData()
	{
		return showDummyData;
	}

	/**
	 * Set value to dummyJsonFileId column
	 * @param passeddummyJsonFileId column value to be assigned to this instance
	 */
	public void setDummyJsonFileId(Long passeddummyJsonFileId)
	{
		this.dummyJsonFileId = passeddummyJsonFileId;

	}

	/**
	 * Get the column value dummyJsonFileId
	 * @return column value of this instance for dummyJsonFileId
	 */
	public Long getDummyJsonFileId()
	{
		return dummyJsonFileId;
	}

	/**
	 * Set entity instance in Form for formId
	 * @param passedformIdBean Form instance for formId
	 */
	public void setFormIdBean(Form passedformIdBean)
	{
		this.formIdBean = passedformIdBean;
	}

	/**
	 * Get entity instance in Form for formId
	 * @return Form Form instance formIdBean for formId
	 */
	public Form getFormIdBean()
	{
		return formIdBean;
	}

	/**
	 * Get predicate for filtering the entity instance by its primary key
	 *
	 * @return Predicate to identify the instance by primary key
	 */
	public static Predicate getPKPredicate(Long formId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{formIdEqual(formId)});

	}

	/**
	 * Update the instance from a Row instance
	 * @param passedRow query engine Row instance
	 * @exception DataAccessException thrown by the query engine
	 * @exception IllegalArgumentException when a Row of another table is passed
	 */
	@Override
	public void update(Row passedRow) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the instance unchanged.
		if (passedRow == null)
		{
			return;
		}
		if (!(passedRow.getOriginalTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All five columns are overwritten, including with null when the row holds no value for
		// them. A value of any other type throws ClassCastException.
		setFormId((Long)passedRow.get("FORM_ID"));
		setAllowGeolocation((Boolean)passedRow.get("ALLOW_GEOLOCATION"));
		setIsMessage((Boolean)passedRow.get("IS_MESSAGE"));
		setShowDummyData((Boolean)passedRow.get("SHOW_DUMMY_DATA"));
		setDummyJsonFileId((Long)passedRow.get("DUMMY_JSON_FILE_ID"));
	}

	/**
	 * Update the instance from a EntityRow instance
	 * @param passedRow EntityRow instance
	 * @exception SQLException thrown by the query engine
	 * @exception IllegalArgumentException when a Row of another table is passed
	 */
	@Override
	public void update(EntityRow passedRow) throws SQLException, IllegalArgumentException
	{
		if (passedRow == null)
		{
			return;
		}
		if (!(passedRow.getTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 4 follow the column order FORM_ID, ALLOW_GEOLOCATION, IS_MESSAGE,
		// SHOW_DUMMY_DATA, DUMMY_JSON_FILE_ID, the same order get and toString use.
		if (passedRow.allColumnValuesPresent())
		{
			setFormId((Long)passedRow.get(0));
			setAllowGeolocation((Boolean)passedRow.get(1));
			setIsMessage((Boolean)passedRow.get(2));
			setShowDummyData((Boolean)passedRow.get(3));
			setDummyJsonFileId((Long)passedRow.get(4));
		}
		else
		{
			// When only some columns are present, just those are overwritten and the others keep
			// their current values.
			if(passedRow.isColumnValuePresent(0))
			{
				setFormId((Long)passedRow.get(0));
			}
			if(passedRow.isColumnValuePresent(1))
			{
				setAllowGeolocation((Boolean)passedRow.get(1));
			}
			if(passedRow.isColumnValuePresent(2))
			{
				setIsMessage((Boolean)passedRow.get(2));
			}
			if(passedRow.isColumnValuePresent(3))
			{
				setShowDummyData((Boolean)passedRow.get(3));
			}
			if(passedRow.isColumnValuePresent(4))
			{
				setDummyJsonFileId((Long)passedRow.get(4));
			}
		}
	}

	/**
	 * Update the entity instance from the parent EntityDataSet instance
	 */
	@Override
	public void updateRelations()
	{
		// Nothing happens while formId is null. Otherwise parentDataSet must be set, or the lookup
		// throws NullPointerException.
		Form mcFormFkEntity = null;
		if (formId != null)
		{
			// If FORM_ID alone makes up Form's primary key, the Form is fetched by key. Otherwise
			// it is found by matching FORM_ID with a predicate.
			if (Form.isPrimaryKey("FORM_ID"))
			{
				Form.FormEntityKey key = new Form.FormEntityKey(this.formId);
				mcFormFkEntity = (Form)parentDataSet.getEntity("Form", key);
			}
			else
			{
				BeanPredicate mcFormFkPredicate = Form.formIdEqual(this.formId);
				mcFormFkEntity = (Form)parentDataSet.getEntity(mcFormFkPredicate);
			}
		}
		// When no Form matches, formIdBean keeps its previous value and the relation index is left
		// unchanged.
		if (mcFormFkEntity != null)
		{
			this.setFormIdBean(mcFormFkEntity);
			parentDataSet.updateRelationIndex(mcFormFkEntity, this, "FORM_ID");
		}
	}

	/**
	 * Gives the result of the predicate evaluation for this entity
	 * @param columnName String to represent the field name in the bean
	 * @param value the value to be compared
	 * @param opType operation to perform between the bean's value and the passed value
	 * 	BeanPredicate constants should be passed here
	 @return result of the predicate evaluation
	 */
	@Override
	public boolean evaluate(String columnName, Object value,int opType)
	{

		// 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
		switch (opType)
		{
			case 0:
				if ("FORM_ID".equals(columnName))
				{
					return BeanPredicateUtil.equal(getFormId(), value);
				}
				if ("ALLOW_GEOLOCATION".equals(columnName))
				{
					return BeanPredicateUtil.equal(getAllowGeolocation(), value);
				}
				if ("IS_MESSAGE".equals(columnName))
				{
					return BeanPredicateUtil.equal(getIsMessage(), value);
				}
				if ("SHOW_DUMMY_DATA".equals(columnName))
				{
					return BeanPredicateUtil.equal(getShowDummyData(), value);
				}
				if ("DUMMY_JSON_FILE_ID".equals(columnName))
				{
					return BeanPredicateUtil.equal(getDummyJsonFileId(), value);
				}
				break;

			case 1:
				if ("FORM_ID".equals(columnName))
				{
					return BeanPredicateUtil.notEqual(getFormId(), value);
				}
				if ("ALLOW_GEOLOCATION".equals(columnName))
				{
					return BeanPredicateUtil.notEqual(getAllowGeolocation(), value);
				}
				if ("IS_MESSAGE".equals(columnName))
				{
					return BeanPredicateUtil.notEqual(getIsMessage(), value);
				}
				if ("SHOW_DUMMY_DATA".equals(columnName))
				{
					return BeanPredicateUtil.notEqual(getShowDummyData(), value);
				}
				if ("DUMMY_JSON_FILE_ID".equals(columnName))
				{
					return BeanPredicateUtil.notEqual(getDummyJsonFileId(), value);
				}
				break;

			// Range operators are handled only for the two Long columns. For the Boolean columns,
			// any other column name, or an unlisted opType, the method returns false.
			case 4:
				if ("FORM_ID".equals(columnName))
				{
					// The cast throws ClassCastException if the passed value is not a Long.
					return BeanPredicateUtil.greaterThanOrEqual(getFormId(), (Long)value);
				}
				if ("DUMMY_JSON_FILE_ID".equals(columnName))
				{
					return BeanPredicateUtil.greaterThanOrEqual(getDummyJsonFileId(), (Long)value);
				}
				break;

			case 5:
				if ("FORM_ID".equals(columnName))
				{
					return BeanPredicateUtil.greaterThan(getFormId(), (Long)value);
				}
				if ("DUMMY_JSON_FILE_ID".equals(columnName))
				{
					return BeanPredicateUtil.greaterThan(getDummyJsonFileId(), (Long)value);
				}
				break;

			case 6:
				if ("FORM_ID".equals(columnName))
				{
					return BeanPredicateUtil.lessThanOrEqual(getFormId(), (Long)value);
				}
				if ("DUMMY_JSON_FILE_ID".equals(columnName))
				{
					return BeanPredicateUtil.lessThanOrEqual(getDummyJsonFileId(), (Long)value);
				}
				break;

			case 7:
				if ("FORM_ID".equals(columnName))
				{
					return BeanPredicateUtil.lessThan(getFormId(), (Long)value);
				}
				if ("DUMMY_JSON_FILE_ID".equals(columnName))
				{
					return BeanPredicateUtil.lessThan(getDummyJsonFileId(), (Long)value);
				}
				break;

			case 8:
				if ("FORM_ID".equals(columnName))
				{
					// For "in" and "not in" the value must be a Collection, or the cast throws
					// ClassCastException.
					return BeanPredicateUtil.in(getFormId(), (Collection) value);
				}
				if ("ALLOW_GEOLOCATION".equals(columnName))
				{
					return BeanPredicateUtil.in(getAllowGeolocation(), (Collection) value);
				}
				if ("IS_MESSAGE".equals(columnName))
				{
					return BeanPredicateUtil.in(getIsMessage(), (Collection) value);
				}
				if ("SHOW_DUMMY_DATA".equals(columnName))
				{
					return BeanPredicateUtil.in(getShowDummyData(), (Collection) value);
				}
				if ("DUMMY_JSON_FILE_ID".equals(columnName))
				{
					return BeanPredicateUtil.in(getDummyJsonFileId(), (Collection) value);
				}
				break;

			case 9:
				if ("FORM_ID".equals(columnName))
				{
					return BeanPredicateUtil.notIn(getFormId(), (Collection) value);
				}
				if ("ALLOW_GEOLOCATION".equals(columnName))
				{
					return BeanPredicateUtil.notIn(getAllowGeolocation(), (Collection) value);
				}
				if ("IS_MESSAGE".equals(columnName))
				{
					return BeanPredicateUtil.notIn(getIsMessage(), (Collection) value);
				}
				if ("SHOW_DUMMY_DATA".equals(columnName))
				{
					return BeanPredicateUtil.notIn(getShowDummyData(), (Collection) value);
				}
				if ("DUMMY_JSON_FILE_ID".equals(columnName))
				{
					return BeanPredicateUtil.notIn(getDummyJsonFileId(), (Collection) value);
				}
				break;
		}
		return false;
	}

	/**
	 * Checks whether the passed instance is equal to this instance
	 * @return result of the equality operation
	 */
	@Override
	public boolean equals(Object passedInstance)
	{
		if (passedInstance == null)
		{
			return false;
		}
		if (this == passedInstance)
		{
			return true;
		}
		if (!(passedInstance instanceof Mc_Form))
		{
			return false;
		}

		// Equality depends on formId alone, so instances whose other columns differ are still
		// equal. Two instances that both have a null formId are also equal.
		Mc_Form passedMc_Form = (Mc_Form)passedInstance;
		boolean isPassedFormIdNull = (passedMc_Form.getFormId() == null);
		boolean isThisFormIdNull = (this.formId == null);

		if (isPassedFormIdNull || isThisFormIdNull)
		{
			if (isPassedFormIdNull != isThisFormIdNull)
			{
				return false;
			}
		}
		else {
			if (!(passedMc_Form.getFormId().equals(this.formId)))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Get the hash Code of this instance. primary key's hash code is consider as result. hashcode is the summation of all primary key's hashCode
	 * @return hash code of this instance
	 */
	@Override
	public int hashCode()
	{
		// The hash is computed once and cached, so a later setFormId does not change it. Because
		// the field starts at -1 and the key's hash is added to it, a formId of 10 gives 9. A null
		// formId leaves -1, which is recomputed on every call.
		if (this.hashCode == -1)
		{
			if (formId != null)
			{
				this.hashCode = this.hashCode + formId.hashCode();
			}

		}
		return this.hashCode;
	}

	/**
	 * String representation of the entity instance
	 * @return string which represents this instance
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(this.getFormId());
		sb.append(comma);
		sb.append("ALLOW_GEOLOCATION");
		sb.append(equal);
		sb.append(this.getAllowGeolocation());
		sb.append(comma);
		sb.append("IS_MESSAGE");
		sb.append(equal);
		sb.append(this.getIsMessage());
		sb.append(comma);
		sb.append("SHOW_DUMMY_DATA");
		sb.append(equal);
		sb.append(this.getShowDummyData());
		sb.append(comma);
		sb.append("DUMMY_JSON_FILE_ID");
		sb.append(equal);
		sb.append(this.getDummyJsonFileId());
		sb.append("}");
		return sb.toString();
	}

	// Each field is prefixed by 'p' when null or 's' when a value follows
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Only the column values are written; parentDataSet, formIdBean and the cached hash are
		// not. With formId 7 and every other field null, the stream holds 's', 8 bytes, then four
		// 'p' bytes: 13 bytes in all. With every field set it holds 24 bytes.
		if (formId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formId.longValue());
		}

		if (allowGeolocation == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(allowGeolocation.booleanValue());
		}

		if (isMessage == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(isMessage.booleanValue());
		}

		if (showDummyData == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(showDummyData.booleanValue());
		}

		if (dummyJsonFileId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(dummyJsonFileId.longValue());
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Fields must be read in exactly the order writeExternal writes them. Any marker other
		// than 'p' means a value follows. A field whose marker is 'p' keeps its current value,
		// which is null on an instance made by the no-arg constructor.
		if (in.readByte() != 'p')
		{
			formId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			allowGeolocation = in.readBoolean();
		}
		if (in.readByte() != 'p')
		{
			isMessage = in.readBoolean();
		}
		if (in.readByte() != 'p')
		{
			showDummyData = in.readBoolean();
		}
		if (in.readByte() != 'p')
		{
			dummyJsonFileId = in.readLong();
		}
	}

	/**
	 * Get Predicate to search entities with the specified formId Long
	 * @param formId Long whose column value to be compared
	 * @return  Predicate to search entities with the specified formId Long
	 * @see Predicate
	 */
	public static BeanPredicate formIdEqual(Long formId)
	{
		return new BeanPredicate("Mc_Form","FORM_ID",formId, 0);
	}

	/**
	 * Get Predicate to search entities with the specified formId Long
	 * @param formId Long whose column value to be compared
	 * @return  Predicate to search entities with the specified formId Long
	 * @see Predicate
	 */
	public static BeanPredicate formIdGreaterThanOrEqual(Long formId)
	{
		return new BeanPredicate("Mc_Form","FORM_ID",formId, 4);
	}

	/**
	 * Get Predicate to search entities with the specified formId Long
	 * @param formId Long whose column value to be compared
	 * @return  Predicate to search entities with the specified formId Long
	 * @see Predicate
	 */
	public static BeanPredicate formIdGreaterThan(Long formId)
	{
		return new BeanPredicate("Mc_Form","FORM_ID",formId, 5);
	}

	/**
	 * Get Predicate to search entities with the specified formId Long
	 * @param formId List of Long values to be compared with the column value
	 * @return  Predicate to search entities with the specified formId Long
	 * @see Predicate
	 */
	public static BeanPredicate formIdIn(List<Long> formId)
	{
		return new BeanPredicate("Mc_Form","FORM_ID",formId, 8);
	}

	/**
	 * Get Predicate to search entities with the specified formId Long
	 * @param formId Long whose column value to be compared
	 * @return  Predicate to search entities with the specified formId Long
	 * @see Predicate
	 */
	public static BeanPredicate formIdLessThanOrEqual(Long formId)
	{
		return new BeanPredicate("Mc_Form","FORM_ID",formId, 6);
	}

	/**
	 * Get Predicate to search entities with the specified formId Long
	 * @param formId Long whose column value to be compared
	 * @return  Predicate to search entities with the specified formId Long
	 * @see Predicate
	 */
	public static BeanPredicate formIdLessThan(Long formId)
	{
		return new BeanPredicate("Mc_Form","FORM_ID",formId, 7);
	}

	/**
	 * Get Predicate to search entities with the specified formId Long
	 * @param formId Long whose column value to be compared
	 * @return  Predicate to search entities with the specified formId Long
	 * @see Predicate
	 */
	public static BeanPredicate formIdNotEqual(Long formId)
	{
		return new BeanPredicate("Mc_Form","FORM_ID",formId, 1);
	}

	/**
	 * Get Predicate to search entities with the specified formId Long
	 * @param formId List of Long values to be compared with the column value
	 * @return  Predicate to search entities with the specified formId Long
	 * @see Predicate
	 */
	public static BeanPredicate formIdNotIn(List<Long> formId)
	{
		return new BeanPredicate("Mc_Form","FORM_ID",formId, 9);
	}

	/**
	 * Get Predicate to search entities with the specified allowGeolocation Boolean
	 * @param allowGeolocation Boolean whose column value to be compared
	 * @return  Predicate to search entities with the specified allowGeolocation Boolean
	 * @see Predicate
	 */
	public static BeanPredicate allowGeolocationEqual(Boolean allowGeolocation)
	{
		return new BeanPredicate("Mc_Form","ALLOW_GEOLOCATION",allowGeolocation, 0);
	}

	/**
	 * Get Predicate to search entities with the specified allowGeolocation Boolean
	 * @param allowGeolocation List of Boolean values to be compared with the column value
	 * @return  Predicate to search entities with the specified allowGeolocation Boolean
	 * @see Predicate
	 */
	public static BeanPredicate allowGeolocationIn(List<Boolean> allowGeolocation)
	{
		return new BeanPredicate("Mc_Form","ALLOW_GEOLOCATION",allowGeolocation, 8);
	}

	/**
	 * Get Predicate to search entities with the specified allowGeolocation Boolean
	 * @param allowGeolocation Boolean whose column value to be compared
	 * @return  Predicate to search entities with the specified allowGeolocation Boolean
	 * @see Predicate
	 */
	public static BeanPredicate allowGeolocationNotEqual(Boolean allowGeolocation)
	{
		return new BeanPredicate("Mc_Form","ALLOW_GEOLOCATION",allowGeolocation, 1);
	}

	/**
	 * Get Predicate to search entities with the specified allowGeolocation Boolean
	 * @param allowGeolocation List of Boolean values to be compared with the column value
	 * @return  Predicate to search entities with the specified allowGeolocation Boolean
	 * @see Predicate
	 */
	public static BeanPredicate allowGeolocationNotIn(List<Boolean> allowGeolocation)
	{
		return new BeanPredicate("Mc_Form","ALLOW_GEOLOCATION",allowGeolocation, 9);
	}

	/**
	 * Get Predicate to search entities with the specified isMessage Boolean
	 * @param isMessage Boolean whose column value to be compared
	 * @return  Predicate to search entities with the specified isMessage Boolean
	 * @see Predicate
	 */
	public static BeanPredicate isMessageEqual(Boolean isMessage)
	{
		return new BeanPredicate("Mc_Form","IS_MESSAGE",isMessage, 0);
	}

	/**
	 * Get Predicate to search entities with the specified isMessage Boolean
	 * @param isMessage List of Boolean values to be compared with the column value
	 * @return  Predicate to search entities with the specified isMessage Boolean
	 * @see Predicate
	 */
	public static BeanPredicate isMessageIn(List<Boolean> isMessage)
	{
		return new BeanPredicate("Mc_Form","IS_MESSAGE",isMessage, 8);
	}

	/**
	 * Get Predicate to search entities with the specified isMessage Boolean
	 * @param isMessage Boolean whose column value to be compared
	 * @return  Predicate to search entities with the specified isMessage Boolean
	 * @see Predicate
	 */
	public static BeanPredicate isMessageNotEqual(Boolean isMessage)
	{
		return new BeanPredicate("Mc_Form","IS_MESSAGE",isMessage, 1);
	}

	/**
	 * Get Predicate to search entities with the specified isMessage Boolean
	 * @param isMessage List of Boolean values to be compared with the column value
	 * @return  Predicate to search entities with the specified isMessage Boolean
	 * @see Predicate
	 */
	public static BeanPredicate isMessageNotIn(List<Boolean> isMessage)
	{
		return new BeanPredicate("Mc_Form","IS_MESSAGE",isMessage, 9);
	}

	/**
	 * Get Predicate to search entities with the specified showDummyData Boolean
	 * @param showDummyData Boolean whose column value to be compared
	 * @return  Predicate to search entities with the specified showDummyData Boolean
	 * @see Predicate
	 */
	public static BeanPredicate showDummyDataEqual(Boolean showDummyData)
	{
		return new BeanPredicate("Mc_Form","SHOW_DUMMY_DATA",showDummyData, 0);
	}

	/**
	 * Get Predicate to search entities with the specified showDummyData Boolean
	 * @param showDummyData List of Boolean values to be compared with the column value
	 * @return  Predicate to search entities with the specified showDummyData Boolean
	 * @see Predicate
	 */
	public static BeanPredicate showDummyDataIn(List<Boolean> showDummyData)
	{
		return new BeanPredicate("Mc_Form","SHOW_DUMMY_DATA",showDummyData, 8);
	}

	/**
	 * Get Predicate to search entities with the specified showDummyData Boolean
	 * @param showDummyData Boolean whose column value to be compared
	 * @return  Predicate to search entities with the specified showDummyData Boolean
	 * @see Predicate
	 */
	public static BeanPredicate showDummyDataNotEqual(Boolean showDummyData)
	{
		return new BeanPredicate("Mc_Form","SHOW_DUMMY_DATA",showDummyData, 1);
	}

	/**
	 * Get Predicate to search entities with the specified showDummyData Boolean
	 * @param showDummyData List of Boolean values to be compared with the column value
	 * @return  Predicate to search entities with the specified showDummyData Boolean
	 * @see Predicate
	 */
	public static BeanPredicate showDummyDataNotIn(List<Boolean> showDummyData)
	{
		return new BeanPredicate("Mc_Form","SHOW_DUMMY_DATA",showDummyData, 9);
	}

	/**
	 * Get Predicate to search entities with the specified dummyJsonFileId Long
	 * @param dummyJsonFileId Long whose column value to be compared
	 * @return  Predicate to search entities with the specified dummyJsonFileId Long
	 * @see Predicate
	 */
	public static BeanPredicate dummyJsonFileIdEqual(Long dummyJsonFileId)
	{
		return new BeanPredicate("Mc_Form","DUMMY_JSON_FILE_ID",dummyJsonFileId, 0);
	}

	/**
	 * Get Predicate to search entities with the specified dummyJsonFileId Long
	 * @param dummyJsonFileId Long whose column value to be compared
	 * @return  Predicate to search entities with the specified dummyJsonFileId Long
	 * @see Predicate
	 */
	public static BeanPredicate dummyJsonFileIdGreaterThanOrEqual(Long dummyJsonFileId)
	{
		return new BeanPredicate("Mc_Form","DUMMY_JSON_FILE_ID",dummyJsonFileId, 4);
	}

	/**
	 * Get Predicate to search entities with the specified dummyJsonFileId Long
	 * @param dummyJsonFileId Long whose column value to be compared
	 * @return  Predicate to search entities with the specified dummyJsonFileId Long
	 * @see Predicate
	 */
	public static BeanPredicate dummyJsonFileIdGreaterThan(Long dummyJsonFileId)
	{
		return new BeanPredicate("Mc_Form","DUMMY_JSON_FILE_ID",dummyJsonFileId, 5);
	}

	/**
	 * Get Predicate to search entities with the specified dummyJsonFileId Long
	 * @param dummyJsonFileId List of Long values to be compared with the column value
	 * @return  Predicate to search entities with the specified dummyJsonFileId Long
	 * @see Predicate
	 */
	public static BeanPredicate dummyJsonFileIdIn(List<Long> dummyJsonFileId)
	{
		return new BeanPredicate("Mc_Form","DUMMY_JSON_FILE_ID",dummyJsonFileId, 8);
	}

	/**
	 * Get Predicate to search entities with the specified dummyJsonFileId Long
	 * @param dummyJsonFileId Long whose column value to be compared
	 * @return  Predicate to search entities with the specified dummyJsonFileId Long
	 * @see Predicate
	 */
	public static BeanPredicate dummyJsonFileIdLessThanOrEqual(Long dummyJsonFileId)
	{
		return new BeanPredicate("Mc_Form","DUMMY_JSON_FILE_ID",dummyJsonFileId, 6);
	}

	/**
	 * Get Predicate to search entities with the specified dummyJsonFileId Long
	 * @param dummyJsonFileId Long whose column value to be compared
	 * @return  Predicate to search entities with the specified dummyJsonFileId Long
	 * @see Predicate
	 */
	public static BeanPredicate dummyJsonFileIdLessThan(Long dummyJsonFileId)
	{
		return new BeanPredicate("Mc_Form","DUMMY_JSON_FILE_ID",dummyJsonFileId, 7);
	}

	/**
	 * Get Predicate to search entities with the specified dummyJsonFileId Long
	 * @param dummyJsonFileId Long whose column value to be compared
	 * @return  Predicate to search entities with the specified dummyJsonFileId Long
	 * @see Predicate
	 */
	public static BeanPredicate dummyJsonFileIdNotEqual(Long dummyJsonFileId)
	{
		return new BeanPredicate("Mc_Form","DUMMY_JSON_FILE_ID",dummyJsonFileId, 1);
	}

	/**
	 * Get Predicate to search entities with the specified dummyJsonFileId Long
	 * @param dummyJsonFileId List of Long values to be compared with the column value
	 * @return  Predicate to search entities with the specified dummyJsonFileId Long
	 * @see Predicate
	 */
	public static BeanPredicate dummyJsonFileIdNotIn(List<Long> dummyJsonFileId)
	{
		return new BeanPredicate("Mc_Form","DUMMY_JSON_FILE_ID",dummyJsonFileId, 9);
	}

	/**
	 * Returns the form id join for join type
	 * @param joinType Type of join
	 * @return form id join details
	 */
	public static Join getFormIdJoin(int joinType)
	{
		String baseTableName = "Form";
		String referencedTableName = "Mc_Form";
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		Join formIdJoin = new Join(baseTableName, referencedTableName, baseColumns, refColumns, joinType);
		return formIdJoin;

	}

	/**
	 * Returns the form id join for join type
	 * @param joinType Type of join
	 * @return form id join details
	 */
	public static Join getReversedFormIdJoin(int joinType)
	{
		String baseTableName = "Mc_Form";
		String referencedTableName = "Form";
		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		Join formIdJoin = new Join(baseTableName, referencedTableName, baseColumns, refColumns, joinType);
		return formIdJoin;

	}

	/**
	 * Returns the form id join for join type
	 * @param joinType Type of join
	 * @param baseTableAlias baseTableAlias
	 * @param refTableAlias refTableAlias
	 * @return form id join details
	 */
	public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseTableName = "Form";
		String referencedTableName = "Mc_Form";
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		// A null or empty alias gives the table without an alias.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table(baseTableName) : new Table(baseTableName, baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table(referencedTableName) : new Table(referencedTableName, refTableAlias);

		Join formIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return formIdJoin;

	}

	/**
	 * Returns the form id join for join type
	 * @param joinType Type of join
	 * @param baseTableAlias baseTableAlias
	 * @param refTableAlias refTableAlias
	 * @return form id join details
	 */
	public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseTableName = "Mc_Form";
		String referencedTableName = "Form";
		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		// A null or empty alias gives the table without an alias, the same rule as in
		// getFormIdJoin.
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table(referencedTableName) : new Table(referencedTableName, refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table(baseTableName) : new Table(baseTableName, baseTableAlias);

		Join formIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return formIdJoin;

	}

}
