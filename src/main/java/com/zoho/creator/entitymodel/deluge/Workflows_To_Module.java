/*
 * Maps one row of the Workflows_To_Module table, keyed by WORKFLOW_TEMPLATE_ID and also holding
 * MODULE_ID, to an entity object owned by an EntityDataSet. Values arrive through the two update
 * methods, the copy constructor or readExternal. updateRelations then resolves both ids to
 * Workflow_Templates and Module entities in the parent data set and records the links there.
 * Static helpers build predicates, a criteria and joins over the same two columns, using integer
 * comparison codes that evaluate maps back to comparisons. Equality and hashing depend on the
 * template id alone, so two rows with the same template id and different module ids compare equal.
 */
package com.zoho.creator.entitymodel.deluge;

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

public class Workflows_To_Module  implements Entity, Externalizable
{
	static final long serialVersionUID = 962761454L;
	/**
	 * Cached hash; -1 means not yet computed, and every constructor resets it so that a copy never
	 * inherits a stale value.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	public Workflows_To_Module ()
	{
		hashCode = -1;
	}
	
	public Workflows_To_Module (EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the two scalar ids; the resolved beans are not carried over, so updateRelations
	 * must run again against the new data set to rebuild them.
	 */
	public Workflows_To_Module (EntityDataSet parentDataSet, Workflows_To_Module source)
	{
		Workflows_To_Module workflowsToModule = source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		workflowTemplateId = workflowsToModule.getWorkflowTemplateId();
		moduleId = workflowsToModule.getModuleId();
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Workflows_To_Module( parentDataSet, this );
	}
	
	/**
    *@return String, tablename of this Persistent bean object.
    */
	public String getTableNameInDataBase()
	{
		return "Workflows_To_Module";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	public EntityKey getPrimaryKey()
	{
		// The key holds only the template id, which matches the single entry in pkColumns.
		Object pkValue = workflowTemplateId;
		return new com.zoho.creator.entitymodel.EntityKey( pkValue );
	}
	
	/**
	 * @return Row, returns a row holding only the primary key of this object.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row( "Workflows_To_Module" );
		
		row.set( "WORKFLOW_TEMPLATE_ID", workflowTemplateId );
		return row;
	}
	
	/**
	 * @return Criteria, returns a criteria matching the primary key of this object.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		
		Criteria pkCriteria = null;
		Column WORKFLOW_TEMPLATE_IDColumn = new Column("Workflows_To_Module", "WORKFLOW_TEMPLATE_ID");
		// Comparison code 0 is the code that evaluate and workflowTemplateIdEqual treat as
		// equality, so this matches the row whose template id equals the current field value.
		pkCriteria = new Criteria(WORKFLOW_TEMPLATE_IDColumn, workflowTemplateId, 0);
		
		return pkCriteria;
	}
	
	/**
	 * Shared static array; getPKColumnDetails returns this same reference, so a caller that edits
	 * it changes what isPrimaryKey reports for every instance.
	 */
	private static String[] pkColumns = {"WORKFLOW_TEMPLATE_ID" };
	
	private Long workflowTemplateId;
	private Long moduleId;
	
	/**
	 * Filled only by updateRelations or the setter; it stays null until a matching
	 * Workflow_Templates entity is found in the parent data set.
	 */
	private Workflow_Templates workflowTemplateIdBean;
	private com.zoho.creator.entitymodel.persistence.Module moduleIdBean;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only if every given name is in pkColumns, so isPrimaryKey("WORKFLOW_TEMPLATE_ID") is
	 * true while isPrimaryKey("WORKFLOW_TEMPLATE_ID", "MODULE_ID") is false. An empty argument
	 * list skips the loop and returns true.
	 */
	public static boolean isPrimaryKey( String ...columnNames )
	{
		for( int i = 0; i < columnNames.length; i++ )
		{
			if( ArrayUtils.contains(pkColumns, columnNames[i]) == false )
			{
				return false;
			}
		}
		return true;
	}
	
	@SuppressWarnings("rawtypes")
	public Object get( String name )
	{
		if( "WORKFLOW_TEMPLATE_ID".equals( name ) )
		{
			return getWorkflowTemplateId();
		}
		else if( "MODULE_ID".equals( name ) )
		{
			return getModuleId();
		}
		return null;
	}
	
	public void setWorkflowTemplateId( Long workflowTemplateId )
	{
		this.workflowTemplateId = workflowTemplateId;
	}
	
	public Long getWorkflowTemplateId()
	{
		return workflowTemplateId;
	}
	
	public void setModuleId( Long moduleId )
	{
		this.moduleId = moduleId;
	}
	
	public Long getModuleId()
	{
		return moduleId;
	}
	
	public void setWorkflowTemplateIdBean( Workflow_Templates workflowTemplateId )
	{
		this.workflowTemplateIdBean = workflowTemplateId;
	}
	
	public Workflow_Templates getWorkflowTemplateIdBean()
	{
		return workflowTemplateIdBean;
	}
	
	public void setModuleIdBean( com.zoho.creator.entitymodel.persistence.Module moduleId )
	{
		this.moduleIdBean = moduleId;
	}
	
	public com.zoho.creator.entitymodel.persistence.Module getModuleIdBean()
	{
		return moduleIdBean;
	}

	
	/**
	 * The all-predicate wraps a single equality test, so it matches exactly when the template id
	 * is equal.
	 */
	public static Predicate getPKPredicate(Long workflowTemplateId)
	{
		return PredicateUtils.allPredicate( new Predicate[] { workflowTemplateIdEqual( workflowTemplateId ) } );
	}
	
	@SuppressWarnings("rawtypes")
	public void update(Row row)
	throws DataAccessException, IllegalArgumentException
	{
		if( row == null )
		{
			return;
		}

		if( row.getOriginalTableName().equals(getTableNameInDataBase() ) == false )
		{
			throw new IllegalArgumentException( "Tablenames do not match" );
		}
		
     	setWorkflowTemplateId( (Long)row.get( "WORKFLOW_TEMPLATE_ID" ) );
     	setModuleId( (Long)row.get( "MODULE_ID" ) );
	}
	
	
	public void update( EntityRow row )
		throws SQLException
	{
		if( row != null )
		{
			if ( row.getTableName().equals(getTableNameInDataBase())== false )
			{
				throw new IllegalArgumentException("Table names do not match");
			}

			if (row.allColumnValuesPresent() == true)
			{
				setWorkflowTemplateId( (Long)row.get( 0 ));
				setModuleId( (Long)row.get( 1 ));
			}
			else
			{
				if( row.isColumnValuePresent(0) == true )
				{
					setWorkflowTemplateId( (Long)row.get( 0 ));
				}
				if( row.isColumnValuePresent(1) == true )
				{
					setModuleId( (Long)row.get( 1 ));
				}
			}
		}
	}
	/**
	 * Requires parentDataSet to be set whenever either id is non-null, since the lookups
	 * dereference it. A lookup that finds nothing leaves the existing bean and the relation index
	 * untouched rather than clearing them.
	 */
	public void updateRelations()
	{
		Workflow_Templates workflowsToModuleFkEntity = null;
		if( workflowTemplateId != null )
		{
			// When the referenced column is the target's primary key the entity is fetched by key;
			// otherwise it is found by an equality predicate on that column.
			if( Workflow_Templates.isPrimaryKey( "WORKFLOW_TEMPLATE_ID" ) == true )
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey( workflowTemplateId );
				workflowsToModuleFkEntity = (Workflow_Templates)parentDataSet.getEntity( "Workflow_Templates", key );
			} 
			else 
			{
				BeanPredicate workflowsToModuleFkPredicate = Workflow_Templates.workflowTemplateIdEqual( workflowTemplateId );
				workflowsToModuleFkEntity = (Workflow_Templates)parentDataSet.getEntity( workflowsToModuleFkPredicate );
			}
		}
		if( workflowsToModuleFkEntity != null )
		{
			setWorkflowTemplateIdBean( workflowsToModuleFkEntity );
			// Registers this row as related to the found entity through WORKFLOW_TEMPLATE_ID in
			// the data set's index.
			parentDataSet.updateRelationIndex( workflowsToModuleFkEntity, this, "WORKFLOW_TEMPLATE_ID" );
		}
		
		com.zoho.creator.entitymodel.persistence.Module workflowsToModuleFk2Entity = null;
		if( moduleId != null )
		{
			if( com.zoho.creator.entitymodel.persistence.Module.isPrimaryKey( "MODULE_ID" ) == true )
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey( moduleId );
				workflowsToModuleFk2Entity = (com.zoho.creator.entitymodel.persistence.Module)parentDataSet.getEntity( "Module", key );
			} 
			else 
			{
				BeanPredicate workflowsToModuleFk2Predicate = com.zoho.creator.entitymodel.persistence.Module.moduleIdEqual( moduleId );
				workflowsToModuleFk2Entity = (com.zoho.creator.entitymodel.persistence.Module)parentDataSet.getEntity( workflowsToModuleFk2Predicate );
			}
		}
		if( workflowsToModuleFk2Entity != null )
		{
			setModuleIdBean( workflowsToModuleFk2Entity );
			// Same registration for the module link, under the MODULE_ID column name.
			parentDataSet.updateRelationIndex( workflowsToModuleFk2Entity, this, "MODULE_ID" );
		}
		
	}
	

	/**
	 * Codes follow the predicate factories below: 0 equal, 1 not equal, 4 at least, 5 greater, 6
	 * at most, 7 less, 8 in, 9 not in. Any other code, such as 2 or 3, or an unknown column name
	 * falls through to false. Ordered codes cast the value to Long and set codes cast it to
	 * Collection, so a value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String name, @SuppressWarnings("rawtypes") Object value, int columnComparison )
	{
		
		if( "WORKFLOW_TEMPLATE_ID".equals( name ) )
		{
			switch ( columnComparison )
			{
				case 0: return BeanPredicateUtil.equal( getWorkflowTemplateId(), value);
				case 1: return BeanPredicateUtil.notEqual( getWorkflowTemplateId(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual( getWorkflowTemplateId(), (Long)value);
				case 5: return BeanPredicateUtil.greaterThan( getWorkflowTemplateId(), (Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual( getWorkflowTemplateId(), (Long)value);
				case 7: return BeanPredicateUtil.lessThan( getWorkflowTemplateId(), (Long)value);
				case 8: return BeanPredicateUtil.in( getWorkflowTemplateId(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn( getWorkflowTemplateId(), (Collection)value);

			}
		}
		else if( "MODULE_ID".equals( name ) )
		{
			switch ( columnComparison )
			{
				case 0: return BeanPredicateUtil.equal( getModuleId(), value);
				case 1: return BeanPredicateUtil.notEqual( getModuleId(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual( getModuleId(), (Long)value);
				case 5: return BeanPredicateUtil.greaterThan( getModuleId(), (Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual( getModuleId(), (Long)value);
				case 7: return BeanPredicateUtil.lessThan( getModuleId(), (Long)value);
				case 8: return BeanPredicateUtil.in( getModuleId(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn( getModuleId(), (Collection)value);

			}
		}
		return false;
	}
	
	public boolean equals( Object object )
	{
		if ( object == null )
		{
			return false;
		}
		else if( this == object )
		{
			return true;
		}
		else
		{
			if ( !(object instanceof Workflows_To_Module) )
			{
				return false;
			} 
			else 
			{
				// Only the template id is compared; two nulls count as equal, while one null and
				// one non-null do not.
				Workflows_To_Module passedWorkflows_To_Module = (Workflows_To_Module)object;
				boolean isPassedWorkflowTemplateIdNull = ( passedWorkflows_To_Module.getWorkflowTemplateId() == null );
				boolean isThisWorkflowTemplateIdNull = ( workflowTemplateId == null );
				if( isPassedWorkflowTemplateIdNull == false && isThisWorkflowTemplateIdNull == false )
				{
					if( passedWorkflows_To_Module.getWorkflowTemplateId().equals( workflowTemplateId ) != true )
					{
						return false;
					}
				} 
				else if( isPassedWorkflowTemplateIdNull != isThisWorkflowTemplateIdNull )
				{
					return false;
				}
			}
		}
		return true;
		
	}
	
	/**
	 * Starts from -1 and adds the id's hash once, so an id of 5 gives -1 + 5 = 4, which is then
	 * cached. With a null id the result stays -1 and nothing is cached. An id of 1 also yields -1,
	 * so it is recomputed on each call. Setting a new id after the first call does not reset the
	 * cache, so the id should be set before the object is placed in a hashed collection.
	 */
	public int hashCode()
	{
		if( hashCode == -1 && workflowTemplateId != null )
		{
			hashCode += workflowTemplateId.hashCode();
		}
		return hashCode;
	}
	
	/**
	 * Produces text such as Workflows_To_Module={WORKFLOW_TEMPLATE_ID=7,MODULE_ID=null}, where a
	 * null id prints as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append( getTableNameInDataBase() ).append( equal );
		sb.append( "{" );
		sb.append( "WORKFLOW_TEMPLATE_ID" ).append( equal ).append( getWorkflowTemplateId() ).append( comma );
		sb.append( "MODULE_ID" ).append( equal ).append( getModuleId() );
		sb.append( "}" );
		
		return sb.toString();
	}
	
	/**
	 * 	@see		 java.io.Externalizable#writeExternal(ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// 'p' marks a null value, 's' a value that follows
		if(workflowTemplateId == null )
		{
			// Each field costs one marker byte plus eight bytes when present, so a row with both
			// ids set writes 18 bytes and a row with a null module id writes 10.
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeLong( workflowTemplateId );
		}
		if(moduleId == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeLong( moduleId );
		}
	}
	
	/**
	 * Restores the state of a Workflows_To_Module instance from an ObjectInput instance.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Must read in the same order that writeExternal writes. Any marker other than 'p' is
		// taken to mean that a long follows. On 'p' the field keeps whatever it already held.
		if( in.readByte() != 'p' )
		{
			workflowTemplateId = in.readLong();
		}
		if( in.readByte() != 'p' )
		{
			moduleId = in.readLong();
		}
	}

	public static BeanPredicate workflowTemplateIdEqual(Long value)
	{
		// The trailing code selects the comparison that evaluate performs; every factory in this
		// group targets the WORKFLOW_TEMPLATE_ID column.
		return new BeanPredicate( "Workflows_To_Module", "WORKFLOW_TEMPLATE_ID", value, 0 );
	}

	public static BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate( "Workflows_To_Module", "WORKFLOW_TEMPLATE_ID", value, 4 );
	}
	
	public static BeanPredicate workflowTemplateIdGreaterThan(Long value)
	{
		return new BeanPredicate( "Workflows_To_Module", "WORKFLOW_TEMPLATE_ID", value, 5 );
	}

	/**
	 * Code 8 makes evaluate treat the list as a Collection membership test.
	 */
	public static BeanPredicate workflowTemplateIdIn(List<Long> value)
	{
		return new BeanPredicate( "Workflows_To_Module", "WORKFLOW_TEMPLATE_ID", value, 8 );
	}

	public static BeanPredicate workflowTemplateIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate( "Workflows_To_Module", "WORKFLOW_TEMPLATE_ID", value, 6 );
	}

	public static BeanPredicate workflowTemplateIdLessThan(Long value)
	{
		return new BeanPredicate( "Workflows_To_Module", "WORKFLOW_TEMPLATE_ID", value, 7 );
	}

	public static BeanPredicate workflowTemplateIdNotEqual(Long value)
	{
		return new BeanPredicate( "Workflows_To_Module", "WORKFLOW_TEMPLATE_ID", value, 1 );
	}
	
	public static BeanPredicate workflowTemplateIdNotIn(List<Long> value)
	{
		return new BeanPredicate( "Workflows_To_Module", "WORKFLOW_TEMPLATE_ID", value, 9 );
	}
	public static BeanPredicate moduleIdEqual(Long value)
	{
		// The MODULE_ID factories mirror the template-id set with the same comparison codes.
		return new BeanPredicate( "Workflows_To_Module", "MODULE_ID", value, 0 );
	}

	public static BeanPredicate moduleIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate( "Workflows_To_Module", "MODULE_ID", value, 4 );
	}
	
	public static BeanPredicate moduleIdGreaterThan(Long value)
	{
		return new BeanPredicate( "Workflows_To_Module", "MODULE_ID", value, 5 );
	}

	public static BeanPredicate moduleIdIn(List<Long> value)
	{
		return new BeanPredicate( "Workflows_To_Module", "MODULE_ID", value, 8 );
	}

	public static BeanPredicate moduleIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate( "Workflows_To_Module", "MODULE_ID", value, 6 );
	}

	public static BeanPredicate moduleIdLessThan(Long value)
	{
		return new BeanPredicate( "Workflows_To_Module", "MODULE_ID", value, 7 );
	}

	public static BeanPredicate moduleIdNotEqual(Long value)
	{
		return new BeanPredicate( "Workflows_To_Module", "MODULE_ID", value, 1 );
	}
	
	public static BeanPredicate moduleIdNotIn(List<Long> value)
	{
		return new BeanPredicate( "Workflows_To_Module", "MODULE_ID", value, 9 );
	}
	/**
	 * The referenced table, Workflow_Templates, is the base and this table is the joined side,
	 * with both ends on WORKFLOW_TEMPLATE_ID.
	 */
	public static com.adventnet.ds.query.Join getWorkflowTemplateIdJoin(int join_type)
	{
		String[] baseColumns = new String []{"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns = new String []{"WORKFLOW_TEMPLATE_ID"};
		return new com.adventnet.ds.query.Join("Workflow_Templates", "Workflows_To_Module", baseColumns, refColumns, join_type);
	}
	
	public static com.adventnet.ds.query.Join getReversedWorkflowTemplateIdJoin(int join_type)
	{
		String[] refColumns = new String []{"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns = new String []{"WORKFLOW_TEMPLATE_ID"};
		// Reverses the direction, so this table becomes the base and Workflow_Templates the joined
		// side.
		return new com.adventnet.ds.query.Join("Workflows_To_Module", "Workflow_Templates", baseColumns, refColumns, join_type);
	}
	
	public static com.adventnet.ds.query.Join getWorkflowTemplateIdJoin(int join_type, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String []{"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns = new String []{"WORKFLOW_TEMPLATE_ID"};
	        // A null or empty alias falls back to the plain table name, so passing "" behaves the
	        // same as passing null.
	        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Workflow_Templates") : new Table("Workflow_Templates", baseTableAlias);
	        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Workflows_To_Module") : new Table("Workflows_To_Module", refTableAlias);
	        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, join_type);
	}
	
	public static com.adventnet.ds.query.Join getReversedWorkflowTemplateIdJoin(int join_type, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String []{"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns = new String []{"WORKFLOW_TEMPLATE_ID"};
	        // The base alias still names this table and the ref alias names Workflow_Templates,
	        // because the roles are swapped in the reversed join.
	        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Workflow_Templates") : new Table("Workflow_Templates", refTableAlias);
	        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Workflows_To_Module") : new Table("Workflows_To_Module", baseTableAlias);
	        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, join_type);
	}
	public static com.adventnet.ds.query.Join getModuleIdJoin(int join_type)
	{
		String[] baseColumns = new String []{"MODULE_ID"};
		String[] refColumns = new String []{"MODULE_ID"};
		// Same shape as the template join, with Module as the base table joined on MODULE_ID.
		return new com.adventnet.ds.query.Join("Module", "Workflows_To_Module", baseColumns, refColumns, join_type);
	}
	
	public static com.adventnet.ds.query.Join getReversedModuleIdJoin(int join_type)
	{
		String[] refColumns = new String []{"MODULE_ID"};
		String[] baseColumns = new String []{"MODULE_ID"};
		return new com.adventnet.ds.query.Join("Workflows_To_Module", "Module", baseColumns, refColumns, join_type);
	}
	
	public static com.adventnet.ds.query.Join getModuleIdJoin(int join_type, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String []{"MODULE_ID"};
		String[] refColumns = new String []{"MODULE_ID"};
	        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Module") : new Table("Module", baseTableAlias);
	        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Workflows_To_Module") : new Table("Workflows_To_Module", refTableAlias);
	        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, join_type);
	}
	
	public static com.adventnet.ds.query.Join getReversedModuleIdJoin(int join_type, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String []{"MODULE_ID"};
		String[] baseColumns = new String []{"MODULE_ID"};
	        // As in the reversed template join, refTableAlias applies to Module and baseTableAlias
	        // applies to Workflows_To_Module.
	        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Module") : new Table("Module", refTableAlias);
	        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Workflows_To_Module") : new Table("Workflows_To_Module", baseTableAlias);
	        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, join_type);
	}

	/**
	 * Named key type that passes its values straight to EntityKey without adding any state.
	 */
	public static class WorkflowsToModuleEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public WorkflowsToModuleEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
