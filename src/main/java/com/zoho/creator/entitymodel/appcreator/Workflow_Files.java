/*
 * Holds one row of the Workflow_Files table (workflow id, file id, content) as a mutable bean tied
 * to an EntityDataSet. Values come in through update, either from a persistence Row by column name
 * or from an EntityRow by position. They go out through get, getRowWithPK and the primary-key
 * Criteria. Identity rests on workflowId alone in equals, hashCode and WorkflowFilesEntityKey. The
 * static factories tag each BeanPredicate with the same numeric operator codes that evaluate
 * switches on, and writeExternal and readExternal must handle the three fields in the same order.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Workflow_Files implements Entity, Externalizable
{
	static final long serialVersionUID = 218125931L;

	/**
	 * Cached hash. -1 means it has not been computed yet; hashCode() fills it on first use, and
	 * the constructors reset it to -1.
	 */
	private int hashCode = -1;

	// Reference to the EntityDataset to which this entity row instance belongs.
	private EntityDataSet parentDataSet;
	/**
	 * Public no-arg constructor, which Externalizable needs to rebuild an instance before
	 * readExternal runs. parentDataSet stays null until setParentDataSet is called.
	 */
	public Workflow_Files()
	{
		super();
		this.hashCode = -1;
	}


	public Workflow_Files(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	
	/**
	 * Copies the three column values into a new instance bound to another data set. The cached
	 * hash is not carried over, so the copy computes its own.
	 */
	public Workflow_Files(EntityDataSet parentDataSet, Workflow_Files workflow_Files)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.workflowId = workflow_Files.getWorkflowId();
		this.fileId = workflow_Files.getFileId();
		this.content = workflow_Files.getContent();
	}
	
	/**
	 * Value key made from workflowId alone. Two keys are equal exactly when their ids match, so
	 * the key agrees with Workflow_Files.equals for rows whose id is not null.
	 */
	public static class WorkflowFilesEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long workflowId;
		
		public WorkflowFilesEntityKey(long workflowId)
		{
			this.workflowId = workflowId;
			// Both fields are final, so the hash can be computed once here; for example, id 42
			// gives Long.hashCode 42.
			this.hashCode = Long.hashCode(workflowId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			WorkflowFilesEntityKey passedEntityKey = (WorkflowFilesEntityKey) object;
			if (this.workflowId != passedEntityKey.workflowId)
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
			// Renders only the id, so id 42 prints as [42].
			return "["+this.workflowId+"]";
		}
		
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Delegates to the copy constructor, so the copy shares no mutable state with this
		// instance except the immutable Long and String values.
		return (Entity) new Workflow_Files(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Workflow_Files";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}


	@Override
	public EntityKey getPrimaryKey()
	{
		// The Long field is auto-unboxed into the key's long constructor, so a row whose
		// workflowId is still null throws NullPointerException here.
		return new WorkflowFilesEntityKey(workflowId);
	}


	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Workflow_Files");

    	// Only the key column is set, which is enough to locate the row; FILE_ID and CONTENT are
    	// left unset on the returned Row.
    	row.set("WORKFLOW_ID", workflowId);
	
 		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column WORKFLOW_IDColumn = new Column("Workflow_Files", "WORKFLOW_ID");
		// Operator 0 is the same code that evaluate treats as equality, so this matches the single
		// row whose WORKFLOW_ID equals this id.
		pkCriteria = new Criteria(WORKFLOW_IDColumn, this.workflowId, 0);
		return pkCriteria;
	}

	
	private static String[] pkColumns={"WORKFLOW_ID"};
	/**
	 * Returns the same static array that isPrimaryKey reads, not a copy.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
    

    /**
     * Returns true only if every name given is a key column. Names are matched with equals, so
     * case counts. With no arguments the loop never runs and the result is true; a repeated
     * WORKFLOW_ID still passes, while FILE_ID makes it false.
     */
    public static boolean isPrimaryKey(String ... columns)
    {
    	for(int i=0;i< columns.length;i++)
        {
    		if(!ArrayUtils.contains(pkColumns, columns[i]))
            {
                return false; 
            }
        }
    	
    	return true;
    }


	/********************************************************************************************
 	* 					Common fields
 	*********************************************************************************************/

	private Long workflowId;
	private Long fileId;
	private String content;
    
	/**
	 * Maps a column name to its getter, with an exact, case-sensitive match. Any other name, or
	 * null, gives null, so a null result alone does not show whether the column exists.
	 */
	@Override
	public Object get(String col)
	{
		if("WORKFLOW_ID".equals(col))
		{
			return getWorkflowId();
		}
		if("FILE_ID".equals(col))
		{
			return getFileId();
		}
		if("CONTENT".equals(col))
		{
			return getContent();
		}

		return null;
	}

	
	public void setWorkflowId(Long workflowId)
	{
		this.workflowId = workflowId;
		
	}

	public Long getWorkflowId()
	{
	   	return this.workflowId;
	}


	public void setFileId(Long fileId)
	{
		this.fileId = fileId;
		
	}

	public Long getFileId()
	{
	   	return this.fileId;
	}


	public void setContent(String content)
	{
		this.content = content;
		
	}

	public String getContent()
	{
	   	return this.content;
	}

	
	/**
	 * Wraps a single equality predicate in an all-of predicate. It therefore matches exactly when
	 * WORKFLOW_ID equals the given id.
	 */
	public static Predicate getPKPredicate(Long workflowId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{
			workflowIdEqual(workflowId)
	   	});
	}

	/********************************************************************************************
 	* 					Update operations
 	*********************************************************************************************/

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and the current values are kept.
		if(row == null)
		{
			return;
		}
		// Rejects rows from another table before any setter runs, so a mismatch leaves this
		// instance unchanged.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Casts assume the column types are Long, Long and String; a value of another type throws
		// ClassCastException. A missing column sets the field to null.
		setWorkflowId((Long) row.get("WORKFLOW_ID"));
		setFileId((Long) row.get("FILE_ID"));
		setContent((String) row.get("CONTENT"));
	}


	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0, 1 and 2 correspond to WORKFLOW_ID, FILE_ID and CONTENT, the same order used
		// by toString and the serialized form. When every column is present, all three are copied
		// at once.
		if(row.allColumnValuesPresent() == true)
		{
			setWorkflowId((Long) row.get(0));
			setFileId((Long) row.get(1));
			setContent((String) row.get(2));

			return;
		}
		// Partial update: only the columns present are overwritten, and the others keep their
		// earlier values.
		if (row.isColumnValuePresent(0)) 
		{
			setWorkflowId((Long)row.get(0));
		}
		if (row.isColumnValuePresent(1)) 
		{
			setFileId((Long)row.get(1));
		}
		if (row.isColumnValuePresent(2)) 
		{
			setContent((String)row.get(2));
		}
	}

	@Override
	public void updateRelations()
	{
	
	}

	/*******************************************************************************************
 	* 				Field level Evaluation
 	********************************************************************************************/


	@Override
	public boolean evaluate(String col, Object value, int operator)
	{
		// Evaluates one condition against this row in memory, using the operator codes the static
		// factories assign. An unknown column, or an operator not listed for that column, gives
		// false rather than an exception.
		if("WORKFLOW_ID".equals(col))
		{
			switch (operator)
	        {
	            case 0: return BeanPredicateUtil.equal(getWorkflowId(), value);
	            case 1: return BeanPredicateUtil.notEqual(getWorkflowId(), value);
	            // Ordering operators cast the operand to Long, so a value of another type throws
	            // ClassCastException. Codes 8 and 9 expect a Collection instead.
	            case 4: return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(), (Long)value);
	            case 5: return BeanPredicateUtil.greaterThan(getWorkflowId(), (Long)value);
	            case 6: return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(), (Long)value);
	            case 7: return BeanPredicateUtil.lessThan(getWorkflowId(), (Long)value);
	            case 8: return BeanPredicateUtil.in(getWorkflowId(), (Collection)value);
	            case 9: return BeanPredicateUtil.notIn(getWorkflowId(), (Collection)value);
	            // Codes 2 and 3, and the text codes 10 to 13, are not handled for id columns and
	            // fall through to false.
	            default:
	            	return false;
	        }
		}
		if("FILE_ID".equals(col))
		{
			switch (operator)
	        {
	            case 0: return BeanPredicateUtil.equal(getFileId(), value);
	            case 1: return BeanPredicateUtil.notEqual(getFileId(), value);
	            case 4: return BeanPredicateUtil.greaterThanOrEqual(getFileId(), (Long)value);
	            case 5: return BeanPredicateUtil.greaterThan(getFileId(), (Long)value);
	            case 6: return BeanPredicateUtil.lessThanOrEqual(getFileId(), (Long)value);
	            case 7: return BeanPredicateUtil.lessThan(getFileId(), (Long)value);
	            case 8: return BeanPredicateUtil.in(getFileId(), (Collection)value);
	            case 9: return BeanPredicateUtil.notIn(getFileId(), (Collection)value);
	            default:
	            	return false;
	        }
		}
		if("CONTENT".equals(col))
		{
			switch (operator)
	        {
	            case 0: return BeanPredicateUtil.equal(getContent(), value);
	            case 1: return BeanPredicateUtil.notEqual(getContent(), value);
	            case 4: return BeanPredicateUtil.greaterThanOrEqual(getContent(), (String)value);
	            case 5: return BeanPredicateUtil.greaterThan(getContent(), (String)value);
	            case 6: return BeanPredicateUtil.lessThanOrEqual(getContent(), (String)value);
	            case 7: return BeanPredicateUtil.lessThan(getContent(), (String)value);
	            case 8: return BeanPredicateUtil.in(getContent(), (Collection)value);
	            case 9: return BeanPredicateUtil.notIn(getContent(), (Collection)value);
	            // Codes 10 to 13 are text matches and are accepted only for CONTENT.
	            case 10: return BeanPredicateUtil.startsWith(getContent(), (String)value);
	            case 11: return BeanPredicateUtil.endsWith(getContent(), (String)value);
	            case 12: return BeanPredicateUtil.contains(getContent(), (String)value);
	            case 13: return BeanPredicateUtil.notContains(getContent(), (String)value);
	            default:
	            	return false;
	        }
		}
		return false;
	}
	
	
	@Override 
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
		if (!(object instanceof Workflow_Files))
		{
			return false;
		}
		Workflow_Files passedWorkflow_Files = (Workflow_Files) object;
		
		// Compares only workflowId: two rows with null ids are equal, while null against non-null
		// is not.
		boolean isPassedWorkflowIdNull = passedWorkflow_Files.getWorkflowId()==null;
		boolean isThisWorkflowIdNull = this.workflowId==null;
		if(!isPassedWorkflowIdNull && !isThisWorkflowIdNull)
		{
			if (!(passedWorkflow_Files.getWorkflowId().equals(this.workflowId)))
			{
				return false;
			}
		}
		else
		{
			if (isPassedWorkflowIdNull != isThisWorkflowIdNull)
			{
				return false;
			}
		}
        // FILE_ID and CONTENT are ignored, so rows with the same id but different content are
        // equal, which keeps equals consistent with hashCode.
        return true;
    }

    @Override 
    public int hashCode()
    {
        // The result is workflowId.hashCode() minus one: id 42 gives 41, and a null id leaves -1.
        // The value is kept after the first call, and setWorkflowId does not reset it.
        if (hashCode == -1 && this.workflowId != null) 
        {
      	    hashCode += workflowId.hashCode();
        }
        return hashCode;
    }

    @Override
    public String toString()
    {
    	// For id 7, no file id and content abc, this produces
    	// Workflow_Files={WORKFLOW_ID=7,FILE_ID=null,CONTENT=abc}.
    	String equal = "=";
    	String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("WORKFLOW_ID");
        sb.append(equal);
        sb.append(getWorkflowId());
        sb.append(comma);
        sb.append("FILE_ID");
        sb.append(equal);
        sb.append(getFileId());
        sb.append(comma);
        sb.append("CONTENT");
        sb.append(equal);
        sb.append(getContent());
        sb.append("}");

        return sb.toString();
	}

    
    /********************************************************************************************
 	* 					Serialization operations
 	*********************************************************************************************/
    @Override
	public void writeExternal(ObjectOutput out) throws IOException
	{

		// Each field is written as a marker byte: p for null, or s followed by the value. This
		// lets null be told apart from a value such as 0. parentDataSet and the cached hash are
		// not written.
		if(this.workflowId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((Long) this.workflowId);	
		}
		if(this.fileId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((Long) this.fileId);	
		}
		if(this.content == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the
			// content is longer than 65535 bytes.
			out.writeUTF((String) this.content);	
		}
	}
    
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
    {
		// Reads in the same order as writeExternal. Any byte other than p is taken to mean a value
		// follows, and a null field is simply left at the constructor's null.
		if(in.readByte() != 'p')
		{
			workflowId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			fileId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			content = in.readUTF();
		}
    }
    
    /******************************************************************************************************************
    *******************************************************************************************************************
    *******************************************************************************************************************
    ******************************************** BasePredicates Start ************************************************
    *******************************************************************************************************************
    *******************************************************************************************************************
    *******************************************************************************************************************/

	public static BeanPredicate workflowIdEqual(Long workflowId)
	{
		// Each factory names the table and column and passes an operator code that evaluate reads
		// the same way: 0 equal, 1 not equal, 4 to 7 the comparisons, and 8 and 9 in and not in.
		return new BeanPredicate("Workflow_Files", "WORKFLOW_ID", workflowId, 0);
	}

	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId)
	{
		return new BeanPredicate("Workflow_Files", "WORKFLOW_ID", workflowId, 4);
	}

	public static BeanPredicate workflowIdGreaterThan(Long workflowId)
	{
		return new BeanPredicate("Workflow_Files", "WORKFLOW_ID", workflowId, 5);
	}

	/**
	 * The list is stored as the operand, which fits evaluate's Collection cast for codes 8 and 9.
	 */
	public static BeanPredicate workflowIdIn(List<Long> workflowId)
	{
		return new BeanPredicate("Workflow_Files", "WORKFLOW_ID", workflowId, 8);
	}

	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId)
	{
		return new BeanPredicate("Workflow_Files", "WORKFLOW_ID", workflowId, 6);
	}

	public static BeanPredicate workflowIdLessThan(Long workflowId)
	{
		return new BeanPredicate("Workflow_Files", "WORKFLOW_ID", workflowId, 7);
	}

	public static BeanPredicate workflowIdNotEqual(Long workflowId)
	{
		return new BeanPredicate("Workflow_Files", "WORKFLOW_ID", workflowId, 1);
	}

	public static BeanPredicate workflowIdNotIn(List<Long> workflowId)
	{
		return new BeanPredicate("Workflow_Files", "WORKFLOW_ID", workflowId, 9);
	}

	public static BeanPredicate fileIdEqual(Long fileId)
	{
		return new BeanPredicate("Workflow_Files", "FILE_ID", fileId, 0);
	}

	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId)
	{
		return new BeanPredicate("Workflow_Files", "FILE_ID", fileId, 4);
	}

	public static BeanPredicate fileIdGreaterThan(Long fileId)
	{
		return new BeanPredicate("Workflow_Files", "FILE_ID", fileId, 5);
	}

	public static BeanPredicate fileIdIn(List<Long> fileId)
	{
		return new BeanPredicate("Workflow_Files", "FILE_ID", fileId, 8);
	}

	public static BeanPredicate fileIdLessThanOrEqual(Long fileId)
	{
		return new BeanPredicate("Workflow_Files", "FILE_ID", fileId, 6);
	}

	public static BeanPredicate fileIdLessThan(Long fileId)
	{
		return new BeanPredicate("Workflow_Files", "FILE_ID", fileId, 7);
	}

	public static BeanPredicate fileIdNotEqual(Long fileId)
	{
		return new BeanPredicate("Workflow_Files", "FILE_ID", fileId, 1);
	}

	public static BeanPredicate fileIdNotIn(List<Long> fileId)
	{
		return new BeanPredicate("Workflow_Files", "FILE_ID", fileId, 9);
	}

	/**
	 * The CONTENT text predicates use codes 10 to 13, which evaluate accepts only for this column.
	 */
	public static BeanPredicate contentContains(String content)
	{
		return new BeanPredicate("Workflow_Files", "CONTENT", content, 12);
	}

	public static BeanPredicate contentEndsWith(String content)
	{
		return new BeanPredicate("Workflow_Files", "CONTENT", content, 11);
	}

	public static BeanPredicate contentNotContains(String content)
	{
		return new BeanPredicate("Workflow_Files", "CONTENT", content, 13);
	}

	public static BeanPredicate contentStartsWith(String content)
	{
		return new BeanPredicate("Workflow_Files", "CONTENT", content, 10);
	}

	public static BeanPredicate contentEqual(String content)
	{
		return new BeanPredicate("Workflow_Files", "CONTENT", content, 0);
	}
	
	public static BeanPredicate contentIn(List<String> content)
	{
		return new BeanPredicate("Workflow_Files", "CONTENT", content, 8);
	}

	public static BeanPredicate contentNotEqual(String content)
	{
		return new BeanPredicate("Workflow_Files", "CONTENT", content, 1);
	}
	
	public static BeanPredicate contentNotIn(List<String> content)
	{
		return new BeanPredicate("Workflow_Files", "CONTENT", content, 9);
	}


/******************************************************************************************************************
*******************************************************************************************************************
*******************************************************************************************************************
******************************************* BasePredicates End **************************************************
*******************************************************************************************************************
*******************************************************************************************************************
*******************************************************************************************************************/
}
