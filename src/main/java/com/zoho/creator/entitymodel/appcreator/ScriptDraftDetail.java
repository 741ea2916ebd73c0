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
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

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

/** This class is entity definition class for the table ScriptDraftDetail.
 * */
public class ScriptDraftDetail implements Entity, Externalizable
{
	static final long serialVersionUID = 1312056947L;

	/* This hash code is used for optimization.
	 * hashCode is calculated once and used from next calls.
	 */
	private int hashCode = -1;

	/* This value will be the dataset to which the Entity belongs to
	 */
	private EntityDataSet parentDataSet;

	public ScriptDraftDetail()
	{
		hashCode = -1;
	}

	public ScriptDraftDetail(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	public ScriptDraftDetail(EntityDataSet parentDataSet, ScriptDraftDetail source) 
	{
		// Only the column values are copied. workflowIdBean stays null until updateRelations runs
		// against the new dataset.
		ScriptDraftDetail scriptDraftDetail = source;

		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

		this.workflowId = scriptDraftDetail.getWorkflowId();
		this.fileId = scriptDraftDetail.getFileId();
	}

	public static class ScriptDraftDetailEntityKey implements EntityKey
	{
		private final long workflowId;
		private final int hashCode;

		public ScriptDraftDetailEntityKey(long workflowId)
		{
			this.workflowId = workflowId;
			// The key is immutable, so its hash is computed once here.
			this.hashCode = Long.hashCode(workflowId);
		}

		public boolean equals(Object object)
		{
			// self check
			if (this == object)
				return true;
			// null check
			if (object == null  || this.getClass() != object.getClass())
				return false;

			ScriptDraftDetailEntityKey passedEntityKey = (ScriptDraftDetailEntityKey)object;

			if(this.workflowId != passedEntityKey.workflowId)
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
			return "["+workflowId+"]";
		}
	}

	/* This method is implemented to create and return a copy of the same Entity
	 *
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new ScriptDraftDetail(parentDataSet,this);
	}

	/* This method is used to get the name of the table to which this entity is mapped to.
	 */
	public String getTableNameInDataBase()
	{
        return "ScriptDraftDetail";
	}

	/* This method is used to get the parent dataset of the entity.
	 */
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/* This method is used to set the parent dataset of the entity.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/* This method is used to get the primary key of an entity.
	 */
	public EntityKey getPrimaryKey()
	{
		// The Long is unboxed here, so a null workflowId throws NullPointerException.
		return new ScriptDraftDetailEntityKey(this.workflowId);
	}

	/* This method is used to get a Row type variable of an Entity which can be used in Persistence APIs
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("ScriptDraftDetail");

		row.set("WORKFLOW_ID",workflowId);

		return row;
	}

	/* This method is used to get the Primary Key Criteria of an Entity which can be used in Persistence APIs
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;

		Column WORKFLOW_IDColumn  = new Column("ScriptDraftDetail", "WORKFLOW_ID");
		// Comparator 0 here is the same equality code that workflowIdEqual uses.
		pkCriteria=new Criteria(WORKFLOW_IDColumn, this.workflowId,0);

		return pkCriteria;
	}

	/* This variable holds the details of the primary key fields defined
	 */
	private static String[] pkColumns = {"WORKFLOW_ID"};

	/* This variable is to hold the values of the corresponding fields of WORKFLOW_ID
	 * column of ScriptDraftDetail table
	 */
	private Long workflowId;

	/* This variable is to hold the values of the corresponding fields of FILE_ID
	 * column of ScriptDraftDetail table
	 */
	private Long fileId;

	/* This variable is to hold the relation object of fields defined in constraint FK1
	 */
	private Workflow_Templates workflowIdBean;

	/* This method is used to get all the columns of primary key fields of ScriptDraftDetail Entity
	 */
	public static String[] getPKColumnDetails()
	{
		// This returns the shared array itself, so writing to it changes what isPrimaryKey checks.
		return pkColumns;
	}

	//Methods to check a column name is the primary key of the query
	public static boolean isPrimaryKey(String...strings)
	{
		// Every name must be a key column. An empty argument list returns true.
		for(int pkCounter=0;pkCounter<strings.length;pkCounter++)
		{
			if(!ArrayUtils.contains(pkColumns,strings[pkCounter]))
			{
				return false;
			}
		}
		return true;
	}

    /* This method is used to get a particular field value of the Entity
	 */
	public Object get(String columnName)
	{
		Object returnValue = null;

		// An unknown column name returns null, the same as a null field value.
		if("WORKFLOW_ID".equals(columnName))
		{
			returnValue = this.getWorkflowId();
		}
		else if("FILE_ID".equals(columnName))
		{
			returnValue = this.getFileId();
		}

		return returnValue;
	}

	/* This method is used to set a field value of the Entity
	 */
	public void setWorkflowId(Long workflowId)
	{
		this.workflowId = workflowId;
	}

	/* This method is used to get the value of a field in the Entity
	 */
	public Long getWorkflowId()
	{
		return workflowId;
	}

	/* This method is used to set a field value of the Entity
	 */
	public void setFileId(Long fileId)
	{
		this.fileId = fileId;
	}

	/* This method is used to get the value of a field in the Entity
	 */
	public Long getFileId()
	{
		return fileId;
	}

	/* This method is used to set a relation object of the Entity
	 */
	public void setWorkflowIdBean(Workflow_Templates workflowIdBean)
	{
		this.workflowIdBean = workflowIdBean;

	}

	/* This method is used to get the relation object of the Entity
	 */
	public Workflow_Templates getWorkflowIdBean()
	{
		return workflowIdBean;
	}

	/* Builds a predicate matching the given primary key values
	 */
	public static Predicate getPKPredicate(Long workflowId)
	{
		Predicate workflowIdPredicate = workflowIdEqual(workflowId);

		// With a single key column this matches exactly the rows where workflowIdEqual holds.
		return PredicateUtils.allPredicate(new Predicate[]{workflowIdPredicate});
	}

	/* This method is used to used to update the values of an associated row object in to Entity object.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		String tablename = null;

		tablename = row.getOriginalTableName();
		// A null row is ignored, but a row from any other table is rejected before any field
		// changes.
		if(!tablename.equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Both values are cast to Long, so a column holding another type throws
		// ClassCastException. A missing column sets the field to null.
		this.setWorkflowId((Long)row.get("WORKFLOW_ID"));
		this.setFileId((Long)row.get("FILE_ID"));
	}

	/* This method is used to update the data to the Entity Object from an Entity Row object.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}

			// Index 0 is WORKFLOW_ID and index 1 is FILE_ID. On a partial row only the columns
			// that are present overwrite the fields, and the others keep their current values.
			if(row.allColumnValuesPresent())
			{
				this.setWorkflowId((Long)row.get(0));
				this.setFileId((Long)row.get(1));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setWorkflowId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setFileId((Long)row.get(1));
				}
			}
		}
	}

	/* Method used to update the relation index for each relation so that the relation data are accessible directly
	 */
	public void updateRelations()
	{
		EntityKey baseEntityKey = null;

		Workflow_Templates scriptdraftdetailFk1Entity = null;

		// With no workflowId no lookup is made and any earlier workflowIdBean is kept. Otherwise
		// parentDataSet must be set. When WORKFLOW_TEMPLATE_ID is a key column of
		// Workflow_Templates, the entity is fetched by key. If not, a predicate match is used.
		if(this.workflowId != null)
		{
			if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID"))
			{
				baseEntityKey = new Workflow_Templates.WorkflowTemplatesEntityKey(this.workflowId);

				scriptdraftdetailFk1Entity = (Workflow_Templates)parentDataSet.getEntity("Workflow_Templates",baseEntityKey);
			}
			else
			{
				BeanPredicate scriptdraftdetailFk1Predicate = Workflow_Templates.workflowTemplateIdEqual(this.workflowId);

				scriptdraftdetailFk1Entity = (Workflow_Templates)parentDataSet.getEntity(scriptdraftdetailFk1Predicate);
			}
		}

		// The bean is set and the relation index updated only when a matching Workflow_Templates
		// entity exists in the same dataset.
		if(scriptdraftdetailFk1Entity != null)
		{
			this.setWorkflowIdBean(scriptdraftdetailFk1Entity);
			parentDataSet.updateRelationIndex(scriptdraftdetailFk1Entity,this,"WORKFLOW_ID");
		}
	}

	/* Method used to evaluate the entity based on the predicate passed
	 */
	public boolean evaluate(String predicateColumn, Object predicateValue, int comparator)
	{
		if("WORKFLOW_ID".equals(predicateColumn))
		{
			// The comparator codes match those given to BeanPredicate below. Codes 2 and 3, any
			// other code, and any other column name all give false. Codes 4 to 7 need a Long value
			// and 8 and 9 need a Collection, or the cast throws.
			switch(comparator)
			{
				case 0:
						return BeanPredicateUtil.equal(this.getWorkflowId(),predicateValue);
				case 1:
						return BeanPredicateUtil.notEqual(this.getWorkflowId(),predicateValue);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowId(),(Long)predicateValue);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getWorkflowId(),(Long)predicateValue);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowId(),(Long)predicateValue);
				case 7:
						return BeanPredicateUtil.lessThan(this.getWorkflowId(),(Long)predicateValue);
				case 8:
						return BeanPredicateUtil.in(this.getWorkflowId(),(Collection)predicateValue);
				case 9:
						return BeanPredicateUtil.notIn(this.getWorkflowId(),(Collection)predicateValue);
			}
		}
		else if("FILE_ID".equals(predicateColumn))
		{
			switch(comparator)
			{
				case 0:
						return BeanPredicateUtil.equal(this.getFileId(),predicateValue);
				case 1:
						return BeanPredicateUtil.notEqual(this.getFileId(),predicateValue);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getFileId(),(Long)predicateValue);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getFileId(),(Long)predicateValue);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getFileId(),(Long)predicateValue);
				case 7:
						return BeanPredicateUtil.lessThan(this.getFileId(),(Long)predicateValue);
				case 8:
						return BeanPredicateUtil.in(this.getFileId(),(Collection)predicateValue);
				case 9:
						return BeanPredicateUtil.notIn(this.getFileId(),(Collection)predicateValue);
			}
		}
		return false;
	}

	// This method checks for key fields among all fields to check the equality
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
		if(!(object instanceof ScriptDraftDetail))
		{
			return false;
		}
		ScriptDraftDetail passedScriptDraftDetail = (ScriptDraftDetail)object;

		// Only workflowId takes part, so rows that differ in FILE_ID are equal. Two rows whose
		// workflowId is null are also equal.
		boolean isPassedWorkflowIdNull = passedScriptDraftDetail.getWorkflowId() == null;
		boolean isThisWorkflowIdNull = workflowId == null;

		if(!isPassedWorkflowIdNull && !isThisWorkflowIdNull)
		{
			if(!passedScriptDraftDetail.getWorkflowId().equals(workflowId))
			{
				return false;
			}
		}
		else if(isPassedWorkflowIdNull != isThisWorkflowIdNull)
		{
			return false;
		}

		return true;
	}

	/** This method is used to calculate the HashCode
	 */
	public int hashCode()
	{
		// The cached value starts from -1 and adds the key's hash, so a workflowId of 5 caches -1
		// + 5 = 4. It is computed on the first call only, and while workflowId is null it stays -1
		// and is recomputed on each call.
		if(this.hashCode == -1)
		{
			if(workflowId != null)
			{
				hashCode += this.workflowId.hashCode();
			}
		}
		return this.hashCode;
	}

	/* This method returns a String value of the Entity Object performed
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();

		// Example output: ScriptDraftDetail={WORKFLOW_ID=5,FILE_ID=null}
		sb.append(this.getTableNameInDataBase());
		sb.append(equal).append("{");

		sb.append("WORKFLOW_ID");
		sb.append(equal).append(this.getWorkflowId());
		sb.append(comma);
		sb.append("FILE_ID");
		sb.append(equal).append(this.getFileId());

		sb.append("}");

		return sb.toString();
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as a one-byte marker, 'p' for null or 's' followed by an 8-byte
		// long. The field order here must match readExternal.
		if(this.workflowId == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.workflowId);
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
	}

	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// 'p' marks a null value, anything else is followed by the value
		if(in.readByte() != 'p')
		{
			workflowId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			fileId = in.readLong();
		}
	}

	public static BeanPredicate workflowIdEqual(Long workflowId)
	{
        return new BeanPredicate("ScriptDraftDetail", "WORKFLOW_ID", workflowId, 0);
	}

	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId)
	{
        return new BeanPredicate("ScriptDraftDetail", "WORKFLOW_ID", workflowId, 4);
	}

	public static BeanPredicate workflowIdGreaterThan(Long workflowId)
	{
        return new BeanPredicate("ScriptDraftDetail", "WORKFLOW_ID", workflowId, 5);
	}

	public static BeanPredicate workflowIdIn(List<Long> workflowId)
	{
		return new BeanPredicate("ScriptDraftDetail", "WORKFLOW_ID", workflowId, 8);
	}

	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId)
	{
        return new BeanPredicate("ScriptDraftDetail", "WORKFLOW_ID", workflowId, 6);
	}

	public static BeanPredicate workflowIdLessThan(Long workflowId)
	{
        return new BeanPredicate("ScriptDraftDetail", "WORKFLOW_ID", workflowId, 7);
	}

	public static BeanPredicate workflowIdNotEqual(Long workflowId)
	{
        return new BeanPredicate("ScriptDraftDetail", "WORKFLOW_ID", workflowId, 1);
	}

	public static BeanPredicate workflowIdNotIn(List<Long> workflowId)
	{
		return new BeanPredicate("ScriptDraftDetail", "WORKFLOW_ID", workflowId, 9);
	}

	public static BeanPredicate fileIdEqual(Long fileId)
	{
        return new BeanPredicate("ScriptDraftDetail", "FILE_ID", fileId, 0);
	}

	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId)
	{
        return new BeanPredicate("ScriptDraftDetail", "FILE_ID", fileId, 4);
	}

	public static BeanPredicate fileIdGreaterThan(Long fileId)
	{
        return new BeanPredicate("ScriptDraftDetail", "FILE_ID", fileId, 5);
	}

	public static BeanPredicate fileIdIn(List<Long> fileId)
	{
		return new BeanPredicate("ScriptDraftDetail", "FILE_ID", fileId, 8);
	}

	public static BeanPredicate fileIdLessThanOrEqual(Long fileId)
	{
        return new BeanPredicate("ScriptDraftDetail", "FILE_ID", fileId, 6);
	}

	public static BeanPredicate fileIdLessThan(Long fileId)
	{
        return new BeanPredicate("ScriptDraftDetail", "FILE_ID", fileId, 7);
	}

	public static BeanPredicate fileIdNotEqual(Long fileId)
	{
        return new BeanPredicate("ScriptDraftDetail", "FILE_ID", fileId, 1);
	}

	public static BeanPredicate fileIdNotIn(List<Long> fileId)
	{
		return new BeanPredicate("ScriptDraftDetail", "FILE_ID", fileId, 9);
	}

	/* This is the constraint FK1
	 */
	public static Join getWorkflowIdJoin(int joinType)
	{
		// Workflow_Templates is the base table and ScriptDraftDetail the referencing one, with
		// WORKFLOW_TEMPLATE_ID joined to WORKFLOW_ID. The reversed form swaps the two roles.
		String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns = {"WORKFLOW_ID"};
		Join workflowIdJoin =new Join("Workflow_Templates","ScriptDraftDetail",baseColumns,refColumns,joinType);

		return workflowIdJoin;
	}

	/* This is the constraint FK1
	 */
	public static Join getReversedWorkflowIdJoin(int joinType)
	{
		String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns = {"WORKFLOW_ID"};
		Join workflowIdJoin =new Join("ScriptDraftDetail","Workflow_Templates",baseColumns,refColumns,joinType);

		return workflowIdJoin;
	}
	/* This is the constraint FK1
	 */
	public static Join getWorkflowIdJoin(int joinType, String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns = {"WORKFLOW_ID"};

		// A null or empty alias gives the plain table name.
		Table baseTable = (baseTableAlias== null || baseTableAlias.isEmpty())?(new Table("Workflow_Templates")):new Table("Workflow_Templates", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?(new Table("ScriptDraftDetail")):new Table("ScriptDraftDetail", refTableAlias);
		Join workflowIdJoin =new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return workflowIdJoin;
	}

	/* This is the constraint FK1
	 */
	public static Join getReversedWorkflowIdJoin(int joinType, String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns = {"WORKFLOW_ID"};

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?(new Table("Workflow_Templates")):new Table("Workflow_Templates", refTableAlias);
		Table baseTable = (baseTableAlias== null || baseTableAlias.isEmpty())?(new Table("ScriptDraftDetail")):new Table("ScriptDraftDetail", baseTableAlias);
		Join workflowIdJoin =new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return workflowIdJoin;
	}

}
