/*
 * Maps one record of the Form table to a bean with fifteen nullable typed fields. The fields are
 * filled either from a whole Row or, column by column, from an EntityRow through the two update
 * methods. FORM_ID alone is the key: getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria, equals
 * and the cached hashCode all read it. evaluate tests one column against an integer operator code,
 * and the static factories build BeanPredicate objects that carry the same codes. updateRelations
 * finds the Page_Component whose key equals FORM_ID in the parent data set, the Join builders
 * express the same pairing for queries, and writeExternal and readExternal carry the fifteen
 * columns in a fixed order, each behind a one-byte null marker.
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

/** <p> Description of the table <code>Form</code>.
 *  Column names of this table are given below : <br>
 * <ul>
 * <li><code>FORM_ID</code></li>
 * <li><code>FORM_METHOD</code></li>
 * <li><code>FORM_ACTION</code></li>
 * <li><code>TABLE_NAME</code></li>
 * <li><code>FORM_LINK_ID</code></li>
 * <li><code>SUCCESS_MSG</code></li>
 * <li><code>CAPTCHA_OPTION</code></li>
 * <li><code>FORM_TYPE</code></li>
 * <li><code>FORM_ALIGNMENT</code></li>
 * <li><code>STRUCTURE_TYPE</code></li>
 * <li><code>STATUS</code></li>
 * <li><code>ALLOW_BULK_SUBMIT</code></li>
 * <li><code>FEATURE_PROPERTY</code></li>
 * <li><code>IS_KEY_CONSTRAINT_SYNCED</code></li>
 * <li><code>CATEGORY</code></li>
 * </ul>
 * </p>
*/

public class Form implements Entity,Externalizable
{
	/**
	 * Changing this value makes Form streams written under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	static final long serialVersionUID = 1925075544L;
	
	/**
	 * Cached result of hashCode, where -1 means not yet computed. Every constructor sets it back
	 * to -1, so a new, copied or deserialized form works out its hash from its own formId the
	 * first time hashCode runs.
	 */
	private int hashCode = -1;
	
	/**
	 * Externalizable deserialization creates instances through this public no-arg constructor, so
	 * it must stay public and take no arguments. The hash then starts at -1 before readExternal
	 * fills the fields.
	 */
	public Form()
	{
		this.hashCode = -1;
	}

	/**
	 * Owning data set, read by getParentDataSet and used by updateRelations for both the
	 * Page_Component lookup and the relation index. It stays null after the no-arg constructor
	 * until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet = null;
	
	/**
	 * A form built without a data set cannot run updateRelations while formId is set.
	 */
	public Form(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * The copy belongs to the given data set. Run updateRelations on it to restore the
	 * Page_Component link.
	 */
	@Override
	public Entity getCopy(EntityDataSet dataSet)
	{
		return new Form(dataSet, this);
	}

	/**
	 * Copies the fifteen column values only. The linked Page_Component is not carried over, and
	 * the cached hash restarts at -1 so the copy computes its own.
	 */
	public Form(EntityDataSet parentDataSet, Form entity)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		
		// Values are shared by reference, which is harmless because Long, String, Boolean and
		// Integer are immutable. A later setter call on either form therefore never shows through
		// on the other.
		formId = entity.getFormId();
		formMethod = entity.getFormMethod();
		formAction = entity.getFormAction();
		tableName = entity.getTableName();
		formLinkId = entity.getFormLinkId();
		successMsg = entity.getSuccessMsg();
		captchaOption = entity.getCaptchaOption();
		formType = entity.getFormType();
		formAlignment = entity.getFormAlignment();
		structureType = entity.getStructureType();
		status = entity.getStatus();
		allowBulkSubmit = entity.getAllowBulkSubmit();
		featureProperty = entity.getFeatureProperty();
		isKeyConstraintSynced = entity.getIsKeyConstraintSynced();
		category = entity.getCategory();
		
	}

	/**
	 * The "Form" literal returned here also opens the toString output. It must stay equal to the
	 * literal used by getRowWithPK, getPrimaryKeyCriteria, the BeanPredicate factories and the
	 * Join builders, or lookups by table name would no longer line up.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		// Both update methods compare incoming rows against this name and reject any mismatch, so
		// it must equal the stored table name exactly.
		return "Form";
	}

	/**
	 * Returns whatever was last given to a constructor or setParentDataSet, which may be null.
	 */
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet dataSet)
	{
		// updateRelations reads this data set, so set it before relinking an entity that was
		// copied or deserialized.
		this.parentDataSet = dataSet;
	}
	
	/**
	 * The key is rebuilt from the current formId on each call. When formId is unset, null is
	 * passed to the EntityKey constructor, so getPrimaryKey does not guard against a form that has
	 * no key yet.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		Object pkValue = this.getFormId();
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// The row carries only FORM_ID, so it identifies the record but holds no other column
		// values.
		Row pkRow = new Row("Form");
		pkRow.set("FORM_ID", this.getFormId());
		return pkRow;
	}
	
	/**
	 * The same FORM_ID value feeds getPrimaryKey and getRowWithPK, so all three describe one
	 * record as long as formId is not changed between the calls.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		// Built fresh on every call from the current FORM_ID, so it follows later setFormId calls.
		Criteria pkCritria = null;
		Column FORM_IDColumn = new Column("Form","FORM_ID");
		// The third argument, 0, is the comparison code. In evaluate and in formIdEqual the same
		// code stands for equality, so this criteria selects the row whose FORM_ID matches the
		// current value.
		pkCritria = new Criteria(FORM_IDColumn, this.getFormId(), 0);
		return pkCritria;
	}
	
	/**
	 * FORM_ID is the only key column. isPrimaryKey, getPrimaryKey, getRowWithPK and
	 * getPrimaryKeyCriteria all rely on it being the single entry.
	 */
	private static String[] pkColumns  = {"FORM_ID"};
	
	/**
	 * Column values in the same order as the class comment list, the EntityRow indexes 0 to 14,
	 * toString and the externalized stream. A null field means the column has no value, and
	 * writeExternal encodes it with the 'p' marker alone.
	 */
	private Long formId;
	private String formMethod;
	private String formAction;
	private String tableName;
	private Long formLinkId;
	private String successMsg;
	private Boolean captchaOption;
	private Integer formType;
	private Integer formAlignment;
	private Integer structureType;
	private Integer status;
	private Boolean allowBulkSubmit;
	private Long featureProperty;
	private Boolean isKeyConstraintSynced;
	private Integer category;

	/**
	 * This method returns all the Primary Key columns.
	 */
	public static String[] getPKColumnDetails()
    {
        // The shared static array is handed out itself, not a copy. Callers must not write into
        // it, because isPrimaryKey and every later caller read the same array.
        return pkColumns;
    }
    
    /**
     * This method verifies if the given set of columns are part of Primary Key or not
     */
	public static boolean isPrimaryKey(String... col)
	{
		// Each given name must be a key column. isPrimaryKey("FORM_ID") is true,
		// isPrimaryKey("FORM_ID", "STATUS") returns false at the second name, and a call with no
		// names returns true because the loop never runs. A null array throws NullPointerException
		// at col.length.
		for (int i = 0; i < col.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, col[i]))
				return false;
		}
		return true;
	}
	
	/**
	 * Column names are matched exactly and case-sensitively. An unknown name returns null, which
	 * cannot be told apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		// The accepted names are the database column spellings, the same strings that evaluate,
		// toString and update(Row) use. Renaming a column means changing it in all of those places
		// together.
		if ("FORM_ID".equals(columnName))
		{
			return getFormId();
		}
		if ("FORM_METHOD".equals(columnName))
		{
			return getFormMethod();
		}
		if ("FORM_ACTION".equals(columnName))
		{
			return getFormAction();
		}
		if ("TABLE_NAME".equals(columnName))
		{
			return getTableName();
		}
		if ("FORM_LINK_ID".equals(columnName))
		{
			return getFormLinkId();
		}
		if ("SUCCESS_MSG".equals(columnName))
		{
			return getSuccessMsg();
		}
		if ("CAPTCHA_OPTION".equals(columnName))
		{
			return getCaptchaOption();
		}
		if ("FORM_TYPE".equals(columnName))
		{
			return getFormType();
		}
		if ("FORM_ALIGNMENT".equals(columnName))
		{
			return getFormAlignment();
		}
		if ("STRUCTURE_TYPE".equals(columnName))
		{
			return getStructureType();
		}
		if ("STATUS".equals(columnName))
		{
			return getStatus();
		}
		if ("ALLOW_BULK_SUBMIT".equals(columnName))
		{
			return getAllowBulkSubmit();
		}
		if ("FEATURE_PROPERTY".equals(columnName))
		{
			return getFeatureProperty();
		}
		if ("IS_KEY_CONSTRAINT_SYNCED".equals(columnName))
		{
			return getIsKeyConstraintSynced();
		}
		if ("CATEGORY".equals(columnName))
		{
			return getCategory();
		}
		return null;
	}
	
	/**
	 * formId is read at call time by getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria, equals
	 * and updateRelations, so they follow a new value at once. Only hashCode keeps a result worked
	 * out from an earlier value.
	 */
	public void setFormId(Long formId)
	{
		this.formId = formId;
	}
	public Long getFormId()
	{
		return formId;
	}
	
	public void setFormMethod(String formMethod)
	{
		this.formMethod = formMethod;
	}
	
	public String getFormMethod()
	{
		return formMethod;
	}
	
	public void setFormAction(String formAction)
	{
		this.formAction = formAction;
	}
	
	public String getFormAction()
	{
		return formAction;
	}
	
	/**
	 * This is the value of the TABLE_NAME column. It is unrelated to getTableNameInDataBase, which
	 * returns "Form" and is what both update methods check an incoming row against.
	 */
	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}
	
	public String getTableName()
	{
		return tableName;
	}
	
	public void setFormLinkId(Long formLinkId)
	{
		this.formLinkId = formLinkId;
	}
	public Long getFormLinkId()
	{
		return formLinkId;
	}
	
	public void setSuccessMsg(String successMsg)
	{
		this.successMsg = successMsg;
	}
	
	public String getSuccessMsg()
	{
		return successMsg;
	}
	
	public void setCaptchaOption(Boolean captchaOption)
	{
		this.captchaOption = captchaOption;
	}
	public Boolean getCaptchaOption()
	{
		return captchaOption;
	}
	
	public void setFormType(Integer formType)
	{
		this.formType = formType;
	}
	public Integer getFormType()
	{
		return formType;
	}
	
	public void setFormAlignment(Integer formAlignment)
	{
		this.formAlignment = formAlignment;
	}
	public Integer getFormAlignment()
	{
		return formAlignment;
	}
	
	public void setStructureType(Integer structureType)
	{
		this.structureType = structureType;
	}
	public Integer getStructureType()
	{
		return structureType;
	}
	
	public void setStatus(Integer status)
	{
		this.status = status;
	}
	public Integer getStatus()
	{
		return status;
	}
	
	public void setAllowBulkSubmit(Boolean allowBulkSubmit)
	{
		this.allowBulkSubmit = allowBulkSubmit;
	}
	public Boolean getAllowBulkSubmit()
	{
		return allowBulkSubmit;
	}
	
	public void setFeatureProperty(Long featureProperty)
	{
		this.featureProperty = featureProperty;
	}
	public Long getFeatureProperty()
	{
		return featureProperty;
	}
	
	public void setIsKeyConstraintSynced(Boolean isKeyConstraintSynced)
	{
		this.isKeyConstraintSynced = isKeyConstraintSynced;
	}
	public Boolean getIsKeyConstraintSynced()
	{
		return isKeyConstraintSynced;
	}
	
	public void setCategory(Integer category)
	{
		this.category = category;
	}
	public Integer getCategory()
	{
		return category;
	}
    
	/**
	 * The Page_Component whose key equals FORM_ID, filled by updateRelations. It is not
	 * serialized, not copied by the copy constructor and not compared in equals.
	 */
	private Page_Component formIdBean;
	
	/**
	 * Sets the link directly and leaves the parent data set's relation index untouched.
	 * updateRelations sets the link and also records the index entry, so code that relies on that
	 * index should go through updateRelations.
	 */
	public void setFormIdBean(Page_Component formIdBean) 
	{
		this.formIdBean = formIdBean;
	}
	
	public Page_Component getFormIdBean() 
	{
		return formIdBean;
	}
	/**
	 * An all-predicate over a single element, so it matches exactly when formIdEqual does.
	 */
	public static Predicate getPKPredicate(Long formId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{formIdEqual(formId)});
	}
	
	/**
	 * A null row is ignored, and a row whose original table name differs throws before any field
	 * is touched. All fifteen columns are assigned in order. A value of the wrong type throws
	 * ClassCastException partway, leaving earlier fields already overwritten.
	 */
	public void update(Row rowSet)throws DataAccessException, IllegalArgumentException
	{
		if(rowSet == null)
		{
			return;
		}
		// getOriginalTableName is the name compared here, so the row must come from the Form table
		// itself. A row whose original name is null throws NullPointerException on this line,
		// before any field changes.
		if(!rowSet.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is read and assigned with no presence check, so whatever Row.get returns,
		// null included, replaces the current value. This differs from the patch path of
		// update(EntityRow).
		this.setFormId((Long)rowSet.get("FORM_ID"));
		this.setFormMethod((String)rowSet.get("FORM_METHOD"));
		this.setFormAction((String)rowSet.get("FORM_ACTION"));
		this.setTableName((String)rowSet.get("TABLE_NAME"));
		this.setFormLinkId((Long)rowSet.get("FORM_LINK_ID"));
		this.setSuccessMsg((String)rowSet.get("SUCCESS_MSG"));
		this.setCaptchaOption((Boolean)rowSet.get("CAPTCHA_OPTION"));
		this.setFormType((Integer)rowSet.get("FORM_TYPE"));
		this.setFormAlignment((Integer)rowSet.get("FORM_ALIGNMENT"));
		this.setStructureType((Integer)rowSet.get("STRUCTURE_TYPE"));
		this.setStatus((Integer)rowSet.get("STATUS"));
		this.setAllowBulkSubmit((Boolean)rowSet.get("ALLOW_BULK_SUBMIT"));
		this.setFeatureProperty((Long)rowSet.get("FEATURE_PROPERTY"));
		this.setIsKeyConstraintSynced((Boolean)rowSet.get("IS_KEY_CONSTRAINT_SYNCED"));
		this.setCategory((Integer)rowSet.get("CATEGORY"));
	}
	
	/**
	 * A null row is ignored, and a row for another table throws IllegalArgumentException before
	 * any field changes. Each value must already have the field's Java type, or the cast throws
	 * ClassCastException, leaving fields assigned before that point already changed.
	 */
	public void update(EntityRow entityRow)throws SQLException
	{
		if(entityRow == null)
		{
			return;
		}
		// This overload compares getTableName, while update(Row) compares getOriginalTableName. A
		// row from a table other than "Form" throws IllegalArgumentException, and a null table
		// name throws NullPointerException.
		if(!entityRow.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Indexes 0 to 14 follow the column order listed in the class comment. When every column
		// is present, all fields are overwritten, nulls included. Otherwise only the present
		// columns are copied and the rest keep their current values, so a partial row acts as a
		// patch.
		if(entityRow.allColumnValuesPresent())
		{
			// Full-row path: the fifteen assignments run in index order with no presence checks.
			this.setFormId((Long)entityRow.get(0));
			this.setFormMethod((String)entityRow.get(1));
			this.setFormAction((String)entityRow.get(2));
			this.setTableName((String)entityRow.get(3));
			this.setFormLinkId((Long)entityRow.get(4));
			this.setSuccessMsg((String)entityRow.get(5));
			this.setCaptchaOption((Boolean)entityRow.get(6));
			this.setFormType((Integer)entityRow.get(7));
			this.setFormAlignment((Integer)entityRow.get(8));
			this.setStructureType((Integer)entityRow.get(9));
			this.setStatus((Integer)entityRow.get(10));
			this.setAllowBulkSubmit((Boolean)entityRow.get(11));
			this.setFeatureProperty((Long)entityRow.get(12));
			this.setIsKeyConstraintSynced((Boolean)entityRow.get(13));
			this.setCategory((Integer)entityRow.get(14));
		}
		else
		{
			// Patch path example: a row carrying only index 10 with value 3 sets status to 3 and
			// leaves the other fourteen fields as they were. A present index with a null value
			// still clears that field to null.
			if(entityRow.isColumnValuePresent(0))
			{
				this.setFormId((Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1))
			{
				this.setFormMethod((String)entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2))
			{
				this.setFormAction((String)entityRow.get(2));
			}
			if(entityRow.isColumnValuePresent(3))
			{
				this.setTableName((String)entityRow.get(3));
			}
			if(entityRow.isColumnValuePresent(4))
			{
				this.setFormLinkId((Long)entityRow.get(4));
			}
			if(entityRow.isColumnValuePresent(5))
			{
				this.setSuccessMsg((String)entityRow.get(5));
			}
			if(entityRow.isColumnValuePresent(6))
			{
				this.setCaptchaOption((Boolean)entityRow.get(6));
			}
			if(entityRow.isColumnValuePresent(7))
			{
				this.setFormType((Integer)entityRow.get(7));
			}
			if(entityRow.isColumnValuePresent(8))
			{
				this.setFormAlignment((Integer)entityRow.get(8));
			}
			if(entityRow.isColumnValuePresent(9))
			{
				this.setStructureType((Integer)entityRow.get(9));
			}
			if(entityRow.isColumnValuePresent(10))
			{
				this.setStatus((Integer)entityRow.get(10));
			}
			if(entityRow.isColumnValuePresent(11))
			{
				this.setAllowBulkSubmit((Boolean)entityRow.get(11));
			}
			if(entityRow.isColumnValuePresent(12))
			{
				this.setFeatureProperty((Long)entityRow.get(12));
			}
			if(entityRow.isColumnValuePresent(13))
			{
				this.setIsKeyConstraintSynced((Boolean)entityRow.get(13));
			}
			if(entityRow.isColumnValuePresent(14))
			{
				this.setCategory((Integer)entityRow.get(14));
			}
		}
	}
	
	/**
	 * Links this form to the Page_Component whose key equals FORM_ID and records the link in the
	 * parent data set's relation index under "FORM_ID". A parent data set is required whenever
	 * formId is set. With a null formId, or no matching component, nothing changes and any earlier
	 * formIdBean is kept.
	 */
	public void updateRelations()
	{
		// The local variable shadows the field, so the stored formIdBean keeps its old value
		// unless a matching component is found below.
		Page_Component formIdBean = null;
		if(this.formId != null)
		{
			// A direct key lookup is used when PAGE_COMPONENT_ID alone is the Page_Component key.
			// Otherwise the data set is searched with an equality predicate on that column.
			if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID"))
			{
				// The key is built from formId because PAGE_COMPONENT_ID on Page_Component pairs
				// with FORM_ID on Form, the same pairing the Join builders use.
				EntityKey primaryKey = new com.zoho.creator.entitymodel.EntityKey(this.formId);
				formIdBean = (Page_Component)this.parentDataSet
						.getEntity("Page_Component", primaryKey);
			}
			else
			{
				// Fallback path: an equality predicate on PAGE_COMPONENT_ID built from this form's
				// formId, passed to the data set's predicate lookup.
				BeanPredicate predicate = Page_Component
						.pageComponentIdEqual(this.formId);
				formIdBean = (Page_Component)this.parentDataSet
						.getEntity(predicate);
			}
		}
		if(formIdBean != null)
		{
			this.setFormIdBean(formIdBean);
			// The entry is recorded with the component first, this form second and "FORM_ID" as
			// the column name. It is only added when a component was found, so repeated calls with
			// no match add nothing.
			this.parentDataSet.updateRelationIndex(formIdBean,
					this, "FORM_ID");
		}
	}
	
	/**
	 * An unknown column name, or an operator a column has no case for, returns false rather than
	 * throwing, so false does not tell a failed check from an unsupported one. String columns take
	 * every listed code, Long and Integer columns stop at 9, and Boolean columns take only 0, 1, 8
	 * and 9. For 4 to 7 the value must have the column's type, and for 8 and 9 it must be a
	 * Collection, or the cast throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int operatorType)
	{
		// operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
		// 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains
		if("FORM_ID".equals(columnName))
		{
			switch(operatorType)
			{
				case 0:
					// Codes 0 and 1 pass the value without a cast, so a value of any type reaches
					// BeanPredicateUtil. Only the ordering codes 4 to 7 and the membership codes 8
					// and 9 cast it first.
					return BeanPredicateUtil.equal(this.getFormId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormId(), value);
				case 4:
					// Example: formId 5 with value 3L and code 4 calls greaterThanOrEqual(5L, 3L).
					// An Integer 3 instead throws ClassCastException at this cast, because Integer
					// is not a Long.
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFormId(), (Long)value);
				case 8:
					// The collection is handed on as given. Callers of formIdIn build it as a
					// List<Long>, and that List passes this cast.
					return BeanPredicateUtil.in(this.getFormId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFormId(), (Collection)value);
				default:
					break;
			}
		}
		else if("FORM_METHOD".equals(columnName))
		{
			// FORM_METHOD, FORM_ACTION, TABLE_NAME and SUCCESS_MSG are the String columns. They
			// are the only ones whose switches reach codes 10 to 13.
			switch(operatorType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFormMethod(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormMethod(), value);
				case 4:
					// Ordering on a String column casts the value to String, so a numeric value
					// with codes 4 to 7 throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormMethod(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormMethod(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormMethod(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFormMethod(), (String)value);
				case 8:
					return BeanPredicateUtil.in(this.getFormMethod(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFormMethod(), (Collection)value);
				case 10:
					// Example: formMethod "post" with value "po" and code 10 delegates to
					// startsWith("post", "po"). A null formMethod is passed on unchanged.
					return BeanPredicateUtil.startsWith(this.getFormMethod(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getFormMethod(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getFormMethod(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getFormMethod(), (String)value);
				default:
					break;
			}
		}
		else if("FORM_ACTION".equals(columnName))
		{
			switch(operatorType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFormAction(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormAction(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormAction(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormAction(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormAction(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFormAction(), (String)value);
				case 8:
					return BeanPredicateUtil.in(this.getFormAction(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFormAction(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getFormAction(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getFormAction(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getFormAction(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getFormAction(), (String)value);
				default:
					break;
			}
		}
		else if("TABLE_NAME".equals(columnName))
		{
			// This tests the TABLE_NAME column value, not the entity's own table name "Form".
			switch(operatorType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTableName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTableName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTableName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTableName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTableName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTableName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(this.getTableName(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTableName(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getTableName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getTableName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getTableName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getTableName(), (String)value);
				default:
					break;
			}
		}
		else if("FORM_LINK_ID".equals(columnName))
		{
			// Same eight codes as FORM_ID, with the (Long) casts matching the Long type of
			// formLinkId.
			switch(operatorType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFormLinkId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormLinkId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormLinkId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormLinkId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormLinkId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFormLinkId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getFormLinkId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFormLinkId(), (Collection)value);
				default:
					break;
			}
		}
		else if("SUCCESS_MSG".equals(columnName))
		{
			switch(operatorType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getSuccessMsg(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getSuccessMsg(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSuccessMsg(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSuccessMsg(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSuccessMsg(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getSuccessMsg(), (String)value);
				case 8:
					return BeanPredicateUtil.in(this.getSuccessMsg(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getSuccessMsg(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getSuccessMsg(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getSuccessMsg(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getSuccessMsg(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getSuccessMsg(), (String)value);
				default:
					break;
			}
		}
		else if("CAPTCHA_OPTION".equals(columnName))
		{
			switch(operatorType)
			{
				// Boolean switch: codes 4 to 7 have no case here and reach default, so an ordering
				// test on CAPTCHA_OPTION ends in the final return false.
				case 0:
					return BeanPredicateUtil.equal(this.getCaptchaOption(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCaptchaOption(), value);
				case 8:
					return BeanPredicateUtil.in(this.getCaptchaOption(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCaptchaOption(), (Collection)value);
				default:
					break;
			}
		}
		else if("FORM_TYPE".equals(columnName))
		{
			// Integer columns are FORM_TYPE, FORM_ALIGNMENT, STRUCTURE_TYPE, STATUS and CATEGORY.
			// Their codes 4 to 7 cast to Integer, so a Long value such as 2L throws
			// ClassCastException there.
			switch(operatorType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFormType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormType(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormType(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormType(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormType(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFormType(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getFormType(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFormType(), (Collection)value);
				default:
					break;
			}
		}
		else if("FORM_ALIGNMENT".equals(columnName))
		{
			switch(operatorType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFormAlignment(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormAlignment(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormAlignment(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormAlignment(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormAlignment(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFormAlignment(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getFormAlignment(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFormAlignment(), (Collection)value);
				default:
					break;
			}
		}
		else if("STRUCTURE_TYPE".equals(columnName))
		{
			switch(operatorType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getStructureType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getStructureType(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getStructureType(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getStructureType(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStructureType(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getStructureType(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getStructureType(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getStructureType(), (Collection)value);
				default:
					break;
			}
		}
		else if("STATUS".equals(columnName))
		{
			switch(operatorType)
			{
				case 0:
					// Example: status 2 with value Integer 2 and code 0 delegates to equal(2, 2),
					// and with code 1 to notEqual(2, 2).
					return BeanPredicateUtil.equal(this.getStatus(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getStatus(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getStatus(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getStatus(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getStatus(), (Collection)value);
				default:
					break;
			}
		}
		else if("ALLOW_BULK_SUBMIT".equals(columnName))
		{
			switch(operatorType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getAllowBulkSubmit(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAllowBulkSubmit(), value);
				case 8:
					return BeanPredicateUtil.in(this.getAllowBulkSubmit(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getAllowBulkSubmit(), (Collection)value);
				default:
					break;
			}
		}
		else if("FEATURE_PROPERTY".equals(columnName))
		{
			// FEATURE_PROPERTY is a Long column, so its ordering cases cast to Long, unlike the
			// Integer columns just above.
			switch(operatorType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFeatureProperty(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFeatureProperty(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFeatureProperty(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFeatureProperty(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFeatureProperty(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFeatureProperty(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getFeatureProperty(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFeatureProperty(), (Collection)value);
				default:
					break;
			}
		}
		else if("IS_KEY_CONSTRAINT_SYNCED".equals(columnName))
		{
			switch(operatorType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIsKeyConstraintSynced(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIsKeyConstraintSynced(), value);
				case 8:
					return BeanPredicateUtil.in(this.getIsKeyConstraintSynced(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getIsKeyConstraintSynced(), (Collection)value);
				default:
					break;
			}
		}
		else if("CATEGORY".equals(columnName))
		{
			switch(operatorType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCategory(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCategory(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCategory(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCategory(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCategory(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCategory(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getCategory(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCategory(), (Collection)value);
				default:
					break;
			}
		}
		// Each default only breaks out of its switch, and no else-if branch returns after its
		// switch, so every unmatched name or code ends on this line.
		return false;
	}

	/**
	 * Identity rests on FORM_ID alone, and all other columns are ignored. Two forms that both have
	 * a null FORM_ID compare equal, which agrees with hashCode returning -1 for both.
	 */
	@Override
	public boolean equals(Object obj)
	{
		boolean equals = false;
		if(obj == null)
		{
			return equals;
		}
		// The identity check comes after the null check and before the type check, so comparing a
		// form with itself returns true without reading formId.
		if(this == obj) 
		{
			return true;
		}
		// instanceof also admits subclasses of Form, which are then compared by formId alone like
		// any other form.
		if(!(obj instanceof Form))
        {
            return equals;
        }
		Form form = (Form)obj;
		boolean currentEntity = false;
		boolean compareEntity = false;
		// currentEntity records whether the other form lacks a key, and compareEntity whether this
		// form does. The branches below compare those two flags before touching either value.
		currentEntity = form.getFormId()==null;
		compareEntity = this.formId == null;
		// Worked cases: formIds 5 and 5 pass Long.equals and reach true, and 5 and 7 return false
		// here. 5 and null return false at the next branch, and null and null skip both branches
		// and reach true.
		if(!currentEntity && !compareEntity)
		{
			if(!form.getFormId().equals(this.formId))
			{
				return equals;
			}
		}
		else if(currentEntity != compareEntity)
		{
			return equals;
		}
		equals = true;
		return equals;
	}
	
	/**
	 * Equal forms share formId, so their hashes agree as long as each was first computed after
	 * formId was set.
	 */
	@Override
	public int hashCode()
	{
		// The hash is worked out from formId and then kept, because the field only leaves -1 after
		// the first computation. Set formId before the entity goes into a hash-based set or map,
		// since later changes to formId do not change the value already stored.
		if(this.hashCode != -1)
		{
			return this.hashCode;
		}
		// Worked number: formId 5L has Long.hashCode 5, so the result is -1 + 5 = 4. With a null
		// formId the result stays -1 and is recomputed on every call. formId 0L also yields -1, so
		// it too is recomputed each time, with the same outcome.
		if(this.formId != null)
		{
			// Adds to -1 rather than replacing it, so the cache holds formId's hash minus one. int
			// arithmetic wraps: a Long whose hashCode is Integer.MIN_VALUE gives
			// Integer.MAX_VALUE.
			this.hashCode += this.formId.hashCode();
		}
		return this.hashCode;
	}
    
    /**
     * Output is built from the getters, so it shows the fifteen columns and nothing of the parent
     * data set or the linked Page_Component.
     */
    @Override
	public String toString()
	{
    	// Example with FORM_ID 5, STATUS 2 and the rest null:
    	// "Form={FORM_ID=5,FORM_METHOD=null,...,STATUS=2,...,CATEGORY=null}". Columns appear in
    	// declaration order, and the last has no trailing comma.
    	String t = "=";
		// Null fields print as the text "null", because StringBuilder.append of a null object
		// reference appends those four characters.
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(t);
		sb.append('{');
		sb.append("FORM_ID").append(t).append(this.getFormId()).append(',');
		sb.append("FORM_METHOD").append(t).append(this.getFormMethod()).append(',');
		sb.append("FORM_ACTION").append(t).append(this.getFormAction()).append(',');
		sb.append("TABLE_NAME").append(t).append(this.getTableName()).append(',');
		sb.append("FORM_LINK_ID").append(t).append(this.getFormLinkId()).append(',');
		sb.append("SUCCESS_MSG").append(t).append(this.getSuccessMsg()).append(',');
		sb.append("CAPTCHA_OPTION").append(t).append(this.getCaptchaOption()).append(',');
		sb.append("FORM_TYPE").append(t).append(this.getFormType()).append(',');
		sb.append("FORM_ALIGNMENT").append(t).append(this.getFormAlignment()).append(',');
		sb.append("STRUCTURE_TYPE").append(t).append(this.getStructureType()).append(',');
		sb.append("STATUS").append(t).append(this.getStatus()).append(',');
		sb.append("ALLOW_BULK_SUBMIT").append(t).append(this.getAllowBulkSubmit()).append(',');
		sb.append("FEATURE_PROPERTY").append(t).append(this.getFeatureProperty()).append(',');
		sb.append("IS_KEY_CONSTRAINT_SYNCED").append(t).append(this.getIsKeyConstraintSynced()).append(',');
		sb.append("CATEGORY").append(t).append(this.getCategory());
		sb.append('}');
		return sb.toString();
	}
	
	// each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Adding, removing or reordering a column here needs the same change in readExternal.
		// Otherwise every later field is read from the wrong bytes.
		if(this.formId == null)
		{
			// Example: a null formId writes the single byte 'p'. formId 5 writes 's' and then the
			// eight bytes of writeLong(5), nine bytes in all.
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// Unboxing happens only after the null check, which keeps a null Long from reaching
			// writeLong and throwing NullPointerException. The same guard precedes every primitive
			// write below.
			out.writeLong(this.formId);
		}
		if(this.formMethod == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when a string's modified UTF-8 form exceeds
			// 65535 bytes. The same limit applies to every String column written below.
			out.writeUTF(this.formMethod);
		}
		if(this.formAction == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.formAction);
		}
		if(this.tableName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.tableName);
		}
		if(this.formLinkId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// Long columns take eight bytes after the marker, int columns four and boolean columns
			// one. readExternal must use the matching read call for each.
			out.writeLong(this.formLinkId);
		}
		if(this.successMsg == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.successMsg);
		}
		if(this.captchaOption == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeBoolean stores one byte, which readBoolean in readExternal turns back into a
			// Boolean.
			out.writeBoolean(this.captchaOption);
		}
		if(this.formType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeInt stores four bytes for each Integer column, and readInt in readExternal
			// reads them back in the same position.
			out.writeInt(this.formType);
		}
		if(this.formAlignment == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.formAlignment);
		}
		if(this.structureType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.structureType);
		}
		if(this.status == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.status);
		}
		if(this.allowBulkSubmit == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(this.allowBulkSubmit);
		}
		if(this.featureProperty == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.featureProperty);
		}
		if(this.isKeyConstraintSynced == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(this.isKeyConstraintSynced);
		}
		if(this.category == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.category);
		}
		
	}
	
	/**
	 * Fields must be read in exactly the order and types writeExternal wrote them. Any marker
	 * other than 'p' is taken to mean a value follows. Only the fifteen columns travel: the parent
	 * data set and the linked Page_Component are not restored, so call setParentDataSet before
	 * updateRelations on a deserialized form.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// A field whose marker is 'p' is not assigned, so it keeps the null it had after the
		// no-arg constructor. A stream that ends before all fifteen markers and their values are
		// read makes these DataInput reads throw EOFException.
		if(in.readByte() != 'p')
		{
			// readLong returns a primitive that is boxed into the Long field. Because hashCode is
			// still -1 from the constructor, the first hashCode call after this uses the value
			// read here.
			this.formId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			// readUTF expects the length-prefixed modified UTF-8 form that writeUTF produced.
			this.formMethod = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.formAction = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.tableName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.formLinkId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.successMsg = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.captchaOption = in.readBoolean();
		}
		if(in.readByte() != 'p')
		{
			this.formType = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.formAlignment = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.structureType = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.status = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.allowBulkSubmit = in.readBoolean();
		}
		if(in.readByte() != 'p')
		{
			this.featureProperty = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.isKeyConstraintSynced = in.readBoolean();
		}
		if(in.readByte() != 'p')
		{
			// No trailing data is read, so anything written after the fifteenth field stays in the
			// stream for the next reader.
			this.category = in.readInt();
		}
		
	}
	
	
	 /**
	  * The codes passed to BeanPredicate here are the same ones evaluate switches on. The In and
	  * NotIn factories take a List, which evaluate reads as a Collection.
	  */
	 public static BeanPredicate formIdEqual(Long formId) { 
		 return  new BeanPredicate("Form", "FORM_ID", formId, 0);
	}
	 
	 /**
	  * The ordered factories take a typed Long, so the value stored in the predicate passes
	  * evaluate's (Long) casts for codes 4 to 7.
	  */
	 public static BeanPredicate formIdGreaterThanOrEqual(Long formId) { 
		 return  new BeanPredicate("Form", "FORM_ID", formId, 4);
	}
	 
	 public static BeanPredicate formIdGreaterThan(Long formId) { 
		 return  new BeanPredicate("Form", "FORM_ID", formId, 5);
	}
	 
	 public static BeanPredicate formIdIn(List<Long> formId) { 
		 return  new BeanPredicate("Form", "FORM_ID", formId, 8);
	}
	 
	 public static BeanPredicate formIdLessThanOrEqual(Long formId) { 
		 return  new BeanPredicate("Form", "FORM_ID", formId, 6);
	}
	 
	 public static BeanPredicate formIdLessThan(Long formId) { 
		 return  new BeanPredicate("Form", "FORM_ID", formId, 7);
	}
	 
	 public static BeanPredicate formIdNotEqual(Long formId) { 
		 return  new BeanPredicate("Form", "FORM_ID", formId, 1);
	}
	 
	 public static BeanPredicate formIdNotIn(List<Long> formId) { 
		 return  new BeanPredicate("Form", "FORM_ID", formId, 9);
	}
	 
	 /**
	  * Only the String columns get Contains, EndsWith, NotContains and StartsWith factories, since
	  * evaluate handles codes 10 to 13 for String columns alone.
	  */
	 public static BeanPredicate formMethodContains(String formMethod) { 
		 return  new BeanPredicate("Form", "FORM_METHOD", formMethod, 12);
	}
	 
	 public static BeanPredicate formMethodEndsWith(String formMethod) { 
		 return  new BeanPredicate("Form", "FORM_METHOD", formMethod, 11);
	}
	 
	 public static BeanPredicate formMethodNotContains(String formMethod) { 
		 return  new BeanPredicate("Form", "FORM_METHOD", formMethod, 13);
	}
	 
	 public static BeanPredicate formMethodStartsWith(String formMethod) { 
		 return  new BeanPredicate("Form", "FORM_METHOD", formMethod, 10);
	}
	 
	 public static BeanPredicate formMethodEqual(String formMethod) { 
		 return  new BeanPredicate("Form", "FORM_METHOD", formMethod, 0);
	}
	 
	 public static BeanPredicate formMethodIn(List<String> formMethod) { 
		 return  new BeanPredicate("Form", "FORM_METHOD", formMethod, 8);
	}
	 
	 public static BeanPredicate formMethodNotEqual(String formMethod) { 
		 return  new BeanPredicate("Form", "FORM_METHOD", formMethod, 1);
	}
	 
	 public static BeanPredicate formMethodNotIn(List<String> formMethod) { 
		 return  new BeanPredicate("Form", "FORM_METHOD", formMethod, 9);
	}
	 
	 public static BeanPredicate formActionContains(String formAction) { 
		 return  new BeanPredicate("Form", "FORM_ACTION", formAction, 12);
	}
	 
	 public static BeanPredicate formActionEndsWith(String formAction) { 
		 return  new BeanPredicate("Form", "FORM_ACTION", formAction, 11);
	}
	 
	 public static BeanPredicate formActionNotContains(String formAction) { 
		 return  new BeanPredicate("Form", "FORM_ACTION", formAction, 13);
	}
	 
	 public static BeanPredicate formActionStartsWith(String formAction) { 
		 return  new BeanPredicate("Form", "FORM_ACTION", formAction, 10);
	}
	 
	 public static BeanPredicate formActionEqual(String formAction) { 
		 return  new BeanPredicate("Form", "FORM_ACTION", formAction, 0);
	}
	 
	 public static BeanPredicate formActionIn(List<String> formAction) { 
		 return  new BeanPredicate("Form", "FORM_ACTION", formAction, 8);
	}
	 
	 public static BeanPredicate formActionNotEqual(String formAction) { 
		 return  new BeanPredicate("Form", "FORM_ACTION", formAction, 1);
	}
	 
	 public static BeanPredicate formActionNotIn(List<String> formAction) { 
		 return  new BeanPredicate("Form", "FORM_ACTION", formAction, 9);
	}
	 
	 /**
	  * These test the TABLE_NAME column value, not the "Form" table name passed as the first
	  * BeanPredicate argument.
	  */
	 public static BeanPredicate tableNameContains(String tableName) { 
		 return  new BeanPredicate("Form", "TABLE_NAME", tableName, 12);
	}
	 
	 public static BeanPredicate tableNameEndsWith(String tableName) { 
		 return  new BeanPredicate("Form", "TABLE_NAME", tableName, 11);
	}
	 
	 public static BeanPredicate tableNameNotContains(String tableName) { 
		 return  new BeanPredicate("Form", "TABLE_NAME", tableName, 13);
	}
	 
	 public static BeanPredicate tableNameStartsWith(String tableName) { 
		 return  new BeanPredicate("Form", "TABLE_NAME", tableName, 10);
	}
	 
	 public static BeanPredicate tableNameEqual(String tableName) { 
		 return  new BeanPredicate("Form", "TABLE_NAME", tableName, 0);
	}
	 
	 public static BeanPredicate tableNameIn(List<String> tableName) { 
		 return  new BeanPredicate("Form", "TABLE_NAME", tableName, 8);
	}
	 
	 public static BeanPredicate tableNameNotEqual(String tableName) { 
		 return  new BeanPredicate("Form", "TABLE_NAME", tableName, 1);
	}
	 
	 public static BeanPredicate tableNameNotIn(List<String> tableName) { 
		 return  new BeanPredicate("Form", "TABLE_NAME", tableName, 9);
	}
	 
	 /**
	  * FORM_LINK_ID gets the same eight factories as FORM_ID. The Long argument type matches the
	  * (Long) casts evaluate applies to this column.
	  */
	 public static BeanPredicate formLinkIdEqual(Long formLinkId) { 
		 return  new BeanPredicate("Form", "FORM_LINK_ID", formLinkId, 0);
	}
	 
	 public static BeanPredicate formLinkIdGreaterThanOrEqual(Long formLinkId) { 
		 return  new BeanPredicate("Form", "FORM_LINK_ID", formLinkId, 4);
	}
	 
	 public static BeanPredicate formLinkIdGreaterThan(Long formLinkId) { 
		 return  new BeanPredicate("Form", "FORM_LINK_ID", formLinkId, 5);
	}
	 
	 public static BeanPredicate formLinkIdIn(List<Long> formLinkId) { 
		 return  new BeanPredicate("Form", "FORM_LINK_ID", formLinkId, 8);
	}
	 
	 public static BeanPredicate formLinkIdLessThanOrEqual(Long formLinkId) { 
		 return  new BeanPredicate("Form", "FORM_LINK_ID", formLinkId, 6);
	}
	 
	 public static BeanPredicate formLinkIdLessThan(Long formLinkId) { 
		 return  new BeanPredicate("Form", "FORM_LINK_ID", formLinkId, 7);
	}
	 
	 public static BeanPredicate formLinkIdNotEqual(Long formLinkId) { 
		 return  new BeanPredicate("Form", "FORM_LINK_ID", formLinkId, 1);
	}
	 
	 public static BeanPredicate formLinkIdNotIn(List<Long> formLinkId) { 
		 return  new BeanPredicate("Form", "FORM_LINK_ID", formLinkId, 9);
	}
	 
	 /**
	  * SUCCESS_MSG takes all twelve codes like the other String columns. The factories pass the
	  * string through, null included.
	  */
	 public static BeanPredicate successMsgContains(String successMsg) { 
		 return  new BeanPredicate("Form", "SUCCESS_MSG", successMsg, 12);
	}
	 
	 public static BeanPredicate successMsgEndsWith(String successMsg) { 
		 return  new BeanPredicate("Form", "SUCCESS_MSG", successMsg, 11);
	}
	 
	 public static BeanPredicate successMsgNotContains(String successMsg) { 
		 return  new BeanPredicate("Form", "SUCCESS_MSG", successMsg, 13);
	}
	 
	 public static BeanPredicate successMsgStartsWith(String successMsg) { 
		 return  new BeanPredicate("Form", "SUCCESS_MSG", successMsg, 10);
	}
	 
	 public static BeanPredicate successMsgEqual(String successMsg) { 
		 return  new BeanPredicate("Form", "SUCCESS_MSG", successMsg, 0);
	}
	 
	 public static BeanPredicate successMsgIn(List<String> successMsg) { 
		 return  new BeanPredicate("Form", "SUCCESS_MSG", successMsg, 8);
	}
	 
	 public static BeanPredicate successMsgNotEqual(String successMsg) { 
		 return  new BeanPredicate("Form", "SUCCESS_MSG", successMsg, 1);
	}
	 
	 public static BeanPredicate successMsgNotIn(List<String> successMsg) { 
		 return  new BeanPredicate("Form", "SUCCESS_MSG", successMsg, 9);
	}
	 
	 /**
	  * Boolean columns have only equality and membership factories, matching the four codes
	  * evaluate handles for them.
	  */
	 public static BeanPredicate captchaOptionEqual(Boolean captchaOption) { 
		 return  new BeanPredicate("Form", "CAPTCHA_OPTION", captchaOption, 0);
	}
	 
	 public static BeanPredicate captchaOptionIn(List<Boolean> captchaOption) { 
		 return  new BeanPredicate("Form", "CAPTCHA_OPTION", captchaOption, 8);
	}
	 
	 public static BeanPredicate captchaOptionNotEqual(Boolean captchaOption) { 
		 return  new BeanPredicate("Form", "CAPTCHA_OPTION", captchaOption, 1);
	}
	 
	 public static BeanPredicate captchaOptionNotIn(List<Boolean> captchaOption) { 
		 return  new BeanPredicate("Form", "CAPTCHA_OPTION", captchaOption, 9);
	}
	 
	 /**
	  * Integer factories line up with evaluate's (Integer) casts for FORM_TYPE codes 4 to 7, so
	  * values built here cannot trip those casts.
	  */
	 public static BeanPredicate formTypeEqual(Integer formType) { 
		 return  new BeanPredicate("Form", "FORM_TYPE", formType, 0);
	}
	 
	 public static BeanPredicate formTypeGreaterThanOrEqual(Integer formType) { 
		 return  new BeanPredicate("Form", "FORM_TYPE", formType, 4);
	}
	 
	 public static BeanPredicate formTypeGreaterThan(Integer formType) { 
		 return  new BeanPredicate("Form", "FORM_TYPE", formType, 5);
	}
	 
	 public static BeanPredicate formTypeIn(List<Integer> formType) { 
		 return  new BeanPredicate("Form", "FORM_TYPE", formType, 8);
	}
	 
	 public static BeanPredicate formTypeLessThanOrEqual(Integer formType) { 
		 return  new BeanPredicate("Form", "FORM_TYPE", formType, 6);
	}
	 
	 public static BeanPredicate formTypeLessThan(Integer formType) { 
		 return  new BeanPredicate("Form", "FORM_TYPE", formType, 7);
	}
	 
	 public static BeanPredicate formTypeNotEqual(Integer formType) { 
		 return  new BeanPredicate("Form", "FORM_TYPE", formType, 1);
	}
	 
	 public static BeanPredicate formTypeNotIn(List<Integer> formType) { 
		 return  new BeanPredicate("Form", "FORM_TYPE", formType, 9);
	}
	 
	 /**
	  * FORM_ALIGNMENT follows the same eight-code Integer pattern as FORM_TYPE.
	  */
	 public static BeanPredicate formAlignmentEqual(Integer formAlignment) { 
		 return  new BeanPredicate("Form", "FORM_ALIGNMENT", formAlignment, 0);
	}
	 
	 public static BeanPredicate formAlignmentGreaterThanOrEqual(Integer formAlignment) { 
		 return  new BeanPredicate("Form", "FORM_ALIGNMENT", formAlignment, 4);
	}
	 
	 public static BeanPredicate formAlignmentGreaterThan(Integer formAlignment) { 
		 return  new BeanPredicate("Form", "FORM_ALIGNMENT", formAlignment, 5);
	}
	 
	 public static BeanPredicate formAlignmentIn(List<Integer> formAlignment) { 
		 return  new BeanPredicate("Form", "FORM_ALIGNMENT", formAlignment, 8);
	}
	 
	 public static BeanPredicate formAlignmentLessThanOrEqual(Integer formAlignment) { 
		 return  new BeanPredicate("Form", "FORM_ALIGNMENT", formAlignment, 6);
	}
	 
	 public static BeanPredicate formAlignmentLessThan(Integer formAlignment) { 
		 return  new BeanPredicate("Form", "FORM_ALIGNMENT", formAlignment, 7);
	}
	 
	 public static BeanPredicate formAlignmentNotEqual(Integer formAlignment) { 
		 return  new BeanPredicate("Form", "FORM_ALIGNMENT", formAlignment, 1);
	}
	 
	 public static BeanPredicate formAlignmentNotIn(List<Integer> formAlignment) { 
		 return  new BeanPredicate("Form", "FORM_ALIGNMENT", formAlignment, 9);
	}
	 
	 /**
	  * STRUCTURE_TYPE follows the same eight-code Integer pattern as FORM_TYPE.
	  */
	 public static BeanPredicate structureTypeEqual(Integer structureType) { 
		 return  new BeanPredicate("Form", "STRUCTURE_TYPE", structureType, 0);
	}
	 
	 public static BeanPredicate structureTypeGreaterThanOrEqual(Integer structureType) { 
		 return  new BeanPredicate("Form", "STRUCTURE_TYPE", structureType, 4);
	}
	 
	 public static BeanPredicate structureTypeGreaterThan(Integer structureType) { 
		 return  new BeanPredicate("Form", "STRUCTURE_TYPE", structureType, 5);
	}
	 
	 public static BeanPredicate structureTypeIn(List<Integer> structureType) { 
		 return  new BeanPredicate("Form", "STRUCTURE_TYPE", structureType, 8);
	}
	 
	 public static BeanPredicate structureTypeLessThanOrEqual(Integer structureType) { 
		 return  new BeanPredicate("Form", "STRUCTURE_TYPE", structureType, 6);
	}
	 
	 public static BeanPredicate structureTypeLessThan(Integer structureType) { 
		 return  new BeanPredicate("Form", "STRUCTURE_TYPE", structureType, 7);
	}
	 
	 public static BeanPredicate structureTypeNotEqual(Integer structureType) { 
		 return  new BeanPredicate("Form", "STRUCTURE_TYPE", structureType, 1);
	}
	 
	 public static BeanPredicate structureTypeNotIn(List<Integer> structureType) { 
		 return  new BeanPredicate("Form", "STRUCTURE_TYPE", structureType, 9);
	}
	 
	 /**
	  * STATUS follows the same eight-code Integer pattern. For example, statusIn(List.of(1, 2))
	  * stores the list with code 8, which evaluate then checks through BeanPredicateUtil.in.
	  */
	 public static BeanPredicate statusEqual(Integer status) { 
		 return  new BeanPredicate("Form", "STATUS", status, 0);
	}
	 
	 public static BeanPredicate statusGreaterThanOrEqual(Integer status) { 
		 return  new BeanPredicate("Form", "STATUS", status, 4);
	}
	 
	 public static BeanPredicate statusGreaterThan(Integer status) { 
		 return  new BeanPredicate("Form", "STATUS", status, 5);
	}
	 
	 public static BeanPredicate statusIn(List<Integer> status) { 
		 return  new BeanPredicate("Form", "STATUS", status, 8);
	}
	 
	 public static BeanPredicate statusLessThanOrEqual(Integer status) { 
		 return  new BeanPredicate("Form", "STATUS", status, 6);
	}
	 
	 public static BeanPredicate statusLessThan(Integer status) { 
		 return  new BeanPredicate("Form", "STATUS", status, 7);
	}
	 
	 public static BeanPredicate statusNotEqual(Integer status) { 
		 return  new BeanPredicate("Form", "STATUS", status, 1);
	}
	 
	 public static BeanPredicate statusNotIn(List<Integer> status) { 
		 return  new BeanPredicate("Form", "STATUS", status, 9);
	}
	 
	 /**
	  * ALLOW_BULK_SUBMIT is a Boolean column, so, as with CAPTCHA_OPTION, it has only equality and
	  * membership factories.
	  */
	 public static BeanPredicate allowBulkSubmitEqual(Boolean allowBulkSubmit) { 
		 return  new BeanPredicate("Form", "ALLOW_BULK_SUBMIT", allowBulkSubmit, 0);
	}
	 
	 public static BeanPredicate allowBulkSubmitIn(List<Boolean> allowBulkSubmit) { 
		 return  new BeanPredicate("Form", "ALLOW_BULK_SUBMIT", allowBulkSubmit, 8);
	}
	 
	 public static BeanPredicate allowBulkSubmitNotEqual(Boolean allowBulkSubmit) { 
		 return  new BeanPredicate("Form", "ALLOW_BULK_SUBMIT", allowBulkSubmit, 1);
	}
	 
	 public static BeanPredicate allowBulkSubmitNotIn(List<Boolean> allowBulkSubmit) { 
		 return  new BeanPredicate("Form", "ALLOW_BULK_SUBMIT", allowBulkSubmit, 9);
	}
	 
	 /**
	  * FEATURE_PROPERTY is a Long column with the same eight factories and codes as FORM_ID.
	  */
	 public static BeanPredicate featurePropertyEqual(Long featureProperty) { 
		 return  new BeanPredicate("Form", "FEATURE_PROPERTY", featureProperty, 0);
	}
	 
	 public static BeanPredicate featurePropertyGreaterThanOrEqual(Long featureProperty) { 
		 return  new BeanPredicate("Form", "FEATURE_PROPERTY", featureProperty, 4);
	}
	 
	 public static BeanPredicate featurePropertyGreaterThan(Long featureProperty) { 
		 return  new BeanPredicate("Form", "FEATURE_PROPERTY", featureProperty, 5);
	}
	 
	 public static BeanPredicate featurePropertyIn(List<Long> featureProperty) { 
		 return  new BeanPredicate("Form", "FEATURE_PROPERTY", featureProperty, 8);
	}
	 
	 public static BeanPredicate featurePropertyLessThanOrEqual(Long featureProperty) { 
		 return  new BeanPredicate("Form", "FEATURE_PROPERTY", featureProperty, 6);
	}
	 
	 public static BeanPredicate featurePropertyLessThan(Long featureProperty) { 
		 return  new BeanPredicate("Form", "FEATURE_PROPERTY", featureProperty, 7);
	}
	 
	 public static BeanPredicate featurePropertyNotEqual(Long featureProperty) { 
		 return  new BeanPredicate("Form", "FEATURE_PROPERTY", featureProperty, 1);
	}
	 
	 public static BeanPredicate featurePropertyNotIn(List<Long> featureProperty) { 
		 return  new BeanPredicate("Form", "FEATURE_PROPERTY", featureProperty, 9);
	}
	 
	 /**
	  * IS_KEY_CONSTRAINT_SYNCED is Boolean, so only codes 0, 1, 8 and 9 appear here.
	  */
	 public static BeanPredicate isKeyConstraintSyncedEqual(Boolean isKeyConstraintSynced) { 
		 return  new BeanPredicate("Form", "IS_KEY_CONSTRAINT_SYNCED", isKeyConstraintSynced, 0);
	}
	 
	 public static BeanPredicate isKeyConstraintSyncedIn(List<Boolean> isKeyConstraintSynced) { 
		 return  new BeanPredicate("Form", "IS_KEY_CONSTRAINT_SYNCED", isKeyConstraintSynced, 8);
	}
	 
	 public static BeanPredicate isKeyConstraintSyncedNotEqual(Boolean isKeyConstraintSynced) { 
		 return  new BeanPredicate("Form", "IS_KEY_CONSTRAINT_SYNCED", isKeyConstraintSynced, 1);
	}
	 
	 public static BeanPredicate isKeyConstraintSyncedNotIn(List<Boolean> isKeyConstraintSynced) { 
		 return  new BeanPredicate("Form", "IS_KEY_CONSTRAINT_SYNCED", isKeyConstraintSynced, 9);
	}
	 
	 /**
	  * CATEGORY is an Integer column and takes the same eight codes as FORM_TYPE.
	  */
	 public static BeanPredicate categoryEqual(Integer category) { 
		 return  new BeanPredicate("Form", "CATEGORY", category, 0);
	}
	 
	 public static BeanPredicate categoryGreaterThanOrEqual(Integer category) { 
		 return  new BeanPredicate("Form", "CATEGORY", category, 4);
	}
	 
	 public static BeanPredicate categoryGreaterThan(Integer category) { 
		 return  new BeanPredicate("Form", "CATEGORY", category, 5);
	}
	 
	 public static BeanPredicate categoryIn(List<Integer> category) { 
		 return  new BeanPredicate("Form", "CATEGORY", category, 8);
	}
	 
	 public static BeanPredicate categoryLessThanOrEqual(Integer category) { 
		 return  new BeanPredicate("Form", "CATEGORY", category, 6);
	}
	 
	 public static BeanPredicate categoryLessThan(Integer category) { 
		 return  new BeanPredicate("Form", "CATEGORY", category, 7);
	}
	 
	 public static BeanPredicate categoryNotEqual(Integer category) { 
		 return  new BeanPredicate("Form", "CATEGORY", category, 1);
	}
	 
	 public static BeanPredicate categoryNotIn(List<Integer> category) { 
		 return  new BeanPredicate("Form", "CATEGORY", category, 9);
	}
	 
	 
	 /**
	  * Page_Component is the source table and Form the referenced one, joined on PAGE_COMPONENT_ID
	  * = FORM_ID.
	  */
	 public static Join getFormIdJoin( int joinType)
	 {
		 	// The two arrays are paired by index, so index 0 of sourceCols matches index 0 of
		 	// referenceCols. Adding a join column means extending both arrays in step.
		 	String[] sourceCols = {"PAGE_COMPONENT_ID"};
		 	String[] referenceCols = {"FORM_ID"};
			
			// joinType is passed to Join unchanged, and this method does not check its value.
			return new Join("Page_Component", "Form", sourceCols, referenceCols, joinType);
		 
	 }
	 
	 /**
	  * Swaps the tables and the column arrays together, so PAGE_COMPONENT_ID still pairs with
	  * FORM_ID.
	  */
	 public static Join getReversedFormIdJoin( int joinType)
	 {
		 	String[] sourceCols = {"PAGE_COMPONENT_ID"};
		 	String[] referenceCols = {"FORM_ID"};			
			// Passing referenceCols first makes FORM_ID the source column on Form and
			// PAGE_COMPONENT_ID the reference column on Page_Component.
			return new Join("Form", "Page_Component", referenceCols, sourceCols, joinType);
	}
	 
	 /**
	  * A null or empty alias falls back to the bare table name.
	  */
	 public static Join getFormIdJoin( int joinType, String sourceTableAlias, String referenceTableAlias)
	 {
		 	String[] sourceCols = {"PAGE_COMPONENT_ID"};
		 	String[] referenceCols = {"FORM_ID"};			
			// Example: aliases "pc" and "" give Page_Component aliased as pc, joined to Form with
			// no alias.
			Table sourceTable = sourceTableAlias == null || sourceTableAlias.isEmpty() ? new Table("Page_Component")
					: new Table("Page_Component", sourceTableAlias);
			Table referenceTable = referenceTableAlias == null || referenceTableAlias.isEmpty()
					? new Table("Form") : new Table("Form", referenceTableAlias);
			return new Join(sourceTable, referenceTable, sourceCols, referenceCols, joinType);

	}
	 
	 /**
	  * Here the source alias applies to Form and the reference alias to Page_Component, the
	  * opposite of getFormIdJoin with aliases.
	  */
	 public static Join getReversedFormIdJoin( int joinType, String sourceTableAlias, String referenceTableAlias)
	 {
		 	String[] sourceCols = {"PAGE_COMPONENT_ID"};
		 	String[] referenceCols = {"FORM_ID"};			
			// Example: source alias "f" applies to Form and reference alias "pc" to
			// Page_Component, and the column arrays are passed swapped to match the swapped
			// tables.
			Table sourceTable = sourceTableAlias == null || sourceTableAlias.isEmpty() ? new Table("Form")
					: new Table("Form", sourceTableAlias);
			Table referenceTable = referenceTableAlias == null || referenceTableAlias.isEmpty()
					? new Table("Page_Component") : new Table("Page_Component", referenceTableAlias);
			return new Join(sourceTable, referenceTable, referenceCols, sourceCols, joinType);
	 }
	

	/**
	 * Adds only a varargs constructor that hands every key value to EntityKey. getPrimaryKey
	 * builds a plain EntityKey rather than this subclass.
	 */
	public static class FormEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public FormEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
