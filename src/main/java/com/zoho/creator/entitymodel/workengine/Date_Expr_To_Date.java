/*
 * Maps one row of the Date_Expr_To_Date table, keyed by TIME_EXPRESSION_ID, with two more Long
 * columns that point at Expressions and String_Expressions rows. Values arrive through update from
 * a persistence Row or an EntityRow. updateRelations then resolves the three ids into linked beans
 * inside the owning EntityDataSet. evaluate and the static BeanPredicate factories share the same
 * integer operator codes, so in-memory filtering and predicate building agree. writeExternal and
 * readExternal carry only the three ids in a fixed order, and the static Join builders describe
 * the foreign-key joins for queries.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Date_Expr_To_Date implements Entity, Externalizable{
	static final long serialVersionUID = 1900708429L;

	/**
	 * Sentinel -1 means the hash has not been computed yet; hashCode() fills it lazily from
	 * timeExpressionId.
	 */
	private int hashCode = -1;

	/**
	 * Owning data set, used by updateRelations to look up related entities; it must be set before
	 * that call whenever any id is non-null.
	 */
	private EntityDataSet parentDataSet = null;

	/**
	 * Immutable key wrapping only the primary key value, so two rows with the same
	 * TIME_EXPRESSION_ID produce equal keys whatever their other columns hold.
	 */
	public static class DateExprToDateEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long timeExpressionId;

		public DateExprToDateEntityKey(long timeExpressionId)
		{
			this.timeExpressionId = timeExpressionId;
			// The hash is fixed at construction because the key field is final; for example, id 5
			// gives Long.hashCode(5) = 5.
			this.hashCode = Long.hashCode(timeExpressionId);
		}

		@Override
		public boolean equals( Object object )
		{
			if( this == object )
			{
				return true;
			}
			// An exact class match is required, so a key of another entity type never equals this
			// one even with the same numeric id.
			if( object == null || getClass() != object.getClass() )
			{
				return false;
			}
			DateExprToDateEntityKey passedEntityKey = (DateExprToDateEntityKey) object;
			if( this.timeExpressionId != passedEntityKey.timeExpressionId )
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
			return "[" + timeExpressionId + "]";
		}
	}

	/**
	 * A public no-arg constructor is required by Externalizable so deserialization can create the
	 * instance before readExternal fills it.
	 */
	public Date_Expr_To_Date()
	{
		this.hashCode = -1;
	}

	public Date_Expr_To_Date(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the three id columns; the linked beans stay null, so the copy must go through
	 * updateRelations in its new data set to regain them.
	 */
	public Date_Expr_To_Date( EntityDataSet parentDataSet, Date_Expr_To_Date date_Expr_To_DateRow )
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.timeExpressionId = date_Expr_To_DateRow.getTimeExpressionId();
		this.expressionId = date_Expr_To_DateRow.getExpressionId();
		this.dateFormatExpression = date_Expr_To_DateRow.getDateFormatExpression();
	}

	/**
	 * getCopy relies on the copy constructor, so the copy shares no bean references with this row
	 * and belongs to the given data set.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Date_Expr_To_Date(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Date_Expr_To_Date";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// Unboxes timeExpressionId into the key's long field, so calling this while the id is
		// still null throws a NullPointerException.
		return new DateExprToDateEntityKey(this.timeExpressionId);
	}

	@Override
	public Row getRowWithPK() {
		// Builds a row carrying only the primary key column, enough to identify the record without
		// its other values.
		Row date_Expr_To_DateRow = new Row("Date_Expr_To_Date");
		date_Expr_To_DateRow.set("TIME_EXPRESSION_ID",timeExpressionId);
		return date_Expr_To_DateRow;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TIME_EXPRESSION_IDColumn = new Column("Date_Expr_To_Date","TIME_EXPRESSION_ID");
		// Matches the TIME_EXPRESSION_ID column against the current id value, using a comparator
		// code from the query library.
		pkCriteria = new Criteria(TIME_EXPRESSION_IDColumn,timeExpressionId,0);
		return pkCriteria;
	}

	/**
	 * Single-column primary key; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String [] pkColumns = {"TIME_EXPRESSION_ID"};
	private Long timeExpressionId;
	private Long expressionId;
	private Long dateFormatExpression;

	/**
	 * Linked entities filled by updateRelations; each stays null when its id is null or no
	 * matching entity exists in the parent data set.
	 */
	private Time_Expressions timeExpressionIdBean;
	private Expressions expressionIdBean;
	private String_Expressions dateFormatExpressionBean;

	public static String[ ] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a primary key column, so ("TIME_EXPRESSION_ID",
	 * "EXPRESSION_ID") gives false, and an empty argument list gives true because the loop never
	 * runs.
	 */
	public static boolean isPrimaryKey(String ...keys)
	{
		for( int i = 0; i < keys.length; i++ )
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown column name returns null, which looks the same as a known column whose value is
	 * null.
	 */
	public Object get(String columnName) {
		if("TIME_EXPRESSION_ID".equals(columnName))
		{
			return getTimeExpressionId();
		}
		if("EXPRESSION_ID".equals(columnName))
		{
			return getExpressionId();
		}
		if("DATE_FORMAT_EXPRESSION".equals(columnName))
		{
			return getDateFormatExpression();
		}
		return null;
	}

	public void setTimeExpressionId(Long timeExpressionId){
		this.timeExpressionId= timeExpressionId;
	}

	public Long getTimeExpressionId()
	{
		return timeExpressionId;
	}

	public void setExpressionId(Long expressionId){
		this.expressionId= expressionId;
	}

	public Long getExpressionId()
	{
		return expressionId;
	}

	public void setDateFormatExpression(Long dateFormatExpression){
		this.dateFormatExpression= dateFormatExpression;
	}

	public Long getDateFormatExpression()
	{
		return dateFormatExpression;
	}

	public void setTimeExpressionIdBean(Time_Expressions timeExpressionIdBean){
		this.timeExpressionIdBean= timeExpressionIdBean;
	}

	public Time_Expressions getTimeExpressionIdBean()
	{
		return timeExpressionIdBean;
	}

	public void setExpressionIdBean(Expressions expressionIdBean){
		this.expressionIdBean= expressionIdBean;
	}

	public Expressions getExpressionIdBean()
	{
		return expressionIdBean;
	}

	public void setDateFormatExpressionBean(String_Expressions dateFormatExpressionBean){
		this.dateFormatExpressionBean= dateFormatExpressionBean;
	}

	public String_Expressions getDateFormatExpressionBean()
	{
		return dateFormatExpressionBean;
	}

	public static Predicate getPKPredicate(Long timeExpressionId)
	{
		// Wraps the single equality predicate in an all-of predicate, so the result matches
		// exactly the rows whose TIME_EXPRESSION_ID equals the given id.
		return PredicateUtils.allPredicate(new Predicate[] {timeExpressionIdEqual(timeExpressionId)});
	}

	@Override
	public void update(Row date_Expr_To_DateRow) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged.
		if(date_Expr_To_DateRow == null)
		{
			return;
		}
		// Rejects rows from another table before any field is touched, so a mismatch leaves this
		// entity unchanged.
		if(!date_Expr_To_DateRow.getOriginalTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException ("Tablenames do not match");
		// Each column value is cast to Long, so a row holding another type for these columns
		// throws ClassCastException partway through, leaving earlier columns already set.
		this.setTimeExpressionId((Long)date_Expr_To_DateRow.get("TIME_EXPRESSION_ID"));
		this.setExpressionId((Long)date_Expr_To_DateRow.get("EXPRESSION_ID"));
		this.setDateFormatExpression((Long)date_Expr_To_DateRow.get("DATE_FORMAT_EXPRESSION"));
	}

	@Override
	public void update(EntityRow entityRow) throws SQLException
	{
		if(entityRow != null)
		{
			// Positions 0, 1 and 2 stand for TIME_EXPRESSION_ID, EXPRESSION_ID and
			// DATE_FORMAT_EXPRESSION in that order, so the EntityRow must use the same column
			// order.
			if(!entityRow.getTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException ("Table names do not match");

			// A complete row overwrites all three fields, including with null values.
			if(entityRow.allColumnValuesPresent())
			{
				setTimeExpressionId((Long)entityRow.get(0));
				setExpressionId((Long)entityRow.get(1));
				setDateFormatExpression((Long)entityRow.get(2));
			}
			else
			{
							// A partial row overwrites only the columns it carries; for example, a
							// row with only position 1 present changes expressionId and keeps the
							// other two ids.
							if(entityRow.isColumnValuePresent(0))
			{
							setTimeExpressionId((Long)entityRow.get(0));
			}
							if(entityRow.isColumnValuePresent(1))
			{
							setExpressionId((Long)entityRow.get(1));
			}
							if(entityRow.isColumnValuePresent(2))
			{
							setDateFormatExpression((Long)entityRow.get(2));
			}
			}
		}
	}

	/**
	 * Resolves each non-null id into its entity from parentDataSet, stores it as the bean and
	 * records the link in the data set's relation index under the local column name.
	 */
	@Override
	public void updateRelations()
	{
		Time_Expressions dateExprToDateFkEntity = null;

		if( this.timeExpressionId != null )
		{
			// When the referenced column is the target's whole primary key, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if( Time_Expressions.isPrimaryKey( "TIME_EXPRESSION_ID" ) )
			{
				Time_Expressions.TimeExpressionsEntityKey key = new Time_Expressions.TimeExpressionsEntityKey( this.timeExpressionId );
				dateExprToDateFkEntity = (Time_Expressions)this.parentDataSet.getEntity( "Time_Expressions", key );
			}
			else
			{
				BeanPredicate dateExprToDateFkPredicate = Time_Expressions.timeExpressionIdEqual( this.timeExpressionId );
				dateExprToDateFkEntity = (Time_Expressions)this.parentDataSet.getEntity( dateExprToDateFkPredicate );
			}
		}

		// A missing target leaves the previous bean in place and adds no relation index entry.
		if( dateExprToDateFkEntity != null )
		{
			this.setTimeExpressionIdBean( dateExprToDateFkEntity );
			this.parentDataSet.updateRelationIndex( dateExprToDateFkEntity, this, "TIME_EXPRESSION_ID" );
		}

		// Same lookup for the EXPRESSION_ID link into Expressions.
		Expressions dateExprToDateFk1Entity = null;

		if( this.expressionId != null )
		{
			if( Expressions.isPrimaryKey( "EXPRESSION_ID" ) )
			{
				Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey( this.expressionId );
				dateExprToDateFk1Entity = (Expressions)this.parentDataSet.getEntity( "Expressions", key );
			}
			else
			{
				BeanPredicate dateExprToDateFk1Predicate = Expressions.expressionIdEqual( this.expressionId );
				dateExprToDateFk1Entity = (Expressions)this.parentDataSet.getEntity( dateExprToDateFk1Predicate );
			}
		}

		if( dateExprToDateFk1Entity != null )
		{
			this.setExpressionIdBean( dateExprToDateFk1Entity );
			this.parentDataSet.updateRelationIndex( dateExprToDateFk1Entity, this, "EXPRESSION_ID" );
		}

		// The DATE_FORMAT_EXPRESSION value is matched against STRING_EXPRESSION_ID in
		// String_Expressions, the only link here whose local and target column names differ.
		String_Expressions dateExprToDateFk2Entity = null;

		if( this.dateFormatExpression != null )
		{
			if( String_Expressions.isPrimaryKey( "STRING_EXPRESSION_ID" ) )
			{
				String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey( this.dateFormatExpression );
				dateExprToDateFk2Entity = (String_Expressions)this.parentDataSet.getEntity( "String_Expressions", key );
			}
			else
			{
				BeanPredicate dateExprToDateFk2Predicate = String_Expressions.stringExpressionIdEqual( this.dateFormatExpression );
				dateExprToDateFk2Entity = (String_Expressions)this.parentDataSet.getEntity( dateExprToDateFk2Predicate );
			}
		}

		if( dateExprToDateFk2Entity != null )
		{
			this.setDateFormatExpressionBean( dateExprToDateFk2Entity );
			this.parentDataSet.updateRelationIndex( dateExprToDateFk2Entity, this, "DATE_FORMAT_EXPRESSION" );
		}

	}

	/**
	 * Dispatches on the column name, then on the operator code; the codes match those the static
	 * predicate factories pass, such as 4 for greater-than-or-equal and 8 for in.
	 */
	@Override
	public boolean evaluate(String fieldName, Object value, int operator) {
		if("TIME_EXPRESSION_ID".equals(fieldName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getTimeExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getTimeExpressionId(),value);
				case 4:
					// Range operators cast the value to Long, and the in/not-in operators cast it
					// to Collection, so a value of another type throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getTimeExpressionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTimeExpressionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTimeExpressionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTimeExpressionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getTimeExpressionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getTimeExpressionId(),(Collection)value);
			}
		}
		else if("EXPRESSION_ID".equals(fieldName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getExpressionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getExpressionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getExpressionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getExpressionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getExpressionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getExpressionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getExpressionId(),(Collection)value);
			}
		}
		else if("DATE_FORMAT_EXPRESSION".equals(fieldName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getDateFormatExpression(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDateFormatExpression(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDateFormatExpression(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDateFormatExpression(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDateFormatExpression(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getDateFormatExpression(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getDateFormatExpression(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getDateFormatExpression(),(Collection)value);
			}
		}
		// An unknown column, or an operator code with no case (such as 2 or 3), evaluates to false
		// rather than throwing.
		return false;
	}

	/**
	 * Identity is the primary key alone: EXPRESSION_ID and DATE_FORMAT_EXPRESSION are ignored, and
	 * two rows that both have a null TIME_EXPRESSION_ID compare equal.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Date_Expr_To_Date))
		{
			return false;
		}

		Date_Expr_To_Date passedDate_Expr_To_Date = (Date_Expr_To_Date) object;

		boolean isPassedTimeExpressionIdNotNull = passedDate_Expr_To_Date.getTimeExpressionId() != null;
		boolean isTimeExpressionIdNotNull = this.timeExpressionId != null;

		// When both ids are present they must be equal; when exactly one is null the rows differ.
		if(isPassedTimeExpressionIdNotNull && isTimeExpressionIdNotNull)
		{
			if(!passedDate_Expr_To_Date.getTimeExpressionId().equals(this.timeExpressionId))
			{
				return false;
			}
		}
		else if(isPassedTimeExpressionIdNotNull != isTimeExpressionIdNotNull)
		{
			return false;
		}

		return true;

	}

	/**
	 * Consistent with equals because it also depends only on timeExpressionId; both-null rows
	 * share the value -1.
	 */
	@Override
	public int hashCode()
	{
		// The result is cached once computed, and setTimeExpressionId does not reset it, so the
		// key should be set before the object is put in a hash-based collection.
		if(hashCode == -1)
		{
			if(this.timeExpressionId != null)
			{
				// Adds the id's hash to the -1 sentinel; for example, id 10 gives -1 + 10 = 9,
				// while id 0 gives -1, which is recomputed to the same -1 on each call.
				hashCode += timeExpressionId.hashCode();
			}
		}
		return hashCode;
	}

	public String toString()
	{
		// Produces text of the form
		// Date_Expr_To_Date={TIME_EXPRESSION_ID=7,EXPRESSION_ID=null,DATE_FORMAT_EXPRESSION=3},
		// with null printed for absent values.
		String LABEL_VALUE_SEPERATOR = "=";
		String COLUMN_SEPERATOR = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(LABEL_VALUE_SEPERATOR);
		sb.append("{");
		sb.append("TIME_EXPRESSION_ID");
		sb.append(LABEL_VALUE_SEPERATOR);
		sb.append(getTimeExpressionId());
		sb.append(COLUMN_SEPERATOR);
		sb.append("EXPRESSION_ID");
		sb.append(LABEL_VALUE_SEPERATOR);
		sb.append(getExpressionId());
		sb.append(COLUMN_SEPERATOR);
		sb.append("DATE_FORMAT_EXPRESSION");
		sb.append(LABEL_VALUE_SEPERATOR);
		sb.append(getDateFormatExpression());
		sb.append("}");
		return sb.toString();
	}

		/**
		 * Writes the three ids in a fixed order, each as a marker byte followed by an 8-byte long
		 * only when present; ids 7, null, 3 take 1+8, 1 and 1+8 bytes, 19 in all.
		 */
		public void writeExternal(ObjectOutput out) throws IOException
	{
		// Only these two marker values are written, and readExternal compares against the same
		// NULL value, so both methods must change together.
		final int NULL = 'p';
		final int NOT_NULL = 's';
		if(this.timeExpressionId == null)
		{
			out.writeByte(NULL);
		}
		else
		{
			out.writeByte(NOT_NULL);
			out.writeLong(timeExpressionId);
		}
		if(this.expressionId == null)
		{
			out.writeByte(NULL);
		}
		else
		{
			out.writeByte(NOT_NULL);
			out.writeLong(expressionId);
		}
		if(this.dateFormatExpression == null)
		{
			out.writeByte(NULL);
		}
		else
		{
			out.writeByte(NOT_NULL);
			out.writeLong(dateFormatExpression);
		}
	}

	/**
	 * Must read fields in the same order writeExternal wrote them; any marker byte other than NULL
	 * is taken to mean a long follows.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		final int NULL = 'p';
		// For a null marker the field is left as it is, which is null on an instance made by the
		// no-arg constructor.
		if(in.readByte() != NULL)
		{
			this.timeExpressionId = (Long)in.readLong();
		}
		if(in.readByte() != NULL)
		{
			this.expressionId = (Long)in.readLong();
		}
		if(in.readByte() != NULL)
		{
			this.dateFormatExpression = (Long)in.readLong();
		}
	}
	/**
	 * Each factory tags the predicate with this table, the column and an operator code; the codes
	 * line up with the cases in evaluate.
	 */
	public static BeanPredicate timeExpressionIdEqual(Long  timeExpressionId)
	{
		return new BeanPredicate("Date_Expr_To_Date","TIME_EXPRESSION_ID",timeExpressionId,0);
	}
	public static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long  timeExpressionId)
	{
		return new BeanPredicate("Date_Expr_To_Date","TIME_EXPRESSION_ID",timeExpressionId,4);
	}
	public static BeanPredicate timeExpressionIdGreaterThan(Long  timeExpressionId)
	{
		return new BeanPredicate("Date_Expr_To_Date","TIME_EXPRESSION_ID",timeExpressionId,5);
	}
	/**
	 * The in and not-in variants take a List, which evaluate later reads as a Collection for codes
	 * 8 and 9.
	 */
	public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId)
	{
		return new BeanPredicate("Date_Expr_To_Date","TIME_EXPRESSION_ID",timeExpressionId,8);
	}
	public static BeanPredicate timeExpressionIdLessThanOrEqual(Long  timeExpressionId)
	{
		return new BeanPredicate("Date_Expr_To_Date","TIME_EXPRESSION_ID",timeExpressionId,6);
	}
	public static BeanPredicate timeExpressionIdLessThan(Long  timeExpressionId)
	{
		return new BeanPredicate("Date_Expr_To_Date","TIME_EXPRESSION_ID",timeExpressionId,7);
	}
	public static BeanPredicate timeExpressionIdNotEqual(Long  timeExpressionId)
	{
		return new BeanPredicate("Date_Expr_To_Date","TIME_EXPRESSION_ID",timeExpressionId,1);
	}

	public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId)
	{
		return new BeanPredicate("Date_Expr_To_Date","TIME_EXPRESSION_ID",timeExpressionId,9);
	}
	public static BeanPredicate expressionIdEqual(Long  expressionId)
	{
		return new BeanPredicate("Date_Expr_To_Date","EXPRESSION_ID",expressionId,0);
	}
	public static BeanPredicate expressionIdGreaterThanOrEqual(Long  expressionId)
	{
		return new BeanPredicate("Date_Expr_To_Date","EXPRESSION_ID",expressionId,4);
	}
	public static BeanPredicate expressionIdGreaterThan(Long  expressionId)
	{
		return new BeanPredicate("Date_Expr_To_Date","EXPRESSION_ID",expressionId,5);
	}
	public static BeanPredicate expressionIdIn(List<Long> expressionId)
	{
		return new BeanPredicate("Date_Expr_To_Date","EXPRESSION_ID",expressionId,8);
	}
	public static BeanPredicate expressionIdLessThanOrEqual(Long  expressionId)
	{
		return new BeanPredicate("Date_Expr_To_Date","EXPRESSION_ID",expressionId,6);
	}
	public static BeanPredicate expressionIdLessThan(Long  expressionId)
	{
		return new BeanPredicate("Date_Expr_To_Date","EXPRESSION_ID",expressionId,7);
	}
	public static BeanPredicate expressionIdNotEqual(Long  expressionId)
	{
		return new BeanPredicate("Date_Expr_To_Date","EXPRESSION_ID",expressionId,1);
	}

	public static BeanPredicate expressionIdNotIn(List<Long> expressionId)
	{
		return new BeanPredicate("Date_Expr_To_Date","EXPRESSION_ID",expressionId,9);
	}
	public static BeanPredicate dateFormatExpressionEqual(Long  dateFormatExpression)
	{
		return new BeanPredicate("Date_Expr_To_Date","DATE_FORMAT_EXPRESSION",dateFormatExpression,0);
	}
	public static BeanPredicate dateFormatExpressionGreaterThanOrEqual(Long  dateFormatExpression)
	{
		return new BeanPredicate("Date_Expr_To_Date","DATE_FORMAT_EXPRESSION",dateFormatExpression,4);
	}
	public static BeanPredicate dateFormatExpressionGreaterThan(Long  dateFormatExpression)
	{
		return new BeanPredicate("Date_Expr_To_Date","DATE_FORMAT_EXPRESSION",dateFormatExpression,5);
	}
	public static BeanPredicate dateFormatExpressionIn(List<Long> dateFormatExpression)
	{
		return new BeanPredicate("Date_Expr_To_Date","DATE_FORMAT_EXPRESSION",dateFormatExpression,8);
	}
	public static BeanPredicate dateFormatExpressionLessThanOrEqual(Long  dateFormatExpression)
	{
		return new BeanPredicate("Date_Expr_To_Date","DATE_FORMAT_EXPRESSION",dateFormatExpression,6);
	}
	public static BeanPredicate dateFormatExpressionLessThan(Long  dateFormatExpression)
	{
		return new BeanPredicate("Date_Expr_To_Date","DATE_FORMAT_EXPRESSION",dateFormatExpression,7);
	}
	public static BeanPredicate dateFormatExpressionNotEqual(Long  dateFormatExpression)
	{
		return new BeanPredicate("Date_Expr_To_Date","DATE_FORMAT_EXPRESSION",dateFormatExpression,1);
	}

	public static BeanPredicate dateFormatExpressionNotIn(List<Long> dateFormatExpression)
	{
		return new BeanPredicate("Date_Expr_To_Date","DATE_FORMAT_EXPRESSION",dateFormatExpression,9);
	}
	/**
	 * Forward join with Time_Expressions as the base table, matching its TIME_EXPRESSION_ID to the
	 * column of the same name here.
	 */
	public static Join getTimeExpressionIdJoin(int jointype)
	{
		String[] baseTableColumns={"TIME_EXPRESSION_ID"};
		String[] refTableColumns={"TIME_EXPRESSION_ID"};
		return new Join("Time_Expressions","Date_Expr_To_Date",baseTableColumns,refTableColumns,jointype);
	}
	/**
	 * Reversed join with this table as the base, passing the column arrays in swapped positions so
	 * each column still belongs to its own table.
	 */
	public static Join getReversedTimeExpressionIdJoin(int jointype)
	{
		String[] baseTableColumns={"TIME_EXPRESSION_ID"};
		String[] refTableColumns={"TIME_EXPRESSION_ID"};
		return new Join("Date_Expr_To_Date","Time_Expressions",refTableColumns,baseTableColumns,jointype);
	}
	/**
	 * A null or empty alias gives an unaliased table; otherwise the alias is attached, so
	 * self-joins or repeated joins can tell the tables apart.
	 */
	public static Join getTimeExpressionIdJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns={"TIME_EXPRESSION_ID"};
		String[] refTableColumns={"TIME_EXPRESSION_ID"};
		Table baseTable = ((baseTableAlias == null)||(baseTableAlias.isEmpty())) ? new Table("Time_Expressions") :  new Table("Time_Expressions", baseTableAlias);
		Table refTable = ((refTableAlias == null)||(refTableAlias.isEmpty())) ? new Table("Date_Expr_To_Date") :  new Table("Date_Expr_To_Date", refTableAlias);
		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,jointype);
	}
	/**
	 * In the reversed form, baseTableAlias applies to Date_Expr_To_Date and refTableAlias to
	 * Time_Expressions, the opposite of the forward method.
	 */
	public static Join getReversedTimeExpressionIdJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns={"TIME_EXPRESSION_ID"};
		String[] refTableColumns={"TIME_EXPRESSION_ID"};
		Table baseTable = ((refTableAlias == null)||(refTableAlias.isEmpty())) ? new Table("Time_Expressions") :  new Table("Time_Expressions", refTableAlias);
		Table refTable = ((baseTableAlias == null)||(baseTableAlias.isEmpty())) ? new Table("Date_Expr_To_Date") :  new Table("Date_Expr_To_Date", baseTableAlias);
		return new Join(refTable,baseTable,baseTableColumns,refTableColumns,jointype);
	}
	public static Join getExpressionIdJoin(int jointype)
	{
		String[] baseTableColumns={"EXPRESSION_ID"};
		String[] refTableColumns={"EXPRESSION_ID"};
		return new Join("Expressions","Date_Expr_To_Date",baseTableColumns,refTableColumns,jointype);
	}
	public static Join getReversedExpressionIdJoin(int jointype)
	{
		String[] baseTableColumns={"EXPRESSION_ID"};
		String[] refTableColumns={"EXPRESSION_ID"};
		return new Join("Date_Expr_To_Date","Expressions",refTableColumns,baseTableColumns,jointype);
	}
	public static Join getExpressionIdJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns={"EXPRESSION_ID"};
		String[] refTableColumns={"EXPRESSION_ID"};
		Table baseTable = ((baseTableAlias == null)||(baseTableAlias.isEmpty())) ? new Table("Expressions") :  new Table("Expressions", baseTableAlias);
		Table refTable = ((refTableAlias == null)||(refTableAlias.isEmpty())) ? new Table("Date_Expr_To_Date") :  new Table("Date_Expr_To_Date", refTableAlias);
		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,jointype);
	}
	public static Join getReversedExpressionIdJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns={"EXPRESSION_ID"};
		String[] refTableColumns={"EXPRESSION_ID"};
		Table baseTable = ((refTableAlias == null)||(refTableAlias.isEmpty())) ? new Table("Expressions") :  new Table("Expressions", refTableAlias);
		Table refTable = ((baseTableAlias == null)||(baseTableAlias.isEmpty())) ? new Table("Date_Expr_To_Date") :  new Table("Date_Expr_To_Date", baseTableAlias);
		return new Join(refTable,baseTable,baseTableColumns,refTableColumns,jointype);
	}
	/**
	 * Unlike the other two links, the column names differ: String_Expressions.STRING_EXPRESSION_ID
	 * is matched against DATE_FORMAT_EXPRESSION here.
	 */
	public static Join getDateFormatExpressionJoin(int jointype)
	{
		String[] baseTableColumns={"STRING_EXPRESSION_ID"};
		String[] refTableColumns={"DATE_FORMAT_EXPRESSION"};
		return new Join("String_Expressions","Date_Expr_To_Date",baseTableColumns,refTableColumns,jointype);
	}
	public static Join getReversedDateFormatExpressionJoin(int jointype)
	{
		String[] baseTableColumns={"STRING_EXPRESSION_ID"};
		String[] refTableColumns={"DATE_FORMAT_EXPRESSION"};
		return new Join("Date_Expr_To_Date","String_Expressions",refTableColumns,baseTableColumns,jointype);
	}
	public static Join getDateFormatExpressionJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns={"STRING_EXPRESSION_ID"};
		String[] refTableColumns={"DATE_FORMAT_EXPRESSION"};
		Table baseTable = ((baseTableAlias == null)||(baseTableAlias.isEmpty())) ? new Table("String_Expressions") :  new Table("String_Expressions", baseTableAlias);
		Table refTable = ((refTableAlias == null)||(refTableAlias.isEmpty())) ? new Table("Date_Expr_To_Date") :  new Table("Date_Expr_To_Date", refTableAlias);
		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,jointype);
	}
	/**
	 * As with the other aliased reversed joins, baseTableAlias names Date_Expr_To_Date and
	 * refTableAlias names String_Expressions.
	 */
	public static Join getReversedDateFormatExpressionJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns={"STRING_EXPRESSION_ID"};
		String[] refTableColumns={"DATE_FORMAT_EXPRESSION"};
		Table baseTable = ((refTableAlias == null)||(refTableAlias.isEmpty())) ? new Table("String_Expressions") :  new Table("String_Expressions", refTableAlias);
		Table refTable = ((baseTableAlias == null)||(baseTableAlias.isEmpty())) ? new Table("Date_Expr_To_Date") :  new Table("Date_Expr_To_Date", baseTableAlias);
		return new Join(refTable,baseTable,refTableColumns,baseTableColumns,jointype);
	}
}
