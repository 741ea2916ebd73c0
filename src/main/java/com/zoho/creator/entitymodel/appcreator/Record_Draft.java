/*
 * Holds one Record_Draft table row in memory: three Long key columns (FORM_ID, ZUID, TIME), a Long
 * space id, three text columns and a resolved Form reference. Values come in from a persistence
 * Row by column name or from an EntityRow by position. They go out as key rows, Criteria,
 * EntityKey, text, or a hand-laid Externalizable byte stream. The owning EntityDataSet is kept so
 * updateRelations can find the Form with the same FORM_ID and record the link in the set's
 * relation index. Static BeanPredicate factories and evaluate share numeric operator codes, so
 * filters built here are answered by evaluate, and static Join builders link this table to Form
 * over FORM_ID.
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
 * Externalizable means Java serialization goes through writeExternal and readExternal with their
 * own field layout instead of default field serialization.
 */
public class Record_Draft  implements Entity , Externalizable
{

	/**
	 * Stream compatibility also depends on the field order and markers in writeExternal and
	 * readExternal, which this constant does not track.
	 */
	static final long serialVersionUID = -1380480601L ; 
	/**
	 * Cached hash of the three key fields; -1 means not yet computed, and hashCode builds its sum
	 * starting from that same -1.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations dereferences it whenever formId is set, and writeExternal
	 * does not write it, so a deserialized instance has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs a public no-arg constructor, which creates the object before
	 * readExternal fills it; every column starts null.
	 */
	public Record_Draft()
	{
		hashCode =-1;
	}
	
	public Record_Draft(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode =-1;
	}
	
	/**
	 * Copies the seven column values by reference but not formIdBean, so the copy has no resolved
	 * Form until updateRelations runs against the new parent set; the hash cache starts fresh at
	 * -1.
	 */
	public Record_Draft(EntityDataSet parentDataSet, Record_Draft source)
	{
		Record_Draft record_Draft = (Record_Draft) source;
		this.parentDataSet = parentDataSet;
		hashCode =-1;
		this.formId = record_Draft.getFormId();
		this.zuid = record_Draft.getZuid();
		this.time = record_Draft.getTime();
		this.creatorSpaceId = record_Draft.getCreatorSpaceId();
		this.previewContent = record_Draft.getPreviewContent();
		this.content = record_Draft.getContent();
		this.encryptedContent = record_Draft.getEncryptedContent();
	}
	
	/**
	 * Delegates to the copy constructor, so the copy gets the given data set and the same
	 * field-copy rules.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Record_Draft(parentDataSet, this);
	}
	
	/**
	 * The table name used for every Row, Criteria, BeanPredicate and Join built here, and the name
	 * both update methods check incoming rows against.
	 */
	public String getTableNameInDataBase()
	{
		return "Record_Draft";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	/**
	 * Needed after readExternal or when moving the entity to another set, since updateRelations
	 * reads this field.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	
	
	/**
	 * Key values in the order FORM_ID, ZUID, TIME; a null key field is passed through as null.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[]{formId, zuid, time};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}
	
	/**
	 * The returned Row carries only the three key columns; the other four are left unset in it.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Record_Draft");
		row.set("FORM_ID", formId);
		row.set("ZUID", zuid);
		row.set("TIME", time);
		return row;
	}
	
	/**
	 * ANDs one Criteria per key column, each with comparator code 0, in the order FORM_ID, ZUID,
	 * TIME. Example: formId 10, zuid 20, time 30 gives FORM_ID with 10 AND ZUID with 20 AND TIME
	 * with 30.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null, finalCriteria=null;
		Predicate [] pkPredicates = new Predicate[3];
		Column FORM_IDColumn = new Column("Record_Draft","FORM_ID");
		finalCriteria = new Criteria(FORM_IDColumn,formId,0);
		Column ZUIDColumn = new Column("Record_Draft","ZUID");
		finalCriteria = finalCriteria.and(new Criteria(ZUIDColumn,zuid,0));
		Column TIMEColumn = new Column("Record_Draft","TIME");
		finalCriteria = finalCriteria.and(new Criteria(TIMEColumn,time,0));
		pkCriteria = finalCriteria;
		return pkCriteria;
	}
	
	
	// Column details and Getter, Setter methods for data fields
	
	private static String[] pkColumns = {
"FORM_ID",
"ZUID",
"TIME",
	};
	/**
	 * FORM_ID, ZUID and TIME together are the key used by getPrimaryKey, equals, hashCode and the
	 * key criteria; FORM_ID also refers to a Form row.
	 */
	private Long formId;
	private Long zuid;
	private Long time;
	/**
	 * The non-key columns are copied, serialized and tested by evaluate, but equals and hashCode
	 * ignore them.
	 */
	private Long creatorSpaceId;
	private String previewContent;
	private String content;
	private String encryptedContent;
	/**
	 * Set by updateRelations; not copied, serialized, compared or hashed.
	 */
	private Form formIdBean;
	
	/**
	 * Returns the static array itself, not a copy, so a caller writing into it changes what
	 * isPrimaryKey accepts for every instance.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column; matching is exact and case-sensitive.
	 * Example: ("FORM_ID","TIME") gives true, while ("ZUID","CONTENT") stops at CONTENT and gives
	 * false. With no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... keyColumn)
	{
		
		for(int i=0;i<keyColumn.length;i++)
		{
			int res = ArrayUtils.indexOf(pkColumns, keyColumn[i]);
        		if(res==-1)
			{
				return false;
			}
        	}
		return true;
		}	
	/**
	 * An unknown or null name returns null, which callers cannot tell apart from a column whose
	 * value is null.
	 */
	public Object get(String columnName)
	{
		if ( "FORM_ID".equals(columnName) ){ return  getFormId(); }
		if ( "ZUID".equals(columnName) ){ return  getZuid(); }
		if ( "TIME".equals(columnName) ){ return  getTime(); }
		if ( "CREATOR_SPACE_ID".equals(columnName) ){ return  getCreatorSpaceId(); }
		if ( "PREVIEW_CONTENT".equals(columnName) ){ return  getPreviewContent(); }
		if ( "CONTENT".equals(columnName) ){ return  getContent(); }
		if ( "ENCRYPTED_CONTENT".equals(columnName) ){ return  getEncryptedContent(); }
		return null;
	}
		
	public void setFormId(Long formId)
	{
		 this.formId = formId;
	}
	public Long getFormId()
	{
		return this.formId;
	}
		
	public void setZuid(Long zuid)
	{
		 this.zuid = zuid;
	}
	public Long getZuid()
	{
		return this.zuid;
	}
		
	public void setTime(Long time)
	{
		 this.time = time;
	}
	public Long getTime()
	{
		return this.time;
	}
		
	public void setCreatorSpaceId(Long creatorSpaceId)
	{
		 this.creatorSpaceId = creatorSpaceId;
	}
	public Long getCreatorSpaceId()
	{
		return this.creatorSpaceId;
	}
		
	public void setPreviewContent(String previewContent)
	{
		 this.previewContent = previewContent;
	}
	public String getPreviewContent()
	{
		return this.previewContent;
	}
		
	public void setContent(String content)
	{
		 this.content = content;
	}
	public String getContent()
	{
		return this.content;
	}
		
	public void setEncryptedContent(String encryptedContent)
	{
		 this.encryptedContent = encryptedContent;
	}
	public String getEncryptedContent()
	{
		return this.encryptedContent;
	}
		
	public void setFormIdBean(Form formIdBean)
	{
		this.formIdBean = formIdBean;
	}
	
	public Form getFormIdBean()
	{
		return this.formIdBean;
	}
	
	/**
	 * allPredicate makes an object pass only when FORM_ID, ZUID and TIME all match, the in-memory
	 * counterpart of getPrimaryKeyCriteria.
	 */
	public static Predicate getPKPredicate(Long formId,Long zuid,Long time)
		{
return PredicateUtils.allPredicate(new Predicate[]{formIdEqual(formId),zuidEqual(zuid),timeEqual(time)});
		}
	/**
	 * Overwrites all seven columns by column name with whatever the row returns. A null row is
	 * ignored, and a row from another table raises IllegalArgumentException before any field
	 * changes. A value of an unexpected type fails its cast with ClassCastException, and fields
	 * assigned before it stay changed.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals( getTableNameInDataBase() ))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setFormId( (Long) row.get( "FORM_ID" ) );
		setZuid( (Long) row.get( "ZUID" ) );
		setTime( (Long) row.get( "TIME" ) );
		setCreatorSpaceId( (Long) row.get( "CREATOR_SPACE_ID" ) );
		setPreviewContent( (String) row.get( "PREVIEW_CONTENT" ) );
		setContent( (String) row.get( "CONTENT" ) );
		setEncryptedContent( (String) row.get( "ENCRYPTED_CONTENT" ) );
	}
	
	/**
	 * Reads columns by position, 0 to 6 in the order FORM_ID, ZUID, TIME, CREATOR_SPACE_ID,
	 * PREVIEW_CONTENT, CONTENT, ENCRYPTED_CONTENT, so the EntityRow's column order must match this
	 * order.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals( getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// With every column present all seven are assigned; otherwise only present positions are
		// assigned and absent ones keep their current value. Example: a row carrying only
		// positions 0 and 5 changes formId and content and leaves the other five fields as they
		// were.
		if(row.allColumnValuesPresent())
		{
			setFormId((Long)row.get(0));
			setZuid((Long)row.get(1));
			setTime((Long)row.get(2));
			setCreatorSpaceId((Long)row.get(3));
			setPreviewContent((String)row.get(4));
			setContent((String)row.get(5));
			setEncryptedContent((String)row.get(6));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setFormId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setZuid((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setTime((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setCreatorSpaceId((Long)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				setPreviewContent((String)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				setContent((String)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				setEncryptedContent((String)row.get(6));
			}
		}
	}
	
	/**
	 * A null formId, or a lookup that returns no Form, leaves formIdBean and the relation index
	 * untouched. parentDataSet must be set whenever formId is non-null.
	 */
	public void updateRelations()
	{
		Form recordDraftFk1Entity=null;
		if(formId != null)
		{
			EntityKey key;
			// When FORM_ID is Form's key, the lookup is by EntityKey; otherwise a FORM_ID equality
			// predicate built by Form is used to search the set.
			if(Form.isPrimaryKey("FORM_ID"))
			{
				key = new com.zoho.creator.entitymodel.EntityKey(formId);
				recordDraftFk1Entity = (Form) parentDataSet.getEntity("Form", key);
			}
			else
			{
				BeanPredicate recordDraftFk1Predicate = Form.formIdEqual(formId);
				recordDraftFk1Entity = (Form) parentDataSet.getEntity(recordDraftFk1Predicate);
			}
		}
		if(recordDraftFk1Entity != null)
		{
			setFormIdBean( recordDraftFk1Entity );
			// Besides holding the direct reference, this registers the draft under the found Form
			// for the FORM_ID relation in the parent set.
			parentDataSet.updateRelationIndex( recordDraftFk1Entity , this , "FORM_ID");
		}
	}
	
	/**
	 * Dispatches on column name, then operator code: 0 equal, 1 not equal, 4 at least, 5 greater,
	 * 6 at most, 7 less, 8 in, 9 not in. These are the codes the static factories below store in
	 * their BeanPredicates. Any other column name or code, including 2 and 3, leaves the switch
	 * and reaches the final false.
	 */
	public boolean evaluate(String columnName,Object value, int operatorType)
	{
		if ( "FORM_ID".equals(columnName) )
		{
			switch( operatorType )
			{
				case 0: { return BeanPredicateUtil.equal(this.getFormId(),value); }
				case 1: { return BeanPredicateUtil.notEqual(this.getFormId(),value); }
				// Ordering codes cast the value to Long, so a value of another type raises
				// ClassCastException; codes 8 and 9 cast it to Collection.
				case 4: { return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(),(Long)value); }
				case 5: { return BeanPredicateUtil.greaterThan(this.getFormId(),(Long)value); }
				case 6: { return BeanPredicateUtil.lessThanOrEqual(this.getFormId(),(Long)value); }
				case 7: { return BeanPredicateUtil.lessThan(this.getFormId(),(Long)value); }
				case 8: { return BeanPredicateUtil.in(this.getFormId(),(Collection)value); }
				case 9: { return BeanPredicateUtil.notIn(this.getFormId(),(Collection)value); }
			}
		}
		if ( "ZUID".equals(columnName) )
		{
			switch( operatorType )
			{
				case 0: { return BeanPredicateUtil.equal(this.getZuid(),value); }
				case 1: { return BeanPredicateUtil.notEqual(this.getZuid(),value); }
				case 4: { return BeanPredicateUtil.greaterThanOrEqual(this.getZuid(),(Long)value); }
				case 5: { return BeanPredicateUtil.greaterThan(this.getZuid(),(Long)value); }
				case 6: { return BeanPredicateUtil.lessThanOrEqual(this.getZuid(),(Long)value); }
				case 7: { return BeanPredicateUtil.lessThan(this.getZuid(),(Long)value); }
				case 8: { return BeanPredicateUtil.in(this.getZuid(),(Collection)value); }
				case 9: { return BeanPredicateUtil.notIn(this.getZuid(),(Collection)value); }
			}
		}
		if ( "TIME".equals(columnName) )
		{
			switch( operatorType )
			{
				case 0: { return BeanPredicateUtil.equal(this.getTime(),value); }
				case 1: { return BeanPredicateUtil.notEqual(this.getTime(),value); }
				case 4: { return BeanPredicateUtil.greaterThanOrEqual(this.getTime(),(Long)value); }
				case 5: { return BeanPredicateUtil.greaterThan(this.getTime(),(Long)value); }
				case 6: { return BeanPredicateUtil.lessThanOrEqual(this.getTime(),(Long)value); }
				case 7: { return BeanPredicateUtil.lessThan(this.getTime(),(Long)value); }
				case 8: { return BeanPredicateUtil.in(this.getTime(),(Collection)value); }
				case 9: { return BeanPredicateUtil.notIn(this.getTime(),(Collection)value); }
			}
		}
		if ( "CREATOR_SPACE_ID".equals(columnName) )
		{
			switch( operatorType )
			{
				case 0: { return BeanPredicateUtil.equal(this.getCreatorSpaceId(),value); }
				case 1: { return BeanPredicateUtil.notEqual(this.getCreatorSpaceId(),value); }
				case 4: { return BeanPredicateUtil.greaterThanOrEqual(this.getCreatorSpaceId(),(Long)value); }
				case 5: { return BeanPredicateUtil.greaterThan(this.getCreatorSpaceId(),(Long)value); }
				case 6: { return BeanPredicateUtil.lessThanOrEqual(this.getCreatorSpaceId(),(Long)value); }
				case 7: { return BeanPredicateUtil.lessThan(this.getCreatorSpaceId(),(Long)value); }
				case 8: { return BeanPredicateUtil.in(this.getCreatorSpaceId(),(Collection)value); }
				case 9: { return BeanPredicateUtil.notIn(this.getCreatorSpaceId(),(Collection)value); }
			}
		}
		// Only the three text columns accept codes 10 starts with, 11 ends with, 12 contains and
		// 13 not contains; on a Long column these codes give false. Ordering codes here cast the
		// value to String.
		if ( "PREVIEW_CONTENT".equals(columnName) )
		{
			switch( operatorType )
			{
				case 0: { return BeanPredicateUtil.equal(this.getPreviewContent(),value); }
				case 1: { return BeanPredicateUtil.notEqual(this.getPreviewContent(),value); }
				case 4: { return BeanPredicateUtil.greaterThanOrEqual(this.getPreviewContent(),(String)value); }
				case 5: { return BeanPredicateUtil.greaterThan(this.getPreviewContent(),(String)value); }
				case 6: { return BeanPredicateUtil.lessThanOrEqual(this.getPreviewContent(),(String)value); }
				case 7: { return BeanPredicateUtil.lessThan(this.getPreviewContent(),(String)value); }
				case 8: { return BeanPredicateUtil.in(this.getPreviewContent(),(Collection)value); }
				case 9: { return BeanPredicateUtil.notIn(this.getPreviewContent(),(Collection)value); }
				case 10: { return BeanPredicateUtil.startsWith(this.getPreviewContent(),(String)value); }
				case 11: { return BeanPredicateUtil.endsWith(this.getPreviewContent(),(String)value); }
				case 12: { return BeanPredicateUtil.contains(this.getPreviewContent(),(String)value); }
				case 13: { return BeanPredicateUtil.notContains(this.getPreviewContent(),(String)value); }
			}
		}
		if ( "CONTENT".equals(columnName) )
		{
			switch( operatorType )
			{
				case 0: { return BeanPredicateUtil.equal(this.getContent(),value); }
				case 1: { return BeanPredicateUtil.notEqual(this.getContent(),value); }
				case 4: { return BeanPredicateUtil.greaterThanOrEqual(this.getContent(),(String)value); }
				case 5: { return BeanPredicateUtil.greaterThan(this.getContent(),(String)value); }
				case 6: { return BeanPredicateUtil.lessThanOrEqual(this.getContent(),(String)value); }
				case 7: { return BeanPredicateUtil.lessThan(this.getContent(),(String)value); }
				case 8: { return BeanPredicateUtil.in(this.getContent(),(Collection)value); }
				case 9: { return BeanPredicateUtil.notIn(this.getContent(),(Collection)value); }
				case 10: { return BeanPredicateUtil.startsWith(this.getContent(),(String)value); }
				case 11: { return BeanPredicateUtil.endsWith(this.getContent(),(String)value); }
				case 12: { return BeanPredicateUtil.contains(this.getContent(),(String)value); }
				case 13: { return BeanPredicateUtil.notContains(this.getContent(),(String)value); }
			}
		}
		if ( "ENCRYPTED_CONTENT".equals(columnName) )
		{
			switch( operatorType )
			{
				case 0: { return BeanPredicateUtil.equal(this.getEncryptedContent(),value); }
				case 1: { return BeanPredicateUtil.notEqual(this.getEncryptedContent(),value); }
				case 4: { return BeanPredicateUtil.greaterThanOrEqual(this.getEncryptedContent(),(String)value); }
				case 5: { return BeanPredicateUtil.greaterThan(this.getEncryptedContent(),(String)value); }
				case 6: { return BeanPredicateUtil.lessThanOrEqual(this.getEncryptedContent(),(String)value); }
				case 7: { return BeanPredicateUtil.lessThan(this.getEncryptedContent(),(String)value); }
				case 8: { return BeanPredicateUtil.in(this.getEncryptedContent(),(Collection)value); }
				case 9: { return BeanPredicateUtil.notIn(this.getEncryptedContent(),(Collection)value); }
				case 10: { return BeanPredicateUtil.startsWith(this.getEncryptedContent(),(String)value); }
				case 11: { return BeanPredicateUtil.endsWith(this.getEncryptedContent(),(String)value); }
				case 12: { return BeanPredicateUtil.contains(this.getEncryptedContent(),(String)value); }
				case 13: { return BeanPredicateUtil.notContains(this.getEncryptedContent(),(String)value); }
			}
		}
		return false;
	}
	
	/**
	 * Compares only the three key fields and treats two nulls as equal; the other columns and
	 * formIdBean are ignored. Example: two drafts with FORM_ID 1, ZUID 2, TIME 3 and different
	 * CONTENT are equal.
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
		if ( ! ( object instanceof Record_Draft ))
		{
			return false;
		}
		Record_Draft passedRecord_Draft = (Record_Draft) object;
			// Each key field is checked the same way: two non-null values must be equal, exactly
			// one null means not equal, and two nulls move on to the next field.
			boolean isPassedFormIdNull = passedRecord_Draft.getFormId() == null;
			boolean isThisFormIdNull = this.formId == null;
			if(!isPassedFormIdNull && !isThisFormIdNull)
			{
				if(!passedRecord_Draft.getFormId().equals(this.formId))
				{
					return false;
				}
			}
			else if(isPassedFormIdNull != isThisFormIdNull)
			{
				return false;
			}	
			boolean isPassedZuidNull = passedRecord_Draft.getZuid() == null;
			boolean isThisZuidNull = this.zuid == null;
			if(!isPassedZuidNull && !isThisZuidNull)
			{
				if(!passedRecord_Draft.getZuid().equals(this.zuid))
				{
					return false;
				}
			}
			else if(isPassedZuidNull != isThisZuidNull)
			{
				return false;
			}	
			boolean isPassedTimeNull = passedRecord_Draft.getTime() == null;
			boolean isThisTimeNull = this.time == null;
			if(!isPassedTimeNull && !isThisTimeNull)
			{
				if(!passedRecord_Draft.getTime().equals(this.time))
				{
					return false;
				}
			}
			else if(isPassedTimeNull != isThisTimeNull)
			{
				return false;
			}	
		return true;
	}
		
	/**
	 * Adds the key fields' Long hash codes onto the starting -1 and caches the result; null fields
	 * add nothing. Example: formId 5, zuid 7, time 10 give -1+5+7+10 = 21, since Long.hashCode of
	 * a small non-negative value is the value itself. A sum that lands on -1 is recomputed on
	 * every call.
	 */
	public int hashCode()
	{
    		if ( hashCode == -1 )
		{
			if( formId != null)
			{
				hashCode += formId.hashCode(); 
			}
			if( zuid != null)
			{
				hashCode += zuid.hashCode(); 
			}
			if( time != null)
			{
				hashCode += time.hashCode(); 
			}
		}
		return hashCode; 
	}
	
	
	
	/**
	 * Produces text like Record_Draft={FORM_ID=1,ZUID=2,TIME=3,CREATOR_SPACE_ID=null,...} with all
	 * seven columns in position order. Nulls print as null, and the content columns, including
	 * ENCRYPTED_CONTENT, print in full.
	 */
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
		sb.append( getFormId() );
		sb.append(comma);
		sb.append("ZUID");
 		sb.append(equal);
		sb.append( getZuid() );
		sb.append(comma);
		sb.append("TIME");
 		sb.append(equal);
		sb.append( getTime() );
		sb.append(comma);
		sb.append("CREATOR_SPACE_ID");
 		sb.append(equal);
		sb.append( getCreatorSpaceId() );
		sb.append(comma);
		sb.append("PREVIEW_CONTENT");
 		sb.append(equal);
		sb.append( getPreviewContent() );
		sb.append(comma);
		sb.append("CONTENT");
 		sb.append(equal);
		sb.append( getContent() );
		sb.append(comma);
		sb.append("ENCRYPTED_CONTENT");
 		sb.append(equal);
		sb.append( getEncryptedContent() );
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes the seven columns in fixed order, each preceded by a marker byte. A 112 marks null
	 * with nothing after it; a 115 is followed by the value, written with writeLong for Long
	 * columns and writeUTF for strings. writeUTF throws UTFDataFormatException when a string's
	 * modified UTF-8 form exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if( formId == null )
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong( formId.longValue() );
		}
		if( zuid == null )
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong( zuid.longValue() );
		}
		if( time == null )
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong( time.longValue() );
		}
		if( creatorSpaceId == null )
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong( creatorSpaceId.longValue() );
		}
		if( previewContent == null )
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF( previewContent );
		}
		if( content == null )
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF( content );
		}
		if( encryptedContent == null )
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF( encryptedContent );
		}
	}
	/**
	 * Reads the same layout in the same order: a 112 marker leaves the field null, and any other
	 * byte means a value follows. It only assigns present fields, so it relies on the fresh
	 * object's nulls. parentDataSet and formIdBean are not restored, and the hash cache keeps its
	 * -1.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if( in.readByte() !=112 )
		{
			formId = in.readLong();
		}
		if( in.readByte() !=112 )
		{
			zuid = in.readLong();
		}
		if( in.readByte() !=112 )
		{
			time = in.readLong();
		}
		if( in.readByte() !=112 )
		{
			creatorSpaceId = in.readLong();
		}
		if( in.readByte() !=112 )
		{
			previewContent = in.readUTF();
		}
		if( in.readByte() !=112 )
		{
			content = in.readUTF();
		}
		if( in.readByte() !=112 )
		{
			encryptedContent = in.readUTF();
		}
	}
	
	
	/**
	 * Each factory wraps table name, column name, value and the operator code that evaluate maps
	 * to the same comparison; In and NotIn take a List, which evaluate reads as a Collection.
	 */
	public static BeanPredicate formIdEqual(Long formId)
	{
		return new BeanPredicate("Record_Draft", "FORM_ID" ,formId , 0);
	}
	
	public static BeanPredicate formIdGreaterThanOrEqual(Long formId)
	{
		return new BeanPredicate("Record_Draft", "FORM_ID", formId , 4);
	}
	
	public static BeanPredicate formIdGreaterThan(Long formId)
	{
		return new BeanPredicate("Record_Draft", "FORM_ID", formId, 5);
	}
	
	public static BeanPredicate formIdIn(List<Long> formId)
	{
		return new BeanPredicate("Record_Draft", "FORM_ID", formId, 8);
	}
	
	public static BeanPredicate formIdLessThanOrEqual(Long formId)
	{
		return new BeanPredicate("Record_Draft", "FORM_ID", formId, 6);
	}
	
	public static BeanPredicate formIdLessThan(Long formId)
	{
		return new BeanPredicate("Record_Draft", "FORM_ID", formId, 7);
	}
	
	public static BeanPredicate formIdNotEqual(Long formId)
	{
		return new BeanPredicate("Record_Draft", "FORM_ID", formId, 1);
	}
	
	public static BeanPredicate formIdNotIn(List<Long> formId)
	{
		return new BeanPredicate("Record_Draft", "FORM_ID", formId, 9);
	}
	
	/**
	 * ZUID filters use the same codes as the FORM_ID group: 0, 4, 5, 8, 6, 7, 1 and 9.
	 */
	public static BeanPredicate zuidEqual(Long zuid)
	{
		return new BeanPredicate("Record_Draft", "ZUID" ,zuid , 0);
	}
	
	public static BeanPredicate zuidGreaterThanOrEqual(Long zuid)
	{
		return new BeanPredicate("Record_Draft", "ZUID", zuid , 4);
	}
	
	public static BeanPredicate zuidGreaterThan(Long zuid)
	{
		return new BeanPredicate("Record_Draft", "ZUID", zuid, 5);
	}
	
	public static BeanPredicate zuidIn(List<Long> zuid)
	{
		return new BeanPredicate("Record_Draft", "ZUID", zuid, 8);
	}
	
	public static BeanPredicate zuidLessThanOrEqual(Long zuid)
	{
		return new BeanPredicate("Record_Draft", "ZUID", zuid, 6);
	}
	
	public static BeanPredicate zuidLessThan(Long zuid)
	{
		return new BeanPredicate("Record_Draft", "ZUID", zuid, 7);
	}
	
	public static BeanPredicate zuidNotEqual(Long zuid)
	{
		return new BeanPredicate("Record_Draft", "ZUID", zuid, 1);
	}
	
	public static BeanPredicate zuidNotIn(List<Long> zuid)
	{
		return new BeanPredicate("Record_Draft", "ZUID", zuid, 9);
	}
	
	/**
	 * TIME filters follow the same code pattern, so combining timeGreaterThanOrEqual and
	 * timeLessThan gives a range check on TIME.
	 */
	public static BeanPredicate timeEqual(Long time)
	{
		return new BeanPredicate("Record_Draft", "TIME" ,time , 0);
	}
	
	public static BeanPredicate timeGreaterThanOrEqual(Long time)
	{
		return new BeanPredicate("Record_Draft", "TIME", time , 4);
	}
	
	public static BeanPredicate timeGreaterThan(Long time)
	{
		return new BeanPredicate("Record_Draft", "TIME", time, 5);
	}
	
	public static BeanPredicate timeIn(List<Long> time)
	{
		return new BeanPredicate("Record_Draft", "TIME", time, 8);
	}
	
	public static BeanPredicate timeLessThanOrEqual(Long time)
	{
		return new BeanPredicate("Record_Draft", "TIME", time, 6);
	}
	
	public static BeanPredicate timeLessThan(Long time)
	{
		return new BeanPredicate("Record_Draft", "TIME", time, 7);
	}
	
	public static BeanPredicate timeNotEqual(Long time)
	{
		return new BeanPredicate("Record_Draft", "TIME", time, 1);
	}
	
	public static BeanPredicate timeNotIn(List<Long> time)
	{
		return new BeanPredicate("Record_Draft", "TIME", time, 9);
	}
	
	/**
	 * CREATOR_SPACE_ID is not a key column, but its filters are evaluated the same way as those
	 * for the key columns.
	 */
	public static BeanPredicate creatorSpaceIdEqual(Long creatorSpaceId)
	{
		return new BeanPredicate("Record_Draft", "CREATOR_SPACE_ID" ,creatorSpaceId , 0);
	}
	
	public static BeanPredicate creatorSpaceIdGreaterThanOrEqual(Long creatorSpaceId)
	{
		return new BeanPredicate("Record_Draft", "CREATOR_SPACE_ID", creatorSpaceId , 4);
	}
	
	public static BeanPredicate creatorSpaceIdGreaterThan(Long creatorSpaceId)
	{
		return new BeanPredicate("Record_Draft", "CREATOR_SPACE_ID", creatorSpaceId, 5);
	}
	
	public static BeanPredicate creatorSpaceIdIn(List<Long> creatorSpaceId)
	{
		return new BeanPredicate("Record_Draft", "CREATOR_SPACE_ID", creatorSpaceId, 8);
	}
	
	public static BeanPredicate creatorSpaceIdLessThanOrEqual(Long creatorSpaceId)
	{
		return new BeanPredicate("Record_Draft", "CREATOR_SPACE_ID", creatorSpaceId, 6);
	}
	
	public static BeanPredicate creatorSpaceIdLessThan(Long creatorSpaceId)
	{
		return new BeanPredicate("Record_Draft", "CREATOR_SPACE_ID", creatorSpaceId, 7);
	}
	
	public static BeanPredicate creatorSpaceIdNotEqual(Long creatorSpaceId)
	{
		return new BeanPredicate("Record_Draft", "CREATOR_SPACE_ID", creatorSpaceId, 1);
	}
	
	public static BeanPredicate creatorSpaceIdNotIn(List<Long> creatorSpaceId)
	{
		return new BeanPredicate("Record_Draft", "CREATOR_SPACE_ID", creatorSpaceId, 9);
	}
	
	/**
	 * Text columns also get codes 10 to 13; there are no ordering factories for them, though
	 * evaluate accepts codes 4 to 7 on these columns.
	 */
	public static BeanPredicate previewContentContains(String previewContent)
	{
		return new BeanPredicate("Record_Draft", "PREVIEW_CONTENT", previewContent, 12);
	}
	
	public static BeanPredicate previewContentEndsWith(String previewContent)
	{
		return new BeanPredicate("Record_Draft", "PREVIEW_CONTENT", previewContent, 11);
	}
	
	public static BeanPredicate previewContentNotContains(String previewContent)
	{
		return new BeanPredicate("Record_Draft", "PREVIEW_CONTENT", previewContent, 13);
	}
	
	public static BeanPredicate previewContentStartsWith(String previewContent)
	{
		return new BeanPredicate("Record_Draft", "PREVIEW_CONTENT", previewContent, 10);
	}
	
	public static BeanPredicate previewContentEqual(String previewContent)
	{
		return new BeanPredicate("Record_Draft", "PREVIEW_CONTENT" ,previewContent , 0);
	}
	
	public static BeanPredicate previewContentIn(List<String> previewContent)
	{
		return new BeanPredicate("Record_Draft", "PREVIEW_CONTENT", previewContent, 8);
	}
	
	public static BeanPredicate previewContentNotEqual(String previewContent)
	{
		return new BeanPredicate("Record_Draft", "PREVIEW_CONTENT", previewContent, 1);
	}
	
	public static BeanPredicate previewContentNotIn(List<String> previewContent)
	{
		return new BeanPredicate("Record_Draft", "PREVIEW_CONTENT", previewContent, 9);
	}
	
	public static BeanPredicate contentContains(String content)
	{
		return new BeanPredicate("Record_Draft", "CONTENT", content, 12);
	}
	
	public static BeanPredicate contentEndsWith(String content)
	{
		return new BeanPredicate("Record_Draft", "CONTENT", content, 11);
	}
	
	public static BeanPredicate contentNotContains(String content)
	{
		return new BeanPredicate("Record_Draft", "CONTENT", content, 13);
	}
	
	public static BeanPredicate contentStartsWith(String content)
	{
		return new BeanPredicate("Record_Draft", "CONTENT", content, 10);
	}
	
	public static BeanPredicate contentEqual(String content)
	{
		return new BeanPredicate("Record_Draft", "CONTENT" ,content , 0);
	}
	
	public static BeanPredicate contentIn(List<String> content)
	{
		return new BeanPredicate("Record_Draft", "CONTENT", content, 8);
	}
	
	public static BeanPredicate contentNotEqual(String content)
	{
		return new BeanPredicate("Record_Draft", "CONTENT", content, 1);
	}
	
	public static BeanPredicate contentNotIn(List<String> content)
	{
		return new BeanPredicate("Record_Draft", "CONTENT", content, 9);
	}
	
	/**
	 * Filters on ENCRYPTED_CONTENT compare the stored text exactly as it is held in the field.
	 */
	public static BeanPredicate encryptedContentContains(String encryptedContent)
	{
		return new BeanPredicate("Record_Draft", "ENCRYPTED_CONTENT", encryptedContent, 12);
	}
	
	public static BeanPredicate encryptedContentEndsWith(String encryptedContent)
	{
		return new BeanPredicate("Record_Draft", "ENCRYPTED_CONTENT", encryptedContent, 11);
	}
	
	public static BeanPredicate encryptedContentNotContains(String encryptedContent)
	{
		return new BeanPredicate("Record_Draft", "ENCRYPTED_CONTENT", encryptedContent, 13);
	}
	
	public static BeanPredicate encryptedContentStartsWith(String encryptedContent)
	{
		return new BeanPredicate("Record_Draft", "ENCRYPTED_CONTENT", encryptedContent, 10);
	}
	
	public static BeanPredicate encryptedContentEqual(String encryptedContent)
	{
		return new BeanPredicate("Record_Draft", "ENCRYPTED_CONTENT" ,encryptedContent , 0);
	}
	
	public static BeanPredicate encryptedContentIn(List<String> encryptedContent)
	{
		return new BeanPredicate("Record_Draft", "ENCRYPTED_CONTENT", encryptedContent, 8);
	}
	
	public static BeanPredicate encryptedContentNotEqual(String encryptedContent)
	{
		return new BeanPredicate("Record_Draft", "ENCRYPTED_CONTENT", encryptedContent, 1);
	}
	
	public static BeanPredicate encryptedContentNotIn(List<String> encryptedContent)
	{
		return new BeanPredicate("Record_Draft", "ENCRYPTED_CONTENT", encryptedContent, 9);
	}

	/**
	* Join details
	*/
	
	public static Join getFormIdJoin(int joinType)
	{
		// Form is the base table and Record_Draft the referenced one, joined on FORM_ID to
		// FORM_ID, with the caller's join type passed through unchanged.
		String[] baseColumns ={"FORM_ID"};
		String[] refColumns ={"FORM_ID"};
		Join join = new Join( "Form" , "Record_Draft" , baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Same column pair with the roles swapped: Record_Draft is the base table and Form the
	 * referenced one.
	 */
	public static Join getReversedFormIdJoin(int joinType)
	{
		String[] refColumns ={"FORM_ID"};
		String[] baseColumns ={"FORM_ID"};
		Join join = new Join( "Record_Draft" , "Form" , baseColumns, refColumns, joinType);
		return join;
	}
	
	/**
	 * A non-empty baseTable is attached to the Form table and a non-empty refTable to the
	 * Record_Draft table; a null or empty value leaves the plain table.
	 */
	public static Join getFormIdJoin(int joinType,String baseTable,String refTable)
	{
		String[] baseColumns ={"FORM_ID"};
		String[] refColumns ={"FORM_ID"};
		Table baseTableObj;
		Table refTableObj;
		if(baseTable != null && !baseTable.isEmpty())
		{
			baseTableObj = new Table("Form",baseTable);
		}
		else
		{
			baseTableObj = new Table("Form");
		}
		if(refTable != null && !refTable.isEmpty())
		{
			refTableObj = new Table("Record_Draft",refTable);
		}
		else
		{
			refTableObj = new Table("Record_Draft");
		}
		Join join = new Join( baseTableObj , refTableObj , baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Here the meanings swap: baseTable is attached to Record_Draft and refTable to Form, matching
	 * this join's reversed roles. Example: (type, "d", "f") attaches d to Record_Draft and f to
	 * Form.
	 */
	public static Join getReversedFormIdJoin(int joinType,String baseTable,String refTable)
	{
		String[] refColumns ={"FORM_ID"};
		String[] baseColumns ={"FORM_ID"};
		Table refTableObj;
		Table baseTableObj;
		if(refTable != null && !refTable.isEmpty())
		{
			refTableObj = new Table("Form",refTable);
		}
		else
		{
			refTableObj = new Table("Form");
		}
		if(baseTable != null && !baseTable.isEmpty())
		{
			baseTableObj = new Table("Record_Draft",baseTable);
		}
		else
		{
			baseTableObj = new Table("Record_Draft");
		}
		Join join = new Join( baseTableObj , refTableObj , baseColumns, refColumns, joinType);
		return join;
	}
}
