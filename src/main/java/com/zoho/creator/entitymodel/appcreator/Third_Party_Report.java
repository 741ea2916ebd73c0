/*
 * Holds one Third_Party_Report record with three column values (a report id, a form id and a view
 * id), the dataset it belongs to and two resolved foreign-key beans. Values arrive through the
 * update methods from a persistence Row or an EntityRow. After that, updateRelations uses the
 * parent dataset to attach the matching AppCreator_Views and Third_Party_Form entities. Identity
 * rests on the report id alone, which is shared by equals, hashCode, the nested key class and the
 * primary-key row and criteria. Static builders produce BeanPredicates whose comparator codes
 * evaluate dispatches on, Join builders link this table to its two referenced tables, and
 * Externalizable serialization carries only the three column values.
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

/**
 *bean class representing entity Third_Party_Report 
 */
public class Third_Party_Report implements Entity,Externalizable{
static final long serialVersionUID = 736403289L;

/**
 * Cached hash of the report id, where -1 marks it as not yet computed; every constructor puts it
 * back to that sentinel so hashCode recomputes it on first use.
 */
private int hashCode=-1;
/**
 * Dataset this entity belongs to. updateRelations looks up related entities here and registers
 * relation indexes with it, so it must be set before that call whenever either foreign-key id is
 * non-null.
 */
private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization needs this public no-argument constructor; parentDataSet
	 * stays null until setParentDataSet is called.
	 */
	public Third_Party_Report() {
		hashCode=-1;
	}
	public Third_Party_Report(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies only the three column values from the given entity, which must be non-null. The
	 * relation beans are left null and the hash cache starts over.
	 */
	public Third_Party_Report(EntityDataSet parentDataSet, Third_Party_Report thirdPartyReport)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		  this.thirdPartyReportId = thirdPartyReport.getThirdPartyReportId();
		  this.thirdPartyFormId = thirdPartyReport.getThirdPartyFormId();
		  this.thirdPartyViewId = thirdPartyReport.getThirdPartyViewId();
	}
	/**
	 * Key identifying an entity by report id alone. Because the id is final, the hash is computed
	 * once in the constructor; for example, id 5 gives Long.hashCode 5.
	 */
	public static class ThirdPartyReportEntityKey implements Entity.EntityKey{
	
		private final  long thirdPartyReportId;
		private final int hashCode;
		
		public ThirdPartyReportEntityKey(long thirdPartyReportId)
		{
			this.thirdPartyReportId = thirdPartyReportId;
			this.hashCode = Long.hashCode(this.thirdPartyReportId);
		}
	
		/**
		 * Requires exactly the same class, so a subclass key holding the same id is not equal.
		 */
		@Override
		public boolean equals(Object object)
		{
		   if(this == object)
		   {
		      return true;
		   }
		   else if(object == null || getClass() != object.getClass() )
		   {
		      return false;
		   }
		   else
		   {
			   ThirdPartyReportEntityKey passedEntityKey = (ThirdPartyReportEntityKey)object;
		   	if (this.thirdPartyReportId != passedEntityKey.thirdPartyReportId)
		      {
		         return false;
		      }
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
			// Prints the id in brackets, so id 5 gives "[5]".
			return "[" + thirdPartyReportId + "]";
		}
	}

	/**
	 * Delegates to the copying constructor, so the copy is attached to the given dataset rather
	 * than to this entity's dataset.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Third_Party_Report(parentDataSet, this);
	}
	
	@Override
	public  String getTableNameInDataBase(){
		return "Third_Party_Report";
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
	public EntityKey getPrimaryKey(){
		// The id is unboxed into the key's primitive long, so calling this while the id is null
		// throws NullPointerException.
		return new ThirdPartyReportEntityKey(thirdPartyReportId);
	}
	@Override
	public Row getRowWithPK()
	{
		// Builds a row carrying only the primary-key column, which is enough to identify the
		// record but holds none of its other values.
		Row row = new Row("Third_Party_Report");
		row.set("THIRD_PARTY_REPORT_ID", thirdPartyReportId);
		
		return	row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Column THIRD_PARTY_REPORT_IDColumn = new Column("Third_Party_Report","THIRD_PARTY_REPORT_ID");
		pkCriteria = new Criteria(THIRD_PARTY_REPORT_IDColumn, thirdPartyReportId, 0);
		
		return pkCriteria;
	}
  
 
	
	//Instance Data members
	//Column metadata members
	private static String[] pkColumns = new String[]{"THIRD_PARTY_REPORT_ID"};
	/**
	 * Column values, each of which may be null; writeExternal records a null with its own marker
	 * byte.
	 */
	private Long thirdPartyReportId;
	private Long thirdPartyFormId;
	private String thirdPartyViewId;
	//ForeignKey relationData members
	private AppCreator_Views thirdPartyReportIdBean;
	/**
	 * This field and the one above hold the foreign-key beans resolved by updateRelations or set
	 * directly; neither getCopy nor writeExternal carries them over.
	 */
	private Third_Party_Form thirdPartyFormIdBean;
 

	/**
	 * Returns the shared static array itself, so a caller that changes it also changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every given name is a primary-key column. For example,
	 * ("THIRD_PARTY_REPORT_ID") gives true and adding "THIRD_PARTY_FORM_ID" gives false; with no
	 * arguments the loop never runs, so the result is true.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		for(int i = 0; i < columns.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, columns[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName){
		if("THIRD_PARTY_REPORT_ID".equals(columnName))
			return getThirdPartyReportId();
		else if("THIRD_PARTY_FORM_ID".equals(columnName))
			return getThirdPartyFormId();
		else if("THIRD_PARTY_VIEW_ID".equals(columnName))
			return getThirdPartyViewId();
		// Unknown names also yield null, so a null result does not tell an unknown column apart
		// from a column whose value is null.
		return null;
	}

	// column : THIRD_PARTY_REPORT_ID
	/**
	 * This method is used to set the THIRD_PARTY_REPORT_ID
	 * @param thirdPartyReportId
	 */
	 
	public void setThirdPartyReportId(Long thirdPartyReportId)
	{
		this.thirdPartyReportId = thirdPartyReportId;
	}
	/**
	 * This method is used to fetch the THIRD_PARTY_REPORT_ID
	 * @return thirdPartyReportId
	 */

	public Long getThirdPartyReportId()
	{
		return this.thirdPartyReportId;
	}

	// column : THIRD_PARTY_FORM_ID
	/**
	 * This method is used to set the THIRD_PARTY_FORM_ID
	 * @param thirdPartyFormId
	 */
	 
	public void setThirdPartyFormId(Long thirdPartyFormId)
	{
		this.thirdPartyFormId = thirdPartyFormId;
	}
	/**
	 * This method is used to fetch the THIRD_PARTY_FORM_ID
	 * @return thirdPartyFormId
	 */

	public Long getThirdPartyFormId()
	{
		return this.thirdPartyFormId;
	}

	// column : THIRD_PARTY_VIEW_ID
	/**
	 * This method is used to set the THIRD_PARTY_VIEW_ID
	 * @param thirdPartyViewId
	 */
	 
	public void setThirdPartyViewId(String thirdPartyViewId)
	{
		this.thirdPartyViewId = thirdPartyViewId;
	}
	/**
	 * This method is used to fetch the THIRD_PARTY_VIEW_ID
	 * @return thirdPartyViewId
	 */

	public String getThirdPartyViewId()
	{
		return this.thirdPartyViewId;
	}

	// Relation : thirdPartyReportId
	/**
	 * set the thirdPartyReportIdBean relation bean to this Third_Party_Report entity
	 * @param thirdPartyReportIdBean bean
	 */
	public void setThirdPartyReportIdBean(AppCreator_Views thirdPartyReportIdBean)
	{
		this.thirdPartyReportIdBean = thirdPartyReportIdBean;
	}
	
	/**
	 * the caller of this method will have to get the AppCreator_Views bean from some entity dataset
	 * @return AppCreator_Views , can be null if it is not set
	 */
	public AppCreator_Views getThirdPartyReportIdBean()
	{
		return this.thirdPartyReportIdBean;
	}

	// Relation : thirdPartyFormId
	/**
	 * set the thirdPartyFormIdBean relation bean to this Third_Party_Report entity
	 * @param thirdPartyFormIdBean bean
	 */
	public void setThirdPartyFormIdBean(Third_Party_Form thirdPartyFormIdBean)
	{
		this.thirdPartyFormIdBean = thirdPartyFormIdBean;
	}
	
	/**
	 * the caller of this method will have to get the Third_Party_Form bean from some entity dataset
	 * @return Third_Party_Form , can be null if it is not set
	 */
	public Third_Party_Form getThirdPartyFormIdBean()
	{
		return this.thirdPartyFormIdBean;
	}
	
    /**
	 * This method returns a predicate that can be used to filter entities based on parameter(s) corresponding to pk column(s)
	 * @param   thirdPartyReportId
	 * @return  Predicate 
	 */
	public static Predicate getPKPredicate(Long thirdPartyReportId)
	{
		// Wraps the single equality predicate in an all-of predicate, so the result matches
		// exactly the entities whose report id equals the argument.
		return PredicateUtils.allPredicate
		(
			new Predicate[]{thirdPartyReportIdEqual(thirdPartyReportId)}
		);
	}

  /**
   * Overwrites all three columns from a persistence row, nulls included. A null row leaves the
   * entity unchanged, and a row from another table is rejected.
   */
  public  void update(Row row) throws DataAccessException,IllegalArgumentException
  {
	  if (row == null)
	  {
		  return;
	  }
	  // The table check runs before any field is set, so a rejected row leaves the entity
	  // untouched.
	  if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
	      throw new IllegalArgumentException("Tablenames do not match");
	    }
	
  		// The casts assume the stored types are Long, Long and String; a value of another type
  		// throws ClassCastException partway through, after earlier fields are already set.
  		this.setThirdPartyReportId((Long)row.get("THIRD_PARTY_REPORT_ID"));
  		this.setThirdPartyFormId((Long)row.get("THIRD_PARTY_FORM_ID"));
  		this.setThirdPartyViewId((String)row.get("THIRD_PARTY_VIEW_ID"));
  }
  
   /**
    * Reads columns by position (0 for the report id, 1 for the form id, 2 for the view id), so the
    * row must follow that layout.
    */
   public void update(EntityRow row) throws SQLException
   {
    	if(row == null)
    	{
    		return;
    	}
    	if(!row.getTableName().equals(getTableNameInDataBase())){
    		throw new IllegalArgumentException("Table names do not match");
    	}
		// When every column is present, all three are copied, nulls included.
		if(row.allColumnValuesPresent())
		{
			this.setThirdPartyReportId((Long)row.get(0));
			this.setThirdPartyFormId((Long)row.get(1));
			this.setThirdPartyViewId((String)row.get(2));
		}
		else
		{
			// With a partial row only present positions are written. For example, a row holding
			// just position 2 changes the view id and keeps both ids as they were.
			if(row.isColumnValuePresent(0))
			 this.setThirdPartyReportId((Long)row.get(0));
			if(row.isColumnValuePresent(1))
			 this.setThirdPartyFormId((Long)row.get(1));
			if(row.isColumnValuePresent(2))
			 this.setThirdPartyViewId((String)row.get(2));
		}
   }

  /**
   * Resolves each non-null foreign-key id to its entity in the parent dataset, stores that entity
   * as the relation bean, and records the link in the dataset's relation index under this entity's
   * column name.
   */
  public void updateRelations()
	{
		AppCreator_Views thirdPartyReportFk1Entity = null;
		if(thirdPartyReportId != null)
		{			
			// Looks up by entity key when AppCreator_Views reports VIEW_ID as a primary-key
			// column; otherwise it falls back to a predicate search on VIEW_ID using the report
			// id.
			if(AppCreator_Views.isPrimaryKey("VIEW_ID"))
			{
				AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(thirdPartyReportId);
				thirdPartyReportFk1Entity = (AppCreator_Views)parentDataSet.getEntity("AppCreator_Views", key);
			}
			else
			{
				BeanPredicate thirdPartyReportFk1Predicate = AppCreator_Views.viewIdEqual(thirdPartyReportId);
				thirdPartyReportFk1Entity = (AppCreator_Views)parentDataSet.getEntity(thirdPartyReportFk1Predicate);
			}
		}
			// When no entity is found, the bean and the index are left as they were, so a bean set
			// earlier is kept.
			if(thirdPartyReportFk1Entity != null)
			{
				setThirdPartyReportIdBean(thirdPartyReportFk1Entity);
				parentDataSet.updateRelationIndex(thirdPartyReportFk1Entity,this,"THIRD_PARTY_REPORT_ID");
			}
		Third_Party_Form thirdPartyReportFk2Entity = null;
		if(thirdPartyFormId != null)
		{			
			// Makes the same choice between a key lookup and a predicate search, this time against
			// THIRD_PARTY_FORM_ID of Third_Party_Form.
			if(Third_Party_Form.isPrimaryKey("THIRD_PARTY_FORM_ID"))
			{
				Third_Party_Form.ThirdPartyFormEntityKey key = new Third_Party_Form.ThirdPartyFormEntityKey(thirdPartyFormId);
				thirdPartyReportFk2Entity = (Third_Party_Form)parentDataSet.getEntity("Third_Party_Form", key);
			}
			else
			{
				BeanPredicate thirdPartyReportFk2Predicate = Third_Party_Form.thirdPartyFormIdEqual(thirdPartyFormId);
				thirdPartyReportFk2Entity = (Third_Party_Form)parentDataSet.getEntity(thirdPartyReportFk2Predicate);
			}
		}
			if(thirdPartyReportFk2Entity != null)
			{
				setThirdPartyFormIdBean(thirdPartyReportFk2Entity);
				parentDataSet.updateRelationIndex(thirdPartyReportFk2Entity,this,"THIRD_PARTY_FORM_ID");
			}
	}
	/**
	 * Tests one column against a value using the comparator code that the static builders below
	 * produce: 0 is equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in and 9 not
	 * in. Codes 10 to 13 (starts with, ends with, contains, not contains) apply to the view id
	 * only. An unknown column or an unhandled code returns false.
	 */
	public boolean evaluate(String columnName , Object value , int comparatorId)
	{
		if("THIRD_PARTY_REPORT_ID".equals(columnName))
		{
			switch(comparatorId)
			{
				case 0:
					{
						return BeanPredicateUtil.equal( getThirdPartyReportId(), value);
					}
				case 1:
					{
						return BeanPredicateUtil.notEqual( getThirdPartyReportId(), value);
					}
				// Range comparisons cast the value to Long, so a value of another type throws
				// ClassCastException, while the equality cases accept any object.
				case 4:
					{
						 return BeanPredicateUtil.greaterThanOrEqual( getThirdPartyReportId(), (Long)value);
    						}
					case 5:
					{
						 return BeanPredicateUtil.greaterThan( getThirdPartyReportId(), (Long)value);
    						}
					case 6:
					{
						 return BeanPredicateUtil.lessThanOrEqual( getThirdPartyReportId(), (Long)value);
    						}
					case 7:
					{
						 return BeanPredicateUtil.lessThan( getThirdPartyReportId(), (Long)value);
    						}
					case 8:
					{
						// The in and not-in cases expect a Collection, which the List-taking
						// builders supply.
						return BeanPredicateUtil.in( getThirdPartyReportId(), (Collection)value);
					}
					case 9:
					{
						return BeanPredicateUtil.notIn( getThirdPartyReportId(), (Collection)value);
					}
			}
		}
		else if("THIRD_PARTY_FORM_ID".equals(columnName))
		{
			switch(comparatorId)
			{
				case 0:
					{
						return BeanPredicateUtil.equal( getThirdPartyFormId(), value);
					}
				case 1:
					{
						return BeanPredicateUtil.notEqual( getThirdPartyFormId(), value);
					}
				case 4:
					{
						 return BeanPredicateUtil.greaterThanOrEqual( getThirdPartyFormId(), (Long)value);
    						}
					case 5:
					{
						 return BeanPredicateUtil.greaterThan( getThirdPartyFormId(), (Long)value);
    						}
					case 6:
					{
						 return BeanPredicateUtil.lessThanOrEqual( getThirdPartyFormId(), (Long)value);
    						}
					case 7:
					{
						 return BeanPredicateUtil.lessThan( getThirdPartyFormId(), (Long)value);
    						}
					case 8:
					{
						return BeanPredicateUtil.in( getThirdPartyFormId(), (Collection)value);
					}
					case 9:
					{
						return BeanPredicateUtil.notIn( getThirdPartyFormId(), (Collection)value);
					}
			}
		}
		else if("THIRD_PARTY_VIEW_ID".equals(columnName))
		{
			switch(comparatorId)
			{
				case 0:
					{
						return BeanPredicateUtil.equal( getThirdPartyViewId(), value);
					}
				case 1:
					{
						return BeanPredicateUtil.notEqual( getThirdPartyViewId(), value);
					}
				case 4:
					{
						 // On this String column the range values are cast to String rather than
						 // Long.
						 return BeanPredicateUtil.greaterThanOrEqual( getThirdPartyViewId(), (String)value);
    						}
					case 5:
					{
						 return BeanPredicateUtil.greaterThan( getThirdPartyViewId(), (String)value);
    						}
					case 6:
					{
						 return BeanPredicateUtil.lessThanOrEqual( getThirdPartyViewId(), (String)value);
    						}
					case 7:
					{
						 return BeanPredicateUtil.lessThan( getThirdPartyViewId(), (String)value);
    						}
					case 8:
					{
						return BeanPredicateUtil.in( getThirdPartyViewId(), (Collection)value);
					}
					case 9:
					{
						return BeanPredicateUtil.notIn( getThirdPartyViewId(), (Collection)value);
					}
					// The text-matching codes 10 to 13 exist only for this column; on the two Long
					// columns they fall through to false.
					case 10:
					{
						
						return BeanPredicateUtil.startsWith( getThirdPartyViewId(), (String)value);
												}
					case 11:
					{
						
						return BeanPredicateUtil.endsWith( getThirdPartyViewId(), (String)value);
												}
					case 12:
					{
						
						return BeanPredicateUtil.contains( getThirdPartyViewId(), (String)value);
												}
					case 13:
					{
						
						return BeanPredicateUtil.notContains( getThirdPartyViewId(), (String)value);
												}
			}
		}
		return false;
	}
	/**
	 * Identity is the report id alone. Entities with the same id are equal whatever their other
	 * columns hold, and two entities whose ids are both null are also equal.
	 */
	public boolean equals(Object object)
	{
	   if(object==null){
	         return false;
	   }
	   if(this == object){
	      return true;
	   }
	 // Unlike the key class's exact class check, instanceof also accepts subclasses.
	 if(!( object instanceof Third_Party_Report)){
	      return false;
	 }
	 Third_Party_Report passedThird_Party_Report = (Third_Party_Report)object;
	   //Check for the equality of members thirdPartyReportId and passedThird_Party_Report.getThirdPartyReportId()
	 boolean isPassedThirdPartyReportIdNull = passedThird_Party_Report.getThirdPartyReportId() == null;
	boolean isThisThirdPartyReportIdNull = thirdPartyReportId == null;
	if((!isPassedThirdPartyReportIdNull) && (!isThisThirdPartyReportIdNull))
	{
	  if(!(passedThird_Party_Report.getThirdPartyReportId().equals(thirdPartyReportId)))
	    {
	    return false;
	    }
	}
	else if(isPassedThirdPartyReportIdNull != isThisThirdPartyReportIdNull)
	{
	  // Reached when exactly one of the two ids is null, which makes the entities unequal.
	  return false;
	}
	   return true;

	}
	/**
	 * Computed on first call starting from the sentinel -1, so id 5 gives -1 + 5 = 4 and that
	 * value is cached. A null id leaves -1, so the computation is attempted again on the next
	 * call.
	 */
	public int hashCode(){
	   if(hashCode == -1) {
	      if(thirdPartyReportId != null){
	          hashCode =  hashCode + thirdPartyReportId.hashCode();
	      }
	   }
	   return hashCode;
	}

	/**
	 * Formats all three columns; for example, ids 5 and 7 with no view id give
	 * "Third_Party_Report={THIRD_PARTY_REPORT_ID=5,THIRD_PARTY_FORM_ID=7,THIRD_PARTY_VIEW_ID=null}".
	 */
	public String toString()
	{
	        String EQUAL = "=";
	        String comma = ",";
	
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
	
		//attribute: thirdPartyReportId
	        sb.append("THIRD_PARTY_REPORT_ID");
		sb.append(EQUAL);
		sb.append(getThirdPartyReportId());
		sb.append(comma);
	
		//attribute: thirdPartyFormId
	        sb.append("THIRD_PARTY_FORM_ID");
		sb.append(EQUAL);
		sb.append(getThirdPartyFormId());
		sb.append(comma);
	
		//attribute: thirdPartyViewId
	        sb.append("THIRD_PARTY_VIEW_ID");
		sb.append(EQUAL);
		sb.append(getThirdPartyViewId());
	
		sb.append("}");
		return sb.toString();
	}
	
	// each field is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(ObjectOutput out) throws java.io.IOException
	{
		// Only the three column values are written, in the fixed order report id, form id, view
		// id, and readExternal must read them back in that same order. parentDataSet and the
		// relation beans are not written.
		if(thirdPartyReportId == null){
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(thirdPartyReportId);
		}
		if(thirdPartyFormId == null){
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(thirdPartyFormId);
		}
		if(thirdPartyViewId == null){
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded text exceeds 65535 bytes.
			out.writeUTF(thirdPartyViewId);
		}
	}
	public void readExternal(ObjectInput in) throws java.io.IOException,ClassNotFoundException
	{
	
		// Any marker other than 'p' is taken as a present value. On 'p' the field is not assigned,
		// so it keeps whatever it held before.
		if(in.readByte() != 'p')
		{
			thirdPartyReportId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			thirdPartyFormId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			thirdPartyViewId = in.readUTF();
		}
	}

	/**
	 * Each builder below wraps this table's name, a column name, the value and the comparator code
	 * that evaluate dispatches on; the List overloads pair with codes 8 and 9.
	 */
	public static BeanPredicate thirdPartyReportIdEqual(Long thirdPartyReportId){
		return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_REPORT_ID", thirdPartyReportId, 0);
	}
	public static BeanPredicate thirdPartyReportIdGreaterThanOrEqual(Long thirdPartyReportId) {
				return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_REPORT_ID", thirdPartyReportId, 4);
	}
	public static BeanPredicate thirdPartyReportIdGreaterThan(Long thirdPartyReportId) {
				return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_REPORT_ID", thirdPartyReportId, 5);
	}
	public static BeanPredicate thirdPartyReportIdIn(List<Long> thirdPartyReportId) {
				return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_REPORT_ID", thirdPartyReportId, 8);
	}
	public static BeanPredicate thirdPartyReportIdLessThanOrEqual(Long thirdPartyReportId) {
				return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_REPORT_ID", thirdPartyReportId, 6);
	}
	public static BeanPredicate thirdPartyReportIdLessThan(Long thirdPartyReportId) {
				return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_REPORT_ID", thirdPartyReportId, 7);
	}
	public static BeanPredicate thirdPartyReportIdNotEqual(Long thirdPartyReportId) {
				return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_REPORT_ID", thirdPartyReportId, 1);
	}
	public static BeanPredicate thirdPartyReportIdNotIn(List<Long> thirdPartyReportId) {
				return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_REPORT_ID", thirdPartyReportId, 9);
	}
	public static BeanPredicate thirdPartyFormIdEqual(Long thirdPartyFormId){
		return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_FORM_ID", thirdPartyFormId, 0);
	}
	public static BeanPredicate thirdPartyFormIdGreaterThanOrEqual(Long thirdPartyFormId) {
				return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_FORM_ID", thirdPartyFormId, 4);
	}
	public static BeanPredicate thirdPartyFormIdGreaterThan(Long thirdPartyFormId) {
				return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_FORM_ID", thirdPartyFormId, 5);
	}
	public static BeanPredicate thirdPartyFormIdIn(List<Long> thirdPartyFormId) {
				return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_FORM_ID", thirdPartyFormId, 8);
	}
	public static BeanPredicate thirdPartyFormIdLessThanOrEqual(Long thirdPartyFormId) {
				return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_FORM_ID", thirdPartyFormId, 6);
	}
	public static BeanPredicate thirdPartyFormIdLessThan(Long thirdPartyFormId) {
				return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_FORM_ID", thirdPartyFormId, 7);
	}
	public static BeanPredicate thirdPartyFormIdNotEqual(Long thirdPartyFormId) {
				return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_FORM_ID", thirdPartyFormId, 1);
	}
	public static BeanPredicate thirdPartyFormIdNotIn(List<Long> thirdPartyFormId) {
				return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_FORM_ID", thirdPartyFormId, 9);
	}
	/**
	 * The four text-matching builders exist only for the String view id, matching the extra cases
	 * evaluate handles for that column.
	 */
	public static BeanPredicate thirdPartyViewIdContains(String thirdPartyViewId){
		return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_VIEW_ID", thirdPartyViewId, 12);
	}
	public static BeanPredicate thirdPartyViewIdEndsWith(String thirdPartyViewId){
		return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_VIEW_ID", thirdPartyViewId, 11);
	}
	public static BeanPredicate thirdPartyViewIdNotContains(String thirdPartyViewId){
		return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_VIEW_ID", thirdPartyViewId, 13);
	}
	public static BeanPredicate thirdPartyViewIdStartsWith(String thirdPartyViewId){
		return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_VIEW_ID", thirdPartyViewId, 10);
	}
	public static BeanPredicate thirdPartyViewIdEqual(String thirdPartyViewId) {
				return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_VIEW_ID", thirdPartyViewId, 0);
	}
	public static BeanPredicate thirdPartyViewIdIn(List<String> thirdPartyViewId) {
				return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_VIEW_ID", thirdPartyViewId, 8);
	}
	public static BeanPredicate thirdPartyViewIdNotEqual(String thirdPartyViewId) {
				return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_VIEW_ID", thirdPartyViewId, 1);
	}
	public static BeanPredicate thirdPartyViewIdNotIn(List<String> thirdPartyViewId) {
				return new BeanPredicate("Third_Party_Report", "THIRD_PARTY_VIEW_ID", thirdPartyViewId, 9);
	}
	/**
	 * Joins AppCreator_Views as the base table to this table as the referenced one on VIEW_ID =
	 * THIRD_PARTY_REPORT_ID; the reversed variant swaps the two sides.
	 */
	public static  Join getThirdPartyReportIdJoin(int joinType)
	{
		String baseTableColumns[] = new String[] {"VIEW_ID"};
		String refTableColumns[] = new String[] {"THIRD_PARTY_REPORT_ID"};
		return new Join("AppCreator_Views", "Third_Party_Report", baseTableColumns, refTableColumns, joinType);
	}
		
	public static  Join getReversedThirdPartyReportIdJoin(int joinType)
	{
		String refTableColumns[] = new String[] {"VIEW_ID"};
		String baseTableColumns[] = new String[] {"THIRD_PARTY_REPORT_ID"};
		return new Join("Third_Party_Report", "AppCreator_Views", baseTableColumns, refTableColumns, joinType);
	}
		
	/**
	 * A null or empty alias falls back to the bare table. For example, alias "v" gives
	 * Table("AppCreator_Views", "v"), while "" gives Table("AppCreator_Views").
	 */
	public static  Join getThirdPartyReportIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseTableColumns[] = new String[] {"VIEW_ID"};
		String refTableColumns[] = new String[] {"THIRD_PARTY_REPORT_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("AppCreator_Views" , baseTableAlias) : new Table("AppCreator_Views");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("Third_Party_Report" , refTableAlias) : new Table("Third_Party_Report");
		return new Join(baseTable, refTable, baseTableColumns, refTableColumns, joinType);
	}
		
	/**
	 * After the swap, baseTableAlias names this table and refTableAlias names AppCreator_Views.
	 */
	public static  Join getReversedThirdPartyReportIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refTableColumns[] = new String[] {"VIEW_ID"};
		String baseTableColumns[] = new String[] {"THIRD_PARTY_REPORT_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("AppCreator_Views" , refTableAlias) : new Table("AppCreator_Views");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Third_Party_Report" , baseTableAlias) : new Table("Third_Party_Report");
		return new Join(baseTable, refTable, baseTableColumns, refTableColumns, joinType);
	}
	/**
	 * Both sides use THIRD_PARTY_FORM_ID, with Third_Party_Form as the base table and this table
	 * as the referenced one; the reversed variants swap only the tables.
	 */
	public static  Join getThirdPartyFormIdJoin(int joinType)
	{
		String baseTableColumns[] = new String[] {"THIRD_PARTY_FORM_ID"};
		String refTableColumns[] = new String[] {"THIRD_PARTY_FORM_ID"};
		return new Join("Third_Party_Form", "Third_Party_Report", baseTableColumns, refTableColumns, joinType);
	}
		
	public static  Join getReversedThirdPartyFormIdJoin(int joinType)
	{
		String refTableColumns[] = new String[] {"THIRD_PARTY_FORM_ID"};
		String baseTableColumns[] = new String[] {"THIRD_PARTY_FORM_ID"};
		return new Join("Third_Party_Report", "Third_Party_Form", baseTableColumns, refTableColumns, joinType);
	}
		
	public static  Join getThirdPartyFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseTableColumns[] = new String[] {"THIRD_PARTY_FORM_ID"};
		String refTableColumns[] = new String[] {"THIRD_PARTY_FORM_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Third_Party_Form" , baseTableAlias) : new Table("Third_Party_Form");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("Third_Party_Report" , refTableAlias) : new Table("Third_Party_Report");
		return new Join(baseTable, refTable, baseTableColumns, refTableColumns, joinType);
	}
		
	/**
	 * As in the other reversed join, baseTableAlias applies to this table and refTableAlias
	 * applies to Third_Party_Form.
	 */
	public static  Join getReversedThirdPartyFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refTableColumns[] = new String[] {"THIRD_PARTY_FORM_ID"};
		String baseTableColumns[] = new String[] {"THIRD_PARTY_FORM_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("Third_Party_Form" , refTableAlias) : new Table("Third_Party_Form");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Third_Party_Report" , baseTableAlias) : new Table("Third_Party_Report");
		return new Join(baseTable, refTable, baseTableColumns, refTableColumns, joinType);
	}
}
