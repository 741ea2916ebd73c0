/*
 * Maps one row of the Form_Alias_Email table to a mutable Java object that holds its ten column
 * values and in-memory links to the Form, MyUsers and ZC_Account entities its foreign-key columns
 * point at. Values come in through either update overload or readExternal, and go out through get,
 * toString and writeExternal; update(EntityRow), toString, writeExternal and readExternal share
 * one column order, from ALIAS_EMAIL_ID to MODIFIED_BY. Identity in equals and hashCode rests only
 * on ALIAS_EMAIL_ID. The owning EntityDataSet in parentDataSet must be in place before
 * updateRelations resolves the linked beans. Static predicate and join builders let callers filter
 * in memory and build joins against this table without an instance.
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
 * Implements Entity so an EntityDataSet can hold, copy and index it, and Externalizable so its
 * column values are written in the hand-built format of writeExternal rather than by default field
 * serialization.
 */
public class Form_Alias_Email implements Entity ,Externalizable{

	/**
	 * Java serialization writes this value into the class descriptor even for Externalizable
	 * classes, so a reader whose class carries a different value rejects the stream.
	 */
	static final long serialVersionUID = -2000491194L;

	/**
	 * Cache for hashCode(); -1 means not computed yet. writeExternal does not write it, so a
	 * deserialised instance starts again at -1.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity belongs to. updateRelations looks up related entities here and
	 * records links in its relation index, so it must be set before that call whenever any
	 * foreign-key column is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-argument constructor so readExternal can fill a fresh
	 * instance; parentDataSet stays null until setParentDataSet is called.
	 */
	public Form_Alias_Email()
	{
		hashCode=-1;
	}

	/**
	 * Attaches the entity to its data set with every column still null; values usually follow
	 * through one of the update overloads or the setters.
	 */
	public Form_Alias_Email(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;

	}

	/**
	 * Copies the ten column values from source but leaves formIdBean, createdByBean,
	 * modifiedByBean and zcAccountIdBean null. The copy therefore has no resolved relations until
	 * updateRelations runs against the new parentDataSet. The copied values are the same Long,
	 * Integer and String objects, which are immutable.
	 */
	public Form_Alias_Email(EntityDataSet parentDataSet, Form_Alias_Email source)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;

		this.aliasEmailId=source.getAliasEmailId();
		this.zcAccountId=source.getZcAccountId();
		this.aliasEmailAddress=source.getAliasEmailAddress();
		this.formId=source.getFormId();
		this.status=source.getStatus();
		this.authorizedUsers=source.getAuthorizedUsers();
		this.createdDatetime=source.getCreatedDatetime();
		this.modifiedDatetime=source.getModifiedDatetime();
		this.createdBy=source.getCreatedBy();
		this.modifiedBy=source.getModifiedBy();

	}

	/**
	 * The data set calls this to place a clone of this entity into another set; the copy
	 * constructor decides what is carried over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_Alias_Email(parentDataSet,this);
	}

	/**
	 * Both update overloads check incoming rows against this name, and toString prints it first.
	 */
	public String getTableNameInDataBase()
	{
		return "Form_Alias_Email";
	}
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;

	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	/**
	 * Wraps the single primary-key value, which is null until ALIAS_EMAIL_ID has been set.
	 */
	public EntityKey getPrimaryKey(){
		Object pkValue =  this.aliasEmailId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);

	}

	/**
	 * Returns a Row in which only the primary-key column is set; the other nine columns are left
	 * unset.
	 */
	public Row getRowWithPK()
	{
		Row row=new Row("Form_Alias_Email");
		row.set("ALIAS_EMAIL_ID",this.aliasEmailId);
		return row;

	}

	/**
	 * Matches the ALIAS_EMAIL_ID column against this instance's key with comparator code 0, the
	 * same code that evaluate treats as equal.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;

		Column ALIAS_EMAIL_IDColumn = new Column("Form_Alias_Email","ALIAS_EMAIL_ID");
		pkCriteria = new Criteria(ALIAS_EMAIL_IDColumn,this.aliasEmailId,0);
		return pkCriteria;

	}

	// Individual Column Fields Start

	private static String[] pkColumns = new String []{"ALIAS_EMAIL_ID"};
	/**
	 * Primary-key value, named in pkColumns just above. equals, hashCode, getPrimaryKey,
	 * getRowWithPK and getPrimaryKeyCriteria all read it.
	 */
	private Long aliasEmailId;
	/**
	 * zcAccountId, formId, createdBy and modifiedBy hold raw foreign-key values that
	 * updateRelations turns into the bean fields further down.
	 */
	private Long zcAccountId;
	private String aliasEmailAddress;
	private Long formId;
	private Integer status;
	private Integer authorizedUsers;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	/**
	 * Related entities that only updateRelations fills from parentDataSet. The copy constructor
	 * does not copy them and writeExternal does not write them.
	 */
	private Form formIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;
	private ZC_Account zcAccountIdBean;

	/**
	 * Returns the shared static array itself, so any change a caller makes to it is also seen by
	 * isPrimaryKey.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is in pkColumns, compared with String.equals, so
	 * case matters. For example ("ALIAS_EMAIL_ID") gives true and ("ALIAS_EMAIL_ID", "FORM_ID")
	 * gives false. With no arguments the loop never runs and the result is true. updateRelations
	 * calls the same method on other entity classes to choose between a key lookup and a predicate
	 * lookup.
	 */
	public static boolean isPrimaryKey(String...columnNames)
	{
		for(int i=0;i<columnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnNames[i]))
			{
				return false;
			}
		}

		return true;

	}

	/**
	 * Reads a column by its database name. It returns null both for a column whose value is null
	 * and for any name not listed, including a null name, so the result alone cannot tell the two
	 * apart.
	 */
	public Object get(String columnName)
	{


		if("ALIAS_EMAIL_ID".equals(columnName))
		{
			return getAliasEmailId();
		}
		if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return getZcAccountId();
		}
		if("ALIAS_EMAIL_ADDRESS".equals(columnName))
		{
			return getAliasEmailAddress();
		}
		if("FORM_ID".equals(columnName))
		{
			return getFormId();
		}
		if("STATUS".equals(columnName))
		{
			return getStatus();
		}
		if("AUTHORIZED_USERS".equals(columnName))
		{
			return getAuthorizedUsers();
		}
		if("CREATED_DATETIME".equals(columnName))
		{
			return getCreatedDatetime();
		}
		if("MODIFIED_DATETIME".equals(columnName))
		{
			return getModifiedDatetime();
		}
		if("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}
		if("MODIFIED_BY".equals(columnName))
		{
			return getModifiedBy();
		}
		return null;
	}

	// setting of individual Column Values.

	public void setAliasEmailId(Long aliasEmailId)
	{
		// Once hashCode() has cached a value other than -1, changing the key here leaves that
		// cached value in place.
		this.aliasEmailId=aliasEmailId;
	}
	public Long getAliasEmailId()
	{
		return  this.aliasEmailId;

	}

	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId=zcAccountId;
	}
	public Long getZcAccountId()
	{
		return  this.zcAccountId;

	}

	public void setAliasEmailAddress(String aliasEmailAddress)
	{
		this.aliasEmailAddress=aliasEmailAddress;
	}
	public String getAliasEmailAddress()
	{
		return  this.aliasEmailAddress;

	}

	public void setFormId(Long formId)
	{
		this.formId=formId;
	}
	public Long getFormId()
	{
		return  this.formId;

	}

	public void setStatus(Integer status)
	{
		this.status=status;
	}
	public Integer getStatus()
	{
		return  this.status;

	}

	public void setAuthorizedUsers(Integer authorizedUsers)
	{
		this.authorizedUsers=authorizedUsers;
	}
	public Integer getAuthorizedUsers()
	{
		return  this.authorizedUsers;

	}

	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime=createdDatetime;
	}
	public Long getCreatedDatetime()
	{
		return  this.createdDatetime;

	}

	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime=modifiedDatetime;
	}
	public Long getModifiedDatetime()
	{
		return  this.modifiedDatetime;

	}

	public void setCreatedBy(Long createdBy)
	{
		this.createdBy=createdBy;
	}
	public Long getCreatedBy()
	{
		return  this.createdBy;

	}

	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy=modifiedBy;
	}
	public Long getModifiedBy()
	{
		return  this.modifiedBy;

	}

	/**
	 * Stores only the link to the Form bean; the formId column value is not changed to match it.
	 */
	public void setFormIdBean(Form formIdBean)
	{
		this.formIdBean=formIdBean ;

	}
	public Form getFormIdBean()
	{
		return formIdBean;

	}


	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean=createdByBean ;

	}
	public MyUsers getCreatedByBean()
	{
		return createdByBean;

	}


	public void setModifiedByBean(MyUsers modifiedByBean)
	{
		this.modifiedByBean=modifiedByBean ;

	}
	public MyUsers getModifiedByBean()
	{
		return modifiedByBean;

	}


	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean=zcAccountIdBean ;

	}
	public ZC_Account getZcAccountIdBean()
	{
		return zcAccountIdBean;

	}


	// Individual Column Fields End


	public static Predicate getPKPredicate(Long aliasEmailId){

		// Combines the equality predicates on the primary-key columns with allPredicate. Since
		// ALIAS_EMAIL_ID is the only key column, the result holds exactly when that column equals
		// the given value.
		return PredicateUtils.allPredicate(new Predicate[]
		{
			aliasEmailIdEqual(aliasEmailId),
		});

	}

	/**
	 * Loads all ten columns from a persistence Row by column name. A null row is ignored, and a
	 * row from another table throws IllegalArgumentException before any field changes. Every
	 * column is overwritten, so a null in the row clears the field. A value of another Java type
	 * fails its cast with ClassCastException, after the earlier columns have already been set.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase() ))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setAliasEmailId((Long)row.get("ALIAS_EMAIL_ID"));
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		setAliasEmailAddress((String)row.get("ALIAS_EMAIL_ADDRESS"));
		setFormId((Long)row.get("FORM_ID"));
		setStatus((Integer)row.get("STATUS"));
		setAuthorizedUsers((Integer)row.get("AUTHORIZED_USERS"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		setCreatedBy((Long)row.get("CREATED_BY"));
		setModifiedBy((Long)row.get("MODIFIED_BY"));

	}

	/**
	 * Loads columns by position from an EntityRow: index 0 is ALIAS_EMAIL_ID and index 9 is
	 * MODIFIED_BY, in the same order as toString and writeExternal. A null row does nothing, and a
	 * row for another table throws IllegalArgumentException.
	 */
	public void update(EntityRow row)throws SQLException
	{

		if(row != null)
		{

			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all ten are copied, nulls included. Otherwise only the
			// present columns are copied and the rest keep their current values, so a partial row
			// updates part of an existing entity.
			if(row.allColumnValuesPresent()){

				setAliasEmailId((Long)row.get(0));
				setZcAccountId((Long)row.get(1));
				setAliasEmailAddress((String)row.get(2));
				setFormId((Long)row.get(3));
				setStatus((Integer)row.get(4));
				setAuthorizedUsers((Integer)row.get(5));
				setCreatedDatetime((Long)row.get(6));
				setModifiedDatetime((Long)row.get(7));
				setCreatedBy((Long)row.get(8));
				setModifiedBy((Long)row.get(9));
			}else{

				// Example: a row that carries only index 4 sets status to that value and leaves
				// the other nine fields unchanged.
				if(row.isColumnValuePresent(0)){
					setAliasEmailId((Long)row.get(0));
				}

				if(row.isColumnValuePresent(1)){
					setZcAccountId((Long)row.get(1));
				}

				if(row.isColumnValuePresent(2)){
					setAliasEmailAddress((String)row.get(2));
				}

				if(row.isColumnValuePresent(3)){
					setFormId((Long)row.get(3));
				}

				if(row.isColumnValuePresent(4)){
					setStatus((Integer)row.get(4));
				}

				if(row.isColumnValuePresent(5)){
					setAuthorizedUsers((Integer)row.get(5));
				}

				if(row.isColumnValuePresent(6)){
					setCreatedDatetime((Long)row.get(6));
				}

				if(row.isColumnValuePresent(7)){
					setModifiedDatetime((Long)row.get(7));
				}

				if(row.isColumnValuePresent(8)){
					setCreatedBy((Long)row.get(8));
				}

				if(row.isColumnValuePresent(9)){
					setModifiedBy((Long)row.get(9));
				}
			}

		}
	}

	/**
	* Updates the all the relations of the entity
	*
	*/

	public void updateRelations()
	{
		// Each of the four foreign keys below goes through the same steps. A null column is
		// skipped. If the referenced column is among the target table's primary-key columns, the
		// target is fetched by EntityKey; otherwise it is searched for with an equality predicate.
		// When a target is found, the bean is stored and the link is recorded in the relation
		// index under this table's column name. A key with no match leaves the earlier bean in
		// place. A non-null key while parentDataSet is null throws NullPointerException.
		Form formAliasEmailFkEntity =null;

		if(this.formId!=null)
		{
			// Form.isPrimaryKey picks the lookup path: a direct EntityKey lookup when FORM_ID is
			// one of Form's key columns, a predicate search otherwise.
			if(Form.isPrimaryKey("FORM_ID"))
			{
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(this.formId);
				formAliasEmailFkEntity =(Form)this.parentDataSet.getEntity("Form",key);
			}
			else
			{
				BeanPredicate formAliasEmailFkPredicate= Form.formIdEqual(this.formId);
				formAliasEmailFkEntity = (Form)this.parentDataSet.getEntity(formAliasEmailFkPredicate);

			}

		}

		if(formAliasEmailFkEntity!=null)
		{
			this.setFormIdBean(formAliasEmailFkEntity);
			// The column name tells the data set which foreign key this link belongs to.
			// CREATED_BY and MODIFIED_BY below both point at MyUsers, and the name keeps those two
			// links apart.
			this.parentDataSet.updateRelationIndex(formAliasEmailFkEntity,this,"FORM_ID");
		}

		MyUsers formAliasEmailFk1Entity =null;

		if(this.createdBy!=null)
		{
			// Same MyUsers lookup as for modifiedBy below. Both keys may resolve to one MyUsers
			// entity, and each link is still recorded under its own column name.
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(this.createdBy);
				formAliasEmailFk1Entity =(MyUsers)this.parentDataSet.getEntity("MyUsers",key);
			}
			else
			{
				BeanPredicate formAliasEmailFk1Predicate= MyUsers.userIdEqual(this.createdBy);
				formAliasEmailFk1Entity = (MyUsers)this.parentDataSet.getEntity(formAliasEmailFk1Predicate);

			}

		}

		if(formAliasEmailFk1Entity!=null)
		{
			this.setCreatedByBean(formAliasEmailFk1Entity);
			this.parentDataSet.updateRelationIndex(formAliasEmailFk1Entity,this,"CREATED_BY");
		}

		MyUsers formAliasEmailFk2Entity =null;

		if(this.modifiedBy!=null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(this.modifiedBy);
				formAliasEmailFk2Entity =(MyUsers)this.parentDataSet.getEntity("MyUsers",key);
			}
			else
			{
				BeanPredicate formAliasEmailFk2Predicate= MyUsers.userIdEqual(this.modifiedBy);
				formAliasEmailFk2Entity = (MyUsers)this.parentDataSet.getEntity(formAliasEmailFk2Predicate);

			}

		}

		if(formAliasEmailFk2Entity!=null)
		{
			this.setModifiedByBean(formAliasEmailFk2Entity);
			this.parentDataSet.updateRelationIndex(formAliasEmailFk2Entity,this,"MODIFIED_BY");
		}

		ZC_Account formAliasEmailFk3Entity =null;

		// ZC_Account is looked up on ZC_ACCOUNT_ID, the same column name this table uses for the
		// key.
		if(this.zcAccountId!=null)
		{
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(this.zcAccountId);
				formAliasEmailFk3Entity =(ZC_Account)this.parentDataSet.getEntity("ZC_Account",key);
			}
			else
			{
				BeanPredicate formAliasEmailFk3Predicate= ZC_Account.zcAccountIdEqual(this.zcAccountId);
				formAliasEmailFk3Entity = (ZC_Account)this.parentDataSet.getEntity(formAliasEmailFk3Predicate);

			}

		}

		if(formAliasEmailFk3Entity!=null)
		{
			this.setZcAccountIdBean(formAliasEmailFk3Entity);
			this.parentDataSet.updateRelationIndex(formAliasEmailFk3Entity,this,"ZC_ACCOUNT_ID");
		}

	}

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains.
	public boolean evaluate(String columnName,Object value,int comparator){
		// Tests one column of this instance against value. Codes 0 and 1 pass value uncast. Codes
		// 4 to 7 cast value to the column's Java type and codes 8 and 9 cast it to a Collection,
		// so a value of the wrong type throws ClassCastException. Example: with status 4,
		// evaluate("STATUS", 3, 5) calls BeanPredicateUtil.greaterThan(4, 3).
		if("ALIAS_EMAIL_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getAliasEmailId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAliasEmailId(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAliasEmailId(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getAliasEmailId(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAliasEmailId(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getAliasEmailId(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(this.getAliasEmailId(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getAliasEmailId(),(Collection)value);

			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getZcAccountId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getZcAccountId(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(this.getZcAccountId(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection)value);

			}
		}
		else if("ALIAS_EMAIL_ADDRESS".equals(columnName))
		{
			// Only this string column handles the text codes 10 to 13; the same codes on a numeric
			// column find no case and return false.
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getAliasEmailAddress(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAliasEmailAddress(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAliasEmailAddress(),(String)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getAliasEmailAddress(),(String)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAliasEmailAddress(),(String)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getAliasEmailAddress(),(String)value);

				case 8:
					return BeanPredicateUtil.in(this.getAliasEmailAddress(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getAliasEmailAddress(),(Collection)value);
				case 10:
					 return BeanPredicateUtil.startsWith(this.getAliasEmailAddress(),(String)value);
				case 11:
					 return BeanPredicateUtil.endsWith(this.getAliasEmailAddress(),(String)value);
				case 12:
					 return BeanPredicateUtil.contains(this.getAliasEmailAddress(),(String)value);
				case 13:
					 return BeanPredicateUtil.notContains(this.getAliasEmailAddress(),(String)value);

			}
		}
		else if("FORM_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFormId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormId(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormId(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormId(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getFormId(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(this.getFormId(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getFormId(),(Collection)value);

			}
		}
		else if("STATUS".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getStatus(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getStatus(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(Integer)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getStatus(),(Integer)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(Integer)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getStatus(),(Integer)value);

				case 8:
					return BeanPredicateUtil.in(this.getStatus(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getStatus(),(Collection)value);

			}
		}
		else if("AUTHORIZED_USERS".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getAuthorizedUsers(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAuthorizedUsers(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAuthorizedUsers(),(Integer)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getAuthorizedUsers(),(Integer)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAuthorizedUsers(),(Integer)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getAuthorizedUsers(),(Integer)value);

				case 8:
					return BeanPredicateUtil.in(this.getAuthorizedUsers(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getAuthorizedUsers(),(Collection)value);

			}
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)value);

			}
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection)value);

			}
		}
		else if("CREATED_BY".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedBy(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedBy(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(this.getCreatedBy(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection)value);

			}
		}
		else if("MODIFIED_BY".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedBy(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedBy(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(this.getModifiedBy(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection)value);

			}
		}

		// Reached for an unknown column name and for a code, such as 2 or 3, that the column's
		// switch has no case for.
		return false;
	}

	/**
	 * Two instances are equal when their ALIAS_EMAIL_ID values are equal or both null; the other
	 * nine columns and the linked beans are ignored. The type test uses instanceof, so an instance
	 * of a subclass can also compare equal.
	 */
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof Form_Alias_Email))
		{
			return false;
		}
		Form_Alias_Email passedForm_Alias_Email=(Form_Alias_Email)object;
		boolean isPassedAliasEmailIdNull=passedForm_Alias_Email.getAliasEmailId()==null;
		boolean isThisAliasEmailIdNull=this.aliasEmailId==null;
		// With both keys set, the result comes from Long.equals. With exactly one key null, the
		// instances are not equal. Both null falls through to true, so two instances without keys
		// compare equal.
		if(!isPassedAliasEmailIdNull && !isThisAliasEmailIdNull)
		{
			if(!(passedForm_Alias_Email.getAliasEmailId().equals(this.aliasEmailId)))
			{
				return false;
			}
		}
		else if(isPassedAliasEmailIdNull!=isThisAliasEmailIdNull)
		{
			return false;
		}

		return true;
	}

	/**
	 * Starts from the cached -1 and adds the key's hash, so an ALIAS_EMAIL_ID of 5 gives -1 + 5 =
	 * 4, which later calls return. A null key leaves -1, which fits equals treating two null keys
	 * as equal. A key whose hash is 0, such as 0L, also ends at -1, so the sum is simply
	 * recomputed on each call with the same result.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(this.aliasEmailId!=null)
			{
				// Once a value other than -1 is stored, it is returned from then on, even if
				// setAliasEmailId changes the key later.
				this.hashCode+=this.aliasEmailId.hashCode();
			}

		}
		return this.hashCode;
	}

	/**
	 * Produces text such as
	 * Form_Alias_Email={ALIAS_EMAIL_ID=5,ZC_ACCOUNT_ID=null,...,MODIFIED_BY=9}. Null values print
	 * as null, and the linked beans and parentDataSet are left out.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("ALIAS_EMAIL_ID").append(equal).append(this.getAliasEmailId());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID").append(equal).append(this.getZcAccountId());
		sb.append(comma);
		sb.append("ALIAS_EMAIL_ADDRESS").append(equal).append(this.getAliasEmailAddress());
		sb.append(comma);
		sb.append("FORM_ID").append(equal).append(this.getFormId());
		sb.append(comma);
		sb.append("STATUS").append(equal).append(this.getStatus());
		sb.append(comma);
		sb.append("AUTHORIZED_USERS").append(equal).append(this.getAuthorizedUsers());
		sb.append(comma);
		sb.append("CREATED_DATETIME").append(equal).append(this.getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME").append(equal).append(this.getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY").append(equal).append(this.getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY").append(equal).append(this.getModifiedBy());

		sb.append("}");
		return sb.toString();
	}




	// Each field is prefixed by a marker byte: 'p' for null, 's' when a value follows.
	public void writeExternal(ObjectOutput out)throws IOException
	{


		// Fields go out in a fixed order that readExternal must read back exactly: Long columns as
		// 8-byte longs, Integer columns as 4-byte ints and the address through writeUTF. For
		// example, an instance with only ALIAS_EMAIL_ID set to 7 writes 's', eight bytes for 7,
		// then nine 'p' bytes, 18 bytes in all. parentDataSet, the linked beans and the cached
		// hash are not written.
		if(aliasEmailId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(aliasEmailId);
		}
		if(zcAccountId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		if(aliasEmailAddress==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF writes a two-byte length followed by modified UTF-8, and throws
			// UTFDataFormatException when the encoded address exceeds 65535 bytes.
			out.writeUTF(aliasEmailAddress);
		}
		if(formId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formId);
		}
		if(status==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(status);
		}
		if(authorizedUsers==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(authorizedUsers);
		}
		if(createdDatetime==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(createdDatetime);
		}
		if(modifiedDatetime==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}
		if(createdBy==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(createdBy);
		}
		if(modifiedBy==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(modifiedBy);
		}

	}

	/**
	 * Reads the ten fields in the order writeExternal wrote them. Any marker byte other than 'p'
	 * is taken to mean a value follows. After reading, parentDataSet and the linked beans are
	 * still null, so setParentDataSet and then updateRelations must run before the relations can
	 * be used.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		// A 'p' marker consumes one byte and leaves the field as it is, which is null on the fresh
		// instance built by the no-argument constructor.
		if(in.readByte()=='p')
		{
		}
		else
		{
			// The long read here is boxed into aliasEmailId; the cached hashCode is not touched
			// and stays at -1 until first asked for.
			aliasEmailId=in.readLong();
		}
		if(in.readByte()=='p')
		{
		}
		else
		{
			zcAccountId=in.readLong();
		}
		if(in.readByte()=='p')
		{
		}
		else
		{
			aliasEmailAddress=in.readUTF();
		}
		if(in.readByte()=='p')
		{
		}
		else
		{
			formId=in.readLong();
		}
		if(in.readByte()=='p')
		{
		}
		else
		{
			status=in.readInt();
		}
		if(in.readByte()=='p')
		{
		}
		else
		{
			authorizedUsers=in.readInt();
		}
		if(in.readByte()=='p')
		{
		}
		else
		{
			createdDatetime=in.readLong();
		}
		if(in.readByte()=='p')
		{
		}
		else
		{
			modifiedDatetime=in.readLong();
		}
		if(in.readByte()=='p')
		{
		}
		else
		{
			createdBy=in.readLong();
		}
		if(in.readByte()=='p')
		{
		}
		else
		{
			modifiedBy=in.readLong();
		}
	}


	/**
	 * Each static factory below wraps this table's name, one column name, the given value and an
	 * operator code in a BeanPredicate, using the codes listed above evaluate: Equal 0, NotEqual
	 * 1, GreaterThanOrEqual 4, GreaterThan 5, LessThanOrEqual 6, LessThan 7, In 8, NotIn 9.
	 */
	public static BeanPredicate aliasEmailIdEqual(Long aliasEmailId)
	{
		return new BeanPredicate("Form_Alias_Email","ALIAS_EMAIL_ID",aliasEmailId,0);
	}
	
	public static BeanPredicate aliasEmailIdGreaterThanOrEqual(Long aliasEmailId)
	{
		return new BeanPredicate("Form_Alias_Email","ALIAS_EMAIL_ID",aliasEmailId,4);
	}
	
	public static BeanPredicate aliasEmailIdGreaterThan(Long aliasEmailId)
	{
		return new BeanPredicate("Form_Alias_Email","ALIAS_EMAIL_ID",aliasEmailId,5);
	}
	
	/**
	 * The In and NotIn forms take a List, which fits the Collection cast that evaluate applies for
	 * codes 8 and 9.
	 */
	public static BeanPredicate aliasEmailIdIn(List<Long> aliasEmailId)
	{
		return new BeanPredicate("Form_Alias_Email","ALIAS_EMAIL_ID",aliasEmailId,8);
	}
	
	public static BeanPredicate aliasEmailIdLessThanOrEqual(Long aliasEmailId)
	{
		return new BeanPredicate("Form_Alias_Email","ALIAS_EMAIL_ID",aliasEmailId,6);
	}
	
	public static BeanPredicate aliasEmailIdLessThan(Long aliasEmailId)
	{
		return new BeanPredicate("Form_Alias_Email","ALIAS_EMAIL_ID",aliasEmailId,7);
	}
	
	public static BeanPredicate aliasEmailIdNotEqual(Long aliasEmailId)
	{
		return new BeanPredicate("Form_Alias_Email","ALIAS_EMAIL_ID",aliasEmailId,1);
	}
	
	public static BeanPredicate aliasEmailIdNotIn(List<Long> aliasEmailId)
	{
		return new BeanPredicate("Form_Alias_Email","ALIAS_EMAIL_ID",aliasEmailId,9);
	}
	
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Form_Alias_Email","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Form_Alias_Email","ZC_ACCOUNT_ID",zcAccountId,4);
	}
	
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Form_Alias_Email","ZC_ACCOUNT_ID",zcAccountId,5);
	}
	
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Form_Alias_Email","ZC_ACCOUNT_ID",zcAccountId,8);
	}
	
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Form_Alias_Email","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Form_Alias_Email","ZC_ACCOUNT_ID",zcAccountId,7);
	}
	
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Form_Alias_Email","ZC_ACCOUNT_ID",zcAccountId,1);
	}
	
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Form_Alias_Email","ZC_ACCOUNT_ID",zcAccountId,9);
	}
	
	
	/**
	 * Text-matching factories exist only for ALIAS_EMAIL_ADDRESS: StartsWith 10, EndsWith 11,
	 * Contains 12 and NotContains 13. These are the codes that evaluate handles only for this
	 * column.
	 */
	public static BeanPredicate aliasEmailAddressContains(String aliasEmailAddress)
	{
		return new BeanPredicate("Form_Alias_Email","ALIAS_EMAIL_ADDRESS",aliasEmailAddress,12);
	}
	public static BeanPredicate aliasEmailAddressEndsWith(String aliasEmailAddress)
	{
		return new BeanPredicate("Form_Alias_Email","ALIAS_EMAIL_ADDRESS",aliasEmailAddress,11);
	}
	public static BeanPredicate aliasEmailAddressNotContains(String aliasEmailAddress)
	{
		return new BeanPredicate("Form_Alias_Email","ALIAS_EMAIL_ADDRESS",aliasEmailAddress,13);
	}

	public static BeanPredicate aliasEmailAddressStartsWith(String aliasEmailAddress)
	{
		return new BeanPredicate("Form_Alias_Email","ALIAS_EMAIL_ADDRESS",aliasEmailAddress,10);
	}


	public static BeanPredicate aliasEmailAddressEqual(String aliasEmailAddress)
	{
		return new BeanPredicate("Form_Alias_Email","ALIAS_EMAIL_ADDRESS",aliasEmailAddress,0);
	}
	
	public static BeanPredicate aliasEmailAddressIn(List<String> aliasEmailAddress)
	{
		return new BeanPredicate("Form_Alias_Email","ALIAS_EMAIL_ADDRESS",aliasEmailAddress,8);
	}
	public static BeanPredicate aliasEmailAddressNotEqual(String aliasEmailAddress)
	{
		return new BeanPredicate("Form_Alias_Email","ALIAS_EMAIL_ADDRESS",aliasEmailAddress,1);
	}
	
	public static BeanPredicate aliasEmailAddressNotIn(List<String> aliasEmailAddress)
	{
		return new BeanPredicate("Form_Alias_Email","ALIAS_EMAIL_ADDRESS",aliasEmailAddress,9);
	}
	
	public static BeanPredicate formIdEqual(Long formId)
	{
		return new BeanPredicate("Form_Alias_Email","FORM_ID",formId,0);
	}
	
	public static BeanPredicate formIdGreaterThanOrEqual(Long formId)
	{
		return new BeanPredicate("Form_Alias_Email","FORM_ID",formId,4);
	}
	
	public static BeanPredicate formIdGreaterThan(Long formId)
	{
		return new BeanPredicate("Form_Alias_Email","FORM_ID",formId,5);
	}
	
	public static BeanPredicate formIdIn(List<Long> formId)
	{
		return new BeanPredicate("Form_Alias_Email","FORM_ID",formId,8);
	}
	
	public static BeanPredicate formIdLessThanOrEqual(Long formId)
	{
		return new BeanPredicate("Form_Alias_Email","FORM_ID",formId,6);
	}
	
	public static BeanPredicate formIdLessThan(Long formId)
	{
		return new BeanPredicate("Form_Alias_Email","FORM_ID",formId,7);
	}
	
	public static BeanPredicate formIdNotEqual(Long formId)
	{
		return new BeanPredicate("Form_Alias_Email","FORM_ID",formId,1);
	}
	
	public static BeanPredicate formIdNotIn(List<Long> formId)
	{
		return new BeanPredicate("Form_Alias_Email","FORM_ID",formId,9);
	}
	
	/**
	 * STATUS and AUTHORIZED_USERS factories take Integer and List<Integer>, matching the Integer
	 * casts that evaluate uses for those two columns.
	 */
	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("Form_Alias_Email","STATUS",status,0);
	}
	
	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("Form_Alias_Email","STATUS",status,4);
	}
	
	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("Form_Alias_Email","STATUS",status,5);
	}
	
	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate("Form_Alias_Email","STATUS",status,8);
	}
	
	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("Form_Alias_Email","STATUS",status,6);
	}
	
	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("Form_Alias_Email","STATUS",status,7);
	}
	
	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("Form_Alias_Email","STATUS",status,1);
	}
	
	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate("Form_Alias_Email","STATUS",status,9);
	}
	
	public static BeanPredicate authorizedUsersEqual(Integer authorizedUsers)
	{
		return new BeanPredicate("Form_Alias_Email","AUTHORIZED_USERS",authorizedUsers,0);
	}
	
	public static BeanPredicate authorizedUsersGreaterThanOrEqual(Integer authorizedUsers)
	{
		return new BeanPredicate("Form_Alias_Email","AUTHORIZED_USERS",authorizedUsers,4);
	}
	
	public static BeanPredicate authorizedUsersGreaterThan(Integer authorizedUsers)
	{
		return new BeanPredicate("Form_Alias_Email","AUTHORIZED_USERS",authorizedUsers,5);
	}
	
	public static BeanPredicate authorizedUsersIn(List<Integer> authorizedUsers)
	{
		return new BeanPredicate("Form_Alias_Email","AUTHORIZED_USERS",authorizedUsers,8);
	}
	
	public static BeanPredicate authorizedUsersLessThanOrEqual(Integer authorizedUsers)
	{
		return new BeanPredicate("Form_Alias_Email","AUTHORIZED_USERS",authorizedUsers,6);
	}
	
	public static BeanPredicate authorizedUsersLessThan(Integer authorizedUsers)
	{
		return new BeanPredicate("Form_Alias_Email","AUTHORIZED_USERS",authorizedUsers,7);
	}
	
	public static BeanPredicate authorizedUsersNotEqual(Integer authorizedUsers)
	{
		return new BeanPredicate("Form_Alias_Email","AUTHORIZED_USERS",authorizedUsers,1);
	}
	
	public static BeanPredicate authorizedUsersNotIn(List<Integer> authorizedUsers)
	{
		return new BeanPredicate("Form_Alias_Email","AUTHORIZED_USERS",authorizedUsers,9);
	}
	
	/**
	 * CREATED_DATETIME and MODIFIED_DATETIME predicates compare the stored Long values directly. A
	 * range therefore needs two predicates, one GreaterThanOrEqual and one LessThan, combined with
	 * allPredicate or similar.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("Form_Alias_Email","CREATED_DATETIME",createdDatetime,0);
	}
	
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Form_Alias_Email","CREATED_DATETIME",createdDatetime,4);
	}
	
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("Form_Alias_Email","CREATED_DATETIME",createdDatetime,5);
	}
	
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Form_Alias_Email","CREATED_DATETIME",createdDatetime,8);
	}
	
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Form_Alias_Email","CREATED_DATETIME",createdDatetime,6);
	}
	
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("Form_Alias_Email","CREATED_DATETIME",createdDatetime,7);
	}
	
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("Form_Alias_Email","CREATED_DATETIME",createdDatetime,1);
	}
	
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Form_Alias_Email","CREATED_DATETIME",createdDatetime,9);
	}
	
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Form_Alias_Email","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Form_Alias_Email","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Form_Alias_Email","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Form_Alias_Email","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Form_Alias_Email","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Form_Alias_Email","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Form_Alias_Email","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Form_Alias_Email","MODIFIED_DATETIME",modifiedDatetime,9);
	}
	
	/**
	 * CREATED_BY and MODIFIED_BY predicates filter on the raw MyUsers key values, not on
	 * createdByBean or modifiedByBean.
	 */
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("Form_Alias_Email","CREATED_BY",createdBy,0);
	}
	
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Form_Alias_Email","CREATED_BY",createdBy,4);
	}
	
	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("Form_Alias_Email","CREATED_BY",createdBy,5);
	}
	
	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("Form_Alias_Email","CREATED_BY",createdBy,8);
	}
	
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Form_Alias_Email","CREATED_BY",createdBy,6);
	}
	
	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("Form_Alias_Email","CREATED_BY",createdBy,7);
	}
	
	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("Form_Alias_Email","CREATED_BY",createdBy,1);
	}
	
	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("Form_Alias_Email","CREATED_BY",createdBy,9);
	}
	
	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		return new BeanPredicate("Form_Alias_Email","MODIFIED_BY",modifiedBy,0);
	}
	
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Form_Alias_Email","MODIFIED_BY",modifiedBy,4);
	}
	
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		return new BeanPredicate("Form_Alias_Email","MODIFIED_BY",modifiedBy,5);
	}
	
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Form_Alias_Email","MODIFIED_BY",modifiedBy,8);
	}
	
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Form_Alias_Email","MODIFIED_BY",modifiedBy,6);
	}
	
	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		return new BeanPredicate("Form_Alias_Email","MODIFIED_BY",modifiedBy,7);
	}
	
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		return new BeanPredicate("Form_Alias_Email","MODIFIED_BY",modifiedBy,1);
	}
	
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Form_Alias_Email","MODIFIED_BY",modifiedBy,9);
	}


	/**
	 * Builds a join with Form as the base table and Form_Alias_Email as the referenced table,
	 * pairing FORM_ID in Form with FORM_ID here; joinType goes straight to Join.
	 */
	public static Join getFormIdJoin(int joinType)
	{
		String[] baseColumns=new String[] {"FORM_ID"};
		String[] refColumns=new String[] {"FORM_ID"};
		return new Join("Form","Form_Alias_Email",baseColumns, refColumns, joinType);
	}


	/**
	 * Same column pair with the tables swapped, so this table is the base table and Form the
	 * referenced one.
	 */
	public static Join getReversedFormIdJoin(int joinType)
	{
		String[] refColumns=new String[] {"FORM_ID"};
		String[] baseColumns=new String[] {"FORM_ID"};
		return new Join("Form_Alias_Email","Form",baseColumns, refColumns,joinType);
	}


	/**
	 * In the alias overloads, a null or empty alias gives the plain table, and any other alias is
	 * attached to it. Here baseTableAlias applies to Form and refTableAlias to Form_Alias_Email.
	 */
	public static Join getFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns=new String[] {"FORM_ID"};
		String[] refColumns=new String[] {"FORM_ID"};
		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Form"):new Table("Form",baseTableAlias);
		Table refTable =(refTableAlias==null || refTableAlias.isEmpty())?new Table("Form_Alias_Email"):new Table("Form_Alias_Email",refTableAlias);
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}


	/**
	 * In the reversed alias form the roles swap: baseTableAlias names this table and refTableAlias
	 * names Form.
	 */
	public static Join getReversedFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns=new String[] {"FORM_ID"};
		String[] baseColumns=new String[] {"FORM_ID"};
		Table refTable=(refTableAlias==null || refTableAlias.isEmpty())?new Table("Form"):new Table("Form",refTableAlias);
		Table baseTable =(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Form_Alias_Email"):new Table("Form_Alias_Email",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
	}
	/**
	 * Pairs MyUsers.USER_ID with this table's CREATED_BY. getModifiedByJoin pairs the same USER_ID
	 * with MODIFIED_BY, so a query joining MyUsers for both columns needs distinct MyUsers aliases
	 * from the alias overloads.
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		String[] baseColumns=new String[] {"USER_ID"};
		String[] refColumns=new String[] {"CREATED_BY"};
		return new Join("MyUsers","Form_Alias_Email",baseColumns, refColumns, joinType);
	}


	/**
	 * Reversed form: this table is the base table through CREATED_BY and MyUsers is the referenced
	 * table through USER_ID.
	 */
	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] refColumns=new String[] {"USER_ID"};
		String[] baseColumns=new String[] {"CREATED_BY"};
		return new Join("Form_Alias_Email","MyUsers",baseColumns, refColumns,joinType);
	}


	/**
	 * The base alias applies to MyUsers and the ref alias to Form_Alias_Email; null or empty
	 * leaves that table without an alias.
	 */
	public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns=new String[] {"USER_ID"};
		String[] refColumns=new String[] {"CREATED_BY"};
		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("MyUsers"):new Table("MyUsers",baseTableAlias);
		Table refTable =(refTableAlias==null || refTableAlias.isEmpty())?new Table("Form_Alias_Email"):new Table("Form_Alias_Email",refTableAlias);
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}


	/**
	 * Here baseTableAlias belongs to Form_Alias_Email and refTableAlias to MyUsers, the reverse of
	 * the overload above.
	 */
	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns=new String[] {"USER_ID"};
		String[] baseColumns=new String[] {"CREATED_BY"};
		Table refTable=(refTableAlias==null || refTableAlias.isEmpty())?new Table("MyUsers"):new Table("MyUsers",refTableAlias);
		Table baseTable =(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Form_Alias_Email"):new Table("Form_Alias_Email",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
	}
	/**
	 * Pairs MyUsers.USER_ID with this table's MODIFIED_BY; otherwise it is built like
	 * getCreatedByJoin.
	 */
	public static Join getModifiedByJoin(int joinType)
	{
		String[] baseColumns=new String[] {"USER_ID"};
		String[] refColumns=new String[] {"MODIFIED_BY"};
		return new Join("MyUsers","Form_Alias_Email",baseColumns, refColumns, joinType);
	}


	/**
	 * Reversed form: MODIFIED_BY on this table is the base column and USER_ID on MyUsers is the
	 * referenced one.
	 */
	public static Join getReversedModifiedByJoin(int joinType)
	{
		String[] refColumns=new String[] {"USER_ID"};
		String[] baseColumns=new String[] {"MODIFIED_BY"};
		return new Join("Form_Alias_Email","MyUsers",baseColumns, refColumns,joinType);
	}


	/**
	 * The base alias applies to MyUsers and the ref alias to Form_Alias_Email, each dropped when
	 * null or empty.
	 */
	public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns=new String[] {"USER_ID"};
		String[] refColumns=new String[] {"MODIFIED_BY"};
		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("MyUsers"):new Table("MyUsers",baseTableAlias);
		Table refTable =(refTableAlias==null || refTableAlias.isEmpty())?new Table("Form_Alias_Email"):new Table("Form_Alias_Email",refTableAlias);
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}


	/**
	 * Here baseTableAlias belongs to Form_Alias_Email and refTableAlias to MyUsers.
	 */
	public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns=new String[] {"USER_ID"};
		String[] baseColumns=new String[] {"MODIFIED_BY"};
		Table refTable=(refTableAlias==null || refTableAlias.isEmpty())?new Table("MyUsers"):new Table("MyUsers",refTableAlias);
		Table baseTable =(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Form_Alias_Email"):new Table("Form_Alias_Email",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
	}
	/**
	 * Pairs ZC_ACCOUNT_ID in ZC_Account with the column of the same name here, with ZC_Account as
	 * the base table.
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		String[] baseColumns=new String[] {"ZC_ACCOUNT_ID"};
		String[] refColumns=new String[] {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account","Form_Alias_Email",baseColumns, refColumns, joinType);
	}


	/**
	 * Reversed form with this table as the base table and ZC_Account as the referenced one.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] refColumns=new String[] {"ZC_ACCOUNT_ID"};
		String[] baseColumns=new String[] {"ZC_ACCOUNT_ID"};
		return new Join("Form_Alias_Email","ZC_Account",baseColumns, refColumns,joinType);
	}


	/**
	 * The base alias applies to ZC_Account and the ref alias to Form_Alias_Email; a null or empty
	 * alias gives the plain table.
	 */
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns=new String[] {"ZC_ACCOUNT_ID"};
		String[] refColumns=new String[] {"ZC_ACCOUNT_ID"};
		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("ZC_Account"):new Table("ZC_Account",baseTableAlias);
		Table refTable =(refTableAlias==null || refTableAlias.isEmpty())?new Table("Form_Alias_Email"):new Table("Form_Alias_Email",refTableAlias);
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}


	/**
	 * In the reversed alias form, baseTableAlias names this table and refTableAlias names
	 * ZC_Account.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns=new String[] {"ZC_ACCOUNT_ID"};
		String[] baseColumns=new String[] {"ZC_ACCOUNT_ID"};
		Table refTable=(refTableAlias==null || refTableAlias.isEmpty())?new Table("ZC_Account"):new Table("ZC_Account",refTableAlias);
		Table baseTable =(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Form_Alias_Email"):new Table("Form_Alias_Email",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
	}


}
