/*
 * Holds one row of the Template_Config table as a mutable bean and moves its twelve column values
 * between database rows, query criteria, in-memory filters and a compact serialized form. Values
 * come in through update(Row) by column name or update(EntityRow) by position. They go out through
 * get, toString and writeExternal, and readExternal restores them in the same field order. Each
 * object belongs to a parent EntityDataSet, where updateRelations finds the referenced Form and
 * the two referenced MyUsers entities and passes the links to updateRelationIndex. Identity rests
 * on the template id alone: equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria all use only it, while static factories build BeanPredicate filters and
 * Join clauses for FORM_ID, CREATED_BY and MODIFIED_BY.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Being Externalizable, it is rebuilt through the public no-argument constructor followed by
 * readExternal. Only the twelve column fields travel in the stream, so parentDataSet, the relation
 * beans and the cached hash start empty on the receiving side.
 */
public class Template_Config implements Entity, Externalizable
{
	/**
	 * Kept fixed so that streams written by writeExternal stay readable. Changing it makes earlier
	 * serialized instances fail to load with an InvalidClassException.
	 */
	static final long serialVersionUID = -1046234957L;
	/**
	 * Cached result of hashCode(), where -1 means not yet computed. It is not written by
	 * writeExternal, so a deserialized instance starts again at -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for referenced Form and MyUsers entities. It must be
	 * set before that call whenever any of the three foreign-key ids is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization calls this constructor, which leaves every column null and no
	 * parent set; readExternal then fills in only the fields whose marker says present.
	 */
	public Template_Config()
	{
		hashCode = -1;
	}

	/**
	 * Creates an empty entity bound to a data set; all columns stay null until update or the
	 * setters fill them.
	 */
	public Template_Config(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the twelve column values from source and binds the copy to a possibly different data
	 * set. The relation beans are not copied, so updateRelations must run again to reattach them.
	 * The Long, Integer and String values are shared by reference, and being immutable types they
	 * cannot change under either object.
	 */
	public Template_Config(EntityDataSet parentDataSet, Template_Config source){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.templateId =  source.getTemplateId();
		this.formId =  source.getFormId();
		this.linkName =  source.getLinkName();
		this.displayName =  source.getDisplayName();
		this.fileId =  source.getFileId();
		this.layoutType =  source.getLayoutType();
		this.templateType =  source.getTemplateType();
		this.cacheFileId =  source.getCacheFileId();
		this.createdBy =  source.getCreatedBy();
		this.modifiedBy =  source.getModifiedBy();
		this.createdDatetime =  source.getCreatedDatetime();
		this.modifiedDatetime =  source.getModifiedDatetime();
	}
	
	/**
	 * Delegates to the copy constructor, so the copy carries column values only and needs
	 * updateRelations to get its relation beans back.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Template_Config(parentDataSet, this);
	}

	/**
	 * The two update methods compare incoming rows against this name, and toString uses it as a
	 * label. The predicate and join factories spell the same name out literally, so renaming the
	 * table means changing all of them.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Template_Config";
	}

	/**
	 * Returns the data set this entity is bound to, or null when it was built by the no-argument
	 * constructor and never rebound.
	 */
	@Override
        public EntityDataSet getParentDataSet()
        {
                return this.parentDataSet;
        }

	/**
	 * Rebinding does not move or clear the relation beans; call updateRelations to resolve them in
	 * the new data set.
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Hashable key wrapping the template id, built by getPrimaryKey. Both fields are final, so the
	 * hash is computed once in the constructor. Equality requires the exact same class, so a key
	 * of a subclass with the same id is not equal to it.
	 */
	public static class TemplateConfigEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long templateId;

		/**
		 * Takes a primitive long, so a caller passing a Long, as getPrimaryKey does, unboxes it; a
		 * null id throws NullPointerException here.
		 */
		public TemplateConfigEntityKey(long templateId)
		{
			this.templateId = templateId;
			// Long.hashCode XORs the high and low 32 bits. For example, id 5 hashes to 5, and id
			// 4294967296 (2^32) hashes to 1.
			this.hashCode = Long.hashCode(templateId);
		}

		public boolean equals(Object object)
		{
			if (this == object){
				return true;
			}
			// Uses getClass rather than instanceof, so the comparison stays symmetric against any
			// other key type.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			TemplateConfigEntityKey passedEntityKey = (TemplateConfigEntityKey) object;
			if(this.templateId != passedEntityKey.templateId)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return this.hashCode;
		}

		/**
		 * Prints the id in brackets, for example [42].
		 */
		public String toString()
		{
			return("[" + this.templateId + "]");
		}
	}

	/**
	 * Builds a fresh key from the current id on every call. templateId must be non-null because
	 * the key constructor takes a primitive long.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new TemplateConfigEntityKey(this.templateId);
	}

        /**
         * Returns a Template_Config row that carries only TEMPLATE_ID, which is enough to address
         * this record by key; the other columns are left unset.
         */
        @Override
        public Row getRowWithPK()
        {
                Row row = new Row("Template_Config");
                row.set("TEMPLATE_ID", this.templateId);
                return row;
        }

        @Override
        public Criteria getPrimaryKeyCriteria()
        {
                Criteria pkCriteria = null;
                Column TEMPLATE_IDColumn = new Column("Template_Config", "TEMPLATE_ID");
                    // Builds the criterion TEMPLATE_ID = templateId. Comparator 0 is the same code
                    // that the predicate factories below use for equality.
                    pkCriteria = new Criteria(TEMPLATE_IDColumn, this.templateId, 0);
                return pkCriteria;
        }

        /**
         * The single key column; isPrimaryKey and getPKColumnDetails both read this array.
         */
        private static String[] pkColumns = {
                        "TEMPLATE_ID",
        };

        /**
         * Returns the shared static array itself, not a copy, so writing into it changes what
         * isPrimaryKey accepts for every caller.
         */
        public static String[] getPKColumnDetails()
        {
                return pkColumns;
        }

        /**
         * Returns true only when every given name is a key column, matched exactly and
         * case-sensitively by ArrayUtils.contains. With no arguments the loop never runs and the
         * result is true. For example, ("TEMPLATE_ID") gives true, while ("TEMPLATE_ID",
         * "FORM_ID") returns false at the second name; a null name also gives false.
         */
        public static boolean isPrimaryKey(String... keys)
        {
                for(int i=0;i<keys.length; i++)
                {
                        if(!ArrayUtils.contains(pkColumns, keys[i]))
                        {
                                return false;
                        }
                }
                return true;
        }

	/**
	 * One boxed field per database column, so that null can stand for an absent value. This field
	 * order is the index order used by update(EntityRow) and the byte order used by writeExternal
	 * and readExternal.
	 */
	private java.lang.Long templateId;
	private java.lang.Long formId;
	private java.lang.String linkName;
	private java.lang.String displayName;
	private java.lang.Long fileId;
	private java.lang.Integer layoutType;
	private java.lang.Integer templateType;
	private java.lang.Long cacheFileId;
	private java.lang.Long createdBy;
	private java.lang.Long modifiedBy;
	private java.lang.Long createdDatetime;
	private java.lang.Long modifiedDatetime;
	/**
	 * Resolved referenced entities, filled only by updateRelations or the setters. They are not
	 * copied, serialized or compared, and changing formId, createdBy or modifiedBy does not update
	 * them.
	 */
	private Form formIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;

        /**
         * Maps a column name to its field value by exact, case-sensitive comparison. An unknown or
         * null name returns null, which a caller cannot tell apart from a column whose value is
         * null.
         */
        public Object get(String columnName)
        {
		if("TEMPLATE_ID".equals(columnName))
		{
			return this.getTemplateId();
		}
		if("FORM_ID".equals(columnName))
		{
			return this.getFormId();
		}
		if("LINK_NAME".equals(columnName))
		{
			return this.getLinkName();
		}
		if("DISPLAY_NAME".equals(columnName))
		{
			return this.getDisplayName();
		}
		if("FILE_ID".equals(columnName))
		{
			return this.getFileId();
		}
		if("LAYOUT_TYPE".equals(columnName))
		{
			return this.getLayoutType();
		}
		if("TEMPLATE_TYPE".equals(columnName))
		{
			return this.getTemplateType();
		}
		if("CACHE_FILE_ID".equals(columnName))
		{
			return this.getCacheFileId();
		}
		if("CREATED_BY".equals(columnName))
		{
			return this.getCreatedBy();
		}
		if("MODIFIED_BY".equals(columnName))
		{
			return this.getModifiedBy();
		}
		if("CREATED_DATETIME".equals(columnName))
		{
			return this.getCreatedDatetime();
		}
		if("MODIFIED_DATETIME".equals(columnName))
		{
			return this.getModifiedDatetime();
		}
		return null;
        }

	/**
	 * Changing the id changes what equals, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria
	 * see from this point on.
	 */
	public void setTemplateId(java.lang.Long templateId)
	{
		this.templateId = templateId;
	}

	public java.lang.Long getTemplateId()
	{
		return this.templateId;
	}

	/**
	 * Sets only the stored id; formIdBean keeps its old value until updateRelations runs again.
	 */
	public void setFormId(java.lang.Long formId)
	{
		this.formId = formId;
	}

	public java.lang.Long getFormId()
	{
		return this.formId;
	}

	public void setLinkName(java.lang.String linkName)
	{
		this.linkName = linkName;
	}

	public java.lang.String getLinkName()
	{
		return this.linkName;
	}

	public void setDisplayName(java.lang.String displayName)
	{
		this.displayName = displayName;
	}

	public java.lang.String getDisplayName()
	{
		return this.displayName;
	}

	public void setFileId(java.lang.Long fileId)
	{
		this.fileId = fileId;
	}

	public java.lang.Long getFileId()
	{
		return this.fileId;
	}

	public void setLayoutType(java.lang.Integer layoutType)
	{
		this.layoutType = layoutType;
	}

	public java.lang.Integer getLayoutType()
	{
		return this.layoutType;
	}

	public void setTemplateType(java.lang.Integer templateType)
	{
		this.templateType = templateType;
	}

	public java.lang.Integer getTemplateType()
	{
		return this.templateType;
	}

	public void setCacheFileId(java.lang.Long cacheFileId)
	{
		this.cacheFileId = cacheFileId;
	}

	public java.lang.Long getCacheFileId()
	{
		return this.cacheFileId;
	}

	/**
	 * Sets only the stored user id; createdByBean is resolved separately by updateRelations.
	 */
	public void setCreatedBy(java.lang.Long createdBy)
	{
		this.createdBy = createdBy;
	}

	public java.lang.Long getCreatedBy()
	{
		return this.createdBy;
	}

	/**
	 * Sets only the stored user id; modifiedByBean is resolved separately by updateRelations.
	 */
	public void setModifiedBy(java.lang.Long modifiedBy)
	{
		this.modifiedBy = modifiedBy;
	}

	public java.lang.Long getModifiedBy()
	{
		return this.modifiedBy;
	}

	public void setCreatedDatetime(java.lang.Long createdDatetime)
	{
		this.createdDatetime = createdDatetime;
	}

	public java.lang.Long getCreatedDatetime()
	{
		return this.createdDatetime;
	}

	public void setModifiedDatetime(java.lang.Long modifiedDatetime)
	{
		this.modifiedDatetime = modifiedDatetime;
	}

	public java.lang.Long getModifiedDatetime()
	{
		return this.modifiedDatetime;
	}

	/**
	 * Normally set by updateRelations after a lookup; nothing here checks that the bean's id
	 * matches formId.
	 */
	public void setFormIdBean(Form formIdBean)
	{
		this.formIdBean = formIdBean;
	}

	public Form getFormIdBean()
	{
		return this.formIdBean;
	}

	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean()
	{
		return this.createdByBean;
	}

	public void setModifiedByBean(MyUsers modifiedByBean)
	{
		this.modifiedByBean = modifiedByBean;
	}

	public MyUsers getModifiedByBean()
	{
		return this.modifiedByBean;
	}

        /**
         * Wraps the single templateIdEqual predicate in an all-of predicate. With one member it
         * gives the same result as that member, so it matches exactly the entities whose
         * TEMPLATE_ID equals the argument.
         */
        public static Predicate getPKPredicate(Long templateId)
        {
                return PredicateUtils.allPredicate(new Predicate[] { templateIdEqual(templateId) });
        }

	/**
	 * Copies all twelve columns by name and overwrites every field, setting it to null where the
	 * row holds null. The casts expect exactly Long, String and Integer values. Any other type
	 * throws ClassCastException partway through, and the fields set before that point stay
	 * changed.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// a null row is ignored
		if(row == null)
		{
			return;
		}
		// check tables match
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			// The table names must match exactly, including case; a row from another table is
			// rejected before any field changes.
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The column name strings here must match those in get and evaluate; a misspelled name
		// would silently read null.
		this.setTemplateId((java.lang.Long)row.get("TEMPLATE_ID"));
		this.setFormId((java.lang.Long)row.get("FORM_ID"));
		this.setLinkName((java.lang.String)row.get("LINK_NAME"));
		this.setDisplayName((java.lang.String)row.get("DISPLAY_NAME"));
		this.setFileId((java.lang.Long)row.get("FILE_ID"));
		this.setLayoutType((java.lang.Integer)row.get("LAYOUT_TYPE"));
		this.setTemplateType((java.lang.Integer)row.get("TEMPLATE_TYPE"));
		this.setCacheFileId((java.lang.Long)row.get("CACHE_FILE_ID"));
		this.setCreatedBy((java.lang.Long)row.get("CREATED_BY"));
		this.setModifiedBy((java.lang.Long)row.get("MODIFIED_BY"));
		this.setCreatedDatetime((java.lang.Long)row.get("CREATED_DATETIME"));
		this.setModifiedDatetime((java.lang.Long)row.get("MODIFIED_DATETIME"));
	}

	/**
	 * Positional variant of update. Indexes 0 to 11 follow the field order TEMPLATE_ID through
	 * MODIFIED_DATETIME, so the row's columns must arrive in that order. A null row is ignored,
	 * and a mismatched table throws before any field changes.
	 */
	public void update(EntityRow row) throws SQLException
	{
		// a null row is ignored
		if(row == null)
		{
			return;
		}
		// check tables match
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			// Unlike update(Row), this compares getTableName, not the original table name, and the
			// exception text differs slightly.
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column was fetched, this path copies all twelve values. Otherwise only the
		// columns the row reports as present are copied and the rest keep their values, so a
		// partial select updates part of an existing entity. For example, a row with only indexes
		// 0 and 2 present changes templateId and linkName and leaves formId and everything else
		// untouched.
		if(row.allColumnValuesPresent())
		{
			this.setTemplateId((java.lang.Long)row.get(0));
			this.setFormId((java.lang.Long)row.get(1));
			this.setLinkName((java.lang.String)row.get(2));
			this.setDisplayName((java.lang.String)row.get(3));
			this.setFileId((java.lang.Long)row.get(4));
			this.setLayoutType((java.lang.Integer)row.get(5));
			this.setTemplateType((java.lang.Integer)row.get(6));
			this.setCacheFileId((java.lang.Long)row.get(7));
			this.setCreatedBy((java.lang.Long)row.get(8));
			this.setModifiedBy((java.lang.Long)row.get(9));
			this.setCreatedDatetime((java.lang.Long)row.get(10));
			this.setModifiedDatetime((java.lang.Long)row.get(11));
		}
		else
		{
			// Each index is checked on its own, so present and absent columns can come in any
			// pattern.
			if(row.isColumnValuePresent(0))
			{
				this.setTemplateId((java.lang.Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setFormId((java.lang.Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setLinkName((java.lang.String)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setDisplayName((java.lang.String)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setFileId((java.lang.Long)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				this.setLayoutType((java.lang.Integer)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				this.setTemplateType((java.lang.Integer)row.get(6));
			}
			if(row.isColumnValuePresent(7))
			{
				this.setCacheFileId((java.lang.Long)row.get(7));
			}
			if(row.isColumnValuePresent(8))
			{
				this.setCreatedBy((java.lang.Long)row.get(8));
			}
			if(row.isColumnValuePresent(9))
			{
				this.setModifiedBy((java.lang.Long)row.get(9));
			}
			if(row.isColumnValuePresent(10))
			{
				this.setCreatedDatetime((java.lang.Long)row.get(10));
			}
			if(row.isColumnValuePresent(11))
			{
				this.setModifiedDatetime((java.lang.Long)row.get(11));
			}
		}
	}

	/**
	 * Attaches the referenced Form and MyUsers entities from parentDataSet and tells the data set
	 * about each link under its foreign-key column name. All three keys are handled the same way.
	 * A null id skips the lookup. If the referenced column is the other table's primary key, the
	 * entity is fetched by key; otherwise it is found by a predicate search. When nothing is
	 * found, the bean keeps its previous value. parentDataSet must be non-null whenever any of the
	 * three ids is set.
	 */
	public void updateRelations()
	{
		Form templateConfigFkEntity = null;
		if(this.formId != null) {
			// Uses the key lookup only when FORM_ID is Form's primary key column; the predicate
			// path instead matches on the column value.
			if(Form.isPrimaryKey("FORM_ID")) {
				Form.FormEntityKey key = new Form.FormEntityKey(this.formId);
				// The table is named by the string "Form", and the cast expects the data set to
				// return a Form for that name.
				templateConfigFkEntity = (Form)parentDataSet.getEntity("Form", key);
			} else {
				BeanPredicate templateConfigFkPredicate = Form.formIdEqual(this.formId);
				templateConfigFkEntity = (Form)parentDataSet.getEntity(templateConfigFkPredicate);
			}
		}
		if(templateConfigFkEntity != null)
		{
			this.setFormIdBean(templateConfigFkEntity);
			// Runs only after a match, so an unresolved FORM_ID leaves nothing recorded in the
			// data set for this entity.
			parentDataSet.updateRelationIndex(templateConfigFkEntity, this, "FORM_ID");
		}
		// CREATED_BY refers to MyUsers.USER_ID, so the key built here wraps createdBy, not an id
		// from this table.
		MyUsers templateConfigFk2Entity = null;
		if(this.createdBy != null) {
			if(MyUsers.isPrimaryKey("USER_ID")) {
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
				templateConfigFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
			} else {
				BeanPredicate templateConfigFk2Predicate = MyUsers.userIdEqual(this.createdBy);
				templateConfigFk2Entity = (MyUsers)parentDataSet.getEntity(templateConfigFk2Predicate);
			}
		}
		if(templateConfigFk2Entity != null)
		{
			this.setCreatedByBean(templateConfigFk2Entity);
			parentDataSet.updateRelationIndex(templateConfigFk2Entity, this, "CREATED_BY");
		}
		// The MODIFIED_BY lookup works the same way but independently of CREATED_BY, and its link
		// is recorded under its own column name.
		MyUsers templateConfigFk3Entity = null;
		if(this.modifiedBy != null) {
			if(MyUsers.isPrimaryKey("USER_ID")) {
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
				templateConfigFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
			} else {
				BeanPredicate templateConfigFk3Predicate = MyUsers.userIdEqual(this.modifiedBy);
				templateConfigFk3Entity = (MyUsers)parentDataSet.getEntity(templateConfigFk3Predicate);
			}
		}
		if(templateConfigFk3Entity != null)
		{
			this.setModifiedByBean(templateConfigFk3Entity);
			parentDataSet.updateRelationIndex(templateConfigFk3Entity, this, "MODIFIED_BY");
		}
	}

	// operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
	// 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 does not contain
	public boolean evaluate(String key, Object value, int comparator)
	{
		// Tests one column against value using the operator code. A key that names no column
		// returns false. No column handles codes 2 and 3, and only the two text columns handle 10
		// to 13, so evaluate("FORM_ID", "a", 10) matches no case and returns false. For ordering
		// codes, value is cast to the column's type, and for 8 and 9 to a Collection, so a wrong
		// type throws ClassCastException instead of returning false.
		if("TEMPLATE_ID".equals(key))
		{
			switch(comparator)
			{
				case 0 :
					// Equality passes value without a cast, so any type can be compared;
					// BeanPredicateUtil decides how mismatched types compare.
					return BeanPredicateUtil.equal(this.getTemplateId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getTemplateId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(), (java.lang.Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getTemplateId(), (java.lang.Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(), (java.lang.Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getTemplateId(), (java.lang.Long)value);
				case 8 :
					// Codes 8 and 9 expect value to be a Collection of candidate ids, as
					// templateIdIn and templateIdNotIn build it.
					return BeanPredicateUtil.in(this.getTemplateId(), (java.util.Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getTemplateId(), (java.util.Collection)value);
			}
		}
		else if("FORM_ID".equals(key))
		{
			// Filtering on FORM_ID compares only the stored number; the attached formIdBean is not
			// consulted.
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getFormId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getFormId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(), (java.lang.Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getFormId(), (java.lang.Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getFormId(), (java.lang.Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getFormId(), (java.lang.Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getFormId(), (java.util.Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getFormId(), (java.util.Collection)value);
			}
		}
		else if("LINK_NAME".equals(key))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getLinkName(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getLinkName(), value);
				case 4 :
					// Ordering on text passes String arguments to BeanPredicateUtil, which defines
					// how strings are ordered and how null is handled.
					return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(), (java.lang.String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getLinkName(), (java.lang.String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(), (java.lang.String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getLinkName(), (java.lang.String)value);
				case 8 :
					return BeanPredicateUtil.in(this.getLinkName(), (java.util.Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getLinkName(), (java.util.Collection)value);
				// The text-only operators 10 to 13 are reachable only under LINK_NAME and
				// DISPLAY_NAME.
				case 10 :
					return BeanPredicateUtil.startsWith(this.getLinkName(), (java.lang.String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getLinkName(), (java.lang.String)value);
				case 12 :
					return BeanPredicateUtil.contains(this.getLinkName(), (java.lang.String)value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getLinkName(), (java.lang.String)value);
			}
		}
		else if("DISPLAY_NAME".equals(key))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getDisplayName(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getDisplayName(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName(), (java.lang.String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getDisplayName(), (java.lang.String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName(), (java.lang.String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getDisplayName(), (java.lang.String)value);
				case 8 :
					return BeanPredicateUtil.in(this.getDisplayName(), (java.util.Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getDisplayName(), (java.util.Collection)value);
				case 10 :
					return BeanPredicateUtil.startsWith(this.getDisplayName(), (java.lang.String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getDisplayName(), (java.lang.String)value);
				case 12 :
					return BeanPredicateUtil.contains(this.getDisplayName(), (java.lang.String)value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getDisplayName(), (java.lang.String)value);
			}
		}
		else if("FILE_ID".equals(key))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getFileId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getFileId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getFileId(), (java.lang.Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getFileId(), (java.lang.Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getFileId(), (java.lang.Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getFileId(), (java.lang.Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getFileId(), (java.util.Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getFileId(), (java.util.Collection)value);
			}
		}
		else if("LAYOUT_TYPE".equals(key))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getLayoutType(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getLayoutType(), value);
				case 4 :
					// Integer columns cast value to Integer, so passing a Long here, for example
					// 3L, throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(this.getLayoutType(), (java.lang.Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getLayoutType(), (java.lang.Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getLayoutType(), (java.lang.Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getLayoutType(), (java.lang.Integer)value);
				case 8 :
					return BeanPredicateUtil.in(this.getLayoutType(), (java.util.Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getLayoutType(), (java.util.Collection)value);
			}
		}
		else if("TEMPLATE_TYPE".equals(key))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getTemplateType(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getTemplateType(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateType(), (java.lang.Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getTemplateType(), (java.lang.Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getTemplateType(), (java.lang.Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getTemplateType(), (java.lang.Integer)value);
				case 8 :
					return BeanPredicateUtil.in(this.getTemplateType(), (java.util.Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getTemplateType(), (java.util.Collection)value);
			}
		}
		else if("CACHE_FILE_ID".equals(key))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getCacheFileId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getCacheFileId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getCacheFileId(), (java.lang.Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getCacheFileId(), (java.lang.Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getCacheFileId(), (java.lang.Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getCacheFileId(), (java.lang.Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getCacheFileId(), (java.util.Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getCacheFileId(), (java.util.Collection)value);
			}
		}
		else if("CREATED_BY".equals(key))
		{
			// Compares the stored user id; createdByBean plays no part.
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getCreatedBy(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getCreatedBy(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (java.lang.Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(), (java.lang.Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (java.lang.Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getCreatedBy(), (java.lang.Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getCreatedBy(), (java.util.Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getCreatedBy(), (java.util.Collection)value);
			}
		}
		else if("MODIFIED_BY".equals(key))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getModifiedBy(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getModifiedBy(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(), (java.lang.Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getModifiedBy(), (java.lang.Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(), (java.lang.Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getModifiedBy(), (java.lang.Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getModifiedBy(), (java.util.Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getModifiedBy(), (java.util.Collection)value);
			}
		}
		else if("CREATED_DATETIME".equals(key))
		{
			// The datetime columns are plain Long values, so ordering compares the numbers as
			// stored.
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getCreatedDatetime(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(), (java.lang.Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(), (java.lang.Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(), (java.lang.Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(), (java.lang.Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getCreatedDatetime(), (java.util.Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(), (java.util.Collection)value);
			}
		}
		else if("MODIFIED_DATETIME".equals(key))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getModifiedDatetime(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(), (java.lang.Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(), (java.lang.Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(), (java.lang.Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(), (java.lang.Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getModifiedDatetime(), (java.util.Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(), (java.util.Collection)value);
			}
		}
		// Reached for an unknown key and for any operator code that the matched column's switch
		// lacks.
		return false;
	}

	/**
	 * Identity depends on the template id alone. Two entities with the same id are equal even if
	 * every other column differs, and two entities with null ids are also equal. instanceof admits
	 * subclasses here, unlike the getClass check in the key class.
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
		if(!(object instanceof Template_Config))
		{
			return false;
		}

		Template_Config passedTemplate_Config = (Template_Config) object;


		// Null-aware comparison: when both ids are set their values are compared, when exactly one
		// is null the result is unequal, and when both are null it falls through to true.
		boolean isPassedTemplateIdNull = passedTemplate_Config.getTemplateId() == null;
		boolean isThisTemplateIdNull = this.templateId == null;
		if(!isPassedTemplateIdNull && !isThisTemplateIdNull)
		{
			if(!passedTemplate_Config.getTemplateId().equals(this.templateId))
			{
				return false;
			}
		}
		else if(isPassedTemplateIdNull != isThisTemplateIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed lazily from templateId and cached, starting from -1. For example, id 5 gives -1 + 5
	 * = 4, and id 1 gives 0. With a null id nothing is added and -1 is returned, consistent with
	 * equals treating all null-id entities as equal. A cached value other than -1 is returned
	 * without recomputing.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1 && this.templateId != null)
		{
			this.hashCode +=  this.templateId.hashCode();
		}
		return this.hashCode;
	}


	/**
	 * Lists every column as NAME=value in field order inside braces, printing null as "null", for
	 * example Template_Config={TEMPLATE_ID=7,FORM_ID=null,...}. The relation beans and the data
	 * set are left out.
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(this.getTableNameInDataBase())
			.append(equal)
			.append("{")
			.append("TEMPLATE_ID")
			.append(equal)
			.append(this.getTemplateId())
			.append(comma)
			.append("FORM_ID")
			.append(equal)
			.append(this.getFormId())
			.append(comma)
			.append("LINK_NAME")
			.append(equal)
			.append(this.getLinkName())
			.append(comma)
			.append("DISPLAY_NAME")
			.append(equal)
			.append(this.getDisplayName())
			.append(comma)
			.append("FILE_ID")
			.append(equal)
			.append(this.getFileId())
			.append(comma)
			.append("LAYOUT_TYPE")
			.append(equal)
			.append(this.getLayoutType())
			.append(comma)
			.append("TEMPLATE_TYPE")
			.append(equal)
			.append(this.getTemplateType())
			.append(comma)
			.append("CACHE_FILE_ID")
			.append(equal)
			.append(this.getCacheFileId())
			.append(comma)
			.append("CREATED_BY")
			.append(equal)
			.append(this.getCreatedBy())
			.append(comma)
			.append("MODIFIED_BY")
			.append(equal)
			.append(this.getModifiedBy())
			.append(comma)
			.append("CREATED_DATETIME")
			.append(equal)
			.append(this.getCreatedDatetime())
			.append(comma)
			.append("MODIFIED_DATETIME")
			.append(equal)
			.append(this.getModifiedDatetime())
			.append("}");

		return sb.toString();
	}

	/**
	 * Writes the twelve columns in field order. Each starts with a one-byte marker, either 'p' for
	 * null or 's' followed by the value, using writeLong for Long, writeInt for Integer and
	 * writeUTF for String. readExternal must read the same sequence, so adding, removing or
	 * reordering a field means changing both methods together. For example, templateId 7 with
	 * every other field null gives 's', eight bytes holding 7, then eleven 'p' bytes, 20 bytes in
	 * all.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.templateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.templateId);
		}
		if(this.formId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.formId);
		}
		if(this.linkName == null)
		{
			out.writeByte('p');
		}
		else
		{
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes,
			// so a longer link or display name cannot be written.
			out.writeByte('s');
			out.writeUTF(this.linkName);
		}
		if(this.displayName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.displayName);
		}
		if(this.fileId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.fileId);
		}
		if(this.layoutType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// The value is unboxed to int, so Integer columns take four bytes after the marker.
			out.writeInt(this.layoutType);
		}
		if(this.templateType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.templateType);
		}
		if(this.cacheFileId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.cacheFileId);
		}
		if(this.createdBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdBy);
		}
		if(this.modifiedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedBy);
		}
		if(this.createdDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdDatetime);
		}
		if(this.modifiedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedDatetime);
		}
	}

	/**
	 * Reads the markers in the order writeExternal writes them. Any byte other than 'p' counts as
	 * a present value. A 'p' leaves the field untouched, so nulls come out right only because
	 * deserialization starts from the no-argument constructor with every field null. parentDataSet
	 * and the relation beans are not restored; call setParentDataSet and then updateRelations to
	 * reconnect the entity.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() == 'p')
		{
		}
		else
		{
			// Reads the eight bytes that writeLong wrote for this field, and autoboxing turns them
			// into a Long.
			this.templateId = in.readLong();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			this.formId = in.readLong();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			// readUTF reads back the length-prefixed modified UTF-8 that writeUTF produced.
			this.linkName = in.readUTF();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			this.displayName = in.readUTF();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			this.fileId = in.readLong();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			this.layoutType = in.readInt();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			this.templateType = in.readInt();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			this.cacheFileId = in.readLong();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			this.createdBy = in.readLong();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			this.modifiedBy = in.readLong();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			this.createdDatetime = in.readLong();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			this.modifiedDatetime = in.readLong();
		}
	}

	/**
	 * Builds the in-memory filter TEMPLATE_ID = templateId with operator code 0. Each factory
	 * below differs only in its column and code. Those codes must stay in step with the cases
	 * evaluate handles for that column, or the filter silently matches nothing.
	 */
	public static BeanPredicate templateIdEqual( java.lang.Long templateId)
	{
		return new BeanPredicate("Template_Config", "TEMPLATE_ID", templateId, 0);
	}

	public static BeanPredicate templateIdGreaterThanOrEqual( java.lang.Long templateId)
	{
		return new BeanPredicate("Template_Config", "TEMPLATE_ID", templateId, 4);
	}

	public static BeanPredicate templateIdGreaterThan( java.lang.Long templateId)
	{
		return new BeanPredicate("Template_Config", "TEMPLATE_ID", templateId, 5);
	}

	/**
	 * Code 8 passes the whole list as the value, and evaluate casts it to a Collection for the
	 * membership test. An empty list is passed on unchanged.
	 */
	public static BeanPredicate templateIdIn(List<java.lang.Long> templateId)
	{
		return new BeanPredicate("Template_Config", "TEMPLATE_ID", templateId, 8);
	}

	public static BeanPredicate templateIdLessThanOrEqual( java.lang.Long templateId)
	{
		return new BeanPredicate("Template_Config", "TEMPLATE_ID", templateId, 6);
	}

	public static BeanPredicate templateIdLessThan( java.lang.Long templateId)
	{
		return new BeanPredicate("Template_Config", "TEMPLATE_ID", templateId, 7);
	}

	/**
	 * Code 1 is the negation of code 0; what it does with a null column value is decided by
	 * BeanPredicateUtil.notEqual.
	 */
	public static BeanPredicate templateIdNotEqual( java.lang.Long templateId)
	{
		return new BeanPredicate("Template_Config", "TEMPLATE_ID", templateId, 1);
	}

	public static BeanPredicate templateIdNotIn(List<java.lang.Long> templateId)
	{
		return new BeanPredicate("Template_Config", "TEMPLATE_ID", templateId, 9);
	}

	/**
	 * Filters on the stored FORM_ID number. updateRelations uses the Form-side counterpart,
	 * Form.formIdEqual, when FORM_ID is not Form's key.
	 */
	public static BeanPredicate formIdEqual( java.lang.Long formId)
	{
		return new BeanPredicate("Template_Config", "FORM_ID", formId, 0);
	}

	public static BeanPredicate formIdGreaterThanOrEqual( java.lang.Long formId)
	{
		return new BeanPredicate("Template_Config", "FORM_ID", formId, 4);
	}

	public static BeanPredicate formIdGreaterThan( java.lang.Long formId)
	{
		return new BeanPredicate("Template_Config", "FORM_ID", formId, 5);
	}

	public static BeanPredicate formIdIn(List<java.lang.Long> formId)
	{
		return new BeanPredicate("Template_Config", "FORM_ID", formId, 8);
	}

	public static BeanPredicate formIdLessThanOrEqual( java.lang.Long formId)
	{
		return new BeanPredicate("Template_Config", "FORM_ID", formId, 6);
	}

	public static BeanPredicate formIdLessThan( java.lang.Long formId)
	{
		return new BeanPredicate("Template_Config", "FORM_ID", formId, 7);
	}

	public static BeanPredicate formIdNotEqual( java.lang.Long formId)
	{
		return new BeanPredicate("Template_Config", "FORM_ID", formId, 1);
	}

	public static BeanPredicate formIdNotIn(List<java.lang.Long> formId)
	{
		return new BeanPredicate("Template_Config", "FORM_ID", formId, 9);
	}

	/**
	 * The text factories add codes 10 to 13, which evaluate supports only for LINK_NAME and
	 * DISPLAY_NAME; the numeric columns have no such factories.
	 */
	public static BeanPredicate linkNameContains( java.lang.String linkName)
	{
		return new BeanPredicate("Template_Config", "LINK_NAME", linkName, 12);
	}

	public static BeanPredicate linkNameEndsWith( java.lang.String linkName)
	{
		return new BeanPredicate("Template_Config", "LINK_NAME", linkName, 11);
	}

	public static BeanPredicate linkNameNotContains( java.lang.String linkName)
	{
		return new BeanPredicate("Template_Config", "LINK_NAME", linkName, 13);
	}

	public static BeanPredicate linkNameStartsWith( java.lang.String linkName)
	{
		return new BeanPredicate("Template_Config", "LINK_NAME", linkName, 10);
	}

	public static BeanPredicate linkNameEqual( java.lang.String linkName)
	{
		return new BeanPredicate("Template_Config", "LINK_NAME", linkName, 0);
	}

	/**
	 * The list of strings is matched by membership under code 8.
	 */
	public static BeanPredicate linkNameIn(List<java.lang.String> linkName)
	{
		return new BeanPredicate("Template_Config", "LINK_NAME", linkName, 8);
	}

	public static BeanPredicate linkNameNotEqual( java.lang.String linkName)
	{
		return new BeanPredicate("Template_Config", "LINK_NAME", linkName, 1);
	}

	public static BeanPredicate linkNameNotIn(List<java.lang.String> linkName)
	{
		return new BeanPredicate("Template_Config", "LINK_NAME", linkName, 9);
	}

	/**
	 * Code 12 is handled by BeanPredicateUtil.contains on DISPLAY_NAME; codes 10, 11 and 13 below
	 * work the same way for starts-with, ends-with and does-not-contain.
	 */
	public static BeanPredicate displayNameContains( java.lang.String displayName)
	{
		return new BeanPredicate("Template_Config", "DISPLAY_NAME", displayName, 12);
	}

	public static BeanPredicate displayNameEndsWith( java.lang.String displayName)
	{
		return new BeanPredicate("Template_Config", "DISPLAY_NAME", displayName, 11);
	}

	public static BeanPredicate displayNameNotContains( java.lang.String displayName)
	{
		return new BeanPredicate("Template_Config", "DISPLAY_NAME", displayName, 13);
	}

	public static BeanPredicate displayNameStartsWith( java.lang.String displayName)
	{
		return new BeanPredicate("Template_Config", "DISPLAY_NAME", displayName, 10);
	}

	public static BeanPredicate displayNameEqual( java.lang.String displayName)
	{
		return new BeanPredicate("Template_Config", "DISPLAY_NAME", displayName, 0);
	}

	public static BeanPredicate displayNameIn(List<java.lang.String> displayName)
	{
		return new BeanPredicate("Template_Config", "DISPLAY_NAME", displayName, 8);
	}

	public static BeanPredicate displayNameNotEqual( java.lang.String displayName)
	{
		return new BeanPredicate("Template_Config", "DISPLAY_NAME", displayName, 1);
	}

	public static BeanPredicate displayNameNotIn(List<java.lang.String> displayName)
	{
		return new BeanPredicate("Template_Config", "DISPLAY_NAME", displayName, 9);
	}

	/**
	 * FILE_ID is a Long column, so the factories take Long values and evaluate casts ordering
	 * arguments to Long.
	 */
	public static BeanPredicate fileIdEqual( java.lang.Long fileId)
	{
		return new BeanPredicate("Template_Config", "FILE_ID", fileId, 0);
	}

	public static BeanPredicate fileIdGreaterThanOrEqual( java.lang.Long fileId)
	{
		return new BeanPredicate("Template_Config", "FILE_ID", fileId, 4);
	}

	public static BeanPredicate fileIdGreaterThan( java.lang.Long fileId)
	{
		return new BeanPredicate("Template_Config", "FILE_ID", fileId, 5);
	}

	public static BeanPredicate fileIdIn(List<java.lang.Long> fileId)
	{
		return new BeanPredicate("Template_Config", "FILE_ID", fileId, 8);
	}

	public static BeanPredicate fileIdLessThanOrEqual( java.lang.Long fileId)
	{
		return new BeanPredicate("Template_Config", "FILE_ID", fileId, 6);
	}

	public static BeanPredicate fileIdLessThan( java.lang.Long fileId)
	{
		return new BeanPredicate("Template_Config", "FILE_ID", fileId, 7);
	}

	public static BeanPredicate fileIdNotEqual( java.lang.Long fileId)
	{
		return new BeanPredicate("Template_Config", "FILE_ID", fileId, 1);
	}

	public static BeanPredicate fileIdNotIn(List<java.lang.Long> fileId)
	{
		return new BeanPredicate("Template_Config", "FILE_ID", fileId, 9);
	}

	/**
	 * Takes an Integer to match the Integer cast that evaluate applies to LAYOUT_TYPE's ordering
	 * operators; a Long here would fail that cast.
	 */
	public static BeanPredicate layoutTypeEqual( java.lang.Integer layoutType)
	{
		return new BeanPredicate("Template_Config", "LAYOUT_TYPE", layoutType, 0);
	}

	public static BeanPredicate layoutTypeGreaterThanOrEqual( java.lang.Integer layoutType)
	{
		return new BeanPredicate("Template_Config", "LAYOUT_TYPE", layoutType, 4);
	}

	public static BeanPredicate layoutTypeGreaterThan( java.lang.Integer layoutType)
	{
		return new BeanPredicate("Template_Config", "LAYOUT_TYPE", layoutType, 5);
	}

	public static BeanPredicate layoutTypeIn(List<java.lang.Integer> layoutType)
	{
		return new BeanPredicate("Template_Config", "LAYOUT_TYPE", layoutType, 8);
	}

	public static BeanPredicate layoutTypeLessThanOrEqual( java.lang.Integer layoutType)
	{
		return new BeanPredicate("Template_Config", "LAYOUT_TYPE", layoutType, 6);
	}

	public static BeanPredicate layoutTypeLessThan( java.lang.Integer layoutType)
	{
		return new BeanPredicate("Template_Config", "LAYOUT_TYPE", layoutType, 7);
	}

	public static BeanPredicate layoutTypeNotEqual( java.lang.Integer layoutType)
	{
		return new BeanPredicate("Template_Config", "LAYOUT_TYPE", layoutType, 1);
	}

	public static BeanPredicate layoutTypeNotIn(List<java.lang.Integer> layoutType)
	{
		return new BeanPredicate("Template_Config", "LAYOUT_TYPE", layoutType, 9);
	}

	/**
	 * TEMPLATE_TYPE is also an Integer column, so the same Integer rule applies to all eight of
	 * its factories.
	 */
	public static BeanPredicate templateTypeEqual( java.lang.Integer templateType)
	{
		return new BeanPredicate("Template_Config", "TEMPLATE_TYPE", templateType, 0);
	}

	public static BeanPredicate templateTypeGreaterThanOrEqual( java.lang.Integer templateType)
	{
		return new BeanPredicate("Template_Config", "TEMPLATE_TYPE", templateType, 4);
	}

	public static BeanPredicate templateTypeGreaterThan( java.lang.Integer templateType)
	{
		return new BeanPredicate("Template_Config", "TEMPLATE_TYPE", templateType, 5);
	}

	public static BeanPredicate templateTypeIn(List<java.lang.Integer> templateType)
	{
		return new BeanPredicate("Template_Config", "TEMPLATE_TYPE", templateType, 8);
	}

	public static BeanPredicate templateTypeLessThanOrEqual( java.lang.Integer templateType)
	{
		return new BeanPredicate("Template_Config", "TEMPLATE_TYPE", templateType, 6);
	}

	public static BeanPredicate templateTypeLessThan( java.lang.Integer templateType)
	{
		return new BeanPredicate("Template_Config", "TEMPLATE_TYPE", templateType, 7);
	}

	public static BeanPredicate templateTypeNotEqual( java.lang.Integer templateType)
	{
		return new BeanPredicate("Template_Config", "TEMPLATE_TYPE", templateType, 1);
	}

	public static BeanPredicate templateTypeNotIn(List<java.lang.Integer> templateType)
	{
		return new BeanPredicate("Template_Config", "TEMPLATE_TYPE", templateType, 9);
	}

	/**
	 * CACHE_FILE_ID is a Long column with the same eight operators as FILE_ID and no text
	 * operators.
	 */
	public static BeanPredicate cacheFileIdEqual( java.lang.Long cacheFileId)
	{
		return new BeanPredicate("Template_Config", "CACHE_FILE_ID", cacheFileId, 0);
	}

	public static BeanPredicate cacheFileIdGreaterThanOrEqual( java.lang.Long cacheFileId)
	{
		return new BeanPredicate("Template_Config", "CACHE_FILE_ID", cacheFileId, 4);
	}

	public static BeanPredicate cacheFileIdGreaterThan( java.lang.Long cacheFileId)
	{
		return new BeanPredicate("Template_Config", "CACHE_FILE_ID", cacheFileId, 5);
	}

	public static BeanPredicate cacheFileIdIn(List<java.lang.Long> cacheFileId)
	{
		return new BeanPredicate("Template_Config", "CACHE_FILE_ID", cacheFileId, 8);
	}

	public static BeanPredicate cacheFileIdLessThanOrEqual( java.lang.Long cacheFileId)
	{
		return new BeanPredicate("Template_Config", "CACHE_FILE_ID", cacheFileId, 6);
	}

	public static BeanPredicate cacheFileIdLessThan( java.lang.Long cacheFileId)
	{
		return new BeanPredicate("Template_Config", "CACHE_FILE_ID", cacheFileId, 7);
	}

	public static BeanPredicate cacheFileIdNotEqual( java.lang.Long cacheFileId)
	{
		return new BeanPredicate("Template_Config", "CACHE_FILE_ID", cacheFileId, 1);
	}

	public static BeanPredicate cacheFileIdNotIn(List<java.lang.Long> cacheFileId)
	{
		return new BeanPredicate("Template_Config", "CACHE_FILE_ID", cacheFileId, 9);
	}

	/**
	 * Matches on the user id stored in CREATED_BY. Reaching the user record itself in a query
	 * needs getCreatedByJoin.
	 */
	public static BeanPredicate createdByEqual( java.lang.Long createdBy)
	{
		return new BeanPredicate("Template_Config", "CREATED_BY", createdBy, 0);
	}

	public static BeanPredicate createdByGreaterThanOrEqual( java.lang.Long createdBy)
	{
		return new BeanPredicate("Template_Config", "CREATED_BY", createdBy, 4);
	}

	public static BeanPredicate createdByGreaterThan( java.lang.Long createdBy)
	{
		return new BeanPredicate("Template_Config", "CREATED_BY", createdBy, 5);
	}

	public static BeanPredicate createdByIn(List<java.lang.Long> createdBy)
	{
		return new BeanPredicate("Template_Config", "CREATED_BY", createdBy, 8);
	}

	public static BeanPredicate createdByLessThanOrEqual( java.lang.Long createdBy)
	{
		return new BeanPredicate("Template_Config", "CREATED_BY", createdBy, 6);
	}

	public static BeanPredicate createdByLessThan( java.lang.Long createdBy)
	{
		return new BeanPredicate("Template_Config", "CREATED_BY", createdBy, 7);
	}

	public static BeanPredicate createdByNotEqual( java.lang.Long createdBy)
	{
		return new BeanPredicate("Template_Config", "CREATED_BY", createdBy, 1);
	}

	public static BeanPredicate createdByNotIn(List<java.lang.Long> createdBy)
	{
		return new BeanPredicate("Template_Config", "CREATED_BY", createdBy, 9);
	}

	public static BeanPredicate modifiedByEqual( java.lang.Long modifiedBy)
	{
		return new BeanPredicate("Template_Config", "MODIFIED_BY", modifiedBy, 0);
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual( java.lang.Long modifiedBy)
	{
		return new BeanPredicate("Template_Config", "MODIFIED_BY", modifiedBy, 4);
	}

	public static BeanPredicate modifiedByGreaterThan( java.lang.Long modifiedBy)
	{
		return new BeanPredicate("Template_Config", "MODIFIED_BY", modifiedBy, 5);
	}

	public static BeanPredicate modifiedByIn(List<java.lang.Long> modifiedBy)
	{
		return new BeanPredicate("Template_Config", "MODIFIED_BY", modifiedBy, 8);
	}

	public static BeanPredicate modifiedByLessThanOrEqual( java.lang.Long modifiedBy)
	{
		return new BeanPredicate("Template_Config", "MODIFIED_BY", modifiedBy, 6);
	}

	public static BeanPredicate modifiedByLessThan( java.lang.Long modifiedBy)
	{
		return new BeanPredicate("Template_Config", "MODIFIED_BY", modifiedBy, 7);
	}

	public static BeanPredicate modifiedByNotEqual( java.lang.Long modifiedBy)
	{
		return new BeanPredicate("Template_Config", "MODIFIED_BY", modifiedBy, 1);
	}

	public static BeanPredicate modifiedByNotIn(List<java.lang.Long> modifiedBy)
	{
		return new BeanPredicate("Template_Config", "MODIFIED_BY", modifiedBy, 9);
	}

	/**
	 * The datetime values compare as plain long numbers, so a bound must use the same unit as the
	 * stored values.
	 */
	public static BeanPredicate createdDatetimeEqual( java.lang.Long createdDatetime)
	{
		return new BeanPredicate("Template_Config", "CREATED_DATETIME", createdDatetime, 0);
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual( java.lang.Long createdDatetime)
	{
		return new BeanPredicate("Template_Config", "CREATED_DATETIME", createdDatetime, 4);
	}

	public static BeanPredicate createdDatetimeGreaterThan( java.lang.Long createdDatetime)
	{
		return new BeanPredicate("Template_Config", "CREATED_DATETIME", createdDatetime, 5);
	}

	public static BeanPredicate createdDatetimeIn(List<java.lang.Long> createdDatetime)
	{
		return new BeanPredicate("Template_Config", "CREATED_DATETIME", createdDatetime, 8);
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual( java.lang.Long createdDatetime)
	{
		return new BeanPredicate("Template_Config", "CREATED_DATETIME", createdDatetime, 6);
	}

	public static BeanPredicate createdDatetimeLessThan( java.lang.Long createdDatetime)
	{
		return new BeanPredicate("Template_Config", "CREATED_DATETIME", createdDatetime, 7);
	}

	public static BeanPredicate createdDatetimeNotEqual( java.lang.Long createdDatetime)
	{
		return new BeanPredicate("Template_Config", "CREATED_DATETIME", createdDatetime, 1);
	}

	public static BeanPredicate createdDatetimeNotIn(List<java.lang.Long> createdDatetime)
	{
		return new BeanPredicate("Template_Config", "CREATED_DATETIME", createdDatetime, 9);
	}

	public static BeanPredicate modifiedDatetimeEqual( java.lang.Long modifiedDatetime)
	{
		return new BeanPredicate("Template_Config", "MODIFIED_DATETIME", modifiedDatetime, 0);
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual( java.lang.Long modifiedDatetime)
	{
		return new BeanPredicate("Template_Config", "MODIFIED_DATETIME", modifiedDatetime, 4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan( java.lang.Long modifiedDatetime)
	{
		return new BeanPredicate("Template_Config", "MODIFIED_DATETIME", modifiedDatetime, 5);
	}

	public static BeanPredicate modifiedDatetimeIn(List<java.lang.Long> modifiedDatetime)
	{
		return new BeanPredicate("Template_Config", "MODIFIED_DATETIME", modifiedDatetime, 8);
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual( java.lang.Long modifiedDatetime)
	{
		return new BeanPredicate("Template_Config", "MODIFIED_DATETIME", modifiedDatetime, 6);
	}

	public static BeanPredicate modifiedDatetimeLessThan( java.lang.Long modifiedDatetime)
	{
		return new BeanPredicate("Template_Config", "MODIFIED_DATETIME", modifiedDatetime, 7);
	}

	public static BeanPredicate modifiedDatetimeNotEqual( java.lang.Long modifiedDatetime)
	{
		return new BeanPredicate("Template_Config", "MODIFIED_DATETIME", modifiedDatetime, 1);
	}

	/**
	 * Code 9 inverts the membership test of code 8 for MODIFIED_DATETIME.
	 */
	public static BeanPredicate modifiedDatetimeNotIn(List<java.lang.Long> modifiedDatetime)
	{
		return new BeanPredicate("Template_Config", "MODIFIED_DATETIME", modifiedDatetime, 9);
	}

	/**
	 * Joins Form as the base table to Template_Config on FORM_ID = FORM_ID. joinType is passed
	 * straight through to Join.
	 */
	public static Join getFormIdJoin(int joinType)
	{
		String[] baseColumns = new String[] { "FORM_ID" };
		String[] refColumns = new String[] { "FORM_ID" };
		return new Join("Form", "Template_Config", baseColumns, refColumns, joinType);
	}

	/**
	 * Uses the same column pair with the tables swapped, making Template_Config the base, for
	 * queries that start from this table.
	 */
	public static Join getReversedFormIdJoin(int joinType)
	{
		String[] baseColumns = new String[] { "FORM_ID" };
		String[] refColumns = new String[] { "FORM_ID" };
		return new Join("Template_Config", "Form", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased form. A null or empty alias falls back to the bare table name, so passing null for
	 * both aliases gives the same tables as the two-argument form. For example, (joinType, "f",
	 * null) joins Form aliased as f to an unaliased Template_Config.
	 */
	public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[] { "FORM_ID" };
		String[] refColumns = new String[] { "FORM_ID" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Form") : new Table("Form", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Template_Config") : new Table("Template_Config", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed aliased form: baseTableAlias now names Template_Config and refTableAlias names
	 * Form.
	 */
	public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[] { "FORM_ID" };
		String[] refColumns = new String[] { "FORM_ID" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Template_Config") : new Table("Template_Config", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Form") : new Table("Form", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Base columns belong to MyUsers and reference columns to Template_Config, so USER_ID is
	 * paired with CREATED_BY. The reversed forms swap both the tables and the column arrays, which
	 * keeps each column with its own table.
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		String[] baseColumns = new String[] { "USER_ID" };
		String[] refColumns = new String[] { "CREATED_BY" };
		return new Join("MyUsers", "Template_Config", baseColumns, refColumns, joinType);
	}

	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] baseColumns = new String[] { "CREATED_BY" };
		String[] refColumns = new String[] { "USER_ID" };
		return new Join("Template_Config", "MyUsers", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the bare name, as in the FORM_ID overloads.
	 */
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[] { "USER_ID" };
		String[] refColumns = new String[] { "CREATED_BY" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Template_Config") : new Table("Template_Config", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[] { "CREATED_BY" };
		String[] refColumns = new String[] { "USER_ID" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Template_Config") : new Table("Template_Config", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Pairs USER_ID with MODIFIED_BY in the same way as the CREATED_BY join. When a query joins
	 * MyUsers for both columns, the aliased overloads let the two MyUsers references carry
	 * distinct names.
	 */
	public static Join getModifiedByJoin(int joinType)
	{
		String[] baseColumns = new String[] { "USER_ID" };
		String[] refColumns = new String[] { "MODIFIED_BY" };
		return new Join("MyUsers", "Template_Config", baseColumns, refColumns, joinType);
	}

	public static Join getReversedModifiedByJoin(int joinType)
	{
		String[] baseColumns = new String[] { "MODIFIED_BY" };
		String[] refColumns = new String[] { "USER_ID" };
		return new Join("Template_Config", "MyUsers", baseColumns, refColumns, joinType);
	}

	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[] { "USER_ID" };
		String[] refColumns = new String[] { "MODIFIED_BY" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Template_Config") : new Table("Template_Config", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed aliased form, baseTableAlias names Template_Config and refTableAlias names
	 * MyUsers, with MODIFIED_BY paired to USER_ID.
	 */
	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[] { "MODIFIED_BY" };
		String[] refColumns = new String[] { "USER_ID" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Template_Config") : new Table("Template_Config", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
