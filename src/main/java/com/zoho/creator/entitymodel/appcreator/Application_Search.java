/*
 * Maps one row of the Application_Search table onto an in-memory entity that belongs to an
 * EntityDataSet, with FORM_ID as its only key column. A Row or EntityRow fills the columns through
 * update. Then updateRelations resolves the Form and WebApplication that the two id columns refer
 * to, using the same parent data set. evaluate tests a column against a value and a comparison
 * code, the same codes the static predicate builders pack into a BeanPredicate. The static Join
 * builders link this table to Form and WebApplication, and writeExternal and readExternal move the
 * three column values in a fixed order.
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
 * Identity rests on FORM_ID alone: equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria all read only formId. Two instances with the same FORM_ID but different
 * APPLICATION_ID or SEQ_NO therefore count as the same entity.
 */
public class Application_Search implements Entity, Externalizable
{
	/**
	 * A public no-arg constructor is needed by Externalizable deserialization. It leaves
	 * parentDataSet null, so setParentDataSet must be called before updateRelations can look
	 * anything up.
	 */
	public Application_Search()
	{
		hashCode = -1;
	}
	
	public Application_Search(EntityDataSet lDataSet)
	{
		parentDataSet = lDataSet;
		hashCode = -1;
	}
	
	/**
	 * Used by getCopy. It copies the three column values into an instance bound to lDataSet, but
	 * not formIdBean or applicationIdBean, which stay null until updateRelations runs against the
	 * new set.
	 */
	public Application_Search(EntityDataSet lDataSet, Application_Search lApplication_Search) 
	{
		parentDataSet = lDataSet;
		hashCode = -1;
		this.formId = lApplication_Search.getFormId();
		this.applicationId = lApplication_Search.getApplicationId();
		this.seqNo = lApplication_Search.getSeqNo();
	}

	static final long serialVersionUID = -327900629L;
	
	/**
	 * Hashable key wrapping FORM_ID, used to look an entity up in a data set. formId is final, so
	 * the hash is computed once in the constructor. equals demands the exact same class, so a key
	 * of any other class never matches.
	 */
	static public class ApplicationSearchEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long formId;
		
	    public ApplicationSearchEntityKey(long formId)
	    {
	        this.formId = formId;
	        // Long.hashCode folds the high 32 bits into the low 32; for a formId of 5 the hash is
	        // 5.
	        hashCode = Long.hashCode(formId);
	    }
	
	    @Override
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
	        ApplicationSearchEntityKey passedEntityKey = (ApplicationSearchEntityKey) object;
	        if(this.formId != passedEntityKey.formId)
	        {
	        	return false;
	        }
	        return true;
	    }
	
	    @Override
	    public int hashCode()
	    {
	        return this.hashCode;
	    }
	
	    @Override
	    public String toString()
	    {
	    	// A formId of 42 prints as "[42]".
	    	return "[" + formId + "]";
	    }
	}
	
	@Override
	public Entity getCopy(EntityDataSet lParentDataSet) 
	{
		return new Application_Search(lParentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Application_Search";
	}
	
	/**
	 * To which dataSet does this entity belongs to
	 */
	private EntityDataSet parentDataSet = null;
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet lParentDataSet)
	{
		this.parentDataSet = lParentDataSet;
	}
	
  	@Override
	public EntityKey getPrimaryKey()
	{
    	// The key constructor takes a primitive long, so a null formId is unboxed and throws
    	// NullPointerException. FORM_ID must be set before a key is asked for.
    	return new ApplicationSearchEntityKey(formId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Only FORM_ID is put in the row, so the row names the record without carrying
		// APPLICATION_ID or SEQ_NO.
		Row row = new Row("Application_Search");
		row.set("FORM_ID", formId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria =  null;
		// formId goes into the criteria as it is, including when it is null.
		final Column FORM_IDColumn = new Column("Application_Search", "FORM_ID");
		pkCriteria = new Criteria(FORM_IDColumn, formId, 0);
		return pkCriteria;
	}
	
	/**
	 * getPKColumnDetails hands out this same array rather than a copy. Writing into the returned
	 * array changes what isPrimaryKey accepts from then on.
	 */
	private static String[] pkColumns = {"FORM_ID"};
	
	public static String[] getPKColumnDetails()
	{	
		return pkColumns;
	}
	
	/**
	 * The column fields are boxed, so null can stand for a column with no value. null is also what
	 * get returns for that column and what writeExternal marks as absent.
	 */
	private Long formId;
	
	private Long applicationId;
	
	private Integer seqNo;
	
  	/**
  	 * Resolved foreign-key targets. They are set only by updateRelations or the setters, and they
  	 * take no part in equals, hashCode, toString or serialization.
  	 */
  	private Form formIdBean;
  	private WebApplication applicationIdBean;
	
	public static boolean isPrimaryKey(String... columnNames)
	{
		// Returns true only when every name given is a key column. isPrimaryKey("FORM_ID") is
		// true, and isPrimaryKey("FORM_ID", "SEQ_NO") is false at "SEQ_NO". With no arguments the
		// loop never runs and the result is true.
		for (int i = 0; i < columnNames.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName)
	{
		// An unknown or null column name falls through every branch and yields null, the same
		// result as a known column whose value is null.
		Object returnColValue = null;
		if("FORM_ID".equals(columnName))
		{
			returnColValue = getFormId();
		}
		else if("APPLICATION_ID".equals(columnName))
		{
			returnColValue = getApplicationId();
		}
		else if("SEQ_NO".equals(columnName))
		{
			returnColValue = getSeqNo();
		}
        
		return returnColValue;
	}
	
	public void setFormId(Long lFormId)
	{
		this.formId = lFormId;
	}
	
	public Long getFormId()
	{
		return formId;
	}
	
	public void setApplicationId(Long lApplicationId)
	{
		this.applicationId = lApplicationId;
	}
	
	public Long getApplicationId()
	{
		return applicationId;
	}
	
	public void setSeqNo(Integer lSeqNo)
	{
		this.seqNo = lSeqNo;
	}
	
	public Integer getSeqNo()
	{
		return seqNo;
	}
	
	public void setFormIdBean(Form lFormIdBean)
	{
		this.formIdBean = lFormIdBean;
	}
	
	public Form getFormIdBean()
	{
		return formIdBean;
	}
	
	public void setApplicationIdBean(WebApplication lApplicationIdBean)
	{
		this.applicationIdBean = lApplicationIdBean;
	}
	
	public WebApplication getApplicationIdBean()
	{
		return applicationIdBean;
	}
	
	public static Predicate getPKPredicate(final Long lFormId)
	{
		// Wraps the single FORM_ID equality predicate in an all-predicate, so a bean matches
		// exactly when formIdEqual(lFormId) matches it.
		Predicate lPredicate = PredicateUtils.allPredicate
		(
			new Predicate[]{formIdEqual(lFormId)}
		);
		return lPredicate;
	}
	
	@Override
	public void update(Row lRow) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged.
		if (lRow == null)
		{
			return;
		}
		String tableName = lRow.getOriginalTableName();
		// The row's original table name must be Application_Search, otherwise
		// IllegalArgumentException is thrown before any field changes.
		if (!tableName.equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");//No I18N
		}
		// All three columns are overwritten, with null where the row holds none. A value of any
		// type other than Long, Long and Integer fails the cast with ClassCastException.
		setFormId((Long) lRow.get("FORM_ID"));
		setApplicationId((Long) lRow.get("APPLICATION_ID"));
		setSeqNo((Integer) lRow.get("SEQ_NO"));
	}
	
	@Override
	public void update(EntityRow lRow) throws SQLException
	{
		if (lRow == null)
		{
			return;
		}
		// Unlike update(Row), a null table name here throws NullPointerException on equals rather
		// than the mismatch exception.
		String tableName = lRow.getTableName();
		if (!tableName.equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");//No I18N
		}
		// Positions 0, 1 and 2 are FORM_ID, APPLICATION_ID and SEQ_NO in that order. When every
		// column is present, all three are copied straight across.
		if (lRow.allColumnValuesPresent())
		{
			setFormId((Long) lRow.get(0));
			setApplicationId((Long) lRow.get(1));
			setSeqNo((Integer) lRow.get(2));
		}
		else
		{
			// On a partial row only the columns present are copied, and the rest keep their
			// current values. This lets a row carrying only APPLICATION_ID update that field
			// without clearing FORM_ID.
			if (lRow.isColumnValuePresent(0))
			{
				setFormId((Long) lRow.get(0));
			}
			if (lRow.isColumnValuePresent(1))
			{
				setApplicationId((Long) lRow.get(1));
			}
			if (lRow.isColumnValuePresent(2))
			{
				setSeqNo((Integer) lRow.get(2));
			}
		}
	}
	
  	@Override
	public void updateRelations()
	{
		// When formId is non-null, parentDataSet must be set, or the lookup throws
		// NullPointerException.
		Form applicationSearchFk1Entity = null;
		if(formId != null)
		{
			BeanPredicate applicationSearchFk1Predicate = null;
			// If FORM_ID is Form's key, the Form is fetched directly by entity key. Otherwise the
			// set is searched with an equality predicate on that column.
			if(Form.isPrimaryKey("FORM_ID"))
			{
				Form.FormEntityKey applicationSearchFk1EntityKey = new Form.FormEntityKey(formId);
				applicationSearchFk1Entity = (Form) parentDataSet.getEntity("Form", applicationSearchFk1EntityKey);
			}
			else
			{
				applicationSearchFk1Predicate = Form.formIdEqual(formId);
				applicationSearchFk1Entity = (Form) parentDataSet.getEntity(applicationSearchFk1Predicate);
			}
		}
		// Only a found Form is stored and registered in the relation index under "FORM_ID". If
		// none is found, the current formIdBean is left as it was rather than cleared.
		if(applicationSearchFk1Entity != null)
		{
			setFormIdBean(applicationSearchFk1Entity);
			parentDataSet.updateRelationIndex(applicationSearchFk1Entity, this, "FORM_ID");
		}
		WebApplication applicationSearchFk2Entity = null;
		// The same key-or-predicate lookup is applied to APPLICATION_ID against WebApplication.
		if(applicationId != null)
		{
			BeanPredicate applicationSearchFk2Predicate = null;
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				WebApplication.WebApplicationEntityKey applicationSearchFk2EntityKey = new WebApplication.WebApplicationEntityKey(applicationId);
				applicationSearchFk2Entity = (WebApplication) parentDataSet.getEntity("WebApplication", applicationSearchFk2EntityKey);
			}
			else
			{
				applicationSearchFk2Predicate = WebApplication.applicationIdEqual(applicationId);
				applicationSearchFk2Entity = (WebApplication) parentDataSet.getEntity(applicationSearchFk2Predicate);
			}
		}
		// A WebApplication that is not found leaves applicationIdBean unchanged, just as on the
		// Form side.
		if(applicationSearchFk2Entity != null)
		{
			setApplicationIdBean(applicationSearchFk2Entity);
			parentDataSet.updateRelationIndex(applicationSearchFk2Entity, this, "APPLICATION_ID");
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//*******************************************Evaluation methods start here*******************************************//
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	
	@Override
	public boolean evaluate(String columnName, Object lColumnValue, int comparisonType)
	{
		// The code switches on the column name and then on comparisonType. Codes 0 and 1 go to
		// equal and notEqual, 4 to 7 to the ordered comparisons, and 8 and 9 to in and notIn. An
		// unknown column, or a code with no case such as 2 or 3, leaves the result false. For
		// example, with formId 10, evaluate("FORM_ID", 5L, 5) calls
		// BeanPredicateUtil.greaterThan(10, 5).
		boolean returnBoolean = false;
		if ("FORM_ID".equals(columnName))
		{
			switch (comparisonType)
			{
				case 0:
					returnBoolean = BeanPredicateUtil.equal(getFormId(), lColumnValue);
					break;
				case 1:
					returnBoolean = BeanPredicateUtil.notEqual(getFormId(), lColumnValue);
					break;
				case 4:
					// Codes 4 to 7 cast the operand to the column's own type, so a FORM_ID operand
					// must be a Long; an Integer throws ClassCastException.
					returnBoolean = BeanPredicateUtil.greaterThanOrEqual(getFormId(), (Long) lColumnValue );
					break;
				case 5:
					returnBoolean = BeanPredicateUtil.greaterThan(getFormId(), (Long) lColumnValue );
					break;
				case 6:
					returnBoolean = BeanPredicateUtil.lessThanOrEqual(getFormId(), (Long) lColumnValue );
					break;
				case 7:
					returnBoolean = BeanPredicateUtil.lessThan(getFormId(), (Long) lColumnValue );
					break;
				case 8:
					// Codes 8 and 9 cast the operand to Collection, which is why formIdIn and
					// formIdNotIn take a List.
					returnBoolean = BeanPredicateUtil.in(getFormId(), (Collection<?>) lColumnValue );
					break;
				case 9:
					returnBoolean = BeanPredicateUtil.notIn(getFormId(), (Collection<?>) lColumnValue );
					break;
				default:
					break;
			}
		}
		else if("APPLICATION_ID".equals(columnName))
		{
			switch (comparisonType)
			{
				case 0:
					returnBoolean = BeanPredicateUtil.equal(getApplicationId(), lColumnValue);
					break;
				case 1:
					returnBoolean = BeanPredicateUtil.notEqual(getApplicationId(), lColumnValue);
					break;
				case 4:
					returnBoolean = BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long) lColumnValue );
					break;
				case 5:
					returnBoolean = BeanPredicateUtil.greaterThan(getApplicationId(), (Long) lColumnValue );
					break;
				case 6:
					returnBoolean = BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long) lColumnValue );
					break;
				case 7:
					returnBoolean = BeanPredicateUtil.lessThan(getApplicationId(), (Long) lColumnValue );
					break;
				case 8:
					returnBoolean = BeanPredicateUtil.in(getApplicationId(), (Collection<?>) lColumnValue );
					break;
				case 9:
					returnBoolean = BeanPredicateUtil.notIn(getApplicationId(), (Collection<?>) lColumnValue );
					break;
				default:
					break;
			}
		}
		else if("SEQ_NO".equals(columnName))
		{
			switch (comparisonType)
			{
				case 0:
					returnBoolean = BeanPredicateUtil.equal(getSeqNo(), lColumnValue);
					break;
				case 1:
					returnBoolean = BeanPredicateUtil.notEqual(getSeqNo(), lColumnValue);
					break;
				case 4:
					// The cast for SEQ_NO is to Integer, so a Long operand throws
					// ClassCastException here.
					returnBoolean = BeanPredicateUtil.greaterThanOrEqual(getSeqNo(), (Integer) lColumnValue );
					break;
				case 5:
					returnBoolean = BeanPredicateUtil.greaterThan(getSeqNo(), (Integer) lColumnValue );
					break;
				case 6:
					returnBoolean = BeanPredicateUtil.lessThanOrEqual(getSeqNo(), (Integer) lColumnValue );
					break;
				case 7:
					returnBoolean = BeanPredicateUtil.lessThan(getSeqNo(), (Integer) lColumnValue );
					break;
				case 8:
					returnBoolean = BeanPredicateUtil.in(getSeqNo(), (Collection<?>) lColumnValue );
					break;
				case 9:
					returnBoolean = BeanPredicateUtil.notIn(getSeqNo(), (Collection<?>) lColumnValue );
					break;
				default:
					break;
			}
		}
		return returnBoolean;
	}
	
	@Override
	public boolean equals(Object object)
	{
		// Checked before the identity test, so equals(null) returns false at once.
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		// The check uses instanceof rather than an exact class match, so an instance of a subclass
		// can compare equal.
		if (!(object instanceof Application_Search))
		{
			return false;
		}
		Application_Search passedApplication_Search = (Application_Search) object;
		boolean isPassedFormIdNull = passedApplication_Search.getFormId() == null;
		boolean isThisFormIdNull = this.formId == null;
		// When both FORM_IDs are non-null, they are compared by value; for example, 7 and 7 are
		// equal even when the Long objects differ.
		if(!(isPassedFormIdNull || isThisFormIdNull))
		{
			if(!passedApplication_Search.getFormId().equals(this.formId))
			{
				return false;
			}
		}
		else if(isPassedFormIdNull != isThisFormIdNull)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * A value of -1 means the hash has not yet been computed.
	 */
	private int hashCode = -1;
	
	@Override
	public int hashCode()
	{
		// The hash starts from -1 and adds the FORM_ID hash, so a formId of 5 gives 4. While
		// formId is null, the value stays -1 and is checked again on every call. Once the hash is
		// computed, it is kept, so it reflects formId as it stood at that first call.
		if (hashCode == -1 && formId != null)
		{
			hashCode += formId.hashCode();
		}
		return hashCode;
	}
	
	@Override
	public String toString()
	{
		final String equal = "=";//No I18N
		final String comma = ",";//No I18N
		
		// A full instance prints as Application_Search={FORM_ID=1,APPLICATION_ID=2,SEQ_NO=3}, and
		// null columns print as null.
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");//No I18N
		sb.append("FORM_ID").append(equal).append(getFormId()).append(comma);//No I18N
		sb.append("APPLICATION_ID").append(equal).append(getApplicationId()).append(comma);//No I18N
		sb.append("SEQ_NO").append(equal).append(getSeqNo());//No I18N
		sb.append("}");//No I18N
		
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each column is prefixed by a marker byte: 112 for null, 115 when a value follows
		if(formId == null)
		{
			// The write order is FORM_ID, APPLICATION_ID, then SEQ_NO. The ids are written as
			// 8-byte longs and SEQ_NO as a 4-byte int, and readExternal must read them in the same
			// order and widths. The parent data set and the resolved beans are not written.
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(formId);
		}
		if(applicationId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(applicationId);
		}
		if(seqNo == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(seqNo);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 112 is taken to mean that a value follows. For a null column, the
		// field keeps the value it already has, which is null on a freshly built instance.
		if(in.readByte() != 112)
		{
			this.formId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.applicationId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.seqNo = in.readInt();
		}
	}
	
	//Predicate methods				
	public static BeanPredicate formIdEqual(Long lFormId)
	{
		// Each builder stores the table name, the column and the operand together with the same
		// comparison code that evaluate switches on. Here 0 maps to BeanPredicateUtil.equal in
		// evaluate.
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "FORM_ID", lFormId, 0);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate formIdGreaterThanOrEqual(Long lFormId)
	{
		// Code 4 is routed by evaluate to greaterThanOrEqual, 5 to greaterThan, 6 to
		// lessThanOrEqual and 7 to lessThan.
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "FORM_ID", lFormId, 4);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate formIdGreaterThan(Long lFormId)
	{
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "FORM_ID", lFormId, 5);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate formIdIn(List<Long> lFormIdList)
	{
		// The list is the operand for code 8, and evaluate casts it to Collection; code 9 in
		// formIdNotIn works the same way.
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "FORM_ID", lFormIdList, 8);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate formIdLessThanOrEqual(Long lFormId)
	{
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "FORM_ID", lFormId, 6);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate formIdLessThan(Long lFormId)
	{
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "FORM_ID", lFormId, 7);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate formIdNotEqual(Long lFormId)
	{
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "FORM_ID", lFormId, 1);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate formIdNotIn(List<Long> lFormId)
	{
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "FORM_ID", lFormId, 9);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate applicationIdEqual(Long lApplicationId)
	{
		// The APPLICATION_ID builders use the same code numbering as the FORM_ID ones, so evaluate
		// treats them alike.
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "APPLICATION_ID", lApplicationId, 0);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long lApplicationId)
	{
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "APPLICATION_ID", lApplicationId, 4);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate applicationIdGreaterThan(Long lApplicationId)
	{
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "APPLICATION_ID", lApplicationId, 5);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate applicationIdIn(List<Long> lApplicationIdList)
	{
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "APPLICATION_ID", lApplicationIdList, 8);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate applicationIdLessThanOrEqual(Long lApplicationId)
	{
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "APPLICATION_ID", lApplicationId, 6);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate applicationIdLessThan(Long lApplicationId)
	{
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "APPLICATION_ID", lApplicationId, 7);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate applicationIdNotEqual(Long lApplicationId)
	{
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "APPLICATION_ID", lApplicationId, 1);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate applicationIdNotIn(List<Long> lApplicationId)
	{
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "APPLICATION_ID", lApplicationId, 9);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate seqNoEqual(Integer lSeqNo)
	{
		// The SEQ_NO builders take Integer operands, to match the Integer casts evaluate applies
		// to this column.
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "SEQ_NO", lSeqNo, 0);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate seqNoGreaterThanOrEqual(Integer lSeqNo)
	{
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "SEQ_NO", lSeqNo, 4);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate seqNoGreaterThan(Integer lSeqNo)
	{
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "SEQ_NO", lSeqNo, 5);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate seqNoIn(List<Integer> lSeqNoList)
	{
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "SEQ_NO", lSeqNoList, 8);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate seqNoLessThanOrEqual(Integer lSeqNo)
	{
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "SEQ_NO", lSeqNo, 6);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate seqNoLessThan(Integer lSeqNo)
	{
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "SEQ_NO", lSeqNo, 7);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate seqNoNotEqual(Integer lSeqNo)
	{
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "SEQ_NO", lSeqNo, 1);
		return applicationSearchPredicate;
	}
	
	public static BeanPredicate seqNoNotIn(List<Integer> lSeqNo)
	{
		BeanPredicate applicationSearchPredicate = new BeanPredicate("Application_Search" , "SEQ_NO", lSeqNo, 9);
		return applicationSearchPredicate;
	}
	
	//Join methods
	public static Join getFormIdJoin(int lJoinType)
	{
		// Form is the base table and Application_Search the referencing table, joined FORM_ID to
		// FORM_ID. lJoinType is passed through unchanged.
		String[] baseTableColumns = new String[]{"FORM_ID"};
		String[] refTableColumns = new String[]{"FORM_ID"};
		Join applicationSearchJoin = new Join("Form", "Application_Search", baseTableColumns, refTableColumns, lJoinType);
		return applicationSearchJoin;
	}
	
	public static Join getReversedFormIdJoin(int lJoinType)
	{
		String[] baseTableColumns = new String[]{"FORM_ID"};
		String[] refTableColumns = new String[]{"FORM_ID"};
		// The reversed join swaps the table order and the two column arrays. The arrays hold the
		// same single name, so only the table order changes.
		Join applicationSearchJoin = new Join("Application_Search", "Form", refTableColumns, baseTableColumns, lJoinType);
		return applicationSearchJoin;
	}
	
	public static Join getFormIdJoin(int lJoinType, String lBaseTableAlias, String lRefTableAlias)
	{
		String[] baseTableColumns = new String[]{"FORM_ID"};
		String[] refTableColumns = new String[]{"FORM_ID"};		
		Table applicationSearchBaseTable = null;
		// A null or empty alias falls back to a Table with no alias, so passing "" behaves the
		// same as passing null.
		if(lBaseTableAlias != null && !lBaseTableAlias.isEmpty())
		{
			applicationSearchBaseTable = new Table("Form", lBaseTableAlias);
		}
		else
		{
			applicationSearchBaseTable = new Table("Form");
		}
		Table applicationSearchRefTable = null;
		if(lRefTableAlias != null && !lRefTableAlias.isEmpty())
		{
			applicationSearchRefTable = new Table("Application_Search", lRefTableAlias);
		}
		else
		{
			applicationSearchRefTable = new Table("Application_Search");
		}
		Join applicationSearchJoin = new Join(applicationSearchBaseTable, applicationSearchRefTable, baseTableColumns, refTableColumns, lJoinType);
		return applicationSearchJoin;
	}
	
	public static Join getReversedFormIdJoin(int lJoinType, String lBaseTableAlias, String lRefTableAlias)
	{
		String[] baseTableColumns = new String[]{"FORM_ID"};
		String[] refTableColumns = new String[]{"FORM_ID"};
		// In the reversed form, lRefTableAlias names the Form table and lBaseTableAlias names
		// Application_Search.
		Table applicationSearchRefTable = null;
		if(lRefTableAlias != null && !lRefTableAlias.isEmpty())
		{
			applicationSearchRefTable = new Table("Form", lRefTableAlias);
		}
		else
		{
			applicationSearchRefTable = new Table("Form");
		}
		Table applicationSearchBaseTable = null;
		if(lBaseTableAlias != null && !lBaseTableAlias.isEmpty())
		{
			applicationSearchBaseTable = new Table("Application_Search", lBaseTableAlias);
		}
		else
		{
			applicationSearchBaseTable = new Table("Application_Search");
		}
		Join applicationSearchJoin = new Join(applicationSearchBaseTable, applicationSearchRefTable, refTableColumns, baseTableColumns, lJoinType);
		return applicationSearchJoin;
	}
	
	public static Join getApplicationIdJoin(int lJoinType)
	{
		// This mirrors getFormIdJoin, with WebApplication as the base table and APPLICATION_ID on
		// both sides.
		String[] baseTableColumns = new String[]{"APPLICATION_ID"};
		String[] refTableColumns = new String[]{"APPLICATION_ID"};
		Join applicationSearchJoin = new Join("WebApplication", "Application_Search", baseTableColumns, refTableColumns, lJoinType);
		return applicationSearchJoin;
	}
	
	public static Join getReversedApplicationIdJoin(int lJoinType)
	{
		String[] baseTableColumns = new String[]{"APPLICATION_ID"};
		String[] refTableColumns = new String[]{"APPLICATION_ID"};
		// Application_Search becomes the first table and WebApplication the second, with the join
		// type passed through.
		Join applicationSearchJoin = new Join("Application_Search", "WebApplication", refTableColumns, baseTableColumns, lJoinType);
		return applicationSearchJoin;
	}
	
	public static Join getApplicationIdJoin(int lJoinType, String lBaseTableAlias, String lRefTableAlias)
	{
		String[] baseTableColumns = new String[]{"APPLICATION_ID"};
		String[] refTableColumns = new String[]{"APPLICATION_ID"};		
		Table applicationSearchBaseTable = null;
		// A null or empty alias again gives an unaliased WebApplication table.
		if(lBaseTableAlias != null && !lBaseTableAlias.isEmpty())
		{
			applicationSearchBaseTable = new Table("WebApplication", lBaseTableAlias);
		}
		else
		{
			applicationSearchBaseTable = new Table("WebApplication");
		}
		Table applicationSearchRefTable = null;
		if(lRefTableAlias != null && !lRefTableAlias.isEmpty())
		{
			applicationSearchRefTable = new Table("Application_Search", lRefTableAlias);
		}
		else
		{
			applicationSearchRefTable = new Table("Application_Search");
		}
		Join applicationSearchJoin = new Join(applicationSearchBaseTable, applicationSearchRefTable, baseTableColumns, refTableColumns, lJoinType);
		return applicationSearchJoin;
	}
	
	public static Join getReversedApplicationIdJoin(int lJoinType, String lBaseTableAlias, String lRefTableAlias)
	{
		String[] baseTableColumns = new String[]{"APPLICATION_ID"};
		String[] refTableColumns = new String[]{"APPLICATION_ID"};
		// lRefTableAlias applies to WebApplication and lBaseTableAlias to Application_Search. The
		// column arrays are passed in their own order, which here is the same as swapping them,
		// since both hold only APPLICATION_ID.
		Table applicationSearchRefTable = null;
		if(lRefTableAlias != null && !lRefTableAlias.isEmpty())
		{
			applicationSearchRefTable = new Table("WebApplication", lRefTableAlias);
		}
		else
		{
			applicationSearchRefTable = new Table("WebApplication");
		}
		Table applicationSearchBaseTable = null;
		if(lBaseTableAlias != null && !lBaseTableAlias.isEmpty())
		{
			applicationSearchBaseTable = new Table("Application_Search", lBaseTableAlias);
		}
		else
		{
			applicationSearchBaseTable = new Table("Application_Search");
		}
		Join applicationSearchJoin = new Join(applicationSearchBaseTable, applicationSearchRefTable, baseTableColumns, refTableColumns, lJoinType);
		return applicationSearchJoin;
	}
}
