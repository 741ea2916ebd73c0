/*
 * Models one row of the Statements table as an entity bean whose only column is a nullable Long
 * STATEMENT_ID, bound to an owning EntityDataSet. The id comes in through the setter, the copy
 * constructor, both update overloads or readExternal. It goes out through get, getRowWithPK,
 * getPrimaryKeyCriteria, getPrimaryKey, toString and writeExternal. The static factories build
 * BeanPredicate objects with numeric operator codes, and evaluate gives those same codes their
 * meaning: 0 equal, 1 not equal, 4 to 7 comparisons, 8 and 9 in and not in. Equality and hashing
 * depend on the id alone.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class Statements implements Entity, Externalizable
{


	static final long serialVersionUID = 1028313296L;

	
	/**
	 * Cached hash where -1 means not yet computed; it keeps the value from the first hashCode call
	 * made while the id is non-null.
	 */
	private int hashCode = -1;    
	private EntityDataSet parentDataSet;        



	
    /**
     * Instantiates a new bean entity.
     */
    public Statements()
    {
        // Externalizable deserialization creates instances through this public no-arg constructor,
        // so parentDataSet stays null until setParentDataSet is called.
        hashCode = -1;
    }
    
    public Statements(EntityDataSet parentDataSet)
    {
    	this.parentDataSet = parentDataSet;
    	hashCode = -1;
    }
    
	/**
	 * Copies only the id from e and binds the copy to the given data set; the hash cache starts at
	 * -1 so it is recomputed for the copy.
	 */
	public Statements(EntityDataSet parentDataSet, Statements e) 
	{
		Statements statements = (Statements)e;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		statementId = statements.getStatementId();
	}
    
    /**
     * Immutable lookup key; because its fields are final, the hash can be computed once in the
     * constructor.
     */
    public static class StatementsEntityKey implements EntityKey
    {
       
    	private final int hashCode;
       /**
        * This is a primitive long, so getPrimaryKey unboxes the bean's Long id and throws
        * NullPointerException if the id is still null.
        */
       private final long statementId;

       public StatementsEntityKey(long statementId)
       {
       		     	
          this.statementId = statementId;        

          hashCode = Long.hashCode(statementId); 
       }

       @Override
       public boolean equals(Object object)
       {
          if (this == object)
          {
        	 return true;
          }

          // Uses an exact class comparison, so a key never equals an instance of a subclass.
          if (object == null || getClass() != object.getClass())
          {
             return false;
          }

          StatementsEntityKey passedEntityKey = (StatementsEntityKey)object;

          if (statementId != passedEntityKey.statementId)
          {
             return false;
          }           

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
          // For id 42 this yields "[42]".
          return "[" + statementId  + "]";
       } 
    }
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {		
		return new Statements(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {

		return	"Statements";		
	}
	
	
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	
	@Override
	public EntityKey getPrimaryKey()
	{	
		return new StatementsEntityKey(statementId);      
	}

	
	@Override
	public Row getRowWithPK() {
		
		// The row carries only the primary key column, which is enough to identify the record.
		Row row = new Row("Statements");
		
		row.set("STATEMENT_ID", getStatementId() );

		return row;
	}

	
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column STATEMENT_IDColumn = new Column("Statements", "STATEMENT_ID");

		pkCriteria = new Criteria( STATEMENT_IDColumn, statementId, 0);
		
		
		return pkCriteria;
	}
	
	
	

	/**
	 * STATEMENT_ID is the single primary key column.
	 */
	private static String[] pkColumns = {"STATEMENT_ID"};

	public static String[] getPKColumnDetails() 
	{
		return pkColumns;
	}

	/**
	 * Returns false on the first name that is not a key column; for example ("STATEMENT_ID", "X")
	 * fails at "X". With no arguments the loop never runs and the method returns true.
	 */
	public static boolean isPrimaryKey( String...   columns) 
	{
		for(int i=0; i< columns.length; i++)
		{
			if( !ArrayUtils.contains(pkColumns, columns[i]) ) 
			{
				return false;
			}	
		}

		return true;
	}


	
	
	@Override
	public Object get(String columnName) {
		
		// STATEMENT_ID is the only known column, so any other name, including null, gives null.
		if("STATEMENT_ID".equals(columnName))
		{
			return getStatementId();
		}	
		
		return null;
	}
	
	
	/**
	 * Assigned value or intialized column
 	 */	
	private Long statementId;

	public void setStatementId(Long statementId)
	{
		this.statementId =  statementId;
	}

	public Long getStatementId()
	{
		return statementId;
	}

	
	/**
	 * Wraps the single equality predicate in an all-predicate, which with one element matches
	 * exactly when that predicate does.
	 */
	public static Predicate getPKPredicate(Long statementId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{statementIdEqual(statementId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the current id unchanged.
		if(row == null)
		{
			return ;
		}

		// The value stored under STATEMENT_ID must be a Long or null; any other type makes the
		// cast throw ClassCastException.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setStatementId((Long) row.get("STATEMENT_ID"));
	}
	


	@Override
	public void update(EntityRow row) throws SQLException {

		if(row != null )
		{ 
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}

			// Both branches read index 0. When not every value is present, the id is set only if
			// column 0 is present, and otherwise keeps its old value.
			if(row.allColumnValuesPresent())
			{	
				setStatementId((Long) row.get(0));

			}					
			else
			{
				if(row.isColumnValuePresent(0))
				{	
					setStatementId((Long) row.get(0));

				}
				
			}
		}		
	}

	/**
	 * The entity has no relations to load, so this does nothing.
	 */
	@Override
	public void updateRelations() {
		}		

	
	
   @Override
	public boolean evaluate(String columnName, Object value, int predicateType) {
                     
		// An unknown column, or an unhandled code such as 2 or 3, falls through to false. Codes 4
		// to 7 cast value to Long and codes 8 and 9 cast it to Collection, so a value of the wrong
		// type throws ClassCastException.
		if("STATEMENT_ID".equals(columnName))
		{
			switch ( predicateType )
				{
					case 0:				
						return BeanPredicateUtil.equal(getStatementId(), value);
						
					case 1:
						return BeanPredicateUtil.notEqual(getStatementId(), value);
						
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getStatementId(), (Long) value);

					case 5:
						return BeanPredicateUtil.greaterThan(getStatementId(), (Long) value);

					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getStatementId(), (Long) value);

					case 7:
						return BeanPredicateUtil.lessThan(getStatementId(), (Long) value);

					case 8:
						return BeanPredicateUtil.in(getStatementId(), (Collection) value);

					case 9:
						return BeanPredicateUtil.notIn(getStatementId(), (Collection) value);


				}
		}

		
		return false;
	}

	
	

	/* (non-Java-doc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
	public boolean equals(Object object)
    {
        if( object == null )
        {
            return false;
        }    

        if(this == object)
        {
            return true;
        }      

        // Unlike the key's exact class check, instanceof here lets a subclass instance compare
        // equal.
        if (!(object instanceof Statements))
        {
            return false;
        }    

        Statements passedStatements = (Statements) object;     

        boolean isPassedStatementIdNull  = passedStatements.getStatementId() == null;
        		
        boolean isThisStatementIdNull = statementId == null;
        
        
        // Two null ids count as equal, so two freshly built beans are equal; a null id and a
        // non-null id are never equal.
        if(isPassedStatementIdNull || isThisStatementIdNull)
        {
        	if(isPassedStatementIdNull != isThisStatementIdNull)
        	{
        		return false;
        	}
        }
        else
        {
        	if(!passedStatements.getStatementId().equals(statementId))
        	{
        		return false;
        	}
        	
        	
        }                
        
        
            
        return true;

    }


    /* (non-Java-doc)
     * @see java.lang.Object#hashCode()
     */
    @Override
	public int hashCode()
    {
    	// Example: id 5 has Long hash 5, so the cache becomes -1 + 5 = 4. Id 0 has hash 0, so the
    	// result stays -1 and is recomputed on each call, with the same result.
    	if(hashCode == -1 && statementId != null)
    	{
    		hashCode += statementId.hashCode();
    	}
    	
        return hashCode;
    }
    
    
    /* (non-Java-doc)
     * @see java.lang.Object#toString()
     */
    @Override
	public String toString()
    {    	
    	// Builds, for example, "Statements={STATEMENT_ID=7}"; a null id prints as
    	// "Statements={STATEMENT_ID=null}".
    	String equal = "="; 
        String comma = ",";

        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");        

		sb.append("STATEMENT_ID");
		sb.append(equal);
		sb.append(getStatementId());
        
        sb.append("}");
        return sb.toString();
    }


	

    @Override
	public void writeExternal(ObjectOutput output) throws IOException 
	{
		// 'p' marks a null id, 's' is followed by the id value
		if(statementId == null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeLong(statementId);
		}

	}

	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException 
	{
		// Must mirror writeExternal. Any marker other than 'p' is taken to be followed by a long.
		// parentDataSet and the hash cache are not serialized.
		if(input.readByte() != 'p')
		{
			statementId = input.readLong();
		}

	}
	



	
	
	
	
	
	
	
	/**
	 * Each factory passes the same operator code that evaluate switches on; here 0 means equal.
	 */
	public static BeanPredicate statementIdEqual(Long statementId)
	{
		return new BeanPredicate("Statements", "STATEMENT_ID", statementId, 0);
	}
	
	public static BeanPredicate statementIdGreaterThanOrEqual(Long statementId)
	{
		return new BeanPredicate("Statements", "STATEMENT_ID", statementId, 4);
	}
	
	public static BeanPredicate statementIdGreaterThan(Long statementId)
	{
		return new BeanPredicate("Statements", "STATEMENT_ID", statementId, 5);
	}
	
	/**
	 * The list is stored as the predicate value under code 8, which evaluate treats as a
	 * Collection membership test.
	 */
	public static BeanPredicate statementIdIn(List<Long> statementId)
	{
		return new BeanPredicate("Statements", "STATEMENT_ID", statementId, 8);
	}
	
	public static BeanPredicate statementIdLessThanOrEqual(Long statementId)
	{
		return new BeanPredicate("Statements", "STATEMENT_ID", statementId, 6);
	}
	
	public static BeanPredicate statementIdLessThan(Long statementId)
	{
		return new BeanPredicate("Statements", "STATEMENT_ID", statementId, 7);
	}
	
	public static BeanPredicate statementIdNotEqual(Long statementId)
	{
		return new BeanPredicate("Statements", "STATEMENT_ID", statementId, 1);
	}
	
	/**
	 * Code 9 is the negated membership test; evaluate casts the value to Collection for it.
	 */
	public static BeanPredicate statementIdNotIn(List<Long> statementId)
	{
		return new BeanPredicate("Statements", "STATEMENT_ID", statementId, 9);
	}

	
}
