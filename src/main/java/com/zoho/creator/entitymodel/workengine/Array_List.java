/*
 * Holds one row of the Array_List table, with LIST_ID as its key and LIST_NAME as its value. Rows
 * are loaded through the two update methods (a persistence Row by column name, or an EntityRow by
 * position) and read back through the getters, get, evaluate and toString. Identity rests on
 * listId alone: equals, hashCode, the nested key class, the key row and the criteria ignore
 * listName. The static factories build BeanPredicate filters using the same operator codes that
 * evaluate switches on. writeExternal and readExternal must stay in step field by field.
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

public class Array_List implements Entity,Externalizable{

	static final long serialVersionUID = 29738704L;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode fills it in lazily and does not
	 * recompute it after that.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-arg constructor for readExternal to fill in; parentDataSet
	 * stays null until setParentDataSet is called.
	 */
	public Array_List(){
		this.hashCode = -1;
	}

	public Array_List(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only listId and listName; hashCode is reset so the copy computes its own.
	 */
	public Array_List(EntityDataSet parentDataSet,Array_List source) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		setListId(source.getListId());
		setListName(source.getListName());
	}

	public Entity getCopy(EntityDataSet parentDataSet)	{
		return new Array_List(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Array_List";
	}

	@Override
	public EntityDataSet getParentDataSet()	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * listId is unboxed here, so a null listId throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new ArrayListEntityKey(listId);
	}

	/**
	 * A row carrying only LIST_ID, enough to name this record by its key.
	 */
	public Row getRowWithPK()	{
		Row row = new Row("Array_List");
		row.set("LIST_ID",listId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column LIST_IDColumn = new Column("Array_List","LIST_ID");
		// Operator code 0 is the same code that evaluate maps to equality.
		pkCriteria = new Criteria(LIST_IDColumn,listId,0);
		return pkCriteria;
	}

	/**
	 * Immutable key that compares only listId, with the hash fixed at construction; for example,
	 * listId 5 hashes to 5.
	 */
	public static class ArrayListEntityKey implements EntityKey	{

		private final long listId;
		private final int hashCode;

		public ArrayListEntityKey(long listId) {
			this.listId = listId;
			this.hashCode = Long.hashCode(listId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} else if (object == null || getClass() != object.getClass()) {
				return false;
			}
			ArrayListEntityKey passedEntityKey = (ArrayListEntityKey)object;
			if (this.listId != passedEntityKey.listId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString() {
			// For example, listId 42 prints as "[42]".
			return("["+listId+"]");
		}

	}

	private static String[] pkColumns ={"LIST_ID"};
	private Long listId;
	private String listName;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is in pkColumns. For example, ("LIST_ID", "LIST_ID")
	 * gives true and ("LIST_ID", "LIST_NAME") gives false on the second name; with no arguments
	 * the loop is skipped and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Names are matched exactly and are case-sensitive; an unknown name returns null, which looks
	 * the same as a null field.
	 */
	public Object get(String columnName) {
		if("LIST_ID".equals(columnName)) {
			return getListId();
		}
		else if("LIST_NAME".equals(columnName)) {
			return getListName();
		}
		return null;
	}

	public void setListId(Long listId) {
		 this.listId = listId;
	}

	public Long getListId() {
		return listId;
	}

	public void setListName(String listName) {
		 this.listName = listName;
	}

	public String getListName() {
		return listName;
	}

	/**
	 * allPredicate over a single element, so the result behaves like listIdEqual alone.
	 */
	public static Predicate getPKPredicate(Long listId) {
		return PredicateUtils.allPredicate(new Predicate[]{
			listIdEqual(listId)
		});
	}
	@Override
	public  void update(Row row) throws DataAccessException,IllegalArgumentException	{
		// A null row is ignored and leaves the fields unchanged.
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))	{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts assume LIST_ID holds a Long and LIST_NAME a String; any other type throws
		// ClassCastException.
		setListId((Long)row.get("LIST_ID"));
		setListName((String)row.get("LIST_NAME"));
	}

	@Override
	public  void update(EntityRow row) throws SQLException {
		if(row != null) {
			if(!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// Position 0 is LIST_ID and position 1 is LIST_NAME; when some values are missing,
			// only the present positions are set and the others keep their earlier values.
			if(row.allColumnValuesPresent()) {
				setListId((Long)row.get(0));
				setListName((String)row.get(1));
			}
			else {
				if(row.isColumnValuePresent(0)) {
					setListId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setListName((String)row.get(1));
				}
			}
		}
		return;
	}

	public  void updateRelations()	{
	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 to 7 greater-or-equal, greater, less-or-equal and
	 * less, 8 and 9 in and not in a Collection. An unknown column or code, such as 2 or 3, falls
	 * through to false, and a value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if("LIST_ID".equals(columnName))	{
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getListId(),value);

				}
				case 1: {
					return BeanPredicateUtil.notEqual(getListId(),value);

				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getListId(),(Long)value);

				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getListId(),(Long)value);

				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getListId(),(Long)value);

				}
				case 7: {
					return BeanPredicateUtil.lessThan(getListId(),(Long)value);

				}
				case 8: {
					return BeanPredicateUtil.in(getListId(),(Collection)value);

				}
				case 9: {
					return BeanPredicateUtil.notIn(getListId(),(Collection)value);

				}
			}
		}
		else if("LIST_NAME".equals(columnName))	{
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getListName(),value);

				}
				case 1: {
					return BeanPredicateUtil.notEqual(getListName(),value);

				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getListName(),(String)value);

				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getListName(),(String)value);

				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getListName(),(String)value);

				}
				case 7: {
					return BeanPredicateUtil.lessThan(getListName(),(String)value);

				}
				case 8: {
					return BeanPredicateUtil.in(getListName(),(Collection)value);

				}
				case 9: {
					return BeanPredicateUtil.notIn(getListName(),(Collection)value);

				}
				case 10: {
					return BeanPredicateUtil.startsWith(getListName(),(String)value);

				}
				case 11: {
					return BeanPredicateUtil.endsWith(getListName(),(String)value);

				}
				case 12: {
					return BeanPredicateUtil.contains(getListName(),(String)value);

				}
				case 13: {
					return BeanPredicateUtil.notContains(getListName(),(String)value);

				}
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Array_List)) {
			return false;
		}
		// Only listId is compared, so two records that both have a null listId are equal whatever
		// their names.
		Array_List passedArray_List = (Array_List)object;
		boolean isPassedListIdNull = passedArray_List.getListId()==null;
		boolean isThisListIdNull = this.listId==null;
		if(isPassedListIdNull || isThisListIdNull) {
			if(isPassedListIdNull != isThisListIdNull) {
				return false;
			}
		}
		else if(!passedArray_List.getListId().equals(this.listId)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The hash is -1 plus the Long hash; for example, listId 7 gives -1 + 7 = 6. A null listId
		// returns -1 and nothing is cached, so equal records with null ids still share a hash.
		if(this.hashCode == -1 && listId != null){
			this.hashCode = this.hashCode + listId.hashCode();
		}
		return hashCode;
	}

	/**
	 * For example, listId 3 and name abc give "Array_List={LIST_ID=3,LIST_NAME=abc}"; null fields
	 * print as "null".
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("LIST_ID");
		sb.append(equal);
		sb.append(getListId());
		sb.append(comma);
		sb.append("LIST_NAME");
		sb.append(equal);
		sb.append(getListName());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte, 'p' when null, or 's' followed by the value
	 * (writeLong for listId, writeUTF for listName).
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(listId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(listId);
		}
		if(listName == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(listName);
		}
	}

	/**
	 * Any marker other than 'p' is taken to mean a value follows; for a null marker the field is
	 * left as it was, which is null on a freshly constructed instance.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if(in.readByte() != 'p') {
			listId = in.readLong();
		}
		if(in.readByte() != 'p') {
			listName = in.readUTF();
		}
	}

	/**
	 * The factories pass the same operator codes that evaluate uses, so a predicate and evaluate
	 * agree on meaning.
	 */
	public static BeanPredicate listIdEqual(Long listId) {
		return new BeanPredicate("Array_List","LIST_ID",listId,0);
	}

	public static BeanPredicate listIdGreaterThanOrEqual(Long listId) {
		return new BeanPredicate("Array_List","LIST_ID",listId,4);
	}

	public static BeanPredicate listIdGreaterThan(Long listId) {
		return new BeanPredicate("Array_List","LIST_ID",listId,5);
	}

	/**
	 * The in and not-in factories take a List, which evaluate reads as a Collection under codes 8
	 * and 9.
	 */
	public static BeanPredicate listIdIn(List<Long> listId) {
		return new BeanPredicate("Array_List","LIST_ID",listId,8);
	}

	public static BeanPredicate listIdLessThanOrEqual(Long listId) {
		return new BeanPredicate("Array_List","LIST_ID",listId,6);
	}

	public static BeanPredicate listIdLessThan(Long listId) {
		return new BeanPredicate("Array_List","LIST_ID",listId,7);
	}

	public static BeanPredicate listIdNotEqual(Long listId) {
		return new BeanPredicate("Array_List","LIST_ID",listId,1);
	}

	public static BeanPredicate listIdNotIn(List<Long> listId) {
		return new BeanPredicate("Array_List","LIST_ID",listId,9);
	}

	/**
	 * Codes 10 to 13 are built only for LIST_NAME, the one column whose evaluate branch handles
	 * them.
	 */
	public static BeanPredicate listNameContains(String listName) {
		return new BeanPredicate("Array_List","LIST_NAME",listName,12);
	}

	public static BeanPredicate listNameEndsWith(String listName) {
		return new BeanPredicate("Array_List","LIST_NAME",listName,11);
	}

	public static BeanPredicate listNameNotContains(String listName) {
		return new BeanPredicate("Array_List","LIST_NAME",listName,13);
	}

	public static BeanPredicate listNameStartsWith(String listName) {
		return new BeanPredicate("Array_List","LIST_NAME",listName,10);
	}

	public static BeanPredicate listNameEqual(String listName) {
		return new BeanPredicate("Array_List","LIST_NAME",listName,0);
	}

	public static BeanPredicate listNameIn(List<String> listName) {
		return new BeanPredicate("Array_List","LIST_NAME",listName,8);
	}

	public static BeanPredicate listNameNotEqual(String listName) {
		return new BeanPredicate("Array_List","LIST_NAME",listName,1);
	}

	public static BeanPredicate listNameNotIn(List<String> listName) {
		return new BeanPredicate("Array_List","LIST_NAME",listName,9);
	}
}
