/*
 * Maps one row of the SelectTable database table, with columns QUERYID, TABLEALIAS and TABLENAME,
 * to a bean held in an EntityDataSet. Values come in through update(Row) or update(EntityRow).
 * After that, updateRelations resolves QUERYID to a SelectQuery bean from the same parent data
 * set, so the parent must be set and hold the SelectQuery entities first. QUERYID and TABLEALIAS
 * together are the primary key behind getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria, equals
 * and hashCode. evaluate and the static BeanPredicate factories share one set of numeric criteria
 * codes, and writeExternal and readExternal share one tag-byte layout per column.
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

/**This class represents the entity for the database table SelectTable
*/
public class SelectTable implements Entity, Externalizable {

	/**
	 * Fixed stream version for Java serialization; changing it makes streams written under the old
	 * value unreadable.
	 */
	static final long serialVersionUID = 211298964L;
	/**
	 * A value of -1 means not yet computed; hashCode() fills it lazily from the key fields on
	 * first use.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up the referenced SelectQuery in it.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs a public no-argument constructor to build the instance before
	 * readExternal fills it.
	 */
	public SelectTable() {
		hashCode=-1;
	}
	
	public SelectTable(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the three column values; queryidBean is not copied, so the copy gets its lookup
	 * bean only after updateRelations runs against the new data set.
	 */
	public SelectTable(EntityDataSet parentDataSet, SelectTable selectTableEntity) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.queryid = selectTableEntity.getQueryid();
		this.tablealias = selectTableEntity.getTablealias();
		this.tablename = selectTableEntity.getTablename();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new SelectTable(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "SelectTable";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet entityModel) {
		this.parentDataSet = entityModel;
	}
	
	/**
	 * Values go in the same order as pkColumns, queryid then tablealias, which the key's varargs
	 * constructor expects.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[] {queryid,tablealias};
		return new SelectTableEntityKey(pkValues);
	}

	/**
	 * Builds a Row holding only the two key columns, enough to identify this record without
	 * carrying TABLENAME.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("SelectTable"); 
		row.set("QUERYID",queryid);
		row.set("TABLEALIAS",tablealias);
		return row;
	}

	/**
	 * Matches QUERYID and TABLEALIAS against this bean's current values and joins the two
	 * conditions with and, so exactly one stored row is selected.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column QUERYIDColumn = new Column("SelectTable","QUERYID");
		pkCriteria = new Criteria(QUERYIDColumn,queryid,0);
		Column TABLEALIASColumn = new Column("SelectTable","TABLEALIAS");
		pkCriteria = pkCriteria.and(new Criteria(TABLEALIASColumn,tablealias,0));
		return pkCriteria;
	}
	
	/**
	 * Immutable value key for the composite primary key; the hash is computed once in the
	 * constructor because the fields never change.
	 */
	public static class SelectTableEntityKey implements EntityKey {

		private final int hashcode;
		private final long queryid;
		private final java.lang.String tablealias;

		/**
		 * Needs exactly two values, a Long then a String, in that order; any other count throws
		 * before casting. getPrimaryKey passes {queryid, tablealias}.
		 */
		protected SelectTableEntityKey(Object... pkColArray) {
			if(pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			
			this.queryid = (Long)pkColArray[0];
			this.tablealias = (String)pkColArray[1];
			// Starts at -1 and adds both parts, the same formula the entity's hashCode uses for
			// non-null fields. For example, queryid 5 and alias "a" give -1 + 5 + 97 = 101 in both
			// places.
			int hashValue = -1;
			hashValue += Long.hashCode(queryid);
			hashValue += tablealias.hashCode();
			hashcode = hashValue;
		}
		
		public SelectTableEntityKey(long queryid, java.lang.String tablealias) {
			this.queryid = queryid;
			this.tablealias = tablealias;
			int hashValue = -1;
			hashValue += Long.hashCode(queryid);
			hashValue += tablealias.hashCode();
			hashcode = hashValue;
		}
		
		/**
		 * queryid is a primitive long, so it is compared with !=; the alias goes through
		 * Objects.equals, which also treats two nulls as equal.
		 */
		@Override
		public boolean equals(Object object) {
			if(object == null) {
				return false;
			}

			if(this == object) {
				return true;
			}
			if(!(object instanceof SelectTableEntityKey)) {
				return false;
			}

			SelectTableEntityKey passedEntityKey = (SelectTableEntityKey)object;
			if(this.queryid!=passedEntityKey.queryid) {
				return false;
			}
			if(!Objects.equals(this.tablealias,passedEntityKey.tablealias)) {
				return false;
			}

			return true;
		}

		@Override
		public int hashCode() {
			return hashcode;
		}

		/**
		 * Renders as "[queryid,tablealias]", for example "[5,a]".
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(queryid);
			sb.append(comma);
			sb.append(tablealias);
			sb.append(rightBrace);
			return sb.toString();
		}

	}

	/**
	 * Order matters: it matches the value order used by getPrimaryKey and the key constructor.
	 */
	private static String[] pkColumns = {"QUERYID","TABLEALIAS"};

	/**
	 * Returns the static array itself, so changing an element also changes what isPrimaryKey
	 * checks.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column, compared case-sensitively.
	 * ("QUERYID") gives true, ("QUERYID","TABLENAME") gives false, and no arguments gives true.
	 */
	public static boolean isPrimaryKey(String ... keys) {
		for(int i=0;i<keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns,keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks a value up by database column name. An unknown name returns null, the same as an unset
	 * value, so null alone does not tell the two apart.
	 */
	@Override
	public Object get(String columnName) {
		if("QUERYID".equals(columnName)) {
			return getQueryid();
		}
		if("TABLEALIAS".equals(columnName)) {
			return getTablealias();
		}
		if("TABLENAME".equals(columnName)) {
			return getTablename();
		}
		return null;
	}



	private java.lang.Long queryid;
	private java.lang.String tablealias;
	private java.lang.String tablename;
	/**
	 * Lookup bean for QUERYID, filled by updateRelations. It takes no part in equals, hashCode,
	 * toString or serialization.
	 */
	private com.zoho.creator.entitymodel.persistence.SelectQuery queryidBean;


	/**This method sets the value for the column queryid
	* @param  value type Long
	*/
	public void setQueryid(java.lang.Long value) {
		this.queryid = value;
	}

	public java.lang.Long getQueryid() {
		return this.queryid;
	}

	/**This method sets the value for the column tablealias
	* @param  value type String
	*/
	public void setTablealias(java.lang.String value) {
		this.tablealias = value;
	}

	public java.lang.String getTablealias() {
		return this.tablealias;
	}

	/**This method sets the value for the column tablename
	* @param  value type String
	*/
	public void setTablename(java.lang.String value) {
		this.tablename = value;
	}

	public java.lang.String getTablename() {
		return this.tablename;
	}

	
	
	/**
	* This setter method should be used for setting the value for the lookup column queryid.
	* @param queryidBean of the type SelectQuery
	*/
	public void setQueryidBean(SelectQuery queryidBean) {
		this.queryidBean = queryidBean;
	}
	/**
	* This getter method will return SelectQuery value against the lookup column queryid
	* @return SelectQuery
	*/
	public SelectQuery getQueryidBean() {
		return this.queryidBean;
	}

	
	

	/**
	 * Combines the QUERYID and TABLEALIAS equality predicates, so an object must satisfy both to
	 * match.
	 */
	public static Predicate getPKPredicate(java.lang.Long queryid,java.lang.String tablealias) {
		return PredicateUtils.allPredicate(new Predicate[]{queryidEqual(queryid),tablealiasEqual(tablealias)});
	}

	/**
	 * A null row is ignored. A row from another table throws. Otherwise all three fields are
	 * overwritten from the row's named columns.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException {

		if(row == null) {
			return;
		}

		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		this.setQueryid((java.lang.Long)row.get("QUERYID"));
		this.setTablealias((java.lang.String)row.get("TABLEALIAS"));
		this.setTablename((java.lang.String)row.get("TABLENAME"));
	}

	/**
	 * Reads columns by position: 0 is QUERYID, 1 is TABLEALIAS, 2 is TABLENAME. When the row holds
	 * every column, all three are set. Otherwise only the columns present are overwritten and the
	 * others keep their current values.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row == null) {
			return;
		}

		if(!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()) {
			this.setQueryid((java.lang.Long)row.get(0));
			this.setTablealias((java.lang.String)row.get(1));
			this.setTablename((java.lang.String)row.get(2));
		}
		else {
			if(row.isColumnValuePresent(0)) {
				this.setQueryid((java.lang.Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				this.setTablealias((java.lang.String)row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				this.setTablename((java.lang.String)row.get(2));
			}
		}



	}		

	/**
	 * Does nothing when queryid is null. If SelectQuery's key is QUERYID alone, it uses a direct
	 * keyed lookup; otherwise it searches with a predicate. If nothing is found, queryidBean keeps
	 * its previous value. parentDataSet must be non-null whenever queryid is set.
	 */
	@Override
	public void updateRelations() {
		SelectQuery tableFkEntity = null;
		// code block to fetch the bean with the corresponding queryid from the parent entity model 
		if(this.queryid != null) { //No I18N
			if(SelectQuery.isPrimaryKey("QUERYID")) { //No I18N
				SelectQuery.SelectQueryEntityKey key = new SelectQuery.SelectQueryEntityKey(queryid);
				tableFkEntity = (SelectQuery)parentDataSet.getEntity("SelectQuery",key); //No I18N
			}
			else {
				BeanPredicate tableFkPredicate = SelectQuery.queryidEqual(this.queryid);
				tableFkEntity = (SelectQuery)parentDataSet.getEntity(tableFkPredicate); //No I18N
			}
		}
		// Records the link in the data set's relation index as well as on this bean, so the
		// relation can be found from the SelectQuery side under QUERYID.
		if(tableFkEntity != null) {
			this.setQueryidBean(tableFkEntity);
			parentDataSet.updateRelationIndex(tableFkEntity, this, "QUERYID");
		}
	}



	/**
	 * Tests one column against a value using the same codes as the factories below. An unknown
	 * column or an unsupported code returns false. QUERYID has no string-match codes 10 to 13. The
	 * value is cast by code: Long or String for comparisons, Collection for 8 and 9. For example,
	 * ("QUERYID", "5", 5) throws ClassCastException instead of returning false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int criteriaType) {
		if("QUERYID".equals(columnName)){
			switch(criteriaType) {
				case 0:
				return BeanPredicateUtil.equal(getQueryid(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getQueryid(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getQueryid(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getQueryid(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getQueryid(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getQueryid(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(getQueryid(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getQueryid(),(Collection)value);
			}
		}
		else if("TABLEALIAS".equals(columnName)){
			switch(criteriaType) {
				case 0:
				return BeanPredicateUtil.equal(getTablealias(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getTablealias(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getTablealias(),(String)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getTablealias(),(String)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getTablealias(),(String)value);
				case 7:
				return BeanPredicateUtil.lessThan(getTablealias(),(String)value);
				case 8:
				return BeanPredicateUtil.in(getTablealias(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getTablealias(),(Collection)value);
				case 10:
				return BeanPredicateUtil.startsWith(getTablealias(),(String)value);
				case 11:
				return BeanPredicateUtil.endsWith(getTablealias(),(String)value);
				case 12:
				return BeanPredicateUtil.contains(getTablealias(),(String)value);
				case 13:
				return BeanPredicateUtil.notContains(getTablealias(),(String)value);
			}
		}
		else if("TABLENAME".equals(columnName)){
			switch(criteriaType) {
				case 0:
				return BeanPredicateUtil.equal(getTablename(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getTablename(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getTablename(),(String)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getTablename(),(String)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getTablename(),(String)value);
				case 7:
				return BeanPredicateUtil.lessThan(getTablename(),(String)value);
				case 8:
				return BeanPredicateUtil.in(getTablename(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getTablename(),(Collection)value);
				case 10:
				return BeanPredicateUtil.startsWith(getTablename(),(String)value);
				case 11:
				return BeanPredicateUtil.endsWith(getTablename(),(String)value);
				case 12:
				return BeanPredicateUtil.contains(getTablename(),(String)value);
				case 13:
				return BeanPredicateUtil.notContains(getTablename(),(String)value);
			}
		}
		return false;
	}

	/**
	 * Equality uses only the primary key fields; TABLENAME, the parent data set and the lookup
	 * bean are ignored. A field that is null on both sides counts as equal.
	 */
	@Override
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}

		if(this == object) {
			return true;
		}
		if (!(object instanceof SelectTable)) {
			return false;
		}

		SelectTable passedSelectTable = (SelectTable)object;
		boolean isPassedQueryidNull = passedSelectTable.getQueryid() == null;
		boolean isThisQueryidNull = this.queryid == null;
		if(!isPassedQueryidNull && !isThisQueryidNull) {
			if(!passedSelectTable.getQueryid().equals(this.queryid)) {
				return false;
			}
		}
		else if (isPassedQueryidNull != isThisQueryidNull) {
			return false;
		}

		boolean isPassedTablealiasNull = passedSelectTable.getTablealias() == null;
		boolean isThisTablealiasNull = this.tablealias == null;
		if(!isPassedTablealiasNull && !isThisTablealiasNull) {
			if(!passedSelectTable.getTablealias().equals(this.tablealias)) {
				return false;
			}
		}
		else if (isPassedTablealiasNull != isThisTablealiasNull) {
			return false;
		}



		return true;
	}

	/**
	 * Computed once from the key fields while the cache still holds -1, then returned unchanged.
	 * With both key fields null, the result stays -1.
	 */
	@Override
	public int hashCode() {
		if(this.hashCode == -1) {
			if(this.queryid != null) {
				this.hashCode += this.queryid.hashCode();
			}
			if(this.tablealias != null) {
				this.hashCode += this.tablealias.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Produces, for example, "SelectTable={QUERYID=5,TABLEALIAS=a,TABLENAME=null}", with null
	 * fields printed as null.
	 */
	@Override
	public String toString() {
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
		sb.append("TABLENAME");
		sb.append(equal);
		sb.append(this.getTablename());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes the columns in a fixed order: QUERYID, TABLEALIAS, TABLENAME. Each is a tag byte, 'p'
	 * for null or 's' followed by the value (writeLong or writeUTF), and readExternal must read
	 * them in the same order.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if(this.queryid == null) {
			out.writeByte('p'); //No I18N
		}
		else {
			out.writeByte('s'); //No I18N
			out.writeLong(this.queryid);
		}
		if(this.tablealias == null) {
			out.writeByte('p'); //No I18N
		}
		else {
			out.writeByte('s'); //No I18N
			out.writeUTF(this.tablealias);
		}
		if(this.tablename == null) {
			out.writeByte('p'); //No I18N
		}
		else {
			out.writeByte('s'); //No I18N
			out.writeUTF(this.tablename);
		}
	}

	/**
	 * Any tag other than 'p' means a value follows. On 'p' the field keeps the value set by the
	 * no-arg constructor. parentDataSet and queryidBean are not in the stream.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if(in.readByte() != 'p') {
			this.queryid = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.tablealias = in.readUTF();
		}
		if(in.readByte() != 'p') {
			this.tablename = in.readUTF();
		}

	}

	/**
	 * Each factory pairs this table, one column and a value with the criteria code that evaluate
	 * handles for the same operation: 0 equal, 1 not equal, 4 to 7 ordered comparisons, 8 and 9 in
	 * and not in.
	 */
	public static BeanPredicate queryidEqual(Long queryid) {
		return new BeanPredicate("SelectTable","QUERYID",queryid, 0); //No I18N
	}
	public static BeanPredicate queryidGreaterThanOrEqual(Long queryid) {
		return new BeanPredicate("SelectTable","QUERYID",queryid, 4); //No I18N
	}
	public static BeanPredicate queryidGreaterThan(Long queryid) {
		return new BeanPredicate("SelectTable","QUERYID",queryid, 5); //No I18N
	}
	/**
	 * In and NotIn take a List, which evaluate reads back as a Collection.
	 */
	public static BeanPredicate queryidIn(List<Long> queryid) {
		return new BeanPredicate("SelectTable","QUERYID",queryid, 8); //No I18N
	}
	public static BeanPredicate queryidLessThanOrEqual(Long queryid) {
		return new BeanPredicate("SelectTable","QUERYID",queryid, 6); //No I18N
	}
	public static BeanPredicate queryidLessThan(Long queryid) {
		return new BeanPredicate("SelectTable","QUERYID",queryid, 7); //No I18N
	}
	public static BeanPredicate queryidNotEqual(Long queryid) {
		return new BeanPredicate("SelectTable","QUERYID",queryid, 1); //No I18N
	}
	public static BeanPredicate queryidNotIn(List<Long> queryid) {
		return new BeanPredicate("SelectTable","QUERYID",queryid, 9); //No I18N
	}
	/**
	 * Codes 10 to 13 are the string matches (starts with, ends with, contains, does not contain),
	 * offered only for the two text columns.
	 */
	public static BeanPredicate tablealiasContains(String tablealias) {
		return new BeanPredicate("SelectTable","TABLEALIAS",tablealias, 12); //No I18N
	}
	public static BeanPredicate tablealiasEndsWith(String tablealias) {
		return new BeanPredicate("SelectTable","TABLEALIAS",tablealias, 11); //No I18N
	}
	public static BeanPredicate tablealiasNotContains(String tablealias) {
		return new BeanPredicate("SelectTable","TABLEALIAS",tablealias, 13); //No I18N
	}
	public static BeanPredicate tablealiasStartsWith(String tablealias) {
		return new BeanPredicate("SelectTable","TABLEALIAS",tablealias, 10); //No I18N
	}
	public static BeanPredicate tablealiasEqual(String tablealias) {
		return new BeanPredicate("SelectTable","TABLEALIAS",tablealias, 0); //No I18N
	}
	public static BeanPredicate tablealiasIn(List<String> tablealias) {
		return new BeanPredicate("SelectTable","TABLEALIAS",tablealias, 8); //No I18N
	}
	public static BeanPredicate tablealiasNotEqual(String tablealias) {
		return new BeanPredicate("SelectTable","TABLEALIAS",tablealias, 1); //No I18N
	}
	public static BeanPredicate tablealiasNotIn(List<String> tablealias) {
		return new BeanPredicate("SelectTable","TABLEALIAS",tablealias, 9); //No I18N
	}
	/**
	 * Same code layout as the TABLEALIAS factories, applied to TABLENAME.
	 */
	public static BeanPredicate tablenameContains(String tablename) {
		return new BeanPredicate("SelectTable","TABLENAME",tablename, 12); //No I18N
	}
	public static BeanPredicate tablenameEndsWith(String tablename) {
		return new BeanPredicate("SelectTable","TABLENAME",tablename, 11); //No I18N
	}
	public static BeanPredicate tablenameNotContains(String tablename) {
		return new BeanPredicate("SelectTable","TABLENAME",tablename, 13); //No I18N
	}
	public static BeanPredicate tablenameStartsWith(String tablename) {
		return new BeanPredicate("SelectTable","TABLENAME",tablename, 10); //No I18N
	}
	public static BeanPredicate tablenameEqual(String tablename) {
		return new BeanPredicate("SelectTable","TABLENAME",tablename, 0); //No I18N
	}
	public static BeanPredicate tablenameIn(List<String> tablename) {
		return new BeanPredicate("SelectTable","TABLENAME",tablename, 8); //No I18N
	}
	public static BeanPredicate tablenameNotEqual(String tablename) {
		return new BeanPredicate("SelectTable","TABLENAME",tablename, 1); //No I18N
	}
	public static BeanPredicate tablenameNotIn(List<String> tablename) {
		return new BeanPredicate("SelectTable","TABLENAME",tablename, 9); //No I18N
	}

	

	/**
	 * Joins with SelectQuery as the base table and SelectTable as the referenced table, matching
	 * QUERYID on both sides; joinType is passed through unchanged.
	 */
	public static Join getQueryidJoin(int joinType) {
		String[] baseColumns = {"QUERYID"}; //No I18N
		String[] refColumns = {"QUERYID"}; //No I18N
		return new Join("SelectQuery","SelectTable",baseColumns,refColumns,joinType); //No I18N
	}
	/**
	 * Same column pairing with the tables swapped, so SelectTable is the base table.
	 */
	public static Join getReversedQueryidJoin(int joinType) {
		String[] refColumns = {"QUERYID"}; //No I18N
		String[] baseColumns = {"QUERYID"}; //No I18N
		return new Join("SelectTable","SelectQuery",baseColumns,refColumns,joinType); //No I18N
	}
	/**
	 * A null or empty alias gives an unaliased table. For example, ("q", null) aliases SelectQuery
	 * as "q" and leaves SelectTable unaliased.
	 */
	public static Join getQueryidJoin(int joinType,String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"QUERYID"}; //No I18N
		String[] refColumns = {"QUERYID"}; //No I18N
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("SelectQuery",baseTableAlias) : new Table("SelectQuery"); //No I18N
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("SelectTable",refTableAlias) : new Table("SelectTable"); //No I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * In the reversed form baseTableAlias applies to SelectTable and refTableAlias to SelectQuery,
	 * the opposite of the non-reversed overload.
	 */
	public static Join getReversedQueryidJoin(int joinType,String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"QUERYID"}; //No I18N
		String[] baseColumns = {"QUERYID"}; //No I18N
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("SelectQuery",refTableAlias) : new Table("SelectQuery"); //No I18N
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("SelectTable",baseTableAlias) : new Table("SelectTable"); //No I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	

}
