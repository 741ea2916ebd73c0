/*
 * Holds one row of the Form_Data_Change_Event table as a bean with six nullable columns,
 * identified by CHANGE_EVENT_ID alone. A row is loaded through update(Row), which overwrites every
 * column, or through update(EntityRow), which can merge only the columns present. After loading,
 * updateRelations looks up the Form and ZC_Account beans named by FORM_ID and ZC_ACCOUNT_ID in the
 * parent data set, so that data set has to be attached first. evaluate checks one column against a
 * value with an integer operator code, and the static factories build BeanPredicate objects with
 * those same codes. The remaining static methods build Join objects to the two referenced tables,
 * and writeExternal/readExternal store only the six column values.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Form_Data_Change_Event implements Entity,Externalizable
{
	
	/**
	 * Java serialization checks this when reading the class back, but the byte layout comes only
	 * from writeExternal and readExternal below.
	 */
	static final long serialVersionUID = -2115232391L;

	/**
	 * -1 means "not yet computed". hashCode() fills it in on first use, and every constructor sets
	 * it back to -1.
	 */
	private int hashCode = -1;
	/**
	 * The data set that owns this bean. updateRelations reads referenced beans from it and records
	 * the links in it. It stays null after the no-argument constructor until setParentDataSet is
	 * called.
	 */
	private EntityDataSet  parentDataSet;
	
	/**
	 * Externalizable needs this public no-argument constructor: deserialization creates the
	 * instance with it and then calls readExternal.
	 */
	public Form_Data_Change_Event()
	{
		hashCode = -1;
	}


	public Form_Data_Change_Event(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	
	/**
	 * Copies only the six column values into a bean owned by the new data set. formIdBean and
	 * zcAccountIdBean stay null, so the copy must go through updateRelations to link to beans in
	 * its own data set.
	 */
	public Form_Data_Change_Event(EntityDataSet parentDataSet, Form_Data_Change_Event passedBean)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		changeEventId = passedBean.getChangeEventId();
		formId = passedBean.getFormId();
		eventTime = passedBean.getEventTime();
		changeType = passedBean.getChangeType();
		zcAccountId = passedBean.getZcAccountId();
		expiryTime = passedBean.getExpiryTime();
	}

	
	/**
	 * Identifies a bean inside a data set by CHANGE_EVENT_ID alone. The hash is computed once in
	 * the constructor because the id is final.
	 */
	public static class FormDataChangeEventEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long changeEventId;

		/**
		 * The parameter is a primitive long. A Long argument is unboxed at the call, so a null id
		 * fails with NullPointerException before this constructor runs.
		 */
		public FormDataChangeEventEntityKey(long changeEventId)
		{
			this.changeEventId = changeEventId;
			hashCode = Long.hashCode(changeEventId);
		}

		
		@Override
		public boolean equals(Object object) 
		{
			if(this == object) 
			{
				return true;
			}	
						
			// Compares exact runtime classes rather than using instanceof, so an instance of a
			// subclass never equals this key, even with the same id.
			if(object == null ||  getClass() != object.getClass()) 
			{
				return false;
			}
			
			FormDataChangeEventEntityKey passedEntityKey = (FormDataChangeEventEntityKey) object;
			if(changeEventId != passedEntityKey.changeEventId) 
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

		
		public String toString() 
		{
			// For example, id 42 prints as "[42]".
			return "["+changeEventId+"]";
		}
	}
	
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Delegates to the copy constructor, so the copy carries column values but no resolved
		// relation beans.
		return new Form_Data_Change_Event(parentDataSet, this);
	}


	public String getTableNameInDataBase()
	{
		return "Form_Data_Change_Event";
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
	
	
	public EntityKey getPrimaryKey()
	{
		// changeEventId is unboxed into the key's long, so calling this before the id is set
		// throws NullPointerException.
		return new FormDataChangeEventEntityKey(changeEventId);
	}


	public Row getRowWithPK()
	{
		// Builds a Row holding only the primary-key column, enough to address this record in the
		// table without its other values.
		Row row = new Row("Form_Data_Change_Event");
		row.set( "CHANGE_EVENT_ID" , this.changeEventId );
		return row;
	}
	

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column CHANGE_EVENT_IDColumn = new Column("Form_Data_Change_Event","CHANGE_EVENT_ID");
		// Matches CHANGE_EVENT_ID against this bean's id using operator code 0, the code this file
		// also passes to BeanPredicate for equality.
		pkCriteria = new Criteria(CHANGE_EVENT_IDColumn,this.changeEventId, 0 );
		
		return pkCriteria;
	}
	

	/**
	 * The one primary-key column name. getPKColumnDetails hands out this same array instance, and
	 * isPrimaryKey reads it, so changing the returned array changes isPrimaryKey's answers.
	 */
	private static String[] pkColumns = new String[]{"CHANGE_EVENT_ID"};
	/**
	 * Column values use wrapper types so that null can mean "no value". The order of the six
	 * fields matches the positions 0 to 5 used by update(EntityRow) and the order used by
	 * writeExternal.
	 */
	private Long changeEventId;
	private Long formId;
	private Long eventTime;
	private Integer changeType;
	private Long zcAccountId;
	private Long expiryTime;
	/**
	 * Set only by updateRelations or the setter. It is not serialized and not copied by the copy
	 * constructor.
	 */
	private Form formIdBean;
	private ZC_Account zcAccountIdBean;


public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	

	/**
	 * Returns true only if every name given is a primary-key column. For example,
	 * ("CHANGE_EVENT_ID") gives true and ("CHANGE_EVENT_ID","FORM_ID") gives false. A call with no
	 * names returns true.
	 */
	public static boolean isPrimaryKey(String...pkColumns)
	{
		for (int i = 0; i < pkColumns.length; i++)
		{
			if (!ArrayUtils.contains(Form_Data_Change_Event.pkColumns, pkColumns[i]))
			{
				return false;
			}
		}
		return true;
	}
	

	
	/**
	 * Matches the database column name exactly, including case. An unknown name returns null,
	 * which callers cannot tell apart from a column whose value is null.
	 */
	public Object get( String columnName )
	{
		if( "CHANGE_EVENT_ID".equals(columnName))
		{
			return this.getChangeEventId();
		}
		
		if( "FORM_ID".equals(columnName))
		{
			return this.getFormId();
		}
		
		if( "EVENT_TIME".equals(columnName))
		{
			return this.getEventTime();
		}
		
		if( "CHANGE_TYPE".equals(columnName))
		{
			return this.getChangeType();
		}
		
		if( "ZC_ACCOUNT_ID".equals(columnName))
		{
			return this.getZcAccountId();
		}
		
		if( "EXPIRY_TIME".equals(columnName))
		{
			return this.getExpiryTime();
		}
		
		return null;
	}
	

	
	public void setChangeEventId (Long changeEventId)
	{
		this.changeEventId=changeEventId;
	}
	
	
	public Long getChangeEventId ()
	{
		return this.changeEventId;
	}
	
	
	public void setFormId (Long formId)
	{
		this.formId=formId;
	}
	
	
	public Long getFormId ()
	{
		return this.formId;
	}
	
	
	public void setEventTime (Long eventTime)
	{
		this.eventTime=eventTime;
	}
	
	
	public Long getEventTime ()
	{
		return this.eventTime;
	}
	
	
	public void setChangeType (Integer changeType)
	{
		this.changeType=changeType;
	}
	
	
	public Integer getChangeType ()
	{
		return this.changeType;
	}
	
	
	public void setZcAccountId (Long zcAccountId)
	{
		this.zcAccountId=zcAccountId;
	}
	
	
	public Long getZcAccountId ()
	{
		return this.zcAccountId;
	}
	
	
	public void setExpiryTime (Long expiryTime)
	{
		this.expiryTime=expiryTime;
	}
	
	
	public Long getExpiryTime ()
	{
		return this.expiryTime;
	}
	
	
	/**
	 * Only stores the reference. It does not change FORM_ID or register anything in the parent
	 * data set's relation index.
	 */
	public void setFormIdBean(Form formIdBean)
	{
		this.formIdBean = formIdBean;
	}
	
	
	public Form getFormIdBean()
	{
		return formIdBean;
	}
	
	
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}
	
	
	public ZC_Account getZcAccountIdBean()
	{
		return zcAccountIdBean;
	}
	
	

	public static Predicate getPKPredicate( Long changeEventId)
	{
		// Wraps the single CHANGE_EVENT_ID equality predicate, so the result matches exactly when
		// that predicate does.
		return PredicateUtils.allPredicate(	changeEventIdEqual(changeEventId));
	}


	/**
	 * A null row is ignored. A row from another table throws. Otherwise all six fields are
	 * overwritten from the named columns, and a value of an unexpected type fails the cast with
	 * ClassCastException.
	 */
	public void update( Row row ) throws DataAccessException,IllegalArgumentException
	{
		if( row == null)
		{
			return;
		}
		if( !row.getOriginalTableName().equals( this.getTableNameInDataBase()) ) 
		{
			throw new IllegalArgumentException( "Tablenames do not match");
		}

		setChangeEventId((Long)row.get( "CHANGE_EVENT_ID" ));
		setFormId((Long)row.get( "FORM_ID" ));
		setEventTime((Long)row.get( "EVENT_TIME" ));
		setChangeType((Integer)row.get( "CHANGE_TYPE" ));
		setZcAccountId((Long)row.get( "ZC_ACCOUNT_ID" ));
		setExpiryTime((Long)row.get( "EXPIRY_TIME" ));
	}
	
	
	/**
	 * Reads columns by position, in the order CHANGE_EVENT_ID, FORM_ID, EVENT_TIME, CHANGE_TYPE,
	 * ZC_ACCOUNT_ID, EXPIRY_TIME. A null row is ignored, and a row from another table throws
	 * IllegalArgumentException.
	 */
	public void update( EntityRow row ) throws SQLException
	{
		if( row != null)
		{
			if( !row.getTableName().equals( this.getTableNameInDataBase() ) ) 
			{
				throw new IllegalArgumentException( "Table names do not match" );
			}
			// With every column present, all six fields are replaced in one pass.
			if( row.allColumnValuesPresent() )
			{
				setChangeEventId((Long)row.get( 0 ));
				setFormId((Long)row.get( 1 ));
				setEventTime((Long)row.get( 2 ));
				setChangeType((Integer)row.get( 3 ));
				setZcAccountId((Long)row.get( 4 ));
				setExpiryTime((Long)row.get( 5 ));
			}
			else
			{
				// With some columns present, only those are written, so absent columns keep their
				// current values. This lets a partial row merge into an existing bean.
				if( row.isColumnValuePresent( 0 ) )
				{
					setChangeEventId((Long)row.get( 0 ));
				}
				if( row.isColumnValuePresent( 1 ) )
				{
					setFormId((Long)row.get( 1 ));
				}
				if( row.isColumnValuePresent( 2 ) )
				{
					setEventTime((Long)row.get( 2 ));
				}
				if( row.isColumnValuePresent( 3 ) )
				{
					setChangeType((Integer)row.get( 3 ));
				}
				if( row.isColumnValuePresent( 4 ) )
				{
					setZcAccountId((Long)row.get( 4 ));
				}
				if( row.isColumnValuePresent( 5 ) )
				{
					setExpiryTime((Long)row.get( 5 ));
				}				
			}
		}
	}
	

	/**
	 * Resolves FORM_ID and ZC_ACCOUNT_ID to the referenced beans in the parent data set.
	 * parentDataSet must be non-null whenever either id is non-null, or the lookup throws
	 * NullPointerException.
	 */
	public void updateRelations()
	{
		Form formDataChangeEventFk1Entity = null;
	
		if(formId != null)
		{
			// If FORM_ID is Form's primary key, the bean is fetched directly by key. Otherwise it
			// is found by matching a predicate on Form's FORM_ID.
			if(Form.isPrimaryKey("FORM_ID"))
			{
				Form.FormEntityKey	key = new Form.FormEntityKey(formId);
				formDataChangeEventFk1Entity = (Form)parentDataSet.getEntity("Form",key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate formDataChangeEventFk1Predicate = Form.formIdEqual(formId);
				formDataChangeEventFk1Entity = (Form)parentDataSet.getEntity(formDataChangeEventFk1Predicate);
			}
		}
	
		// When no Form matches, or formId is null, formIdBean keeps whatever it held before and no
		// relation is registered.
		if(formDataChangeEventFk1Entity != null)
		{
			setFormIdBean(formDataChangeEventFk1Entity);
			// Records in the data set that this bean refers to the Form through FORM_ID.
			parentDataSet.updateRelationIndex(formDataChangeEventFk1Entity,this,"FORM_ID");
		}
	
		ZC_Account formDataChangeEventFk2Entity = null;
	
		if(zcAccountId != null)
		{
			// Same choice as for Form: a direct key lookup when ZC_ACCOUNT_ID is ZC_Account's
			// primary key, otherwise a predicate match.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				ZC_Account.ZCAccountEntityKey	key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
				formDataChangeEventFk2Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account",key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate formDataChangeEventFk2Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				formDataChangeEventFk2Entity = (ZC_Account)parentDataSet.getEntity(formDataChangeEventFk2Predicate);
			}
		}
	
		// When no account matches, zcAccountIdBean keeps its previous value and no relation is
		// registered.
		if(formDataChangeEventFk2Entity != null)
		{
			setZcAccountIdBean(formDataChangeEventFk2Entity);
			parentDataSet.updateRelationIndex(formDataChangeEventFk2Entity,this,"ZC_ACCOUNT_ID");
		}
	}
	

	/**
	 * Tests one column in memory. Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5
	 * greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, or an unknown column name,
	 * returns false.
	 */
	public boolean evaluate(String colName,Object value,int operator)
	{
		if("CHANGE_EVENT_ID".equals(colName))
		{
			switch(operator)
			{
				case 0:
				{			
					// Equality passes value uncast, so any type can be compared. The range cases
					// below cast value to Long and throw ClassCastException for another type.
					return BeanPredicateUtil.equal(getChangeEventId(),value);
				}
				case 1:
				{			
					return BeanPredicateUtil.notEqual(getChangeEventId(),value);
				}
				case 4:
				{			
					return BeanPredicateUtil.greaterThanOrEqual(getChangeEventId(),(Long) value);
				}
				case 5:
				{			
					return BeanPredicateUtil.greaterThan(getChangeEventId(),(Long) value);
				}
				case 6:
				{			
					return BeanPredicateUtil.lessThanOrEqual(getChangeEventId(),(Long) value);
				}
				case 7:
				{			
					return BeanPredicateUtil.lessThan(getChangeEventId(),(Long) value);
				}
				case 8:
				{			
					// The in and not-in cases expect value to be a Collection, such as the List
					// given to changeEventIdIn or changeEventIdNotIn.
					return BeanPredicateUtil.in(getChangeEventId(),(Collection) value);
				}
				case 9:
				{			
					return BeanPredicateUtil.notIn(getChangeEventId(),(Collection) value);
				}
				default:
				{
					return false;
				}
			}
		}
		else if("FORM_ID".equals(colName))
		{
			switch(operator)
			{
				case 0:
				{			
					return BeanPredicateUtil.equal(getFormId(),value);
				}
				case 1:
				{			
					return BeanPredicateUtil.notEqual(getFormId(),value);
				}
				case 4:
				{			
					return BeanPredicateUtil.greaterThanOrEqual(getFormId(),(Long) value);
				}
				case 5:
				{			
					return BeanPredicateUtil.greaterThan(getFormId(),(Long) value);
				}
				case 6:
				{			
					return BeanPredicateUtil.lessThanOrEqual(getFormId(),(Long) value);
				}
				case 7:
				{			
					return BeanPredicateUtil.lessThan(getFormId(),(Long) value);
				}
				case 8:
				{			
					return BeanPredicateUtil.in(getFormId(),(Collection) value);
				}
				case 9:
				{			
					return BeanPredicateUtil.notIn(getFormId(),(Collection) value);
				}
				default:
				{
					return false;
				}
			}
		}
		else if("EVENT_TIME".equals(colName))
		{
			switch(operator)
			{
				case 0:
				{			
					return BeanPredicateUtil.equal(getEventTime(),value);
				}
				case 1:
				{			
					return BeanPredicateUtil.notEqual(getEventTime(),value);
				}
				case 4:
				{			
					return BeanPredicateUtil.greaterThanOrEqual(getEventTime(),(Long) value);
				}
				case 5:
				{			
					return BeanPredicateUtil.greaterThan(getEventTime(),(Long) value);
				}
				case 6:
				{			
					return BeanPredicateUtil.lessThanOrEqual(getEventTime(),(Long) value);
				}
				case 7:
				{			
					return BeanPredicateUtil.lessThan(getEventTime(),(Long) value);
				}
				case 8:
				{			
					return BeanPredicateUtil.in(getEventTime(),(Collection) value);
				}
				case 9:
				{			
					return BeanPredicateUtil.notIn(getEventTime(),(Collection) value);
				}
				default:
				{
					return false;
				}
			}
		}
		else if("CHANGE_TYPE".equals(colName))
		{
			switch(operator)
			{
				case 0:
				{			
					return BeanPredicateUtil.equal(getChangeType(),value);
				}
				case 1:
				{			
					return BeanPredicateUtil.notEqual(getChangeType(),value);
				}
				case 4:
				{			
					// CHANGE_TYPE is an Integer column, so its range cases cast value to Integer
					// instead of Long.
					return BeanPredicateUtil.greaterThanOrEqual(getChangeType(),(Integer) value);
				}
				case 5:
				{			
					return BeanPredicateUtil.greaterThan(getChangeType(),(Integer) value);
				}
				case 6:
				{			
					return BeanPredicateUtil.lessThanOrEqual(getChangeType(),(Integer) value);
				}
				case 7:
				{			
					return BeanPredicateUtil.lessThan(getChangeType(),(Integer) value);
				}
				case 8:
				{			
					return BeanPredicateUtil.in(getChangeType(),(Collection) value);
				}
				case 9:
				{			
					return BeanPredicateUtil.notIn(getChangeType(),(Collection) value);
				}
				default:
				{
					return false;
				}
			}
		}
		else if("ZC_ACCOUNT_ID".equals(colName))
		{
			switch(operator)
			{
				case 0:
				{			
					return BeanPredicateUtil.equal(getZcAccountId(),value);
				}
				case 1:
				{			
					return BeanPredicateUtil.notEqual(getZcAccountId(),value);
				}
				case 4:
				{			
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long) value);
				}
				case 5:
				{			
					return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long) value);
				}
				case 6:
				{			
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long) value);
				}
				case 7:
				{			
					return BeanPredicateUtil.lessThan(getZcAccountId(),(Long) value);
				}
				case 8:
				{			
					return BeanPredicateUtil.in(getZcAccountId(),(Collection) value);
				}
				case 9:
				{			
					return BeanPredicateUtil.notIn(getZcAccountId(),(Collection) value);
				}
				default:
				{
					return false;
				}
			}
		}
		else if("EXPIRY_TIME".equals(colName))
		{
			switch(operator)
			{
				case 0:
				{			
					return BeanPredicateUtil.equal(getExpiryTime(),value);
				}
				case 1:
				{			
					return BeanPredicateUtil.notEqual(getExpiryTime(),value);
				}
				case 4:
				{			
					return BeanPredicateUtil.greaterThanOrEqual(getExpiryTime(),(Long) value);
				}
				case 5:
				{			
					return BeanPredicateUtil.greaterThan(getExpiryTime(),(Long) value);
				}
				case 6:
				{			
					return BeanPredicateUtil.lessThanOrEqual(getExpiryTime(),(Long) value);
				}
				case 7:
				{			
					return BeanPredicateUtil.lessThan(getExpiryTime(),(Long) value);
				}
				case 8:
				{			
					return BeanPredicateUtil.in(getExpiryTime(),(Collection) value);
				}
				case 9:
				{			
					return BeanPredicateUtil.notIn(getExpiryTime(),(Collection) value);
				}
				default:
				{
					return false;
				}
			}
		}

		// Reached only when colName matches none of the six column names.
		return false;
	}


	/**
	 * Two beans are equal when their CHANGE_EVENT_ID values are equal or both null. The other five
	 * columns and the relation beans are not compared.
	 */
	public boolean equals(Object passedForm_Data_Change_Event)
	{
		if(passedForm_Data_Change_Event == null)
		{
			return false;
		}

		if(this == passedForm_Data_Change_Event)
		{ 
			return true;
		}
		else if(passedForm_Data_Change_Event instanceof Form_Data_Change_Event)
		{
			Form_Data_Change_Event  objAppData=(Form_Data_Change_Event)passedForm_Data_Change_Event;
			boolean isPassedChangeEventIdNull= objAppData.getChangeEventId() == null;
			boolean isThisChangeEventIdNull= this.changeEventId == null;
			// Both ids are present, so the decision falls to Long.equals.
			if (  !isPassedChangeEventIdNull && !isThisChangeEventIdNull )
			{
				if ( !objAppData.getChangeEventId().equals( this.changeEventId ) ) 
				{
					return false;
				}
			}
			else if ( isPassedChangeEventIdNull != isThisChangeEventIdNull ) 
			{
				return false;
			}
			return true;
		}
    return false;
	}
	
	
	/**
	 * Computed once from the id and then reused. For example, id 10 gives -1 + Long.hashCode(10) =
	 * 9. With a null id the cache stays at -1 and the result is -1, so beans equal under equals()
	 * share a hash.
	 */
	public int hashCode ()
	{
		if(hashCode == -1)
		{
			if(changeEventId != null)
			{
				hashCode = hashCode + changeEventId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Lists all six columns in field order, with nulls printed as "null". For example:
	 * Form_Data_Change_Event={CHANGE_EVENT_ID=5,FORM_ID=9,EVENT_TIME=null,...}.
	 */
	public String toString()
	{
		final String EQ = "=";
        final String COMMA = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(EQ);
		sb.append("{");
		sb.append("CHANGE_EVENT_ID");
		sb.append(EQ);
		sb.append(getChangeEventId());
		sb.append(COMMA);
		sb.append("FORM_ID");
		sb.append(EQ);
		sb.append(getFormId());
		sb.append(COMMA);
		sb.append("EVENT_TIME");
		sb.append(EQ);
		sb.append(getEventTime());
		sb.append(COMMA);
		sb.append("CHANGE_TYPE");
		sb.append(EQ);
		sb.append(getChangeType());
		sb.append(COMMA);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(EQ);
		sb.append(getZcAccountId());
		sb.append(COMMA);
		sb.append("EXPIRY_TIME");
		sb.append(EQ);
		sb.append(getExpiryTime());
		sb.append("}");
		return sb.toString();
	}
	

	/**
	 * Writes the six columns in fixed order, each as one marker byte: 112 for null, or 115
	 * followed by the value. Long values take 8 bytes and changeType takes a 4-byte int. For
	 * example, id 7 with every other column null makes 1+8+5 = 14 bytes. The parent data set and
	 * relation beans are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		if (changeEventId == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115) ;
			out.writeLong(changeEventId);
		}
		if (formId == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115) ;
			out.writeLong(formId);
		}
		if (eventTime == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115) ;
			out.writeLong(eventTime);
		}
		if (changeType == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115) ;
			// changeType is written with writeInt, so readExternal must read it back with readInt
			// to stay aligned with the following fields.
			out.writeInt(changeType);
		}
		if (zcAccountId == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115) ;
			out.writeLong(zcAccountId);
		}
		if (expiryTime == null) 
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115) ;
			out.writeLong(expiryTime);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Must read the fields in the same order and widths as writeExternal. Any marker other
		// than 112 means a value follows. On a 112 marker the field is left untouched, which is
		// null on a fresh instance.
		if (in.readByte() != 112) 
		{
			changeEventId=in.readLong();
		}
		if (in.readByte() != 112) 
		{
			formId=in.readLong();
		}
		if (in.readByte() != 112) 
		{
			eventTime=in.readLong();
		}
		if (in.readByte() != 112) 
		{
			changeType=in.readInt();
		}
		if (in.readByte() != 112) 
		{
			zcAccountId=in.readLong();
		}
		if (in.readByte() != 112) 
		{
			expiryTime=in.readLong();
		}
	}
	
	// Column Predicate starts here

	static public BeanPredicate changeEventIdEqual(Long changeEventId)
	{
		// Each factory builds a BeanPredicate from this class's simple name, a database column
		// name, the value and an operator code matching the cases in evaluate. 0 is equality here.
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "CHANGE_EVENT_ID", changeEventId, 0);
	}
	

	static public BeanPredicate changeEventIdGreaterThanOrEqual(Long changeEventId)
	{
		// Code 4 is greater-or-equal, as in evaluate.
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "CHANGE_EVENT_ID", changeEventId, 4);
	}
	

	static public BeanPredicate changeEventIdGreaterThan(Long changeEventId)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "CHANGE_EVENT_ID", changeEventId, 5);
	}


	/**
	 * Code 8 is "in". evaluate treats the List as a Collection, so the value must be one of its
	 * elements.
	 */
	static public BeanPredicate changeEventIdIn(List<Long> changeEventId)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "CHANGE_EVENT_ID", changeEventId, 8);
	}
	

	static public BeanPredicate changeEventIdLessThanOrEqual(Long changeEventId)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "CHANGE_EVENT_ID", changeEventId, 6);
	}
	

	static public BeanPredicate changeEventIdLessThan(Long changeEventId)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "CHANGE_EVENT_ID", changeEventId, 7);
	}


	static public BeanPredicate changeEventIdNotEqual(Long changeEventId)
	{
		// Code 1 is not-equal. No factory here produces codes 2 or 3, which evaluate answers with
		// false.
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "CHANGE_EVENT_ID", changeEventId, 1);
	}
	

	static public BeanPredicate changeEventIdNotIn(List<Long> changeEventId)
	{
		// Code 9 is "not in", the negation of changeEventIdIn for the same list.
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "CHANGE_EVENT_ID", changeEventId, 9);
	}
	

	static public BeanPredicate formIdEqual(Long formId)
	{
		// Matches beans whose FORM_ID equals formId. The range and list variants below follow the
		// same code scheme as the CHANGE_EVENT_ID factories.
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "FORM_ID", formId, 0);
	}
	

	static public BeanPredicate formIdGreaterThanOrEqual(Long formId)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "FORM_ID", formId, 4);
	}
	

	static public BeanPredicate formIdGreaterThan(Long formId)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "FORM_ID", formId, 5);
	}


	static public BeanPredicate formIdIn(List<Long> formId)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "FORM_ID", formId, 8);
	}
	

	static public BeanPredicate formIdLessThanOrEqual(Long formId)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "FORM_ID", formId, 6);
	}
	

	static public BeanPredicate formIdLessThan(Long formId)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "FORM_ID", formId, 7);
	}


	static public BeanPredicate formIdNotEqual(Long formId)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "FORM_ID", formId, 1);
	}
	

	static public BeanPredicate formIdNotIn(List<Long> formId)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "FORM_ID", formId, 9);
	}
	

	static public BeanPredicate eventTimeEqual(Long eventTime)
	{
		// EVENT_TIME predicates compare Long values, so the range variants use numeric ordering of
		// the stored longs.
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "EVENT_TIME", eventTime, 0);
	}
	

	static public BeanPredicate eventTimeGreaterThanOrEqual(Long eventTime)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "EVENT_TIME", eventTime, 4);
	}
	

	static public BeanPredicate eventTimeGreaterThan(Long eventTime)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "EVENT_TIME", eventTime, 5);
	}


	static public BeanPredicate eventTimeIn(List<Long> eventTime)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "EVENT_TIME", eventTime, 8);
	}
	

	static public BeanPredicate eventTimeLessThanOrEqual(Long eventTime)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "EVENT_TIME", eventTime, 6);
	}
	

	static public BeanPredicate eventTimeLessThan(Long eventTime)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "EVENT_TIME", eventTime, 7);
	}


	static public BeanPredicate eventTimeNotEqual(Long eventTime)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "EVENT_TIME", eventTime, 1);
	}
	

	static public BeanPredicate eventTimeNotIn(List<Long> eventTime)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "EVENT_TIME", eventTime, 9);
	}
	

	static public BeanPredicate changeTypeEqual(Integer changeType)
	{
		// CHANGE_TYPE predicates carry Integer values, and evaluate casts range operands for this
		// column to Integer.
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "CHANGE_TYPE", changeType, 0);
	}
	

	static public BeanPredicate changeTypeGreaterThanOrEqual(Integer changeType)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "CHANGE_TYPE", changeType, 4);
	}
	

	static public BeanPredicate changeTypeGreaterThan(Integer changeType)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "CHANGE_TYPE", changeType, 5);
	}


	static public BeanPredicate changeTypeIn(List<Integer> changeType)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "CHANGE_TYPE", changeType, 8);
	}
	

	static public BeanPredicate changeTypeLessThanOrEqual(Integer changeType)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "CHANGE_TYPE", changeType, 6);
	}
	

	static public BeanPredicate changeTypeLessThan(Integer changeType)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "CHANGE_TYPE", changeType, 7);
	}


	static public BeanPredicate changeTypeNotEqual(Integer changeType)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "CHANGE_TYPE", changeType, 1);
	}
	

	static public BeanPredicate changeTypeNotIn(List<Integer> changeType)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "CHANGE_TYPE", changeType, 9);
	}
	

	static public BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		// ZC_ACCOUNT_ID predicates use the same codes. evaluate reads the bean's zcAccountId
		// field, not the resolved ZC_Account bean.
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "ZC_ACCOUNT_ID", zcAccountId, 0);
	}
	

	static public BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "ZC_ACCOUNT_ID", zcAccountId, 4);
	}
	

	static public BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "ZC_ACCOUNT_ID", zcAccountId, 5);
	}


	static public BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "ZC_ACCOUNT_ID", zcAccountId, 8);
	}
	

	static public BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "ZC_ACCOUNT_ID", zcAccountId, 6);
	}
	

	static public BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "ZC_ACCOUNT_ID", zcAccountId, 7);
	}


	static public BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "ZC_ACCOUNT_ID", zcAccountId, 1);
	}
	

	static public BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "ZC_ACCOUNT_ID", zcAccountId, 9);
	}
	

	static public BeanPredicate expiryTimeEqual(Long expiryTime)
	{
		// EXPIRY_TIME predicates, same codes and Long comparisons as EVENT_TIME.
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "EXPIRY_TIME", expiryTime, 0);
	}
	

	static public BeanPredicate expiryTimeGreaterThanOrEqual(Long expiryTime)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "EXPIRY_TIME", expiryTime, 4);
	}
	

	static public BeanPredicate expiryTimeGreaterThan(Long expiryTime)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "EXPIRY_TIME", expiryTime, 5);
	}


	static public BeanPredicate expiryTimeIn(List<Long> expiryTime)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "EXPIRY_TIME", expiryTime, 8);
	}
	

	static public BeanPredicate expiryTimeLessThanOrEqual(Long expiryTime)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "EXPIRY_TIME", expiryTime, 6);
	}
	

	static public BeanPredicate expiryTimeLessThan(Long expiryTime)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "EXPIRY_TIME", expiryTime, 7);
	}


	static public BeanPredicate expiryTimeNotEqual(Long expiryTime)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "EXPIRY_TIME", expiryTime, 1);
	}
	

	static public BeanPredicate expiryTimeNotIn(List<Long> expiryTime)
	{
		return new BeanPredicate(Form_Data_Change_Event.class.getSimpleName(), "EXPIRY_TIME", expiryTime, 9);
	}
	
	 // Column Predicate Ends here


	// Join Methods
	static public Join getFormIdJoin(int joinType)
	{
		// Form is the base table and Form_Data_Change_Event is the referencing table, joined on
		// FORM_ID in both. joinType is passed through to Join unchanged.
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		return new Join("Form","Form_Data_Change_Event",baseColumns,refColumns,joinType);
	}


	static public Join getReversedFormIdJoin(int joinType)
	{
		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		// The reversed form swaps the roles, so Form_Data_Change_Event is the base and Form is the
		// referenced table.
		return new Join("Form_Data_Change_Event","Form",baseColumns,refColumns,joinType);
	}


	static public Join getFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		Table baseTable;
		Table refTable;
		// A null or empty alias gives an unaliased table, so either alias can be left out
		// independently.
		if ( baseTableAlias != null && !baseTableAlias.isEmpty() ) 
		{
			baseTable = new Table("Form",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form");
		}
		if ( refTableAlias != null && !refTableAlias.isEmpty() ) 
		{
			refTable = new Table("Form_Data_Change_Event",refTableAlias);
		}
		else
		{
			refTable = new Table("Form_Data_Change_Event");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


	static public Join getReversedFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		Table baseTable;
		Table refTable;
		// In the reversed form refTableAlias names the Form table and baseTableAlias names
		// Form_Data_Change_Event, the opposite of getFormIdJoin's alias parameters.
		if ( refTableAlias != null && !refTableAlias.isEmpty() ) 
		{
			refTable = new Table("Form",refTableAlias);
		}
		else
		{
			refTable = new Table("Form");
		}
		if ( baseTableAlias != null && !baseTableAlias.isEmpty() ) 
		{
			baseTable = new Table("Form_Data_Change_Event",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Data_Change_Event");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


	static public Join getZcAccountIdJoin(int joinType)
	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		// ZC_Account is the base table and this table refers to it through ZC_ACCOUNT_ID.
		return  new Join("ZC_Account","Form_Data_Change_Event",baseColumns,refColumns,joinType);
	}


	static public Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		// Reversed: Form_Data_Change_Event becomes the base table and ZC_Account the referenced
		// one.
		return new Join("Form_Data_Change_Event","ZC_Account",baseColumns,refColumns,joinType);
	}


	static public Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable;
		Table refTable;
		// Same alias rule as getFormIdJoin: a null or empty alias leaves the table unaliased.
		if ( baseTableAlias != null && !baseTableAlias.isEmpty() ) 
		{
			baseTable = new Table("ZC_Account",baseTableAlias);
		}
		else
		{
			baseTable = new Table("ZC_Account");
		}
		if ( refTableAlias != null && !refTableAlias.isEmpty() ) 
		{
			refTable = new Table("Form_Data_Change_Event",refTableAlias);
		}
		else
		{
			refTable = new Table("Form_Data_Change_Event");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


	static public Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable;
		Table refTable;
		// refTableAlias applies to ZC_Account and baseTableAlias to Form_Data_Change_Event,
		// mirroring getReversedFormIdJoin.
		if ( refTableAlias != null && !refTableAlias.isEmpty() ) 
		{
			refTable = new Table("ZC_Account",refTableAlias);
		}
		else
		{
			refTable = new Table("ZC_Account");
		}
		if ( baseTableAlias != null && !baseTableAlias.isEmpty() ) 
		{
			baseTable = new Table("Form_Data_Change_Event",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Data_Change_Event");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


}
