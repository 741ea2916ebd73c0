/*
 * Represents one row of the Form_SubForm_Field table, keyed by FORM_COMPONENT_ID, with six more
 * nullable column values. Instances are filled from a persistence Row or a positional EntityRow.
 * updateRelations then links each one to the matching Form_Multi_Select entity in the owning
 * EntityDataSet. Rows can be filtered in memory by evaluate, using BeanPredicates from the static
 * factories, and can be joined to Form_Multi_Select through the static Join builders. equals,
 * hashCode and the entity key depend only on formComponentId. Externalizable writes the seven
 * column values in a compact marker format.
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

/**
 * Entity class for Form_SubForm_Field
 */
public class Form_SubForm_Field implements Entity,Externalizable
{

	/**
	 * Java serialization checks this value when an instance is read back, so changing it makes
	 * streams written before the change unreadable into this class.
	 */
	static final long serialVersionUID = 661627448L;
	/**
	 * Cached hash, where -1 means not computed yet. Every constructor sets it to -1 and it is
	 * never written out, so copies and deserialized objects compute it again.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set, used by updateRelations for the foreign-key lookup and the relation index.
	 * It stays null after the no-arg constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable requires a public no-arg constructor, because deserialization creates the
	 * object through it before readExternal runs.
	 */
	public Form_SubForm_Field(){hashCode=-1;}	

	public Form_SubForm_Field(EntityDataSet parentDataSet ){
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}

	/**
	 * Copies the seven column values from source but not its formComponentIdBean or its data set,
	 * so the copy has no linked bean until updateRelations runs on it.
	 */
	public Form_SubForm_Field(EntityDataSet parentDataSet,Form_SubForm_Field source ){
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		
		this.formComponentId = source.getFormComponentId();	
		this.defRows = source.getDefRows();	
		this.maxRows = source.getMaxRows();	
		this.autoWidth = source.getAutoWidth();	
		this.subformType = source.getSubformType();	
		this.viewType = source.getViewType();	
		this.sortType = source.getSortType();
	}
	/**
	 * Identity key holding only formComponentId. Its hash is computed once in the constructor with
	 * Long.hashCode, so id 5 hashes to 5. equals needs the exact same class, so an instance of a
	 * subclass never equals one of this class.
	 */
	public static class FormSubFormFieldEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long formComponentId;
			
		public FormSubFormFieldEntityKey(long formComponentId )
		{
			this.formComponentId=formComponentId;
			this.hashCode=Long.hashCode(formComponentId);
		}
		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}
			if((object==null) || (getClass()!=object.getClass()))
			{
				return false;
			}
			
			final FormSubFormFieldEntityKey passedEntityKey=(FormSubFormFieldEntityKey)object;
			
			if(formComponentId!=passedEntityKey.formComponentId)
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
			return "["+formComponentId+"]";
		}
	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_SubForm_Field(parentDataSet,this);
	}
	public String getTableNameInDataBase()
	{
		return "Form_SubForm_Field";
	}
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parent)
	{
		this.parentDataSet=parent;
	}
	public EntityKey getPrimaryKey()
	{
		// Unboxes formComponentId into the key's primitive long, so this throws
		// NullPointerException while the id is null.
		return new FormSubFormFieldEntityKey(formComponentId);
	}
	public Row getRowWithPK()
	{
		// Carries only the key column, which is enough to identify the row but not its other
		// values.
		Row row=new Row("Form_SubForm_Field");
		row.set("FORM_COMPONENT_ID",formComponentId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria=null;
		Column FORM_COMPONENT_IDColumn=new Column("Form_SubForm_Field","FORM_COMPONENT_ID");
		// Uses operator code 0, the same code evaluate treats as equality, so the criteria selects
		// the row whose FORM_COMPONENT_ID equals this id.
		pkCriteria =new Criteria (FORM_COMPONENT_IDColumn,formComponentId,0);
		return pkCriteria;
	}
	
	/**
	 * The table has a single key column. getPKColumnDetails and isPrimaryKey share this array.
	 */
	private static String[] pkColumns = {"FORM_COMPONENT_ID"};

	
	
	/**
	 * Primary key, and also the column matched against Form_Multi_Select's FORM_COMPONENT_ID in
	 * updateRelations and the join builders. It is the only field that equals, hashCode and
	 * getPrimaryKey read.
	 */
	private Long formComponentId; 
	/**
	 * Wrapper types let each column hold null, and toString and writeExternal handle null
	 * explicitly.
	 */
	private Integer defRows; 
	private Integer maxRows; 
	private Boolean autoWidth; 
	private Integer subformType; 
	private Integer viewType; 
	private Integer sortType; 
	/**
	 * Linked Form_Multi_Select row, set only by updateRelations or its setter. The copy
	 * constructor does not copy it, equals does not compare it and writeExternal does not write
	 * it.
	 */
	private Form_Multi_Select formComponentIdBean;  


	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself, so a caller that edits it changes what
		// isPrimaryKey accepts.
		return pkColumns;
	}
	public static boolean isPrimaryKey(String... columns)
	{
		// Returns true only if every name passed is a key column, matched exactly and
		// case-sensitively. For example, ("FORM_COMPONENT_ID") gives true, while
		// ("FORM_COMPONENT_ID","DEF_ROWS") fails at the second name. A call with no arguments
		// gives true.
		for(int i=0;i<columns.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columns[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Looks up a value by its exact database column name. An unknown name returns null, the same
	 * as a null column value, so callers cannot tell the two apart.
	 */
	public Object get(String columnName)
	{
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			return getFormComponentId();
		}
		if("DEF_ROWS".equals(columnName))
		{
			return getDefRows();
		}
		if("MAX_ROWS".equals(columnName))
		{
			return getMaxRows();
		}
		if("AUTO_WIDTH".equals(columnName))
		{
			return getAutoWidth();
		}
		if("SUBFORM_TYPE".equals(columnName))
		{
			return getSubformType();
		}
		if("VIEW_TYPE".equals(columnName))
		{
			return getViewType();
		}
		if("SORT_TYPE".equals(columnName))
		{
			return getSortType();
		}
		return null;
	}	



	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId=formComponentId;
	}
	public Long getFormComponentId()
	{
		return formComponentId;
	}
	public void setDefRows(Integer defRows)
	{
		this.defRows=defRows;
	}
	public Integer getDefRows()
	{
		return defRows;
	}
	public void setMaxRows(Integer maxRows)
	{
		this.maxRows=maxRows;
	}
	public Integer getMaxRows()
	{
		return maxRows;
	}
	public void setAutoWidth(Boolean autoWidth)
	{
		this.autoWidth=autoWidth;
	}
	public Boolean getAutoWidth()
	{
		return autoWidth;
	}
	public void setSubformType(Integer subformType)
	{
		this.subformType=subformType;
	}
	public Integer getSubformType()
	{
		return subformType;
	}
	public void setViewType(Integer viewType)
	{
		this.viewType=viewType;
	}
	public Integer getViewType()
	{
		return viewType;
	}
	public void setSortType(Integer sortType)
	{
		this.sortType=sortType;
	}
	public Integer getSortType()
	{
		return sortType;
	}
	public void setFormComponentIdBean(Form_Multi_Select formComponentIdBean)
	{
		this.formComponentIdBean=formComponentIdBean;
	}
	public Form_Multi_Select getFormComponentIdBean()
	{
		return formComponentIdBean;
	}
	public static Predicate getPKPredicate(Long formComponentId)
	{
		// Wraps the single equality predicate in an all-of predicate, so it matches exactly the
		// beans that formComponentIdEqual alone would match.
		return PredicateUtils.allPredicate(new Predicate[] {formComponentIdEqual(formComponentId)});
	}

	/**
	 * A null row is ignored. Otherwise all seven columns are overwritten, and a value the row
	 * holds as null sets the field to null. The casts expect Long, Integer and Boolean values, and
	 * any other type throws ClassCastException. The cached hash is not reset.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			// Rejects a row from another table before any value is cast.
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		setDefRows((Integer)row.get("DEF_ROWS"));
		setMaxRows((Integer)row.get("MAX_ROWS"));
		setAutoWidth((Boolean)row.get("AUTO_WIDTH"));
		setSubformType((Integer)row.get("SUBFORM_TYPE"));
		setViewType((Integer)row.get("VIEW_TYPE"));
		setSortType((Integer)row.get("SORT_TYPE"));
		
	}
	/**
	 * Positional variant: indexes 0 to 6 follow the order FORM_COMPONENT_ID, DEF_ROWS, MAX_ROWS,
	 * AUTO_WIDTH, SUBFORM_TYPE, VIEW_TYPE, SORT_TYPE. toString and writeExternal use the same
	 * order.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				setFormComponentId((Long)row.get(0));
				setDefRows((Integer)row.get(1));
				setMaxRows((Integer)row.get(2));
				setAutoWidth((Boolean)row.get(3));
				setSubformType((Integer)row.get(4));
				setViewType((Integer)row.get(5));
				setSortType((Integer)row.get(6));
			}
			else
			{
				
				// A partial row overwrites only the columns it carries. For example, a row holding
				// just indexes 0 and 2 changes formComponentId and maxRows and leaves the other
				// five fields as they were.
				if(row.isColumnValuePresent(0))
				{
					setFormComponentId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setDefRows((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setMaxRows((Integer)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setAutoWidth((Boolean)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					setSubformType((Integer)row.get(4));
				}
				if(row.isColumnValuePresent(5))
				{
					setViewType((Integer)row.get(5));
				}
				if(row.isColumnValuePresent(6))
				{
					setSortType((Integer)row.get(6));
				}
			}
		}
	}
	
	/**
	 * Resolves the foreign key to a Form_Multi_Select entity. parentDataSet must be set whenever
	 * formComponentId is non-null, or the lookup throws NullPointerException. If the id is null or
	 * nothing matches, the existing bean is left unchanged and no relation index is updated.
	 */
	public void updateRelations()
	{
		Form_Multi_Select formSubFormFieldFkEntity = null;
		if(this.formComponentId!=null)
		{
			
			// If Form_Multi_Select reports FORM_COMPONENT_ID as a key column, the entity is
			// fetched directly by key. Otherwise it is searched for with an equality predicate on
			// that column.
			if(Form_Multi_Select.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Multi_Select.FormMultiSelectEntityKey key=new Form_Multi_Select.FormMultiSelectEntityKey(this.formComponentId);
				formSubFormFieldFkEntity=(Form_Multi_Select)parentDataSet.getEntity("Form_Multi_Select", key);
			}
			else
			{
				BeanPredicate formSubFormFieldFkPredicate= Form_Multi_Select.formComponentIdEqual(this.formComponentId) ;
				formSubFormFieldFkEntity=(Form_Multi_Select)parentDataSet.getEntity(formSubFormFieldFkPredicate);		
			}
			
		}
		
		if(formSubFormFieldFkEntity!=null)
		{
			this.setFormComponentIdBean(formSubFormFieldFkEntity);
			// Runs only after the bean is set, and records this entity under the referenced one
			// for the FORM_COMPONENT_ID relation.
			parentDataSet.updateRelationIndex(formSubFormFieldFkEntity,this,"FORM_COMPONENT_ID");
		}
	}

	/**
	 * In-memory filter for BeanPredicates. The operator codes are 0 equal, 1 not equal, 4 greater
	 * or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. Codes 2 and 3, any other
	 * code, and any unknown column return false. The ordering operators cast value to the column's
	 * type and in/not in cast it to Collection, so a value of the wrong type throws
	 * ClassCastException. For example, evaluate("MAX_ROWS", 10, 6) is true when maxRows is 8.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getFormComponentId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getFormComponentId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(getFormComponentId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)value);
			}
		}
		else if("DEF_ROWS".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getDefRows(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getDefRows(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDefRows(),(Integer)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getDefRows(),(Integer)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDefRows(),(Integer)value);
				case 7:
				return BeanPredicateUtil.lessThan(getDefRows(),(Integer)value);
				case 8:
				return BeanPredicateUtil.in(getDefRows(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getDefRows(),(Collection)value);
			}
		}
		else if("MAX_ROWS".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getMaxRows(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getMaxRows(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getMaxRows(),(Integer)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getMaxRows(),(Integer)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getMaxRows(),(Integer)value);
				case 7:
				return BeanPredicateUtil.lessThan(getMaxRows(),(Integer)value);
				case 8:
				return BeanPredicateUtil.in(getMaxRows(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getMaxRows(),(Collection)value);
			}
		}
		else if("AUTO_WIDTH".equals(columnName))
		{
			// AUTO_WIDTH has no ordering cases, so operators 4 to 7 fall through to false.
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getAutoWidth(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getAutoWidth(),value);
				case 8:
				return BeanPredicateUtil.in(getAutoWidth(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getAutoWidth(),(Collection)value);
			}
		}
		else if("SUBFORM_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getSubformType(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getSubformType(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSubformType(),(Integer)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getSubformType(),(Integer)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSubformType(),(Integer)value);
				case 7:
				return BeanPredicateUtil.lessThan(getSubformType(),(Integer)value);
				case 8:
				return BeanPredicateUtil.in(getSubformType(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getSubformType(),(Collection)value);
			}
		}
		else if("VIEW_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getViewType(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getViewType(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getViewType(),(Integer)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getViewType(),(Integer)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getViewType(),(Integer)value);
				case 7:
				return BeanPredicateUtil.lessThan(getViewType(),(Integer)value);
				case 8:
				return BeanPredicateUtil.in(getViewType(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getViewType(),(Collection)value);
			}
		}
		else if("SORT_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getSortType(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getSortType(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSortType(),(Integer)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getSortType(),(Integer)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSortType(),(Integer)value);
				case 7:
				return BeanPredicateUtil.lessThan(getSortType(),(Integer)value);
				case 8:
				return BeanPredicateUtil.in(getSortType(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getSortType(),(Collection)value);
			}
		}
		return false;
	}

	/**
	 * Equality depends only on formComponentId, so two instances with the same id but different
	 * other columns are equal, and two instances with null ids are equal. The instanceof check
	 * lets subclass instances compare equal, unlike the key class's getClass check.
	 */
	public boolean equals(Object passedObject)
	{
		if(passedObject==null)
		{
			return false;
		}
		if(this==passedObject)
		{
			return true;
		}
		if(!(passedObject instanceof Form_SubForm_Field))
		{
			return false;
		}
		final Form_SubForm_Field passedForm_SubForm_Field=(Form_SubForm_Field) passedObject;
		boolean isPassedFormComponentIdNull=passedForm_SubForm_Field.getFormComponentId()==null;	
		boolean isThisFormComponentIdNull=formComponentId==null;
		if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull)
		{
			if(!(passedForm_SubForm_Field.getFormComponentId().equals(formComponentId)))
			{
				return false;
			}
		}
		else if(isPassedFormComponentIdNull!=isThisFormComponentIdNull)
		{
			return false;
		}
		return true;
	}

	public int hashCode()
	{
		// Computed lazily as -1 plus the id's hash: id 5 gives -1 + 5 = 4, while its
		// FormSubFormFieldEntityKey hashes to 5. The value stays -1 while the id is null, and also
		// for an id whose hash is 0, such as 0. Once computed, a later setFormComponentId does not
		// change it.
		if((this.hashCode==-1) && (formComponentId!=null)){
			this.hashCode+=formComponentId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Produces, for example,
	 * Form_SubForm_Field={FORM_COMPONENT_ID=5,DEF_ROWS=3,MAX_ROWS=null,...,SORT_TYPE=null}. Null
	 * values print as null, and the linked bean is left out.
	 */
	public String toString()
	{
		final String equal="=";
		final String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("FORM_COMPONENT_ID").append(equal).append(getFormComponentId());
		sb.append(comma).append("DEF_ROWS").append(equal).append(getDefRows());
		sb.append(comma).append("MAX_ROWS").append(equal).append(getMaxRows());
		sb.append(comma).append("AUTO_WIDTH").append(equal).append(getAutoWidth());
		sb.append(comma).append("SUBFORM_TYPE").append(equal).append(getSubformType());
		sb.append(comma).append("VIEW_TYPE").append(equal).append(getViewType());
		sb.append(comma).append("SORT_TYPE").append(equal).append(getSortType());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields go out in the fixed column order, and readExternal must read them in the same
		// order. parentDataSet, the bean and the cached hash are not written. A long takes 8
		// bytes, an int 4 and a boolean 1, so id 5 with the rest null gives 1 + 8 + 6 = 15 bytes,
		// and all seven set gives 7 + 8 + 5×4 + 1 = 36 bytes.
		if(formComponentId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formComponentId);
		}
		if(defRows==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(defRows);
		}
		if(maxRows==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(maxRows);
		}
		if(autoWidth==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(autoWidth);
		}
		if(subformType==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(subformType);
		}
		if(viewType==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(viewType);
		}
		if(sortType==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(sortType);
		}
	}

	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is read as present. A 'p' leaves the field as it is rather
		// than setting it to null. On a fresh object from the no-arg constructor, the field is
		// already null.
		if(in.readByte()!=(byte)'p') formComponentId=in.readLong();
		if(in.readByte()!=(byte)'p') defRows=in.readInt();
		if(in.readByte()!=(byte)'p') maxRows=in.readInt();
		if(in.readByte()!=(byte)'p') autoWidth=in.readBoolean();
		if(in.readByte()!=(byte)'p') subformType=in.readInt();
		if(in.readByte()!=(byte)'p') viewType=in.readInt();
		if(in.readByte()!=(byte)'p') sortType=in.readInt();
	}
	/**
	 * Each factory builds a BeanPredicate for this table with the operator codes evaluate handles:
	 * 0, 1, 4, 5, 6, 7, 8 and 9. The in and not-in variants take a List.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		 return new BeanPredicate("Form_SubForm_Field","FORM_COMPONENT_ID",formComponentId,0)  ;
	}
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		 return new BeanPredicate("Form_SubForm_Field","FORM_COMPONENT_ID",formComponentId,4)  ;
	}
	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		 return new BeanPredicate("Form_SubForm_Field","FORM_COMPONENT_ID",formComponentId,5)  ;
	}
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		 return new BeanPredicate("Form_SubForm_Field","FORM_COMPONENT_ID",formComponentId,8)  ;
	}
	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		 return new BeanPredicate("Form_SubForm_Field","FORM_COMPONENT_ID",formComponentId,6)  ;
	}
	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		 return new BeanPredicate("Form_SubForm_Field","FORM_COMPONENT_ID",formComponentId,7)  ;
	}
	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		 return new BeanPredicate("Form_SubForm_Field","FORM_COMPONENT_ID",formComponentId,1)  ;
	}
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		 return new BeanPredicate("Form_SubForm_Field","FORM_COMPONENT_ID",formComponentId,9)  ;
	}
	public static BeanPredicate defRowsEqual(Integer defRows)
	{
		 return new BeanPredicate("Form_SubForm_Field","DEF_ROWS",defRows,0)  ;
	}
	public static BeanPredicate defRowsGreaterThanOrEqual(Integer defRows)
	{
		 return new BeanPredicate("Form_SubForm_Field","DEF_ROWS",defRows,4)  ;
	}
	public static BeanPredicate defRowsGreaterThan(Integer defRows)
	{
		 return new BeanPredicate("Form_SubForm_Field","DEF_ROWS",defRows,5)  ;
	}
	public static BeanPredicate defRowsIn(List<Integer> defRows)
	{
		 return new BeanPredicate("Form_SubForm_Field","DEF_ROWS",defRows,8)  ;
	}
	public static BeanPredicate defRowsLessThanOrEqual(Integer defRows)
	{
		 return new BeanPredicate("Form_SubForm_Field","DEF_ROWS",defRows,6)  ;
	}
	public static BeanPredicate defRowsLessThan(Integer defRows)
	{
		 return new BeanPredicate("Form_SubForm_Field","DEF_ROWS",defRows,7)  ;
	}
	public static BeanPredicate defRowsNotEqual(Integer defRows)
	{
		 return new BeanPredicate("Form_SubForm_Field","DEF_ROWS",defRows,1)  ;
	}
	public static BeanPredicate defRowsNotIn(List<Integer> defRows)
	{
		 return new BeanPredicate("Form_SubForm_Field","DEF_ROWS",defRows,9)  ;
	}
	public static BeanPredicate maxRowsEqual(Integer maxRows)
	{
		 return new BeanPredicate("Form_SubForm_Field","MAX_ROWS",maxRows,0)  ;
	}
	public static BeanPredicate maxRowsGreaterThanOrEqual(Integer maxRows)
	{
		 return new BeanPredicate("Form_SubForm_Field","MAX_ROWS",maxRows,4)  ;
	}
	public static BeanPredicate maxRowsGreaterThan(Integer maxRows)
	{
		 return new BeanPredicate("Form_SubForm_Field","MAX_ROWS",maxRows,5)  ;
	}
	public static BeanPredicate maxRowsIn(List<Integer> maxRows)
	{
		 return new BeanPredicate("Form_SubForm_Field","MAX_ROWS",maxRows,8)  ;
	}
	public static BeanPredicate maxRowsLessThanOrEqual(Integer maxRows)
	{
		 return new BeanPredicate("Form_SubForm_Field","MAX_ROWS",maxRows,6)  ;
	}
	public static BeanPredicate maxRowsLessThan(Integer maxRows)
	{
		 return new BeanPredicate("Form_SubForm_Field","MAX_ROWS",maxRows,7)  ;
	}
	public static BeanPredicate maxRowsNotEqual(Integer maxRows)
	{
		 return new BeanPredicate("Form_SubForm_Field","MAX_ROWS",maxRows,1)  ;
	}
	public static BeanPredicate maxRowsNotIn(List<Integer> maxRows)
	{
		 return new BeanPredicate("Form_SubForm_Field","MAX_ROWS",maxRows,9)  ;
	}
	/**
	 * AUTO_WIDTH has only the equal, in, not-equal and not-in factories, matching the four cases
	 * evaluate accepts for it.
	 */
	public static BeanPredicate autoWidthEqual(Boolean autoWidth)
	{
		 return new BeanPredicate("Form_SubForm_Field","AUTO_WIDTH",autoWidth,0)  ;
	}
	public static BeanPredicate autoWidthIn(List<Boolean> autoWidth)
	{
		 return new BeanPredicate("Form_SubForm_Field","AUTO_WIDTH",autoWidth,8)  ;
	}
	public static BeanPredicate autoWidthNotEqual(Boolean autoWidth)
	{
		 return new BeanPredicate("Form_SubForm_Field","AUTO_WIDTH",autoWidth,1)  ;
	}
	public static BeanPredicate autoWidthNotIn(List<Boolean> autoWidth)
	{
		 return new BeanPredicate("Form_SubForm_Field","AUTO_WIDTH",autoWidth,9)  ;
	}
	public static BeanPredicate subformTypeEqual(Integer subformType)
	{
		 return new BeanPredicate("Form_SubForm_Field","SUBFORM_TYPE",subformType,0)  ;
	}
	public static BeanPredicate subformTypeGreaterThanOrEqual(Integer subformType)
	{
		 return new BeanPredicate("Form_SubForm_Field","SUBFORM_TYPE",subformType,4)  ;
	}
	public static BeanPredicate subformTypeGreaterThan(Integer subformType)
	{
		 return new BeanPredicate("Form_SubForm_Field","SUBFORM_TYPE",subformType,5)  ;
	}
	public static BeanPredicate subformTypeIn(List<Integer> subformType)
	{
		 return new BeanPredicate("Form_SubForm_Field","SUBFORM_TYPE",subformType,8)  ;
	}
	public static BeanPredicate subformTypeLessThanOrEqual(Integer subformType)
	{
		 return new BeanPredicate("Form_SubForm_Field","SUBFORM_TYPE",subformType,6)  ;
	}
	public static BeanPredicate subformTypeLessThan(Integer subformType)
	{
		 return new BeanPredicate("Form_SubForm_Field","SUBFORM_TYPE",subformType,7)  ;
	}
	public static BeanPredicate subformTypeNotEqual(Integer subformType)
	{
		 return new BeanPredicate("Form_SubForm_Field","SUBFORM_TYPE",subformType,1)  ;
	}
	public static BeanPredicate subformTypeNotIn(List<Integer> subformType)
	{
		 return new BeanPredicate("Form_SubForm_Field","SUBFORM_TYPE",subformType,9)  ;
	}
	public static BeanPredicate viewTypeEqual(Integer viewType)
	{
		 return new BeanPredicate("Form_SubForm_Field","VIEW_TYPE",viewType,0)  ;
	}
	public static BeanPredicate viewTypeGreaterThanOrEqual(Integer viewType)
	{
		 return new BeanPredicate("Form_SubForm_Field","VIEW_TYPE",viewType,4)  ;
	}
	public static BeanPredicate viewTypeGreaterThan(Integer viewType)
	{
		 return new BeanPredicate("Form_SubForm_Field","VIEW_TYPE",viewType,5)  ;
	}
	public static BeanPredicate viewTypeIn(List<Integer> viewType)
	{
		 return new BeanPredicate("Form_SubForm_Field","VIEW_TYPE",viewType,8)  ;
	}
	public static BeanPredicate viewTypeLessThanOrEqual(Integer viewType)
	{
		 return new BeanPredicate("Form_SubForm_Field","VIEW_TYPE",viewType,6)  ;
	}
	public static BeanPredicate viewTypeLessThan(Integer viewType)
	{
		 return new BeanPredicate("Form_SubForm_Field","VIEW_TYPE",viewType,7)  ;
	}
	public static BeanPredicate viewTypeNotEqual(Integer viewType)
	{
		 return new BeanPredicate("Form_SubForm_Field","VIEW_TYPE",viewType,1)  ;
	}
	public static BeanPredicate viewTypeNotIn(List<Integer> viewType)
	{
		 return new BeanPredicate("Form_SubForm_Field","VIEW_TYPE",viewType,9)  ;
	}
	public static BeanPredicate sortTypeEqual(Integer sortType)
	{
		 return new BeanPredicate("Form_SubForm_Field","SORT_TYPE",sortType,0)  ;
	}
	public static BeanPredicate sortTypeGreaterThanOrEqual(Integer sortType)
	{
		 return new BeanPredicate("Form_SubForm_Field","SORT_TYPE",sortType,4)  ;
	}
	public static BeanPredicate sortTypeGreaterThan(Integer sortType)
	{
		 return new BeanPredicate("Form_SubForm_Field","SORT_TYPE",sortType,5)  ;
	}
	public static BeanPredicate sortTypeIn(List<Integer> sortType)
	{
		 return new BeanPredicate("Form_SubForm_Field","SORT_TYPE",sortType,8)  ;
	}
	public static BeanPredicate sortTypeLessThanOrEqual(Integer sortType)
	{
		 return new BeanPredicate("Form_SubForm_Field","SORT_TYPE",sortType,6)  ;
	}
	public static BeanPredicate sortTypeLessThan(Integer sortType)
	{
		 return new BeanPredicate("Form_SubForm_Field","SORT_TYPE",sortType,7)  ;
	}
	public static BeanPredicate sortTypeNotEqual(Integer sortType)
	{
		 return new BeanPredicate("Form_SubForm_Field","SORT_TYPE",sortType,1)  ;
	}
	public static BeanPredicate sortTypeNotIn(List<Integer> sortType)
	{
		 return new BeanPredicate("Form_SubForm_Field","SORT_TYPE",sortType,9)  ;
	}
	public static Join getFormComponentIdJoin(int joinType)
	{
		// Builds a join with Form_Multi_Select as the base table and Form_SubForm_Field as the
		// referencing table, on FORM_COMPONENT_ID on both sides. joinType is passed through
		// unchanged.
		String[] baseColumns=new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns=new String[]{"FORM_COMPONENT_ID"};
		return new Join("Form_Multi_Select","Form_SubForm_Field",baseColumns,refColumns,joinType);
	}
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		// The column arrays are the same as in the unreversed join, so only the table roles swap.
		String[] refColumns=new String[]{"FORM_COMPONENT_ID"};
		String[] baseColumns=new String[]{"FORM_COMPONENT_ID"};
		return new Join("Form_SubForm_Field","Form_Multi_Select",baseColumns,refColumns,joinType);
	}
	public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns=new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns=new String[]{"FORM_COMPONENT_ID"};
		Table baseTable;
		// A null or empty alias falls back to the table's own name. Here baseTableAlias applies to
		// Form_Multi_Select and refTableAlias to Form_SubForm_Field.
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("Form_Multi_Select",baseTableAlias);
		}
		else
		{
			baseTable=new Table("Form_Multi_Select");
		}
		Table refTable;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable=new Table("Form_SubForm_Field",refTableAlias);
		}
		else
		{
			refTable=new Table("Form_SubForm_Field");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns=new String[]{"FORM_COMPONENT_ID"};
		String[] baseColumns=new String[]{"FORM_COMPONENT_ID"};
		Table refTable;
		// Here the aliases map the other way round from the unreversed overload: refTableAlias
		// applies to Form_Multi_Select and baseTableAlias to Form_SubForm_Field. A caller keeping
		// one alias per table must swap the arguments when switching overloads.
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable=new Table("Form_Multi_Select",refTableAlias);
		}
		else
		{
			refTable=new Table("Form_Multi_Select");
		}
		Table baseTable;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("Form_SubForm_Field",baseTableAlias);
		}
		else
		{
			baseTable=new Table("Form_SubForm_Field");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
