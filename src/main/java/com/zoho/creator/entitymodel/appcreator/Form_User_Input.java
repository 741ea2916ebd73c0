/*
 * Holds one row of the Form_User_Input table in memory: a FORM_COMPONENT_ID key and three nullable
 * Boolean flags. Values come in from a persistence Row or from a positional EntityRow through
 * update. updateRelations then links the bean to the Form_Component entity with the same id in the
 * parent data set. In-memory filtering runs through evaluate, which uses the same integer operator
 * codes that the static BeanPredicate factories pass. Instances are serialized by writeExternal
 * and readExternal, which write and read the four columns in one fixed order.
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

public class Form_User_Input implements Entity, Externalizable 
{
	static final long serialVersionUID=-1086592355L;
	/**
	 * Cached result of hashCode(); -1 means not yet computed, and every constructor sets it back
	 * to -1.
	 */
	private int hashCode = -1;
	/**
	 * The data set this bean belongs to; updateRelations looks up the related Form_Component
	 * through it, so it must be set before that call whenever the key is non-null.
	 */
	private EntityDataSet parentDataSet;

	public Form_User_Input()
	{
		hashCode = -1;
	}

	public Form_User_Input(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values; the linked Form_Component bean is not carried over, and
	 * the copy joins the given data set rather than the source's.
	 */
	public Form_User_Input(EntityDataSet parentDataSet, Form_User_Input source)
	{
		Form_User_Input form_User_Input = source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.formComponentId = form_User_Input.getFormComponentId();
		this.disableManual = form_User_Input.getDisableManual();
		this.isQrcode = form_User_Input.getIsQrcode();
		this.isBarcode = form_User_Input.getIsBarcode();
	}

	/**
	 * Value key wrapping the bare id, so map lookups in a data set need no full bean; the hash is
	 * computed once because the id is final.
	 */
	public static class FormUserInputEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long formComponentId;

		public FormUserInputEntityKey(long formComponentId)
		{
			this.formComponentId = formComponentId;
			// Long.hashCode folds the high and low 32 bits with XOR, so for a small id such as 5
			// the hash is simply 5.
			this.hashCode = Long.hashCode(formComponentId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)
				return true;
			if(object == null || this.getClass() != object.getClass())
				return false;
			FormUserInputEntityKey passedEntityKey = (FormUserInputEntityKey) object;
			if(this.formComponentId != passedEntityKey.formComponentId)
				return false;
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
			return "["+formComponentId+"]";
		}

	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		// Returns an unlinked copy; call updateRelations on it to restore its Form_Component link
		// inside the new data set.
		return new Form_User_Input(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Form_User_Input";
	}

	@Override
	public EntityDataSet getParentDataSet() 
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet entityDataSet) 
	{
		this.parentDataSet = entityDataSet;
	}

		/**
		 * The key constructor takes a primitive long, so a null formComponentId is unboxed here
		 * and throws NullPointerException.
		 */
		@Override
		public EntityKey getPrimaryKey()
		{
			return new FormUserInputEntityKey(formComponentId);
		}

	@Override
	public Row getRowWithPK()
	{
		// Carries only the key column, enough to identify the row but not its flag values.
		Row row = new Row("Form_User_Input"); 
		row.set("FORM_COMPONENT_ID",formComponentId);
		return row;
	}
  
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
				Column FORM_COMPONENT_IDColumn = new Column("Form_User_Input", "FORM_COMPONENT_ID");
				// Operator code 0 is the same code that formComponentIdEqual passes to
				// BeanPredicate and that evaluate handles with an equality check.
				pkCriteria = new Criteria(FORM_COMPONENT_IDColumn,formComponentId,0);
		return pkCriteria;
	}

	private static String[] pkColumns={"FORM_COMPONENT_ID"};
	/**
	 * Column values; a null means the column was never set or was loaded as null, and each field's
	 * null state survives serialization.
	 */
	private Long formComponentId;
	private Boolean disableManual;
	private Boolean isQrcode;
	private Boolean isBarcode;
	/**
	 * Related Form_Component, filled only by updateRelations or the setter; it is not serialized
	 * and not copied.
	 */
	private Form_Component formComponentIdBean;

		public static String[] getPKColumnDetails()
		{
			return pkColumns;
		}

		/**
		 * True only if every given name is a key column: ("FORM_COMPONENT_ID") gives true,
		 * ("FORM_COMPONENT_ID","IS_QRCODE") gives false, and a call with no names gives true
		 * because the loop never runs.
		 */
		public static boolean isPrimaryKey(java.lang.String... columnName)
		{
			for(int i=0;i<columnName.length;i++)
			{
				if(!ArrayUtils.contains(pkColumns,columnName[i]))
					return false;
			}
			return true;
		}
  
	/**
	 * An unknown column name also returns null, so callers cannot tell it apart from a column
	 * whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			return getFormComponentId();
		}
		else if("DISABLE_MANUAL".equals(columnName))
		{
			return getDisableManual();
		}
		else if("IS_QRCODE".equals(columnName))
		{
			return getIsQrcode();
		}
		else if("IS_BARCODE".equals(columnName))
		{
			return getIsBarcode();
		}
		else
		{
			return null;
		}
	}

	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId()
	{
		return formComponentId;
	}

	public void setDisableManual(Boolean disableManual)
	{
		this.disableManual = disableManual;
	}

	public Boolean getDisableManual()
	{
		return disableManual;
	}

	public void setIsQrcode(Boolean isQrcode)
	{
		this.isQrcode = isQrcode;
	}

	public Boolean getIsQrcode()
	{
		return isQrcode;
	}

	public void setIsBarcode(Boolean isBarcode)
	{
		this.isBarcode = isBarcode;
	}

	public Boolean getIsBarcode()
	{
		return isBarcode;
	}

	public void setFormComponentIdBean(Form_Component formComponent)
	{
		this.formComponentIdBean= formComponent;
	}

	public Form_Component getFormComponentIdBean()
	{
		return formComponentIdBean;
	}

	/**
	 * Wraps the single key predicate in an all-of predicate, so a row matches only when its
	 * FORM_COMPONENT_ID equals the given id.
	 */
	public static Predicate getPKPredicate(Long formComponentId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
	}

	/**
	 * A null row is ignored and a row from another table is rejected; every column is overwritten,
	 * including with null, and a value of the wrong Java type throws ClassCastException at its
	 * cast.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void update(Row row)throws DataAccessException, IllegalArgumentException
	{
		if((row == null))
			return;
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Tablenames do not match");
		setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
		setDisableManual((Boolean) row.get("DISABLE_MANUAL"));
		setIsQrcode((Boolean) row.get("IS_QRCODE"));
		setIsBarcode((Boolean) row.get("IS_BARCODE"));
	}

	/**
	 * Positions 0 to 3 are FORM_COMPONENT_ID, DISABLE_MANUAL, IS_QRCODE and IS_BARCODE, the same
	 * order that get, toString and the serializer use.
	 */
	@Override
	public void update(EntityRow row)throws SQLException
	{
		if(row == null)
			return;
		if(!row.getTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Table names do not match");
		if(row.allColumnValuesPresent())
		{
			setFormComponentId((Long) row.get(0));
			setDisableManual((Boolean) row.get(1));
			setIsQrcode((Boolean) row.get(2));
			setIsBarcode((Boolean) row.get(3));
		}
		else
		{
			// Partial row: only columns the row marks as present are overwritten, and the others
			// keep their current values.
			if(row.isColumnValuePresent(0))
			{
				setFormComponentId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setDisableManual((Boolean) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setIsQrcode((Boolean) row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setIsBarcode((Boolean) row.get(3));
			}
		}
	}

		/**
		 * Resolves FORM_COMPONENT_ID to the Form_Component entity in the parent data set. If
		 * nothing matches, or the key is null, the current formComponentIdBean is left unchanged.
		 */
		@Override
		public void updateRelations()
		{
		Form_Component formUserInputFkEntity = null;
		if(formComponentId != null)
		{
			// A direct key lookup is used when the column is Form_Component's whole key; otherwise
			// a predicate search over the data set finds the match.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
				formUserInputFkEntity = (Form_Component) parentDataSet.getEntity("Form_Component",key);
			}
			else
			{
				BeanPredicate formUserInputFkPredicate = Form_Component.formComponentIdEqual(formComponentId);
				formUserInputFkEntity = (Form_Component) parentDataSet.getEntity(formUserInputFkPredicate);
			}
		}
		if(formUserInputFkEntity != null)
		{
			setFormComponentIdBean(formUserInputFkEntity);
			// Records the link in the data set's relation index under the FORM_COMPONENT_ID
			// column, so the data set can find this bean from its Form_Component.
			parentDataSet.updateRelationIndex(formUserInputFkEntity,this,"FORM_COMPONENT_ID");
		}
		}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Any other code,
	 * or an unknown column, yields false rather than an error.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getFormComponentId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getFormComponentId(),value);
				}
				case 4:
				{
					// The ordering codes cast the value to Long, so passing another type, such as
					// an Integer, throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getFormComponentId(),(Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getFormComponentId(),(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getFormComponentId(),(Collection) value);
				}
				default:
				{
					return false;
				}
			}
		}
		else if("DISABLE_MANUAL".equals(columnName))
		{
			// The Boolean columns accept only equality and membership codes (0, 1, 8, 9); ordering
			// codes 4 to 7 fall to the default and return false.
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getDisableManual(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getDisableManual(),value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getDisableManual(),(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getDisableManual(),(Collection) value);
				}
				default:
				{
					return false;
				}
			}
		}
		else if("IS_QRCODE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getIsQrcode(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getIsQrcode(),value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getIsQrcode(),(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getIsQrcode(),(Collection) value);
				}
				default:
				{
					return false;
				}
			}
		}
		else if("IS_BARCODE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getIsBarcode(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getIsBarcode(),value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getIsBarcode(),(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getIsBarcode(),(Collection) value);
				}
				default:
				{
					return false;
				}
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * Identity is the key alone: two beans with the same FORM_COMPONENT_ID are equal even if their
	 * flags differ, and two beans whose ids are both null are also equal.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
			return false;
		if(this == object)
			return true;

		if(!(object instanceof Form_User_Input))
			return false;

		Form_User_Input passedForm_User_Input= (Form_User_Input) object;
		boolean isPassedFormComponentIdNull = (passedForm_User_Input.getFormComponentId() == null);
		boolean isThisFormComponentIdNull = (this.formComponentId == null);
		// If either id is null, the beans are equal only when both ids are null.
		if(isPassedFormComponentIdNull || isThisFormComponentIdNull)
		{
			if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
				return false;
		}
		else if(!passedForm_User_Input.getFormComponentId().equals(this.formComponentId))
			return false;

		return true;
	}

	/**
	 * Computes -1 plus the key's hash on first use and caches the sum: id 5 gives 4. A null id
	 * leaves -1, and id 0 also sums to -1, so for these the computation repeats on every call.
	 */
	@Override
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(formComponentId != null)
				this.hashCode += formComponentId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Output looks like
	 * Form_User_Input={FORM_COMPONENT_ID=5,DISABLE_MANUAL=true,IS_QRCODE=null,IS_BARCODE=false}.
	 */
	@Override
	public String toString()
	{
		final String equal="=";
		final String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append(comma);
		sb.append("DISABLE_MANUAL");
		sb.append(equal);
		sb.append(getDisableManual());
		sb.append(comma);
		sb.append("IS_QRCODE");
		sb.append(equal);
		sb.append(getIsQrcode());
		sb.append(comma);
		sb.append("IS_BARCODE");
		sb.append(equal);
		sb.append(getIsBarcode());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * For each column, writes one marker byte: 'p' when the value is null, or 's' followed by the
	 * value. An id of 5 with all three flags null takes 1+8+1+1+1 = 12 bytes.
	 */
	@Override
	public void writeExternal(ObjectOutput out)throws IOException
	{
		if(formComponentId == null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeLong(formComponentId);
		}
		if(disableManual == null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeBoolean(disableManual);
		}
		if(isQrcode == null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeBoolean(isQrcode);
		}
		if(isBarcode == null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeBoolean(isBarcode);
		}
	}

	/**
	 * Must read the fields in exactly the order writeExternal wrote them. The data set reference,
	 * the linked bean and the hash cache are not in the stream and stay at the values the no-arg
	 * constructor gives them.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		byte formComponentId_NULL_CHECK = in.readByte();
		// Any marker other than 'p' is taken to mean a value follows; on a 'p' the field is left
		// untouched, which is null on a freshly constructed instance.
		if(formComponentId_NULL_CHECK != 'p')
		{
			this.formComponentId = in.readLong();
		}
		byte disableManual_NULL_CHECK = in.readByte();
		if(disableManual_NULL_CHECK != 'p')
		{
			this.disableManual = in.readBoolean();
		}
		byte isQrcode_NULL_CHECK = in.readByte();
		if(isQrcode_NULL_CHECK != 'p')
		{
			this.isQrcode = in.readBoolean();
		}
		byte isBarcode_NULL_CHECK = in.readByte();
		if(isBarcode_NULL_CHECK != 'p')
		{
			this.isBarcode = in.readBoolean();
		}
	}

	/**
	 * Static predicate factories: each one builds a BeanPredicate on one column with the operator
	 * code that evaluate handles for that comparison.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_User_Input","FORM_COMPONENT_ID",formComponentId,0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_User_Input","FORM_COMPONENT_ID",formComponentId,4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new BeanPredicate("Form_User_Input","FORM_COMPONENT_ID",formComponentId,5);
	}

	/**
	 * The in and not in variants take a list, and evaluate casts the value to Collection for codes
	 * 8 and 9.
	 */
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_User_Input","FORM_COMPONENT_ID",formComponentId,8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_User_Input","FORM_COMPONENT_ID",formComponentId,6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new BeanPredicate("Form_User_Input","FORM_COMPONENT_ID",formComponentId,7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_User_Input","FORM_COMPONENT_ID",formComponentId,1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_User_Input","FORM_COMPONENT_ID",formComponentId,9);
	}

	/**
	 * The Boolean columns have only equal, in, not equal and not in factories, matching the codes
	 * that evaluate supports for them.
	 */
	public static BeanPredicate disableManualEqual(Boolean disableManual)
	{
		return new BeanPredicate("Form_User_Input","DISABLE_MANUAL",disableManual,0);
	}

	public static BeanPredicate disableManualIn(List<Boolean> disableManual)
	{
		return new BeanPredicate("Form_User_Input","DISABLE_MANUAL",disableManual,8);
	}

	public static BeanPredicate disableManualNotEqual(Boolean disableManual)
	{
		return new BeanPredicate("Form_User_Input","DISABLE_MANUAL",disableManual,1);
	}

	public static BeanPredicate disableManualNotIn(List<Boolean> disableManual)
	{
		return new BeanPredicate("Form_User_Input","DISABLE_MANUAL",disableManual,9);
	}

	public static BeanPredicate isQrcodeEqual(Boolean isQrcode)
	{
		return new BeanPredicate("Form_User_Input","IS_QRCODE",isQrcode,0);
	}

	public static BeanPredicate isQrcodeIn(List<Boolean> isQrcode)
	{
		return new BeanPredicate("Form_User_Input","IS_QRCODE",isQrcode,8);
	}

	public static BeanPredicate isQrcodeNotEqual(Boolean isQrcode)
	{
		return new BeanPredicate("Form_User_Input","IS_QRCODE",isQrcode,1);
	}

	public static BeanPredicate isQrcodeNotIn(List<Boolean> isQrcode)
	{
		return new BeanPredicate("Form_User_Input","IS_QRCODE",isQrcode,9);
	}

	public static BeanPredicate isBarcodeEqual(Boolean isBarcode)
	{
		return new BeanPredicate("Form_User_Input","IS_BARCODE",isBarcode,0);
	}

	public static BeanPredicate isBarcodeIn(List<Boolean> isBarcode)
	{
		return new BeanPredicate("Form_User_Input","IS_BARCODE",isBarcode,8);
	}

	public static BeanPredicate isBarcodeNotEqual(Boolean isBarcode)
	{
		return new BeanPredicate("Form_User_Input","IS_BARCODE",isBarcode,1);
	}

	public static BeanPredicate isBarcodeNotIn(List<Boolean> isBarcode)
	{
		return new BeanPredicate("Form_User_Input","IS_BARCODE",isBarcode,9);
	}

	/**
	 * Form_Component is the base table and Form_User_Input is the reference table, joined where
	 * their FORM_COMPONENT_ID columns are equal.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String baseTableColumns [] = {"FORM_COMPONENT_ID"};
		String referenceTableColumns [] = {"FORM_COMPONENT_ID"};
		return new Join("Form_Component","Form_User_Input",baseTableColumns,referenceTableColumns,joinType);
	}

	/**
	 * Same column pairing with the tables swapped, so Form_User_Input is the base table.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String baseTableColumns [] = {"FORM_COMPONENT_ID"};
		String referenceTableColumns [] = {"FORM_COMPONENT_ID"};
		return new Join("Form_User_Input","Form_Component",baseTableColumns,referenceTableColumns,joinType);
	}

	public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
	{
		String baseTableColumns [] = {"FORM_COMPONENT_ID"};
		String referenceTableColumns [] = {"FORM_COMPONENT_ID"};
		// A null or empty alias yields the table under its own name.
		Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Form_Component",baseTableAlias) : new Table("Form_Component");
		Table referenceTable = ( referenceTableAlias != null && !referenceTableAlias.isEmpty() ) ? new Table("Form_User_Input",referenceTableAlias) : new Table("Form_User_Input");
		return new Join(baseTable,referenceTable,baseTableColumns,referenceTableColumns,joinType);
	}

	/**
	 * In the reversed form, baseTableAlias goes to Form_User_Input, which becomes the base table,
	 * and referenceTableAlias goes to Form_Component.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
	{
		String baseTableColumns [] = {"FORM_COMPONENT_ID"};
		String referenceTableColumns [] = {"FORM_COMPONENT_ID"};
		Table baseTable = ( referenceTableAlias != null && !referenceTableAlias.isEmpty() ) ? new Table("Form_Component",referenceTableAlias) : new Table("Form_Component");
		Table referenceTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Form_User_Input",baseTableAlias) : new Table("Form_User_Input");
		return new Join(referenceTable,baseTable,baseTableColumns,referenceTableColumns,joinType);
	}
}
