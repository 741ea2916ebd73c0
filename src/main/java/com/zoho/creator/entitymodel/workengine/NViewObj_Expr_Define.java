/*
 * Maps rows of the NViewObj_Expr_Define table to an entity held in an EntityDataSet, keyed by
 * DATAOBJ_EXPRESSION_ID and carrying NVIEW_NAME. Values come in through update from a Row or an
 * EntityRow, are read back by column name through get, and are tested in memory by evaluate.
 * updateRelations then links the entity to its DataObj_Expr_Define parent in the same data set, so
 * the parent data set must be set before it runs. Static helpers build predicates, key criteria
 * and joins across that shared key column, and externalization writes both columns with null
 * markers.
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

public class NViewObj_Expr_Define implements Entity,Externalizable{
	
	/**
	 * The hashCode field uses -1 to mean "not yet computed"; each constructor sets it back to that
	 * value.
	 */
	static final long serialVersionUID = -1905669066L;
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	public NViewObj_Expr_Define() {
		
		this.hashCode=-1;
	}
	
	
	public NViewObj_Expr_Define(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	
	
	/**
	 * Copies only the two column values. The related DataObj_Expr_Define bean and the cached hash
	 * are not carried over, so the copy needs updateRelations run against its new data set.
	 */
	public NViewObj_Expr_Define(EntityDataSet parentDataSet,NViewObj_Expr_Define source) {
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.dataobjExpressionId = source.getDataobjExpressionId();
			this.nviewName = source.getNviewName();
	}
	
	
	/**
	 * Value key for lookups in a data set. The hash is computed once from the long id, and equals
	 * needs the exact same class and the same id.
	 */
	public static class NViewObjExprDefineEntityKey implements Entity.EntityKey
	{
		private final long dataobjExpressionId;
		private final int hashCode;
		
		public NViewObjExprDefineEntityKey(long dataobjExpressionId) {
		this.dataobjExpressionId = dataobjExpressionId;
		hashCode = Long.hashCode(dataobjExpressionId);
		}
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			if(object == null || this.getClass() != object.getClass()) {
					return false;
			}
			NViewObjExprDefineEntityKey passedEntityKey = (NViewObjExprDefineEntityKey)object;
			if((this.dataobjExpressionId != passedEntityKey.dataobjExpressionId)) {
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
			return "["+this.dataobjExpressionId+"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new NViewObj_Expr_Define(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "NViewObj_Expr_Define";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	/**
	 * The constructor takes a primitive long, so unboxing a null dataobjExpressionId here throws
	 * NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new NViewObjExprDefineEntityKey(this.dataobjExpressionId);
	}
	
	@Override
	public Row getRowWithPK(){
		Row row = new Row("NViewObj_Expr_Define");
		row.set("DATAOBJ_EXPRESSION_ID", this.dataobjExpressionId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column DATAOBJ_EXPRESSION_IDColumn = new Column("NViewObj_Expr_Define", "DATAOBJ_EXPRESSION_ID");
		pkCriteria = new Criteria(DATAOBJ_EXPRESSION_IDColumn, this.dataobjExpressionId, 0);
		return pkCriteria;
	}
	
	private static String[] pkColumns = {"DATAOBJ_EXPRESSION_ID"};

	private Long dataobjExpressionId;
	private String nviewName;
	private DataObj_Expr_Define dataobjExpressionIdBean;
	
	/**
	 * Returns the shared static array, not a copy, so writing to it changes what isPrimaryKey
	 * checks.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * True only if every given name is in pkColumns, so isPrimaryKey("DATAOBJ_EXPRESSION_ID",
	 * "NVIEW_NAME") is false. Called with no arguments, the loop never runs and the result is
	 * true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for(int i=0;i<keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns,keys[i])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns null both for an unknown column name and for a known column whose value is null.
	 */
	@Override
	public Object get(String columnName) {
		if("DATAOBJ_EXPRESSION_ID".equals(columnName)) {
			return getDataobjExpressionId();
		}
		else if("NVIEW_NAME".equals(columnName)) {
			return getNviewName();
		}
		return null;
	}
	
	public void setDataobjExpressionId(Long dataobjExpressionId) {
		this.dataobjExpressionId = dataobjExpressionId;
	}
	
	public Long getDataobjExpressionId() {
		return this.dataobjExpressionId;
	}
	
	public void setNviewName(String nviewName) {
		this.nviewName = nviewName;
	}
	
	public String getNviewName() {
		return this.nviewName;
	}
	
	public void setDataobjExpressionIdBean(DataObj_Expr_Define dataobjExpressionIdBean) {
		this.dataobjExpressionIdBean = dataobjExpressionIdBean;
	}
	
	public DataObj_Expr_Define getDataobjExpressionIdBean() {
		return this.dataobjExpressionIdBean;
	}
	
	/**
	 * allPredicate over a single predicate, so the result matches exactly like
	 * dataobjExpressionIdEqual alone.
	 */
	public static Predicate getPKPredicate(Long dataobjExpressionId) {
		return PredicateUtils.allPredicate(new Predicate[]{dataobjExpressionIdEqual(dataobjExpressionId)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setDataobjExpressionId((Long)row.get("DATAOBJ_EXPRESSION_ID"));
		this.setNviewName((String)row.get("NVIEW_NAME"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException{
		if(row == null) {
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()) {
			this.setDataobjExpressionId((Long)row.get(0));
			this.setNviewName((String)row.get(1));
		}
		else {
			if(row.isColumnValuePresent(0)) {
				this.setDataobjExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				this.setNviewName((String)row.get(1));
			}
		}
	}
	
	@Override
	public void updateRelations() {
		DataObj_Expr_Define nviewobjExprDefineFkEntity = null;
		if(this.dataobjExpressionId != null) {
			if(DataObj_Expr_Define.isPrimaryKey("DATAOBJ_EXPRESSION_ID")) {
				DataObj_Expr_Define.DataObjExprDefineEntityKey  key = new DataObj_Expr_Define.DataObjExprDefineEntityKey(this.dataobjExpressionId);
				nviewobjExprDefineFkEntity = (DataObj_Expr_Define)parentDataSet.getEntity("DataObj_Expr_Define",key);
			}
			else {
				BeanPredicate nviewobjExprDefineFkPredicate = DataObj_Expr_Define.dataobjExpressionIdEqual(this.dataobjExpressionId);
				nviewobjExprDefineFkEntity = (DataObj_Expr_Define)parentDataSet.getEntity(nviewobjExprDefineFkPredicate);
			}
		}
		if(nviewobjExprDefineFkEntity != null) {
			this.setDataobjExpressionIdBean(nviewobjExprDefineFkEntity);
			// Records the link in the data set's index under the foreign key column, so the parent
			// side can reach this child.
			parentDataSet.updateRelationIndex(nviewobjExprDefineFkEntity, this, "DATAOBJ_EXPRESSION_ID");
		}
	}
	
	@Override
	public  boolean evaluate(String columnName,Object value, int condition){
		if("DATAOBJ_EXPRESSION_ID".equals(columnName)) {
			switch(condition) {
			case 0 : return BeanPredicateUtil.equal(getDataobjExpressionId(),value);
			case 1 : return BeanPredicateUtil.notEqual(getDataobjExpressionId(),value);
			case 4 : return BeanPredicateUtil.greaterThanOrEqual(getDataobjExpressionId(),(Long)value);
			case 5 : return BeanPredicateUtil.greaterThan(getDataobjExpressionId(),(Long)value);
			case 6 : return BeanPredicateUtil.lessThanOrEqual(getDataobjExpressionId(),(Long)value);
			case 7 : return BeanPredicateUtil.lessThan(getDataobjExpressionId(),(Long)value);
			case 8 : return BeanPredicateUtil.in(getDataobjExpressionId(),(Collection<Long>)value);
			case 9 : return BeanPredicateUtil.notIn(getDataobjExpressionId(),(Collection<Long>)value);
			}
		}
		else if("NVIEW_NAME".equals(columnName)) {
			switch(condition) {
			case 0 : return BeanPredicateUtil.equal(getNviewName(),value);
			case 1 : return BeanPredicateUtil.notEqual(getNviewName(),value);
			case 4 : return BeanPredicateUtil.greaterThanOrEqual(getNviewName(),(String)value);
			case 5 : return BeanPredicateUtil.greaterThan(getNviewName(),(String)value);
			case 6 : return BeanPredicateUtil.lessThanOrEqual(getNviewName(),(String)value);
			case 7 : return BeanPredicateUtil.lessThan(getNviewName(),(String)value);
			case 8 : return BeanPredicateUtil.in(getNviewName(),(Collection<String>)value);
			case 9 : return BeanPredicateUtil.notIn(getNviewName(),(Collection<String>)value);
			case 10 : return BeanPredicateUtil.startsWith(getNviewName(),(String)value);
			case 11 : return BeanPredicateUtil.endsWith(getNviewName(),(String)value);
			case 12 : return BeanPredicateUtil.contains(getNviewName(),(String)value);
			case 13 : return BeanPredicateUtil.notContains(getNviewName(),(String)value);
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
		if(!(object instanceof NViewObj_Expr_Define)){
			return false;
		}
		NViewObj_Expr_Define passedNViewObj_Expr_Define = (NViewObj_Expr_Define)object;
		boolean isPassedDataobjExpressionIdNull = (passedNViewObj_Expr_Define.getDataobjExpressionId() == null);
		boolean isThisDataobjExpressionIdNull = (this.dataobjExpressionId == null);
		if(!(isPassedDataobjExpressionIdNull) && !(isThisDataobjExpressionIdNull)) {
			if(!passedNViewObj_Expr_Define.getDataobjExpressionId().equals(this.dataobjExpressionId)) {
				return false;
			}
		}
		else if(isPassedDataobjExpressionIdNull != isThisDataobjExpressionIdNull) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode(){
		if(hashCode == -1) {
			if(this.dataobjExpressionId != null) {
				hashCode+= this.dataobjExpressionId.hashCode();
			}
		}
		return hashCode;
	}
	
	@Override
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DATAOBJ_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getDataobjExpressionId());
		sb.append(comma);
		sb.append("NVIEW_NAME");
		sb.append(equal);
		sb.append(getNviewName());
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		if(this.dataobjExpressionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong((long)this.dataobjExpressionId);
		}
		if(this.nviewName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF((String)this.nviewName);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		if(in.readByte() != 'p') {
			this.dataobjExpressionId = (long)in.readLong();
		}
		if(in.readByte() != 'p') {
			this.nviewName = (String)in.readUTF();
		}
	}
	/**
	 * Each factory pairs the table, the column and a value with the condition code that evaluate
	 * switches on.
	 */
	public static BeanPredicate dataobjExpressionIdEqual(Long dataobjExpressionId) {
		return new BeanPredicate("NViewObj_Expr_Define","DATAOBJ_EXPRESSION_ID", dataobjExpressionId,0);
	}
	
	public static BeanPredicate dataobjExpressionIdGreaterThanOrEqual(Long dataobjExpressionId) {
		return new BeanPredicate("NViewObj_Expr_Define","DATAOBJ_EXPRESSION_ID", dataobjExpressionId,4);
	}
	
	
	public static BeanPredicate dataobjExpressionIdGreaterThan(Long dataobjExpressionId) {
		return new BeanPredicate("NViewObj_Expr_Define","DATAOBJ_EXPRESSION_ID", dataobjExpressionId,5);
	}
	
	/**
	 * The in and not-in factories take a List, which evaluate reads back through a Collection
	 * cast.
	 */
	public static BeanPredicate dataobjExpressionIdIn(List<Long> dataobjExpressionId) {
		return new BeanPredicate("NViewObj_Expr_Define","DATAOBJ_EXPRESSION_ID", dataobjExpressionId,8);
	}
	
	public static BeanPredicate dataobjExpressionIdLessThanOrEqual(Long dataobjExpressionId) {
		return new BeanPredicate("NViewObj_Expr_Define","DATAOBJ_EXPRESSION_ID", dataobjExpressionId,6);
	}
	
	
	public static BeanPredicate dataobjExpressionIdLessThan(Long dataobjExpressionId) {
		return new BeanPredicate("NViewObj_Expr_Define","DATAOBJ_EXPRESSION_ID", dataobjExpressionId,7);
	}
	
	public static BeanPredicate dataobjExpressionIdNotEqual(Long dataobjExpressionId) {
		return new BeanPredicate("NViewObj_Expr_Define","DATAOBJ_EXPRESSION_ID", dataobjExpressionId,1);
	}
	
	public static BeanPredicate dataobjExpressionIdNotIn(List<Long> dataobjExpressionId) {
		return new BeanPredicate("NViewObj_Expr_Define","DATAOBJ_EXPRESSION_ID", dataobjExpressionId,9);
	}
	public static BeanPredicate nviewNameContains(String nviewName) {
		return new BeanPredicate("NViewObj_Expr_Define","NVIEW_NAME", nviewName,12);
	}
	
	public static BeanPredicate nviewNameEndsWith(String nviewName) {
		return new BeanPredicate("NViewObj_Expr_Define","NVIEW_NAME", nviewName,11);
	}
	
	public static BeanPredicate nviewNameNotContains(String nviewName) {
		return new BeanPredicate("NViewObj_Expr_Define","NVIEW_NAME", nviewName,13);
	}
	
	
	public static BeanPredicate nviewNameStartsWith(String nviewName) {
		return new BeanPredicate("NViewObj_Expr_Define","NVIEW_NAME", nviewName,10);
	}
	
	public static BeanPredicate nviewNameEqual(String nviewName) {
		return new BeanPredicate("NViewObj_Expr_Define","NVIEW_NAME", nviewName,0);
	}
	
	public static BeanPredicate nviewNameIn(List<String> nviewName) {
		return new BeanPredicate("NViewObj_Expr_Define","NVIEW_NAME", nviewName,8);
	}
	
	public static BeanPredicate nviewNameNotEqual(String nviewName) {
		return new BeanPredicate("NViewObj_Expr_Define","NVIEW_NAME", nviewName,1);
	}
	
	public static BeanPredicate nviewNameNotIn(List<String> nviewName) {
		return new BeanPredicate("NViewObj_Expr_Define","NVIEW_NAME", nviewName,9);
	}
	/**
	 * DataObj_Expr_Define is the base table and this table is the referenced one, joined on
	 * DATAOBJ_EXPRESSION_ID on both sides, with the join kind passed through unchanged.
	 */
	public static Join getDataobjExpressionIdJoin(int joinType) {
		String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};
		String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};
		return new Join("DataObj_Expr_Define","NViewObj_Expr_Define",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same column pair with the roles swapped, so this table becomes the base.
	 */
	public static Join getReversedDataobjExpressionIdJoin(int joinType) {
		String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};
		String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};
		return new Join("NViewObj_Expr_Define","DataObj_Expr_Define",baseColumns,refColumns,joinType);
	}
	
	/**
	 * A null or empty alias falls back to the plain table name, so each side can be aliased on its
	 * own.
	 */
	public static Join getDataobjExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};
		String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("DataObj_Expr_Define",baseTableAlias):new Table("DataObj_Expr_Define");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("NViewObj_Expr_Define",refTableAlias):new Table("NViewObj_Expr_Define");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Reversed form with aliases: baseTableAlias applies to this table and refTableAlias to
	 * DataObj_Expr_Define.
	 */
	public static Join getReversedDataobjExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};
		String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("DataObj_Expr_Define",refTableAlias):new Table("DataObj_Expr_Define");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("NViewObj_Expr_Define",baseTableAlias):new Table("NViewObj_Expr_Define");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	}
