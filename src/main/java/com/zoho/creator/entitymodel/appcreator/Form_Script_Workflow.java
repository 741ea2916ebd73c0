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
 * <p>
 * Form_Script_Workflow
 * <p>
 * Tablename: Form_Script_Workflow
 * <br/>
 */
public class Form_Script_Workflow implements Entity, Externalizable
{
	/**
	 * This value is checked when an instance is read back from an object stream, so changing it
	 * makes streams written earlier unreadable.
	 */
	static final long serialVersionUID = -919666484L;

	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization needs this public no-argument constructor. It leaves
	 * parentDataSet null.
	 */
	public Form_Script_Workflow()
	{
		hashCode = -1;
	}

	public Form_Script_Workflow(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values and not the related beans, so updateRelations must run
	 * against the new data set to link them again. The hash cache starts unset.
	 */
	public Form_Script_Workflow(EntityDataSet parentDataSet, Form_Script_Workflow e)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		formComponentId = e.getFormComponentId();
		fileId = e.getFileId();
		expDatatype = e.getExpDatatype();
		isVisible = e.getIsVisible();
	}

	/**
	 * Key the data set uses to look up this entity. Equality requires exactly the same class, and
	 * the hash is computed once in the constructor.
	 */
	public static class FormScriptWorkflowEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
	{

		private final int hashCode;
		private final long formComponentId;

		public FormScriptWorkflowEntityKey(long formComponentId)
		{
			this.formComponentId = formComponentId;
			hashCode = Long.hashCode(formComponentId);
		}

		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			FormScriptWorkflowEntityKey passedEntityKey = (FormScriptWorkflowEntityKey) object;
			if (this.formComponentId != passedEntityKey.formComponentId)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return hashCode;
		}

		public String toString()
		{
			return "[" + formComponentId + "]";
		}

	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_Script_Workflow(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Form_Script_Workflow";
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

	/**
	 * formComponentId is unboxed here, so calling this before the id is set throws
	 * NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new FormScriptWorkflowEntityKey(this.formComponentId);
	}

	public Row getRowWithPK()
	{
		Row row = new Row("Form_Script_Workflow");

		row.set("FORM_COMPONENT_ID", this.formComponentId);

		return row;
	}

	/**
	 * Operator 0 is the same equality code that formComponentIdEqual uses.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column FORM_COMPONENT_IDColumn = new Column("Form_Script_Workflow", "FORM_COMPONENT_ID");
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, this.formComponentId, 0);

		return pkCriteria;
	}

	//PKCOLUMNS
	private static String pkColumns[] = new String[] { "FORM_COMPONENT_ID" };

	private Long formComponentId;
	private Long fileId;
	private String expDatatype;
	private Boolean isVisible;
	private Form_Component formComponentIdBean;
	private Workflow_Files fileIdBean;

	/**
	 * Returns the same array that isPrimaryKey reads, so callers must not modify it.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary key column. With no names it returns true.
	 * Names are matched case-sensitively.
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

	/**
	 * Column names are case-sensitive. An unknown name returns null, the same as a column whose
	 * value is null.
	 */
	public Object get(String columnName)
	{
		if ("FORM_COMPONENT_ID".equals(columnName))
		{
			return getFormComponentId();
		}
		if ("FILE_ID".equals(columnName))
		{
			return getFileId();
		}
		if ("EXP_DATATYPE".equals(columnName))
		{
			return getExpDatatype();
		}
		if ("IS_VISIBLE".equals(columnName))
		{
			return getIsVisible();
		}
		return null;
	}

	/**
	* <p>
	*  Form Component Id
	* </p>
	*/
	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId()
	{
		return this.formComponentId;
	}

	/**
	* <p>
	*  File Id
	* </p>
	*/
	public void setFileId(Long fileId)
	{
		this.fileId = fileId;
	}

	public Long getFileId()
	{
		return this.fileId;
	}

	/**
	* <p>
	*  Expected data type
	* </p>
	*/
	public void setExpDatatype(String expDatatype)
	{
		this.expDatatype = expDatatype;
	}

	public String getExpDatatype()
	{
		return this.expDatatype;
	}

	/**
	* <p>
	* description : Visible or not .
	* </p>
	*/
	public void setIsVisible(Boolean isVisible)
	{
		this.isVisible = isVisible;
	}

	public Boolean getIsVisible()
	{
		return this.isVisible;
	}

	public void setFormComponentIdBean(Form_Component formComponentIdBean)
	{
		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean()
	{
		return this.formComponentIdBean;
	}

	public void setFileIdBean(Workflow_Files fileIdBean)
	{
		this.fileIdBean = fileIdBean;
	}

	public Workflow_Files getFileIdBean()
	{
		return this.fileIdBean;
	}

	/**
	 * The all-predicate holds only the FORM_COMPONENT_ID equality, since that is the only key
	 * column.
	 */
	public static Predicate getPKPredicate(Long formComponentId)
	{
		return PredicateUtils.allPredicate(new Predicate[] { formComponentIdEqual(formComponentId) });
	}

	/**
	 * A null row is ignored. The row must come from Form_Script_Workflow, else
	 * IllegalArgumentException. Each column value must have the cast type, else
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		this.setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
		this.setFileId((Long) row.get("FILE_ID"));
		this.setExpDatatype((String) row.get("EXP_DATATYPE"));
		this.setIsVisible((Boolean) row.get("IS_VISIBLE"));
	}

	/**
	 * Columns are read by position: 0 FORM_COMPONENT_ID, 1 FILE_ID, 2 EXP_DATATYPE, 3 IS_VISIBLE.
	 * When the row carries only some columns, only those fields are overwritten and the rest keep
	 * their current values.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}

		if (!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		if (row.allColumnValuesPresent())
		{
			this.setFormComponentId((Long) row.get(0));
			this.setFileId((Long) row.get(1));
			this.setExpDatatype((String) row.get(2));
			this.setIsVisible((Boolean) row.get(3));
		}
		else
		{
			if (row.isColumnValuePresent(0))
			{
				this.setFormComponentId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				this.setFileId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2))
			{
				this.setExpDatatype((String) row.get(2));
			}
			if (row.isColumnValuePresent(3))
			{
				this.setIsVisible((Boolean) row.get(3));
			}
		}
	}

	/**
	 * Links this row to its parent rows in parentDataSet, which must be set whenever either id is
	 * non-null. Form_Component is looked up by key when FORM_COMPONENT_ID is its primary key, and
	 * by predicate otherwise. When no parent is found, the bean already held is left unchanged.
	 */
	@Override
	public void updateRelations()
	{
		Form_Component formScriptWorkflowFkEntity = null;
		if (this.formComponentId != null)
		{
			if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey key = new com.zoho.creator.entitymodel.appcreator.Form_Component.FormComponentEntityKey(formComponentId);
				formScriptWorkflowFkEntity = (Form_Component) parentDataSet.getEntity("Form_Component", key);
			}
			else
			{
				BeanPredicate formScriptWorkflowFkPredicate = Form_Component.formComponentIdEqual(formComponentId);
				formScriptWorkflowFkEntity = (Form_Component) parentDataSet.getEntity(formScriptWorkflowFkPredicate);
			}
		}
		if (formScriptWorkflowFkEntity != null)
		{
			this.setFormComponentIdBean(formScriptWorkflowFkEntity);
			parentDataSet.updateRelationIndex(formScriptWorkflowFkEntity, this, "FORM_COMPONENT_ID");
		}

		Workflow_Files formScriptWorkflowFk1Entity = null;
		if (this.fileId != null)
		{
			// FILE_ID refers to the WORKFLOW_ID column of Workflow_Files, not to a column of the
			// same name.
			if (Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
			{
				Workflow_Files.WorkflowFilesEntityKey key = new com.zoho.creator.entitymodel.appcreator.Workflow_Files.WorkflowFilesEntityKey(fileId);
				formScriptWorkflowFk1Entity = (Workflow_Files) parentDataSet.getEntity("Workflow_Files", key);
			}
			else
			{
				BeanPredicate formScriptWorkflowFk1Predicate = Workflow_Files.workflowIdEqual(fileId);
				formScriptWorkflowFk1Entity = (Workflow_Files) parentDataSet.getEntity(formScriptWorkflowFk1Predicate);
			}
		}
		if (formScriptWorkflowFk1Entity != null)
		{
			this.setFileIdBean(formScriptWorkflowFk1Entity);
			parentDataSet.updateRelationIndex(formScriptWorkflowFk1Entity, this, "FILE_ID");
		}

	}

	/**
	 * Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 10 starts with, 11 ends
	 * with, 12 contains and 13 not contains apply to EXP_DATATYPE only. An unknown column, or an
	 * operator the column does not handle, returns false. value must have the type its branch
	 * casts to (Long, String or Collection), else ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("FORM_COMPONENT_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFormComponentId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getFormComponentId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection) value);
				default:
					break;
			}
		}
		else if ("FILE_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFileId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFileId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFileId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFileId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFileId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFileId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getFileId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFileId(), (Collection) value);
				default:
					break;
			}
		}
		else if ("EXP_DATATYPE".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getExpDatatype(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getExpDatatype(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getExpDatatype(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getExpDatatype(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getExpDatatype(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getExpDatatype(), (String) value);
				case 8:
					return BeanPredicateUtil.in(this.getExpDatatype(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getExpDatatype(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getExpDatatype(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getExpDatatype(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(this.getExpDatatype(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(this.getExpDatatype(), (String) value);
				default:
					break;
			}
		}
		else if ("IS_VISIBLE".equals(columnName))
		{
			// IS_VISIBLE handles only equality and membership. Ordering operators fall through to
			// false.
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIsVisible(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIsVisible(), value);
				case 8:
					return BeanPredicateUtil.in(this.getIsVisible(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getIsVisible(), (Collection) value);
				default:
					break;
			}
		}
		return false;
	}

	/**
	 * Identity is the primary key alone. Two instances with the same formComponentId, or both with
	 * a null one, are equal whatever their other columns hold. Because the check uses instanceof,
	 * subclasses can compare equal to this class.
	 */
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
		if (!(object instanceof Form_Script_Workflow))
		{
			return false;
		}
		Form_Script_Workflow passedForm_Script_Workflow = (Form_Script_Workflow) object;

		{
			boolean isPassedFormComponentIdNull = passedForm_Script_Workflow.getFormComponentId() == null;
			boolean isThisFormComponentIdNull = this.formComponentId == null;
			if (isPassedFormComponentIdNull == true || isThisFormComponentIdNull == true)
			{
				if (isPassedFormComponentIdNull != isThisFormComponentIdNull)
				{
					return false;
				}
			}
			else
			{
				if (!passedForm_Script_Workflow.getFormComponentId().equals(this.formComponentId))
				{
					return false;
				}
			}
		}

		return true;

	}

	/**
	 * The hash depends only on formComponentId, to match equals. -1 means not yet computed. The
	 * first call with a non-null id stores -1 plus the id's hash, so an id of 5 gives 4, and later
	 * calls return that stored value. With a null id nothing is stored and every call returns -1.
	 */
	public int hashCode()
	{
		if (this.hashCode != -1)
		{
			return this.hashCode;
		}
		if (formComponentId != null)
		{
			this.hashCode = this.hashCode + formComponentId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Null fields print as "null", e.g.
	 * Form_Script_Workflow={FORM_COMPONENT_ID=5,FILE_ID=7,EXP_DATATYPE=null,IS_VISIBLE=true}.
	 */
	public String toString()
	{
		String fieldSep = "=";
		String propertySep = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(fieldSep);
		sb.append("{");
		sb.append("FORM_COMPONENT_ID");
		sb.append(fieldSep);
		sb.append(this.getFormComponentId());
		sb.append(propertySep);
		sb.append("FILE_ID");
		sb.append(fieldSep);
		sb.append(this.getFileId());
		sb.append(propertySep);
		sb.append("EXP_DATATYPE");
		sb.append(fieldSep);
		sb.append(this.getExpDatatype());
		sb.append(propertySep);
		sb.append("IS_VISIBLE");
		sb.append(fieldSep);
		sb.append(this.getIsVisible());

		sb.append("}");
		return sb.toString();
	}

	/* SERIALIZABLE IMPLEMENTATION */

	public void writeExternal(ObjectOutput out) throws IOException
	{

		// Each field is written as a marker byte, 'p' when null or 's' followed by the value, in
		// the fixed order FORM_COMPONENT_ID, FILE_ID, EXP_DATATYPE, IS_VISIBLE. readExternal must
		// read them back in the same order and with the same types. Only the four column values
		// are written; parentDataSet and the two related beans are not.
		if (this.formComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formComponentId);
		}

		if (this.fileId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(fileId);
		}

		if (this.expDatatype == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of
			// expDatatype is longer than 65535 bytes.
			out.writeUTF(expDatatype);
		}

		if (this.isVisible == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(isVisible);
		}

	}

	/**
	 * Reads the layout written by writeExternal. On a 'p' marker the field is left as it is, so it
	 * is null only on a freshly constructed instance. Any marker other than 'p' means a value
	 * follows. After reading, parentDataSet stays null until setParentDataSet is called.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if (in.readByte() == 'p')
		{
		}
		else
		{
			this.formComponentId = (Long) in.readLong();
		}

		if (in.readByte() == 'p')
		{
		}
		else
		{
			this.fileId = (Long) in.readLong();
		}

		if (in.readByte() == 'p')
		{
		}
		else
		{
			this.expDatatype = (String) in.readUTF();
		}

		if (in.readByte() == 'p')
		{
		}
		else
		{
			this.isVisible = (Boolean) in.readBoolean();
		}

	}

	/* PREDICATE OPERATIONS */

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>FORM_COMPONENT_ID</B> equal to formComponentId</I>
	 * @param formComponentId the Long
	* </p>
	*/
	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		// The operator code in the last argument must match the case evaluate handles for this
		// column. The same holds for every factory below.
		return new BeanPredicate("Form_Script_Workflow", "FORM_COMPONENT_ID", formComponentId, 0);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>FORM_COMPONENT_ID</B>  greater than or equal to formComponentId</I>
	 * @param formComponentId the Long
	* </p>
	*/
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Script_Workflow", "FORM_COMPONENT_ID", formComponentId, 4);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>FORM_COMPONENT_ID</B>  greater than formComponentId</I>
	 * @param formComponentId the Long
	* </p>
	*/
	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new BeanPredicate("Form_Script_Workflow", "FORM_COMPONENT_ID", formComponentId, 5);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>FORM_COMPONENT_ID</B>  present in formComponentId List</I>
	 * @param formComponentId the Long List
	* </p>
	*/
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		// evaluate reads the value for operators 8 and 9 as a Collection.
		return new BeanPredicate("Form_Script_Workflow", "FORM_COMPONENT_ID", formComponentId, 8);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>FORM_COMPONENT_ID</B>  less than or equal to formComponentId</I>
	 * @param formComponentId the Long
	* </p>
	*/
	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Script_Workflow", "FORM_COMPONENT_ID", formComponentId, 6);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>FORM_COMPONENT_ID</B>  less than formComponentId</I>
	 * @param formComponentId the Long
	* </p>
	*/
	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new BeanPredicate("Form_Script_Workflow", "FORM_COMPONENT_ID", formComponentId, 7);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>FORM_COMPONENT_ID</B> not equal to formComponentId</I>
	 * @param formComponentId the Long
	* </p>
	*/
	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Script_Workflow", "FORM_COMPONENT_ID", formComponentId, 1);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>FORM_COMPONENT_ID</B> not present in formComponentId List</I>
	 * @param formComponentId the Long List
	* </p>
	*/
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_Script_Workflow", "FORM_COMPONENT_ID", formComponentId, 9);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>FILE_ID</B> equal to fileId</I>
	 * @param fileId the Long
	* </p>
	*/
	public static BeanPredicate fileIdEqual(Long fileId)
	{
		return new BeanPredicate("Form_Script_Workflow", "FILE_ID", fileId, 0);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>FILE_ID</B>  greater than or equal to fileId</I>
	 * @param fileId the Long
	* </p>
	*/
	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId)
	{
		return new BeanPredicate("Form_Script_Workflow", "FILE_ID", fileId, 4);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>FILE_ID</B>  greater than fileId</I>
	 * @param fileId the Long
	* </p>
	*/
	public static BeanPredicate fileIdGreaterThan(Long fileId)
	{
		return new BeanPredicate("Form_Script_Workflow", "FILE_ID", fileId, 5);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>FILE_ID</B>  present in fileId List</I>
	 * @param fileId the Long List
	* </p>
	*/
	public static BeanPredicate fileIdIn(List<Long> fileId)
	{
		return new BeanPredicate("Form_Script_Workflow", "FILE_ID", fileId, 8);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>FILE_ID</B>  less than or equal to fileId</I>
	 * @param fileId the Long
	* </p>
	*/
	public static BeanPredicate fileIdLessThanOrEqual(Long fileId)
	{
		return new BeanPredicate("Form_Script_Workflow", "FILE_ID", fileId, 6);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>FILE_ID</B>  less than fileId</I>
	 * @param fileId the Long
	* </p>
	*/
	public static BeanPredicate fileIdLessThan(Long fileId)
	{
		return new BeanPredicate("Form_Script_Workflow", "FILE_ID", fileId, 7);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>FILE_ID</B> not equal to fileId</I>
	 * @param fileId the Long
	* </p>
	*/
	public static BeanPredicate fileIdNotEqual(Long fileId)
	{
		return new BeanPredicate("Form_Script_Workflow", "FILE_ID", fileId, 1);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>FILE_ID</B> not present in fileId List</I>
	 * @param fileId the Long List
	* </p>
	*/
	public static BeanPredicate fileIdNotIn(List<Long> fileId)
	{
		return new BeanPredicate("Form_Script_Workflow", "FILE_ID", fileId, 9);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>EXP_DATATYPE</B>  contains expDatatype</I>
	 * @param expDatatype the String
	* </p>
	*/
	public static BeanPredicate expDatatypeContains(String expDatatype)
	{
		return new BeanPredicate("Form_Script_Workflow", "EXP_DATATYPE", expDatatype, 12);
	}

	/**
	   * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>EXP_DATATYPE</B>  ends with expDatatype</I>
	 * @param expDatatype the String
	 * </p>
	 */
	public static BeanPredicate expDatatypeEndsWith(String expDatatype)
	{
		return new BeanPredicate("Form_Script_Workflow", "EXP_DATATYPE", expDatatype, 11);
	}

	/**
	   * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>EXP_DATATYPE</B>  not contains expDatatype</I>
	 * @param expDatatype the String
	 * </p>
	 */
	public static BeanPredicate expDatatypeNotContains(String expDatatype)
	{
		return new BeanPredicate("Form_Script_Workflow", "EXP_DATATYPE", expDatatype, 13);
	}

	/**
	   * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>EXP_DATATYPE</B>  starts with expDatatype</I>
	 * @param expDatatype the String
	 * </p>
	 */
	public static BeanPredicate expDatatypeStartsWith(String expDatatype)
	{
		return new BeanPredicate("Form_Script_Workflow", "EXP_DATATYPE", expDatatype, 10);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>EXP_DATATYPE</B> equal to expDatatype</I>
	 * @param expDatatype the String
	* </p>
	*/
	public static BeanPredicate expDatatypeEqual(String expDatatype)
	{
		return new BeanPredicate("Form_Script_Workflow", "EXP_DATATYPE", expDatatype, 0);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>EXP_DATATYPE</B>  present in expDatatype List</I>
	 * @param expDatatype the String List
	* </p>
	*/
	public static BeanPredicate expDatatypeIn(List<String> expDatatype)
	{
		return new BeanPredicate("Form_Script_Workflow", "EXP_DATATYPE", expDatatype, 8);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>EXP_DATATYPE</B> not equal to expDatatype</I>
	 * @param expDatatype the String
	* </p>
	*/
	public static BeanPredicate expDatatypeNotEqual(String expDatatype)
	{
		return new BeanPredicate("Form_Script_Workflow", "EXP_DATATYPE", expDatatype, 1);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>EXP_DATATYPE</B> not present in expDatatype List</I>
	 * @param expDatatype the String List
	* </p>
	*/
	public static BeanPredicate expDatatypeNotIn(List<String> expDatatype)
	{
		return new BeanPredicate("Form_Script_Workflow", "EXP_DATATYPE", expDatatype, 9);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>IS_VISIBLE</B> equal to isVisible</I>
	 * @param isVisible the Boolean
	* </p>
	*/
	public static BeanPredicate isVisibleEqual(Boolean isVisible)
	{
		return new BeanPredicate("Form_Script_Workflow", "IS_VISIBLE", isVisible, 0);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>IS_VISIBLE</B>  present in isVisible List</I>
	 * @param isVisible the Boolean List
	* </p>
	*/
	public static BeanPredicate isVisibleIn(List<Boolean> isVisible)
	{
		return new BeanPredicate("Form_Script_Workflow", "IS_VISIBLE", isVisible, 8);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>IS_VISIBLE</B> not equal to isVisible</I>
	 * @param isVisible the Boolean
	* </p>
	*/
	public static BeanPredicate isVisibleNotEqual(Boolean isVisible)
	{
		return new BeanPredicate("Form_Script_Workflow", "IS_VISIBLE", isVisible, 1);
	}

	/**
	    * <p>
	  * Returns a Predicate that can be used to fetch rows with  <I><B>IS_VISIBLE</B> not present in isVisible List</I>
	 * @param isVisible the Boolean List
	* </p>
	*/
	public static BeanPredicate isVisibleNotIn(List<Boolean> isVisible)
	{
		return new BeanPredicate("Form_Script_Workflow", "IS_VISIBLE", isVisible, 9);
	}

	/**
	 * JOIN OPERATIONS
	 */

	public static Join getFormComponentIdJoin(int joinType)
	{
		// Form_Component is the base table, and this table refers to it through FORM_COMPONENT_ID.
		String baseColumns[] = new String[] { "FORM_COMPONENT_ID" };
		String refColumns[] = new String[] { "FORM_COMPONENT_ID" };
		return new Join("Form_Component", "Form_Script_Workflow", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the roles: this table is the base and Form_Component is the referenced one.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String refColumns[] = new String[] { "FORM_COMPONENT_ID" };
		String baseColumns[] = new String[] { "FORM_COMPONENT_ID" };
		return new Join("Form_Script_Workflow", "Form_Component", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased.
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns[] = new String[] { "FORM_COMPONENT_ID" };
		String refColumns[] = new String[] { "FORM_COMPONENT_ID" };

		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Form_Component") : new Table("Form_Component", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Form_Script_Workflow") : new Table("Form_Script_Workflow", refTableAlias);

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias applies to Form_Script_Workflow and refTableAlias to Form_Component.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refColumns[] = new String[] { "FORM_COMPONENT_ID" };
		String baseColumns[] = new String[] { "FORM_COMPONENT_ID" };

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Form_Component") : new Table("Form_Component", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Form_Script_Workflow") : new Table("Form_Script_Workflow", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Workflow_Files.WORKFLOW_ID is matched against this table's FILE_ID.
	 */
	public static Join getFileIdJoin(int joinType)
	{
		String baseColumns[] = new String[] { "WORKFLOW_ID" };
		String refColumns[] = new String[] { "FILE_ID" };
		return new Join("Workflow_Files", "Form_Script_Workflow", baseColumns, refColumns, joinType);
	}

	public static Join getReversedFileIdJoin(int joinType)
	{
		String refColumns[] = new String[] { "WORKFLOW_ID" };
		String baseColumns[] = new String[] { "FILE_ID" };
		return new Join("Form_Script_Workflow", "Workflow_Files", baseColumns, refColumns, joinType);
	}

	public static Join getFileIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns[] = new String[] { "WORKFLOW_ID" };
		String refColumns[] = new String[] { "FILE_ID" };

		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Workflow_Files") : new Table("Workflow_Files", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Form_Script_Workflow") : new Table("Form_Script_Workflow", refTableAlias);

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias applies to Form_Script_Workflow and refTableAlias to Workflow_Files.
	 */
	public static Join getReversedFileIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refColumns[] = new String[] { "WORKFLOW_ID" };
		String baseColumns[] = new String[] { "FILE_ID" };

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Workflow_Files") : new Table("Workflow_Files", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Form_Script_Workflow") : new Table("Form_Script_Workflow", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
