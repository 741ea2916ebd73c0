/*
 * Holds one JoinColumns table row as a bean with four column values, keyed by QUERYID, TABLEALIAS
 * and BASETABLECOLUMN. It converts the row to and from persistence rows, criteria, predicates and
 * a compact serialized form. Values come in through update(Row), update(EntityRow) or
 * readExternal, and go out through get, getRowWithPK, getPrimaryKeyCriteria and writeExternal. The
 * owning EntityDataSet is shared state: updateRelations uses it to find the JoinTable entity with
 * the same QUERYID and TABLEALIAS, so the data set must be set before that call. Static factories
 * build BeanPredicate filters and Join clauses that link JoinColumns to JoinTable on those same
 * two columns.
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

public class JoinColumns implements Entity ,Externalizable{

    /**
     * With Externalizable the stream layout comes from writeExternal and readExternal, but the
     * writer and the reader must still agree on this UID.
     */
    static final long serialVersionUID = -1584044619L;
	/**
	 * Cached hash value, where -1 means not yet computed; hashCode fills it from the three key
	 * fields on its first call.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, used by updateRelations for the JoinTable lookup and for recording the
	 * relation index; it is not written by writeExternal.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs a public no-argument constructor so readExternal can fill a fresh
	 * instance; parentDataSet stays null until setParentDataSet is called.
	 */
	public JoinColumns(){
	this.hashCode = -1;;
	};
	
	public JoinColumns(EntityDataSet parentDataSet){
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
	};
	
	/**
	 * Copies only the four column values, so queryidTablealiasBean stays null on the copy until
	 * updateRelations runs against its new data set.
	 */
	public JoinColumns(EntityDataSet parentDataSet ,JoinColumns entity){
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
	this.queryid = entity.getQueryid();
	this.basetablecolumn = entity.getBasetablecolumn();
	this.referencedtablecolumn = entity.getReferencedtablecolumn();
	this.tablealias = entity.getTablealias();
	};
	
	 /**
	  * Immutable composite key of the three key columns, with its hash computed once in the
	  * constructor.
	  */
	 public static class JoinColumnsEntityKey implements Entity.EntityKey{

		private final long queryid;
		private final String tablealias;
		private final String basetablecolumn;
		private final int hashcode;
		
		/**
		 * Positional form used by getPrimaryKey, in the order queryid (Long), tablealias,
		 * basetablecolumn; any other count throws RuntimeException. A null queryid fails on
		 * unboxing, and a null string fails in hashCode with NullPointerException, so all three
		 * values must be set.
		 */
		protected JoinColumnsEntityKey(Object... args){
			if(args.length != 3){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.queryid =(Long)args[0];
			this.tablealias =(String)args[1];
			this.basetablecolumn =(String)args[2];
			// Starts at -1 and adds each field's hash, the same formula the entity's hashCode
			// uses, so a fully set entity and its key hash alike; for example queryid 5,
			// tablealias "a" and basetablecolumn "b" give -1 + 5 + 97 + 98 = 199, with int
			// overflow wrapping silently.
			int tmp_hashcode  = -1;
			tmp_hashcode += Long.hashCode(this.queryid);
			tmp_hashcode += this.tablealias.hashCode();
			tmp_hashcode += this.basetablecolumn.hashCode();

			this.hashcode = tmp_hashcode;
		}
		
		/**
		 * Follows the same rules as the positional constructor, except that queryid is a primitive
		 * and cannot be null; both strings must still be non-null or hashing throws.
		 */
		public JoinColumnsEntityKey(long queryid , String tablealias, String basetablecolumn ){
			this.queryid = queryid;
			this.tablealias = tablealias;
			this.basetablecolumn = basetablecolumn;
			int tmp_hashcode = -1;
			tmp_hashcode += Long.hashCode(this.queryid);
			tmp_hashcode += this.tablealias.hashCode();
			tmp_hashcode += this.basetablecolumn.hashCode();

			this.hashcode = tmp_hashcode;

		}
		@Override
		public boolean equals(Object obj) {
			if(obj == null){
				return false;
			}
			if(this == obj){
				return true;
			}
			if(!(obj instanceof JoinColumnsEntityKey)){
				return false;
			}
			
			JoinColumnsEntityKey passedEntityKey = (JoinColumnsEntityKey)obj;
			// queryid is compared as a primitive long, while the two strings go through
			// Objects.equals, which treats two nulls as equal.
			if(this.queryid != passedEntityKey.queryid){
			return false;
			}
			if(!Objects.equals(this.tablealias, passedEntityKey.tablealias)){
			  return false;
			 }
			if(!Objects.equals(this.basetablecolumn, passedEntityKey.basetablecolumn)){
			  return false;
			 }
			
			return true;
		}

		@Override
		public int hashCode() {
			return hashcode;
		}

		@Override
		public String toString() {
			// Renders as "[queryid,tablealias,basetablecolumn]", for example "[5,a,b]".
			StringBuilder sb = new StringBuilder();
			String initStr = "[";
			String terminateStr = "]";
			String colSeparator = ",";
			sb.append(initStr).append(this.queryid).append(colSeparator);
			sb.append(this.tablealias).append(colSeparator);
			sb.append(this.basetablecolumn).append(terminateStr);
			return sb.toString();
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy is bound to the given data set rather than to this entity's own data set.
		return new JoinColumns( parentDataSet , this );
	}

	@Override
	public String getTableNameInDataBase() {
		return "JoinColumns";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
    }
	
	@Override
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey() {
		// The order must match the positional key constructor (queryid, tablealias,
		// basetablecolumn); with any of the three null, building the key throws.
		Object[] pkValuesArray = { queryid ,tablealias ,basetablecolumn };
		 JoinColumnsEntityKey key = new JoinColumnsEntityKey(pkValuesArray);
		 return key;
	}

	@Override
	public com.adventnet.persistence.Row getRowWithPK() {
		// Only the key columns are set, so REFERENCEDTABLECOLUMN is absent from this row.
		Row row = new Row("JoinColumns");
		row.set("QUERYID", queryid);
		row.set("TABLEALIAS", tablealias);
		row.set("BASETABLECOLUMN", basetablecolumn);
		return row ; 
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		// Chains three criteria with operator code 0 (equal, as in the code list above evaluate)
		// using and, so only the row matching all three key values is selected.
		Criteria pkCriteria = null;
		Predicate[] pksPredicates = new Predicate[3];
		
		Column QUERYIDColumn = new Column("JoinColumns" , "QUERYID");
		pkCriteria = new Criteria(QUERYIDColumn, queryid, 0);
		
		Column TABLEALIASColumn = new Column("JoinColumns" , "TABLEALIAS");
		pkCriteria = pkCriteria.and(new Criteria(TABLEALIASColumn, tablealias, 0));
		
		Column BASETABLECOLUMNColumn = new Column("JoinColumns" , "BASETABLECOLUMN");
		pkCriteria = pkCriteria.and(new Criteria(BASETABLECOLUMNColumn, basetablecolumn, 0));
		return pkCriteria;
	}
   
	/**
	 * Database names of the key columns, which isPrimaryKey checks against; getPKColumnDetails
	 * returns this same array object.
	 */
	private static String pkColumns[] = {
		 "QUERYID" ,"TABLEALIAS" ,"BASETABLECOLUMN"	};

	public static String[] getPKColumnDetails(){
		return pkColumns ;
	}

	/**
	 * Returns true only when every name passed is one of the key columns. Matching is exact and
	 * case-sensitive. A subset counts, so ("QUERYID", "TABLEALIAS") gives true, and a call with no
	 * names also gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames){
		for(int i =0 ;i<columnNames.length ;i++){
			if(!ArrayUtils.contains(pkColumns, columnNames[i])){
				return false;
			}
		}
		return true;
	}
	
    private Long queryid ;
    private String basetablecolumn ;
    private String referencedtablecolumn ;
    private String tablealias ;
    /**
     * The JoinTable entity that updateRelations resolves; equals, hashCode and the serialized form
     * all ignore it.
     */
    private JoinTable queryidTablealiasBean ; 

	/**
	 * Looks up a value by its database column name; an unknown name returns null, which looks the
	 * same as a column whose value is null.
	 */
	public Object get(String columnName) {
		if("QUERYID".equals(columnName)){
			return getQueryid();
		}
		if("BASETABLECOLUMN".equals(columnName)){
			return getBasetablecolumn();
		}
		if("REFERENCEDTABLECOLUMN".equals(columnName)){
			return getReferencedtablecolumn();
		}
		if("TABLEALIAS".equals(columnName)){
			return getTablealias();
		}
		return null;
	}
	public void setQueryid(Long queryid){
		this.queryid = queryid;
	}

	public Long getQueryid(){
		return this.queryid;
	}

	public void setBasetablecolumn(String basetablecolumn){
		this.basetablecolumn = basetablecolumn;
	}

	public String getBasetablecolumn(){
		return this.basetablecolumn;
	}

	public void setReferencedtablecolumn(String referencedtablecolumn){
		this.referencedtablecolumn = referencedtablecolumn;
	}

	public String getReferencedtablecolumn(){
		return this.referencedtablecolumn;
	}

	public void setTablealias(String tablealias){
		this.tablealias = tablealias;
	}

	public String getTablealias(){
		return this.tablealias;
	}

	public void setQueryidTablealiasBean(JoinTable queryidTablealiasBean) {
		this.queryidTablealiasBean = queryidTablealiasBean;
	}

	public JoinTable getQueryidTablealiasBean(){
		return this.queryidTablealiasBean;
	}

/**
 * The parameters come in the order queryid, basetablecolumn, tablealias, which differs from the
 * key column order. allPredicate requires all three equality predicates to hold.
 */
public static Predicate getPKPredicate ( Long queryid , String basetablecolumn , String tablealias ){
  return PredicateUtils.allPredicate(new Predicate[]{ JoinColumns.queryidEqual(queryid) , JoinColumns.tablealiasEqual(tablealias) , JoinColumns.basetablecolumnEqual(basetablecolumn) });
}

   	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is a no-op, and a row from another table throws IllegalArgumentException.
		// Otherwise all four setters run, so the row's values replace every field; a value of an
		// unexpected type throws ClassCastException.
		if(null == row){
      		return ;
		}
		if( ! row.getOriginalTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Tablenames do not match");
      	}
		setQueryid((Long) row.get("QUERYID"));
		setBasetablecolumn((String) row.get("BASETABLECOLUMN"));
		setReferencedtablecolumn((String) row.get("REFERENCEDTABLECOLUMN"));
		setTablealias((String) row.get("TABLEALIAS"));
	}

  /**
   * Reads by position: 0 is QUERYID, 1 BASETABLECOLUMN, 2 REFERENCEDTABLECOLUMN and 3 TABLEALIAS,
   * which is the same order as get and writeExternal.
   */
  public void update(EntityRow row) throws SQLException {
    if (row != null) {
      if (!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      // When every position is present, all four fields are overwritten. Otherwise only the
      // present positions are copied, so a partial row keeps the current values of the fields it
      // leaves out.
      if (row.allColumnValuesPresent()) {
        setQueryid((Long) row.get(0));
        setBasetablecolumn((String) row.get(1));
        setReferencedtablecolumn((String) row.get(2));
        setTablealias((String) row.get(3));
      } 
      else {
        if(row.isColumnValuePresent(0)) {
          setQueryid((Long) row.get(0));
        }
        if(row.isColumnValuePresent(1)) {
          setBasetablecolumn((String) row.get(1));
        }
        if(row.isColumnValuePresent(2)) {
          setReferencedtablecolumn((String) row.get(2));
        }
        if(row.isColumnValuePresent(3)) {
          setTablealias((String) row.get(3));
        }
      }
    }
  }


	@Override
	public void updateRelations() {
     // Both queryid and tablealias must be non-null for a lookup; otherwise nothing changes. When
     // they are set, parentDataSet must be non-null or this throws NullPointerException.
     JoinTable joinColsFkEntity = null;
     if( queryid != null && tablealias != null ){  
     // When JoinTable reports these two columns as its key columns, a direct key lookup is used.
     // Otherwise it falls back to a predicate search that requires both values to match.
     if(JoinTable.isPrimaryKey("QUERYID" , "TABLEALIAS")){
     JoinTable.JoinTableEntityKey queryidTablealiasKey = new JoinTable.JoinTableEntityKey(this.queryid.longValue() , this.tablealias );
		joinColsFkEntity = (JoinTable)this.parentDataSet.getEntity("JoinTable",queryidTablealiasKey);
     }else{
          BeanPredicate queryidTablealiasPredicate  = BeanPredicate.allPredicate(new BeanPredicate[]{JoinTable.queryidEqual(this.queryid),JoinTable.tablealiasEqual(this.tablealias)});
          joinColsFkEntity = (JoinTable)this.parentDataSet.getEntity(queryidTablealiasPredicate);
	
      }
	}
	// If nothing is found, any earlier queryidTablealiasBean is left as it was. If a match is
	// found, the reference is stored and the link is recorded in the data set's relation index
	// under the two joining columns.
	if(joinColsFkEntity != null  ){
		setQueryidTablealiasBean(joinColsFkEntity);
		this.parentDataSet.updateRelationIndex(joinColsFkEntity,this , "QUERYID" , "TABLEALIAS" );
	}
	
	}
	
	
	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@Override
	public boolean evaluate(String columnName,Object value,int comparator){
	// Dispatches first on the column and then on the operator code. Any pair not handled falls
	// through to false: an unknown column, codes 2 and 3, or QUERYID with the string codes 10 to
	// 13. Ordered and string codes cast value, so a value of the wrong type throws
	// ClassCastException, and codes 8 and 9 need a Collection.
	if("QUERYID".equals(columnName)) {
			switch(comparator)  {
				case 0 :
					return BeanPredicateUtil.equal(getQueryid() , value);

				case 1 :
					return BeanPredicateUtil.notEqual(getQueryid() , value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getQueryid() , (Long)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getQueryid() , (Long)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getQueryid() , (Long)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getQueryid() , (Long)value);

				case 8 :
					return BeanPredicateUtil.in(getQueryid() , (Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(getQueryid() , (Collection)value);

			}
	}
	else if("BASETABLECOLUMN".equals(columnName)) {
			switch(comparator)  {
				case 0 :
					return BeanPredicateUtil.equal(getBasetablecolumn() , value);

				case 1 :
					return BeanPredicateUtil.notEqual(getBasetablecolumn() , value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getBasetablecolumn() , (String)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getBasetablecolumn() , (String)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getBasetablecolumn() , (String)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getBasetablecolumn() , (String)value);

				case 8 :
					return BeanPredicateUtil.in(getBasetablecolumn() , (Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(getBasetablecolumn() , (Collection)value);

				case 10 :
					return BeanPredicateUtil.startsWith(getBasetablecolumn(),(String) value);

				case 11 :
					return BeanPredicateUtil.endsWith(getBasetablecolumn(),(String) value);

				case 12 :
					return BeanPredicateUtil.contains(getBasetablecolumn(),(String) value);

				case 13 :
					return BeanPredicateUtil.notContains(getBasetablecolumn(),(String) value);

			}
	}
	else if("REFERENCEDTABLECOLUMN".equals(columnName)) {
			switch(comparator)  {
				case 0 :
					return BeanPredicateUtil.equal(getReferencedtablecolumn() , value);

				case 1 :
					return BeanPredicateUtil.notEqual(getReferencedtablecolumn() , value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getReferencedtablecolumn() , (String)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getReferencedtablecolumn() , (String)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getReferencedtablecolumn() , (String)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getReferencedtablecolumn() , (String)value);

				case 8 :
					return BeanPredicateUtil.in(getReferencedtablecolumn() , (Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(getReferencedtablecolumn() , (Collection)value);

				case 10 :
					return BeanPredicateUtil.startsWith(getReferencedtablecolumn(),(String) value);

				case 11 :
					return BeanPredicateUtil.endsWith(getReferencedtablecolumn(),(String) value);

				case 12 :
					return BeanPredicateUtil.contains(getReferencedtablecolumn(),(String) value);

				case 13 :
					return BeanPredicateUtil.notContains(getReferencedtablecolumn(),(String) value);

			}
	}
	else if("TABLEALIAS".equals(columnName)) {
			switch(comparator)  {
				case 0 :
					return BeanPredicateUtil.equal(getTablealias() , value);

				case 1 :
					return BeanPredicateUtil.notEqual(getTablealias() , value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getTablealias() , (String)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getTablealias() , (String)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getTablealias() , (String)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getTablealias() , (String)value);

				case 8 :
					return BeanPredicateUtil.in(getTablealias() , (Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(getTablealias() , (Collection)value);

				case 10 :
					return BeanPredicateUtil.startsWith(getTablealias(),(String) value);

				case 11 :
					return BeanPredicateUtil.endsWith(getTablealias(),(String) value);

				case 12 :
					return BeanPredicateUtil.contains(getTablealias(),(String) value);

				case 13 :
					return BeanPredicateUtil.notContains(getTablealias(),(String) value);

			}
	}
	return false;
	}



	@Override
	public boolean equals(Object obj) {	
		// Compares only the three key fields, each one null-safe, so REFERENCEDTABLECOLUMN and the
		// resolved JoinTable are ignored. Two entities whose key fields are all null are equal.
		if(obj == null){
			return false;
		}
		if(this == obj){
			return true;
		}
		if(!(obj instanceof JoinColumns)){
			return false;
		}
		JoinColumns passedJoinColumns = (JoinColumns)obj;
		boolean comparisonResult = false;
		boolean isPassedQueryidNull = (passedJoinColumns.getQueryid() == null);
		boolean isThisQueryidNull = (this.queryid == null);
		if(isPassedQueryidNull || isThisQueryidNull){
			if(isPassedQueryidNull != isThisQueryidNull){
				return comparisonResult;
			}
		}
		else if (!(passedJoinColumns.getQueryid().equals(this.queryid)))
		{
			return comparisonResult;
		}

		boolean isPassedTablealiasNull = (passedJoinColumns.getTablealias() == null);
		boolean isThisTablealiasNull = (this.tablealias == null);
		if(isPassedTablealiasNull || isThisTablealiasNull){
			if(isPassedTablealiasNull != isThisTablealiasNull){
				return comparisonResult;
			}
		}
		else if (!(passedJoinColumns.getTablealias().equals(this.tablealias)))
		{
			return comparisonResult;
		}

		boolean isPassedBasetablecolumnNull = (passedJoinColumns.getBasetablecolumn() == null);
		boolean isThisBasetablecolumnNull = (this.basetablecolumn == null);
		if(isPassedBasetablecolumnNull || isThisBasetablecolumnNull){
			if(isPassedBasetablecolumnNull != isThisBasetablecolumnNull){
				return comparisonResult;
			}
		}
		else if (!(passedJoinColumns.getBasetablecolumn().equals(this.basetablecolumn)))
		{
			return comparisonResult;
		}

		comparisonResult = true;
		return comparisonResult;	}
	

	@Override
	public int hashCode() {
		// While the cache is -1, it adds the hash of each non-null key field to -1, so a fully set
		// entity matches its key's hash, for example 199 for queryid 5, tablealias "a" and
		// basetablecolumn "b".
		if(hashCode == -1){
			if(this.queryid != null){
				hashCode += (this.queryid).hashCode();
			}
			if(this.tablealias != null){
				hashCode += (this.tablealias).hashCode();
			}
			if(this.basetablecolumn != null){
				hashCode += (this.basetablecolumn).hashCode();
			}

		}
		return hashCode;
	}
	
	
	@Override
	public String toString() {
		// Produces output such as
		// "JoinColumns={QUERYID=5,BASETABLECOLUMN=b,REFERENCEDTABLECOLUMN=r,TABLEALIAS=a}", with
		// null printed for unset fields.
		String tmp_COMPARATOR = "=";
		String tmp_SEPARATOR = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(tmp_COMPARATOR).append("{");
		sb.append("QUERYID").append(tmp_COMPARATOR).append(this.getQueryid()).append(tmp_SEPARATOR);
		sb.append("BASETABLECOLUMN").append(tmp_COMPARATOR).append(this.getBasetablecolumn()).append(tmp_SEPARATOR);
		sb.append("REFERENCEDTABLECOLUMN").append(tmp_COMPARATOR).append(this.getReferencedtablecolumn()).append(tmp_SEPARATOR);
		sb.append("TABLEALIAS").append(tmp_COMPARATOR).append(this.getTablealias());
		sb.append("}");
		return sb.toString(); 
	}

	public void writeExternal(ObjectOutput objectoutput) throws IOException{
	// Each field is written as a marker byte, 'p' for null with nothing after it or 's' followed
	// by the value. The order is queryid, basetablecolumn, referencedtablecolumn, tablealias, and
	// readExternal must read in that same order. writeUTF throws UTFDataFormatException for a
	// string whose encoded form is over 65535 bytes. Only these four fields are written.
	if(this.queryid == null){
	objectoutput.writeByte('p');
	}
	else{
	objectoutput.writeByte('s');
	objectoutput.writeLong(this.queryid);
	}
	if(this.basetablecolumn == null){
	objectoutput.writeByte('p');
	}
	else{
	objectoutput.writeByte('s');
	objectoutput.writeUTF(this.basetablecolumn);
	}
	if(this.referencedtablecolumn == null){
	objectoutput.writeByte('p');
	}
	else{
	objectoutput.writeByte('s');
	objectoutput.writeUTF(this.referencedtablecolumn);
	}
	if(this.tablealias == null){
	objectoutput.writeByte('p');
	}
	else{
	objectoutput.writeByte('s');
	objectoutput.writeUTF(this.tablealias);
	}
	}

	public void readExternal(ObjectInput objectinput) throws IOException ,ClassNotFoundException {
	// Reads in the same order as writeExternal. Any marker other than 'p' is taken to mean a value
	// follows. A field marked 'p' keeps its current value, which is null on an instance made by
	// the no-argument constructor.
	if(objectinput.readByte() != 'p'){
	this.queryid = objectinput.readLong();
	}
	if(objectinput.readByte() != 'p'){
	this.basetablecolumn = objectinput.readUTF();
	}
	if(objectinput.readByte() != 'p'){
	this.referencedtablecolumn = objectinput.readUTF();
	}
	if(objectinput.readByte() != 'p'){
	this.tablealias = objectinput.readUTF();
	}
	}

	//Property predicate functions for obtaining property based predicate from primitive properties
	public static BeanPredicate queryidEqual(Long queryid)	{
		// Each factory pairs the table name, a column and a value with an operator code from the
		// list above evaluate. The In and NotIn variants take a List, which evaluate reads as a
		// Collection for codes 8 and 9.
		return new BeanPredicate("JoinColumns", "QUERYID",queryid,0);
	}
	public static BeanPredicate queryidGreaterThanOrEqual(Long queryid)	{
		return new BeanPredicate("JoinColumns", "QUERYID",queryid,4);
	}
	public static BeanPredicate queryidGreaterThan(Long queryid)	{
		return new BeanPredicate("JoinColumns", "QUERYID",queryid,5);
	}
	public static BeanPredicate queryidIn(List<Long> queryid)	{
		return new BeanPredicate("JoinColumns", "QUERYID",queryid,8);
	}
	public static BeanPredicate queryidLessThanOrEqual(Long queryid)	{
		return new BeanPredicate("JoinColumns", "QUERYID",queryid,6);
	}
	public static BeanPredicate queryidLessThan(Long queryid)	{
		return new BeanPredicate("JoinColumns", "QUERYID",queryid,7);
	}
	public static BeanPredicate queryidNotEqual(Long queryid)	{
		return new BeanPredicate("JoinColumns", "QUERYID",queryid,1);
	}
	public static BeanPredicate queryidNotIn(List<Long> queryid)	{
		return new BeanPredicate("JoinColumns", "QUERYID",queryid,9);
	}
	public static BeanPredicate basetablecolumnContains(String basetablecolumn)	{
		return new BeanPredicate("JoinColumns", "BASETABLECOLUMN",basetablecolumn,12);
	}
	public static BeanPredicate basetablecolumnEndsWith(String basetablecolumn)	{
		return new BeanPredicate("JoinColumns", "BASETABLECOLUMN",basetablecolumn,11);
	}
	public static BeanPredicate basetablecolumnNotContains(String basetablecolumn)	{
		return new BeanPredicate("JoinColumns", "BASETABLECOLUMN",basetablecolumn,13);
	}
	public static BeanPredicate basetablecolumnStartsWith(String basetablecolumn)	{
		return new BeanPredicate("JoinColumns", "BASETABLECOLUMN",basetablecolumn,10);
	}
	public static BeanPredicate basetablecolumnEqual(String basetablecolumn)	{
		return new BeanPredicate("JoinColumns", "BASETABLECOLUMN",basetablecolumn,0);
	}
	public static BeanPredicate basetablecolumnIn(List<String> basetablecolumn)	{
		return new BeanPredicate("JoinColumns", "BASETABLECOLUMN",basetablecolumn,8);
	}
	public static BeanPredicate basetablecolumnNotEqual(String basetablecolumn)	{
		return new BeanPredicate("JoinColumns", "BASETABLECOLUMN",basetablecolumn,1);
	}
	public static BeanPredicate basetablecolumnNotIn(List<String> basetablecolumn)	{
		return new BeanPredicate("JoinColumns", "BASETABLECOLUMN",basetablecolumn,9);
	}
	public static BeanPredicate referencedtablecolumnContains(String referencedtablecolumn)	{
		return new BeanPredicate("JoinColumns", "REFERENCEDTABLECOLUMN",referencedtablecolumn,12);
	}
	public static BeanPredicate referencedtablecolumnEndsWith(String referencedtablecolumn)	{
		return new BeanPredicate("JoinColumns", "REFERENCEDTABLECOLUMN",referencedtablecolumn,11);
	}
	public static BeanPredicate referencedtablecolumnNotContains(String referencedtablecolumn)	{
		return new BeanPredicate("JoinColumns", "REFERENCEDTABLECOLUMN",referencedtablecolumn,13);
	}
	public static BeanPredicate referencedtablecolumnStartsWith(String referencedtablecolumn)	{
		return new BeanPredicate("JoinColumns", "REFERENCEDTABLECOLUMN",referencedtablecolumn,10);
	}
	public static BeanPredicate referencedtablecolumnEqual(String referencedtablecolumn)	{
		return new BeanPredicate("JoinColumns", "REFERENCEDTABLECOLUMN",referencedtablecolumn,0);
	}
	public static BeanPredicate referencedtablecolumnIn(List<String> referencedtablecolumn)	{
		return new BeanPredicate("JoinColumns", "REFERENCEDTABLECOLUMN",referencedtablecolumn,8);
	}
	public static BeanPredicate referencedtablecolumnNotEqual(String referencedtablecolumn)	{
		return new BeanPredicate("JoinColumns", "REFERENCEDTABLECOLUMN",referencedtablecolumn,1);
	}
	public static BeanPredicate referencedtablecolumnNotIn(List<String> referencedtablecolumn)	{
		return new BeanPredicate("JoinColumns", "REFERENCEDTABLECOLUMN",referencedtablecolumn,9);
	}
	public static BeanPredicate tablealiasContains(String tablealias)	{
		return new BeanPredicate("JoinColumns", "TABLEALIAS",tablealias,12);
	}
	public static BeanPredicate tablealiasEndsWith(String tablealias)	{
		return new BeanPredicate("JoinColumns", "TABLEALIAS",tablealias,11);
	}
	public static BeanPredicate tablealiasNotContains(String tablealias)	{
		return new BeanPredicate("JoinColumns", "TABLEALIAS",tablealias,13);
	}
	public static BeanPredicate tablealiasStartsWith(String tablealias)	{
		return new BeanPredicate("JoinColumns", "TABLEALIAS",tablealias,10);
	}
	public static BeanPredicate tablealiasEqual(String tablealias)	{
		return new BeanPredicate("JoinColumns", "TABLEALIAS",tablealias,0);
	}
	public static BeanPredicate tablealiasIn(List<String> tablealias)	{
		return new BeanPredicate("JoinColumns", "TABLEALIAS",tablealias,8);
	}
	public static BeanPredicate tablealiasNotEqual(String tablealias)	{
		return new BeanPredicate("JoinColumns", "TABLEALIAS",tablealias,1);
	}
	public static BeanPredicate tablealiasNotIn(List<String> tablealias)	{
		return new BeanPredicate("JoinColumns", "TABLEALIAS",tablealias,9);
	}


	public static Join getQueryidTablealiasJoin(int joinType){
		// Builds a join with JoinTable as the base table and JoinColumns as the referenced table,
		// pairing QUERYID with QUERYID and TABLEALIAS with TABLEALIAS; joinType is passed through
		// unchanged.
		String[] baseColumns = { "QUERYID","TABLEALIAS" };
		String[] refColumns = { "QUERYID","TABLEALIAS" };
		return new Join("JoinTable", "JoinColumns", baseColumns, refColumns,joinType);
	}
	public static Join getReversedQueryidTablealiasJoin(int joinType){
		// Uses the same column pairs as getQueryidTablealiasJoin but swaps the tables, so
		// JoinColumns is the base and JoinTable is referenced.
		String[] baseColumns = { "QUERYID","TABLEALIAS" };
		String[] refColumns = { "QUERYID","TABLEALIAS" };
		return new Join("JoinColumns", "JoinTable", baseColumns, refColumns,joinType);
	}
	public static Join getQueryidTablealiasJoin(int joinType , String baseTableAlias , String refTableAlias){
		String[] baseColumns = { "QUERYID","TABLEALIAS" };
		String[] refColumns = { "QUERYID","TABLEALIAS" };
		// A null or empty alias gives the unaliased table; any other alias names that table
		// instance in the join.
		Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty())?(new Table("JoinTable")):(new Table("JoinTable",baseTableAlias));
		Table refTable = (refTableAlias==null || refTableAlias.isEmpty())?(new Table("JoinColumns")):(new Table("JoinColumns",refTableAlias));
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
	}
	public static Join getReversedQueryidTablealiasJoin(int joinType , String baseTableAlias , String refTableAlias){
		String[] baseColumns = { "QUERYID","TABLEALIAS" };
		String[] refColumns = { "QUERYID","TABLEALIAS" };
		// Same alias rule as the forward join, with JoinColumns as the base table and JoinTable as
		// the referenced table.
		Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty())?(new Table("JoinColumns")):(new Table("JoinColumns",baseTableAlias));
		Table refTable = (refTableAlias==null || refTableAlias.isEmpty())?(new Table("JoinTable")):(new Table("JoinTable",refTableAlias));
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
	}
}
