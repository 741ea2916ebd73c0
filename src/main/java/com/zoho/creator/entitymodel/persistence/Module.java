/*
 * Holds one record of the "Module" table (MODULE_ID, MODULEORDER, MODULENAME, VERSION_NO) as a
 * bean that belongs to an EntityDataSet. Values arrive through the two update methods, which read
 * a persistence Row by column name or an EntityRow by position, and leave through get, toString
 * and the Externalizable stream format. Identity rests on MODULE_ID alone: equals, hashCode,
 * getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all use only that column. The static
 * factories build BeanPredicate objects whose integer operation codes are the same ones evaluate
 * switches on, so a predicate built here can be tested against an instance in memory.
 */
package com.zoho.creator.entitymodel.persistence;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;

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

public class Module implements Entity, Externalizable
{
	
	static final long serialVersionUID = -1333830966L;
	
	

	/**
	 * The -1 marks the cached hash as not yet computed; readExternal also relies on this
	 * constructor, since Externalizable rebuilds an instance through the public no-arg constructor
	 * before filling its fields.
	 */
	public Module()
        {
                hashCode = -1;
        }

        public Module( EntityDataSet parentDataSet )
        {
                this.parentDataSet = parentDataSet;
                hashCode = -1;
        }

	/**
	 * Copies the four column values but not the cached hash, which starts again at -1 so the copy
	 * computes its own; the values are Long, Integer and String, so sharing the references between
	 * both entities is harmless.
	 */
	public Module( EntityDataSet parentDataSet, Module referenceEntity )
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.moduleId = referenceEntity.getModuleId();
		this.moduleorder = referenceEntity.getModuleorder();
		this.modulename = referenceEntity.getModulename();
		this.versionNo = referenceEntity.getVersionNo();
	}

	@Override
	public Entity getCopy( EntityDataSet newParentDataSet )
	{
		// The copy is bound to newParentDataSet, while this instance keeps its own parent.
		return new Module( newParentDataSet, this );
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Module";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
        {
        	// moduleId is unboxed into the key's primitive long, so it must be set before this
        	// call; a null id fails here.
        	return new ModuleEntityKey( moduleId );
        }
	
	@Override
	public com.adventnet.persistence.Row getRowWithPK()
        	{
        		// Only the key column is set, which is enough to address the stored row by primary
        		// key.
        		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Module");
        		row.set( "MODULE_ID", moduleId );
        		return row;
        	}
        	
        	@Override
		public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
		{
			com.adventnet.ds.query.Criteria criteria = null;
			com.adventnet.ds.query.Column column = null;
			column = new com.adventnet.ds.query.Column("Module", "MODULE_ID");
			criteria = new com.adventnet.ds.query.Criteria( column ,moduleId, 0 );
			return criteria;
		}
	
	
	/**
	 * Value key for a Module, compared by the primitive id only; the hash is computed once in the
	 * constructor because the id is final.
	 */
	public static class ModuleEntityKey implements EntityKey
	{
		private final long moduleId;
		private final int hashCode;

		public ModuleEntityKey( long moduleId )
		{
			this.moduleId = moduleId;
			// Long.hashCode folds the high and low 32 bits, so for example id 5 gives 5.
			this.hashCode = Long.hashCode( moduleId );
		}

		@Override
		public boolean equals( Object passedObject )
		{
			if( this == passedObject )
			{
				return true;
			}

			// getClass rather than instanceof, so a subclass key never equals a ModuleEntityKey.
			if( passedObject == null || getClass() != passedObject.getClass() )
			{
				return false;
			}

			ModuleEntityKey passedEntityKey = (ModuleEntityKey)passedObject;
			if( this.moduleId != passedEntityKey.moduleId )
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
			// Prints the id in brackets, e.g. id 42 gives "[42]".
			return "["+moduleId+"]";
		}

	}
	
	private EntityDataSet parentDataSet;
	/**
	 * Key columns of the table; isPrimaryKey and getPKColumnDetails read this array.
	 */
	private static String[] pkColumns =  {"MODULE_ID"};
	private Long moduleId;
	private Integer moduleorder;
	private String modulename;
	private String versionNo;
	
	/**
	 * Lazily computed hash for the entity itself; see hashCode.
	 */
	private int hashCode;


	/**
	 * Returns the shared static array itself, so writing into it changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	 /**
	  * True only when every given name is a key column: ("MODULE_ID") gives true, ("MODULE_ID",
	  * "MODULENAME") gives false, and an empty argument list gives true because the loop never
	  * runs.
	  */
	 public static boolean isPrimaryKey(String... keys)
   	{
      		for(int i=0; i<keys.length; i++)
		{
  			if(!ArrayUtils.contains(pkColumns, keys[i]))
  			{
  				return false;
  			}
  		}		
  		return true;
    	}


	/**
	 * Returns null both for an unknown column name and for a known column whose value is null, so
	 * callers cannot tell these apart from the result.
	 */
	public Object get(String columnName)
        	{
        		if("MODULE_ID".equals(columnName))
        		{
        			return getModuleId();
        		}
        		if("MODULEORDER".equals(columnName))
        		{
        			return getModuleorder();
        		}
        		if("MODULENAME".equals(columnName))
        		{
        			return getModulename();
        		}
        		if("VERSION_NO".equals(columnName))
        		{
        			return getVersionNo();
        		}
        		return null;
        	}
	
	public void setModuleId(Long moduleId)
        {
              this.moduleId= moduleId;
        
       }
    
       public Long getModuleId()
       {
            return this.moduleId;
       }
	
	public void setModuleorder(Integer moduleorder)
        {
              this.moduleorder= moduleorder;
        
       }
    
       public Integer getModuleorder()
       {
            return this.moduleorder;
       }
	
	public void setModulename(String modulename)
        {
              this.modulename= modulename;
        
       }
    
       public String getModulename()
       {
            return this.modulename;
       }
	
	public void setVersionNo(String versionNo)
        {
              this.versionNo= versionNo;
        
       }
    
       public String getVersionNo()
       {
            return this.versionNo;
       }
	
	 //--- PKPredicate ------
        public static Predicate getPKPredicate(Long moduleId) 
        { 
        	return PredicateUtils.allPredicate(new Predicate[]{moduleIdEqual(moduleId)}); 
        }
        
       /**
        * A null row is ignored; otherwise every column is overwritten, so a column that comes back
        * null clears the matching field, and a value of another Java type fails with
        * ClassCastException.
        */
       public  void update(Row row) throws DataAccessException,IllegalArgumentException
       {
       		if(row == null)
       		{
       			return;
       		}
       		
       		// Compares against the row's original table name, so a row for another table is
       		// rejected before any field changes.
       		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
       		{
       			throw new IllegalArgumentException("Tablenames do not match");
       		}
		
      		 setModuleId((Long)row.get("MODULE_ID"));
		setModuleorder((Integer)row.get("MODULEORDER"));
		setModulename((String)row.get("MODULENAME"));
		setVersionNo((String)row.get("VERSION_NO"));
		
      } 
      
       /**
        * Reads by position, in the order MODULE_ID, MODULEORDER, MODULENAME, VERSION_NO, so
        * indices 0 to 3 must follow that column order.
        */
       @Override
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws SQLException
	{
		if(row != null)
		{
			// A mismatch raises IllegalArgumentException, not the declared SQLException.
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
	 			throw new IllegalArgumentException("Table names do not match");
			}
		
			// When the row carries every column, all four fields are set, including nulls;
			// otherwise only the columns marked present are written and the rest keep their
			// current values.
			if(row.allColumnValuesPresent())
			{
					setModuleId( (Long)row.get(0) );
					setModuleorder( (Integer)row.get(1) );
					setModulename( (String)row.get(2) );
					setVersionNo( (String)row.get(3) );
				
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setModuleId( (Long)row.get(0) );
				}
				if(row.isColumnValuePresent(1))
				{
					setModuleorder( (Integer)row.get(1) );
				}
				if(row.isColumnValuePresent(2))
				{
					setModulename( (String)row.get(2) );
				}
				if(row.isColumnValuePresent(3))
				{
					setVersionNo( (String)row.get(3) );
				}
			
				
			}
		}
	}

	

	/**
	 * Module has no related entities to refresh, so this does nothing.
	 */
	@Override
	public void updateRelations() 
	{ 

		
	}

	

	
	

	/**
	 * Tests one column of this instance against value using the same operation codes the static
	 * factories pass to BeanPredicate: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less
	 * or equal, 7 less, 8 in, 9 not in, and for the two string columns also 10 starts with, 11
	 * ends with, 12 contains and 13 not contains.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operation) 
	{
		if("MODULE_ID".equals(columnName))
		{
			switch(operation){
				case 0: return BeanPredicateUtil.equal(this.getModuleId(), value);
				case 1: return BeanPredicateUtil.notEqual(this.getModuleId(), value);
				// Range operations cast value to the column's type, so a value of another type
				// fails with ClassCastException, while 0 and 1 take any Object.
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getModuleId(),(Long)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getModuleId(),(Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getModuleId(),(Long)value);
				case 7: return BeanPredicateUtil.lessThan(this.getModuleId(),(Long)value);
				// In and not-in expect value to be a Collection of candidates.
				case 8: return BeanPredicateUtil.in(this.getModuleId(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getModuleId(), (Collection)value);
			}
		}else if("MODULEORDER".equals(columnName))
		{
			switch(operation){
				case 0: return BeanPredicateUtil.equal(this.getModuleorder(), value);
				case 1: return BeanPredicateUtil.notEqual(this.getModuleorder(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getModuleorder(),(Integer)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getModuleorder(),(Integer)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getModuleorder(),(Integer)value);
				case 7: return BeanPredicateUtil.lessThan(this.getModuleorder(),(Integer)value);
				case 8: return BeanPredicateUtil.in(this.getModuleorder(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getModuleorder(), (Collection)value);
			}
		}else if("MODULENAME".equals(columnName))
		{
			switch(operation){
				case 0: return BeanPredicateUtil.equal(this.getModulename(), value);
				case 1: return BeanPredicateUtil.notEqual(this.getModulename(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getModulename(),(String)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getModulename(),(String)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getModulename(),(String)value);
				case 7: return BeanPredicateUtil.lessThan(this.getModulename(),(String)value);
				case 8: return BeanPredicateUtil.in(this.getModulename(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getModulename(), (Collection)value);
				case 10: return BeanPredicateUtil.startsWith(this.getModulename(),(String)value);
				case 11: return BeanPredicateUtil.endsWith(this.getModulename(),(String)value);
				case 12: return BeanPredicateUtil.contains(this.getModulename(),(String)value);
				case 13: return BeanPredicateUtil.notContains(this.getModulename(),(String)value);
			}
		}else if("VERSION_NO".equals(columnName))
		{
			switch(operation){
				case 0: return BeanPredicateUtil.equal(this.getVersionNo(), value);
				case 1: return BeanPredicateUtil.notEqual(this.getVersionNo(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getVersionNo(),(String)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getVersionNo(),(String)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getVersionNo(),(String)value);
				case 7: return BeanPredicateUtil.lessThan(this.getVersionNo(),(String)value);
				case 8: return BeanPredicateUtil.in(this.getVersionNo(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getVersionNo(), (Collection)value);
				case 10: return BeanPredicateUtil.startsWith(this.getVersionNo(),(String)value);
				case 11: return BeanPredicateUtil.endsWith(this.getVersionNo(),(String)value);
				case 12: return BeanPredicateUtil.contains(this.getVersionNo(),(String)value);
				case 13: return BeanPredicateUtil.notContains(this.getVersionNo(),(String)value);
			}
		}
		// Reached for an unknown column or an operation the column lacks, such as 2, 3, or 10 on
		// MODULEORDER, and then the result is false.
		return false;
	}
	
	      
	/**
	 * Compares MODULE_ID only, so two Modules with the same id but different names are equal;
	 * instanceof lets subclasses take part.
	 */
	@Override
	public boolean equals( Object passedObject )
        {
        	if(passedObject == null)
			{
                return false;
			}
           	if(this==passedObject)
			{
            	return true;
			}
			if(!(passedObject instanceof Module))
			{
				return false;
			}
			
			Module passedModule = (Module)passedObject;
			
		
			// Two null ids count as equal, while a null id against a non-null one does not.
			if(passedModule.getModuleId() == null || moduleId == null)
			{
				if(!(passedModule.getModuleId() == null && moduleId == null))
				{
					return false;
				}
			}
			else if(!passedModule.getModuleId().equals(moduleId))
			{
     				return false;
    			}
			
                
                return true;
	}
        
	
        /**
         * Adds the id's hash to the -1 start value, so id 5 gives 5 + (-1) = 4; a null id leaves
         * -1, and the computation simply runs again on the next call.
         */
        @Override
	public int hashCode()
        {
        	if(hashCode == -1)
			{
                if(moduleId!= null)
				{
                	hashCode+=moduleId.hashCode();
				}
                			}
			return hashCode;
	}
	
/**
 * Null fields print as "null", e.g.
 * Module={MODULE_ID=5,MODULEORDER=2,MODULENAME=null,VERSION_NO=null}.
 */
@Override
	public String toString()
        {
        	String equal = "=";
        	String comma = ",";
        	StringBuilder sb = new StringBuilder();
        	sb.append(getTableNameInDataBase())
        	  .append(equal).append("{")
        	  .append("MODULE_ID")
        	  .append(equal)
        	  .append(getModuleId())
        	.append(comma).append("MODULEORDER")
        	  .append(equal)
        	  .append(getModuleorder())
        	.append(comma).append("MODULENAME")
        	  .append(equal)
        	  .append(getModulename())
        	.append(comma).append("VERSION_NO")
        	  .append(equal)
        	  .append(getVersionNo())
        	  .append("}");
        	return sb.toString();
        }

	/**
	 * Writes each field in column order as a marker byte, 'p' for null or 's' followed by the
	 * value; id 7 with the other fields null gives 's', the 8-byte long 7, then 'p', 'p', 'p'.
	 * parentDataSet and the cached hash are not written.
	 */
	@Override
	 public void writeExternal(ObjectOutput modl ) throws IOException
        {
                if(moduleId == null)
        		{
        				modl.writeByte('p');
        		}
        		else
        		{
        			modl.writeByte('s');
        			modl.writeLong(moduleId);
        		}
			if(moduleorder == null)
        		{
        				modl.writeByte('p');
        		}
        		else
        		{
        			modl.writeByte('s');
        			modl.writeInt(moduleorder);
        		}
			if(modulename == null)
        		{
        				modl.writeByte('p');
        		}
        		else
        		{
        			modl.writeByte('s');
        			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535
        			// bytes, so longer names cannot be streamed this way.
        			modl.writeUTF(modulename);
        		}
			if(versionNo == null)
        		{
        				modl.writeByte('p');
        		}
        		else
        		{
        			modl.writeByte('s');
        			modl.writeUTF(versionNo);
        		}
	}

	/**
	 * Must read the fields in the same order and with the same types as writeExternal; any marker
	 * other than 'p' means a value follows.
	 */
	@Override
	 public void readExternal(ObjectInput modl  ) throws IOException,ClassNotFoundException 
	 {
		

        	// On 'p' nothing is assigned, so the field keeps the null it got from the no-arg
        	// constructor.
        	if(modl.readByte()!='p')
        	{
        		moduleId = modl.readLong();
        	}
		if(modl.readByte()!='p')
        	{
        		moduleorder = modl.readInt();
        	}
		if(modl.readByte()!='p')
        	{
        		modulename = modl.readUTF();
        	}
		if(modl.readByte()!='p')
        	{
        		versionNo = modl.readUTF();
        	}

	}
	
	 /**
	  * Each factory names the table, the column, the operand and one of the operation codes
	  * evaluate understands; 0 here means equality.
	  */
	 public static BeanPredicate moduleIdEqual(Long moduleId1)
        {
  	      return new BeanPredicate("Module", "MODULE_ID", moduleId1, 0 );
        }
    
         public static BeanPredicate moduleIdGreaterThanOrEqual(Long moduleId1)
        {
  	      return new BeanPredicate("Module", "MODULE_ID", moduleId1, 4 );
        }
    
          public static BeanPredicate moduleIdGreaterThan(Long moduleId1)
        {
  	      return new BeanPredicate("Module", "MODULE_ID", moduleId1, 5 );
        }
    
         /**
          * The list is the operand for code 8, matching the Collection cast in evaluate's in
          * branch.
          */
         public static BeanPredicate moduleIdIn(List<Long> moduleId2)
        {
  	      return new BeanPredicate("Module", "MODULE_ID", moduleId2, 8 );
        }
    
         public static BeanPredicate moduleIdLessThanOrEqual(Long moduleId1)
        {
  	      return new BeanPredicate("Module", "MODULE_ID", moduleId1, 6 );
        }
    
         public static BeanPredicate moduleIdLessThan(Long moduleId1)
        {
  	      return new BeanPredicate("Module", "MODULE_ID", moduleId1, 7 );
        }
    
         public static BeanPredicate moduleIdNotEqual(Long moduleId1)
        {
  	      return new BeanPredicate("Module", "MODULE_ID", moduleId1, 1 );
        }
    
         public static BeanPredicate moduleIdNotIn(List<Long> moduleId2)
        {
  	      return new BeanPredicate("Module", "MODULE_ID", moduleId2, 9 );
        }
    
         /**
          * Same pattern for MODULEORDER, with Integer operands to match the casts in evaluate.
          */
         public static BeanPredicate moduleorderEqual(Integer moduleorder1)
        {
  	      return new BeanPredicate("Module", "MODULEORDER", moduleorder1, 0 );
        }
    
         public static BeanPredicate moduleorderGreaterThanOrEqual(Integer moduleorder1)
        {
  	      return new BeanPredicate("Module", "MODULEORDER", moduleorder1, 4 );
        }
    
          public static BeanPredicate moduleorderGreaterThan(Integer moduleorder1)
        {
  	      return new BeanPredicate("Module", "MODULEORDER", moduleorder1, 5 );
        }
    
         public static BeanPredicate moduleorderIn(List<Integer> moduleorder2)
        {
  	      return new BeanPredicate("Module", "MODULEORDER", moduleorder2, 8 );
        }
    
         public static BeanPredicate moduleorderLessThanOrEqual(Integer moduleorder1)
        {
  	      return new BeanPredicate("Module", "MODULEORDER", moduleorder1, 6 );
        }
    
         public static BeanPredicate moduleorderLessThan(Integer moduleorder1)
        {
  	      return new BeanPredicate("Module", "MODULEORDER", moduleorder1, 7 );
        }
    
         public static BeanPredicate moduleorderNotEqual(Integer moduleorder1)
        {
  	      return new BeanPredicate("Module", "MODULEORDER", moduleorder1, 1 );
        }
    
         public static BeanPredicate moduleorderNotIn(List<Integer> moduleorder2)
        {
  	      return new BeanPredicate("Module", "MODULEORDER", moduleorder2, 9 );
        }
    
           /**
            * Code 12, substring match; only the two String columns offer the text operations 10 to
            * 13.
            */
           public static BeanPredicate modulenameContains(String modulename1)
        {
  	      return new BeanPredicate("Module", "MODULENAME", modulename1, 12 );
        }
    
    
           public static BeanPredicate modulenameEndsWith(String modulename1)
        {
  	      return new BeanPredicate("Module", "MODULENAME", modulename1, 11 );
        }
    
           public static BeanPredicate modulenameNotContains(String modulename1)
        {
  	      return new BeanPredicate("Module", "MODULENAME", modulename1, 13 );
        }
    
    
           public static BeanPredicate modulenameStartsWith(String modulename1)
        {
  	      return new BeanPredicate("Module", "MODULENAME", modulename1, 10 );
        }
    
         public static BeanPredicate modulenameEqual(String modulename1)
        {
  	      return new BeanPredicate("Module", "MODULENAME", modulename1, 0 );
        }
    
         public static BeanPredicate modulenameIn(List<String> modulename2)
        {
  	      return new BeanPredicate("Module", "MODULENAME", modulename2, 8 );
        }
    
         public static BeanPredicate modulenameNotEqual(String modulename1)
        {
  	      return new BeanPredicate("Module", "MODULENAME", modulename1, 1 );
        }
    
         public static BeanPredicate modulenameNotIn(List<String> modulename2)
        {
  	      return new BeanPredicate("Module", "MODULENAME", modulename2, 9 );
        }
    
           /**
            * Same text and comparison factories for VERSION_NO, with the same codes as the
            * MODULENAME group.
            */
           public static BeanPredicate versionNoContains(String versionNo1)
        {
  	      return new BeanPredicate("Module", "VERSION_NO", versionNo1, 12 );
        }
    
    
           public static BeanPredicate versionNoEndsWith(String versionNo1)
        {
  	      return new BeanPredicate("Module", "VERSION_NO", versionNo1, 11 );
        }
    
           public static BeanPredicate versionNoNotContains(String versionNo1)
        {
  	      return new BeanPredicate("Module", "VERSION_NO", versionNo1, 13 );
        }
    
    
           public static BeanPredicate versionNoStartsWith(String versionNo1)
        {
  	      return new BeanPredicate("Module", "VERSION_NO", versionNo1, 10 );
        }
    
         public static BeanPredicate versionNoEqual(String versionNo1)
        {
  	      return new BeanPredicate("Module", "VERSION_NO", versionNo1, 0 );
        }
    
         public static BeanPredicate versionNoIn(List<String> versionNo2)
        {
  	      return new BeanPredicate("Module", "VERSION_NO", versionNo2, 8 );
        }
    
         public static BeanPredicate versionNoNotEqual(String versionNo1)
        {
  	      return new BeanPredicate("Module", "VERSION_NO", versionNo1, 1 );
        }
    
         public static BeanPredicate versionNoNotIn(List<String> versionNo2)
        {
  	      return new BeanPredicate("Module", "VERSION_NO", versionNo2, 9 );
        }
    
        
}
