/*
 * Holds one row of the Arguments_List table (argument id, name and value) as an in-memory entity
 * owned by an EntityDataSet, and links it to its parent Arguments entity through ARGUMENT_ID.
 * Values arrive from a database Row or a positional EntityRow via update, after which
 * updateRelations finds the matching Arguments bean in the same dataset and records the link
 * there. Identity is the pair of id and name: the nested key class, equals, hashCode,
 * getPrimaryKeyCriteria and getPKPredicate use only these two columns. The static factories build
 * BeanPredicate and Join objects for queries, evaluate applies the same operator codes to this
 * object's own values, and writeExternal/readExternal stream the three column values.
 */
package com.zoho.creator.entitymodel.workengine;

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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Arguments_List implements Entity,Externalizable{ 

		/**
		 * Externalizable controls the field layout, but this id still has to match between the
		 * writing and reading side for a stream to be accepted.
		 */
		static final long serialVersionUID=-317472781L;

		/**
		 * Cached sum used by hashCode(); -1 marks it as not yet computed, so every constructor
		 * must start it at -1.
		 */
		private int hashCode;

		/**
		 * Public no-arg constructor needed by Externalizable deserialization; the instance has no
		 * parent dataset until setParentDataSet is called.
		 */
		public Arguments_List()
		{
			this.hashCode=-1;
		}

		private EntityDataSet parentDataSet;
		public Arguments_List(EntityDataSet parentDataSet)
		{
			this.parentDataSet=parentDataSet;
			this.hashCode=-1;
		}

	/**
	 * Copy constructor used by getCopy: copies only the three column values into an object bound
	 * to the new dataset, so the linked Arguments bean and the cached hash are not carried over
	 * and updateRelations must run again to relink.
	 */
	public Arguments_List(EntityDataSet parentDataSet,Arguments_List object)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;

		this.argumentId=object.getArgumentId();
		this.argumentName=object.getArgumentName();
		this.argumentValue=object.getArgumentValue();
	}



	/**
	 * Value key for the dataset's lookups, built from the two primary-key columns; it is immutable
	 * and its hash is computed once in the constructor.
	 */
	public static class ArgumentsListEntityKey implements EntityKey{

		private final int hashcode;

		private final long argumentId;
		private final String argumentName;


		/**
		 * Varargs form used by getPrimaryKey: expects exactly the id (as Long) and the name in
		 * that order, otherwise a RuntimeException or ClassCastException follows. The name must be
		 * non-null since its hashCode is taken here.
		 */
		protected ArgumentsListEntityKey(Object... pkColArray) {
			if(pkColArray.length!=2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.argumentId=(Long)pkColArray[0];
			this.argumentName=(String)pkColArray[1];

			
			// Hash is -1 plus the two field hashes, matching the formula in the entity's hashCode,
			// so a key and an entity with the same id and name get the same value; e.g. id 5 with
			// name "a" gives -1 + 5 + 97 = 101.
			int hashValue=-1;
			hashValue+=Long.hashCode(this.argumentId);
			hashValue+=this.argumentName.hashCode();

			this.hashcode=hashValue;
		}
		public ArgumentsListEntityKey(
			long argumentId,
			String argumentName
		){
			this.argumentId=argumentId;	
			this.argumentName=argumentName;	

			
			int hashValue=-1;
			hashValue+=Long.hashCode(this.argumentId);
			hashValue+=this.argumentName.hashCode();

			this.hashcode=hashValue;
		}

		/**
		 * Equal when the id matches by value and the names match null-safely; the cached hash is
		 * not compared.
		 */
		public boolean equals(Object object) {
			if (object == null)
				return false;
			if (this == object)
				return true;
			if (!(object instanceof ArgumentsListEntityKey))
				return false;
			ArgumentsListEntityKey passedEntityKey = (ArgumentsListEntityKey) object;
			if (this.argumentId != passedEntityKey.argumentId) {
				return false;
			}
			if (!Objects.equals(this.argumentName,passedEntityKey.argumentName)) {
				return false;
			}
			return true;
		}
		public int hashCode() {
			return this.hashcode;
		}
		/**
		 * Renders as [id,name], e.g. [5,a].
		 */
		public String toString(){
			StringBuilder sb = new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			sb.append(leftBrace);
			sb.append(this.argumentId);
			sb.append(comma);
			sb.append(this.argumentName);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	/**
	 * Produces a detached copy for another dataset; see the copy constructor for what is left out.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Arguments_List(parentDataSet,this);
	}
		
	public String getTableNameInDataBase(){
		return "Arguments_List";
	}

		
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

		
		
	/**
	 * Passing an Object array selects the varargs constructor, which unboxes the id; a null id
	 * therefore fails there with a NullPointerException rather than producing a key.
	 */
	public EntityKey getPrimaryKey()
	{
		Object temp[]={argumentId,argumentName};
		return new ArgumentsListEntityKey(temp);
	}
	/**
	 * Builds a Row that carries only the two primary-key columns, enough to identify the record
	 * without its value.
	 */
	public Row getRowWithPK() {
		Row datarow = new Row("Arguments_List");
		datarow.set("ARGUMENT_ID",argumentId);
		datarow.set("ARGUMENT_NAME",argumentName);
		return datarow;
	}
	/**
	 * Both column conditions are joined with and, so the criteria matches only the record whose id
	 * and name both equal this object's values.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Predicate[] pkPredicates =new Predicate[2];
//Column_1
		Column ARGUMENT_IDColumn=new Column("Arguments_List","ARGUMENT_ID");
		pkCriteria=new Criteria(ARGUMENT_IDColumn,argumentId,0);
//Column_2
		Column ARGUMENT_NAMEColumn=new Column("Arguments_List","ARGUMENT_NAME");
		pkCriteria=pkCriteria.and(new Criteria(ARGUMENT_NAMEColumn,argumentName,0));
		return pkCriteria;
	}

	/**
	 * Order here matches the key constructor and getRowWithPK: id first, then name.
	 */
	private static String [] pkColumns={
		
			"ARGUMENT_ID",
		
			"ARGUMENT_NAME",
		
	};
	public static String [] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True when every given name is one of the two key columns, not when all key columns are
	 * given; e.g. ("ARGUMENT_ID") is true, ("ARGUMENT_ID","ARGUMENT_VALUE") is false, and an empty
	 * call is true.
	 */
	public static boolean isPrimaryKey(String...columns){
		for(int i=0;i < columns.length;i++){
			if(!ArrayUtils.contains(pkColumns,columns[i])){
				return false;
			}
		}
		return true;
	}
	/**
	 * Looks up a column value by its database name; an unknown name returns null, which callers
	 * cannot tell apart from a null column value.
	 */
	public Object get(String col)
	{
		if("ARGUMENT_ID".equals(col)){
		
			return this.getArgumentId();
		}
		else if("ARGUMENT_NAME".equals(col)){
		
			return this.getArgumentName();
		}
		else if("ARGUMENT_VALUE".equals(col)){
		
			return this.getArgumentValue();
		}
		return null;
	}

		
//ARGUMENT_ID
				private Long argumentId;
		
		public void setArgumentId(Long argumentId)
		{
			this.argumentId=argumentId;
		}

		public Long getArgumentId()
		{
			return this.argumentId;
		}
		
//ARGUMENT_NAME
				private String argumentName;
		
		public void setArgumentName(String argumentName)
		{
			this.argumentName=argumentName;
		}

		public String getArgumentName()
		{
			return this.argumentName;
		}
		
//ARGUMENT_VALUE
				private String argumentValue;
		
		public void setArgumentValue(String argumentValue)
		{
			this.argumentValue=argumentValue;
		}

		public String getArgumentValue()
		{
			return this.argumentValue;
		}
		
		/**
		 * Parent Arguments entity resolved by updateRelations; it is not written by writeExternal
		 * and not copied by getCopy.
		 */
		private Arguments argumentIdBean;
		public void setArgumentIdBean(Arguments argumentIdBean)
		{
			this.argumentIdBean=argumentIdBean;
		}

		public Arguments getArgumentIdBean()
		{
			return this.argumentIdBean;
		}

  /**
   * Combined with PredicateUtils.allPredicate, so the result holds only when both the id and the
   * name predicates hold for the tested bean.
   */
  public static Predicate getPKPredicate(Long argumentId,String argumentName)
	{
		Predicate primaryKeyPredicate[]={
			argumentIdEqual(argumentId),
			argumentNameEqual(argumentName),
			
		};
		return PredicateUtils.allPredicate(primaryKeyPredicate);
	}

		
		/**
		 * This method is used to update the variable column values with the database row values.
		 * @param DataRow the row to be updated from
		 * @exception com.adventnet.persistence.DataAccessException 
		 */
				
		public void update(Row DataRow)throws DataAccessException, IllegalArgumentException 
		{
			// A null row is ignored and leaves the current values unchanged.
			if(DataRow == null)
			{
				return;
			}
			// Compares against the row's original table name, so a row read through an alias still
			// matches; the casts expect a Long id and String name and value.
			if(DataRow.getOriginalTableName().equals(this.getTableNameInDataBase()))
			{
				this.setArgumentId((Long)DataRow.get("ARGUMENT_ID"));
				this.setArgumentName((String)DataRow.get("ARGUMENT_NAME"));
				this.setArgumentValue((String)DataRow.get("ARGUMENT_VALUE"));
			}
			else
			{
				throw new IllegalArgumentException("Tablenames do not match");
			}
		}

		/**
		 * Fills values from a positional EntityRow where index 0 is ARGUMENT_ID, 1 is
		 * ARGUMENT_NAME and 2 is ARGUMENT_VALUE; a null row is ignored.
		 */
		public void update(EntityRow datarow)throws SQLException
		{
			if(datarow == null)
			{
				return;
			}
			if(datarow.getTableName().equals(this.getTableNameInDataBase()))
			{
				// A complete row overwrites all three fields; a partial row only overwrites the
				// columns it carries and keeps the rest of this object's values.
				if(datarow.allColumnValuesPresent() ) {
					this.setArgumentId((Long)datarow.get(0));
					this.setArgumentName((String)datarow.get(1));
					this.setArgumentValue((String)datarow.get(2));
				} else {
					
					if(datarow.isColumnValuePresent(0)) {
						this.setArgumentId((Long)datarow.get(0));
					}
				
					if(datarow.isColumnValuePresent(1)) {
						this.setArgumentName((String)datarow.get(1));
					}
				
					if(datarow.isColumnValuePresent(2)) {
						this.setArgumentValue((String)datarow.get(2));
					}
				}
			}
			else
			{
				throw new IllegalArgumentException("Table names do not match");
			}
		}

		/**
		 * Must run after the id is set and with a parent dataset attached, because the lookup goes
		 * through parentDataSet.
		 */
		public void updateRelations() 
		{
                Arguments argumentIdTempEntityObj = null;
				// With no id there is nothing to resolve, so the bean stays as it was.
				if(this.argumentId!=null)
               	{
					// If ARGUMENT_ID alone is the key of Arguments, a direct key lookup is used;
					// otherwise the dataset is searched with an equality predicate on that column.
					if(Arguments.isPrimaryKey("ARGUMENT_ID"))
					{
						Arguments.ArgumentsEntityKey argumentIdTempEntityKey = new Arguments.ArgumentsEntityKey(this.argumentId);
						argumentIdTempEntityObj = (Arguments) parentDataSet.getEntity("Arguments",argumentIdTempEntityKey);
					}
					else
					{
						BeanPredicate argumentIdBeanPred = Arguments.argumentIdEqual(this.argumentId);
						argumentIdTempEntityObj = (Arguments) parentDataSet.getEntity(argumentIdBeanPred);
					}
				}
				// When no parent is found the existing bean is not cleared; when one is found it
				// is stored here and also registered in the dataset's relation index under
				// ARGUMENT_ID.
				if(argumentIdTempEntityObj!= null)
				{
					this.setArgumentIdBean(argumentIdTempEntityObj);
					parentDataSet.updateRelationIndex(argumentIdTempEntityObj,this,"ARGUMENT_ID");
				}
		}

		// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
		// 10 starts with, 11 ends with, 12 contains, 13 not contains
		public boolean evaluate(String col, Object value,int operator)
		{
          if("ARGUMENT_ID".equals(col)){
          		switch(operator){
               case 0:{
                    return BeanPredicateUtil.equal(this.getArgumentId(),value);
               }
               case 1:{
                    return BeanPredicateUtil.notEqual(this.getArgumentId(),value);
               }
               case 4:{
                    return BeanPredicateUtil.greaterThanOrEqual(this.getArgumentId(),(Long)value);
               }
               case 5:{
                    return BeanPredicateUtil.greaterThan(this.getArgumentId(),(Long)value);
               }
               case 6:{
                    return BeanPredicateUtil.lessThanOrEqual(this.getArgumentId(),(Long)value);
               }
               case 7:{
                    return BeanPredicateUtil.lessThan(this.getArgumentId(),(Long)value);
               }
               case 8:{
                    return BeanPredicateUtil.in(this.getArgumentId(),(Collection)value);
               }
               case 9:{
                    return BeanPredicateUtil.notIn(this.getArgumentId(),(Collection)value);
               }
          }
     }
     else if("ARGUMENT_NAME".equals(col)){
          		switch(operator){
               case 0:{
                    return BeanPredicateUtil.equal(this.getArgumentName(),value);
               }
               case 1:{
                    return BeanPredicateUtil.notEqual(this.getArgumentName(),value);
               }
               case 4:{
                    return BeanPredicateUtil.greaterThanOrEqual(this.getArgumentName(),(String)value);
               }
               case 5:{
                    return BeanPredicateUtil.greaterThan(this.getArgumentName(),(String)value);
               }
               case 6:{
                    return BeanPredicateUtil.lessThanOrEqual(this.getArgumentName(),(String)value);
               }
               case 7:{
                    return BeanPredicateUtil.lessThan(this.getArgumentName(),(String)value);
               }
               case 8:{
                    return BeanPredicateUtil.in(this.getArgumentName(),(Collection)value);
               }
               case 9:{
                    return BeanPredicateUtil.notIn(this.getArgumentName(),(Collection)value);
               }
               case 10:{
                    return BeanPredicateUtil.startsWith(this.getArgumentName(),(String)value);
               }
               case 11:{
                    return BeanPredicateUtil.endsWith(this.getArgumentName(),(String)value);
               }
               case 12:{
                    return BeanPredicateUtil.contains(this.getArgumentName(),(String)value);
               }
               case 13:{
                    return BeanPredicateUtil.notContains(this.getArgumentName(),(String)value);
               }
          }
     }
     else if("ARGUMENT_VALUE".equals(col)){
          		switch(operator){
               case 0:{
                    return BeanPredicateUtil.equal(this.getArgumentValue(),value);
               }
               case 1:{
                    return BeanPredicateUtil.notEqual(this.getArgumentValue(),value);
               }
               case 4:{
                    return BeanPredicateUtil.greaterThanOrEqual(this.getArgumentValue(),(String)value);
               }
               case 5:{
                    return BeanPredicateUtil.greaterThan(this.getArgumentValue(),(String)value);
               }
               case 6:{
                    return BeanPredicateUtil.lessThanOrEqual(this.getArgumentValue(),(String)value);
               }
               case 7:{
                    return BeanPredicateUtil.lessThan(this.getArgumentValue(),(String)value);
               }
               case 8:{
                    return BeanPredicateUtil.in(this.getArgumentValue(),(Collection)value);
               }
               case 9:{
                    return BeanPredicateUtil.notIn(this.getArgumentValue(),(Collection)value);
               }
               case 10:{
                    return BeanPredicateUtil.startsWith(this.getArgumentValue(),(String)value);
               }
               case 11:{
                    return BeanPredicateUtil.endsWith(this.getArgumentValue(),(String)value);
               }
               case 12:{
                    return BeanPredicateUtil.contains(this.getArgumentValue(),(String)value);
               }
               case 13:{
                    return BeanPredicateUtil.notContains(this.getArgumentValue(),(String)value);
               }
          }
     }
	return false;
}

				/**
				 * Equality uses only the id and name, each compared null-safely: two nulls match,
				 * one null does not. ARGUMENT_VALUE is ignored, so rows differing only in value
				 * are equal.
				 */
				public boolean equals(Object object) {
			      if (object == null)
			          return false;
			      if (this == object)
			          return true;
			      if (!(object instanceof Arguments_List))
			          return false;
			      Arguments_List passedArguments_List = (Arguments_List) object;
					
							boolean isPassedArgumentIdNull=(passedArguments_List.getArgumentId()==null);
							boolean isThisArgumentIdNull=(this.argumentId==null);
							if(!isPassedArgumentIdNull && !isThisArgumentIdNull){
								if (!passedArguments_List.getArgumentId().equals(this.argumentId)) 
								{
									return false;
								}
							}
							else if(isPassedArgumentIdNull != isThisArgumentIdNull){
								return false;
							}
							
							boolean isPassedArgumentNameNull=(passedArguments_List.getArgumentName()==null);
							boolean isThisArgumentNameNull=(this.argumentName==null);
							if(!isPassedArgumentNameNull && !isThisArgumentNameNull){
								if (!passedArguments_List.getArgumentName().equals(this.argumentName)) 
								{
									return false;
								}
							}
							else if(isPassedArgumentNameNull != isThisArgumentNameNull){
								return false;
							}
			      return true;
			}

				/**
				 * Computed lazily on the first call by adding the non-null key field hashes to the
				 * starting -1 and then kept; e.g. id 5 and name null give 4.
				 */
				public int hashCode(){
			      if(hashCode == -1 ){
						
							if(this.argumentId != null){
								hashCode += this.argumentId.hashCode();
							}
						
							if(this.argumentName != null){
								hashCode += this.argumentName.hashCode();
							}
			      }
			      return hashCode;
			}
			
			/**
			 * Produces text such as
			 * Arguments_List={ARGUMENT_ID=5,ARGUMENT_NAME=a,ARGUMENT_VALUE=null}.
			 */
			public String toString()
			{
			     String equal="=";
			     String comma=",";
			     StringBuilder sb = new StringBuilder();
			     sb.append(this.getTableNameInDataBase()).append(equal).append("{");
					sb.append("ARGUMENT_ID").append(equal).append(this.getArgumentId());
					sb.append(comma);
					sb.append("ARGUMENT_NAME").append(equal).append(this.getArgumentName());
					sb.append(comma);
					sb.append("ARGUMENT_VALUE").append(equal).append(this.getArgumentValue());
			     sb.append("}");
			     return sb.toString();
			}

			 // each field is preceded by a marker byte: 'p' for null, 's' for a present value
			 public void writeExternal( ObjectOutput objectOutput ) throws IOException
					{
						
						// Fields are written in the fixed order id, name, value, and readExternal
						// reads them back in the same order; changing either side alone breaks the
						// stream.
						if(argumentId == null){	
							objectOutput.writeByte('p');
						}
						else{	
							objectOutput.writeByte('s');	
							objectOutput.writeLong(argumentId);	
						}
						
						if(argumentName == null){	
							objectOutput.writeByte('p');
						}
						else{	
							objectOutput.writeByte('s');	
							// writeUTF throws UTFDataFormatException if the encoded string is
							// longer than 65535 bytes.
							objectOutput.writeUTF(argumentName);	
						}
						
						if(argumentValue == null){	
							objectOutput.writeByte('p');
						}
						else{	
							objectOutput.writeByte('s');	
							objectOutput.writeUTF(argumentValue);	
						}
					}

			/**
			 * Any marker other than 'p' is read as a present value. A null marker leaves the field
			 * as it is, which stays null on an object made with the no-arg constructor; the parent
			 * dataset and bean are not restored.
			 */
			public void readExternal( ObjectInput objectInput ) throws IOException, ClassNotFoundException
					{
						if(objectInput.readByte() != 'p'){	
							argumentId=objectInput.readLong();		
						}
						
						if(objectInput.readByte() != 'p'){	
							argumentName=objectInput.readUTF();		
						}
						
						if(objectInput.readByte() != 'p'){	
							argumentValue=objectInput.readUTF();		
						}
					}
			
				/**
				 * Each factory below wraps one column and the operator code listed above evaluate,
				 * e.g. 4 for greater-or-equal and 8 for in.
				 */
				public static BeanPredicate argumentIdEqual(Long argumentId){
					return new BeanPredicate("Arguments_List","ARGUMENT_ID",argumentId,0);
				}
				public static BeanPredicate argumentIdGreaterThanOrEqual(Long argumentId){
					return new BeanPredicate("Arguments_List","ARGUMENT_ID",argumentId,4);
				}
				public static BeanPredicate argumentIdGreaterThan(Long argumentId){
					return new BeanPredicate("Arguments_List","ARGUMENT_ID",argumentId,5);
				}
				/**
				 * In and not in take a List as the value; evaluate then treats it as a Collection.
				 */
				public static BeanPredicate argumentIdIn(List<Long> argumentId){
					return new BeanPredicate("Arguments_List","ARGUMENT_ID",argumentId,8);
				}
				public static BeanPredicate argumentIdLessThanOrEqual(Long argumentId){
					return new BeanPredicate("Arguments_List","ARGUMENT_ID",argumentId,6);
				}
				public static BeanPredicate argumentIdLessThan(Long argumentId){
					return new BeanPredicate("Arguments_List","ARGUMENT_ID",argumentId,7);
				}
				public static BeanPredicate argumentIdNotEqual(Long argumentId){
					return new BeanPredicate("Arguments_List","ARGUMENT_ID",argumentId,1);
				}
				public static BeanPredicate argumentIdNotIn(List<Long> argumentId){
					return new BeanPredicate("Arguments_List","ARGUMENT_ID",argumentId,9);
				}
			
				/**
				 * Text operators 10 to 13 are offered only for the name and value columns,
				 * matching what evaluate supports.
				 */
				public static BeanPredicate argumentNameContains(String argumentName){
					return new BeanPredicate("Arguments_List","ARGUMENT_NAME",argumentName,12);
				}
				public static BeanPredicate argumentNameEndsWith(String argumentName){
					return new BeanPredicate("Arguments_List","ARGUMENT_NAME",argumentName,11);
				}
				public static BeanPredicate argumentNameNotContains(String argumentName){
					return new BeanPredicate("Arguments_List","ARGUMENT_NAME",argumentName,13);
				}
				public static BeanPredicate argumentNameStartsWith(String argumentName){
					return new BeanPredicate("Arguments_List","ARGUMENT_NAME",argumentName,10);
				}
				public static BeanPredicate argumentNameEqual(String argumentName){
					return new BeanPredicate("Arguments_List","ARGUMENT_NAME",argumentName,0);
				}
				public static BeanPredicate argumentNameIn(List<String> argumentName){
					return new BeanPredicate("Arguments_List","ARGUMENT_NAME",argumentName,8);
				}
				public static BeanPredicate argumentNameNotEqual(String argumentName){
					return new BeanPredicate("Arguments_List","ARGUMENT_NAME",argumentName,1);
				}
				public static BeanPredicate argumentNameNotIn(List<String> argumentName){
					return new BeanPredicate("Arguments_List","ARGUMENT_NAME",argumentName,9);
				}
			
				public static BeanPredicate argumentValueContains(String argumentValue){
					return new BeanPredicate("Arguments_List","ARGUMENT_VALUE",argumentValue,12);
				}
				public static BeanPredicate argumentValueEndsWith(String argumentValue){
					return new BeanPredicate("Arguments_List","ARGUMENT_VALUE",argumentValue,11);
				}
				public static BeanPredicate argumentValueNotContains(String argumentValue){
					return new BeanPredicate("Arguments_List","ARGUMENT_VALUE",argumentValue,13);
				}
				public static BeanPredicate argumentValueStartsWith(String argumentValue){
					return new BeanPredicate("Arguments_List","ARGUMENT_VALUE",argumentValue,10);
				}
				public static BeanPredicate argumentValueEqual(String argumentValue){
					return new BeanPredicate("Arguments_List","ARGUMENT_VALUE",argumentValue,0);
				}
				public static BeanPredicate argumentValueIn(List<String> argumentValue){
					return new BeanPredicate("Arguments_List","ARGUMENT_VALUE",argumentValue,8);
				}
				public static BeanPredicate argumentValueNotEqual(String argumentValue){
					return new BeanPredicate("Arguments_List","ARGUMENT_VALUE",argumentValue,1);
				}
				public static BeanPredicate argumentValueNotIn(List<String> argumentValue){
					return new BeanPredicate("Arguments_List","ARGUMENT_VALUE",argumentValue,9);
				}
			
 	 /**
 	  * Joins Arguments as the base table to Arguments_List as the referenced table on ARGUMENT_ID
 	  * in both tables; joinType is passed through unchanged.
 	  */
 	 public static Join getArgumentIdJoin(int joinType)
	 {
			String[] baseColumns = { "ARGUMENT_ID"};
			String[] refColumns = { "ARGUMENT_ID"};
			return new Join("Arguments","Arguments_List",baseColumns,refColumns,joinType);
	}
 	 /**
 	  * Same column pairing with the table roles swapped, so Arguments_List is the base and
 	  * Arguments the referenced table.
 	  */
 	 public static Join getReversedArgumentIdJoin(int joinType)
	 {
			String[] refColumns = { "ARGUMENT_ID"};
			String[] baseColumns = { "ARGUMENT_ID" };
			return new Join("Arguments_List","Arguments",baseColumns,refColumns,joinType);
	}
 	 /**
 	  * A null or empty alias falls back to the plain table name; baseTableAlias applies to
 	  * Arguments and refTableAlias to Arguments_List.
 	  */
 	 public static Join getArgumentIdJoin(int joinType ,String baseTableAlias,String refTableAlias)
	 {
			String[] baseColumns = { "ARGUMENT_ID"};
			String[] refColumns = { "ARGUMENT_ID"};
			Table baseTable = null;
			Table refTable = null;
			if(baseTableAlias != null && !baseTableAlias.isEmpty()){
				baseTable = new Table("Arguments",baseTableAlias);
			}
			else{
				baseTable = new Table("Arguments");
			}
			if(refTableAlias != null && !refTableAlias.isEmpty()){
				refTable = new Table("Arguments_List",refTableAlias);
			}
			else{
				refTable = new Table("Arguments_List");
			}
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
 	 /**
 	  * Here the roles are reversed: baseTableAlias names Arguments_List and refTableAlias names
 	  * Arguments, each falling back to the plain table when null or empty.
 	  */
 	 public static Join getReversedArgumentIdJoin(int joinType ,String baseTableAlias,String refTableAlias)
	 {
			String[] refColumns = { "ARGUMENT_ID"};
			String[] baseColumns = { "ARGUMENT_ID"};
			Table refTable = null;
			Table baseTable = null;
			if(refTableAlias != null && !refTableAlias.isEmpty()){
				refTable = new Table("Arguments",refTableAlias);
			}
			else{
				refTable = new Table("Arguments");
			}
			if(baseTableAlias != null && !baseTableAlias.isEmpty()){
				baseTable = new Table("Arguments_List",baseTableAlias);
			}
			else{
				baseTable = new Table("Arguments_List");
			}
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
