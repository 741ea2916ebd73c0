/*
 * Maps one row of the Calculation_Job_Input table, keyed by JOB_ID and also holding FORM_ID and a
 * FIELD_IDS byte stream, to an entity object held in an EntityDataSet. Rows are loaded through the
 * two update methods; updateRelations then uses the parent data set to turn JOB_ID and FORM_ID
 * into the related Calculation_Job and Form entities and to record those links. Identity, hashing,
 * the primary-key criteria and the key predicate all rest on JOB_ID alone. Static factories build
 * BeanPredicate filters, which evaluate later checks column by column, and Join objects to the
 * Calculation_Job and Form tables. writeExternal and readExternal must stay in step, field by
 * field.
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

import java.io.ByteArrayInputStream;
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

public class Calculation_Job_Input implements Entity, Externalizable
{

  	static final long serialVersionUID = -1589982338L;

  	/**
  	 * Cached hash value, where -1 means it has not been computed yet; see hashCode.
  	 */
  	private int hashCode = -1;
  	/**
  	 * Data set this entity belongs to; updateRelations looks related entities up in it, so it must
  	 * be set before that call.
  	 */
  	private EntityDataSet parentDataSet;
  	
  	public Calculation_Job_Input()
  	{
  		hashCode = -1;
  	}
  	
  	public Calculation_Job_Input(EntityDataSet parentDataSet)
  	{
  		this.parentDataSet = parentDataSet;
  		hashCode = -1;
  	}
  	
  	/**
  	 * Copies only the three column values from other. The FIELD_IDS stream object is shared rather
  	 * than duplicated, so reading from one copy moves the position the other sees. Related beans
  	 * and the cached hash start fresh.
  	 */
  	public Calculation_Job_Input(EntityDataSet parentDataSet, Calculation_Job_Input other)
  	{
  		this.parentDataSet = parentDataSet;
  		hashCode = -1;
  		jobId = other.getJobId();
  		formId = other.getFormId();
  		fieldIds = other.getFieldIds();
  	}
  	
  	/**
  	 * Returns a new entity bound to the given data set, built with the copying constructor above.
  	 */
  	public Entity getCopy(EntityDataSet parentDataSet)
  	{
  		return new Calculation_Job_Input(parentDataSet, this);
  	}
  	
  	public String getTableNameInDataBase()
  	{
  		return "Calculation_Job_Input";
  	}
  	
  	public EntityDataSet getParentDataSet()
  	{
  		return parentDataSet;
  	}
  	
  	public void setParentDataSet(EntityDataSet parentDataSet)
  	{
  		this.parentDataSet = parentDataSet;
  	}
  	
  	/**
  	 * The key wraps JOB_ID alone; a null jobId gives a key holding null.
  	 */
  	public EntityKey getPrimaryKey()
  	{
  		Object pkValue = jobId;
  		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
  	}
  	
  	/**
  	 * The row carries only JOB_ID, which is enough to identify the record.
  	 */
  	public Row getRowWithPK()
  	{
  		Row row = new Row("Calculation_Job_Input");
  		row.set("JOB_ID", jobId);
  		return row;
  	}
  	
  	/**
  	 * Matches the JOB_ID column against this entity's jobId, using comparator code 0, the same
  	 * code the equality predicates use.
  	 */
  	public Criteria getPrimaryKeyCriteria()
  	{
  		Criteria pkCriteria = null;
  		Column JOB_IDColumn = new Column("Calculation_Job_Input", "JOB_ID");
  		pkCriteria = new Criteria(JOB_IDColumn,jobId,0);
  		return pkCriteria;
  	}
  	
   	private static String[] pkColumns = {"JOB_ID",};
   	public static String[] getPKColumnDetails()
   	{
   		return pkColumns;
   	}
   	
 	/**
 	 * True only when every given name is in pkColumns: ("JOB_ID") gives true, ("JOB_ID",
 	 * "FORM_ID") fails at FORM_ID, and no arguments gives true because the loop never runs.
 	 */
 	public static boolean isPrimaryKey(String... keys)
 	{
 		for(int i=0;i<keys.length;i++)
 		{
 			
 			if(ArrayUtils.contains(pkColumns, keys[i]))
 	 		{
 	 			continue;
 	 		}
 	 		else
 	 		{
 	 			return false;
 	 		}
 		}
 		return true;
 	}
 	
 	/**
 	 * Looks a value up by exact, case-sensitive column name; any other name, such as "job_id",
 	 * returns null, the same as an unset column.
 	 */
 	public Object get(String columnName)
 	{
 		if("JOB_ID".equals(columnName))
 		{
 			return getJobId(); 
 		}
 		if("FORM_ID".equals(columnName))
 		{
 			return getFormId(); 
 		}
 		if("FIELD_IDS".equals(columnName))
 		{
 			return getFieldIds(); 
 		}
 		return null;
 	}
 	
	
	private Long jobId;
	private Long formId;
	private ByteArrayInputStream fieldIds;
	/**
	 * Filled only by updateRelations, and never serialized, compared or copied.
	 */
	private Calculation_Job jobIdBean;
	private Form formIdBean;
	
	public void setJobId(Long jobId)
	{
		this.jobId = jobId;
	}
	public Long getJobId()
	{
		return this.jobId;
	}
	public void setFormId(Long formId)
	{
		this.formId = formId;
	}
	public Long getFormId()
	{
		return this.formId;
	}
	public void setFieldIds(ByteArrayInputStream fieldIds)
	{
		this.fieldIds = fieldIds;
	}
	public ByteArrayInputStream getFieldIds()
	{
		return this.fieldIds;
	}
	public void setJobIdBean(Calculation_Job jobIdBean)
	{
		this.jobIdBean = jobIdBean;
	}
	public Calculation_Job getJobIdBean()
	{
		return this.jobIdBean;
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
	 * Wraps the single JOB_ID equality predicate in an all-of predicate, so the result matches
	 * exactly when that one predicate does.
	 */
	public static Predicate getPKPredicate(Long jobId)
	{
		Predicate pkPredicate = null;
		pkPredicate = PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId)});
		return pkPredicate;	
	}
	
	/**
	 * A null row is ignored, and a row from another table throws before any field changes. Each
	 * column is then read and cast, so a value of another type throws ClassCastException, possibly
	 * after earlier fields were already set.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setJobId((Long)row.get("JOB_ID"));
		setFormId((Long)row.get("FORM_ID"));
		setFieldIds((ByteArrayInputStream)row.get("FIELD_IDS"));
	}
	
	/**
	 * Columns are read by position: 0 is JOB_ID, 1 is FORM_ID and 2 is FIELD_IDS.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				setJobId((Long)row.get(0));
				setFormId((Long)row.get(1));
				setFieldIds((ByteArrayInputStream)row.get(2));
			}
			else
			{
				// For a partial row only the present columns are written and the rest keep their
				// values; for example, a row holding only column 1 changes formId alone.
				if(row.isColumnValuePresent(0))
				{
					setJobId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setFormId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setFieldIds((ByteArrayInputStream)row.get(2));
				}
			}
		}
	}
	
	/**
	 * Resolves each non-null foreign key in the parent data set and, when a match is found, stores
	 * the bean and records the link under that column name. A key that finds nothing leaves any
	 * earlier bean in place. parentDataSet must be set whenever jobId or formId is non-null.
	 */
	public void updateRelations()
	{
		Calculation_Job calculationJobInputFkEntity= null;
		EntityKey calculationJobInputFkPrimaryKey=null;
		BeanPredicate calculationJobInputFkPredicate = null;
		if(jobId!= null)
		{
			// Looks up by key when JOB_ID is the whole primary key of Calculation_Job, and
			// otherwise searches with that class's predicate on the column.
			if(Calculation_Job.isPrimaryKey("JOB_ID"))
			{
				calculationJobInputFkPrimaryKey = new com.zoho.creator.entitymodel.EntityKey(jobId);
				calculationJobInputFkEntity = (Calculation_Job)this.parentDataSet.getEntity("Calculation_Job", calculationJobInputFkPrimaryKey);
			}
			else
			{
				calculationJobInputFkPredicate =  Calculation_Job.jobIdEqual(jobId);
				calculationJobInputFkEntity = (Calculation_Job)this.parentDataSet.getEntity(calculationJobInputFkPredicate);
			}
		}
		if(calculationJobInputFkEntity!= null)
		{
			setJobIdBean(calculationJobInputFkEntity);
			this.parentDataSet.updateRelationIndex(calculationJobInputFkEntity, this, "JOB_ID");
		}
		Form calculationJobInputFk1Entity= null;
		EntityKey calculationJobInputFk1PrimaryKey=null;
		BeanPredicate calculationJobInputFk1Predicate = null;
		if(formId!= null)
		{
			// The same choice is made for Form: a direct key lookup when FORM_ID is its primary
			// key, otherwise a predicate search.
			if(Form.isPrimaryKey("FORM_ID"))
			{
				calculationJobInputFk1PrimaryKey = new com.zoho.creator.entitymodel.EntityKey(formId);
				calculationJobInputFk1Entity = (Form)this.parentDataSet.getEntity("Form", calculationJobInputFk1PrimaryKey);
			}
			else
			{
				calculationJobInputFk1Predicate =  Form.formIdEqual(formId);
				calculationJobInputFk1Entity = (Form)this.parentDataSet.getEntity(calculationJobInputFk1Predicate);
			}
		}
		if(calculationJobInputFk1Entity!= null)
		{
			setFormIdBean(calculationJobInputFk1Entity);
			this.parentDataSet.updateRelationIndex(calculationJobInputFk1Entity, this, "FORM_ID");
		}
	}
	
	/**
	 * Comparator codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in
	 * and 9 not in. The ordered codes cast value to Long and the set codes cast it to Collection,
	 * so a wrong type throws ClassCastException. Unknown columns or codes, including 2 and 3,
	 * return false.
	 */
	public boolean evaluate(String columnName, Object value, int comparator)
	{
		if("JOB_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getJobId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getJobId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getJobId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getJobId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getJobId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getJobId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getJobId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getJobId(), (Collection) value);
			}
		}
		else if("FORM_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFormId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFormId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getFormId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFormId(), (Collection) value);
			}
		}
		else if("FIELD_IDS".equals(columnName))
		{
			// FIELD_IDS takes no ordering codes, so 4 to 7 fall through to false.
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFieldIds(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFieldIds(), value);
				case 8:
					return BeanPredicateUtil.in(this.getFieldIds(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFieldIds(), (Collection) value);
			}
		}
		return false;
	}
	
	/**
	 * Equality uses JOB_ID only: two entities with jobId 5 but different forms are equal, and two
	 * entities whose jobId is null are equal too.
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
		if(!(object instanceof Calculation_Job_Input))
		{
			return false;
		}
		Calculation_Job_Input passedCalculation_Job_Input = (Calculation_Job_Input)object;
		boolean isPassedJobIdNull = passedCalculation_Job_Input.getJobId() == null;
		boolean isThisJobIdNull = this.jobId == null;
		if(!isPassedJobIdNull && !isThisJobIdNull)
		{
			if (!passedCalculation_Job_Input.getJobId().equals(this.jobId)) 
			{
				return false;
			}
		}
		else if(isPassedJobIdNull != isThisJobIdNull)
		{
		return false;
		}
		return true;
	}
	
	/**
	 * Starts from -1 and adds the hash of jobId, so jobId 5 gives -1 + 5 = 4, which is kept for
	 * later calls. A null jobId leaves -1, in line with equals treating all null-keyed entities
	 * alike.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.jobId != null)
			{
			this.hashCode += this.jobId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Produces text such as Calculation_Job_Input={JOB_ID=5,FORM_ID=7,FIELD_IDS=...}; null fields
	 * print as null, and the stream prints through its own toString rather than its bytes.
	 */
	public String toString()
	{
		String equal = "=";String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("JOB_ID");
		sb.append(equal);
		sb.append(getJobId());
		sb.append(comma);
		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(getFormId());
		sb.append(comma);
		sb.append("FIELD_IDS");
		sb.append(equal);
		sb.append(getFieldIds());
		sb.append("}");
		return sb.toString();
	}
	
	
	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value, in the
	 * order jobId, formId, fieldIds; readExternal reads them back in the same order. Related beans
	 * and parentDataSet are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(jobId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(jobId);
		}
		if(formId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formId);
		}
		if(fieldIds == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			ByteArrayInputStream fieldIdsBais = fieldIds;
			// available() counts only the bytes after the current position, so a 10-byte stream
			// that has already had 3 bytes read writes just 7.
			byte[] fieldIdsBytes = new byte[fieldIdsBais.available()];
			// copy the remaining bytes and restore the stream position afterwards
			fieldIdsBais.mark(0);
			fieldIdsBais.read(fieldIdsBytes, 0, fieldIdsBytes.length);
			fieldIdsBais.reset();
			out.writeObject(fieldIdsBytes);
		}
	}
	
	/**
	 * Any marker other than 'p' means a value follows. A 'p' leaves the field untouched, which is
	 * null on an object built by the no-argument constructor. FIELD_IDS comes back as a new stream
	 * positioned at its first byte.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			jobId = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			formId = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			byte[] fieldIdsBytes = (byte[])in.readObject();
			fieldIds = new ByteArrayInputStream(fieldIdsBytes);
		}
		
	}
	
	
	/**
	 * These factories tag each filter with this table, a column and the same comparator codes that
	 * evaluate handles; the In and NotIn forms take a list.
	 */
	public static  BeanPredicate jobIdEqual(Long jobId) 
    {
        return new BeanPredicate("Calculation_Job_Input", "JOB_ID", jobId, 0);
    }
        
    public static  BeanPredicate jobIdGreaterThanOrEqual(Long jobId) 
    {
        return new BeanPredicate("Calculation_Job_Input", "JOB_ID", jobId, 4);
    }
        
    public static  BeanPredicate jobIdGreaterThan(Long jobId) 
    {
        return new BeanPredicate("Calculation_Job_Input", "JOB_ID", jobId, 5);
    }
        
    public static  BeanPredicate jobIdIn(List<Long> jobId) 
    {
        return new BeanPredicate("Calculation_Job_Input", "JOB_ID", jobId, 8);
    }
        
    public static  BeanPredicate jobIdLessThanOrEqual(Long jobId) 
    {
        return new BeanPredicate("Calculation_Job_Input", "JOB_ID", jobId, 6);
    }
        
    public static  BeanPredicate jobIdLessThan(Long jobId) 
    {
        return new BeanPredicate("Calculation_Job_Input", "JOB_ID", jobId, 7);
    }
        
    public static  BeanPredicate jobIdNotEqual(Long jobId) 
    {
        return new BeanPredicate("Calculation_Job_Input", "JOB_ID", jobId, 1);
    }
       
    public static  BeanPredicate jobIdNotIn(List<Long> jobId) 
    {
        return new BeanPredicate("Calculation_Job_Input", "JOB_ID", jobId, 9);
    }
        
    public static  BeanPredicate formIdEqual(Long formId) 
    {
        return new BeanPredicate("Calculation_Job_Input", "FORM_ID", formId, 0);
    }
        
    public static  BeanPredicate formIdGreaterThanOrEqual(Long formId) 
    {
        return new BeanPredicate("Calculation_Job_Input", "FORM_ID", formId, 4);
    }
        
    public static  BeanPredicate formIdGreaterThan(Long formId) 
    {
        return new BeanPredicate("Calculation_Job_Input", "FORM_ID", formId, 5);
    }
        
    public static  BeanPredicate formIdIn(List<Long> formId) 
    {
        return new BeanPredicate("Calculation_Job_Input", "FORM_ID", formId, 8);
    }
        
    public static  BeanPredicate formIdLessThanOrEqual(Long formId) 
    {
        return new BeanPredicate("Calculation_Job_Input", "FORM_ID", formId, 6);
    }
        
    public static  BeanPredicate formIdLessThan(Long formId) 
    {
        return new BeanPredicate("Calculation_Job_Input", "FORM_ID", formId, 7);
    }
        
    public static  BeanPredicate formIdNotEqual(Long formId) 
    {
        return new BeanPredicate("Calculation_Job_Input", "FORM_ID", formId, 1);
    }
       
    public static  BeanPredicate formIdNotIn(List<Long> formId) 
    {
        return new BeanPredicate("Calculation_Job_Input", "FORM_ID", formId, 9);
    }
        
    /**
     * FIELD_IDS gets only equality and membership filters, matching what evaluate supports for it.
     */
    public static  BeanPredicate fieldIdsEqual(ByteArrayInputStream fieldIds) 
    {
        return new BeanPredicate("Calculation_Job_Input", "FIELD_IDS", fieldIds, 0);
    }
       
    public static  BeanPredicate fieldIdsIn( List<ByteArrayInputStream> fieldIds) 
    {
        return new BeanPredicate("Calculation_Job_Input", "FIELD_IDS", fieldIds, 8);
    }
        
    public static  BeanPredicate fieldIdsNotEqual(ByteArrayInputStream fieldIds) 
    {
        return new BeanPredicate("Calculation_Job_Input", "FIELD_IDS", fieldIds, 1);
    }
       
    public static  BeanPredicate fieldIdsNotIn( List<ByteArrayInputStream> fieldIds) 
    {
        return new BeanPredicate("Calculation_Job_Input", "FIELD_IDS", fieldIds, 9);
    }
	

	/**
	 * Joins Calculation_Job as the base table to Calculation_Job_Input on equal JOB_ID; the
	 * reversed form swaps which table is the base.
	 */
	public static  Join getJobIdJoin(int joinType) 
    {
    	String[] baseColumns = {"JOB_ID"};
		String[] refColumns = {"JOB_ID"};
		Join join = new Join("Calculation_Job", "Calculation_Job_Input", baseColumns, refColumns, joinType);
        return join;
    }
    
    public static Join getReversedJobIdJoin(int joinType)
    {
    	
    	String [] refColumns = {"JOB_ID"};
    	String [] baseColumns ={"JOB_ID"};
    	Join join = new Join("Calculation_Job_Input","Calculation_Job", baseColumns, refColumns, joinType);
    	return join;
    }    
    
    /**
     * A null or empty alias falls back to the bare table name. baseTableAlias applies to
     * Calculation_Job and refTableAlias applies to Calculation_Job_Input.
     */
    public static  Join getJobIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
    {
    	String[] baseColumns = {"JOB_ID"};
		String[] refColumns = {"JOB_ID"};
		Table baseTable = null;
		Table refTable = null;
		if((baseTableAlias != null) && (!baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Calculation_Job", baseTableAlias);
		}
		else
		{
			baseTable =new Table("Calculation_Job");
		}
		if((refTableAlias != null)&& (!refTableAlias.isEmpty()))
		{
			refTable = new Table("Calculation_Job_Input", refTableAlias);
		}
		else
		{
			refTable =new Table("Calculation_Job_Input");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }
    
    /**
     * Here the aliases follow the roles rather than the tables: baseTableAlias names
     * Calculation_Job_Input and refTableAlias names Calculation_Job.
     */
    public static Join getReversedJobIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
    	String [] refColumns = {"JOB_ID"};
    	String [] baseColumns ={"JOB_ID"};
		Table refTable = null;
		Table baseTable = null;
		if((refTableAlias != null)&& (!refTableAlias.isEmpty()))
		{
			refTable = new Table("Calculation_Job", refTableAlias);
		}
		else
		{
			refTable =new Table("Calculation_Job");
		}
		if((baseTableAlias != null)&& (!baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Calculation_Job_Input", baseTableAlias);
		}
		else
		{
			baseTable =new Table("Calculation_Job_Input");
		}
    	Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
    	return join;
    }    
	

	/**
	 * Follows the same pattern as the JOB_ID joins, linking Form as the base table to
	 * Calculation_Job_Input on FORM_ID.
	 */
	public static  Join getFormIdJoin(int joinType) 
    {
    	String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		Join join = new Join("Form", "Calculation_Job_Input", baseColumns, refColumns, joinType);
        return join;
    }
    
    public static Join getReversedFormIdJoin(int joinType)
    {
    	
    	String [] refColumns = {"FORM_ID"};
    	String [] baseColumns ={"FORM_ID"};
    	Join join = new Join("Calculation_Job_Input","Form", baseColumns, refColumns, joinType);
    	return join;
    }    
    
    /**
     * A null or empty alias again falls back to the bare table name, with baseTableAlias on Form
     * and refTableAlias on Calculation_Job_Input.
     */
    public static  Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
    {
    	String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		Table baseTable = null;
		Table refTable = null;
		if((baseTableAlias != null) && (!baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Form", baseTableAlias);
		}
		else
		{
			baseTable =new Table("Form");
		}
		if((refTableAlias != null)&& (!refTableAlias.isEmpty()))
		{
			refTable = new Table("Calculation_Job_Input", refTableAlias);
		}
		else
		{
			refTable =new Table("Calculation_Job_Input");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }
    
    /**
     * As with the reversed JOB_ID join, baseTableAlias goes to Calculation_Job_Input and
     * refTableAlias goes to Form.
     */
    public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
    	String [] refColumns = {"FORM_ID"};
    	String [] baseColumns ={"FORM_ID"};
		Table refTable = null;
		Table baseTable = null;
		if((refTableAlias != null)&& (!refTableAlias.isEmpty()))
		{
			refTable = new Table("Form", refTableAlias);
		}
		else
		{
			refTable =new Table("Form");
		}
		if((baseTableAlias != null)&& (!baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Calculation_Job_Input", baseTableAlias);
		}
		else
		{
			baseTable =new Table("Calculation_Job_Input");
		}
    	Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
    	return join;
    }    
}
