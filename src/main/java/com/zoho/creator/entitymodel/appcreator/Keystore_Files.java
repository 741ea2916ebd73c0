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

@SuppressWarnings( "unused" )
public class Keystore_Files implements  Entity,Externalizable
{
    static final long serialVersionUID = -1698523570L;
    /**
     *Creates a beanobject which represents a row in Keystore_Files Table
    */
    
    public Keystore_Files()
    {
    this.hashCode=-1;
    }
    /**
     *Creates a beanobject which represents a row in Keystore_Files Table
	 * @param parentDataSet whose parent instance is the instance of this entity
    */
	
	 public Keystore_Files(EntityDataSet parentDataSet)
    {
	this.parentDataSet=parentDataSet;
    this.hashCode=-1;
	}
    
    /**
     *Creates a beanobject which represents a row in Keystore_Files Table
	 * @param parentDataSet whose parent instance is the instance of this entity
	 * @param copyEntity copy passing the entity whose member variables need to get copy to constructing entity
    */
	
	 public Keystore_Files(EntityDataSet parentDataSet,Keystore_Files copyEntity)
    {
	// Only the column values are copied. The hash cache restarts at -1, and fileIdBean is not
	// carried over, so updateRelations is needed to relink the copy.
	this.parentDataSet=parentDataSet;
    this.hashCode=-1;
	fileId= copyEntity.getFileId();
	keystoreAlias= copyEntity.getKeystoreAlias();
	}
	
	/**
	* It returns copy of this entity 
	* @param dSet whose parent dataset instance is copied to copy entity
	* @return copy of this entity
	*/
	@Override
	public Entity getCopy(EntityDataSet dSet)
	{
	return new Keystore_Files(dSet,this);
	}
	
	/**
	* EntityKey which specifies the primary key of this entity
	*/
	public static class KeystoreFilesEntityKey implements EntityKey
	{
	private final int hashCode;
	private final  long  fileId;
	/**
	* creates a instance of EntityKey with primaryKeyColumnValue
	*/
	
    public KeystoreFilesEntityKey( long fileId) 
    {
	this.fileId = fileId;
	// Long.hashCode folds the high word into the low, so a key for 5 hashes to 5. That differs
	// from the entity's own hash of 4 for the same id.
	hashCode = Long.hashCode(fileId);
	}	
	
	/**
	* Compares the specified object with this Entity for equality
	* @param object to be compare with this object
	* @return true if the specified object is equal to this object
	*/
	@Override
	public boolean equals(Object object) 
	{        
		if ( this == object) 
		{            
			return true;        
		}        
		// getClass is used rather than instanceof, so a subclass instance never equals a key of
		// this exact class.
		if ((object == null) || (getClass() != object.getClass())) 
		{            
			return false;        
		}        
		KeystoreFilesEntityKey passedEntityKey = (KeystoreFilesEntityKey) object;       
		if(fileId!=passedEntityKey.fileId)
        {
		return false;
		}
        return true; 
	}
	
	
    /**
    * returns hashCode for this EntityKey
    * @return hashcode value for this EntityKey
    */
	@Override
    public int hashCode() 
	{
        return hashCode;
    }
	
	/**
	* returns string representation of this EntityKey instance
	* @return string representation of this EntityKey instance
	*/
	@Override
	public String toString()
	{
	 return"["+fileId+"]";
	}
	}
	
	/**
	* return dataBase tableName
	* @return tableName 
	*/
	@Override
	public String getTableNameInDataBase()
	{
        return "Keystore_Files";
    }
	
	/**
	* returns parentDataSet instance
	* @return the parent dataSet instance of this entity
	*/
	@Override
	public EntityDataSet getParentDataSet()
	{
	return parentDataSet;
	}
	
	/**
	* sets parentDataSet 
	* @param dSet to set the parent dataSet for this entity
	*/
	@Override
	public void setParentDataSet(EntityDataSet dSet)
	{
	parentDataSet=dSet;
	}
	
	/**
	* From the values of this entity,retrieve its corresponding primary key and return the instance of its primary key
	* @return the KeystoreFilesEntityKey instance constructed with entity primary key values 
	*/
	@Override
	public  EntityKey getPrimaryKey()
	{
	// The key takes a primitive long, so a null fileId throws NullPointerException when it is
	// unboxed here.
	return new KeystoreFilesEntityKey(fileId);
	}
	
	
		/**
	* It returns the row object from from corresponding bean object
	* @return the row instance from this values of this entity
	*/
   @Override
    public Row getRowWithPK()
    {
    Row row = new Row(getTableNameInDataBase());
	row.set("FILE_ID",fileId);
    return row;
	}
	
	
	/**
	* It constructs Criteria from primary key object
	* @return the Criteria instance from primary key object
	*/
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
    Criteria pkCriteria = null;
	Column fileIdColumn = new Column("Keystore_Files","FILE_ID");
    // Operator 0 is the same equality code that fileIdEqual passes to BeanPredicate.
    pkCriteria = new Criteria(fileIdColumn,fileId,0);
	return pkCriteria;
	}
	private static String[] pkColumns = { "FILE_ID"};
	
	private Long fileId ;
	private String keystoreAlias ;
    private  int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	
		/**
	* Returns the list of primary key columns.
	* @return the list containing primary key columns
	*/
	public static String[] getPKColumnDetails()
    {
		// This returns the shared static array itself, so a caller that modifies it also changes
		// what isPrimaryKey accepts.
		return pkColumns;
	}
	
		/**
	* Returns true if the specified columns are primary key of table,else false
	* @return true if the specified columns are primary key of table,else false
	*/
    public static boolean isPrimaryKey(String... column) 
    {
		// With no arguments the loop never runs, so the method returns true.
		for (int i = 0; i < column.length; i++) 
		{
			if (!ArrayUtils.contains(pkColumns, column[i])) 
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	* return  the column value for this respective columnName from entity
	* @param columnName of respective column value 
	* @return the column value for this respective columnName from entity
	*/
	@Override
	public Object get(String columnName)
	{
		if ("FILE_ID".equals(columnName))
		{
			return getFileId();
		}
		if ("KEYSTORE_ALIAS".equals(columnName))
		{
			return getKeystoreAlias();
		}
		// An unknown column name returns null, the same result as a known column whose value is
		// null.
		return null;
	}
	

		/**
	* Sets value for FileId.
	* @param fileId of Long type
	*/
    public void  setFileId(Long fileId)
    {
        this.fileId = fileId;
    }
	

		/**
	* Returns value of FileId.
	* @returns  FileId Long type
	*/
    public Long getFileId()
    {
        return  fileId;
    }
	

		/**
	* Sets value for KeystoreAlias.
	* @param keystoreAlias of String type
	*/
	public void  setKeystoreAlias( String keystoreAlias)
    {
        this.keystoreAlias= keystoreAlias;
    }
	

		/**
	* Returns value of KeystoreAlias.
	* @returns  KeystoreAlias String type
	*/
    public  String getKeystoreAlias()
    {
        return keystoreAlias;
    }
    private Code_Sign_Files  fileIdBean;
  
    /**
    * set bean instance of  Code_Sign_Files type to this entity
    */
	public void setFileIdBean(Code_Sign_Files fileIdBean)
	{
	    this.fileIdBean=fileIdBean;
	}
	

    /**
    * returns bean instance of  Code_Sign_Files type
    */
	public Code_Sign_Files getFileIdBean()
	{
		return fileIdBean;
	}
		
	/**
	 * This wraps the single key-column predicate in an all-predicate, so it matches exactly when
	 * FILE_ID equals the given value.
	 */
	public static Predicate getPKPredicate(Long fileId)
	{
	Predicate and1=fileIdEqual(fileId);
	
    return  PredicateUtils.allPredicate( new Predicate[]{ and1});
	}
	
    
	
    /**
    * updates the Entity fields with row fields
    */
    @Override
     public void update (Row row) throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored and the entity is left unchanged.
        if(row==null)
        {
        return;
        }
        // Rows from another table are rejected before any field is set, so a mismatch never leaves
        // the entity half updated.
        if(!row.getOriginalTableName().equals( getTableNameInDataBase()))
        {
        throw  new IllegalArgumentException("Tablenames do not match");
        }
		// The casts require FILE_ID to hold a Long and KEYSTORE_ALIAS a String. Any other type
		// throws ClassCastException.
		setFileId( (Long)row.get("FILE_ID"));
		setKeystoreAlias( (String)row.get("KEYSTORE_ALIAS"));
    }
    
    
    
    /**
    * updates the Entity fields with entityRow fields
    */
    
    @Override
	public void update (EntityRow row) throws SQLException 
	{
		if(row != null)
		{
			if(!row.getTableName().equals( getTableNameInDataBase()))
			{
				throw  new IllegalArgumentException("Table names do not match");
			}
			// Index 0 is FILE_ID and index 1 is KEYSTORE_ALIAS. When a row carries only some
			// columns, only those present overwrite fields. Absent ones keep their current values.
			if(row.allColumnValuesPresent())
			{ 
			    setFileId((Long)row.get(0));
			    setKeystoreAlias((String)row.get(1));
			}
			else
			{
			        if(row.isColumnValuePresent(0))
                    {
                        setFileId((Long)row.get(0));
                    }
                    if(row.isColumnValuePresent(1))
                    {
                        setKeystoreAlias((String)row.get(1));
                    }
                            
			}
			                      
		}
	}
		/**
    * updates relatonship bean instances of this entity
    */
    @Override
    public void updateRelations()
    {
	// parentDataSet must be set whenever fileId is non-null, because both lookups below go through
	// it.
	Code_Sign_Files keystoreFilesFk1Entity=null;
        if (fileId != null) 
		{
		// A direct key lookup is used when FILE_ID alone is the primary key of Code_Sign_Files.
		// Otherwise the data set is searched with an equality predicate.
		if (Code_Sign_Files.isPrimaryKey("FILE_ID")) 
		{
			Code_Sign_Files.CodeSignFilesEntityKey key = new Code_Sign_Files.CodeSignFilesEntityKey(fileId);
			keystoreFilesFk1Entity = (Code_Sign_Files) parentDataSet.getEntity("Code_Sign_Files",key);
		}
		else
		{
			BeanPredicate keystoreFilesFk1Predicate=Code_Sign_Files.fileIdEqual(fileId);
			keystoreFilesFk1Entity = (Code_Sign_Files) parentDataSet.getEntity(keystoreFilesFk1Predicate);
		}
		
		}
	// The link and relation index are updated only when a match is found. If none is found, any
	// bean set earlier stays in place.
	if(keystoreFilesFk1Entity !=null)
	{
	setFileIdBean(keystoreFilesFk1Entity);
	parentDataSet.updateRelationIndex(keystoreFilesFk1Entity,this,"FILE_ID");
	}
		
    }
    
	
    /**
    * evaluates the given column value of this entity against fieldValue with the given operator
    * @return true if the condition holds for this entity
    */
	
	@Override
    public boolean  evaluate(String fieldName,Object fieldValue,int constant)
    {
        // Operator codes match the factory methods below: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7
        // <, 8 in, 9 not in, and for the alias only 10 starts with, 11 ends with, 12 contains, 13
        // not contains. Any other code or field name yields false. A fieldValue of the wrong type
        // throws ClassCastException.
        if("FILE_ID".equals(fieldName))
        {
			switch(constant)
			{
				case 0:
					return BeanPredicateUtil.equal(getFileId(),fieldValue);
                case 1:
					return BeanPredicateUtil.notEqual(getFileId(),fieldValue);
                case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFileId(),(Long)fieldValue);
                case 5:
					return BeanPredicateUtil.greaterThan(getFileId(),(Long)fieldValue);
                case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFileId(),(Long)fieldValue);
                case 7:
					return BeanPredicateUtil.lessThan(getFileId(),(Long)fieldValue);
                case 8:
					return BeanPredicateUtil.in(getFileId(),(Collection)fieldValue);
                case 9:
					return BeanPredicateUtil.notIn(getFileId(),(Collection)fieldValue);
                
			}
        }
        else if("KEYSTORE_ALIAS".equals(fieldName))
        {
			switch(constant)
			{
				case 0:
					return BeanPredicateUtil.equal(getKeystoreAlias(),fieldValue);
                case 1:
					return BeanPredicateUtil.notEqual(getKeystoreAlias(),fieldValue);
                case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getKeystoreAlias(),(String)fieldValue);
                case 5:
					return BeanPredicateUtil.greaterThan(getKeystoreAlias(),(String)fieldValue);
                case 6:
					return BeanPredicateUtil.lessThanOrEqual(getKeystoreAlias(),(String)fieldValue);
                case 7:
					return BeanPredicateUtil.lessThan(getKeystoreAlias(),(String)fieldValue);
                case 8:
					return BeanPredicateUtil.in(getKeystoreAlias(),(Collection)fieldValue);
                case 9:
					return BeanPredicateUtil.notIn(getKeystoreAlias(),(Collection)fieldValue);
                case 10:
					return BeanPredicateUtil.startsWith(getKeystoreAlias(),(String)fieldValue);
                case 11:
					return BeanPredicateUtil.endsWith(getKeystoreAlias(),(String)fieldValue);
                case 12:
					return BeanPredicateUtil.contains(getKeystoreAlias(),(String)fieldValue);
                case 13:
					return BeanPredicateUtil.notContains(getKeystoreAlias(),(String)fieldValue);
                
			}
        }
        return false;
    }
   

   /**
    * Equality depends only on fileId. Two entities that both have a null fileId are equal whatever
    * their aliases.
    */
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
		if (!(object instanceof Keystore_Files))
		{
            return false;
        }
		Keystore_Files passedKeystore_Files = (Keystore_Files) object;
		boolean isPassedFileIdNull = passedKeystore_Files.getFileId()==null;
		boolean isThisFileIdNull = fileId==null;
        if(!isPassedFileIdNull && !isThisFileIdNull)
        {
			if(!passedKeystore_Files.getFileId().equals(fileId))
			{
				return false;
			}
        }
		else if(isPassedFileIdNull != isThisFileIdNull)
        {
				return false;
		}
		return true;
	}
	
   
    /**
    * returns hashCode for this entity
    * @return hashCode for this entity
    */
	@Override
    public int hashCode() 
	{
		// The hash is computed once and cached. A non-null fileId of 5 gives -1 + 5 = 4, and later
		// changes to fileId do not alter the stored value. A null fileId leaves -1, so the hash is
		// recomputed on each call until fileId is set.
		if(hashCode==-1)
		{
		if ( fileId != null ) 
		{
			hashCode += fileId.hashCode();
		}		
		}
		return hashCode;
    }
	
	
	    /**
    * returns string Representation of this entity
    * @return String Representation of this entity
    */
	@Override
	public String toString()
	{
	// The output looks like Keystore_Files={FILE_ID=5,KEYSTORE_ALIAS=null}, with null values
	// printed as the text null.
	String equal="=";
	String comma=",";
	StringBuilder sb=new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
	sb.append("FILE_ID").append(equal).append(getFileId());
	sb.append(comma);
	sb.append("KEYSTORE_ALIAS").append(equal).append(getKeystoreAlias());
	sb.append("}");
	return sb.toString();
	 
	}
	/**
	* sets  Entity field values to output stream for serialization
	* @param out where this entity fields are set
	* @throws IOException
	*/
	@Override
	public void writeExternal(ObjectOutput out)throws IOException
	{
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value, in
		// the fixed order FILE_ID then KEYSTORE_ALIAS. readExternal must read in the same order.
		if ( fileId == null ) 
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
		out.writeLong(fileId);
		}
		if ( keystoreAlias == null ) 
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
		// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the alias
		// exceeds 65535 bytes.
		out.writeUTF(keystoreAlias);
		}
	}
	
		/**
	* reads  Entity field values from input stream
	* @param in from where this entity fields are populated
	* @throws IOException,ClassNotFoundException
	*/
	@Override
	public void readExternal(ObjectInput in)throws IOException , ClassNotFoundException
	{
	byte indicater;
		// Any marker other than 'p' is taken to mean a value follows. On 'p' the field keeps
		// whatever it held, which is null on an instance made by the no-argument constructor.
		if((indicater=in.readByte())!='p')
		{
		fileId=in.readLong();
		}
		if((indicater=in.readByte())!='p')
		{
		keystoreAlias=in.readUTF();
		}
	}
    public static BeanPredicate  fileIdEqual(Long fileId)
    {
        return  new BeanPredicate("Keystore_Files","FILE_ID",fileId,0);
    }
    public static BeanPredicate  fileIdGreaterThanOrEqual(Long fileId)
    {
        return  new BeanPredicate("Keystore_Files","FILE_ID",fileId,4);
    }
    public static BeanPredicate  fileIdGreaterThan(Long fileId)
    {
        return  new BeanPredicate("Keystore_Files","FILE_ID",fileId,5);
    }
    public static BeanPredicate  fileIdIn(List<Long> fileId)
    {
        return  new BeanPredicate("Keystore_Files","FILE_ID",fileId,8);
    }
    public static BeanPredicate  fileIdLessThanOrEqual(Long fileId)
    {
        return  new BeanPredicate("Keystore_Files","FILE_ID",fileId,6);
    }
    public static BeanPredicate  fileIdLessThan(Long fileId)
    {
        return  new BeanPredicate("Keystore_Files","FILE_ID",fileId,7);
    }
    public static BeanPredicate  fileIdNotEqual(Long fileId)
    {
        return  new BeanPredicate("Keystore_Files","FILE_ID",fileId,1);
    }
    public static BeanPredicate  fileIdNotIn(List<Long> fileId)
    {
        return  new BeanPredicate("Keystore_Files","FILE_ID",fileId,9);
    }
    public static BeanPredicate  keystoreAliasContains(String keystoreAlias)
    {
        return  new BeanPredicate("Keystore_Files","KEYSTORE_ALIAS",keystoreAlias,12);
    }
    public static BeanPredicate  keystoreAliasEndsWith(String keystoreAlias)
    {
        return  new BeanPredicate("Keystore_Files","KEYSTORE_ALIAS",keystoreAlias,11);
    }
    public static BeanPredicate  keystoreAliasNotContains(String keystoreAlias)
    {
        return  new BeanPredicate("Keystore_Files","KEYSTORE_ALIAS",keystoreAlias,13);
    }
    public static BeanPredicate  keystoreAliasStartsWith(String keystoreAlias)
    {
        return  new BeanPredicate("Keystore_Files","KEYSTORE_ALIAS",keystoreAlias,10);
    }
    public static BeanPredicate  keystoreAliasEqual(String keystoreAlias)
    {
        return  new BeanPredicate("Keystore_Files","KEYSTORE_ALIAS",keystoreAlias,0);
    }
    public static BeanPredicate  keystoreAliasIn(List<String> keystoreAlias)
    {
        return  new BeanPredicate("Keystore_Files","KEYSTORE_ALIAS",keystoreAlias,8);
    }
    public static BeanPredicate  keystoreAliasNotEqual(String keystoreAlias)
    {
        return  new BeanPredicate("Keystore_Files","KEYSTORE_ALIAS",keystoreAlias,1);
    }
    public static BeanPredicate  keystoreAliasNotIn(List<String> keystoreAlias)
    {
        return  new BeanPredicate("Keystore_Files","KEYSTORE_ALIAS",keystoreAlias,9);
    }
    /**
     * Code_Sign_Files is the source table and Keystore_Files the reference table, joined on
     * FILE_ID in both.
     */
    public static Join getFileIdJoin(int joinType)
    {
        String[] sourceColumns = { "FILE_ID" };
        String[] referenceColumns = {"FILE_ID"};
        return new Join("Code_Sign_Files", "Keystore_Files", sourceColumns, referenceColumns, joinType);
    }
    /**
     * Same join with the roles swapped: Keystore_Files is the source and Code_Sign_Files the
     * reference.
     */
    public static Join getReversedFileIdJoin(int joinType)
    {
        String[] referenceColumns = { "FILE_ID" };
        String[] sourceColumns = {"FILE_ID"};
        return new Join("Keystore_Files","Code_Sign_Files", sourceColumns, referenceColumns, joinType);
    }
    public static Join getFileIdJoin(int joinType,String sourceTableAlias,String referenceTableAlias)
    {
        String[] sourceColumns = { "FILE_ID" };
        String[] referenceColumns = {"FILE_ID"};
		Table sourceTable = new Table("Code_Sign_Files");
		// A null or empty alias falls back to the unaliased table name.
		if(sourceTableAlias !=null && !sourceTableAlias.isEmpty())
		 {
		  sourceTable = new Table("Code_Sign_Files",sourceTableAlias);
	    }
		Table referenceTable = new Table("Keystore_Files");
		if(referenceTableAlias !=null && !referenceTableAlias.isEmpty())
		 {
		  referenceTable = new Table("Keystore_Files",referenceTableAlias);
	    }
        return new Join(sourceTable,referenceTable,sourceColumns, referenceColumns, joinType);
    }
    public static Join getReversedFileIdJoin(int joinType,String sourceTableAlias,String referenceTableAlias)
    {
        String[] referenceColumns = { "FILE_ID" };
        String[] sourceColumns = {"FILE_ID"};
		Table referenceTable = new Table("Code_Sign_Files");
		if(referenceTableAlias !=null && !referenceTableAlias.isEmpty())
		 {
		  referenceTable = new Table("Code_Sign_Files",referenceTableAlias);
		 }
		Table sourceTable = new Table("Keystore_Files");
		if(sourceTableAlias !=null && !sourceTableAlias.isEmpty())
		 {
		  sourceTable = new Table("Keystore_Files",sourceTableAlias);
	    }
        return new Join(sourceTable,referenceTable,sourceColumns, referenceColumns, joinType);
    }
}
