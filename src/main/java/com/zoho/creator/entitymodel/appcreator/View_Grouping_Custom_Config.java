/*
 * Holds one row of the View_Grouping_Custom_Config table, identified by the pair VIEW_ID and
 * VIEW_COMPONENT_ID, with a CUSTOM_ORDER_VALUES string and a REMAINING_VALUES_ORDER integer.
 * Values come in through the two update methods: by column name from a persistence Row, or by
 * position from an EntityRow. They go out through get, getRowWithPK, getPrimaryKeyCriteria and
 * Externalizable serialization. After loading, updateRelations finds the View_Grouping entity with
 * the same key pair in the shared parent EntityDataSet and records the link there. Static
 * factories build per-column BeanPredicate filters whose operator codes are the ones evaluate
 * interprets, and the Join builders pair the two tables on both key columns.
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

public class View_Grouping_Custom_Config implements Entity, Externalizable{

	static final long serialVersionUID = 585844858L;

	/**
	 * Cached result of hashCode(), where -1 means it has not been computed yet. Constructors reset
	 * it to -1.
	 */
	private int hashCode = -1;

	/**
	 * Owning data set. updateRelations reads View_Grouping entities from it and records the
	 * relation index in it, so it must be set before that call whenever both key fields are
	 * non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable needs so that readExternal can fill a
	 * fresh instance. All column fields start as null.
	 */
	public View_Grouping_Custom_Config() {
		this.hashCode = -1;
	}
	
	public View_Grouping_Custom_Config(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		}

	/**
	 * Copies only the four column values from the original. The linked View_Grouping bean is not
	 * copied, and the cached hash starts over at -1, so the copy needs its own updateRelations
	 * call. The copied values are Long, String and Integer, which are immutable, so sharing them
	 * does not couple the two objects.
	 */
	public View_Grouping_Custom_Config(EntityDataSet parentDataSet, View_Grouping_Custom_Config original) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
      this.viewId = original.getViewId();
      this.viewComponentId = original.getViewComponentId();
      this.customOrderValues = original.getCustomOrderValues();
      this.remainingValuesOrder = original.getRemainingValuesOrder();
          	}

	/**
	 * Immutable composite key built from primitive longs. Two keys are equal exactly when both ids
	 * match, which lets a data set look entities up by key.
	 */
	public static class ViewGroupingCustomConfigEntityKey implements EntityKey {

		/* Primary Key columns:
		* View_Id
		* View_Component_Id
		*/

		private final long viewId;

           private final long viewComponentId;

		private final int hashcode;

		/**
		 * Accepts exactly two values, in the order VIEW_ID then VIEW_COMPONENT_ID. Any other count
		 * throws a RuntimeException. A value that is not a Long throws ClassCastException, and a
		 * null value throws NullPointerException when it is unboxed.
		 */
		protected ViewGroupingCustomConfigEntityKey(Object ... pkColArray) {
			if(pkColArray.length!=2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
				}
			this.viewId=(Long)pkColArray[0];

			this.viewComponentId=(Long)pkColArray[1];

			// Starts the sum at -1 and adds each id's hash. For viewId 5 and viewComponentId 7
			// that is -1 + 5 + 7 = 11, the same value the entity's own hashCode gives for those
			// ids.
			int hashcode = -1;
             hashcode += Long.hashCode(viewId);
             hashcode += Long.hashCode(viewComponentId);

             this.hashcode=hashcode;
		}
		/**
		 * Same key and hash as the varargs constructor, but takes typed longs, so no count check
		 * or cast is needed.
		 */
		public ViewGroupingCustomConfigEntityKey(long viewId,long viewComponentId) {
                this.viewId=viewId;
                this.viewComponentId=viewComponentId;

			int hashcode = -1;
             hashcode += Long.hashCode(viewId);
             hashcode += Long.hashCode(viewComponentId);

             this.hashcode=hashcode;
		}

		@Override
		public boolean equals(Object object) {
			if ( object == null ) {
				return false;
			}
			else if (this == object) {
				return true;
			}
			if (!(object instanceof ViewGroupingCustomConfigEntityKey)) {
				return false;
			}
			ViewGroupingCustomConfigEntityKey passedEntityKey = (ViewGroupingCustomConfigEntityKey) object;
			if(this.viewId!=passedEntityKey.viewId) {
				return false;
			}
			if(this.viewComponentId!=passedEntityKey.viewComponentId) 
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashcode;
		}

		@Override
		public String toString () {
			StringBuilder sb = new StringBuilder();
			String leftBracket = "[";
			String rightBracket = "]";
			String seperator = ",";
			sb.append(leftBracket);
sb.append(viewId);
			sb.append(seperator);
sb.append(viewComponentId);
			sb.append(rightBracket);
			return sb.toString();
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new View_Grouping_Custom_Config(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "View_Grouping_Custom_Config";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		Object[] pkValues = {viewId,viewComponentId};
		return new ViewGroupingCustomConfigEntityKey(pkValues);
	}

	 @Override
	public Row getRowWithPK() {
         Row row = new Row("View_Grouping_Custom_Config");
         row.set("VIEW_ID",this.viewId);
         row.set("VIEW_COMPONENT_ID",this.viewComponentId);
         return row;
 }

	 @Override
	 public Criteria getPrimaryKeyCriteria() {
         Criteria pkCriteria = null;
         Predicate[] pkPredicates = new Predicate[2];
         Column VIEW_IDColumn = new Column("View_Grouping_Custom_Config","VIEW_ID");
         pkCriteria = new Criteria(VIEW_IDColumn,this.viewId,0);
		 Column VIEW_COMPONENT_IDColumn = new Column("View_Grouping_Custom_Config","VIEW_COMPONENT_ID");
         pkCriteria = pkCriteria.and(new Criteria(VIEW_COMPONENT_IDColumn,this.viewComponentId,0));
         return pkCriteria;
	}

	/**
	 * Names of the key columns as they appear in the database. isPrimaryKey checks against this
	 * array.
	 */
	private static String[] pkColumns = {"VIEW_ID","VIEW_COMPONENT_ID"};
	private Long viewId;
	private Long viewComponentId;
	private String customOrderValues;
	private Integer remainingValuesOrder;

	/**
	 * The parent View_Grouping entity, set by updateRelations. It is not part of equals, hashCode,
	 * toString, serialization or the copy constructor.
	 */
	private View_Grouping viewIdViewComponentIdBean;

	/**
	 * Returns the shared static array itself, not a copy, so any change a caller makes to it also
	 * changes what isPrimaryKey reports.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
		}
		/**
		 * Returns true only when every name passed is one of the key columns. For example,
		 * ("VIEW_ID") gives true and ("VIEW_ID","CUSTOM_ORDER_VALUES") gives false. With no
		 * arguments the loop does not run, so the result is true.
		 */
		public static boolean isPrimaryKey(String ... keys)
		{
			for(int i=0;i<keys.length;i++)
			{
				if(!ArrayUtils.contains(pkColumns,keys[i]))
				{
					return false;
				}
			 }
			return true;
		}
		/**
		 * Looks up a value by its database column name, with a case-sensitive match. An unknown
		 * name returns null, which looks the same as a known column whose value is null.
		 */
		public Object get(String columnName) {

			if("VIEW_ID".equals(columnName))
			{
				return this.getViewId();

			}

			if("VIEW_COMPONENT_ID".equals(columnName))
			{
				return this.getViewComponentId();

			}

			if("CUSTOM_ORDER_VALUES".equals(columnName))
			{
				return this.getCustomOrderValues();

			}

			if("REMAINING_VALUES_ORDER".equals(columnName))
			{
				return this.getRemainingValuesOrder();

			}

			return null;
		}

		public void setViewId(Long viewId)
		{
			this.viewId = viewId;
		}

		public Long getViewId()
		{
			return this.viewId;
		}

		public void setViewComponentId(Long viewComponentId)
		{
			this.viewComponentId = viewComponentId;
		}

		public Long getViewComponentId()
		{
			return this.viewComponentId;
		}

		public void setCustomOrderValues(String customOrderValues)
		{
			this.customOrderValues = customOrderValues;
		}

		public String getCustomOrderValues()
		{
			return this.customOrderValues;
		}

		public void setRemainingValuesOrder(Integer remainingValuesOrder)
		{
			this.remainingValuesOrder = remainingValuesOrder;
		}

		public Integer getRemainingValuesOrder()
		{
			return this.remainingValuesOrder;
		}

		/**
		 * Normally called by updateRelations. A caller may set it directly, but then nothing is
		 * recorded in the data set's relation index.
		 */
		public void setViewIdViewComponentIdBean(View_Grouping viewIdViewComponentIdBean)
		{
			this.viewIdViewComponentIdBean = viewIdViewComponentIdBean;
		}

		public View_Grouping getViewIdViewComponentIdBean()
		{
			return this.viewIdViewComponentIdBean;
		}

		/**
		 * Combines viewIdEqual and viewComponentIdEqual with commons-collections allPredicate, so
		 * a bean passes only if both of those predicates accept it.
		 */
		public static Predicate getPKPredicate( Long viewId, Long viewComponentId) {
			return PredicateUtils.allPredicate(new Predicate[] {viewIdEqual(viewId),viewComponentIdEqual(viewComponentId)});
		}

			@Override
			public void update(Row row) throws DataAccessException,IllegalArgumentException
			{
					if(row == null)
					{
					return;
					}
				// Compares the row's original table name, so a row read through a table alias is
				// still accepted. A row from any other table throws before any field changes.
				if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
				{
					throw new IllegalArgumentException("Tablenames do not match");
				}

					// Casts assume the row stores VIEW_ID and VIEW_COMPONENT_ID as Long and
					// REMAINING_VALUES_ORDER as Integer. Any other type throws ClassCastException,
					// leaving the fields before that point already set.
					setViewId((Long)row.get("VIEW_ID"));
					setViewComponentId((Long)row.get("VIEW_COMPONENT_ID"));
					setCustomOrderValues((String)row.get("CUSTOM_ORDER_VALUES"));
					setRemainingValuesOrder((Integer)row.get("REMAINING_VALUES_ORDER"));
					}

					@Override
					public void update(EntityRow row) throws SQLException {
					if(row == null)
					{
					return;
					}
				if(!row.getTableName().equals(this.getTableNameInDataBase()))
				{
					throw new IllegalArgumentException("Table names do not match");
				}
                 // When the row carries every column, all four fields are assigned without
                 // checking each one.
                 if( row.allColumnValuesPresent() )
 					{
					setViewId((Long)row.get(0));
					setViewComponentId((Long)row.get(1));
					setCustomOrderValues((String)row.get(2));
					setRemainingValuesOrder((Integer)row.get(3));
}
					else
					{
					     // For a partial row, only the positions that are present are written. The
					     // other fields keep their current values, so a row holding just index 3
					     // changes only remainingValuesOrder.
					     if(row.isColumnValuePresent(0))
					{
					setViewId((Long)row.get(0));
}
					     if(row.isColumnValuePresent(1))
					{
					setViewComponentId((Long)row.get(1));
}
					     if(row.isColumnValuePresent(2))
					{
					setCustomOrderValues((String)row.get(2));
}
					     if(row.isColumnValuePresent(3))
					{
					setRemainingValuesOrder((Integer)row.get(3));
}
					}
					}

			@Override
			public void updateRelations()
			{
				View_Grouping entityViewIdViewComponentId = null;
				if ( this.viewId!=null && this.viewComponentId!=null ){
					// If View_Grouping reports these two columns as its key, a direct key lookup
					// is used. Otherwise the method falls back to a search by a predicate on both
					// columns.
					if ( View_Grouping.isPrimaryKey( "VIEW_ID","VIEW_COMPONENT_ID" ) ){
						// Unboxing is safe at this point because the enclosing check has already
						// made sure both ids are non-null.
						View_Grouping.ViewGroupingEntityKey key = new View_Grouping.ViewGroupingEntityKey(this.viewId.longValue() ,this.viewComponentId.longValue() );
						entityViewIdViewComponentId = (View_Grouping)parentDataSet.getEntity("View_Grouping",key);
					}
					else{
						BeanPredicate viewIdViewComponentIdPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{View_Grouping.viewIdEqual(this.viewId),View_Grouping.viewComponentIdEqual(this.viewComponentId)});
						entityViewIdViewComponentId = (View_Grouping)parentDataSet.getEntity(viewIdViewComponentIdPredicate);
					}
				}
				if(entityViewIdViewComponentId!=null)
				{
				setViewIdViewComponentIdBean(entityViewIdViewComponentId);
				// Records the relation under both column names, in the same order used for the
				// key.
				parentDataSet.updateRelationIndex(entityViewIdViewComponentId,this,"VIEW_ID","VIEW_COMPONENT_ID");
				}
			}

			@Override
			public boolean evaluate(String columnName,Object value,int operator){

			if ("VIEW_ID".equals(columnName))
			{
				// Ordered comparisons cast the value to the column's type, and in and not in cast
				// it to a Collection. A value of the wrong type throws ClassCastException, while
				// equal and not equal accept any object.
				switch(operator)
				{
					case 0:
						{
							return BeanPredicateUtil.equal(this.getViewId(),value);
						}
	
				case 6:
						{
							return (BeanPredicateUtil.lessThanOrEqual(this.getViewId(),(Long)value));
						}					
	
				case 1:
						{
							return BeanPredicateUtil.notEqual(this.getViewId(),value);
						}

				case 7:
						{
							return (BeanPredicateUtil.lessThan(this.getViewId(),(Long)value));
						}
										
				case 4:
						{
							return (BeanPredicateUtil.greaterThanOrEqual(this.getViewId(),(Long)value));
						}					
	
				case 9:
						{
							return BeanPredicateUtil.notIn(this.getViewId(),(Collection)value);
						}
	
				case 5:
						{
							return (BeanPredicateUtil.greaterThan(this.getViewId(),(Long)value));
						}
			
				case 8:
						{
							return (BeanPredicateUtil.in(this.getViewId(),(Collection)value));
						}
					}
				}
			else if ("VIEW_COMPONENT_ID".equals(columnName))
			{
				switch(operator)
				{
					case 0:
						{
							return BeanPredicateUtil.equal(this.getViewComponentId(),value);
						}
	
				case 6:
						{
							return (BeanPredicateUtil.lessThanOrEqual(this.getViewComponentId(),(Long)value));
						}					
	
				case 1:
						{
							return BeanPredicateUtil.notEqual(this.getViewComponentId(),value);
						}

				case 7:
						{
							return (BeanPredicateUtil.lessThan(this.getViewComponentId(),(Long)value));
						}
										
				case 4:
						{
							return (BeanPredicateUtil.greaterThanOrEqual(this.getViewComponentId(),(Long)value));
						}					
	
				case 9:
						{
							return BeanPredicateUtil.notIn(this.getViewComponentId(),(Collection)value);
						}
	
				case 5:
						{
							return (BeanPredicateUtil.greaterThan(this.getViewComponentId(),(Long)value));
						}
			
				case 8:
						{
							return (BeanPredicateUtil.in(this.getViewComponentId(),(Collection)value));
						}
					}
				}
			else if ("CUSTOM_ORDER_VALUES".equals(columnName))
			{
				switch(operator)
				{
					case 0:
						{
							return BeanPredicateUtil.equal(this.getCustomOrderValues(),value);
						}
	
				case 6:
						{
							return (BeanPredicateUtil.lessThanOrEqual(this.getCustomOrderValues(),(String)value));
						}					
	
				case 1:
						{
							return BeanPredicateUtil.notEqual(this.getCustomOrderValues(),value);
						}

				case 7:
						{
							return (BeanPredicateUtil.lessThan(this.getCustomOrderValues(),(String)value));
						}
										
				case 4:
						{
							return (BeanPredicateUtil.greaterThanOrEqual(this.getCustomOrderValues(),(String)value));
						}					
	
				case 9:
						{
							return BeanPredicateUtil.notIn(this.getCustomOrderValues(),(Collection)value);
						}
	
				case 5:
						{
							return (BeanPredicateUtil.greaterThan(this.getCustomOrderValues(),(String)value));
						}
			
				case 8:
						{
							return (BeanPredicateUtil.in(this.getCustomOrderValues(),(Collection)value));
						}
										
				// Only CUSTOM_ORDER_VALUES also accepts the string operators: 10 starts with, 11
				// ends with, 12 contains and 13 not contains.
				case 12:
						{
							return BeanPredicateUtil.contains(this.getCustomOrderValues(),(String)value);
						}

			case 11:
						{
							return BeanPredicateUtil.endsWith(this.getCustomOrderValues(),(String)value);
						}
					
			case 10:
						{
							return BeanPredicateUtil.startsWith(this.getCustomOrderValues(),(String)value);
						}
						
			case 13:
			{
				return BeanPredicateUtil.notContains(this.getCustomOrderValues(),(String)value);
			}
       }
			}
			else if ("REMAINING_VALUES_ORDER".equals(columnName))
			{
				switch(operator)
				{
					case 0:
						{
							return BeanPredicateUtil.equal(this.getRemainingValuesOrder(),value);
						}
	
				case 6:
						{
							return (BeanPredicateUtil.lessThanOrEqual(this.getRemainingValuesOrder(),(Integer)value));
						}					
	
				case 1:
						{
							return BeanPredicateUtil.notEqual(this.getRemainingValuesOrder(),value);
						}

				case 7:
						{
							return (BeanPredicateUtil.lessThan(this.getRemainingValuesOrder(),(Integer)value));
						}
										
				case 4:
						{
							return (BeanPredicateUtil.greaterThanOrEqual(this.getRemainingValuesOrder(),(Integer)value));
						}					
	
				case 9:
						{
							return BeanPredicateUtil.notIn(this.getRemainingValuesOrder(),(Collection)value);
						}
	
				case 5:
						{
							return (BeanPredicateUtil.greaterThan(this.getRemainingValuesOrder(),(Integer)value));
						}
			
				case 8:
						{
							return (BeanPredicateUtil.in(this.getRemainingValuesOrder(),(Collection)value));
						}
					}
				}
			// An unknown column name, or an operator code that the column's switch does not
			// handle, ends up here and evaluates to false.
			return false;
			}

			@Override
			public boolean equals(Object object)
			{
				if ( object == null ) {
					return false;
				}
				else if (this == object) {
					return true;
				}
				if (!(object instanceof View_Grouping_Custom_Config)) {
					return false;
				}
				View_Grouping_Custom_Config passedView_Grouping_Custom_Config = (View_Grouping_Custom_Config) object;
				boolean isPassedViewIdNull= (passedView_Grouping_Custom_Config.getViewId()==null);
				boolean isThisViewIdNull= (this.viewId==null);
				// Treats two null ids as equal, and treats a null and a non-null id as different.
				// After that the non-null values are compared with equals.
				if(isPassedViewIdNull || isThisViewIdNull)
				{
					if(isPassedViewIdNull != isThisViewIdNull)
					{
						return false;
					}
				}
				else if(!(passedView_Grouping_Custom_Config.getViewId().equals(this.viewId)))
				{
					return false;
				}
				boolean isPassedViewComponentIdNull= (passedView_Grouping_Custom_Config.getViewComponentId()==null);
				boolean isThisViewComponentIdNull= (this.viewComponentId==null);
				if(isPassedViewComponentIdNull || isThisViewComponentIdNull)
				{
					if(isPassedViewComponentIdNull != isThisViewComponentIdNull)
					{
						return false;
					}
				}
				else if(!(passedView_Grouping_Custom_Config.getViewComponentId().equals(this.viewComponentId)))
				{
					return false;
				}
			return true;
		}

		@Override
		public int hashCode()
		{
			if(this.hashCode == -1)
			{
			if(this.viewId!=null)
			{
				hashCode += (this.viewId==null?0:this.viewId.hashCode());
			}
			if(this.viewComponentId!=null)
			{
				hashCode += (this.viewComponentId==null?0:this.viewComponentId.hashCode());
			}
			}
			return hashCode;
		}

		@Override
		public String toString()
		{
			final String equal = "=";
			String separator = ",";
			StringBuilder sb = new StringBuilder();
			sb.append(getTableNameInDataBase());
			sb.append(equal);
			sb.append("{");
				sb.append("VIEW_ID").append(equal).append(getViewId());
				sb.append(separator);
				sb.append("VIEW_COMPONENT_ID").append(equal).append(getViewComponentId());
				sb.append(separator);
				sb.append("CUSTOM_ORDER_VALUES").append(equal).append(getCustomOrderValues());
				sb.append(separator);
				sb.append("REMAINING_VALUES_ORDER").append(equal).append(getRemainingValuesOrder());
				sb.append("}");
			return sb.toString();
		}

		@Override
		public void writeExternal(ObjectOutput out) throws IOException{
			// 'p' marks a null value, 's' a present one
			if ( viewId == null ){
				out.writeByte('p');
			}
			else{
				out.writeByte('s');
              out.writeLong(viewId);
			}
			if ( viewComponentId == null ){
				out.writeByte('p');
			}
			else{
				out.writeByte('s');
              out.writeLong(viewComponentId);
			}
			if ( customOrderValues == null ){
				out.writeByte('p');
			}
			else{
				out.writeByte('s');
					// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of
					// the string is longer than 65535 bytes.
					out.writeUTF(customOrderValues);
			}
			if ( remainingValuesOrder == null ){
				out.writeByte('p');
			}
			else{
				out.writeByte('s');
              out.writeInt(remainingValuesOrder);
			}
		}
		@Override
		public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
			if ( in.readByte() != 'p' ){

                 this.viewId=in.readLong();

}
			if ( in.readByte() != 'p' ){

                 this.viewComponentId=in.readLong();

}
			if ( in.readByte() != 'p' ){

					this.customOrderValues=in.readUTF();

}
			if ( in.readByte() != 'p' ){

                 this.remainingValuesOrder=in.readInt();

}
		}
				/**
				 * Each factory builds a BeanPredicate for this table and one column, carrying the
				 * given value and the operator code that evaluate maps to the comparison in the
				 * method's name.
				 */
				public static BeanPredicate viewIdEqual(Long viewId)
				{
						return new BeanPredicate("View_Grouping_Custom_Config","VIEW_ID", viewId, 0);
				}

			public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
		{
return new BeanPredicate("View_Grouping_Custom_Config","VIEW_ID", viewId, 4);
		}

	public static BeanPredicate viewIdGreaterThan(Long viewId)
		{
return new BeanPredicate("View_Grouping_Custom_Config","VIEW_ID", viewId, 5);
		}

	/**
	 * The list form is for in and not in, which evaluate checks against a Collection.
	 */
	public static BeanPredicate viewIdIn(List<Long> viewId)
	{
return new BeanPredicate("View_Grouping_Custom_Config","VIEW_ID", viewId, 8);
	}

	public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
{
return new BeanPredicate("View_Grouping_Custom_Config","VIEW_ID", viewId, 6);
}

	public static BeanPredicate viewIdLessThan(Long viewId)
{
return new BeanPredicate("View_Grouping_Custom_Config","VIEW_ID", viewId, 7);
}

	public static BeanPredicate viewIdNotEqual(Long viewId)
{
return new BeanPredicate("View_Grouping_Custom_Config","VIEW_ID", viewId, 1);
}

	public static BeanPredicate viewIdNotIn(List<Long> viewId)
{
return new BeanPredicate("View_Grouping_Custom_Config","VIEW_ID", viewId, 9);
}

				public static BeanPredicate viewComponentIdEqual(Long viewComponentId)
				{
						return new BeanPredicate("View_Grouping_Custom_Config","VIEW_COMPONENT_ID", viewComponentId, 0);
				}

			public static BeanPredicate viewComponentIdGreaterThanOrEqual(Long viewComponentId)
		{
return new BeanPredicate("View_Grouping_Custom_Config","VIEW_COMPONENT_ID", viewComponentId, 4);
		}

	public static BeanPredicate viewComponentIdGreaterThan(Long viewComponentId)
		{
return new BeanPredicate("View_Grouping_Custom_Config","VIEW_COMPONENT_ID", viewComponentId, 5);
		}

	public static BeanPredicate viewComponentIdIn(List<Long> viewComponentId)
	{
return new BeanPredicate("View_Grouping_Custom_Config","VIEW_COMPONENT_ID", viewComponentId, 8);
	}

	public static BeanPredicate viewComponentIdLessThanOrEqual(Long viewComponentId)
{
return new BeanPredicate("View_Grouping_Custom_Config","VIEW_COMPONENT_ID", viewComponentId, 6);
}

	public static BeanPredicate viewComponentIdLessThan(Long viewComponentId)
{
return new BeanPredicate("View_Grouping_Custom_Config","VIEW_COMPONENT_ID", viewComponentId, 7);
}

	public static BeanPredicate viewComponentIdNotEqual(Long viewComponentId)
{
return new BeanPredicate("View_Grouping_Custom_Config","VIEW_COMPONENT_ID", viewComponentId, 1);
}

	public static BeanPredicate viewComponentIdNotIn(List<Long> viewComponentId)
{
return new BeanPredicate("View_Grouping_Custom_Config","VIEW_COMPONENT_ID", viewComponentId, 9);
}

				/**
				 * String-only operators for CUSTOM_ORDER_VALUES, using codes 12, 11, 13 and 10,
				 * which evaluate accepts for that column alone.
				 */
				public static BeanPredicate customOrderValuesContains(String customOrderValues)
				{
						return new BeanPredicate("View_Grouping_Custom_Config","CUSTOM_ORDER_VALUES",customOrderValues,12);
				}
		public static BeanPredicate customOrderValuesEndsWith(String customOrderValues)
		{
			return new BeanPredicate("View_Grouping_Custom_Config","CUSTOM_ORDER_VALUES", customOrderValues, 11);
		}
	public static BeanPredicate customOrderValuesNotContains(String customOrderValues)
	{
		return new BeanPredicate("View_Grouping_Custom_Config","CUSTOM_ORDER_VALUES", customOrderValues, 13);
	}
	public static BeanPredicate customOrderValuesStartsWith(String customOrderValues)
	{
		return new BeanPredicate("View_Grouping_Custom_Config","CUSTOM_ORDER_VALUES", customOrderValues, 10);
	}
	
				public static BeanPredicate customOrderValuesEqual(String customOrderValues)
				{
						return new BeanPredicate("View_Grouping_Custom_Config","CUSTOM_ORDER_VALUES", customOrderValues, 0);
				}

			public static BeanPredicate customOrderValuesIn(List<String> customOrderValues)
		{
return new BeanPredicate("View_Grouping_Custom_Config","CUSTOM_ORDER_VALUES", customOrderValues, 8);
		}

	public static BeanPredicate customOrderValuesNotEqual(String customOrderValues)
		{
return new BeanPredicate("View_Grouping_Custom_Config","CUSTOM_ORDER_VALUES", customOrderValues, 1);
		}

	public static BeanPredicate customOrderValuesNotIn(List<String> customOrderValues)
	{
return new BeanPredicate("View_Grouping_Custom_Config","CUSTOM_ORDER_VALUES", customOrderValues, 9);
	}



				public static BeanPredicate remainingValuesOrderEqual(Integer remainingValuesOrder)
				{
						return new BeanPredicate("View_Grouping_Custom_Config","REMAINING_VALUES_ORDER", remainingValuesOrder, 0);
				}

			public static BeanPredicate remainingValuesOrderGreaterThanOrEqual(Integer remainingValuesOrder)
		{
return new BeanPredicate("View_Grouping_Custom_Config","REMAINING_VALUES_ORDER", remainingValuesOrder, 4);
		}

	public static BeanPredicate remainingValuesOrderGreaterThan(Integer remainingValuesOrder)
		{
return new BeanPredicate("View_Grouping_Custom_Config","REMAINING_VALUES_ORDER", remainingValuesOrder, 5);
		}

	public static BeanPredicate remainingValuesOrderIn(List<Integer> remainingValuesOrder)
	{
return new BeanPredicate("View_Grouping_Custom_Config","REMAINING_VALUES_ORDER", remainingValuesOrder, 8);
	}

	public static BeanPredicate remainingValuesOrderLessThanOrEqual(Integer remainingValuesOrder)
{
return new BeanPredicate("View_Grouping_Custom_Config","REMAINING_VALUES_ORDER", remainingValuesOrder, 6);
}

	public static BeanPredicate remainingValuesOrderLessThan(Integer remainingValuesOrder)
{
return new BeanPredicate("View_Grouping_Custom_Config","REMAINING_VALUES_ORDER", remainingValuesOrder, 7);
}

	public static BeanPredicate remainingValuesOrderNotEqual(Integer remainingValuesOrder)
{
return new BeanPredicate("View_Grouping_Custom_Config","REMAINING_VALUES_ORDER", remainingValuesOrder, 1);
}

	public static BeanPredicate remainingValuesOrderNotIn(List<Integer> remainingValuesOrder)
{
return new BeanPredicate("View_Grouping_Custom_Config","REMAINING_VALUES_ORDER", remainingValuesOrder, 9);
}


				public static Join getViewIdViewComponentIdJoin(int joinType) 
				{
					String[] baseColumns = new String[2];
					String[] refColumns = new String[2];

					baseColumns[0] = "VIEW_ID";
					refColumns[0] = "VIEW_ID";
					baseColumns[1] = "VIEW_COMPONENT_ID";
					refColumns[1] = "VIEW_COMPONENT_ID";
					return new Join("View_Grouping", "View_Grouping_Custom_Config",baseColumns, refColumns, joinType);
				}

					public static Join getReversedViewIdViewComponentIdJoin(int joinType) 
					{
						String[] baseColumns = new String[2];
						String[] refColumns = new String[2];

						refColumns[0] = "VIEW_ID";
						baseColumns[0] = "VIEW_ID";
						refColumns[1] = "VIEW_COMPONENT_ID";
						baseColumns[1] = "VIEW_COMPONENT_ID";
						return new Join("View_Grouping_Custom_Config", "View_Grouping",baseColumns, refColumns, joinType);
					}

					public static Join getViewIdViewComponentIdJoin(int joinType,String baseTableAlias, String refTableAlias) 
					{
						String[] baseColumns = new String[2];
						String[] refColumns = new String[2];

						baseColumns[0] = "VIEW_ID";
						refColumns[0] = "VIEW_ID";
						baseColumns[1] = "VIEW_COMPONENT_ID";
						refColumns[1] = "VIEW_COMPONENT_ID";
						Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("View_Grouping") : new Table("View_Grouping",baseTableAlias);
						Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("View_Grouping_Custom_Config") : new Table("View_Grouping_Custom_Config",refTableAlias);
						return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
					}

					public static Join getReversedViewIdViewComponentIdJoin(int joinType,String baseTableAlias, String refTableAlias) 
					{
						String[] baseColumns = new String[2];
						String[] refColumns = new String[2];

						refColumns[0] = "VIEW_ID";
						baseColumns[0] = "VIEW_ID";
						refColumns[1] = "VIEW_COMPONENT_ID";
						baseColumns[1] = "VIEW_COMPONENT_ID";
						// The alias handling matches the forward variant, with the base and
						// referenced tables swapped.
						Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("View_Grouping_Custom_Config") : new Table("View_Grouping_Custom_Config",baseTableAlias);
						Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("View_Grouping") : new Table("View_Grouping",refTableAlias);
						return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
					}

	}
