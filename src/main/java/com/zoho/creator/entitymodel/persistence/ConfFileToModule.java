/*
 * Maps one row of the ConfFileToModule table, keyed by FILEID and also holding a MODULE_ID, onto a
 * bean. Values come in through either update overload and go out through get, evaluate, toString
 * and externalization. updateRelations then resolves both ids against the parent EntityDataSet
 * into ConfFile and Module beans and passes each link found to updateRelationIndex. Identity
 * (equals, hashCode, the EntityKey, the primary-key Row and Criteria) rests on fileid alone.
 * Static helpers build BeanPredicates and Joins toward ConfFile and Module for callers that query
 * this table.
 */
package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Column;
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

public class ConfFileToModule implements Entity, Externalizable {

	static final long serialVersionUID = -1762887035;

	/**
	 * Cached hash; -1 marks it as not yet computed, which is why every constructor resets it.
	 */
	private int hashCode = -1;
	/**
	 * Lookup source for updateRelations; it must be set before that call whenever either id is
	 * non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-arg constructor is what Externalizable needs so readExternal can fill a fresh
	 * instance.
	 */
	public ConfFileToModule() {
		hashCode = -1;
	}

	public ConfFileToModule(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the two ids; the resolved beans are not carried over, so updateRelations must
	 * run again against the new data set.
	 */
	public ConfFileToModule(EntityDataSet parentDataSet, ConfFileToModule e) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.fileid = e.getFileid();
		this.moduleId = e.getModuleId();
	}

	/**
	 * Key equality needs the exact same class and the same fileid; the hash is computed once, so
	 * fileid 5 gives Long.hashCode(5) = 5.
	 */
	public static class ConfFileToModuleEntityKey implements EntityKey {

		private final int hashCode;
		private final long fileid;

		public ConfFileToModuleEntityKey(long fileid) {
			this.fileid = fileid;
			this.hashCode = Long.hashCode(fileid);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if ((object == null) || (this.getClass() != object.getClass())) {
				return false;
			}
			ConfFileToModuleEntityKey passedEntityKey = (ConfFileToModuleEntityKey) object;
			if (this.fileid != passedEntityKey.fileid) {
				return false;
			}

			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			// Prints the key as, for example, "[42]".
			return "[" + this.fileid + "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new ConfFileToModule(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "ConfFileToModule";
	}

	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// The key constructor takes a primitive long, so a null fileid here throws
		// NullPointerException on unboxing.
		return new ConfFileToModuleEntityKey(this.fileid);
	}
	@Override
	public Row getRowWithPK() {
		// Only the key column is set, giving a row that identifies this record without its
		// MODULE_ID.
		Row row = new Row("ConfFileToModule");
		row.set("FILEID", this.fileid);
		return row;	
	}

	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
		com.adventnet.ds.query.Criteria pkCriteria = null;
		Column FILEIDColumn = new Column("ConfFileToModule", "FILEID");
		// Operator 0 is the same code that evaluate and fileidEqual use for equality.
		pkCriteria = new com.adventnet.ds.query.Criteria(FILEIDColumn, this.fileid, 0);
		return pkCriteria;
	}

	private static String[] pkColumns = {"FILEID"};

	private Long fileid; 
	private Long moduleId; 
	private ConfFile fileidBean; 
	private Module moduleIdBean; 

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every name given is in pkColumns, comparing case-sensitively:
	 * ("FILEID") is true, ("FILEID", "MODULE_ID") is false, and no arguments at all is true.
	 */
	public static boolean isPrimaryKey(String ... keys) {
		for(int i=0;i<keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
		if ("FILEID".equals(columnName)) {
			return this.getFileid();
		}
		if ("MODULE_ID".equals(columnName)) {
			return this.getModuleId();
		}
		return null;
	}

	public void setFileid(Long fileid) {
		this.fileid = fileid;
	}

	public Long getFileid() {
		return this.fileid;
	}

	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}

	public Long getModuleId() {
		return this.moduleId;
	}

	public void setFileidBean(ConfFile fileidBean) {
		this.fileidBean = fileidBean;
	}

	public ConfFile getFileidBean() {
		return this.fileidBean;
	}

	public void setModuleIdBean(Module moduleIdBean) {
		this.moduleIdBean = moduleIdBean;
	}

	public Module getModuleIdBean() {
		return this.moduleIdBean;
	}


	/**
	 * Wraps the single FILEID predicate in an all-of predicate, so it matches exactly when fileid
	 * equals the given value.
	 */
	public static  Predicate getPKPredicate(Long fileid) {
		return PredicateUtils.allPredicate(new Predicate[] {fileidEqual(fileid)});
	}



	/**
	 * A null row is ignored, and a row from another table is rejected. Both columns are then
	 * overwritten, and each value must be a Long or the cast throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return ;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setFileid((Long) row.get("FILEID"));
		this.setModuleId((Long) row.get("MODULE_ID"));
	}

	/**
	 * Reads by position, 0 for FILEID and 1 for MODULE_ID. For a partial row, only the columns
	 * present are written, so the others keep their earlier values.
	 */
	public void update(EntityRow row) throws SQLException {

		if (row != null) {
			if (!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()) {
				this.setFileid((Long) row.get(0));
				this.setModuleId((Long) row.get(1));
			}else{
				if(row.isColumnValuePresent(0)) {
					this.setFileid((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					this.setModuleId((Long) row.get(1));
				}
			}
		}
	}

	/**
	 * FILEID is resolved first, then MODULE_ID. When the referenced column is the target's primary
	 * key, a keyed lookup is used; otherwise the data set is searched with an equality predicate.
	 */
	public void updateRelations() {
		// FileidFkRelation
		ConfFile conffiletomoduleFk1Entity = null;
		if ( this.fileid != null) {
			if (ConfFile.isPrimaryKey("FILEID")) {
				ConfFile.ConfFileEntityKey key = new ConfFile.ConfFileEntityKey(this.fileid);
				conffiletomoduleFk1Entity = (ConfFile) this.parentDataSet.getEntity("ConfFile", key);
			} else {
				BeanPredicate conffiletomoduleFk1Predicate = ConfFile.fileidEqual(this.fileid);
				conffiletomoduleFk1Entity = (ConfFile) this.parentDataSet.getEntity(conffiletomoduleFk1Predicate);
			}
		}
		// When no entity is found, the bean field keeps whatever it held before; it is not
		// cleared.
		if (conffiletomoduleFk1Entity != null) {
			this.setFileidBean(conffiletomoduleFk1Entity);
			this.parentDataSet.updateRelationIndex(conffiletomoduleFk1Entity, this, "FILEID");
		}
		// ModuleIdFkRelation
		Module conffiletomoduleFk2Entity = null;
		if ( this.moduleId != null) {
			if (Module.isPrimaryKey("MODULE_ID")) {
				Module.ModuleEntityKey key = new Module.ModuleEntityKey(this.moduleId);
				conffiletomoduleFk2Entity = (Module) this.parentDataSet.getEntity("Module", key);
			} else {
				BeanPredicate conffiletomoduleFk2Predicate = Module.moduleIdEqual(this.moduleId);
				conffiletomoduleFk2Entity = (Module) this.parentDataSet.getEntity(conffiletomoduleFk2Predicate);
			}
		}
		if (conffiletomoduleFk2Entity != null) {
			this.setModuleIdBean(conffiletomoduleFk2Entity);
			this.parentDataSet.updateRelationIndex(conffiletomoduleFk2Entity, this, "MODULE_ID");
		}

	}

	/**
	 * Operator codes are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in. Any other
	 * code, or an unknown column, returns false. Ordered tests cast the value to Long and the in
	 * tests cast it to Collection. Example: with fileid 10, evaluate("FILEID", 5L, 5) returns
	 * true.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("FILEID".equals(columnName)) {
			switch(operator) {
			case 0: 
				return BeanPredicateUtil.equal(this.getFileid(), value);
			case 1: 
				return BeanPredicateUtil.notEqual(this.getFileid(), value);
			case 4: 
				return BeanPredicateUtil.greaterThanOrEqual(this.getFileid(), (Long) value);
			case 5: 
				return BeanPredicateUtil.greaterThan(this.getFileid(), (Long) value);
			case 6: 
				return BeanPredicateUtil.lessThanOrEqual(this.getFileid(), (Long) value);
			case 7: 
				return BeanPredicateUtil.lessThan(this.getFileid(), (Long) value);
			case 8: 
				return BeanPredicateUtil.in(this.getFileid(), (Collection) value);
			case 9: 
				return BeanPredicateUtil.notIn(this.getFileid(), (Collection) value);
			}
		}
		else if ("MODULE_ID".equals(columnName)) {
			switch(operator) {
			case 0: 
				return BeanPredicateUtil.equal(this.getModuleId(), value);
			case 1: 
				return BeanPredicateUtil.notEqual(this.getModuleId(), value);
			case 4: 
				return BeanPredicateUtil.greaterThanOrEqual(this.getModuleId(), (Long) value);
			case 5: 
				return BeanPredicateUtil.greaterThan(this.getModuleId(), (Long) value);
			case 6: 
				return BeanPredicateUtil.lessThanOrEqual(this.getModuleId(), (Long) value);
			case 7: 
				return BeanPredicateUtil.lessThan(this.getModuleId(), (Long) value);
			case 8: 
				return BeanPredicateUtil.in(this.getModuleId(), (Collection) value);
			case 9: 
				return BeanPredicateUtil.notIn(this.getModuleId(), (Collection) value);
			}
		}
		return false;
	}



	/**
	 * Compares only fileid, so two beans with the same fileid but different moduleId are equal,
	 * and two beans with null fileids are equal too; this matches hashCode.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}

		if (this == object) {
			return true;
		}

		if (!(object instanceof ConfFileToModule)) {
			return false;
		}

		ConfFileToModule passedConfFileToModule = (ConfFileToModule) object;
		boolean isPassedFileidNull = (passedConfFileToModule.getFileid() == null);
		boolean isThisFileidNull = (this.fileid == null);
		if (!isPassedFileidNull && !isThisFileidNull) {
			if (!passedConfFileToModule.getFileid().equals(this.fileid)) {
				return false;
			}
		}else if(isPassedFileidNull != isThisFileidNull){
			return false;
		}

		return true;
	}

	/**
	 * Computed lazily from -1 by adding the fileid hash, so fileid 7 gives -1 + 7 = 6. With a null
	 * fileid the result stays -1, and it is the same on every call.
	 */
	public int hashCode() {
		if(this.hashCode == -1) {
			if(this.fileid != null) {
				this.hashCode += this.fileid.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Produces text such as ConfFileToModule={FILEID=3,MODULE_ID=null}.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("FILEID").append(equal).append(this.getFileid()).append(comma);
		sb.append("MODULE_ID").append(equal).append(this.getModuleId());
		sb.append("}");
		return sb.toString();
	}

	// a marker byte precedes each value: 112 for null, 115 when a value follows
	public void writeExternal(ObjectOutput out) throws IOException {
		// Field order here must match readExternal. Example: fileid 9 and moduleId null write 115,
		// eight bytes of 9, then 112, for ten bytes in all.
		if (this.fileid == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.fileid);
		}
		if (this.moduleId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.moduleId);
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		// Any marker other than 112 is taken to mean a long follows. After a null marker the field
		// is left as it was, which is null on an instance made by the no-arg constructor.
		byte isFileidNull = in.readByte();
		if(isFileidNull != 112) {
			this.fileid = in.readLong();
		}
		byte isModuleIdNull = in.readByte();
		if(isModuleIdNull != 112) {
			this.moduleId = in.readLong();
		}
	}

	// Predicates 
	public static  BeanPredicate fileidEqual(Long fileid) {
		// Each factory below uses the same operator codes that evaluate switches on.
		return new BeanPredicate("ConfFileToModule", "FILEID", fileid, 0);
	}

	public static  BeanPredicate fileidGreaterThanOrEqual(Long fileid) {
		return new BeanPredicate("ConfFileToModule", "FILEID", fileid, 4);
	}

	public static  BeanPredicate fileidGreaterThan(Long fileid) {
		return new BeanPredicate("ConfFileToModule", "FILEID", fileid, 5);
	}

	/**
	 * The list is matched through evaluate's Collection cast, so membership follows the list's
	 * contains.
	 */
	public static  BeanPredicate fileidIn(List<Long> fileid) {
		return new BeanPredicate("ConfFileToModule", "FILEID", fileid, 8);
	}

	public static  BeanPredicate fileidLessThanOrEqual(Long fileid) {
		return new BeanPredicate("ConfFileToModule", "FILEID", fileid, 6);
	}

	public static  BeanPredicate fileidLessThan(Long fileid) {
		return new BeanPredicate("ConfFileToModule", "FILEID", fileid, 7);
	}

	public static  BeanPredicate fileidNotEqual(Long fileid) {
		return new BeanPredicate("ConfFileToModule", "FILEID", fileid, 1);
	}

	public static  BeanPredicate fileidNotIn(List<Long> fileid) {
		return new BeanPredicate("ConfFileToModule", "FILEID", fileid, 9);
	}

	public static  BeanPredicate moduleIdEqual(Long moduleId) {
		return new BeanPredicate("ConfFileToModule", "MODULE_ID", moduleId, 0);
	}

	public static  BeanPredicate moduleIdGreaterThanOrEqual(Long moduleId) {
		return new BeanPredicate("ConfFileToModule", "MODULE_ID", moduleId, 4);
	}

	public static  BeanPredicate moduleIdGreaterThan(Long moduleId) {
		return new BeanPredicate("ConfFileToModule", "MODULE_ID", moduleId, 5);
	}

	public static  BeanPredicate moduleIdIn(List<Long> moduleId) {
		return new BeanPredicate("ConfFileToModule", "MODULE_ID", moduleId, 8);
	}

	public static  BeanPredicate moduleIdLessThanOrEqual(Long moduleId) {
		return new BeanPredicate("ConfFileToModule", "MODULE_ID", moduleId, 6);
	}

	public static  BeanPredicate moduleIdLessThan(Long moduleId) {
		return new BeanPredicate("ConfFileToModule", "MODULE_ID", moduleId, 7);
	}

	public static  BeanPredicate moduleIdNotEqual(Long moduleId) {
		return new BeanPredicate("ConfFileToModule", "MODULE_ID", moduleId, 1);
	}

	public static  BeanPredicate moduleIdNotIn(List<Long> moduleId) {
		return new BeanPredicate("ConfFileToModule", "MODULE_ID", moduleId, 9);
	}

	//joins
	public static  Join getFileidJoin(int joinType) {
		String[] baseColumns = new String[] {"FILEID"};
		String[] refColumns = new String[] {"FILEID"};
		return new Join("ConfFile", "ConfFileToModule", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pair with the roles swapped, so ConfFileToModule becomes the base table.
	 */
	public static  Join getReversedFileidJoin(int joinType) {
		String[] refColumns = new String[] {"FILEID"};
		String[] baseColumns = new String[] {"FILEID"};
		return new Join( "ConfFileToModule", "ConfFile", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name for that side.
	 */
	public static  Join getFileidJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[] {"FILEID"};
		String[] refColumns = new String[] {"FILEID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("ConfFile"): new Table("ConfFile", baseTableAlias) ;
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("ConfFileToModule"):new Table("ConfFileToModule",refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias applies to ConfFileToModule and refTableAlias applies to ConfFile, the
	 * opposite of the unreversed form.
	 */
	public static  Join getReversedFileidJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[] {"FILEID"};
		String[] baseColumns = new String[] {"FILEID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("ConfFile"):new Table("ConfFile",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("ConfFileToModule"): new Table("ConfFileToModule", baseTableAlias) ;
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Same pattern as the FILEID joins, with Module as the base table, joined on MODULE_ID.
	 */
	public static  Join getModuleIdJoin(int joinType) {
		String[] baseColumns = new String[] {"MODULE_ID"};
		String[] refColumns = new String[] {"MODULE_ID"};
		return new Join("Module", "ConfFileToModule", baseColumns, refColumns, joinType);
	}

	public static  Join getReversedModuleIdJoin(int joinType) {
		String[] refColumns = new String[] {"MODULE_ID"};
		String[] baseColumns = new String[] {"MODULE_ID"};
		return new Join( "ConfFileToModule", "Module", baseColumns, refColumns, joinType);
	}

	public static  Join getModuleIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[] {"MODULE_ID"};
		String[] refColumns = new String[] {"MODULE_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Module"): new Table("Module", baseTableAlias) ;
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("ConfFileToModule"):new Table("ConfFileToModule",refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * baseTableAlias names ConfFileToModule and refTableAlias names Module; a null or empty alias
	 * keeps the plain table name.
	 */
	public static  Join getReversedModuleIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[] {"MODULE_ID"};
		String[] baseColumns = new String[] {"MODULE_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Module"):new Table("Module",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("ConfFileToModule"): new Table("ConfFileToModule", baseTableAlias) ;
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
