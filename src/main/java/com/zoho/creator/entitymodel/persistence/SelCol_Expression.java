/*
 * Holds one row of the SelCol_Expression table in memory. The row has three key columns, QUERYID,
 * TABLEALIAS and COLUMNINDEX, plus an EXPRESSION_ID column, and it keeps links to the SelectColumn
 * and Expression entities those columns point at. Values arrive through update from a persistence
 * Row or an EntityRow, or through readExternal. updateRelations then finds the linked entities in
 * the owning EntityDataSet, so parentDataSet must be set before it runs. The nested key class,
 * getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria each express the same three-column key for
 * data set lookups and database queries, while static BeanPredicate factories and Join builders
 * describe filters and joins on this table.
 */
package com.zoho.creator.entitymodel.persistence;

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

/**
 * Equality and hashing use only the three key columns, so two instances with the same key but
 * different EXPRESSION_ID values count as equal.
 */
public class SelCol_Expression implements Entity, Externalizable {

    /**
     * Kept fixed so that streams written by writeExternal still match this class when read back;
     * changing it makes earlier serialized instances unreadable.
     */
    static final long serialVersionUID = -195839309L;

    /**
     * The value -1 marks the hash as not yet computed; hashCode() fills it in lazily from the key
     * fields on its first call.
     */
    private int hashCode = -1;
	/**
	 * Owning data set, through which updateRelations finds related entities. writeExternal does
	 * not write it, so a deserialized instance has it null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
    
    /**
     * Externalizable needs this public no-arg constructor: deserialization creates the instance
     * through it and then calls readExternal to fill the fields.
     */
    public SelCol_Expression(){
		this.hashCode = -1;
	}
	
    public SelCol_Expression(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
    
    /**
     * Copies the four column values from e into an instance owned by parentDataSet. The linked
     * SelectColumn and Expression beans and the cached hash are not copied, so call
     * updateRelations on the copy to relink it. e must not be null.
     */
    public SelCol_Expression(EntityDataSet parentDataSet, SelCol_Expression e){
    	SelCol_Expression selCol_Expression = e;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.queryid = selCol_Expression.getQueryid();
		this.tablealias = selCol_Expression.getTablealias();
		this.columnindex = selCol_Expression.getColumnindex();
		this.expressionId = selCol_Expression.getExpressionId();
	}
    
    
    @Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new SelCol_Expression(parentDataSet, this);
    }
    
    
    /**
     * Immutable key holding the three primary key values, built by getPrimaryKey. Its hash is
     * computed once in the constructor, and equals compares the same three values.
     */
    public static class SelColExpressionEntityKey implements EntityKey{
    	
    	private final long queryid;
    	private final String tablealias;
    	private final int columnindex;
    	private final int hashcode;
    	
    	/**
    	 * Takes the key values in the order QUERYID, TABLEALIAS, COLUMNINDEX, as a boxed Long,
    	 * String and Integer. Any other count throws RuntimeException, a wrong type throws
    	 * ClassCastException, and a null queryid or columnindex throws NullPointerException on
    	 * unboxing.
    	 */
    	protected SelColExpressionEntityKey(Object... pkColArray){
    		if(pkColArray.length != 3){
    			throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
    		}
    		this.queryid =(Long)pkColArray[0];
    		this.tablealias =(String)pkColArray[1];
    		this.columnindex =(Integer)pkColArray[2];
    		
    		// The hash starts at -1 and adds each part. For queryid 5, alias "a" (hash 97) and
    		// index 2, the key hash is -1 + 5 + 97 + 2 = 103. A null alias makes the alias hash
    		// step throw NullPointerException.
    		int hashValue = -1;
    		hashValue += Long.hashCode(queryid);
    		hashValue += tablealias.hashCode();
    		hashValue += Integer.hashCode(columnindex);
    		hashcode = hashValue;
    	}
    	
    	/**
    	 * Builds the same key from primitive values and computes the hash the same way, so both
    	 * constructors give equal hashes for equal values.
    	 */
    	public SelColExpressionEntityKey(long queryid,String tablealias,int columnindex){
    		this.queryid = queryid;
    		this.tablealias = tablealias;
    		this.columnindex = columnindex;
    		
    		int hashValue = -1;
    		hashValue += Long.hashCode(queryid);
    		hashValue += tablealias.hashCode();
    		hashValue += Integer.hashCode(columnindex);
    		hashcode = hashValue;
    		
    	}
    	
    	/**
    	 * Equal only to another key of this class whose queryid, alias and column index all match;
    	 * the alias is compared through Objects.equals.
    	 */
    	public boolean equals(Object object) {
	    	
	    	if(object == null){
	    		return false;
	    	}
	    	
	    	if(this == object) {
				return true;
			}
			
	    	if(!(object instanceof SelColExpressionEntityKey)){
	    		return false;
	    	}
	    	
	    	SelColExpressionEntityKey passedEntityKey = (SelColExpressionEntityKey)object;
	    	
	    	if(this.queryid != passedEntityKey.queryid){
	    		return false;
	    	}
	    	
    		if(!Objects.equals(this.tablealias,passedEntityKey.tablealias)){
    			return false;
    		}
    		
	    	if(this.columnindex != passedEntityKey.columnindex){
	    		return false;
	    	}
	    	
	    	return true;
	    }
	    
		public int hashCode(){
	    	return hashcode;
	    }
		
		/**
		 * Formats the key as [queryid,alias,index], for example [5,a,2].
		 */
		public String toString(){
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.queryid);
			sb.append(comma);
			sb.append(this.tablealias);
			sb.append(comma);
			sb.append(this.columnindex);
			sb.append(rightBrace);
			
			return sb.toString();
		}
    	
    }
    
	
	
	
	public EntityDataSet getParentDataSet(){
    	return parentDataSet;
    }
    
    public void setParentDataSet(EntityDataSet parentDataSet){
    	this.parentDataSet = parentDataSet;
    }
    
    
    @Override
	public String getTableNameInDataBase(){
		return "SelCol_Expression";
	}
	
	/**
	 * Boxes the key fields and passes them to the varargs key constructor. If queryid or
	 * columnindex is still null, unboxing there throws NullPointerException, and a null alias
	 * fails in the hash step, so fill in the key before calling.
	 */
	public EntityKey getPrimaryKey(){
		Object[] pkValues = {queryid,tablealias,columnindex};
		EntityKey key = new SelColExpressionEntityKey(pkValues);
		
		return key;
	}
	
	/**
	 * Returns a Row for this table that carries only the three key columns; EXPRESSION_ID is left
	 * unset.
	 */
	public Row getRowWithPK(){
		Row row = new Row("SelCol_Expression");
		row.set("QUERYID",this.queryid);
		row.set("TABLEALIAS",this.tablealias);
		row.set("COLUMNINDEX",this.columnindex);
		
		return row;
	}

	/**
	 * Builds QUERYID = queryid AND TABLEALIAS = tablealias AND COLUMNINDEX = columnindex by
	 * chaining each column's Criteria with and(). Each Criteria uses comparator code 0.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		
		Predicate[] pkPredicates = new Predicate[3];
		Column QUERYIDColumn = new Column("SelCol_Expression", "QUERYID");
		pkCriteria = new Criteria(QUERYIDColumn,this.queryid,0);
		
		Column TABLEALIASColumn = new Column("SelCol_Expression", "TABLEALIAS");
		pkCriteria = pkCriteria.and(new Criteria(TABLEALIASColumn,this.tablealias,0));
		
		Column COLUMNINDEXColumn = new Column("SelCol_Expression", "COLUMNINDEX");
		pkCriteria = pkCriteria.and(new Criteria(COLUMNINDEXColumn,this.columnindex,0));
		
		return pkCriteria;
	}
	 
	/**
	 * Primary key column names in key order. getPKColumnDetails returns this same array, not a
	 * copy, so a caller that writes into it changes every later isPrimaryKey check.
	 */
	private static String[] pkColumns = {
		
		"QUERYID",
		"TABLEALIAS",
		"COLUMNINDEX",
	};
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Returns true when every given name is one of the key columns. It does not require all three,
	 * so isPrimaryKey("QUERYID") is true, and a call with no arguments is also true. Matching is
	 * case-sensitive.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i = 0;i < keys.length;i++){
			if(!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Column values, where null means not loaded or not set. The first three fields form the
	 * primary key, and writeExternal writes all four in this order.
	 */
	private Long queryid ;
	private String tablealias ;
	private Integer columnindex ;
	private Long expressionId ;
	
	
    /**
     * The SelectColumn row that the three key columns reference, filled in by updateRelations; it
     * is not serialized.
     */
    private SelectColumn queryidTablealiasColumnindexBean;
	
    /**
     * The Expression row that EXPRESSION_ID references, filled in by updateRelations; it is not
     * serialized.
     */
    private Expression expressionIdBean;
	

	/**
	 * Maps a database column name to its value. Names must match exactly in upper case; any other
	 * name returns null, the same result as a column whose value is null.
	 */
	public Object get(String columnName){
		if("QUERYID".equals(columnName)){
			return getQueryid();
		}
		if("TABLEALIAS".equals(columnName)){
			return getTablealias();
		}
		if("COLUMNINDEX".equals(columnName)){
			return getColumnindex();
		}
		if("EXPRESSION_ID".equals(columnName)){
			return getExpressionId();
		}
		return null;
	}
	
	
	public void setQueryid(Long queryid)
	{
		this.queryid = queryid;
	}
	
	public Long getQueryid()
	{
		return queryid;
	}
	
	public void setTablealias(String tablealias)
	{
		this.tablealias = tablealias;
	}
	
	public String getTablealias()
	{
		return tablealias;
	}
	
	public void setColumnindex(Integer columnindex)
	{
		this.columnindex = columnindex;
	}
	
	public Integer getColumnindex()
	{
		return columnindex;
	}
	
	public void setExpressionId(Long expressionId)
	{
		this.expressionId = expressionId;
	}
	
	public Long getExpressionId()
	{
		return expressionId;
	}
	
	
	
	public void setQueryidTablealiasColumnindexBean(SelectColumn queryidTablealiasColumnindexBean){
	  	this.queryidTablealiasColumnindexBean = queryidTablealiasColumnindexBean;
	}
	
	public SelectColumn getQueryidTablealiasColumnindexBean(){
		return this.queryidTablealiasColumnindexBean;
	}
	
	public void setExpressionIdBean(Expression expressionIdBean){
	  	this.expressionIdBean = expressionIdBean;
	}
	
	public Expression getExpressionIdBean(){
		return this.expressionIdBean;
	}
	
	
	/**
	 * Combines the three key-equality BeanPredicates with PredicateUtils.allPredicate, so the
	 * result holds only when all three columns match the given values.
	 */
	public static Predicate getPKPredicate(Long queryid,String tablealias,Integer columnindex){
		Predicate predicate = null;
		
		predicate = PredicateUtils.allPredicate(new Predicate[]{queryidEqual(queryid),tablealiasEqual(tablealias),columnindexEqual(columnindex)});
		return predicate;
	}
	
	
	
	/**
	 * Copies all four columns from a persistence Row. A null row does nothing, and a row from
	 * another table throws IllegalArgumentException. Each field takes whatever row.get returns,
	 * including null, and the casts need the row to hold Long, String, Integer and Long values.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setQueryid((Long)row.get("QUERYID"));
		this.setTablealias((String)row.get("TABLEALIAS"));
		this.setColumnindex((Integer)row.get("COLUMNINDEX"));
		this.setExpressionId((Long)row.get("EXPRESSION_ID"));
	}
	
	/**
	 * Reads columns by position: 0 is QUERYID, 1 is TABLEALIAS, 2 is COLUMNINDEX and 3 is
	 * EXPRESSION_ID. A null row does nothing, and a row from another table throws
	 * IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row != null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()){
				this.setQueryid((Long)row.get(0));
				this.setTablealias((String)row.get(1));
				this.setColumnindex((Integer)row.get(2));
				this.setExpressionId((Long)row.get(3));
			}
			else{
				// For a partial row, only the columns marked present are copied and the others
				// keep their current values. For example, a row with only position 3 present
				// changes expressionId alone.
				if(row.isColumnValuePresent(0)){
					this.setQueryid((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					this.setTablealias((String)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					this.setColumnindex((Integer)row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					this.setExpressionId((Long)row.get(3));
				}
			}
		}
	}
	
	
    /**
     * Links this row to its parent rows in parentDataSet and registers each link with
     * updateRelationIndex. parentDataSet must be set whenever the key fields are present, or the
     * lookup throws NullPointerException. A link that can't be resolved leaves the previous bean
     * in place.
     */
    public void updateRelations() {
		SelectColumn selcolExpressionFk1Entity = null;
		// The SelectColumn link is attempted only when all three key fields are set; a partial key
		// skips it.
		if(queryid != null && tablealias != null && columnindex != null){
			// If these three names are SelectColumn's key columns, a direct key lookup is used.
			// Otherwise the data set is searched with a combined equality predicate on the same
			// three columns.
			if(SelectColumn.isPrimaryKey("QUERYID","TABLEALIAS","COLUMNINDEX")){
				SelectColumn.SelectColumnEntityKey key = new SelectColumn.SelectColumnEntityKey(queryid.longValue(),tablealias,columnindex.intValue());
				selcolExpressionFk1Entity = (SelectColumn)this.parentDataSet.getEntity("SelectColumn",key);
			}
			else{
				BeanPredicate selcolExpressionFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{SelectColumn.queryidEqual(queryid),SelectColumn.tablealiasEqual(tablealias),SelectColumn.columnindexEqual(columnindex)});
				selcolExpressionFk1Entity = (SelectColumn)this.parentDataSet.getEntity(selcolExpressionFk1Predicate);
			}
		}
		if(selcolExpressionFk1Entity != null){
			setQueryidTablealiasColumnindexBean(selcolExpressionFk1Entity);
			this.parentDataSet.updateRelationIndex(selcolExpressionFk1Entity, this,"QUERYID","TABLEALIAS","COLUMNINDEX");
		}
		Expression selcolExpressionFk2Entity = null;
		if(expressionId != null){
			// Uses a direct key lookup when EXPRESSION_ID is Expression's key column, and falls
			// back to a predicate search otherwise.
			if(Expression.isPrimaryKey("EXPRESSION_ID")){
				Expression.ExpressionEntityKey key = new Expression.ExpressionEntityKey(expressionId);
				selcolExpressionFk2Entity = (Expression)this.parentDataSet.getEntity("Expression",key);
			}
			else{
				BeanPredicate selcolExpressionFk2Predicate = Expression.expressionIdEqual(expressionId);
				selcolExpressionFk2Entity = (Expression)this.parentDataSet.getEntity(selcolExpressionFk2Predicate);
			}
		}
		if(selcolExpressionFk2Entity != null){
			setExpressionIdBean(selcolExpressionFk2Entity);
			this.parentDataSet.updateRelationIndex(selcolExpressionFk2Entity, this,"EXPRESSION_ID");
		}
	  	
	}
    
    /**
     * Tests one column of this row against object using a comparator code: 0 equal, 1 not equal, 4
     * >=, 5 >, 6 <=, 7 <, 8 in and 9 not in. TABLEALIAS also accepts 10 starts with, 11 ends with,
     * 12 contains and 13 not contains. An unknown column or an unhandled code, such as 2 or 3,
     * returns false. For the ordering, text and set codes, object must have the column's type, or
     * be a Collection for codes 8 and 9, or the cast throws ClassCastException.
     */
    public boolean evaluate(String columnName,Object object,int comparator) {
   		if("QUERYID".equals(columnName)){
   			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(getQueryid(),object);
				case 1:
					return BeanPredicateUtil.notEqual(getQueryid(),object);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getQueryid(),(Long)object);
				case 5:
					return BeanPredicateUtil.greaterThan(getQueryid(),(Long)object);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getQueryid(),(Long)object);
				case 7:
					return BeanPredicateUtil.lessThan(getQueryid(),(Long)object);
				case 8:
					return BeanPredicateUtil.in(getQueryid(),(Collection)object);
				case 9:
					return BeanPredicateUtil.notIn(getQueryid(),(Collection)object);
				default:
					break;
   			}
   		}
   		else if("TABLEALIAS".equals(columnName)){
   			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(getTablealias(),object);
				case 1:
					return BeanPredicateUtil.notEqual(getTablealias(),object);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTablealias(),(String)object);
				case 5:
					return BeanPredicateUtil.greaterThan(getTablealias(),(String)object);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTablealias(),(String)object);
				case 7:
					return BeanPredicateUtil.lessThan(getTablealias(),(String)object);
				case 8:
					return BeanPredicateUtil.in(getTablealias(),(Collection)object);
				case 9:
					return BeanPredicateUtil.notIn(getTablealias(),(Collection)object);
				case 10:
					return BeanPredicateUtil.startsWith(getTablealias(),(String)object);
				case 11:
					return BeanPredicateUtil.endsWith(getTablealias(),(String)object);
				case 12:
					return BeanPredicateUtil.contains(getTablealias(),(String)object);
				case 13:
					return BeanPredicateUtil.notContains(getTablealias(),(String)object);
				default:
					break;
   			}
   		}
   		else if("COLUMNINDEX".equals(columnName)){
   			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(getColumnindex(),object);
				case 1:
					return BeanPredicateUtil.notEqual(getColumnindex(),object);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getColumnindex(),(Integer)object);
				case 5:
					return BeanPredicateUtil.greaterThan(getColumnindex(),(Integer)object);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getColumnindex(),(Integer)object);
				case 7:
					return BeanPredicateUtil.lessThan(getColumnindex(),(Integer)object);
				case 8:
					return BeanPredicateUtil.in(getColumnindex(),(Collection)object);
				case 9:
					return BeanPredicateUtil.notIn(getColumnindex(),(Collection)object);
				default:
					break;
   			}
   		}
   		else if("EXPRESSION_ID".equals(columnName)){
   			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(getExpressionId(),object);
				case 1:
					return BeanPredicateUtil.notEqual(getExpressionId(),object);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getExpressionId(),(Long)object);
				case 5:
					return BeanPredicateUtil.greaterThan(getExpressionId(),(Long)object);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getExpressionId(),(Long)object);
				case 7:
					return BeanPredicateUtil.lessThan(getExpressionId(),(Long)object);
				case 8:
					return BeanPredicateUtil.in(getExpressionId(),(Collection)object);
				case 9:
					return BeanPredicateUtil.notIn(getExpressionId(),(Collection)object);
				default:
					break;
   			}
   		}
   		
   		return false;
   	}
	
	/**
	 * Compares only the three key columns. Two nulls count as equal, and a null against a value
	 * counts as different; EXPRESSION_ID and the linked beans are ignored.
	 */
	public boolean equals(Object object) {
    	
    	if(object == null){
    		return false;
    	}
    	
    	if(this == object) {
    		return true;
    	}
		
    	if(!(object instanceof SelCol_Expression)){
    		return false;
    	}
    	
    	SelCol_Expression passedSelCol_Expression = (SelCol_Expression)object;
    	boolean isPassedQueryidNull = passedSelCol_Expression.getQueryid() == null;
		boolean isThisQueryidNull = this.queryid == null;
		if(!isPassedQueryidNull && !isThisQueryidNull){
			if(!(passedSelCol_Expression.getQueryid().equals(this.queryid))){
				return false;
			}
		}
		else if(isPassedQueryidNull != isThisQueryidNull){
			return false;
		}
		boolean isPassedTablealiasNull = passedSelCol_Expression.getTablealias() == null;
		boolean isThisTablealiasNull = this.tablealias == null;
		if(!isPassedTablealiasNull && !isThisTablealiasNull){
			if(!(passedSelCol_Expression.getTablealias().equals(this.tablealias))){
				return false;
			}
		}
		else if(isPassedTablealiasNull != isThisTablealiasNull){
			return false;
		}
		boolean isPassedColumnindexNull = passedSelCol_Expression.getColumnindex() == null;
		boolean isThisColumnindexNull = this.columnindex == null;
		if(!isPassedColumnindexNull && !isThisColumnindexNull){
			if(!(passedSelCol_Expression.getColumnindex().equals(this.columnindex))){
				return false;
			}
		}
		else if(isPassedColumnindexNull != isThisColumnindexNull){
			return false;
		}
		
    	
    	return true;
    }
    
	/**
	 * Computed on the first call and cached in the field. Starting from -1, it adds each non-null
	 * key field's hash: queryid 5, alias "a" and index 2 give -1 + 5 + 97 + 2 = 103, the same as
	 * the key class. The cached value is then reused, so set the key fields before hashing the
	 * instance or placing it in a hash-based collection.
	 */
	public int hashCode(){
    	if(hashCode == -1){
    		
    		if(queryid != null){
				hashCode+=queryid.hashCode();
			}
			if(tablealias != null){
				hashCode+=tablealias.hashCode();
			}
			if(columnindex != null){
				hashCode+=columnindex.hashCode();
			}
		}
		return hashCode;
    }
    
    /**
     * Example output: SelCol_Expression={QUERYID=5,TABLEALIAS=a,COLUMNINDEX=2,EXPRESSION_ID=null}.
     */
    public String toString(){
    	String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("QUERYID");
		sb.append(equal);
		sb.append(this.getQueryid());
		sb.append(comma);
		sb.append("TABLEALIAS");
		sb.append(equal);
		sb.append(this.getTablealias());
		sb.append(comma);
		sb.append("COLUMNINDEX");
		sb.append(equal);
		sb.append(this.getColumnindex());
		sb.append(comma);
		sb.append("EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getExpressionId());
		sb.append("}");
		return sb.toString();
	}
    
	/**
	 * Writes the four columns in a fixed order. Each is preceded by a marker byte that tells null
	 * from present, and the value follows only when present, so readExternal must read in the same
	 * order. parentDataSet and the linked beans are not written. writeUTF throws
	 * UTFDataFormatException if the alias encodes to more than 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{

		if(this.queryid == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.queryid);
		}
		if(this.tablealias == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeUTF(this.tablealias);
		}
		if(this.columnindex == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeInt(this.columnindex);
		}
		if(this.expressionId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.expressionId);
		}

    }

   /**
    * Mirrors writeExternal: for each column it reads the marker and reads the value only when the
    * marker isn't the null marker. On the null marker the field keeps its current value, which is
    * null on an instance made by the no-arg constructor. Any marker other than the null one is
    * taken to mean a value follows.
    */
   public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {

	   if(in.readByte() == 112){
			
		}
		else{
			this.queryid = in.readLong();
		}

		if(in.readByte() == 112){
			
		}
		else{
			this.tablealias = in.readUTF();
		}

		if(in.readByte() == 112){
			
		}
		else{
			this.columnindex = in.readInt();
		}

		if(in.readByte() == 112){
			
		}
		else{
			this.expressionId = in.readLong();
		}

    }
   
   /**
    * Each predicate factory wraps this table's name, a column name, a value and a comparator code
    * from the same set that evaluate switches on. For example, queryidIn passes 8, which evaluate
    * handles with BeanPredicateUtil.in. The In and NotIn forms take a List, which evaluate casts
    * to Collection.
    */
   public static BeanPredicate queryidEqual(Long queryid){
	   return new BeanPredicate("SelCol_Expression","QUERYID",queryid,0);
   }
   public static BeanPredicate queryidGreaterThanOrEqual(Long queryid){
	   return new BeanPredicate("SelCol_Expression","QUERYID",queryid,4);
   }
   public static BeanPredicate queryidGreaterThan(Long queryid){
	   return new BeanPredicate("SelCol_Expression","QUERYID",queryid,5);
   }
   public static BeanPredicate queryidIn(List<Long> queryid){
	   return new BeanPredicate("SelCol_Expression","QUERYID",queryid,8);
   }
   public static BeanPredicate queryidLessThanOrEqual(Long queryid){
	   return new BeanPredicate("SelCol_Expression","QUERYID",queryid,6);
   }
   public static BeanPredicate queryidLessThan(Long queryid){
	   return new BeanPredicate("SelCol_Expression","QUERYID",queryid,7);
   }
   public static BeanPredicate queryidNotEqual(Long queryid){
	   return new BeanPredicate("SelCol_Expression","QUERYID",queryid,1);
   }
   public static BeanPredicate queryidNotIn(List<Long> queryid){
	   return new BeanPredicate("SelCol_Expression","QUERYID",queryid,9);
   }
   /**
    * The text-matching codes 10 to 13 exist only for TABLEALIAS, the one String column.
    */
   public static BeanPredicate tablealiasContains(String tablealias){
	   return new BeanPredicate("SelCol_Expression","TABLEALIAS",tablealias,12);
   }
   public static BeanPredicate tablealiasEndsWith(String tablealias){
	   return new BeanPredicate("SelCol_Expression","TABLEALIAS",tablealias,11);
   }
   public static BeanPredicate tablealiasNotContains(String tablealias){
	   return new BeanPredicate("SelCol_Expression","TABLEALIAS",tablealias,13);
   }
   public static BeanPredicate tablealiasStartsWith(String tablealias){
	   return new BeanPredicate("SelCol_Expression","TABLEALIAS",tablealias,10);
   }
   public static BeanPredicate tablealiasEqual(String tablealias){
	   return new BeanPredicate("SelCol_Expression","TABLEALIAS",tablealias,0);
   }
   public static BeanPredicate tablealiasIn(List<String> tablealias){
	   return new BeanPredicate("SelCol_Expression","TABLEALIAS",tablealias,8);
   }
   public static BeanPredicate tablealiasNotEqual(String tablealias){
	   return new BeanPredicate("SelCol_Expression","TABLEALIAS",tablealias,1);
   }
   public static BeanPredicate tablealiasNotIn(List<String> tablealias){
	   return new BeanPredicate("SelCol_Expression","TABLEALIAS",tablealias,9);
   }
   public static BeanPredicate columnindexEqual(Integer columnindex){
	   return new BeanPredicate("SelCol_Expression","COLUMNINDEX",columnindex,0);
   }
   public static BeanPredicate columnindexGreaterThanOrEqual(Integer columnindex){
	   return new BeanPredicate("SelCol_Expression","COLUMNINDEX",columnindex,4);
   }
   public static BeanPredicate columnindexGreaterThan(Integer columnindex){
	   return new BeanPredicate("SelCol_Expression","COLUMNINDEX",columnindex,5);
   }
   public static BeanPredicate columnindexIn(List<Integer> columnindex){
	   return new BeanPredicate("SelCol_Expression","COLUMNINDEX",columnindex,8);
   }
   public static BeanPredicate columnindexLessThanOrEqual(Integer columnindex){
	   return new BeanPredicate("SelCol_Expression","COLUMNINDEX",columnindex,6);
   }
   public static BeanPredicate columnindexLessThan(Integer columnindex){
	   return new BeanPredicate("SelCol_Expression","COLUMNINDEX",columnindex,7);
   }
   public static BeanPredicate columnindexNotEqual(Integer columnindex){
	   return new BeanPredicate("SelCol_Expression","COLUMNINDEX",columnindex,1);
   }
   public static BeanPredicate columnindexNotIn(List<Integer> columnindex){
	   return new BeanPredicate("SelCol_Expression","COLUMNINDEX",columnindex,9);
   }
   public static BeanPredicate expressionIdEqual(Long expressionId){
	   return new BeanPredicate("SelCol_Expression","EXPRESSION_ID",expressionId,0);
   }
   public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId){
	   return new BeanPredicate("SelCol_Expression","EXPRESSION_ID",expressionId,4);
   }
   public static BeanPredicate expressionIdGreaterThan(Long expressionId){
	   return new BeanPredicate("SelCol_Expression","EXPRESSION_ID",expressionId,5);
   }
   public static BeanPredicate expressionIdIn(List<Long> expressionId){
	   return new BeanPredicate("SelCol_Expression","EXPRESSION_ID",expressionId,8);
   }
   public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId){
	   return new BeanPredicate("SelCol_Expression","EXPRESSION_ID",expressionId,6);
   }
   public static BeanPredicate expressionIdLessThan(Long expressionId){
	   return new BeanPredicate("SelCol_Expression","EXPRESSION_ID",expressionId,7);
   }
   public static BeanPredicate expressionIdNotEqual(Long expressionId){
	   return new BeanPredicate("SelCol_Expression","EXPRESSION_ID",expressionId,1);
   }
   public static BeanPredicate expressionIdNotIn(List<Long> expressionId){
	   return new BeanPredicate("SelCol_Expression","EXPRESSION_ID",expressionId,9);
   }
   
   /**
    * Joins SelectColumn as the base table to SelCol_Expression as the reference table, matching
    * the three key columns by their position in the two arrays; joinType is passed through
    * unchanged.
    */
   public static Join getQueryidTablealiasColumnindexJoin(int joinType){

	   String [] baseColumns = new String[] {"QUERYID","TABLEALIAS","COLUMNINDEX"};
	   String [] refColumns = new String[] {"QUERYID","TABLEALIAS","COLUMNINDEX"};

   	   return new Join("SelectColumn","SelCol_Expression",baseColumns, refColumns, joinType);
   }
   
   /**
    * Uses the same columns with the table roles swapped: SelCol_Expression is the base table and
    * SelectColumn the reference table.
    */
   public static Join getReversedQueryidTablealiasColumnindexJoin(int joinType){

	   String [] refColumns = new String[] {"QUERYID","TABLEALIAS","COLUMNINDEX"};
	   String [] baseColumns = new String[] {"QUERYID","TABLEALIAS","COLUMNINDEX"};

   	   return new Join("SelCol_Expression","SelectColumn",baseColumns, refColumns, joinType);
   }
   /**
    * Alias overload: a null or empty alias uses the plain table name, and otherwise the table is
    * created with that alias. baseTableAlias applies to SelectColumn and refTableAlias to
    * SelCol_Expression.
    */
   public static Join getQueryidTablealiasColumnindexJoin(int joinType, String baseTableAlias, String refTableAlias){

	   String [] baseColumns = new String[] {"QUERYID","TABLEALIAS","COLUMNINDEX"};
	   String [] refColumns = new String[] {"QUERYID","TABLEALIAS","COLUMNINDEX"};
	   Table baseTable = (baseTableAlias == null ||  baseTableAlias.isEmpty()) ? new Table("SelectColumn") : new Table("SelectColumn", baseTableAlias);
	   Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("SelCol_Expression") : new Table("SelCol_Expression", refTableAlias);

   	   return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
   }
   
   /**
    * Reversed alias overload: baseTableAlias applies to SelCol_Expression and refTableAlias to
    * SelectColumn.
    */
   public static Join getReversedQueryidTablealiasColumnindexJoin(int joinType, String baseTableAlias, String refTableAlias){

	   String [] refColumns = new String[] {"QUERYID","TABLEALIAS","COLUMNINDEX"};
	   String [] baseColumns = new String[] {"QUERYID","TABLEALIAS","COLUMNINDEX"};
	   Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("SelectColumn") : new Table("SelectColumn", refTableAlias);
	   Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("SelCol_Expression") : new Table("SelCol_Expression", baseTableAlias);

   	   return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
   }
   /**
    * Joins Expression as the base table to SelCol_Expression as the reference table on
    * EXPRESSION_ID.
    */
   public static Join getExpressionIdJoin(int joinType){

	   String [] baseColumns = new String[] {"EXPRESSION_ID"};
	   String [] refColumns = new String[] {"EXPRESSION_ID"};

   	   return new Join("Expression","SelCol_Expression",baseColumns, refColumns, joinType);
   }
   
   public static Join getReversedExpressionIdJoin(int joinType){

	   String [] refColumns = new String[] {"EXPRESSION_ID"};
	   String [] baseColumns = new String[] {"EXPRESSION_ID"};

   	   return new Join("SelCol_Expression","Expression",baseColumns, refColumns, joinType);
   }
   /**
    * baseTableAlias names Expression and refTableAlias names SelCol_Expression; a null or empty
    * alias means no alias.
    */
   public static Join getExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){

	   String [] baseColumns = new String[] {"EXPRESSION_ID"};
	   String [] refColumns = new String[] {"EXPRESSION_ID"};
	   Table baseTable = (baseTableAlias == null ||  baseTableAlias.isEmpty()) ? new Table("Expression") : new Table("Expression", baseTableAlias);
	   Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("SelCol_Expression") : new Table("SelCol_Expression", refTableAlias);

   	   return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
   }
   
   /**
    * Reversed: baseTableAlias now names SelCol_Expression and refTableAlias names Expression,
    * again with null or empty meaning no alias.
    */
   public static Join getReversedExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){

	   String [] refColumns = new String[] {"EXPRESSION_ID"};
	   String [] baseColumns = new String[] {"EXPRESSION_ID"};
	   Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Expression") : new Table("Expression", refTableAlias);
	   Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("SelCol_Expression") : new Table("SelCol_Expression", baseTableAlias);

   	   return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
   }

}
