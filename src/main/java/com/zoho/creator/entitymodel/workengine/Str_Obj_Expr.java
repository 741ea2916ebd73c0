/*
 * Holds one row of the Str_Obj_Expr table in memory: a Long id, two string columns and a Boolean
 * flag, and its identity rests on the id alone. Values arrive through the two update methods, from
 * a database Row or from a possibly partial EntityRow. updateRelations then uses the shared parent
 * data set to find the matching String_Expressions entity, link it, and record the link in that
 * set's relation index. evaluate filters rows in memory with the same integer comparator codes
 * that the static BeanPredicate factories build, and the static Join builders connect the two
 * tables on STRING_EXPRESSION_ID. The Externalizable form writes each column as a presence byte
 * followed by its value, and reading must consume them in that same order.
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
 * Implements Entity so a data set can store, copy, look up and index it. Implements Externalizable
 * so only the four column values cross serialization, not the parent set or the linked bean.
 */
public class Str_Obj_Expr implements Entity,Externalizable{

	static final long serialVersionUID=-109151305L;
	/**
	 * Cached hash, where -1 means not yet computed. Each constructor sets it to -1, so a copy or a
	 * deserialized object starts uncomputed.
	 */
	private int hashCode=-1;
	/**
	 * The data set this row belongs to. updateRelations dereferences it whenever the id is set, so
	 * it must be non-null before that call.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Needed by Externalizable, which builds the object with this constructor and then calls
	 * readExternal. parentDataSet stays null until setParentDataSet is called.
	 */
	public Str_Obj_Expr(){
		hashCode=-1;
	}
	
	public Str_Obj_Expr(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies the four column values into a new entity owned by the given set. The linked
	 * String_Expressions bean is not carried over, so the copy has no parent link until
	 * updateRelations runs against the new set.
	 */
	public Str_Obj_Expr(EntityDataSet parentDataSet,Str_Obj_Expr obj){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.stringExpressionId=obj.getStringExpressionId();
		this.objectName=obj.getObjectName();
		this.attributeName=obj.getAttributeName();
		this.isHashmap=obj.getIsHashmap();
	}

/**
 * Lookup key for the data set, holding just the id. Two keys are equal exactly when their ids
 * match, and the hash is fixed at construction.
 */
public static class StrObjExprEntityKey implements EntityKey {
		private final long stringExpressionId;
	
	private final int hashCode;
	
		/**
		 * Long.hashCode folds the high 32 bits into the low ones, so for id 5 the hash is 5.
		 */
		public StrObjExprEntityKey(long stringExpressionId) {
			this.stringExpressionId = stringExpressionId;
			hashCode = Long.hashCode(this.stringExpressionId);
		}
		
	/**
	 * The class must match exactly, so a key of another entity type never equals this one, even
	 * when the id value is the same.
	 */
	@Override
	public boolean equals(Object object) {
		if(this == object)
		{
			return true;
		}
		if(object ==null || getClass() != object.getClass())
		{
			return false;
		}
		StrObjExprEntityKey passedEntityKey  = (StrObjExprEntityKey)object;
		if(stringExpressionId != passedEntityKey.stringExpressionId){
				return false;
		}
		return true;
	}

	@Override
	public int hashCode(){
		return hashCode;
	}
	
	@Override
	public String toString(){
		return "["+stringExpressionId+"]";
	}
	}
	
	/**
	 * Delegates to the copy constructor. The new entity belongs to parentEntitySet and keeps no
	 * link to this instance's data set or bean.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentEntitySet){
		return new Str_Obj_Expr(parentEntitySet,this);
	}

	@Override
	public String getTableNameInDataBase(){
		return "Str_Obj_Expr";
	}

	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet dataSet){
		parentDataSet=dataSet;
	}

	/**
	 * The id must be set before this is called, because the key constructor takes a primitive long
	 * and a null Long cannot be unboxed.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new StrObjExprEntityKey(stringExpressionId);
	}
	
	/**
	 * Builds a Row that carries only the key column, for operations that identify the record by
	 * its primary key.
	 */
	@Override
	public Row getRowWithPK() {
		Row row=new Row(getTableNameInDataBase());
		row.set("STRING_EXPRESSION_ID",stringExpressionId);
		return row;
	}
	
	/**
	 * Builds a criterion that matches on the STRING_EXPRESSION_ID column with comparator code 0,
	 * using this entity's current id.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Column STRING_EXPRESSION_IDColumn=new Column("Str_Obj_Expr","STRING_EXPRESSION_ID");
		pkCriteria=new Criteria(STRING_EXPRESSION_IDColumn,stringExpressionId,0);
		return pkCriteria;
	}
	/**
	 * Single-column primary key. isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns={"STRING_EXPRESSION_ID"};
	private Long stringExpressionId;
	private String objectName;
	private String attributeName;
	private Boolean isHashmap;
	/**
	 * The parent String_Expressions entity, filled in by updateRelations. get and update never
	 * read or write it.
	 */
	private String_Expressions stringExpressionIdBean;
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is a key column. ("STRING_EXPRESSION_ID") gives true,
	 * ("STRING_EXPRESSION_ID","OBJECT_NAME") gives false, and an empty argument list gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columns){
		for(int i=0;i<columns.length;i++){
			if(!ArrayUtils.contains(pkColumns,columns[i])){
				return false;
			}
		}
		return true;
		
	}
	/**
	 * Maps a column name to its getter. An unknown name returns null, which cannot be told apart
	 * from a column whose value is null.
	 */
	@Override
	public Object get(String columnName){
		if("STRING_EXPRESSION_ID".equals(columnName)){
			return getStringExpressionId();
		}else if("OBJECT_NAME".equals(columnName)){
			return getObjectName();
		}else if("ATTRIBUTE_NAME".equals(columnName)){
			return getAttributeName();
		}else if("IS_HASHMAP".equals(columnName)){
			return getIsHashmap();
		}
		else{
			return null;
		}
	}
	public void setStringExpressionId(Long stringExpressionId){
		this.stringExpressionId=stringExpressionId;
	}
	public Long getStringExpressionId(){
		return stringExpressionId;
	}
	public void setObjectName(String objectName){
		this.objectName=objectName;
	}
	public String getObjectName(){
		return objectName;
	}
	public void setAttributeName(String attributeName){
		this.attributeName=attributeName;
	}
	public String getAttributeName(){
		return attributeName;
	}
	public void setIsHashmap(Boolean isHashmap){
		this.isHashmap=isHashmap;
	}
	public Boolean getIsHashmap(){
		return isHashmap;
	}
	public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean){
		this.stringExpressionIdBean=stringExpressionIdBean;
	}
	public String_Expressions getStringExpressionIdBean(){
		return stringExpressionIdBean;
	}
	/**
	 * Wraps the single equal-on-id predicate in an all-of predicate, so the result has the same
	 * shape as a multi-column key check would.
	 */
	public static Predicate getPKPredicate(Long stringExpressionId){
		return PredicateUtils.allPredicate(new Predicate[]{stringExpressionIdEqual(stringExpressionId)});
	}
	/**
	 * A null row is ignored. All four columns are then overwritten, so a column missing from the
	 * row becomes whatever row.get returns for it.
	 */
	@Override
	public void update(Row row) throws DataAccessException ,IllegalArgumentException{
		if(row==null){
			return;
		}
		// Refuses rows from other tables before any field changes, so a rejected row leaves this
		// entity as it was.
		if(!row.getOriginalTableName().equals( getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts require the row to hold Long, String and Boolean objects. Any other type
		// throws ClassCastException partway through, leaving the earlier columns already set.
		this.setStringExpressionId( (Long)row.get("STRING_EXPRESSION_ID") );
		this.setObjectName( (String)row.get("OBJECT_NAME") );
		this.setAttributeName( (String)row.get("ATTRIBUTE_NAME") );
		this.setIsHashmap( (Boolean)row.get("IS_HASHMAP") );
	}
	/**
	 * Column positions follow table order: 0 id, 1 object name, 2 attribute name, 3 flag. Unlike
	 * the Row overload, this one throws on a table mismatch without declaring it.
	 */
	@Override
	public void update(EntityRow row)throws SQLException {
		if(row!=null){
			if(!row.getTableName().equals( getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// A full row overwrites every field. Otherwise only the columns present are copied, so
			// a partial row can update just OBJECT_NAME and keep the other three fields.
			if(row.allColumnValuesPresent()){
				this.setStringExpressionId( (Long)row.get(0) );
				this.setObjectName( (String)row.get(1) );
				this.setAttributeName( (String)row.get(2) );
				this.setIsHashmap( (Boolean)row.get(3) );
			}else{
				if(row.isColumnValuePresent(0)){
					this.setStringExpressionId( (Long)row.get(0) );
				}
				if(row.isColumnValuePresent(1)){
					this.setObjectName( (String)row.get(1) );
				}
				if(row.isColumnValuePresent(2)){
					this.setAttributeName( (String)row.get(2) );
				}
				if(row.isColumnValuePresent(3)){
					this.setIsHashmap( (Boolean)row.get(3) );
				}
			}
		}
	}
	/**
	 * Does nothing when the id is null or no parent is found in the set. In those cases an earlier
	 * stringExpressionIdBean is left in place.
	 */
	@Override
	public void updateRelations() {
		String_Expressions strObjExprFkEntity=null;
		if(stringExpressionId!=null){
			// A key lookup is used when STRING_EXPRESSION_ID is the parent's whole primary key.
			// Otherwise the code falls back to a predicate search over the parent set.
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")){
				String_Expressions.StringExpressionsEntityKey key=new String_Expressions.StringExpressionsEntityKey(stringExpressionId);
				strObjExprFkEntity=(String_Expressions)parentDataSet.getEntity("String_Expressions",key);
			}else{
				BeanPredicate strObjExprFkPredicate=String_Expressions.stringExpressionIdEqual(stringExpressionId);
				strObjExprFkEntity=(String_Expressions)parentDataSet.getEntity(strObjExprFkPredicate);
			}
		}
		// Besides setting the bean, records the parent-to-child link under the column name in the
		// data set's relation index.
		if(strObjExprFkEntity!=null){
			setStringExpressionIdBean(strObjExprFkEntity);
			parentDataSet.updateRelationIndex(strObjExprFkEntity,this,"STRING_EXPRESSION_ID");
		}
	}
	/**
	 * Comparator codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9
	 * not in, 10 starts with, 11 ends with, 12 contains, 13 not contains. For the ordering,
	 * membership and string cases, value must be of the cast type, or a ClassCastException is
	 * thrown.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int comparator ){
		if("STRING_EXPRESSION_ID".equals(columnName)){
			switch(comparator){
				case 0:
				return BeanPredicateUtil.equal(getStringExpressionId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getStringExpressionId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getStringExpressionId(),((Long)value));
				case 5:
				return BeanPredicateUtil.greaterThan(getStringExpressionId(),((Long)value));
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getStringExpressionId(),((Long)value));
				case 7:
				return BeanPredicateUtil.lessThan(getStringExpressionId(),((Long)value));
				case 8:
				return BeanPredicateUtil.in(getStringExpressionId(),((Collection)value));
				case 9:
				return BeanPredicateUtil.notIn(getStringExpressionId(),((Collection)value));
			}
		}else if("OBJECT_NAME".equals(columnName)){
			switch(comparator){
				case 0:
				return BeanPredicateUtil.equal(getObjectName(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getObjectName(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getObjectName(),((String)value));
				case 5:
				return BeanPredicateUtil.greaterThan(getObjectName(),((String)value));
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getObjectName(),((String)value));
				case 7:
				return BeanPredicateUtil.lessThan(getObjectName(),((String)value));
				case 8:
				return BeanPredicateUtil.in(getObjectName(),((Collection)value));
				case 9:
				return BeanPredicateUtil.notIn(getObjectName(),((Collection)value));
				case 10:
				return BeanPredicateUtil.startsWith(getObjectName(),((String)value));
				case 11:
				return BeanPredicateUtil.endsWith(getObjectName(),((String)value));
				case 12:
				return BeanPredicateUtil.contains(getObjectName(),((String)value));
				case 13:
				return BeanPredicateUtil.notContains(getObjectName(),((String)value));
			}
		}else if("ATTRIBUTE_NAME".equals(columnName)){
			switch(comparator){
				case 0:
				return BeanPredicateUtil.equal(getAttributeName(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getAttributeName(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getAttributeName(),((String)value));
				case 5:
				return BeanPredicateUtil.greaterThan(getAttributeName(),((String)value));
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getAttributeName(),((String)value));
				case 7:
				return BeanPredicateUtil.lessThan(getAttributeName(),((String)value));
				case 8:
				return BeanPredicateUtil.in(getAttributeName(),((Collection)value));
				case 9:
				return BeanPredicateUtil.notIn(getAttributeName(),((Collection)value));
				case 10:
				return BeanPredicateUtil.startsWith(getAttributeName(),((String)value));
				case 11:
				return BeanPredicateUtil.endsWith(getAttributeName(),((String)value));
				case 12:
				return BeanPredicateUtil.contains(getAttributeName(),((String)value));
				case 13:
				return BeanPredicateUtil.notContains(getAttributeName(),((String)value));
			}
		}else if("IS_HASHMAP".equals(columnName)){
			switch(comparator){
				case 0:
				return BeanPredicateUtil.equal(getIsHashmap(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getIsHashmap(),value);
				case 8:
				return BeanPredicateUtil.in(getIsHashmap(),((Collection)value));
				case 9:
				return BeanPredicateUtil.notIn(getIsHashmap(),((Collection)value));
			}
		}
		// Reached for an unknown column or a code that the column's switch does not handle. Either
		// way the row does not match.
		return false;
	}

	/**
	 * Compares only the id, so rows with different names or flags but the same id are equal. Two
	 * rows whose ids are both null are also equal.
	 */
	public boolean equals(Object obj){
		if(obj==null){
			return false;
		}
		if(this==obj){
			return true;
		}
		if(!(obj instanceof Str_Obj_Expr)){
			return false;
		}
		Str_Obj_Expr passedStr_Obj_Expr=(Str_Obj_Expr)obj;
		boolean isPassedStringExpressionIdNull=passedStr_Obj_Expr.getStringExpressionId()==null;
		boolean isThisStringExpressionIdNull=(this.stringExpressionId==null);
		// If exactly one id is null, the rows are unequal. If both are null, the code falls
		// through to true.
		if(isPassedStringExpressionIdNull || isThisStringExpressionIdNull){
			if(isPassedStringExpressionIdNull != isThisStringExpressionIdNull){
				return false;
			}
		}else if(!passedStr_Obj_Expr.getStringExpressionId().equals(this.stringExpressionId)){
			return false;
		}
		return true;
	}



	/**
	 * Computed on the first call and kept afterwards. The stored -1 is added to the id's hash, so
	 * id 5 yields 5 + (-1) = 4, and a null id leaves it at -1.
	 */
	public int hashCode(){
		if(this.hashCode==-1){
			if(stringExpressionId!=null){
				hashCode+=stringExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}



	/**
	 * Produces text such as
	 * Str_Obj_Expr={STRING_EXPRESSION_ID=7,OBJECT_NAME=a,ATTRIBUTE_NAME=b,IS_HASHMAP=true}. A null
	 * column prints as null.
	 */
	public String toString(){
		String equal="=",comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("STRING_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getStringExpressionId());
		sb.append(comma);
		sb.append("OBJECT_NAME");
		sb.append(equal);
		sb.append(getObjectName());
		sb.append(comma);
		sb.append("ATTRIBUTE_NAME");
		sb.append(equal);
		sb.append(getAttributeName());
		sb.append(comma);
		sb.append("IS_HASHMAP");
		sb.append(equal);
		sb.append(getIsHashmap());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each column becomes a marker byte, 'p' when null or 's' followed by its value. Strings use
	 * writeUTF, which fails on values whose encoded form exceeds 65535 bytes.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		if(stringExpressionId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');	
			out.writeLong(this.stringExpressionId);
		}
		if(objectName==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');	
			out.writeUTF(this.objectName);
		}
		if(attributeName==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');	
			out.writeUTF(this.attributeName);
		}
		if(isHashmap==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');	
			out.writeBoolean(this.isHashmap);
		}
	}

	/**
	 * Must read the columns in the same order writeExternal wrote them. Any marker other than 'p'
	 * is taken to mean a value follows, and a skipped column keeps its current value.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		if(in.readByte()!='p'){
			this.stringExpressionId=in.readLong();
		}
		if(in.readByte()!='p'){
			this.objectName=in.readUTF();
		}
		if(in.readByte()!='p'){
			this.attributeName=in.readUTF();
		}
		if(in.readByte()!='p'){
			this.isHashmap=in.readBoolean();
		}
	}

	/**
	 * Each factory builds a BeanPredicate over this table and column, using the comparator code
	 * that evaluate understands. This one uses code 0, equality on the id.
	 */
	public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId){
		return new BeanPredicate("Str_Obj_Expr","STRING_EXPRESSION_ID",stringExpressionId,0);
	}

	public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId){
		return new BeanPredicate("Str_Obj_Expr","STRING_EXPRESSION_ID",stringExpressionId,4);
	}

	public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId){
		return new BeanPredicate("Str_Obj_Expr","STRING_EXPRESSION_ID",stringExpressionId,5);
	}

	/**
	 * The in and not-in factories pass the whole list as the value. evaluate casts it to
	 * Collection for codes 8 and 9.
	 */
	public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId){
		return new BeanPredicate("Str_Obj_Expr","STRING_EXPRESSION_ID",stringExpressionId,8);
	}

	public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId){
		return new BeanPredicate("Str_Obj_Expr","STRING_EXPRESSION_ID",stringExpressionId,6);
	}

	public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId){
		return new BeanPredicate("Str_Obj_Expr","STRING_EXPRESSION_ID",stringExpressionId,7);
	}

	public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId){
		return new BeanPredicate("Str_Obj_Expr","STRING_EXPRESSION_ID",stringExpressionId,1);
	}

	public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId){
		return new BeanPredicate("Str_Obj_Expr","STRING_EXPRESSION_ID",stringExpressionId,9);
	}

	/**
	 * The string-matching codes 10 to 13 exist only for the two name columns. The id and the flag
	 * have no such factories and no such branches in evaluate.
	 */
	public static BeanPredicate objectNameContains(String objectName){
		return new BeanPredicate("Str_Obj_Expr","OBJECT_NAME",objectName,12);
	}

	public static BeanPredicate objectNameEndsWith(String objectName){
		return new BeanPredicate("Str_Obj_Expr","OBJECT_NAME",objectName,11);
	}

	public static BeanPredicate objectNameNotContains(String objectName){
		return new BeanPredicate("Str_Obj_Expr","OBJECT_NAME",objectName,13);
	}

	public static BeanPredicate objectNameStartsWith(String objectName){
		return new BeanPredicate("Str_Obj_Expr","OBJECT_NAME",objectName,10);
	}

	public static BeanPredicate objectNameEqual(String objectName){
		return new BeanPredicate("Str_Obj_Expr","OBJECT_NAME",objectName,0);
	}

	public static BeanPredicate objectNameIn(List<String> objectName){
		return new BeanPredicate("Str_Obj_Expr","OBJECT_NAME",objectName,8);
	}

	public static BeanPredicate objectNameNotEqual(String objectName){
		return new BeanPredicate("Str_Obj_Expr","OBJECT_NAME",objectName,1);
	}

	public static BeanPredicate objectNameNotIn(List<String> objectName){
		return new BeanPredicate("Str_Obj_Expr","OBJECT_NAME",objectName,9);
	}

	public static BeanPredicate attributeNameContains(String attributeName){
		return new BeanPredicate("Str_Obj_Expr","ATTRIBUTE_NAME",attributeName,12);
	}

	public static BeanPredicate attributeNameEndsWith(String attributeName){
		return new BeanPredicate("Str_Obj_Expr","ATTRIBUTE_NAME",attributeName,11);
	}

	public static BeanPredicate attributeNameNotContains(String attributeName){
		return new BeanPredicate("Str_Obj_Expr","ATTRIBUTE_NAME",attributeName,13);
	}

	public static BeanPredicate attributeNameStartsWith(String attributeName){
		return new BeanPredicate("Str_Obj_Expr","ATTRIBUTE_NAME",attributeName,10);
	}

	public static BeanPredicate attributeNameEqual(String attributeName){
		return new BeanPredicate("Str_Obj_Expr","ATTRIBUTE_NAME",attributeName,0);
	}

	public static BeanPredicate attributeNameIn(List<String> attributeName){
		return new BeanPredicate("Str_Obj_Expr","ATTRIBUTE_NAME",attributeName,8);
	}

	public static BeanPredicate attributeNameNotEqual(String attributeName){
		return new BeanPredicate("Str_Obj_Expr","ATTRIBUTE_NAME",attributeName,1);
	}

	public static BeanPredicate attributeNameNotIn(List<String> attributeName){
		return new BeanPredicate("Str_Obj_Expr","ATTRIBUTE_NAME",attributeName,9);
	}

	/**
	 * The flag offers only equality and membership tests, matching the four codes that evaluate
	 * accepts for IS_HASHMAP.
	 */
	public static BeanPredicate isHashmapEqual(Boolean isHashmap){
		return new BeanPredicate("Str_Obj_Expr","IS_HASHMAP",isHashmap,0);
	}

	public static BeanPredicate isHashmapIn(List<Boolean> isHashmap){
		return new BeanPredicate("Str_Obj_Expr","IS_HASHMAP",isHashmap,8);
	}

	public static BeanPredicate isHashmapNotEqual(Boolean isHashmap){
		return new BeanPredicate("Str_Obj_Expr","IS_HASHMAP",isHashmap,1);
	}

	public static BeanPredicate isHashmapNotIn(List<Boolean> isHashmap){
		return new BeanPredicate("Str_Obj_Expr","IS_HASHMAP",isHashmap,9);
	}

	/**
	 * Joins String_Expressions as the base table to Str_Obj_Expr on STRING_EXPRESSION_ID. joinType
	 * is passed straight through to Join.
	 */
	public static Join getStringExpressionIdJoin(int joinType){
		String baseTableName="String_Expressions",
				referenceTableName="Str_Obj_Expr",
				 basePkColumn="STRING_EXPRESSION_ID"
				,referencePkColumn="STRING_EXPRESSION_ID";
		String[] baseColumns={basePkColumn};
		String[] refColumns={referencePkColumn};	
		 return new Join(baseTableName,referenceTableName,baseColumns,refColumns,joinType);
	}
	/**
	 * Swaps the base and reference tables of getStringExpressionIdJoin, so Str_Obj_Expr is the
	 * base when a query starts from it.
	 */
	public static Join getReversedStringExpressionIdJoin(int joinType){
		String baseTableName="Str_Obj_Expr",
				referenceTableName="String_Expressions",
				 basePkColumn="STRING_EXPRESSION_ID"
				,referencePkColumn="STRING_EXPRESSION_ID";
		String[] refColumns={referencePkColumn};		
		String[] baseColumns={basePkColumn};	
		 return new Join(baseTableName,referenceTableName,baseColumns,refColumns,joinType);
	}

	/**
	 * Same join as the two-argument form, but each side may be aliased so a table can appear more
	 * than once in a query.
	 */
	public static Join getStringExpressionIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
		String baseTableName="String_Expressions",
				referenceTableName="Str_Obj_Expr",
				 basePkColumn="STRING_EXPRESSION_ID"
				,referencePkColumn="STRING_EXPRESSION_ID";
		String[] baseColumns={basePkColumn};
		String[] refColumns={referencePkColumn};		Table baseTable;
		Table refTable;
		// A null or empty alias falls back to the plain table name, so ("", "x") aliases only the
		// Str_Obj_Expr side.
		if(baseTableAlias==null || baseTableAlias.isEmpty()){
				baseTable=new Table(baseTableName);
		}else{
		 		baseTable=new Table(baseTableName,baseTableAlias);
		}
		if(referenceTableAlias==null || referenceTableAlias.isEmpty()){
				refTable=new Table(referenceTableName);
		}else{
		 		refTable=new Table(referenceTableName,referenceTableAlias);
		}
		 return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Reversed join with optional aliases. The first alias now applies to Str_Obj_Expr and the
	 * second to String_Expressions.
	 */
	public static Join getReversedStringExpressionIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
		String baseTableName="Str_Obj_Expr",
				referenceTableName="String_Expressions",
				 basePkColumn="STRING_EXPRESSION_ID"
				,referencePkColumn="STRING_EXPRESSION_ID";
		String[] refColumns={referencePkColumn};		String[] baseColumns={basePkColumn};		Table baseTable;
		Table refTable;
		if(baseTableAlias==null || baseTableAlias.isEmpty()){
				baseTable=new Table(baseTableName);
		}else{
		 		baseTable=new Table(baseTableName,baseTableAlias);
		}
		if(referenceTableAlias==null || referenceTableAlias.isEmpty()){
				refTable=new Table(referenceTableName);
		}else{
		 		refTable=new Table(referenceTableName,referenceTableAlias);
		}
		 return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
	}
}
