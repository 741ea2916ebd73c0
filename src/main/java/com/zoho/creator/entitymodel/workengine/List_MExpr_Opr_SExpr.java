/*
 * Holds one row of the List_MExpr_Opr_SExpr table as a bean with four nullable columns, keyed by
 * LIST_EXPRESSION_ID, whose LEFT_EXPRESSION_ID and RIGHT_EXPRESSION_ID point at rows of
 * Map_Expressions and String_Expressions and whose key also points at a List_Expressions row.
 * Column values arrive through one of the update methods. updateRelations then looks the
 * referenced rows up in the owning EntityDataSet, stores them as beans and records the link in
 * that data set's relation index. evaluate answers column comparisons in memory using the same
 * numeric operator codes that the static predicate builders put into BeanPredicate objects. The
 * static join builders describe the same foreign keys for queries, and writeExternal and
 * readExternal move the four column values through Java serialization.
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

/**
 * Identity rests on LIST_EXPRESSION_ID alone: equals, hashCode and getPrimaryKey all ignore the
 * other three columns and the related beans.
 */
public class List_MExpr_Opr_SExpr implements Entity,Externalizable {

	
	/**
	 * Externalizable classes still go through the serialization class check, so this value must
	 * match on both ends of a stream.
	 */
	static final long serialVersionUID = 125082856L;
	
		/**
		 * Lookup key wrapping only the primary-key number; getPrimaryKey returns one, and a data
		 * set can match it against stored entities by equals and hashCode.
		 */
		public static class ListMExprOprSExprEntityKey implements Entity.EntityKey{
			
			private final int hashCode;
			private final long listExpressionId;
			
			public ListMExprOprSExprEntityKey(long listExpressionId) {
				this.listExpressionId = listExpressionId;
				// The id is final, so the hash is computed once here; for an id of 42,
				// Long.hashCode gives 42.
				hashCode = Long.hashCode(listExpressionId);
			}
		
			@Override
			public boolean equals(Object object) {
				if(this == object){
					return true;
				}
				// Comparing exact classes, not instanceof, means a key of any other class never
				// equals this one, even with the same number.
				if(object == null || getClass() != object.getClass()){
					return false;
				}
				ListMExprOprSExprEntityKey passedEntityKey = (ListMExprOprSExprEntityKey) object;
				
				if (this.listExpressionId != passedEntityKey.listExpressionId)
					 return false;
				
				return true;
			}
		
			@Override
			public int hashCode() {
				return hashCode;
			}
	
			@Override
			public String toString(){
				// An id of 42 prints as "[42]".
				return "["+ listExpressionId+ "]";
			}
		}
		
		
		/**
		 * -1 marks the hash as not yet computed; hashCode() fills it in lazily from the primary
		 * key.
		 */
		private int hashCode = -1;
		
		
		/**
		 * Externalizable needs a public no-argument constructor to rebuild the object before
		 * readExternal runs; parentDataSet stays null until setParentDataSet is called.
		 */
		public List_MExpr_Opr_SExpr() {
			hashCode = -1;
		}
			
		public List_MExpr_Opr_SExpr(EntityDataSet parentDataSet){
			this.parentDataSet = parentDataSet;
			hashCode = -1;
		}
			
		/**
		 * Copies the four column values only; the three related beans are left null, so
		 * updateRelations must run again against the new data set before they can be read. The
		 * Long and Integer objects are shared, which is harmless because both types are immutable.
		 */
		public List_MExpr_Opr_SExpr(EntityDataSet parentDataSet,List_MExpr_Opr_SExpr original){
			this.parentDataSet = parentDataSet;
			hashCode = -1;
			
			this.listExpressionId = original.getListExpressionId();
			this.leftExpressionId = original.getLeftExpressionId();
			this.operator = original.getOperator();
			this.rightExpressionId = original.getRightExpressionId();
		}
			@Override
			public Entity getCopy(EntityDataSet parentDataSet){
				return new List_MExpr_Opr_SExpr(parentDataSet,this);
			}

			@Override
			public String getTableNameInDataBase() {
				// This name is what both update methods compare incoming rows against, and it
				// heads the text that toString builds.
				return "List_MExpr_Opr_SExpr";
			}
	
			/**
			 * The data set that updateRelations searches for related entities and whose relation
			 * index it updates; it must be set before updateRelations runs with any non-null id.
			 */
			private EntityDataSet parentDataSet;
		
		@Override
		public EntityDataSet getParentDataSet() {
			return parentDataSet;
		}

		@Override
		public void setParentDataSet(EntityDataSet parentDataSet) {
			this.parentDataSet = parentDataSet;
		}
		
		@Override
		public EntityKey getPrimaryKey() {
			// listExpressionId must be non-null here, because passing a null Long to the long
			// parameter unboxes it and throws NullPointerException.
			return new ListMExprOprSExprEntityKey(this.listExpressionId);
		}
		
		@Override
		public Row getRowWithPK() {
			// Only the key column is set in the returned row; the other three columns are not
			// written into it.
			Row row = new Row("List_MExpr_Opr_SExpr");
			row.set("LIST_EXPRESSION_ID",this.listExpressionId);
			return row;
		}
		
		@Override
		public Criteria getPrimaryKeyCriteria(){
				Criteria criteria = null;

				Column	LIST_EXPRESSION_IDColumn = new Column("List_MExpr_Opr_SExpr","LIST_EXPRESSION_ID");
				// Uses comparator code 0, the same code listExpressionIdEqual passes for its
				// equality predicate, matching the column against the current id.
				criteria = new Criteria(LIST_EXPRESSION_IDColumn,this.listExpressionId, 0);
				

				return criteria;
		}

		/**
		 * Single-entry list of key columns; getPKColumnDetails hands out this same array, so
		 * callers must not modify it or every later isPrimaryKey call changes.
		 */
		private static String[] pkColumns= new String[] {"LIST_EXPRESSION_ID"};
		
	/**
	 * Null in any of these four means the column has no value; writeExternal sends such a field as
	 * the marker byte 'p' alone.
	 */
	private Long listExpressionId;
	private Long leftExpressionId;
	private Integer operator;
	private Long rightExpressionId;

	/**
	 * Filled only by updateRelations, and only when the referenced entity is found in
	 * parentDataSet; otherwise they keep whatever they held before.
	 */
	private List_Expressions listExpressionIdBean;
	private Map_Expressions leftExpressionIdBean;
	private String_Expressions rightExpressionIdBean;
	
		public static String[] getPKColumnDetails(){
			return pkColumns;
		}
		
		/**
		 * Every given name must be a key column: ("LIST_EXPRESSION_ID") gives true,
		 * ("LIST_EXPRESSION_ID", "OPERATOR") gives false at the second name, and a call with no
		 * names gives true because the loop never runs.
		 */
		public static boolean isPrimaryKey(String ...columnName){
			for (int i = 0; i < columnName.length; i++) {
				if (!ArrayUtils.contains(pkColumns,columnName[i])) {
					return false;
				}
			}
			return true;
		}
		
	
		@Override
		public Object get(String columnName)
		{
			
			  // Matching is by exact, case-sensitive column name; an unknown name returns null,
			  // which cannot be told apart from a known column whose value is null.
			  if("LIST_EXPRESSION_ID".equals(columnName)){
					return getListExpressionId();
			  } 
			  else 
					 if("LEFT_EXPRESSION_ID".equals(columnName)){
					return getLeftExpressionId();
			} 
			  else 
					 if("OPERATOR".equals(columnName)){
					return getOperator();
			} 
			  else 
					 if("RIGHT_EXPRESSION_ID".equals(columnName)){
					return getRightExpressionId();
			} 
			
			return null;
		}
	
	
	public void setListExpressionId(Long listExpressionId)
	{
			 this.listExpressionId = listExpressionId;
	}
	public Long getListExpressionId()
	{
		return this.listExpressionId ;
	}
	
	public void setLeftExpressionId(Long leftExpressionId)
	{
			 this.leftExpressionId = leftExpressionId;
	}
	public Long getLeftExpressionId()
	{
		return this.leftExpressionId ;
	}
	
	public void setOperator(Integer operator)
	{
			 this.operator = operator;
	}
	public Integer getOperator()
	{
		return this.operator ;
	}
	
	public void setRightExpressionId(Long rightExpressionId)
	{
			 this.rightExpressionId = rightExpressionId;
	}
	public Long getRightExpressionId()
	{
		return this.rightExpressionId ;
	}
	
	public void setListExpressionIdBean(List_Expressions listExpressionIdBean){
				 this.listExpressionIdBean = listExpressionIdBean;
	}

	public List_Expressions getListExpressionIdBean(){
		return this.listExpressionIdBean;
	}
	
	public void setLeftExpressionIdBean(Map_Expressions leftExpressionIdBean){
				 this.leftExpressionIdBean = leftExpressionIdBean;
	}

	public Map_Expressions getLeftExpressionIdBean(){
		return this.leftExpressionIdBean;
	}
	
	public void setRightExpressionIdBean(String_Expressions rightExpressionIdBean){
				 this.rightExpressionIdBean = rightExpressionIdBean;
	}

	public String_Expressions getRightExpressionIdBean(){
		return this.rightExpressionIdBean;
	}

	
	/**
	 * Wraps the single equality predicate in an all-of predicate, so the result matches exactly
	 * the beans whose key equals the given id.
	 */
	public static Predicate getPKPredicate(Long listExpressionId){
		Predicate listExpressionIdPredicate = listExpressionIdEqual(listExpressionId);
		return PredicateUtils.allPredicate(new Predicate[] {listExpressionIdPredicate});
	}
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves every field unchanged.
		if (row == null ) {
			return;
		}
		// The table check runs before any setter, so a mismatched row throws without changing any
		// field.
		if (! row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Each value is cast straight to Long or Integer, so a row holding another numeric type
		// for a column throws ClassCastException partway through, after earlier columns have
		// already been set.
		setListExpressionId((Long)row.get("LIST_EXPRESSION_ID"));
		setLeftExpressionId((Long)row.get("LEFT_EXPRESSION_ID"));
		setOperator((Integer)row.get("OPERATOR"));
		setRightExpressionId((Long)row.get("RIGHT_EXPRESSION_ID"));
	}

	public void update(EntityRow row) throws SQLException{
		if (row == null ) {
			return;
		}
		if (! row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Column positions 0 to 3 follow the order LIST_EXPRESSION_ID, LEFT_EXPRESSION_ID,
		// OPERATOR, RIGHT_EXPRESSION_ID; a complete row overwrites all four fields, including with
		// nulls.
		if (row.allColumnValuesPresent()) {
	
			setListExpressionId((Long)row.get(0));
			setLeftExpressionId((Long)row.get(1));
			setOperator((Integer)row.get(2));
			setRightExpressionId((Long)row.get(3));
		}
		
		else{
			// For a partial row only the columns it carries are written, so absent columns keep
			// their current values and the update acts as a merge. For example, a row with only
			// position 2 present changes OPERATOR and nothing else.
			if (row.isColumnValuePresent(0)) {
				setListExpressionId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setLeftExpressionId((Long)row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setOperator((Integer)row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				setRightExpressionId((Long)row.get(3));
			}
		}
	}

	@Override
	public void updateRelations(){

		  // Resolves each foreign key in the same three steps: skip a null id, find the referenced
		  // entity in parentDataSet, and if one is found store it as a bean and register the link.
		  List_Expressions listMexprOprSexprFkEntity = null;
	
		if(this.listExpressionId!=null){
	
			// When the referenced column is the target table's primary key, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if (List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")) {

				com.zoho.creator.entitymodel.workengine.List_Expressions.ListExpressionsEntityKey key = new List_Expressions.ListExpressionsEntityKey(this.listExpressionId);
				listMexprOprSexprFkEntity = (List_Expressions )parentDataSet.getEntity("List_Expressions",key);
	} else { 

			 	BeanPredicate listMexprOprSexprFkPredicate = List_Expressions.listExpressionIdEqual(listExpressionId);
				listMexprOprSexprFkEntity = (List_Expressions)parentDataSet.getEntity(listMexprOprSexprFkPredicate);
	
	 }
}
		// Records this bean as a referrer of the found entity under its own column name, so the
		// data set can go from the List_Expressions entity back to this row.
		if(listMexprOprSexprFkEntity!=null){
			setListExpressionIdBean(listMexprOprSexprFkEntity);
			parentDataSet.updateRelationIndex(listMexprOprSexprFkEntity, this,"LIST_EXPRESSION_ID");			
		}

		  // Same steps for the left id, which is matched against MAP_EXPRESSION_ID of
		  // Map_Expressions.
		  Map_Expressions listMexprOprSexprFk1Entity = null;
	
		if(this.leftExpressionId!=null){
	
			if (Map_Expressions.isPrimaryKey("MAP_EXPRESSION_ID")) {

				com.zoho.creator.entitymodel.workengine.Map_Expressions.MapExpressionsEntityKey key = new Map_Expressions.MapExpressionsEntityKey(this.leftExpressionId);
				listMexprOprSexprFk1Entity = (Map_Expressions )parentDataSet.getEntity("Map_Expressions",key);
	} else { 

			 	BeanPredicate listMexprOprSexprFk1Predicate = Map_Expressions.mapExpressionIdEqual(leftExpressionId);
				listMexprOprSexprFk1Entity = (Map_Expressions)parentDataSet.getEntity(listMexprOprSexprFk1Predicate);
	
	 }
}
		if(listMexprOprSexprFk1Entity!=null){
			setLeftExpressionIdBean(listMexprOprSexprFk1Entity);
			parentDataSet.updateRelationIndex(listMexprOprSexprFk1Entity, this,"LEFT_EXPRESSION_ID");			
		}

		  // Same steps for the right id, which is matched against STRING_EXPRESSION_ID of
		  // String_Expressions.
		  String_Expressions listMexprOprSexprFk2Entity = null;
	
		if(this.rightExpressionId!=null){
	
			if (String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")) {

				com.zoho.creator.entitymodel.workengine.String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(this.rightExpressionId);
				listMexprOprSexprFk2Entity = (String_Expressions )parentDataSet.getEntity("String_Expressions",key);
	} else { 

			 	BeanPredicate listMexprOprSexprFk2Predicate = String_Expressions.stringExpressionIdEqual(rightExpressionId);
				listMexprOprSexprFk2Entity = (String_Expressions)parentDataSet.getEntity(listMexprOprSexprFk2Predicate);
	
	 }
}
		if(listMexprOprSexprFk2Entity!=null){
			setRightExpressionIdBean(listMexprOprSexprFk2Entity);
			parentDataSet.updateRelationIndex(listMexprOprSexprFk2Entity, this,"RIGHT_EXPRESSION_ID");			
		}
	}	
			
	
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
			  // Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
			  // equal, 7 less, 8 in and 9 not in; any other code, 2 and 3 included, breaks out of
			  // the switch and returns false.
			  if("LIST_EXPRESSION_ID".equals(columnName)){
						switch(operator){
							case 0 :
				 				return BeanPredicateUtil.equal(this.getListExpressionId(),value);
							case 1 :
				 				return BeanPredicateUtil.notEqual(this.getListExpressionId(),value);
							case 4 :
				 				// The ordering comparisons cast value to this column's type, so a
				 				// value of another type throws ClassCastException; codes 8 and 9
				 				// need a Collection.
				 				return BeanPredicateUtil.greaterThanOrEqual(this.getListExpressionId(),(Long)value);				 				
							case 5 :
				 				return BeanPredicateUtil.greaterThan(this.getListExpressionId(),(Long)value);
							case 6 :
				 				return BeanPredicateUtil.lessThanOrEqual(this.getListExpressionId(),(Long)value);				 				
							case 7 :
				 				return BeanPredicateUtil.lessThan(this.getListExpressionId(),(Long)value);				 				
							case 8 :
								return BeanPredicateUtil.in(this.getListExpressionId(),(Collection)value);
							case 9:
								return BeanPredicateUtil.notIn(this.getListExpressionId(),(Collection)value);
							default :
								break;
						}
			 }
			 else 
					 if("LEFT_EXPRESSION_ID".equals(columnName)){
						switch(operator){
							case 0 :
				 				return BeanPredicateUtil.equal(this.getLeftExpressionId(),value);
							case 1 :
				 				return BeanPredicateUtil.notEqual(this.getLeftExpressionId(),value);
							case 4 :
				 				return BeanPredicateUtil.greaterThanOrEqual(this.getLeftExpressionId(),(Long)value);				 				
							case 5 :
				 				return BeanPredicateUtil.greaterThan(this.getLeftExpressionId(),(Long)value);
							case 6 :
				 				return BeanPredicateUtil.lessThanOrEqual(this.getLeftExpressionId(),(Long)value);				 				
							case 7 :
				 				return BeanPredicateUtil.lessThan(this.getLeftExpressionId(),(Long)value);				 				
							case 8 :
								return BeanPredicateUtil.in(this.getLeftExpressionId(),(Collection)value);
							case 9:
								return BeanPredicateUtil.notIn(this.getLeftExpressionId(),(Collection)value);
							default :
								break;
						}
			 }
			 else 
					 if("OPERATOR".equals(columnName)){
						switch(operator){
							case 0 :
				 				return BeanPredicateUtil.equal(this.getOperator(),value);
							case 1 :
				 				return BeanPredicateUtil.notEqual(this.getOperator(),value);
							case 4 :
				 				// OPERATOR is an Integer column, so ordering comparisons here need
				 				// an Integer value, not a Long.
				 				return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(),(Integer)value);				 				
							case 5 :
				 				return BeanPredicateUtil.greaterThan(this.getOperator(),(Integer)value);
							case 6 :
				 				return BeanPredicateUtil.lessThanOrEqual(this.getOperator(),(Integer)value);				 				
							case 7 :
				 				return BeanPredicateUtil.lessThan(this.getOperator(),(Integer)value);				 				
							case 8 :
								return BeanPredicateUtil.in(this.getOperator(),(Collection)value);
							case 9:
								return BeanPredicateUtil.notIn(this.getOperator(),(Collection)value);
							default :
								break;
						}
			 }
			 else 
					 if("RIGHT_EXPRESSION_ID".equals(columnName)){
						switch(operator){
							case 0 :
				 				return BeanPredicateUtil.equal(this.getRightExpressionId(),value);
							case 1 :
				 				return BeanPredicateUtil.notEqual(this.getRightExpressionId(),value);
							case 4 :
				 				return BeanPredicateUtil.greaterThanOrEqual(this.getRightExpressionId(),(Long)value);				 				
							case 5 :
				 				return BeanPredicateUtil.greaterThan(this.getRightExpressionId(),(Long)value);
							case 6 :
				 				return BeanPredicateUtil.lessThanOrEqual(this.getRightExpressionId(),(Long)value);				 				
							case 7 :
				 				return BeanPredicateUtil.lessThan(this.getRightExpressionId(),(Long)value);				 				
							case 8 :
								return BeanPredicateUtil.in(this.getRightExpressionId(),(Collection)value);
							case 9:
								return BeanPredicateUtil.notIn(this.getRightExpressionId(),(Collection)value);
							default :
								break;
						}
			} 
			
			// Reached for an unknown column name or an unsupported operator code, so both cases
			// read as no match.
			return false;	
	}


	public boolean equals(Object object) {
		if(object == null){
			return false;
		}
		
		if(this == object){
			return true;
		}
		
		if(!(object instanceof List_MExpr_Opr_SExpr)){
			return false;
		}
		List_MExpr_Opr_SExpr passedList_MExpr_Opr_SExpr = (List_MExpr_Opr_SExpr) object;
		// Two beans whose ids are both null count as equal, and a null id never equals a non-null
		// one; this matches hashCode, which gives -1 to every bean with a null id.
		boolean isPassedListExpressionIdNull = passedList_MExpr_Opr_SExpr.getListExpressionId()==null;
		boolean isThisListExpressionIdNull = this.listExpressionId==null;
		
		if (!isPassedListExpressionIdNull && !isThisListExpressionIdNull) {
			if (!passedList_MExpr_Opr_SExpr.getListExpressionId().equals(this.listExpressionId)) {
				return false;
			}
		}
		else if (isPassedListExpressionIdNull != isThisListExpressionIdNull) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		

		// The cache starts at -1 and the id's hash is added to it, so an id of 42 yields 41 and
		// that value is kept for later calls. Once cached, later changes to listExpressionId do
		// not change the hash, so the id must be set before the bean goes into a hash-based
		// collection. With a null id the hash stays -1 and is checked again on each call.
		if (hashCode == -1) {
			if(this.listExpressionId!=null){
				hashCode += this.listExpressionId.hashCode();
			}
		}
		return hashCode;
	}

	
	
	@Override
	public String toString() {
		// With ids 5, 7 and 9 and operator 2 the text is
		// List_MExpr_Opr_SExpr={LIST_EXPRESSION_ID=5,LEFT_EXPRESSION_ID=7,OPERATOR=2,RIGHT_EXPRESSION_ID=9},
		// and any null column prints as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("LIST_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getListExpressionId());
		sb.append(comma);
		sb.append("LEFT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getLeftExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append(comma);
		sb.append("RIGHT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getRightExpressionId());
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value, in a
	 * fixed order: three longs and one int. An id of 5 with everything else null takes 1+8+1+1+1 =
	 * 12 bytes. readExternal must read in exactly this order.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

		if (listExpressionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(listExpressionId);
		}
		if (leftExpressionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(leftExpressionId);
		}
		if (operator == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(operator);
		}
		if (rightExpressionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(rightExpressionId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		
		// Any marker other than 'p' is taken to mean a value follows. A field sent as null is left
		// untouched, which is null on a freshly built instance.
		if ((in.readByte()) != 'p') {
			this.listExpressionId = in.readLong();
		}
		if ((in.readByte()) != 'p') {
			this.leftExpressionId = in.readLong();
		}
		if ((in.readByte()) != 'p') {
			this.operator = in.readInt();
		}
		if ((in.readByte()) != 'p') {
			this.rightExpressionId = in.readLong();
		}
	}

	//-------------------Predicate generation methods-------------------------------
	public static BeanPredicate listExpressionIdEqual(Long listExpressionId){
			// Every builder here pairs a column with one of the operator codes that evaluate
			// understands; this one uses code 0, equality.
			return new BeanPredicate("List_MExpr_Opr_SExpr","LIST_EXPRESSION_ID",listExpressionId,0);
	}
	public static BeanPredicate listExpressionIdGreaterThanOrEqual(Long listExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","LIST_EXPRESSION_ID",listExpressionId,4);
	}
	public static BeanPredicate listExpressionIdGreaterThan(Long listExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","LIST_EXPRESSION_ID",listExpressionId,5);
	}
	public static BeanPredicate listExpressionIdIn(List<Long> listExpressionId){
			// Codes 8 and 9 take a List, which evaluate receives as its Collection argument.
			return new BeanPredicate("List_MExpr_Opr_SExpr","LIST_EXPRESSION_ID",listExpressionId,8);
	}
	public static BeanPredicate listExpressionIdLessThanOrEqual(Long listExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","LIST_EXPRESSION_ID",listExpressionId,6);
	}
	public static BeanPredicate listExpressionIdLessThan(Long listExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","LIST_EXPRESSION_ID",listExpressionId,7);
	}
	public static BeanPredicate listExpressionIdNotEqual(Long listExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","LIST_EXPRESSION_ID",listExpressionId,1);
	}
	public static BeanPredicate listExpressionIdNotIn(List<Long> listExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","LIST_EXPRESSION_ID",listExpressionId,9);
	}
	public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,0);
	}
	public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,4);
	}
	public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,5);
	}
	public static BeanPredicate leftExpressionIdIn(List<Long> leftExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,8);
	}
	public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,6);
	}
	public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,7);
	}
	public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,1);
	}
	public static BeanPredicate leftExpressionIdNotIn(List<Long> leftExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,9);
	}
	public static BeanPredicate operatorEqual(Integer operator){
			// The builders for OPERATOR take Integer values, matching the cast that evaluate
			// applies to that column.
			return new BeanPredicate("List_MExpr_Opr_SExpr","OPERATOR",operator,0);
	}
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator){
			return new BeanPredicate("List_MExpr_Opr_SExpr","OPERATOR",operator,4);
	}
	public static BeanPredicate operatorGreaterThan(Integer operator){
			return new BeanPredicate("List_MExpr_Opr_SExpr","OPERATOR",operator,5);
	}
	public static BeanPredicate operatorIn(List<Integer> operator){
			return new BeanPredicate("List_MExpr_Opr_SExpr","OPERATOR",operator,8);
	}
	public static BeanPredicate operatorLessThanOrEqual(Integer operator){
			return new BeanPredicate("List_MExpr_Opr_SExpr","OPERATOR",operator,6);
	}
	public static BeanPredicate operatorLessThan(Integer operator){
			return new BeanPredicate("List_MExpr_Opr_SExpr","OPERATOR",operator,7);
	}
	public static BeanPredicate operatorNotEqual(Integer operator){
			return new BeanPredicate("List_MExpr_Opr_SExpr","OPERATOR",operator,1);
	}
	public static BeanPredicate operatorNotIn(List<Integer> operator){
			return new BeanPredicate("List_MExpr_Opr_SExpr","OPERATOR",operator,9);
	}
	public static BeanPredicate rightExpressionIdEqual(Long rightExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,0);
	}
	public static BeanPredicate rightExpressionIdGreaterThanOrEqual(Long rightExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,4);
	}
	public static BeanPredicate rightExpressionIdGreaterThan(Long rightExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,5);
	}
	public static BeanPredicate rightExpressionIdIn(List<Long> rightExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,8);
	}
	public static BeanPredicate rightExpressionIdLessThanOrEqual(Long rightExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,6);
	}
	public static BeanPredicate rightExpressionIdLessThan(Long rightExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,7);
	}
	public static BeanPredicate rightExpressionIdNotEqual(Long rightExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,1);
	}
	public static BeanPredicate rightExpressionIdNotIn(List<Long> rightExpressionId){
			return new BeanPredicate("List_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,9);
	}

//------------------join generation methods-----------------------------------------
	
	public static Join getListExpressionIdJoin(int joinType){
		// List_Expressions is the base table and this table is the referencing one, joined column
		// to column on LIST_EXPRESSION_ID; joinType is passed through unchanged.
		String[] baseColumns ={ "LIST_EXPRESSION_ID"};
		String[] refColumns = { "LIST_EXPRESSION_ID"};
			return new Join("List_Expressions","List_MExpr_Opr_SExpr",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same link with the roles swapped, so this table is the base and List_Expressions is the
	 * referenced table.
	 */
	public static Join getReversedListExpressionIdJoin(int joinType){
		String[] refColumns ={ "LIST_EXPRESSION_ID"};
		String[] baseColumns = { "LIST_EXPRESSION_ID"};
			return new Join("List_MExpr_Opr_SExpr","List_Expressions",baseColumns,refColumns,joinType);
	}
	
	public static Join getListExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns ={ "LIST_EXPRESSION_ID"};
		String[] refColumns = { "LIST_EXPRESSION_ID"};

		// A null or empty alias falls back to the plain table name, so callers can alias either
		// side alone; aliases are needed when the same table appears twice in one query.
		Table baseTable = (baseTableAlias!=null &&  !baseTableAlias.isEmpty()) ? new Table("List_Expressions",baseTableAlias) : new Table("List_Expressions");
		Table refTable = (refTableAlias!=null &&  !refTableAlias.isEmpty()) ? new Table("List_MExpr_Opr_SExpr",refTableAlias) : new Table("List_MExpr_Opr_SExpr");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedListExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns ={ "LIST_EXPRESSION_ID"};
		String[] baseColumns = { "LIST_EXPRESSION_ID"};

		Table refTable = (refTableAlias!=null &&  !refTableAlias.isEmpty()) ? new Table("List_Expressions",refTableAlias) : new Table("List_Expressions");
		Table baseTable = (baseTableAlias!=null &&  !baseTableAlias.isEmpty()) ? new Table("List_MExpr_Opr_SExpr",baseTableAlias) : new Table("List_MExpr_Opr_SExpr");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getLeftExpressionIdJoin(int joinType){
		// The column names differ between the two sides: MAP_EXPRESSION_ID of Map_Expressions is
		// paired with LEFT_EXPRESSION_ID of this table, position by position in the two arrays.
		String[] baseColumns ={ "MAP_EXPRESSION_ID"};
		String[] refColumns = { "LEFT_EXPRESSION_ID"};
			return new Join("Map_Expressions","List_MExpr_Opr_SExpr",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedLeftExpressionIdJoin(int joinType){
		String[] refColumns ={ "MAP_EXPRESSION_ID"};
		// In the reversed form this table's LEFT_EXPRESSION_ID becomes the base column and
		// Map_Expressions supplies the referenced one.
		String[] baseColumns = { "LEFT_EXPRESSION_ID"};
			return new Join("List_MExpr_Opr_SExpr","Map_Expressions",baseColumns,refColumns,joinType);
	}
	
	public static Join getLeftExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns ={ "MAP_EXPRESSION_ID"};
		String[] refColumns = { "LEFT_EXPRESSION_ID"};

		Table baseTable = (baseTableAlias!=null &&  !baseTableAlias.isEmpty()) ? new Table("Map_Expressions",baseTableAlias) : new Table("Map_Expressions");
		Table refTable = (refTableAlias!=null &&  !refTableAlias.isEmpty()) ? new Table("List_MExpr_Opr_SExpr",refTableAlias) : new Table("List_MExpr_Opr_SExpr");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedLeftExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns ={ "MAP_EXPRESSION_ID"};
		String[] baseColumns = { "LEFT_EXPRESSION_ID"};

		Table refTable = (refTableAlias!=null &&  !refTableAlias.isEmpty()) ? new Table("Map_Expressions",refTableAlias) : new Table("Map_Expressions");
		Table baseTable = (baseTableAlias!=null &&  !baseTableAlias.isEmpty()) ? new Table("List_MExpr_Opr_SExpr",baseTableAlias) : new Table("List_MExpr_Opr_SExpr");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getRightExpressionIdJoin(int joinType){
		// STRING_EXPRESSION_ID of String_Expressions is paired with this table's
		// RIGHT_EXPRESSION_ID in the same way.
		String[] baseColumns ={ "STRING_EXPRESSION_ID"};
		String[] refColumns = { "RIGHT_EXPRESSION_ID"};
			return new Join("String_Expressions","List_MExpr_Opr_SExpr",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedRightExpressionIdJoin(int joinType){
		String[] refColumns ={ "STRING_EXPRESSION_ID"};
		String[] baseColumns = { "RIGHT_EXPRESSION_ID"};
			return new Join("List_MExpr_Opr_SExpr","String_Expressions",baseColumns,refColumns,joinType);
	}
	
	public static Join getRightExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns ={ "STRING_EXPRESSION_ID"};
		String[] refColumns = { "RIGHT_EXPRESSION_ID"};

		Table baseTable = (baseTableAlias!=null &&  !baseTableAlias.isEmpty()) ? new Table("String_Expressions",baseTableAlias) : new Table("String_Expressions");
		Table refTable = (refTableAlias!=null &&  !refTableAlias.isEmpty()) ? new Table("List_MExpr_Opr_SExpr",refTableAlias) : new Table("List_MExpr_Opr_SExpr");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedRightExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns ={ "STRING_EXPRESSION_ID"};
		String[] baseColumns = { "RIGHT_EXPRESSION_ID"};

		Table refTable = (refTableAlias!=null &&  !refTableAlias.isEmpty()) ? new Table("String_Expressions",refTableAlias) : new Table("String_Expressions");
		// The base table is this table under its optional alias, and String_Expressions is the
		// referenced side under its own.
		Table baseTable = (baseTableAlias!=null &&  !baseTableAlias.isEmpty()) ? new Table("List_MExpr_Opr_SExpr",baseTableAlias) : new Table("List_MExpr_Opr_SExpr");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
}
