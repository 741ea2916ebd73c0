/*
 * Holds one row of the Integral_Coll_Vars table as an in-memory entity that belongs to an
 * EntityDataSet, with four columns of which INTEGRAL_EXPRESSION_ID alone is the primary key. A row
 * is filled from a persistence Row or an EntityRow through update. updateRelations then links it
 * to the Integral_Expressions and Collection_Variables entities it refers to. evaluate tests a
 * column against a value using the same comparator codes that the static BeanPredicate factories
 * record. Static Join builders give the join paths to the two referenced tables, writeExternal and
 * readExternal stream the four column values in a fixed order, and equality and hashing rest on
 * the primary key only.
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

public class Integral_Coll_Vars implements Entity, Externalizable{
	
	static final long serialVersionUID = -1280247624L;
	/**
	 * Cached hash: -1 means not yet computed, and hashCode() builds on this start value, so every
	 * constructor resets it.
	 */
	private int hashCode = -1;
	
	
	/**
	 * Data set that owns this row; updateRelations reads from it whenever a foreign-key value is
	 * set, so it must be non-null before that call.
	 */
	private EntityDataSet parentDataSet;
	/*
	This empty constructor is needed.
	Externalizable needs a public no-argument constructor
	to instantiate the row when it is read back.
	*/
	public Integral_Coll_Vars(){
		hashCode = -1;
		
	}
	/**
	 * Binds the row to its data set but leaves all four columns null until a setter or update
	 * fills them.
	 */
	public Integral_Coll_Vars(EntityDataSet dataSet){
		this.parentDataSet = dataSet;
		hashCode = -1;
		
	}
	
	/**
	 * Copies only the four column values from the source row; the relation beans and the cached
	 * hash are not carried over, so the copy needs its own updateRelations call inside the new
	 * data set.
	 */
	public Integral_Coll_Vars(EntityDataSet dataSet, Integral_Coll_Vars row){
		this.parentDataSet = dataSet;
		hashCode = -1;
		
		this.setIntegralExpressionId(row.getIntegralExpressionId());
		this.setTemplateId(row.getTemplateId());
		this.setVariableName(row.getVariableName());
		this.setAttributeName(row.getAttributeName());
	}
	
	/**
	 * Value object for the single-column primary key, used to find a row by key inside a data set.
	 */
	public static class IntegralCollVarsEntityKey implements Entity.EntityKey {
		private final int hashCode;
		private final long integralExpressionId;
		
		/**
		 * Takes a primitive long, so the hash can be fixed once here and the key never changes
		 * after construction.
		 */
		public IntegralCollVarsEntityKey(long integralExpressionId){
			 this.integralExpressionId = integralExpressionId;
			 
			// Long.hashCode folds the high 32 bits into the low ones; for an id of 5 this gives 5.
			hashCode = Long.hashCode(integralExpressionId);
		}
		
		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			else if(obj == null || (getClass() != obj.getClass())){
				return false;
			}
			else{
				IntegralCollVarsEntityKey passedEntityKey = (IntegralCollVarsEntityKey) obj;
				if(this.integralExpressionId != passedEntityKey.integralExpressionId)
				{
					return false;
				}
			
				return true;
			}
		}
		
		public int hashCode(){
			return hashCode;
		}
		
		@Override
		public String toString(){
			// Renders the id in brackets; a key for 42 prints as [42].
			return "[" + integralExpressionId + "]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet dataSet){
		// Lets a data set take this row as a fresh row bound to itself, through the copy
		// constructor.
		return new Integral_Coll_Vars(dataSet,this);
	}
	
	public String getTableNameInDataBase(){
		return "Integral_Coll_Vars";
	}
	
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet dataSet){
		this.parentDataSet = dataSet;
	}
	
	/**
	 * The Long field is unboxed into the key's long parameter, so this throws NullPointerException
	 * while the id is still null.
	 */
	public EntityKey getPrimaryKey(){
		return new IntegralCollVarsEntityKey(integralExpressionId);
	}
	
	
	@Override
	public Row getRowWithPK()
	{
		// Builds a row that carries only the primary-key column; all other columns stay unset.
		Row row = new Row("Integral_Coll_Vars");
		
		row.set("INTEGRAL_EXPRESSION_ID", this.getIntegralExpressionId());
		
		return row;
	}
	
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Column INTEGRAL_EXPRESSION_IDColumn = new Column("Integral_Coll_Vars","INTEGRAL_EXPRESSION_ID");
		
		// Comparator code 0 is the code that evaluate below treats as equality.
		pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn, this.getIntegralExpressionId(), 0);
		
		return pkCriteria;
	}
	
	/**
	 * Sole source of primary-key column names for getPKColumnDetails and isPrimaryKey; the getter
	 * hands out this array itself.
	 */
	private static String[] pkColumns ={"INTEGRAL_EXPRESSION_ID"};
	
	
	private Long integralExpressionId;
	
	private Long templateId;
	
	private String variableName;
	
	private String attributeName;
	
	/**
	 * Referenced parent entities, filled only by updateRelations; each stays null until a matching
	 * entity is found there.
	 */
	private Integral_Expressions integralExpressionIdBean;
	private Collection_Variables templateIdVariableNameBean;
	
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is a primary-key column: ("INTEGRAL_EXPRESSION_ID")
	 * gives true, and adding "TEMPLATE_ID" gives false. With no arguments the loop never runs, so
	 * the result is true.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		for(int i=0;i<columns.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columns[i]))
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Maps a column name to its getter by exact, case-sensitive match. A null or unknown name
	 * returns null, the same result as a column whose value is null.
	 */
	public Object get(String attrName)
	{
		if("INTEGRAL_EXPRESSION_ID".equals(attrName))
		{
			return getIntegralExpressionId();
		}
		
		if("TEMPLATE_ID".equals(attrName))
		{
			return getTemplateId();
		}
		
		if("VARIABLE_NAME".equals(attrName))
		{
			return getVariableName();
		}
		
		if("ATTRIBUTE_NAME".equals(attrName))
		{
			return getAttributeName();
		}
		
		return null;
	}
	
	public void setIntegralExpressionId(Long integralExpressionId) {
		this.integralExpressionId = integralExpressionId;
	}
	
	public Long getIntegralExpressionId() {
		return integralExpressionId;
	}
	
	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}
	
	public Long getTemplateId() {
		return templateId;
	}
	
	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}
	
	public String getVariableName() {
		return variableName;
	}
	
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	
	public String getAttributeName() {
		return attributeName;
	}
	
	public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean) {
		this.integralExpressionIdBean= integralExpressionIdBean;
	}
	
	public Integral_Expressions getIntegralExpressionIdBean() {
		return integralExpressionIdBean;
	}
	
	public void setTemplateIdVariableNameBean(Collection_Variables templateIdVariableNameBean) {
		this.templateIdVariableNameBean= templateIdVariableNameBean;
	}
	
	public Collection_Variables getTemplateIdVariableNameBean() {
		return templateIdVariableNameBean;
	}
	
	

	public static Predicate getPKPredicate(Long integralExpressionId)
	{
		// Wraps the single equality check in Commons Collections allPredicate, so the result holds
		// exactly when the id equals the given value.
		return PredicateUtils.allPredicate(new Predicate[]{integralExpressionIdEqual(integralExpressionId)});
		
	}	
	
	/**
	 * A null row is ignored. A row from another table is rejected before any field changes. The
	 * casts expect Long and String values, and a value of another type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		
		
		// Each column is overwritten as read, so a null in the row clears the matching field.
		this.setIntegralExpressionId((Long)row.get("INTEGRAL_EXPRESSION_ID"));
		
		this.setTemplateId((Long)row.get("TEMPLATE_ID"));
		
		this.setVariableName((String)row.get("VARIABLE_NAME"));
		
		this.setAttributeName((String)row.get("ATTRIBUTE_NAME"));
		
	}
	
	/**
	 * Reads columns by position: 0 is INTEGRAL_EXPRESSION_ID, 1 is TEMPLATE_ID, 2 is VARIABLE_NAME
	 * and 3 is ATTRIBUTE_NAME. These indexes must stay in step with the table's column order.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// When every column is present, all four are copied without per-column checks.
		if(row.allColumnValuesPresent()){
		
			
			this.setIntegralExpressionId((Long)row.get(0));
			
			this.setTemplateId((Long)row.get(1));
			
			this.setVariableName((String)row.get(2));
			
			this.setAttributeName((String)row.get(3));
			
		}
		
		else{
			// Partial row: only the columns that are present are copied and the others keep their
			// current values. A row that carries only index 3, for example, changes only
			// attributeName.
			if(row.isColumnValuePresent(0))
			{
				this.setIntegralExpressionId((Long)row.get(0));
			}
			
			if(row.isColumnValuePresent(1))
			{
				this.setTemplateId((Long)row.get(1));
			}
			
			if(row.isColumnValuePresent(2))
			{
				this.setVariableName((String)row.get(2));
			}
			
			if(row.isColumnValuePresent(3))
			{
				this.setAttributeName((String)row.get(3));
			}
			
			
		}
	}
	
	/**
	 * Resolves both foreign keys against the parent data set, stores the found entities as beans
	 * and records each link in the data set's relation index. Nothing is changed for a reference
	 * whose values are null or for which no entity is found.
	 */
	public void updateRelations()
	{
		Integral_Expressions integralCollVarsFkEntity = null;
		if(this.integralExpressionId != null) {
			
			// When the referenced column is the whole key of Integral_Expressions, a direct keyed
			// lookup is used; otherwise the data set is searched with an equality predicate.
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")){
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(this.integralExpressionId);
				
				integralCollVarsFkEntity = (Integral_Expressions)parentDataSet.getEntity("Integral_Expressions",key);
				
			}
			else{
				BeanPredicate integralCollVarsFkPredicate = Integral_Expressions.integralExpressionIdEqual(this.integralExpressionId);
				
				integralCollVarsFkEntity = (Integral_Expressions)parentDataSet.getEntity(integralCollVarsFkPredicate);
				
			}
		}
		// When no parent is found, the previously stored bean is left in place and no index entry
		// is written.
		if(integralCollVarsFkEntity != null){
		
			setIntegralExpressionIdBean(integralCollVarsFkEntity);
			
			this.parentDataSet.updateRelationIndex(integralCollVarsFkEntity, this,"INTEGRAL_EXPRESSION_ID");
		}
		
		Collection_Variables integralCollVarsFk1Entity = null;
		// The reference to Collection_Variables spans two columns, so both must be non-null before
		// any lookup; with either one null the reference is skipped.
		if(this.templateId != null && this.variableName != null) {
			
			if(Collection_Variables.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME")){
				// The null check above guarantees that longValue cannot fail here.
				Collection_Variables.CollectionVariablesEntityKey key = new Collection_Variables.CollectionVariablesEntityKey(this.templateId.longValue(),this.variableName);
				
				integralCollVarsFk1Entity = (Collection_Variables)parentDataSet.getEntity("Collection_Variables",key);
				
			}
			else{
				// Without a matching composite key, both column equalities must hold at once for
				// an entity to match.
				BeanPredicate integralCollVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Collection_Variables.templateIdEqual(this.templateId), Collection_Variables.variableNameEqual(this.variableName)});
				
				integralCollVarsFk1Entity = (Collection_Variables)parentDataSet.getEntity(integralCollVarsFk1Predicate);
				
			}
		}
		if(integralCollVarsFk1Entity != null){
		
			setTemplateIdVariableNameBean(integralCollVarsFk1Entity);
			
			// The link is indexed under both column names, in the same order as the join column
			// arrays below.
			this.parentDataSet.updateRelationIndex(integralCollVarsFk1Entity, this,"TEMPLATE_ID","VARIABLE_NAME");
		}
		
	}
	
	/*
	This method is used for evaluating this Integral_Coll_Vars object based on its
	attribute values.
	*/
	public boolean evaluate(String attribute, Object value, int comparator)
	{
		if("INTEGRAL_EXPRESSION_ID".equals(attribute))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIntegralExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIntegralExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getIntegralExpressionId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getIntegralExpressionId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getIntegralExpressionId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getIntegralExpressionId(), (Long) value);				
				case 8:
					return BeanPredicateUtil.in(this.getIntegralExpressionId(), (Collection) value);				
				case 9:
					return BeanPredicateUtil.notIn(this.getIntegralExpressionId(), (Collection) value);
			
			}
		}
		else if("TEMPLATE_ID".equals(attribute))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTemplateId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTemplateId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTemplateId(), (Long) value);				
				case 8:
					return BeanPredicateUtil.in(this.getTemplateId(), (Collection) value);				
				case 9:
					return BeanPredicateUtil.notIn(this.getTemplateId(), (Collection) value);
			
			}
		}
		else if("VARIABLE_NAME".equals(attribute))
		{
			// The string columns add the text-matching codes 10 to 13 on top of the shared ones.
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getVariableName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getVariableName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getVariableName(),(String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getVariableName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getVariableName(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getVariableName(), (String) value);				
				case 8:
					return BeanPredicateUtil.in(this.getVariableName(), (Collection) value);				
				case 9:
					return BeanPredicateUtil.notIn(this.getVariableName(), (Collection) value);				
				case 10:
					return BeanPredicateUtil.startsWith(this.getVariableName(), (String) value);				
				case 11:
					return BeanPredicateUtil.endsWith(this.getVariableName(), (String) value);				
				case 12:
					return BeanPredicateUtil.contains(this.getVariableName(), (String) value);				
				case 13:
					return BeanPredicateUtil.notContains(this.getVariableName(), (String) value);
			
			}
		}
		else if("ATTRIBUTE_NAME".equals(attribute))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getAttributeName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAttributeName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAttributeName(),(String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getAttributeName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAttributeName(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getAttributeName(), (String) value);				
				case 8:
					return BeanPredicateUtil.in(this.getAttributeName(), (Collection) value);				
				case 9:
					return BeanPredicateUtil.notIn(this.getAttributeName(), (Collection) value);				
				case 10:
					return BeanPredicateUtil.startsWith(this.getAttributeName(), (String) value);				
				case 11:
					return BeanPredicateUtil.endsWith(this.getAttributeName(), (String) value);				
				case 12:
					return BeanPredicateUtil.contains(this.getAttributeName(), (String) value);				
				case 13:
					return BeanPredicateUtil.notContains(this.getAttributeName(), (String) value);
			
			}
		}
		
		 // An unknown attribute, or a code a column does not handle (such as 2, 3, or 10 to 13 on
		 // a numeric column), gives false and does not throw.
		 return false;
	}
	
	
	/**
	 * Equality is decided by the primary key alone: two rows with the same id are equal even when
	 * their other columns differ. instanceof lets subclass instances match.
	 */
	public boolean equals(Object passedRow)
	{
		if (passedRow == null) {
            return false;
        }
		if (this == passedRow) {
            return true;
        }
		if (!(passedRow instanceof Integral_Coll_Vars)) {
            return false;
        }
		Integral_Coll_Vars passedIntegral_Coll_Vars =(Integral_Coll_Vars)passedRow;
		
		
		boolean isPassedIntegralExpressionIdNull = passedIntegral_Coll_Vars.getIntegralExpressionId() == null;
		boolean isThisIntegralExpressionIdNull = this.getIntegralExpressionId() == null;
		
		// Both ids set: compare them. Exactly one set: unequal. Both null: fall through to true,
		// so two rows with no id are equal.
		if((!isPassedIntegralExpressionIdNull)&&(!isThisIntegralExpressionIdNull))
		{
			if(!(passedIntegral_Coll_Vars.getIntegralExpressionId().equals(this.getIntegralExpressionId())))
			{
				return false;
			}
			
		}else if(isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull)
		{
			return false;
		}
		
		
		
		
		
		
		return true;
	}

	/**
	 * Computed once from the -1 start: an id of 10 gives -1 + 10 = 9, and an id of 0 gives -1. A
	 * null id leaves the value at -1, so it is recomputed on each call. Later id changes are not
	 * reflected, so the id must be set before the row is placed in a hashed collection.
	 */
	public int hashCode()
	{
		if(hashCode == -1){
			
			if (this.getIntegralExpressionId() != null) {
				hashCode += this.getIntegralExpressionId().hashCode();
			}
			
			
		}
		return hashCode;
	}
	
	/**
	 * Prints every column with nulls shown as null, for example
	 * Integral_Coll_Vars={INTEGRAL_EXPRESSION_ID=7,TEMPLATE_ID=3,VARIABLE_NAME=x,ATTRIBUTE_NAME=null}.
	 */
	@Override
    public String toString() {
       String equal = "=";
       String comma = ",";
       StringBuilder sb = new StringBuilder();
       sb.append(getTableNameInDataBase());
       sb.append(equal);
       sb.append("{");
       sb.append("INTEGRAL_EXPRESSION_ID");
       sb.append(equal);
       sb.append(this.getIntegralExpressionId());
       sb.append(comma);
       sb.append("TEMPLATE_ID");
       sb.append(equal);
       sb.append(this.getTemplateId());
       sb.append(comma);
       sb.append("VARIABLE_NAME");
       sb.append(equal);
       sb.append(this.getVariableName());
       sb.append(comma);
       sb.append("ATTRIBUTE_NAME");
       sb.append(equal);
       sb.append(this.getAttributeName());
       sb.append("}");
       return sb.toString();
    }
	
	/**
	 * Writes each column as a marker byte followed by its value: 'p' marks a null and writes
	 * nothing more, 's' is followed by the value. The field order here must match readExternal
	 * exactly. writeUTF throws when a string's encoded form is longer than 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.integralExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.integralExpressionId);
		}
		if(this.templateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.templateId);
		}
		if(this.variableName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.variableName);
		}
		if(this.attributeName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.attributeName);
		}
	}
	/**
	 * Any marker byte other than 'p' counts as present, and the value is read right after it.
	 * Absent columns keep their current values, which are null on a freshly built instance.
	 * parentDataSet and the relation beans are not streamed, so they must be set again after
	 * reading.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		byte isValuePresent;
		
		isValuePresent=in.readByte();
		if(isValuePresent != 'p')
		{
			this.integralExpressionId =in.readLong();
		}
		isValuePresent=in.readByte();
		if(isValuePresent != 'p')
		{
			this.templateId =in.readLong();
		}
		isValuePresent=in.readByte();
		if(isValuePresent != 'p')
		{
			this.variableName =in.readUTF();
		}
		isValuePresent=in.readByte();
		if(isValuePresent != 'p')
		{
			this.attributeName =in.readUTF();
		}
		
	}
	
	

	
	/**
	 * Each factory describes one test as table name, column name, value and a comparator code,
	 * using the same codes as evaluate.
	 */
	public static BeanPredicate integralExpressionIdEqual(Long intExprId)
	{
		return new BeanPredicate("Integral_Coll_Vars", "INTEGRAL_EXPRESSION_ID", intExprId, 0);
	}
	
	public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long intExprId)
	{
		return new BeanPredicate("Integral_Coll_Vars", "INTEGRAL_EXPRESSION_ID", intExprId, 4);
	}
	
	public static BeanPredicate integralExpressionIdGreaterThan(Long intExprId)
	{
		return new BeanPredicate("Integral_Coll_Vars", "INTEGRAL_EXPRESSION_ID", intExprId, 5);
	}
	
	/**
	 * The in and not-in variants take a List, which evaluate's codes 8 and 9 read as a Collection.
	 */
	public static BeanPredicate integralExpressionIdIn(List<Long> intExprId)
	{
		return new BeanPredicate("Integral_Coll_Vars", "INTEGRAL_EXPRESSION_ID", intExprId, 8);
	}
	
	
	public static BeanPredicate integralExpressionIdLessThanOrEqual(Long intExprId)
	{
		return new BeanPredicate("Integral_Coll_Vars", "INTEGRAL_EXPRESSION_ID", intExprId, 6);
	}
	
	public static BeanPredicate integralExpressionIdLessThan(Long intExprId)
	{
		return new BeanPredicate("Integral_Coll_Vars", "INTEGRAL_EXPRESSION_ID", intExprId, 7);
	}
	
	
	public static BeanPredicate integralExpressionIdNotEqual(Long intExprId)
	{
		return new BeanPredicate("Integral_Coll_Vars", "INTEGRAL_EXPRESSION_ID", intExprId, 1);
	}
	
	
	
	public static BeanPredicate integralExpressionIdNotIn(List<Long> intExprId)
	{
		return new BeanPredicate("Integral_Coll_Vars", "INTEGRAL_EXPRESSION_ID", intExprId, 9);
	}
	
	
	
	/**
	 * Same set of comparisons as for INTEGRAL_EXPRESSION_ID, applied to the TEMPLATE_ID column.
	 */
	public static BeanPredicate templateIdEqual(Long collId)
	{
		return new BeanPredicate("Integral_Coll_Vars", "TEMPLATE_ID", collId, 0);
	}
	
	public static BeanPredicate templateIdGreaterThanOrEqual(Long collId)
	{
		return new BeanPredicate("Integral_Coll_Vars", "TEMPLATE_ID", collId, 4);
	}
	
	public static BeanPredicate templateIdGreaterThan(Long collId)
	{
		return new BeanPredicate("Integral_Coll_Vars", "TEMPLATE_ID", collId, 5);
	}
	
	public static BeanPredicate templateIdIn(List<Long> collId)
	{
		return new BeanPredicate("Integral_Coll_Vars", "TEMPLATE_ID", collId, 8);
	}
	
	
	public static BeanPredicate templateIdLessThanOrEqual(Long collId)
	{
		return new BeanPredicate("Integral_Coll_Vars", "TEMPLATE_ID", collId, 6);
	}
	
	public static BeanPredicate templateIdLessThan(Long collId)
	{
		return new BeanPredicate("Integral_Coll_Vars", "TEMPLATE_ID", collId, 7);
	}
	
	
	public static BeanPredicate templateIdNotEqual(Long collId)
	{
		return new BeanPredicate("Integral_Coll_Vars", "TEMPLATE_ID", collId, 1);
	}
	
	
	
	public static BeanPredicate templateIdNotIn(List<Long> collId)
	{
		return new BeanPredicate("Integral_Coll_Vars", "TEMPLATE_ID", collId, 9);
	}
	
	
	
	
	/**
	 * VARIABLE_NAME factories include the text codes 10 to 13 that only string columns support in
	 * evaluate.
	 */
	public static BeanPredicate variableNameContains(String varName)
	{
		return new BeanPredicate("Integral_Coll_Vars", "VARIABLE_NAME", varName, 12);
	}
	
	public static BeanPredicate variableNameEndsWith(String varName)
	{
		return new BeanPredicate("Integral_Coll_Vars", "VARIABLE_NAME", varName, 11);
	}
	
	
	public static BeanPredicate variableNameNotContains(String varName)
	{
		return new BeanPredicate("Integral_Coll_Vars", "VARIABLE_NAME", varName, 13);
	}
	
	public static BeanPredicate variableNameStartsWith(String varName)
	{
		return new BeanPredicate("Integral_Coll_Vars", "VARIABLE_NAME", varName, 10);
	}
	
	
	public static BeanPredicate variableNameEqual(String varName)
	{
		return new BeanPredicate("Integral_Coll_Vars", "VARIABLE_NAME", varName, 0);
	}
	
	
	
	
	public static BeanPredicate variableNameIn(List<String> varName)
	{
		return new BeanPredicate("Integral_Coll_Vars", "VARIABLE_NAME", varName, 8);
	}
	
	
	public static BeanPredicate variableNameNotEqual(String varName)
	{
		return new BeanPredicate("Integral_Coll_Vars", "VARIABLE_NAME", varName, 1);
	}
	
	
	
	
	public static BeanPredicate variableNameNotIn(List<String> varName)
	{
		return new BeanPredicate("Integral_Coll_Vars", "VARIABLE_NAME", varName, 9);
	}
	
	
	
	
	/**
	 * ATTRIBUTE_NAME factories mirror the VARIABLE_NAME set, code for code.
	 */
	public static BeanPredicate attributeNameContains(String attrName)
	{
		return new BeanPredicate("Integral_Coll_Vars", "ATTRIBUTE_NAME", attrName, 12);
	}
	
	public static BeanPredicate attributeNameEndsWith(String attrName)
	{
		return new BeanPredicate("Integral_Coll_Vars", "ATTRIBUTE_NAME", attrName, 11);
	}
	
	
	public static BeanPredicate attributeNameNotContains(String attrName)
	{
		return new BeanPredicate("Integral_Coll_Vars", "ATTRIBUTE_NAME", attrName, 13);
	}
	
	public static BeanPredicate attributeNameStartsWith(String attrName)
	{
		return new BeanPredicate("Integral_Coll_Vars", "ATTRIBUTE_NAME", attrName, 10);
	}
	
	
	public static BeanPredicate attributeNameEqual(String attrName)
	{
		return new BeanPredicate("Integral_Coll_Vars", "ATTRIBUTE_NAME", attrName, 0);
	}
	
	
	
	
	public static BeanPredicate attributeNameIn(List<String> attrName)
	{
		return new BeanPredicate("Integral_Coll_Vars", "ATTRIBUTE_NAME", attrName, 8);
	}
	
	
	public static BeanPredicate attributeNameNotEqual(String attrName)
	{
		return new BeanPredicate("Integral_Coll_Vars", "ATTRIBUTE_NAME", attrName, 1);
	}
	
	
	
	
	public static BeanPredicate attributeNameNotIn(List<String> attrName)
	{
		return new BeanPredicate("Integral_Coll_Vars", "ATTRIBUTE_NAME", attrName, 9);
	}
	
	
	
	
	/**
	 * Joins Integral_Expressions as the base table to Integral_Coll_Vars on their same-named id
	 * column; joinType is passed through unchanged.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		
		return new Join("Integral_Expressions","Integral_Coll_Vars",baseColumns, refColumns,joinType);
	}
	
	
	/**
	 * Same column pairing with the table order swapped, so Integral_Coll_Vars becomes the base
	 * table.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		
		return new Join("Integral_Coll_Vars","Integral_Expressions",baseColumns, refColumns,joinType);
	}
	
	/**
	 * A null or empty alias means the plain table name; any other string aliases that side of the
	 * join.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		Table baseTable = null;
		Table refTable = null;
		
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Integral_Expressions");
		}
		else{
			baseTable = new Table("Integral_Expressions", baseTableAlias);
		}
		
		
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Integral_Coll_Vars");
		}
		else{
			refTable = new Table("Integral_Coll_Vars", refTableAlias);
		}
		
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		
	}
	
	
	/**
	 * The aliases keep their roles after the swap: baseTableAlias names Integral_Coll_Vars and
	 * refTableAlias names Integral_Expressions.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		Table refTable = null;
		Table baseTable = null;
		
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Integral_Expressions");
		}
		else{
			refTable = new Table("Integral_Expressions", refTableAlias);
		}
		
		
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Integral_Coll_Vars");
		}
		else{
			baseTable = new Table("Integral_Coll_Vars", baseTableAlias);
		}
		
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		
	}
	
	/**
	 * Columns are paired by array position, TEMPLATE_ID with TEMPLATE_ID and VARIABLE_NAME with
	 * VARIABLE_NAME, so both arrays must list them in the same order.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType)
	{
		String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		
		return new Join("Collection_Variables","Integral_Coll_Vars",baseColumns, refColumns,joinType);
	}
	
	
	public static Join getReversedTemplateIdVariableNameJoin(int joinType)
	{
		String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		
		return new Join("Integral_Coll_Vars","Collection_Variables",baseColumns, refColumns,joinType);
	}
	
	/**
	 * Aliased form of the composite join, with the same null-or-empty rule for each alias.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		Table baseTable = null;
		Table refTable = null;
		
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Collection_Variables");
		}
		else{
			baseTable = new Table("Collection_Variables", baseTableAlias);
		}
		
		
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Integral_Coll_Vars");
		}
		else{
			refTable = new Table("Integral_Coll_Vars", refTableAlias);
		}
		
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		
	}
	
	
	/**
	 * Reversed composite join: baseTableAlias applies to Integral_Coll_Vars and refTableAlias
	 * applies to Collection_Variables.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		Table refTable = null;
		Table baseTable = null;
		
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Collection_Variables");
		}
		else{
			refTable = new Table("Collection_Variables", refTableAlias);
		}
		
		
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Integral_Coll_Vars");
		}
		else{
			baseTable = new Table("Integral_Coll_Vars", baseTableAlias);
		}
		
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		
	}
	
}
