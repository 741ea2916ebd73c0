/*
 * Maps one row of the Private_Service_Param_Options table (OPTION_ID as primary key, plus
 * PARAM_ID, DISPLAY_NAME and VALUES) to a bean that can be filled from a Row or an EntityRow,
 * filtered in memory and serialized. Data enters through the update methods. updateRelations then
 * uses the owning EntityDataSet to find the Private_Service_Auth_Params entity with the same
 * PARAM_ID, stores it as paramIdBean and registers the pair in the data set's relation index. The
 * static predicate factories build BeanPredicate objects whose operator codes are the ones
 * evaluate switches on, and the Join factories build queries across the PARAM_ID relation.
 * Identity in equals, hashCode, the EntityKey and the key criteria rests on OPTION_ID alone.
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

public class Private_Service_Param_Options implements Entity,Externalizable
{
	/**
	 * Written into the serialization stream with the class; changing it makes streams written
	 * under the old value fail to read.
	 */
	static final long serialVersionUID=164115378L;	
	/**
	 * Cached result of hashCode(); -1 means not yet computed, which is also what a null OPTION_ID
	 * yields.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity is registered in; updateRelations resolves PARAM_ID through it. It
	 * is not written by writeExternal, so it is null after deserialization until setParentDataSet
	 * is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization creates the object through this public no-argument
	 * constructor and then calls readExternal, so all column fields start null here.
	 */
	public Private_Service_Param_Options()
	{
		hashCode = -1;
	}

	public Private_Service_Param_Options(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the four column values by reference, which is harmless because Long and String are
	 * immutable. paramIdBean is not copied, so the copy has no related bean until updateRelations
	 * runs against the new data set.
	 */
	public Private_Service_Param_Options(EntityDataSet parentDataSet, Private_Service_Param_Options original)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		 this.optionId = original.getOptionId();
		 this.paramId = original.getParamId();
		 this.displayName = original.getDisplayName();
		 this.values = original.getValues();
	}

	/**
	 * Lookup key for the data set, holding OPTION_ID as a primitive long. Two keys are equal only
	 * when both are this exact class and carry the same id. The hash is computed once in the
	 * constructor because the id is final.
	 */
	public static class PrivateServiceParamOptionsEntityKey implements EntityKey
	{
		private final int hashCode;
		
		private final long optionId;
		
		public PrivateServiceParamOptionsEntityKey(long optionId)
		{
			this.optionId = optionId;
			hashCode = Long.hashCode(optionId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			else if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			else
			{
				PrivateServiceParamOptionsEntityKey passedEntityKey = (PrivateServiceParamOptionsEntityKey)object;
				if(optionId != passedEntityKey.optionId )
				{
					return false;
				}
			
				return true;
			}
		}

		@Override
		public int hashCode()
		{
			return this.hashCode;
		}

		@Override
		public String toString()
		{
			// For example, a key for option 42 prints as "[42]".
			return "[" + optionId + "]";
		}
	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Delegates to the copy constructor, so the copy belongs to the given data set and must
		// have its relation rebuilt there.
		return  new Private_Service_Param_Options(parentDataSet,this);
	}
	

	public String getTableNameInDataBase()
	{
		return "Private_Service_Param_Options";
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
		// optionId is a Long unboxed into the key's long parameter, so calling this before
		// OPTION_ID is set throws NullPointerException.
		return new PrivateServiceParamOptionsEntityKey(optionId);
	}

	public Row getRowWithPK()
	{
		// Only the key column is filled in; the other columns of this row are left unset.
		Row row = new Row("Private_Service_Param_Options");
		
		row.set("OPTION_ID",this.optionId);
		
		return row;
	}

	/**
		 * Returns the Criteria object based on this entity primary key. 
		 *
		 **/
		
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		// Matches the single row whose OPTION_ID equals the current optionId; with optionId 7 this
		// is OPTION_ID = 7.
		Column OPTION_IDColumn = new Column("Private_Service_Param_Options","OPTION_ID");
		// 0 = equal
		pkCriteria = new Criteria(OPTION_IDColumn,optionId,0);


		return pkCriteria;
	}
	
	/**
	 * The table's key has exactly one column, the same one used by getPrimaryKey, getRowWithPK and
	 * getPrimaryKeyCriteria.
	 */
	private static String[] pkColumns = {
										"OPTION_ID"
										};

	private Long optionId;
	
	private Long paramId;
	
	private String displayName;
	
	private String values;
	
	private Private_Service_Auth_Params paramIdBean; // Base table relation bean
	

		/**
		 * <p>Returns the primary key columns of Private_Service_Param_Options.</p>
		 */
 public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself, so a caller that changes an element also changes
		// what isPrimaryKey checks.
		return pkColumns;
	}

	/**
		 * Returns whether all the given columns are primary key columns.
		 */
	 public static boolean isPrimaryKey(String... columnNames)
	 {
		 // Every name must be found for a true result: isPrimaryKey("OPTION_ID") is true,
		 // isPrimaryKey("OPTION_ID","PARAM_ID") is false, and a call with no names is true because
		 // the loop never runs.
		 for(int i = 0 ;i< columnNames.length;i++)
		 {
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			} 
		 }
		return true;
	 }

	 
	public Object get(String columnName)
	{
		// Column names must match exactly, including case. Any other name falls through to null,
		// which cannot be told apart from a column whose value is null.
		if("OPTION_ID".equals(columnName))
		{
			return this.getOptionId();
		}
		else if("PARAM_ID".equals(columnName))
		{
			return this.getParamId();
		}
		else if("DISPLAY_NAME".equals(columnName))
		{
			return this.getDisplayName();
		}
		else if("VALUES".equals(columnName))
		{
			return this.getValues();
		}
		
		return null;
	}
		
	/**
		 * <p>Sets the value 'OPTION_ID'.</p>
		 *  
		 * @param optionId <br>
		 */
	 public void setOptionId(Long optionId)
	{
		this.optionId = optionId;
	}	

	/**
		 * <p>Returns the OPTION_ID value.</p>
		 *  
		 * @return Long  
		 */
	 public Long getOptionId()
	{
		return optionId;
	}

	/**
		 * <p>Sets the value 'PARAM_ID'.</p>
		 *  
		 * @param paramId <br>
		 */
	 public void setParamId(Long paramId)
	{
		this.paramId = paramId;
	}	

	/**
		 * <p>Returns the PARAM_ID value.</p>
		 *  
		 * @return Long  
		 */
	 public Long getParamId()
	{
		return paramId;
	}

	/**
		 * <p>Sets the value 'DISPLAY_NAME'.</p>
		 *  
		 * @param displayName <br>
		 */
	 public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}	

	/**
		 * <p>Returns the DISPLAY_NAME value.</p>
		 *  
		 * @return String  
		 */
	 public String getDisplayName()
	{
		return displayName;
	}

	/**
		 * <p>Sets the value 'VALUES'.</p>
		 *  
		 * @param values <br>
		 */
	 public void setValues(String values)
	{
		this.values = values;
	}	

	/**
		 * <p>Returns the VALUES value.</p>
		 *  
		 * @return String  
		 */
	 public String getValues()
	{
		return values;
	}

	/**
		 * <p>Sets the Private_Service_Auth_Params bean related to this row through 'PARAM_ID'.</p>
		 * 
		 * @param paramIdBean  Bean<br>
		 */
	public void setParamIdBean(Private_Service_Auth_Params paramIdBean)
	{
		this.paramIdBean = paramIdBean;
	}
	
	/**
		 * <p>Returns the Private_Service_Auth_Params bean related to this row through 'PARAM_ID'.</p>
		 */
	public Private_Service_Auth_Params getParamIdBean()
	{
		return paramIdBean;
	}
	
	/**
		 *  Returns a predicate matching Private_Service_Param_Options on the given primary key value. 
		 *
		 **/
	public static Predicate getPKPredicate(Long optionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{optionIdEqual(optionId)});			
	}
	

	public void update(Row inputRow) throws DataAccessException, IllegalArgumentException
	{
		if(inputRow == null)
		{
			return;
		}	
		// A row from a different table is rejected before any field is changed.
		if(!inputRow.getOriginalTableName().equals( getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// All four setters run, so every column is overwritten from the row. The casts throw
		// ClassCastException if a value is not a Long or a String. paramIdBean is not refreshed
		// here, so call updateRelations afterwards.
		setOptionId((Long)inputRow.get("OPTION_ID"));
		setParamId((Long)inputRow.get("PARAM_ID"));
		setDisplayName((String)inputRow.get("DISPLAY_NAME"));
		setValues((String)inputRow.get("VALUES"));
	}

	public void update(EntityRow inputRow) throws SQLException
	{
		if(inputRow == null)
		{
			return;
		}
		if(!inputRow.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Indices 0 to 3 are positional and follow the column order OPTION_ID, PARAM_ID,
		// DISPLAY_NAME, VALUES.
		if(inputRow.allColumnValuesPresent())
		{
		
			setOptionId((Long)inputRow.get(0));
			setParamId((Long)inputRow.get(1));
			setDisplayName((String)inputRow.get(2));
			setValues((String)inputRow.get(3));
		}	
		else
		{
	
		// Partial update: only columns present in the row are overwritten. An EntityRow carrying
		// only index 2 changes displayName and leaves the other three fields as they were.
		if(inputRow.isColumnValuePresent(0))
			{
				setOptionId((Long)inputRow.get(0));
			}
		if(inputRow.isColumnValuePresent(1))
			{
				setParamId((Long)inputRow.get(1));
			}
		if(inputRow.isColumnValuePresent(2))
			{
				setDisplayName((String)inputRow.get(2));
			}
		if(inputRow.isColumnValuePresent(3))
			{
				setValues((String)inputRow.get(3));
			}
		}	
	}
	
	
	public void updateRelations()
	{
		//for many to one relation			//FK---PK
		Private_Service_Auth_Params privateServiceParamOptionsFk1Entity = null;	
		

		// With a null PARAM_ID no lookup happens, and any paramIdBean already set is left in
		// place.
		if( this.paramId != null)
		{	
			// When PARAM_ID is the key of the related table, the lookup goes by EntityKey;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Private_Service_Auth_Params.isPrimaryKey("PARAM_ID"))
			{
				EntityKey privateServiceParamOptionsFk1EntityKey = new  Private_Service_Auth_Params.PrivateServiceAuthParamsEntityKey(this.paramId);
				// parentDataSet must be set before this point, or the lookup throws
				// NullPointerException.
				privateServiceParamOptionsFk1Entity = (Private_Service_Auth_Params)(parentDataSet.getEntity("Private_Service_Auth_Params", privateServiceParamOptionsFk1EntityKey));	
			}
			else
			{
				BeanPredicate privateServiceParamOptionsFk1Predicate = Private_Service_Auth_Params.paramIdEqual(this.paramId);
				privateServiceParamOptionsFk1Entity = (Private_Service_Auth_Params)(parentDataSet.getEntity(privateServiceParamOptionsFk1Predicate));
			}
		}
		// The lookup returns null when the related row is not loaded in the data set, and in that
		// case no link is made.
		if(privateServiceParamOptionsFk1Entity != null)
		{
			setParamIdBean(privateServiceParamOptionsFk1Entity);
			// Registers this entity under the related one for the PARAM_ID column, so the data set
			// can find the options belonging to a parameter.
			parentDataSet.updateRelationIndex(privateServiceParamOptionsFk1Entity,this,"PARAM_ID");					
		}
	
	}
	
	
	// operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
	// 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName,Object columnValue,int operator)
	{
		// The Long columns accept codes 0, 1 and 4 to 9. The String columns also accept 10 to 13.
		if("OPTION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getOptionId(), columnValue);
				
				case 1:
					return BeanPredicateUtil.notEqual(getOptionId(), columnValue);
				
				case 5:
					// Ordered comparisons cast columnValue to the column's own type, so passing a
					// String for OPTION_ID throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThan(getOptionId(), (Long)columnValue);
					
				case 7:
					return BeanPredicateUtil.lessThan(getOptionId(), (Long)columnValue);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getOptionId(), (Long)columnValue);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getOptionId(), (Long)columnValue);
					
				case 8:
					// Codes 8 and 9 expect a Collection of candidate values, as built by the
					// List-taking predicate factories.
					return BeanPredicateUtil.in(getOptionId(), (Collection)columnValue);
					
				case 9:
					return BeanPredicateUtil.notIn(getOptionId(), (Collection)columnValue);
					
				}
		}
		else if("PARAM_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getParamId(), columnValue);
				
				case 1:
					return BeanPredicateUtil.notEqual(getParamId(), columnValue);
				
				case 5:
					return BeanPredicateUtil.greaterThan(getParamId(), (Long)columnValue);
					
				case 7:
					return BeanPredicateUtil.lessThan(getParamId(), (Long)columnValue);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getParamId(), (Long)columnValue);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getParamId(), (Long)columnValue);
					
				case 8:
					return BeanPredicateUtil.in(getParamId(), (Collection)columnValue);
					
				case 9:
					return BeanPredicateUtil.notIn(getParamId(), (Collection)columnValue);
					
				}
		}
		else if("DISPLAY_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getDisplayName(), columnValue);
				
				case 1:
					return BeanPredicateUtil.notEqual(getDisplayName(), columnValue);
				
				case 5:
					return BeanPredicateUtil.greaterThan(getDisplayName(), (String)columnValue);
					
				case 7:
					return BeanPredicateUtil.lessThan(getDisplayName(), (String)columnValue);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String)columnValue);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String)columnValue);
					
				case 8:
					return BeanPredicateUtil.in(getDisplayName(), (Collection)columnValue);
					
				case 9:
					return BeanPredicateUtil.notIn(getDisplayName(), (Collection)columnValue);
					
				// The text-matching codes exist only for the String columns; sending them for a
				// Long column ends in the final return false.
				case 10:
					return BeanPredicateUtil.startsWith(getDisplayName(), (String)columnValue);
	
				case 11:
					return BeanPredicateUtil.endsWith(getDisplayName(), (String)columnValue);
					
				case 12:	
					return BeanPredicateUtil.contains(getDisplayName(), (String)columnValue);
					
				case 13:
					return BeanPredicateUtil.notContains(getDisplayName(), (String)columnValue);
					
				}
		}
		else if("VALUES".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getValues(), columnValue);
				
				case 1:
					return BeanPredicateUtil.notEqual(getValues(), columnValue);
				
				case 5:
					return BeanPredicateUtil.greaterThan(getValues(), (String)columnValue);
					
				case 7:
					return BeanPredicateUtil.lessThan(getValues(), (String)columnValue);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getValues(), (String)columnValue);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getValues(), (String)columnValue);
					
				case 8:
					return BeanPredicateUtil.in(getValues(), (Collection)columnValue);
					
				case 9:
					return BeanPredicateUtil.notIn(getValues(), (Collection)columnValue);
					
				case 10:
					return BeanPredicateUtil.startsWith(getValues(), (String)columnValue);
	
				case 11:
					return BeanPredicateUtil.endsWith(getValues(), (String)columnValue);
					
				case 12:	
					return BeanPredicateUtil.contains(getValues(), (String)columnValue);
					
				case 13:
					return BeanPredicateUtil.notContains(getValues(), (String)columnValue);
					
				}
		}
		// Reached for an unknown column name or for an operator code the column's switch does not
		// handle, such as 10 on OPTION_ID; both count as no match.
		return false;
	}
	
	

	@Override
	public boolean equals(Object passedObject)
	{
		
		if(passedObject == null)
		{
			return false;
		}
		if(this == passedObject)
		{
			return true;
		}
	
		// Uses instanceof, so an instance of a subclass can compare equal to this class.
		if(!(passedObject instanceof Private_Service_Param_Options))
		{
			return false;
		}
		Private_Service_Param_Options passedPrivate_Service_Param_Options = (Private_Service_Param_Options)passedObject;
		
		boolean isPassedOptionIdNull = (passedPrivate_Service_Param_Options.getOptionId() == null);
		boolean isThisOptionIdNull = (this.optionId == null);
		// Only OPTION_ID is compared: two entities that both have a null id are equal, and one
		// null id against a non-null id is unequal.
		if( isPassedOptionIdNull || isThisOptionIdNull )
		{
			if( isPassedOptionIdNull != isThisOptionIdNull )
			{
				return false;
			}
		}
		else
		{
			if(!(passedPrivate_Service_Param_Options.getOptionId().equals(this.optionId)))
			{
				return false;
			}
		}

		return true;		
	}

	@Override
	public int hashCode()
	{
		// Gives optionId.hashCode() minus one, because the sum starts from -1. For example,
		// optionId 5 caches 4. The value stays cached, so OPTION_ID must not change while the
		// entity is held in a hash-based collection.
		if(this.hashCode == -1 && optionId != null)
		{
			this.hashCode += optionId.hashCode();
		}
		return this.hashCode;
	}
	
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();

		// Produces text such as
		// Private_Service_Param_Options={OPTION_ID=5,PARAM_ID=2,DISPLAY_NAME=null,VALUES=a}, with
		// null fields printed as "null".
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("OPTION_ID");
		sb.append(equal);
		sb.append(this.getOptionId());
		sb.append(comma);
	
		sb.append("PARAM_ID");
		sb.append(equal);
		sb.append(this.getParamId());
		sb.append(comma);
	
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(this.getDisplayName());
		sb.append(comma);
	
		sb.append("VALUES");
		sb.append(equal);
		sb.append(this.getValues());
	
 		sb.append("}");
 		return sb.toString();
	}

	
	
	@Override
	public void writeExternal(ObjectOutput output) throws IOException
	{
		
		// Each field is written as one marker byte, 'p' for null or 's' for present, and a present
		// value follows the marker. readExternal reads the fields in this same order, so
		// reordering either method breaks existing streams.
		if(this.optionId == null)
		{
			output.writeByte('p');	
		}	
		else
		{
			output.writeByte('s');
			
			output.writeLong(this.optionId);
			
		}
		
		if(this.paramId == null)
		{
			output.writeByte('p');	
		}	
		else
		{
			output.writeByte('s');
			
			output.writeLong(this.paramId);
			
		}
		
		if(this.displayName == null)
		{
			output.writeByte('p');	
		}	
		else
		{
			output.writeByte('s');
			
			// writeUTF fails with an exception when the encoded string exceeds 65535 bytes, so
			// very long text cannot be serialized this way.
			output.writeUTF(this.displayName);
			
		}
		
		if(this.values == null)
		{
			output.writeByte('p');	
		}	
		else
		{
			output.writeByte('s');
			
			output.writeUTF(this.values);
			
		}
	}

@Override
	public void readExternal(ObjectInput input) throws IOException,ClassNotFoundException
	{
	
		byte optionIdChar = input.readByte();
		// Any marker other than 'p' is taken as present. A 'p' leaves the field untouched, which
		// is null on an object made by the no-argument constructor.
		if(optionIdChar != 'p' )
		{
			this.optionId = (Long)input.readLong();
		}
	
		byte paramIdChar = input.readByte();
		if(paramIdChar != 'p' )
		{
			this.paramId = (Long)input.readLong();
		}
	
		byte displayNameChar = input.readByte();
		if(displayNameChar != 'p' )
		{
			this.displayName = (String)input.readUTF();
		}
	
		byte valuesChar = input.readByte();
		if(valuesChar != 'p' )
		{
			this.values = (String)input.readUTF();
		}
	}
		
	/**
		 *  Returns predicates filtering Private_Service_Param_Options based on the given optionId value. 
		 *
		 **/


	public static BeanPredicate optionIdEqual(Long value)
	{
		// Each factory passes the same operator code that evaluate switches on, so a predicate
		// built here is checked in memory by that method.
		return new BeanPredicate("Private_Service_Param_Options","OPTION_ID",value,0);
	}


	public static BeanPredicate optionIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate("Private_Service_Param_Options","OPTION_ID",value,4);
	}


	public static BeanPredicate optionIdGreaterThan(Long value)
	{
		return new BeanPredicate("Private_Service_Param_Options","OPTION_ID",value,5);
	}


	/**
	 * The List is passed unchanged as the value and is read by evaluate as the Collection for code
	 * 8.
	 */
	public static BeanPredicate optionIdIn(List<Long> value)
	{
		return new BeanPredicate("Private_Service_Param_Options","OPTION_ID",value,8);
	}


	public static BeanPredicate optionIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate("Private_Service_Param_Options","OPTION_ID",value,6);
	}


	public static BeanPredicate optionIdLessThan(Long value)
	{
		return new BeanPredicate("Private_Service_Param_Options","OPTION_ID",value,7);
	}


	public static BeanPredicate optionIdNotEqual(Long value)
	{
		return new BeanPredicate("Private_Service_Param_Options","OPTION_ID",value,1);
	}


	public static BeanPredicate optionIdNotIn(List<Long> value)
	{
		return new BeanPredicate("Private_Service_Param_Options","OPTION_ID",value,9);
	}

	/**
		 *  Returns predicates filtering Private_Service_Param_Options based on the given paramId value. 
		 *
		 **/


	public static BeanPredicate paramIdEqual(Long value)
	{
		return new BeanPredicate("Private_Service_Param_Options","PARAM_ID",value,0);
	}


	public static BeanPredicate paramIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate("Private_Service_Param_Options","PARAM_ID",value,4);
	}


	public static BeanPredicate paramIdGreaterThan(Long value)
	{
		return new BeanPredicate("Private_Service_Param_Options","PARAM_ID",value,5);
	}


	public static BeanPredicate paramIdIn(List<Long> value)
	{
		return new BeanPredicate("Private_Service_Param_Options","PARAM_ID",value,8);
	}


	public static BeanPredicate paramIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate("Private_Service_Param_Options","PARAM_ID",value,6);
	}


	public static BeanPredicate paramIdLessThan(Long value)
	{
		return new BeanPredicate("Private_Service_Param_Options","PARAM_ID",value,7);
	}


	public static BeanPredicate paramIdNotEqual(Long value)
	{
		return new BeanPredicate("Private_Service_Param_Options","PARAM_ID",value,1);
	}


	public static BeanPredicate paramIdNotIn(List<Long> value)
	{
		return new BeanPredicate("Private_Service_Param_Options","PARAM_ID",value,9);
	}

	/**
		 *  Returns predicates filtering Private_Service_Param_Options based on the given displayName value. 
		 *
		 **/


	public static BeanPredicate displayNameContains(String value)
	{
		// The String columns also have starts-with, ends-with and contains factories (codes 10 to
		// 13), which the Long columns lack.
		return new BeanPredicate("Private_Service_Param_Options","DISPLAY_NAME",value,12);
	}


	public static BeanPredicate displayNameEndsWith(String value)
	{
		return new BeanPredicate("Private_Service_Param_Options","DISPLAY_NAME",value,11);
	}


	public static BeanPredicate displayNameNotContains(String value)
	{
		return new BeanPredicate("Private_Service_Param_Options","DISPLAY_NAME",value,13);
	}


	public static BeanPredicate displayNameStartsWith(String value)
	{
		return new BeanPredicate("Private_Service_Param_Options","DISPLAY_NAME",value,10);
	}


	public static BeanPredicate displayNameEqual(String value)
	{
		return new BeanPredicate("Private_Service_Param_Options","DISPLAY_NAME",value,0);
	}


	public static BeanPredicate displayNameIn(List<String> value)
	{
		return new BeanPredicate("Private_Service_Param_Options","DISPLAY_NAME",value,8);
	}


	public static BeanPredicate displayNameNotEqual(String value)
	{
		return new BeanPredicate("Private_Service_Param_Options","DISPLAY_NAME",value,1);
	}


	public static BeanPredicate displayNameNotIn(List<String> value)
	{
		return new BeanPredicate("Private_Service_Param_Options","DISPLAY_NAME",value,9);
	}

	/**
		 *  Returns predicates filtering Private_Service_Param_Options based on the given values value. 
		 *
		 **/


	public static BeanPredicate valuesContains(String value)
	{
		return new BeanPredicate("Private_Service_Param_Options","VALUES",value,12);
	}


	public static BeanPredicate valuesEndsWith(String value)
	{
		return new BeanPredicate("Private_Service_Param_Options","VALUES",value,11);
	}


	public static BeanPredicate valuesNotContains(String value)
	{
		return new BeanPredicate("Private_Service_Param_Options","VALUES",value,13);
	}


	public static BeanPredicate valuesStartsWith(String value)
	{
		return new BeanPredicate("Private_Service_Param_Options","VALUES",value,10);
	}


	public static BeanPredicate valuesEqual(String value)
	{
		return new BeanPredicate("Private_Service_Param_Options","VALUES",value,0);
	}


	public static BeanPredicate valuesIn(List<String> value)
	{
		return new BeanPredicate("Private_Service_Param_Options","VALUES",value,8);
	}


	public static BeanPredicate valuesNotEqual(String value)
	{
		return new BeanPredicate("Private_Service_Param_Options","VALUES",value,1);
	}


	public static BeanPredicate valuesNotIn(List<String> value)
	{
		return new BeanPredicate("Private_Service_Param_Options","VALUES",value,9);
	}

	/**
		* Returns Join criteria with Private_Service_Auth_Params and Private_Service_Param_Options based on the
		* relation between Private_Service_Auth_Params and Private_Service_Param_Options.
		**/

	public static Join getParamIdJoin(int joinType)
	{
		// Private_Service_Auth_Params is the base table and this table the referenced one, joined
		// where their PARAM_ID columns are equal. joinType is handed to Join unchanged.
		String[] baseColumns = {"PARAM_ID"};
		String[] refColumns = {"PARAM_ID"};
	
		Join join = new Join("Private_Service_Auth_Params","Private_Service_Param_Options",baseColumns,refColumns,joinType);
		return join;
	}

	/**
		* Returns Join criteria with Private_Service_Auth_Params and Private_Service_Param_Options based on the
		* relation between Private_Service_Param_Options and Private_Service_Auth_Params.
		**/

	public static Join getReversedParamIdJoin(int joinType)
	{
		String[] refColumns = {"PARAM_ID"};
		String[] baseColumns = {"PARAM_ID"};
	
		// Same column pairing as getParamIdJoin, but with this table as the base and
		// Private_Service_Auth_Params as the referenced table.
		Join join = new Join("Private_Service_Param_Options","Private_Service_Auth_Params",baseColumns,refColumns,joinType);
		return join;
	}

	/**
		* Returns Join criteria with Private_Service_Auth_Params and Private_Service_Param_Options based on the
		* relation between Private_Service_Auth_Params and Private_Service_Param_Options.
		**/

	public static Join getParamIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
	{
		String[] baseColumns = {"PARAM_ID"};
		String[] refColumns = {"PARAM_ID"};
	
		// A null or empty alias falls back to the plain table name, so either alias may be
		// omitted.
		Table baseTableObj = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Private_Service_Auth_Params",baseTableAlias):new Table("Private_Service_Auth_Params");
		Table refTableObj = (referenceTableAlias != null && !referenceTableAlias.isEmpty()) ? new Table("Private_Service_Param_Options",referenceTableAlias):new Table("Private_Service_Param_Options");
	
		Join join = new Join(baseTableObj,refTableObj,baseColumns,refColumns,joinType);
		return join;
	}

	/**
		* Returns Join criteria with Private_Service_Auth_Params and Private_Service_Param_Options based on the
		* relation between Private_Service_Param_Options and Private_Service_Auth_Params.
		**/

	public static Join getReversedParamIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
	{
		String[] refColumns = {"PARAM_ID"};
		String[] baseColumns = {"PARAM_ID"};
	
		// The alias parameters follow the join roles, not the table names: baseTableAlias applies
		// here to Private_Service_Param_Options and referenceTableAlias to
		// Private_Service_Auth_Params.
		Table refTableObj = (referenceTableAlias != null && !referenceTableAlias.isEmpty()) ? new Table("Private_Service_Auth_Params",referenceTableAlias):new Table("Private_Service_Auth_Params");
		Table baseTableObj = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Private_Service_Param_Options",baseTableAlias):new Table("Private_Service_Param_Options");
	
		Join join = new Join(baseTableObj,refTableObj,baseColumns,refColumns,joinType);
		return join;
	}

	
}
