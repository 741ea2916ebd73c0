/*
 * Represents one row of the Computation_Job_Input table, with a JOB_ID and a FORM_ID number and a
 * FIELD_IDS byte stream, as an entity held by an EntityDataSet. Values arrive through the two
 * update methods from a Row or an EntityRow. After that, updateRelations resolves the job and form
 * ids against the same data set and stores the matching Computation_Job and Form beans. Identity
 * rests on JOB_ID alone: the primary key, the PK row, the PK criteria, equals and hashCode all
 * read only that column. The static factories build BeanPredicate objects with the operation codes
 * that evaluate dispatches on, and Join objects linking this table to Computation_Job and Form.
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

/**
 * Because the class implements Externalizable, serialization uses the public no-argument
 * constructor and then readExternal fills the fields.
 */
public class Computation_Job_Input implements Entity,Externalizable
{
	static final long serialVersionUID =565596412L;
	
	/**
	 * Cached hash, where -1 means not yet computed, which is why every constructor sets it to -1.
	 */
	private int hashCode=-1;
	/**
	 * Data set that updateRelations searches for the referenced job and form, and whose relation
	 * index it updates. It stays null after the no-argument constructor until setParentDataSet is
	 * called.
	 */
	private EntityDataSet parentDataSet;
	
	public Computation_Job_Input()
	{
		super();
		hashCode=-1;
	}
	
	public Computation_Job_Input(EntityDataSet parentDataSet)
	{
		super();
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
	/* copy constructor   */
	public Computation_Job_Input(EntityDataSet parentDataSet,Computation_Job_Input source)
	{
		// Copies the three column values but not jobIdBean or formIdBean, so the copy needs
		// updateRelations in its new data set to get them back.
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.jobId = source.getJobId();
		this.formId = source.getFormId();
		// getFieldIds returns the field itself, so the copy and the source share one stream object
		// and its read position.
		this.fieldIds = source.getFieldIds();
	}
	
	/**
	 * Key for the JOB_ID primary key. Two keys are equal only when both are of exactly this class
	 * and hold the same id. The hash is computed once from Long.hashCode, so jobId 5 hashes to 5
	 * and prints as [5].
	 */
	public static class ComputationJobInputEntityKey implements Entity.EntityKey{
        private final long jobId;
		private final int hashCode;
		public ComputationJobInputEntityKey(long jobId){
			this.jobId=jobId;
			this.hashCode=Long.valueOf(jobId).hashCode();
		}
		@Override
		public boolean equals(Object object) {
			if(this==object)return true;
			if(object == null || getClass() != object.getClass() ) return false;
			ComputationJobInputEntityKey passedEntityKey=(ComputationJobInputEntityKey)object;
			if(this.jobId!=passedEntityKey.jobId) return false;
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}
		public String toString(){
			return "["+this.jobId+"]";
		}
	}
	/**
	 * Delegates to the copy constructor, so the copy shares the FIELD_IDS stream and carries no
	 * relation beans.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Computation_Job_Input(parentDataSet,this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "Computation_Job_Input";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet=parentDataSet;
	}	@Override
	public EntityKey getPrimaryKey() 
	{
		// The key constructor takes a primitive long, so jobId must be non-null here or unboxing
		// throws NullPointerException.
		return new ComputationJobInputEntityKey(this.jobId);
	}

	@Override
	public Row getRowWithPK() 
	{
		// Holds only the JOB_ID column, which is enough to identify the row.
		Row row=new Row("Computation_Job_Input");
		row.set("JOB_ID",jobId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria=null;
		Column JOB_IDColumn=new Column("Computation_Job_Input","JOB_ID");
		pkCriteria=new Criteria(JOB_IDColumn,this.jobId,0);
		return pkCriteria;
	}
	private static String[] pkColumns={"JOB_ID"};
	private Long jobId;
	private Long formId;
	/**
	 * Kept as a stream rather than an array, so its read position affects how many bytes
	 * writeExternal copies.
	 */
	private ByteArrayInputStream fieldIds;
	/**
	 * These two beans are filled only by updateRelations and are never serialized.
	 */
	private Computation_Job jobIdBean;
	private Form formIdBean;
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is a primary-key column. isPrimaryKey("JOB_ID") is
	 * true, isPrimaryKey("JOB_ID","FORM_ID") is false, and a call with no names is true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String ... columnNames)
	{
		for(int i=0;i<columnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Looks up a column value by its database name. An unknown name and a column whose value is
	 * null both give null.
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
	public void setJobId(Long jobId)
	{
		this.jobId =jobId ;
	}
	public Long getJobId()
	{
		return jobId;
	}
	public void setFormId(Long formId)
	{
		this.formId =formId ;
	}
	public Long getFormId()
	{
		return formId;
	}
	public void setFieldIds(ByteArrayInputStream fieldIds)
	{
		this.fieldIds =fieldIds ;
	}
	public ByteArrayInputStream getFieldIds()
	{
		return fieldIds;
	}
	public void setJobIdBean(Computation_Job jobIdBean)
	{
		this.jobIdBean =jobIdBean ;
	}
	public Computation_Job getJobIdBean() 
	{
		return jobIdBean;
	}
	public void setFormIdBean(Form formIdBean)
	{
		this.formIdBean =formIdBean ;
	}
	public Form getFormIdBean() 
	{
		return formIdBean;
	}
	/**
	 * Wraps the single JOB_ID equality predicate in an all-of predicate, which matches exactly
	 * when that one predicate does.
	 */
	public static Predicate getPKPredicate(Long jobId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{Computation_Job_Input.jobIdEqual(jobId)});
	}
	/**
	 * Copies all three columns from a persistence Row. A null row is ignored, and a row from
	 * another table throws IllegalArgumentException before any field changes. The casts throw
	 * ClassCastException if a column holds another type.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setJobId((java.lang.Long)row.get("JOB_ID"));
		this.setFormId((java.lang.Long)row.get("FORM_ID"));
		this.setFieldIds((java.io.ByteArrayInputStream)row.get("FIELD_IDS"));
		return;
	}
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		else if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0, 1 and 2 stand for JOB_ID, FORM_ID and FIELD_IDS.
		if(row.allColumnValuesPresent())
		{
			this.setJobId((java.lang.Long)row.get(0));
			this.setFormId((java.lang.Long)row.get(1));
			this.setFieldIds((java.io.ByteArrayInputStream)row.get(2));
		}
		else
		{
			// For a partial row, only the present columns are overwritten, so columns absent from
			// the row keep their earlier values.
			if(row.isColumnValuePresent(0))
			{
			this.setJobId((java.lang.Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
			this.setFormId((java.lang.Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
			this.setFieldIds((java.io.ByteArrayInputStream)row.get(2));
			}
		}
		return;
	}
	/**
	 * Resolves the two foreign keys against parentDataSet and stores the beans it finds.
	 * parentDataSet must be set whenever jobId or formId is non-null.
	 */
	public void updateRelations()
	{
	
		Computation_Job computationJobInputFkEntity = null;
		if(this.jobId != null){
			// When JOB_ID is Computation_Job's own primary key, the lookup is a direct key fetch.
			// Otherwise it falls back to a predicate search over the data set.
			if(Computation_Job.isPrimaryKey("JOB_ID")){
				Computation_Job.ComputationJobEntityKey key=new Computation_Job.ComputationJobEntityKey(this.jobId);
				computationJobInputFkEntity=(com.zoho.creator.entitymodel.appcreator.Computation_Job)this.parentDataSet.getEntity("Computation_Job", key);
			}
			else{
				BeanPredicate computationJobInputFkPredicate = Computation_Job.jobIdEqual(this.jobId);
				computationJobInputFkEntity = (Computation_Job) this.parentDataSet.getEntity(computationJobInputFkPredicate);
			}
		}
		// If nothing is found, the bean and the relation index are left as they were rather than
		// cleared.
		if(computationJobInputFkEntity != null)
		{
			this.setJobIdBean(computationJobInputFkEntity);
			this.parentDataSet.updateRelationIndex(computationJobInputFkEntity,this,"JOB_ID");
		}
		Form computationJobInputFk1Entity = null;
		if(this.formId != null){
			// Same two-way choice for FORM_ID against the Form entity.
			if(Form.isPrimaryKey("FORM_ID")){
				Form.FormEntityKey key=new Form.FormEntityKey(this.formId);
				computationJobInputFk1Entity=(com.zoho.creator.entitymodel.appcreator.Form)this.parentDataSet.getEntity("Form", key);
			}
			else{
				BeanPredicate computationJobInputFk1Predicate = Form.formIdEqual(this.formId);
				computationJobInputFk1Entity = (Form) this.parentDataSet.getEntity(computationJobInputFk1Predicate);
			}
		}
		if(computationJobInputFk1Entity != null)
		{
			this.setFormIdBean(computationJobInputFk1Entity);
			this.parentDataSet.updateRelationIndex(computationJobInputFk1Entity,this,"FORM_ID");
		}
	}
	/**
	 * Applies one comparison to one column for BeanPredicate matching. Codes: 0 equal, 1 not
	 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, matching the
	 * factory methods below. An unknown column or code gives false.
	 */
	public boolean evaluate(String propertyName,Object value,int operation)
	{
		if("JOB_ID".equals(propertyName))
		{
			switch(operation)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getJobId(),value);
				
				case 1:
				return BeanPredicateUtil.notEqual(this.getJobId(),value);
				
				case 4:
				// value is cast to Long, so passing another type throws ClassCastException instead
				// of returning false.
				return BeanPredicateUtil.greaterThanOrEqual(this.getJobId(),(java.lang.Long)value);
				
				case 5:
				return BeanPredicateUtil.greaterThan(this.getJobId(),(java.lang.Long)value);
				
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getJobId(),(java.lang.Long)value);
				
				case 7:
				return BeanPredicateUtil.lessThan(this.getJobId(),(java.lang.Long)value);
				
				case 8:
				// For codes 8 and 9, value must be a Collection, as jobIdIn and jobIdNotIn supply
				// from a List.
				return BeanPredicateUtil.in(this.getJobId(),(Collection<? extends Object>)value);
				
				case 9:
				return BeanPredicateUtil.notIn(this.getJobId(),(Collection<? extends Object>)value);
				
				default:
				return false;
			}
		}
		if("FORM_ID".equals(propertyName))
		{
			switch(operation)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getFormId(),value);
				
				case 1:
				return BeanPredicateUtil.notEqual(this.getFormId(),value);
				
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(),(java.lang.Long)value);
				
				case 5:
				return BeanPredicateUtil.greaterThan(this.getFormId(),(java.lang.Long)value);
				
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getFormId(),(java.lang.Long)value);
				
				case 7:
				return BeanPredicateUtil.lessThan(this.getFormId(),(java.lang.Long)value);
				
				case 8:
				return BeanPredicateUtil.in(this.getFormId(),(Collection<? extends Object>)value);
				
				case 9:
				return BeanPredicateUtil.notIn(this.getFormId(),(Collection<? extends Object>)value);
				
				default:
				return false;
			}
		}
		if("FIELD_IDS".equals(propertyName))
		{
			// The byte stream supports only equality and membership tests, so the ordering codes
			// fall to default and give false.
			switch(operation)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getFieldIds(),value);
				
				case 1:
				return BeanPredicateUtil.notEqual(this.getFieldIds(),value);
				
				case 8:
				return BeanPredicateUtil.in(this.getFieldIds(),(Collection<? extends Object>)value);
				
				case 9:
				return BeanPredicateUtil.notIn(this.getFieldIds(),(Collection<? extends Object>)value);
				
				default:
				return false;
			}
		}
		return false;
	}
	/**
	 * Two instances are equal when their jobIds are equal or both null. FORM_ID and FIELD_IDS are
	 * ignored, which keeps equals in line with hashCode and the primary key.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		else if(this == object)
		{
			return true;
		}
		else if(!(object instanceof Computation_Job_Input))
		{
			return false;
		}
		Computation_Job_Input passedComputation_Job_Input=(Computation_Job_Input)object;
		boolean isPassedJobIdNull=passedComputation_Job_Input.getJobId()==null;
		boolean isThisJobIdNull=this.jobId==null;
		if((!isPassedJobIdNull)&&(!isThisJobIdNull))
		{
			if(passedComputation_Job_Input.getJobId().equals(this.jobId))
			{
			}
			else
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
	 * Starts from the -1 sentinel and adds the jobId hash, so jobId 5 gives -1 + 5 = 4, and that
	 * result is cached. With jobId null nothing is added and -1 is returned, the same for every
	 * null-id instance, as equals requires.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(this.jobId !=null)
				{
					hashCode+=this.jobId.hashCode();
				}
		}
		return hashCode;
	}
	/**
	 * Produces text such as Computation_Job_Input={JOB_ID=5,FORM_ID=7,FIELD_IDS=...}, where
	 * FIELD_IDS shows the stream object's own toString, not its bytes.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("JOB_ID").append(equal).append(this.getJobId());
		sb.append(comma);
		sb.append("FORM_ID").append(equal).append(this.getFormId());
		sb.append(comma);
		sb.append("FIELD_IDS").append(equal).append(this.getFieldIds());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes the columns in the fixed order JOB_ID, FORM_ID, FIELD_IDS, each preceded by a marker
	 * byte. 'p' means null with nothing after it, and 's' is followed by the value. readExternal
	 * must read in the same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.jobId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.jobId);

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
		if(this.fieldIds == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			ByteArrayInputStream fieldIdsBais=this.fieldIds;
			// For a ByteArrayInputStream, available() counts the bytes from the current position
			// to the end, so bytes a reader has already consumed are not written.
			byte[] fieldIdsBytes=new byte[fieldIdsBais.available()];
			// copy the remaining bytes and rewind so the stream stays readable
			fieldIdsBais.mark(0);
			fieldIdsBais.read(fieldIdsBytes,0,fieldIdsBytes.length);
			fieldIdsBais.reset();
			// The array is written as an object, so readExternal reads it back with readObject and
			// a byte[] cast.
			out.writeObject(fieldIdsBytes);
		}
	}
	public void readExternal(ObjectInput in) throws IOException,java.lang.ClassNotFoundException
	{
		// Any marker other than 'p' counts as present. A 'p' marker leaves the field untouched,
		// which is null on an instance made by the no-argument constructor.
		if(in.readByte() != 'p')
		{
			this.jobId= in.readLong();

		}
		if(in.readByte() != 'p')
		{
			this.formId= in.readLong();

		}
		if(in.readByte() != 'p')
		{
			byte[] fieldIdsBytes = (byte[])in.readObject();
			// Wraps the bytes in a fresh stream positioned at its start.
			this.fieldIds=new ByteArrayInputStream(fieldIdsBytes);
		}
	}
	/**
	 * Each factory builds a BeanPredicate on this table from the column name, the value and the
	 * operation code that evaluate switches on, here 0 for equality.
	 */
	public static BeanPredicate jobIdEqual(Long jobId)
	{
		return new BeanPredicate("Computation_Job_Input", "JOB_ID",jobId,0);
	}
	public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId)
	{
		return new BeanPredicate("Computation_Job_Input", "JOB_ID",jobId,4);
	}
	public static BeanPredicate jobIdGreaterThan(Long jobId)
	{
		return new BeanPredicate("Computation_Job_Input", "JOB_ID",jobId,5);
	}
	/**
	 * The in and not-in forms take a List, which evaluate reads as a Collection under codes 8 and
	 * 9.
	 */
	public static BeanPredicate jobIdIn(List<Long> jobId)
	{
		return new BeanPredicate("Computation_Job_Input", "JOB_ID",jobId,8);
	}
	public static BeanPredicate jobIdLessThanOrEqual(Long jobId)
	{
		return new BeanPredicate("Computation_Job_Input", "JOB_ID",jobId,6);
	}
	public static BeanPredicate jobIdLessThan(Long jobId)
	{
		return new BeanPredicate("Computation_Job_Input", "JOB_ID",jobId,7);
	}
	public static BeanPredicate jobIdNotEqual(Long jobId)
	{
		return new BeanPredicate("Computation_Job_Input", "JOB_ID",jobId,1);
	}
	public static BeanPredicate jobIdNotIn(List<Long> jobId)
	{
		return new BeanPredicate("Computation_Job_Input", "JOB_ID",jobId,9);
	}
	public static BeanPredicate formIdEqual(Long formId)
	{
		return new BeanPredicate("Computation_Job_Input", "FORM_ID",formId,0);
	}
	public static BeanPredicate formIdGreaterThanOrEqual(Long formId)
	{
		return new BeanPredicate("Computation_Job_Input", "FORM_ID",formId,4);
	}
	public static BeanPredicate formIdGreaterThan(Long formId)
	{
		return new BeanPredicate("Computation_Job_Input", "FORM_ID",formId,5);
	}
	public static BeanPredicate formIdIn(List<Long> formId)
	{
		return new BeanPredicate("Computation_Job_Input", "FORM_ID",formId,8);
	}
	public static BeanPredicate formIdLessThanOrEqual(Long formId)
	{
		return new BeanPredicate("Computation_Job_Input", "FORM_ID",formId,6);
	}
	public static BeanPredicate formIdLessThan(Long formId)
	{
		return new BeanPredicate("Computation_Job_Input", "FORM_ID",formId,7);
	}
	public static BeanPredicate formIdNotEqual(Long formId)
	{
		return new BeanPredicate("Computation_Job_Input", "FORM_ID",formId,1);
	}
	public static BeanPredicate formIdNotIn(List<Long> formId)
	{
		return new BeanPredicate("Computation_Job_Input", "FORM_ID",formId,9);
	}
	/**
	 * FIELD_IDS has only equality and membership factories, the same operations evaluate supports
	 * for that column.
	 */
	public static BeanPredicate fieldIdsEqual(ByteArrayInputStream fieldIds)
	{
		return new BeanPredicate("Computation_Job_Input", "FIELD_IDS",fieldIds,0);
	}
	public static BeanPredicate fieldIdsIn(List<ByteArrayInputStream> fieldIds)
	{
		return new BeanPredicate("Computation_Job_Input", "FIELD_IDS",fieldIds,8);
	}
	public static BeanPredicate fieldIdsNotEqual(ByteArrayInputStream fieldIds)
	{
		return new BeanPredicate("Computation_Job_Input", "FIELD_IDS",fieldIds,1);
	}
	public static BeanPredicate fieldIdsNotIn(List<ByteArrayInputStream> fieldIds)
	{
		return new BeanPredicate("Computation_Job_Input", "FIELD_IDS",fieldIds,9);
	}
	/**
	 * Joins Computation_Job as base to this table as reference on JOB_ID = JOB_ID. joinType is
	 * passed through unchanged.
	 */
	public static Join getJobIdJoin(int joinType)
	{
		String[] baseColumns={"JOB_ID"};
		String[] refColumns={"JOB_ID"};
		Join join=new Join("Computation_Job","Computation_Job_Input",baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Same join with the roles swapped: this table is the base and Computation_Job is the
	 * reference.
	 */
	public static Join getReversedJobIdJoin(int joinType)
	{
        String[] refColumns={"JOB_ID"};
		String[] baseColumns={"JOB_ID"};
		Join join=new Join("Computation_Job_Input","Computation_Job",baseColumns,refColumns,joinType);
		return join;

	}
	/**
	 * A null or empty alias leaves that table unaliased. Otherwise the Table is built with the
	 * given alias.
	 */
	public static Join getJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"JOB_ID"};
		String[] refColumns={"JOB_ID"};
		Table baseTable= baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Computation_Job") : new Table("Computation_Job",baseTableAlias);
		Table refTable= refTableAlias == null || refTableAlias.isEmpty() ? new Table("Computation_Job_Input") : new Table("Computation_Job_Input",refTableAlias);
		Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	public static Join getReversedJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
        String[] refColumns={"JOB_ID"};
		String[] baseColumns={"JOB_ID"};
        // The alias arguments follow the swapped roles: baseTableAlias names this table and
        // refTableAlias names Computation_Job.
        Table refTable= refTableAlias == null || refTableAlias.isEmpty() ? new Table("Computation_Job") : new Table("Computation_Job",refTableAlias);
		Table baseTable= baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Computation_Job_Input") : new Table("Computation_Job_Input",baseTableAlias);
		Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;

	}
	/**
	 * Joins Form as base to this table on FORM_ID, with the same layout as the JOB_ID joins.
	 */
	public static Join getFormIdJoin(int joinType)
	{
		String[] baseColumns={"FORM_ID"};
		String[] refColumns={"FORM_ID"};
		Join join=new Join("Form","Computation_Job_Input",baseColumns,refColumns,joinType);
		return join;
	}
	public static Join getReversedFormIdJoin(int joinType)
	{
        String[] refColumns={"FORM_ID"};
		String[] baseColumns={"FORM_ID"};
		Join join=new Join("Computation_Job_Input","Form",baseColumns,refColumns,joinType);
		return join;

	}
	public static Join getFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"FORM_ID"};
		String[] refColumns={"FORM_ID"};
		Table baseTable= baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Form") : new Table("Form",baseTableAlias);
		Table refTable= refTableAlias == null || refTableAlias.isEmpty() ? new Table("Computation_Job_Input") : new Table("Computation_Job_Input",refTableAlias);
		Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * As in the reversed JOB_ID join, baseTableAlias applies to this table and refTableAlias
	 * applies to Form.
	 */
	public static Join getReversedFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
        String[] refColumns={"FORM_ID"};
		String[] baseColumns={"FORM_ID"};
        Table refTable= refTableAlias == null || refTableAlias.isEmpty() ? new Table("Form") : new Table("Form",refTableAlias);
		Table baseTable= baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Computation_Job_Input") : new Table("Computation_Job_Input",baseTableAlias);
		Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;

	}
}
