package com.zoho.creator.entitymodel.workengine;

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
 * Bean for one row of table Str_Message_Const. Its identity, equality and hash rest on
 * stringExpressionId alone.
 */
public class Str_Message_Const implements Entity, Externalizable
{
	/**
	 * Externalizable streams still check this id, so changing it makes instances serialized
	 * earlier unreadable.
	 */
	static final long serialVersionUID = -594603535L;
	/**
	 * Cached hash, where -1 means not yet computed.
	 */
	private int hashCode=-1;
	private EntityDataSet parentDataSet;
	/**
	 * Default Constructor for Str_Message_Const class
	 */
	public Str_Message_Const() {		
    	hashCode=-1;
	}
	
	/**
	 * Constructor for Str_Message_Const class which takes EntityDataSet as param
	 * @param parentDataSet
	 */
	public Str_Message_Const(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Constructor for Str_Message_Const class which takes EntityDataSet & Str_Message_Const as param
	 * @param parentDataSet,entity
	 */
	public Str_Message_Const(EntityDataSet parentDataSet,Str_Message_Const entity) {
		// Only the four column values are copied. The foreign bean is not copied, so on the copy
		// it stays null until updateRelations or the setter fills it.
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.stringExpressionId=entity.getStringExpressionId();
		this.stringConstant=entity.getStringConstant();
		this.leadingSpace=entity.getLeadingSpace();
		this.trailingSpace=entity.getTrailingSpace();
	}
	
	/**
	 * Primary key of Str_Message_Const, wrapping the stringExpressionId value.
	 */
	public static class StrMessageConstEntityKey implements EntityKey 
	{
    	private final long stringExpressionId;
    	private final int hashCode;
    	public StrMessageConstEntityKey(long stringExpressionId)
    	{
    		this.stringExpressionId=stringExpressionId;
    		// The key is immutable, so its hash is computed once from the id alone.
    		this.hashCode=Long.hashCode(stringExpressionId);
		}
		@Override
		public boolean equals(Object object)
		{
			if(this==object)
        	{
            	return true;
        	}
        	// This uses getClass rather than instanceof, so an instance of a subclass never equals
        	// a key of this class.
        	if(object==null||getClass()!=object.getClass())
        	{
            	return false;
        	}
        	//type casting
        	StrMessageConstEntityKey passedEntityKey = (StrMessageConstEntityKey)object;
        	if(this.stringExpressionId != passedEntityKey.stringExpressionId) return false;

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
    		StringBuilder sb = new StringBuilder();
    		// An id of 5 prints as [5].
    		sb.append("[");
    		
    		sb.append(this.stringExpressionId);
    		
    		sb.append("]");
    		return sb.toString();
    	}
    	
	}
	
	/**
	 * Method to get copy of entity.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy is bound to the given data set, not to this bean's own one.
		return new Str_Message_Const(parentDataSet,this);
	}
	
	/**
	 * Method to get table name in database
	 */	
	@Override
	public String getTableNameInDataBase()
	{
		return "Str_Message_Const";
	}
	
	/**
	 * Method to get parent data set of entity
	 */
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	/**
	 * Method to set parent data set of entity
	 * @param parentDataSet
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
	}
	
	/**
	 * Method to get primary key of entity
	 */
	@Override
	public EntityKey getPrimaryKey() {
		// The key holds a primitive long, so the id must be set before this call; a null id fails
		// when it is unboxed.
		return new Str_Message_Const.StrMessageConstEntityKey(this.stringExpressionId);
	}
		
	/**
	 * Method to return the row with its primary key.
	 * 
	 * @return Row.
	 */
	@Override
	public Row getRowWithPK()
	{
	    Row row = new Row("Str_Message_Const");
	    row.set("STRING_EXPRESSION_ID",stringExpressionId);
	    return row;
	}

	/**
	 * Method to return the criteria with primary key columns.
	 * 
	 * @return Criteria.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		com.adventnet.ds.query.Column STRING_EXPRESSION_IDColumn = new com.adventnet.ds.query.Column("Str_Message_Const","STRING_EXPRESSION_ID");
	    // Code 0 is the same code the predicate factories in this class use for equality.
	    pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn,stringExpressionId,0);

	    return pkCriteria;
	}

	/**
	 * Primary key columns of the bean.
	 */
	private static String[] pkColumns = 
	{"STRING_EXPRESSION_ID",
	};

	/**
	 * Method to return the primary key columns.
	 * 
	 * @return String[]
	 */
	public static String[] getPKColumnDetails() {
	    // The shared array itself is returned, so a caller that writes into it changes what
	    // isPrimaryKey accepts.
	    return pkColumns;
	}

	/**
	 * Method to check if the passed keyname is part of the primary key list.
	 * 
	 * @return boolean
	 */
	public static boolean isPrimaryKey(String... keys) {
	    // Every given name must be a primary key column for this to return true. An empty argument
	    // list returns true.
	    for (int i = 0; i < keys.length; i++) {
	        if (!ArrayUtils.contains(pkColumns, keys[i])) {
	            return false;
	        } 
	    } 
	    return true;
	}

	/**
	 * Properties of bean Str_Message_Const class
	 */
	//property declarations
	private Long stringExpressionId;
	private String stringConstant;
	private Integer leadingSpace;
	private Integer trailingSpace;
	/**
	 * The parent String_Expressions bean is set only by updateRelations or its setter. It is
	 * neither copied by the copy constructor nor serialized.
	 */
	private String_Expressions stringExpressionIdBean;


	/**
	 * Method to get the value of given column.
	 * 
	 * @return Object.
	 */
	public Object get(String columnName) 
	{
			if ("STRING_EXPRESSION_ID".equals(columnName)) 
			{
				return getStringExpressionId();
			} 
			else if ("STRING_CONSTANT".equals(columnName)) 
			{
				return getStringConstant();
			} 
			else if ("LEADING_SPACE".equals(columnName)) 
			{
				return getLeadingSpace();
			} 
			else if ("TRAILING_SPACE".equals(columnName)) 
			{
				return getTrailingSpace();
			} 
			else
			{
				// An unknown column name yields null, the same result as a known column whose
				// value is null.
				return null;
			}
	}

	/**
	 * Method to set the value for column stringExpressionId.
	 * 
	 */
	public void setStringExpressionId(Long stringExpressionId) {
	    this.stringExpressionId=stringExpressionId;
	}

	/**
	 * Method to get the value for column stringExpressionId.
	 * 
	 */
	public Long getStringExpressionId() {
	    return this.stringExpressionId;
	}

	/**
	 * Method to set the value for column stringConstant.
	 * 
	 */
	public void setStringConstant(String stringConstant) {
	    this.stringConstant=stringConstant;
	}

	/**
	 * Method to get the value for column stringConstant.
	 * 
	 */
	public String getStringConstant() {
	    return this.stringConstant;
	}

	/**
	 * Method to set the value for column leadingSpace.
	 * 
	 */
	public void setLeadingSpace(Integer leadingSpace) {
	    this.leadingSpace=leadingSpace;
	}

	/**
	 * Method to get the value for column leadingSpace.
	 * 
	 */
	public Integer getLeadingSpace() {
	    return this.leadingSpace;
	}

	/**
	 * Method to set the value for column trailingSpace.
	 * 
	 */
	public void setTrailingSpace(Integer trailingSpace) {
	    this.trailingSpace=trailingSpace;
	}

	/**
	 * Method to get the value for column trailingSpace.
	 * 
	 */
	public Integer getTrailingSpace() {
	    return this.trailingSpace;
	}






	/**
	 * Method to set the value for foreign key relationName stringExpressionIdBean.
	 * 
	 */
	public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean) {
	    this.stringExpressionIdBean=stringExpressionIdBean;
	}

	/**
	 * Method to get value for foreign key relationName stringExpressionIdBean.
	 * 
	 */
	public String_Expressions getStringExpressionIdBean() {
	    return this.stringExpressionIdBean;
	}

	/**
	 *Method to get the PK predicate
	 * @param stringExpressionId
	 * @return predicate
	 */
	public static Predicate getPKPredicate ( Long stringExpressionId ) {
	   // With a single key column, this combines just one predicate, the equality on
	   // stringExpressionId.
	   return PredicateUtils.allPredicate( new Predicate[] { stringExpressionIdEqual( stringExpressionId ) } );
	}

	/**
	 * Method to update bean from row specific associated with creator database.
	 * @param requestRow
	 * @throws DataAccessException
	 * @throws IllegalArgumentException
	 */
	public void update(Row requestRow) throws DataAccessException,IllegalArgumentException {
	    // A null row leaves the bean unchanged. A row from another table is rejected.
	    if(requestRow == null) {
	        return;
	    } else if (!requestRow.getOriginalTableName().equals(this.getTableNameInDataBase())) {
	        throw new IllegalArgumentException( "Tablenames do not match" );
	    } 
	    // All four columns are assigned from the row. The values must be Long, String, Integer and
	    // Integer, or the casts throw ClassCastException.
	    this.setStringExpressionId((Long)requestRow.get( "STRING_EXPRESSION_ID" ) );
	    this.setStringConstant((String)requestRow.get( "STRING_CONSTANT" ) );
	    this.setLeadingSpace((Integer)requestRow.get( "LEADING_SPACE" ) );
	    this.setTrailingSpace((Integer)requestRow.get( "TRAILING_SPACE" ) );
	}

	/**
	 * Method to update bean from EntityRow specific associated with creator database.
	 * @param requestEntityRow
	 * @throws SQLException
	 */
	@Override
	public void update(EntityRow requestEntityRow) throws SQLException{
	    if(requestEntityRow == null)
	    {
	        return;
	    }
	    //Check for table name in EntityRow.
	    if (!requestEntityRow.getTableName().equals(this.getTableNameInDataBase())) 
	    {
	        throw new IllegalArgumentException( "Table names do not match" );
	    }
		// When every column value is present, positions 0 to 3 are copied in column order: id,
		// constant, leading space, trailing space. Otherwise only the positions marked present are
		// written, so absent columns keep their current values.
		if(requestEntityRow.allColumnValuesPresent()){
		    this.setStringExpressionId((Long)requestEntityRow.get(0));
		    this.setStringConstant((String)requestEntityRow.get(1));
		    this.setLeadingSpace((Integer)requestEntityRow.get(2));
		    this.setTrailingSpace((Integer)requestEntityRow.get(3));
		}
		else {
		    if(requestEntityRow.isColumnValuePresent(0)){
		        this.setStringExpressionId((Long)requestEntityRow.get(0));
		    }
		    if(requestEntityRow.isColumnValuePresent(1)){
		        this.setStringConstant((String)requestEntityRow.get(1));
		    }
		    if(requestEntityRow.isColumnValuePresent(2)){
		        this.setLeadingSpace((Integer)requestEntityRow.get(2));
		    }
		    if(requestEntityRow.isColumnValuePresent(3)){
		        this.setTrailingSpace((Integer)requestEntityRow.get(3));
		    }
		}
	}

	/**
	 * Method to update relation with its foreign as its parent bean
	 */
	public void updateRelations() 
	{
		String_Expressions strMessageConstFkEntity = null;
		// When the id is set, parentDataSet must be set too, since the parent is looked up there.
		if(this.stringExpressionId != null)
		{
			// Which lookup is used depends on whether STRING_EXPRESSION_ID is the primary key of
			// String_Expressions: a direct key lookup if it is, a predicate search if not.
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
			{
				//grab the parent from the parentDataSet directly by its primary key
				String_Expressions.StringExpressionsEntityKey strMessageConstFkEntityKey = new String_Expressions.StringExpressionsEntityKey(this.getStringExpressionId());
				strMessageConstFkEntity = (String_Expressions)this.parentDataSet.getEntity("String_Expressions" ,strMessageConstFkEntityKey);
			}
			else
			{
				// the parent is fetched from the dataset with criteria if the foreign key is not the PK
				BeanPredicate strMessageConstFkPredicate = String_Expressions.stringExpressionIdEqual(this.getStringExpressionId());
				strMessageConstFkEntity = (String_Expressions)this.parentDataSet.getEntity(strMessageConstFkPredicate);
			}
			
		}
		// If no parent is found, any bean set earlier stays in place and no relation index entry
		// is made.
		if(strMessageConstFkEntity != null)
		{
				this.setStringExpressionIdBean(strMessageConstFkEntity);
				this.parentDataSet.updateRelationIndex(strMessageConstFkEntity, this, "STRING_EXPRESSION_ID");
		}
	
		return;
	}

	/**
	 * Method to evaluate boolean result of filter which is of type Str_Message_Const. 
	 */
	@Override
	public boolean evaluate(String columnName, Object value,int operator) 
	{
	 	 if ("STRING_EXPRESSION_ID".equals(columnName)) 
		{
			// Operator codes here are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less
			// or equal, 7 less, 8 in and 9 not in. The same codes are passed by the predicate
			// factories below.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal( getStringExpressionId() , value);
				case 1:
					return BeanPredicateUtil.notEqual( getStringExpressionId() , value);
				case 4:
					// The range codes cast value to the column's type, so a value of another type
					// throws ClassCastException. Codes 8 and 9 expect a Collection instead.
					return BeanPredicateUtil.greaterThanOrEqual( getStringExpressionId() , (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getStringExpressionId() , (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getStringExpressionId() , (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan( getStringExpressionId() , (Long)value);
				case 8:
					return BeanPredicateUtil.in( this.getStringExpressionId() , (Collection<?>) value);
				case 9:
					return BeanPredicateUtil.notIn( this.getStringExpressionId() , (Collection<?>) value);
			}
		}
	 	 else if ("STRING_CONSTANT".equals(columnName)) 
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal( getStringConstant() , value);
				case 1:
					return BeanPredicateUtil.notEqual( getStringConstant() , value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getStringConstant() , (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getStringConstant() , (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getStringConstant() , (String)value);
				case 7:
					return BeanPredicateUtil.lessThan( getStringConstant() , (String)value);
				case 8:
					return BeanPredicateUtil.in( this.getStringConstant() , (Collection<?>) value);
				case 9:
					return BeanPredicateUtil.notIn( this.getStringConstant() , (Collection<?>) value);
				// Codes 10 to 13 (starts with, ends with, contains, not contains) apply only to
				// this string column.
				case 10:
					return BeanPredicateUtil.startsWith( this.getStringConstant() , (String)value);
				case 11:
					return BeanPredicateUtil.endsWith( this.getStringConstant() , (String)value);
				case 12:
					return BeanPredicateUtil.contains( this.getStringConstant() , (String)value);
				case 13:
					return BeanPredicateUtil.notContains( this.getStringConstant() , (String)value);
			}
		}
	 	 else if ("LEADING_SPACE".equals(columnName)) 
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal( getLeadingSpace() , value);
				case 1:
					return BeanPredicateUtil.notEqual( getLeadingSpace() , value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getLeadingSpace() , (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getLeadingSpace() , (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getLeadingSpace() , (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan( getLeadingSpace() , (Integer)value);
				case 8:
					return BeanPredicateUtil.in( this.getLeadingSpace() , (Collection<?>) value);
				case 9:
					return BeanPredicateUtil.notIn( this.getLeadingSpace() , (Collection<?>) value);
			}
		}
	 	 else if ("TRAILING_SPACE".equals(columnName)) 
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal( getTrailingSpace() , value);
				case 1:
					return BeanPredicateUtil.notEqual( getTrailingSpace() , value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getTrailingSpace() , (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getTrailingSpace() , (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getTrailingSpace() , (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan( getTrailingSpace() , (Integer)value);
				case 8:
					return BeanPredicateUtil.in( this.getTrailingSpace() , (Collection<?>) value);
				case 9:
					return BeanPredicateUtil.notIn( this.getTrailingSpace() , (Collection<?>) value);
			}
		}
		// An unknown column name falls through to false. So does an operator code not listed for
		// that column, such as 2 or 3, or 10 to 13 on a numeric column.
		return false;
	}

	/**
	 * Equals based on the primary key value stringExpressionId
	 */
	@Override
	public boolean equals(Object object) 
	{
		if(object==null)
        {
            return false;
        }
        if(this==object)
        {
            return true;
        }
        if(!(object instanceof Str_Message_Const)) 
		{ 
			return false; 
		}
        //type casting
        Str_Message_Const passedStr_Message_Const = (Str_Message_Const)object;

		//only when both are having the stringExpressionId are not null,it has to check the equality
		boolean isPassedStringExpressionIdNull = (passedStr_Message_Const.getStringExpressionId() == null);
		boolean isThisStringExpressionIdNull = (this.stringExpressionId == null);
		
		// Only the id takes part in equality, and the other three columns are ignored. Two beans
		// whose ids are both null compare equal. One null id and one set id compare unequal.
		if( isPassedStringExpressionIdNull || isThisStringExpressionIdNull)
		{
			if(isPassedStringExpressionIdNull != isThisStringExpressionIdNull) 
			{
				return false;
			}
		}
		else if( !passedStr_Message_Const.getStringExpressionId().equals( this.stringExpressionId ) ) return false; 
		
		
		return true;
	}

	/**
	 * hashCode of bean instance
	 */
	@Override
	public int hashCode()
	{
		// The value -1 marks the hash as not yet computed, and the id's hash is added to that
		// starting -1, so the cached value is the id hash minus one. For example, an id of 5
		// hashes to 5 and is cached as 4. With a null id nothing is cached and -1 is returned on
		// every call.
		if(hashCode == -1 && this.stringExpressionId != null)
		{
		 	hashCode += this.stringExpressionId.hashCode();
		}
		return hashCode;
	}

	/**
	 * toString of bean instance
	 */
	@Override
	public String toString()
	{
		// For example, an id of 5 with constant abc and spaces 1 and 0 prints as
		// Str_Message_Const={STRING_EXPRESSION_ID=5,STRING_CONSTANT=abc,LEADING_SPACE=1,TRAILING_SPACE=0}.
		// Null values print as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append( this.getTableNameInDataBase() );
		sb.append(equal);
		sb.append("{");
		sb.append("STRING_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getStringExpressionId());
		sb.append(comma);
		sb.append("STRING_CONSTANT");
		sb.append(equal);
		sb.append(this.getStringConstant());
		sb.append(comma);
		sb.append("LEADING_SPACE");
		sb.append(equal);
		sb.append(this.getLeadingSpace());
		sb.append(comma);
		sb.append("TRAILING_SPACE");
		sb.append(equal);
		sb.append(this.getTrailingSpace());
		sb.append("}");

		return sb.toString();
	}

	
	/**
	 * Serialize the beans instance variables
	 * @throws IOException
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		// Each field is written as a marker byte, 'p' for null and 's' for a value, and the value
		// follows only when present. readExternal must read the fields in this same order: id,
		// constant, leading space, trailing space.
		if(stringExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(stringExpressionId);
		}
		if(stringConstant == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException if the constant's modified UTF-8 form is
			// longer than 65535 bytes.
			out.writeUTF(stringConstant);
		}
		if(leadingSpace == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(leadingSpace);
		}
		if(trailingSpace == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(trailingSpace);
		}
	}
	
	/**
	 * Deserializing serialized object
	 * @throws IOException,ClassNotFoundException
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is taken to mean a value follows. A field whose marker is 'p'
		// is left untouched, which on an instance built by the no-arg constructor means null.
		// parentDataSet and stringExpressionIdBean are not in the stream, so they stay null after
		// reading.
		if(in.readByte() != 'p') 
		{
			stringExpressionId=in.readLong();
		}
		if(in.readByte() != 'p') 
		{
			stringConstant=in.readUTF();
		}
		if(in.readByte() != 'p') 
		{
			leadingSpace=in.readInt();
		}
		if(in.readByte() != 'p') 
		{
			trailingSpace=in.readInt();
		}
	}
	/**
		 * Method to get stringExpressionId Predicate
		 */
		public static BeanPredicate stringExpressionIdEqual( Long stringExpressionId )
		{
			return new BeanPredicate ( "Str_Message_Const" , "STRING_EXPRESSION_ID" , stringExpressionId , 0 );
		}

		/**
		 * Method to get stringExpressionId Predicate
		 */
		public static BeanPredicate stringExpressionIdGreaterThanOrEqual( Long stringExpressionId )
		{
			return new BeanPredicate ( "Str_Message_Const" , "STRING_EXPRESSION_ID" , stringExpressionId , 4 );
		}

		/**
		 * Method to get stringExpressionId Predicate
		 */
		public static BeanPredicate stringExpressionIdGreaterThan( Long stringExpressionId )
		{
			return new BeanPredicate ( "Str_Message_Const" , "STRING_EXPRESSION_ID" , stringExpressionId , 5 );
		}

		/**
		 * Method to get stringExpressionId Predicate
		 */
		public static BeanPredicate stringExpressionIdIn( List<Long> stringExpressionId )
		{
			return new BeanPredicate ( "Str_Message_Const" , "STRING_EXPRESSION_ID" , stringExpressionId , 8 );
		}

		/**
		 * Method to get stringExpressionId Predicate
		 */
		public static BeanPredicate stringExpressionIdLessThanOrEqual( Long stringExpressionId )
		{
			return new BeanPredicate ( "Str_Message_Const" , "STRING_EXPRESSION_ID" , stringExpressionId , 6 );
		}

		/**
		 * Method to get stringExpressionId Predicate
		 */
		public static BeanPredicate stringExpressionIdLessThan( Long stringExpressionId )
		{
			return new BeanPredicate ( "Str_Message_Const" , "STRING_EXPRESSION_ID" , stringExpressionId , 7 );
		}

		/**
		 * Method to get stringExpressionId Predicate
		 */
		public static BeanPredicate stringExpressionIdNotEqual( Long stringExpressionId )
		{
			return new BeanPredicate ( "Str_Message_Const" , "STRING_EXPRESSION_ID" , stringExpressionId , 1 );
		}

		/**
		 * Method to get stringExpressionId Predicate
		 */
		public static BeanPredicate stringExpressionIdNotIn( List<Long> stringExpressionId )
		{
			return new BeanPredicate ( "Str_Message_Const" , "STRING_EXPRESSION_ID" , stringExpressionId , 9 );
		}

		/**
		 * Method to get stringConstant Predicate
		 */
		public static BeanPredicate stringConstantContains( String stringConstant )
		{
			return new BeanPredicate ( "Str_Message_Const" , "STRING_CONSTANT" , stringConstant , 12 );
		}

		/**
		 * Method to get stringConstant Predicate
		 */
		public static BeanPredicate stringConstantEndsWith( String stringConstant )
		{
			return new BeanPredicate ( "Str_Message_Const" , "STRING_CONSTANT" , stringConstant , 11 );
		}

		/**
		 * Method to get stringConstant Predicate
		 */
		public static BeanPredicate stringConstantNotContains( String stringConstant )
		{
			return new BeanPredicate ( "Str_Message_Const" , "STRING_CONSTANT" , stringConstant , 13 );
		}

		/**
		 * Method to get stringConstant Predicate
		 */
		public static BeanPredicate stringConstantStartsWith( String stringConstant )
		{
			return new BeanPredicate ( "Str_Message_Const" , "STRING_CONSTANT" , stringConstant , 10 );
		}

		/**
		 * Method to get stringConstant Predicate
		 */
		public static BeanPredicate stringConstantEqual( String stringConstant )
		{
			return new BeanPredicate ( "Str_Message_Const" , "STRING_CONSTANT" , stringConstant , 0 );
		}

		/**
		 * Method to get stringConstant Predicate
		 */
		public static BeanPredicate stringConstantIn( List<String> stringConstant )
		{
			return new BeanPredicate ( "Str_Message_Const" , "STRING_CONSTANT" , stringConstant , 8 );
		}

		/**
		 * Method to get stringConstant Predicate
		 */
		public static BeanPredicate stringConstantNotEqual( String stringConstant )
		{
			return new BeanPredicate ( "Str_Message_Const" , "STRING_CONSTANT" , stringConstant , 1 );
		}

		/**
		 * Method to get stringConstant Predicate
		 */
		public static BeanPredicate stringConstantNotIn( List<String> stringConstant )
		{
			return new BeanPredicate ( "Str_Message_Const" , "STRING_CONSTANT" , stringConstant , 9 );
		}

		/**
		 * Method to get leadingSpace Predicate
		 */
		public static BeanPredicate leadingSpaceEqual( Integer leadingSpace )
		{
			return new BeanPredicate ( "Str_Message_Const" , "LEADING_SPACE" , leadingSpace , 0 );
		}

		/**
		 * Method to get leadingSpace Predicate
		 */
		public static BeanPredicate leadingSpaceGreaterThanOrEqual( Integer leadingSpace )
		{
			return new BeanPredicate ( "Str_Message_Const" , "LEADING_SPACE" , leadingSpace , 4 );
		}

		/**
		 * Method to get leadingSpace Predicate
		 */
		public static BeanPredicate leadingSpaceGreaterThan( Integer leadingSpace )
		{
			return new BeanPredicate ( "Str_Message_Const" , "LEADING_SPACE" , leadingSpace , 5 );
		}

		/**
		 * Method to get leadingSpace Predicate
		 */
		public static BeanPredicate leadingSpaceIn( List<Integer> leadingSpace )
		{
			return new BeanPredicate ( "Str_Message_Const" , "LEADING_SPACE" , leadingSpace , 8 );
		}

		/**
		 * Method to get leadingSpace Predicate
		 */
		public static BeanPredicate leadingSpaceLessThanOrEqual( Integer leadingSpace )
		{
			return new BeanPredicate ( "Str_Message_Const" , "LEADING_SPACE" , leadingSpace , 6 );
		}

		/**
		 * Method to get leadingSpace Predicate
		 */
		public static BeanPredicate leadingSpaceLessThan( Integer leadingSpace )
		{
			return new BeanPredicate ( "Str_Message_Const" , "LEADING_SPACE" , leadingSpace , 7 );
		}

		/**
		 * Method to get leadingSpace Predicate
		 */
		public static BeanPredicate leadingSpaceNotEqual( Integer leadingSpace )
		{
			return new BeanPredicate ( "Str_Message_Const" , "LEADING_SPACE" , leadingSpace , 1 );
		}

		/**
		 * Method to get leadingSpace Predicate
		 */
		public static BeanPredicate leadingSpaceNotIn( List<Integer> leadingSpace )
		{
			return new BeanPredicate ( "Str_Message_Const" , "LEADING_SPACE" , leadingSpace , 9 );
		}

		/**
		 * Method to get trailingSpace Predicate
		 */
		public static BeanPredicate trailingSpaceEqual( Integer trailingSpace )
		{
			return new BeanPredicate ( "Str_Message_Const" , "TRAILING_SPACE" , trailingSpace , 0 );
		}

		/**
		 * Method to get trailingSpace Predicate
		 */
		public static BeanPredicate trailingSpaceGreaterThanOrEqual( Integer trailingSpace )
		{
			return new BeanPredicate ( "Str_Message_Const" , "TRAILING_SPACE" , trailingSpace , 4 );
		}

		/**
		 * Method to get trailingSpace Predicate
		 */
		public static BeanPredicate trailingSpaceGreaterThan( Integer trailingSpace )
		{
			return new BeanPredicate ( "Str_Message_Const" , "TRAILING_SPACE" , trailingSpace , 5 );
		}

		/**
		 * Method to get trailingSpace Predicate
		 */
		public static BeanPredicate trailingSpaceIn( List<Integer> trailingSpace )
		{
			return new BeanPredicate ( "Str_Message_Const" , "TRAILING_SPACE" , trailingSpace , 8 );
		}

		/**
		 * Method to get trailingSpace Predicate
		 */
		public static BeanPredicate trailingSpaceLessThanOrEqual( Integer trailingSpace )
		{
			return new BeanPredicate ( "Str_Message_Const" , "TRAILING_SPACE" , trailingSpace , 6 );
		}

		/**
		 * Method to get trailingSpace Predicate
		 */
		public static BeanPredicate trailingSpaceLessThan( Integer trailingSpace )
		{
			return new BeanPredicate ( "Str_Message_Const" , "TRAILING_SPACE" , trailingSpace , 7 );
		}

		/**
		 * Method to get trailingSpace Predicate
		 */
		public static BeanPredicate trailingSpaceNotEqual( Integer trailingSpace )
		{
			return new BeanPredicate ( "Str_Message_Const" , "TRAILING_SPACE" , trailingSpace , 1 );
		}

		/**
		 * Method to get trailingSpace Predicate
		 */
		public static BeanPredicate trailingSpaceNotIn( List<Integer> trailingSpace )
		{
			return new BeanPredicate ( "Str_Message_Const" , "TRAILING_SPACE" , trailingSpace , 9 );
		}

	/**
	 * Method to generate the foreign key join between the table 'Str_Message_Const' having the foreign key column and the table 'String_Expressions' having the primary key.
	 */
	public static Join getStringExpressionIdJoin( int joinType )
	{
		String [] baseColumns = new String[]{ "STRING_EXPRESSION_ID" };
		String [] refColumns = new String[]{ "STRING_EXPRESSION_ID" };
		// String_Expressions is passed first and Str_Message_Const second; the reversed methods
		// swap this order. Both tables join on their STRING_EXPRESSION_ID column.
		Join join = new Join( "String_Expressions" , "Str_Message_Const" , baseColumns , refColumns , joinType );
		return join;
	}

	/**
	 * Method to generate the foreign key join between the table 'String_Expressions' having the primary key and the table 'Str_Message_Const' having the foreign key column.
	 */
	public static Join getReversedStringExpressionIdJoin( int joinType )
	{
		String [] refColumns = new String[]{ "STRING_EXPRESSION_ID" };
		String [] baseColumns = new String[]{ "STRING_EXPRESSION_ID" };
		Join join = new Join( "Str_Message_Const" , "String_Expressions" , baseColumns , refColumns , joinType );
		return join;
	}

	/**
	 * Method to generate the foreign key join between the table 'Str_Message_Const' having the foreign key column and the table 'String_Expressions' having the primary key with table alias names.
	 */
	public static Join getStringExpressionIdJoin( int joinType , String tableAliasName1 , String tableAliasName2 )
	{
		String [] baseColumns = new String[]{ "STRING_EXPRESSION_ID" };
		String [] refColumns = new String[]{ "STRING_EXPRESSION_ID" };
		Table baseTable = null;
		Table refTable = null;
		// A null or empty alias falls back to the plain table name. Here tableAliasName1 applies
		// to String_Expressions and tableAliasName2 to Str_Message_Const.
		if( tableAliasName1 != null && !( tableAliasName1.isEmpty() ) )
		{
			baseTable = new Table( "String_Expressions" , tableAliasName1 );
		}
		else
		{
			baseTable = new Table( "String_Expressions" );
		}
		if( tableAliasName2 != null && !( tableAliasName2.isEmpty() ) )
		{
			refTable = new Table( "Str_Message_Const" , tableAliasName2 );
		}
		else
		{
			refTable = new Table( "Str_Message_Const" );
		}
		Join join = new Join( baseTable , refTable , baseColumns , refColumns , joinType );
		return join;
	}

	/**
	 * Method to generate the foreign key join between the table 'String_Expressions' having the primary key and the table 'Str_Message_Const' having the foreign key column with table alias names.
	 */
	public static Join getReversedStringExpressionIdJoin( int joinType , String tableAliasName1 , String tableAliasName2 )
	{
		String [] refColumns = new String[]{ "STRING_EXPRESSION_ID" };
		String [] baseColumns = new String[]{ "STRING_EXPRESSION_ID" };
		Table refTable = null;
		Table baseTable = null;
		// In the reversed form the aliases swap tables: tableAliasName2 applies to
		// String_Expressions and tableAliasName1 to Str_Message_Const. A null or empty alias again
		// means the plain name.
		if( tableAliasName2 != null && !( tableAliasName2.isEmpty() ) )
		{
			refTable = new Table( "String_Expressions" , tableAliasName2 );
		}
		else
		{
			refTable = new Table( "String_Expressions" );
		}
		if( tableAliasName1 != null && !( tableAliasName1.isEmpty() ) )
		{
			baseTable = new Table( "Str_Message_Const" , tableAliasName1 );
		}
		else
		{
			baseTable = new Table( "Str_Message_Const" );
		}
		Join join = new Join( baseTable , refTable , baseColumns , refColumns , joinType );
		return join;
	}
	
}
