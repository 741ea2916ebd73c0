/*
 * Maps one row of the Decimal_Static_Function table to a bean that lives inside an EntityDataSet.
 * The row is keyed by DECIMAL_EXPRESSION_ID and also holds OPERATOR and PARAMETER_ID. Values come
 * in through the two update methods, from a persistence Row or from a positional EntityRow. They
 * go out through get, toString, getRowWithPK and the Externalizable pair, which must write and
 * read the three fields in the same order. updateRelations then uses the parent data set to find
 * the Decimal_Expressions and Parameter_List beans that the two id columns point to, and records
 * each link in that set's relation index. Static helpers build BeanPredicates, using the same
 * integer operator codes that evaluate interprets, and Join objects to the two referenced tables.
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

public class Decimal_Static_Function implements Entity, Externalizable{

	/**
	 * Fixed stream identifier, so serialized instances stay readable only while this value is
	 * unchanged.
	 */
	static final long serialVersionUID = 260892975L;


	/**
	 * Cached hash value, with -1 as the sentinel for "not yet computed"; every constructor resets
	 * it so hashCode recomputes it from decimalExpressionId.
	 */
	private int hashCode = -1;

    /**
     * Data set this bean belongs to; updateRelations looks up related entities here and registers
     * links in it, so it must be set before that call whenever either id is non-null.
     */
    private EntityDataSet parentDataSet;

	/**
	 * No-argument constructor, required by Externalizable; readExternal then fills the fields, and
	 * parentDataSet stays null until setParentDataSet is called.
	 */
	public Decimal_Static_Function(){
		this.hashCode = -1;
	}


	public Decimal_Static_Function(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the three column values from source; the relationship beans are not copied and
	 * stay null until updateRelations runs against the new parent data set.
	 */
	public Decimal_Static_Function(EntityDataSet parentDataSet, Decimal_Static_Function source){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.decimalExpressionId = source.getDecimalExpressionId();
		this.operator = source.getOperator();
		this.parameterId = source.getParameterId();
    }

    /**
     * Identity key used by the data set to index these beans; equality and hash depend only on
     * decimalExpressionId, matching the single primary-key column.
     */
    public static class DecimalStaticFunctionEntityKey implements EntityKey {

        private final int hashCode;
        private final long decimalExpressionId;
        

        public DecimalStaticFunctionEntityKey(long decimalExpressionId){
            this.decimalExpressionId = decimalExpressionId;
            // The hash is computed once, because the id is final; for example, id 5 gives
            // Long.hashCode(5) = 5.
            this.hashCode = Long.hashCode(decimalExpressionId);
        }

        @Override
        public boolean equals(Object object){
			if (this == object) {
				return true;
			}

			if (object == null || getClass() != object.getClass()) {
				return false;
			}

			DecimalStaticFunctionEntityKey passedEntityKey = (DecimalStaticFunctionEntityKey) object;

			// Only the id is compared; the class check above already excludes keys of other entity
			// types that carry the same number.
			if(this.decimalExpressionId != passedEntityKey.decimalExpressionId){
				return false;
			}
			
            return true;
        }

        @Override
        public int hashCode(){
            return this.hashCode;
        }

        @Override
        public String toString(){
            StringBuilder sb = new StringBuilder();
            // Produces the id in brackets, for example "[5]" for id 5.
            return sb.append("[")
                    .append(this.decimalExpressionId)
                    .append("]")
                    .toString();
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet){
        // Delegates to the copying constructor, so the copy is attached to the given data set and
        // carries no relationship beans.
        return new Decimal_Static_Function(parentDataSet, this);
    }
	@Override
	public String getTableNameInDataBase(){
		return "Decimal_Static_Function";
	}

	@Override
    public EntityDataSet getParentDataSet(){
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
    }

    @Override
    public EntityKey getPrimaryKey(){
        // The Long field is unboxed here, so calling this while decimalExpressionId is null throws
        // NullPointerException.
        return new DecimalStaticFunctionEntityKey(this.decimalExpressionId);
    }

	@Override
    public Row getRowWithPK(){
        // The row holds only the primary-key column; OPERATOR and PARAMETER_ID are left unset.
        Row row = new Row("Decimal_Static_Function");
        row.set("DECIMAL_EXPRESSION_ID", this.decimalExpressionId);
        return row;
    }

	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column DECIMAL_EXPRESSION_IDColumn = new Column("Decimal_Static_Function","DECIMAL_EXPRESSION_ID");
		// Comparison code 0 is the same code that decimalExpressionIdEqual uses for equality, so
		// this matches exactly the stored row with this id.
		pkCriteria = new Criteria(DECIMAL_EXPRESSION_IDColumn, this.decimalExpressionId, 0);
		return pkCriteria;
	}	

	/**
	 * Shared by getPKColumnDetails and isPrimaryKey; getPKColumnDetails hands out this same array,
	 * so any change made through it also changes isPrimaryKey's answers.
	 */
	private static String[] pkColumns = {"DECIMAL_EXPRESSION_ID"};

	/*
	 * This function returns the fields which are part of the primary key
     */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

    /**
     * Returns true only when every given name is a primary-key column. For example,
     * ("DECIMAL_EXPRESSION_ID") gives true, while ("DECIMAL_EXPRESSION_ID", "OPERATOR") gives
     * false at the second name. An empty argument list also gives true, because the loop never
     * runs.
     */
    public static boolean isPrimaryKey(String... keys){
        for(int i = 0; i < keys.length; i++){
            if (!ArrayUtils.contains(pkColumns, keys[i])){
                return false;
            }
        }
        return true;
    }


/* Column Name declarations*/

	private Long decimalExpressionId;
	private Integer operator;
	private Long parameterId;

	/*This method returns data for column that is passed as a parameter.*/
    @Override
    public Object get(String columnName){
		// Column names are matched exactly and case-sensitively; any other name, including null,
		// falls through to the null return.
		if("DECIMAL_EXPRESSION_ID".equals(columnName)){
			return this.getDecimalExpressionId();
		}
		if("OPERATOR".equals(columnName)){
			return this.getOperator();
		}
		if("PARAMETER_ID".equals(columnName)){
			return this.getParameterId();
		}
        return null; 
    }

    public void setDecimalExpressionId(Long decimalExpressionId){
        this.decimalExpressionId = decimalExpressionId;
    }

    public Long getDecimalExpressionId(){
        return this.decimalExpressionId;
    }

 /*
 * Setters and getters for various columns 
 */
    public void setOperator(Integer operator){
        this.operator = operator;
    }

    public Integer getOperator(){
        return this.operator;
    }

 /*
 * Setters and getters for various columns 
 */
    public void setParameterId(Long parameterId){
        this.parameterId = parameterId;
    }

    public Long getParameterId(){
        return this.parameterId;
    }



	/* Relationship bean objects declarations*/
 
    private Decimal_Expressions decimalExpressionIdBean;
    private Parameter_List parameterIdBean;

 /*
 * Setters and getters for relationship bean objects 
 */
	public void setDecimalExpressionIdBean(Decimal_Expressions decimalExpressionIdBean){
		this.decimalExpressionIdBean = decimalExpressionIdBean;
	}

	public Decimal_Expressions getDecimalExpressionIdBean(){
		return this.decimalExpressionIdBean;
	}

	public void setParameterIdBean(Parameter_List parameterIdBean){
		this.parameterIdBean = parameterIdBean;
	}

	public Parameter_List getParameterIdBean(){
		return this.parameterIdBean;
	}

		
	/**
	 * Wraps the single equality predicate in an all-predicate, so the result matches a bean only
	 * when its DECIMAL_EXPRESSION_ID equals the given value.
	 */
	public static Predicate getPKPredicate(Long decimalExpressionId){
		return PredicateUtils.allPredicate(new Predicate[]{decimalExpressionIdEqual(decimalExpressionId)});
	}

	/*
	* This function updates the bean object field values from the persistence object.
	*/
	@Override
	public void update(Row row)throws DataAccessException, IllegalArgumentException{
		// A null row is ignored and leaves every field unchanged.
		if(row == null){
			return;
		}
		// Compares against the row's original table name, so a Row from any other table is
		// rejected before any field is touched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts expect the row to hold Long, Integer and Long values; a value of another type
		// throws ClassCastException. A missing value sets the field to null.
		this.setDecimalExpressionId((Long)row.get("DECIMAL_EXPRESSION_ID"));
		this.setOperator((Integer)row.get("OPERATOR"));
		this.setParameterId((Long)row.get("PARAMETER_ID"));
	}

	/*
	* This function updates the bean object field values from the resultset.
	*/
	@Override
	public void update(EntityRow row)throws SQLException{
		if(row !=null){
			// Unlike the Row overload, a null table name on the row would throw
			// NullPointerException here rather than a mismatch error.
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0, 1 and 2 stand for DECIMAL_EXPRESSION_ID, OPERATOR and PARAMETER_ID, in
			// the order that get and toString list them; reordering the columns would put values
			// into the wrong fields.
			if(row.allColumnValuesPresent()){
				this.setDecimalExpressionId((Long)row.get(0));
				this.setOperator((Integer)row.get(1));
				this.setParameterId((Long)row.get(2));
			}
			else{
				// In a partial row, only the present positions are copied and the other fields
				// keep their current values. For example, a row holding only position 1 updates
				// operator alone.
				if(row.isColumnValuePresent(0)){
					this.setDecimalExpressionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					this.setOperator((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					this.setParameterId((Long)row.get(2));
				}
			}
		}
	}

 /*
 * This function updates the relationship.
 */
	@Override
	public void updateRelations(){

        // Resolves the Decimal_Expressions bean for this row's id; if the id is null or no match
        // is found, the existing decimalExpressionIdBean is left as it was rather than cleared.
        Decimal_Expressions decimalStaticFunctionFkEntity = null;
        if(this.decimalExpressionId != null){
			//If the field which is joined is primary key ,use entitykey for fetching an entity
			if(Decimal_Expressions.isPrimaryKey("DECIMAL_EXPRESSION_ID")){
            	Decimal_Expressions.DecimalExpressionsEntityKey key = new Decimal_Expressions.DecimalExpressionsEntityKey(this.decimalExpressionId);
				// A key lookup finds at most one entity, using the simple class name as the
				// entity-type name in the data set.
				decimalStaticFunctionFkEntity = (Decimal_Expressions) parentDataSet.getEntity(Decimal_Expressions.class.getSimpleName(), key);
			}
			//If the field which is joined is non-primary key , use predicate for fetching the entities
			else{
				BeanPredicate decimalStaticFunctionFkPredicate = Decimal_Expressions.decimalExpressionIdEqual(this.decimalExpressionId);
            	// When the joined column is not the other table's key, the predicate lookup
            	// returns the entity that getEntity selects for a match on DECIMAL_EXPRESSION_ID.
            	decimalStaticFunctionFkEntity = (Decimal_Expressions) parentDataSet.getEntity(decimalStaticFunctionFkPredicate);
			}
        }

        if(decimalStaticFunctionFkEntity != null){
            this.setDecimalExpressionIdBean(decimalStaticFunctionFkEntity);
            // Records the link under the joining column name, so the data set can find this bean
            // from the referenced Decimal_Expressions entity.
            parentDataSet.updateRelationIndex(decimalStaticFunctionFkEntity, this, "DECIMAL_EXPRESSION_ID");
		}

        // The same lookup-then-link steps as above, for the Parameter_List row that PARAMETER_ID
        // points to.
        Parameter_List decimalStaticFunctionFk1Entity = null;
        if(this.parameterId != null){
			//If the field which is joined is primary key ,use entitykey for fetching an entity
			if(Parameter_List.isPrimaryKey("PARAMETER_ID")){
            	Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(this.parameterId);
				decimalStaticFunctionFk1Entity = (Parameter_List) parentDataSet.getEntity(Parameter_List.class.getSimpleName(), key);
			}
			//If the field which is joined is non-primary key , use predicate for fetching the entities
			else{
				BeanPredicate decimalStaticFunctionFk1Predicate = Parameter_List.parameterIdEqual(this.parameterId);
            	decimalStaticFunctionFk1Entity = (Parameter_List) parentDataSet.getEntity(decimalStaticFunctionFk1Predicate);
			}
        }

        if(decimalStaticFunctionFk1Entity != null){
            this.setParameterIdBean(decimalStaticFunctionFk1Entity);
            // Registers the Parameter_List link under "PARAMETER_ID", kept apart from the
            // DECIMAL_EXPRESSION_ID link added above.
            parentDataSet.updateRelationIndex(decimalStaticFunctionFk1Entity, this, "PARAMETER_ID");
		}
	}

	@Override
    public boolean evaluate(String columnName, Object value, int operator){
        if("DECIMAL_EXPRESSION_ID".equals(columnName)){
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getDecimalExpressionId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getDecimalExpressionId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getDecimalExpressionId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getDecimalExpressionId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getDecimalExpressionId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getDecimalExpressionId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getDecimalExpressionId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getDecimalExpressionId(), (Collection)value);
                // Codes 2 and 3, and any code not listed, break out and fall through to the final
                // false.
                default:
                    break;
            }
        }
        else if("OPERATOR".equals(columnName)){
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getOperator(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getOperator(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(), (Integer) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getOperator(), (Integer) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getOperator(), (Integer) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getOperator(), (Integer) value);
                case 8:
                    return BeanPredicateUtil.in(this.getOperator(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getOperator(), (Collection)value);
                default:
                    break;
            }
        }
        else if("PARAMETER_ID".equals(columnName)){
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getParameterId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getParameterId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getParameterId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getParameterId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getParameterId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getParameterId(), (Collection)value);
                default:
                    break;
            }
        }
        // Also reached for an unknown column name, so any unmatched predicate evaluates to false
        // rather than throwing.
        return false;
    }

	@Override
    public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!( object instanceof Decimal_Static_Function)){
			return false;
		}
		Decimal_Static_Function passedDecimal_Static_Function = (Decimal_Static_Function) object;

		// Equality depends only on decimalExpressionId: two beans whose ids are both null count as
		// equal, and a null id never equals a non-null id. OPERATOR and PARAMETER_ID are ignored.
		boolean isPassedDecimalExpressionIdNull = passedDecimal_Static_Function.getDecimalExpressionId() == null;
		boolean isThisDecimalExpressionIdNull = this.decimalExpressionId == null;
		if(!(isPassedDecimalExpressionIdNull || isThisDecimalExpressionIdNull)){
			if(!(passedDecimal_Static_Function.getDecimalExpressionId().equals(this.decimalExpressionId))){
				return false;
			}
		}
		else if(isPassedDecimalExpressionIdNull != isThisDecimalExpressionIdNull){
			return false;
		}
		return true;
	}

	@Override
    public int hashCode(){
		// First call on a bean with id 5 computes -1 + 5 = 4 and caches it. With a null id the
		// result stays -1, which equals-consistent null-id beans share.
		if(this.hashCode == -1){
			if(decimalExpressionId != null){
				hashCode += decimalExpressionId.hashCode();
			}
		}
		
		return hashCode;
	}

	//This method will return the string which contains table name and column name and their values.
	@Override
	public String toString(){
		// Output looks like
		// "Decimal_Static_Function={DECIMAL_EXPRESSION_ID=5,OPERATOR=null,PARAMETER_ID=7}", with
		// null fields printed as "null".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DECIMAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getDecimalExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(this.getOperator());
		sb.append(comma);
		sb.append("PARAMETER_ID");
		sb.append(equal);
		sb.append(this.getParameterId());
		sb.append("}");
		return sb.toString();
	}

	// The below methods are used for serialization.
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		// Each field is written as a marker byte followed by its value only when present: 'p' for
		// null, 's' followed by the value otherwise. A bean with id 5 and nothing else becomes
		// 's', 5L, 'p', 'p'.
		if(this.decimalExpressionId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.decimalExpressionId);
		}
		if(this.operator == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.operator);
		}
		if(this.parameterId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.parameterId);
		}

	}

	@Override
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException{
		char flag;
		// Reads the three fields in the same order that writeExternal wrote them. Any marker other
		// than 'p' is taken to mean a value follows, and a 'p' leaves the field at its current
		// value.
		flag = (char)in.readByte();
		if(flag != 'p'){
			this.decimalExpressionId = (in.readLong());
		}
		flag = (char)in.readByte();
		if(flag != 'p'){
			this.operator = (in.readInt());
		}
		flag = (char)in.readByte();
		if(flag != 'p'){
			this.parameterId = (in.readLong());
		}
	}


	/**
	 * Factory predicates carry the simple class name, the column name, the value and the operator
	 * code that evaluate understands. In these predicates, 0 means equal, 1 not equal, 4
	 * greater-or-equal, 5 greater, 6 less-or-equal, 7 less, 8 in and 9 not in.
	 */
	public static BeanPredicate decimalExpressionIdEqual(Long decimalExpressionId){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"DECIMAL_EXPRESSION_ID",decimalExpressionId, 0);
    }
    public static BeanPredicate decimalExpressionIdGreaterThanOrEqual(Long decimalExpressionId){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"DECIMAL_EXPRESSION_ID",decimalExpressionId, 4);
    }
    public static BeanPredicate decimalExpressionIdGreaterThan(Long decimalExpressionId){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"DECIMAL_EXPRESSION_ID",decimalExpressionId, 5);
    }
    /**
     * The In and NotIn variants take a List, which evaluate reads as a Collection under codes 8
     * and 9.
     */
    public static BeanPredicate decimalExpressionIdIn(List<Long> decimalExpressionId){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"DECIMAL_EXPRESSION_ID",decimalExpressionId, 8);
    }
    public static BeanPredicate decimalExpressionIdLessThanOrEqual(Long decimalExpressionId){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"DECIMAL_EXPRESSION_ID",decimalExpressionId, 6);
    }
    public static BeanPredicate decimalExpressionIdLessThan(Long decimalExpressionId){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"DECIMAL_EXPRESSION_ID",decimalExpressionId, 7);
    }
    public static BeanPredicate decimalExpressionIdNotEqual(Long decimalExpressionId){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"DECIMAL_EXPRESSION_ID",decimalExpressionId, 1);
    }
    public static BeanPredicate decimalExpressionIdNotIn(List<Long> decimalExpressionId){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"DECIMAL_EXPRESSION_ID",decimalExpressionId, 9);
    }
    /**
     * Predicates on OPERATOR take Integer values, matching the Integer casts in evaluate.
     */
    public static BeanPredicate operatorEqual(Integer operator){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"OPERATOR",operator, 0);
    }
    public static BeanPredicate operatorGreaterThanOrEqual(Integer operator){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"OPERATOR",operator, 4);
    }
    public static BeanPredicate operatorGreaterThan(Integer operator){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"OPERATOR",operator, 5);
    }
    public static BeanPredicate operatorIn(List<Integer> operator){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"OPERATOR",operator, 8);
    }
    public static BeanPredicate operatorLessThanOrEqual(Integer operator){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"OPERATOR",operator, 6);
    }
    public static BeanPredicate operatorLessThan(Integer operator){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"OPERATOR",operator, 7);
    }
    public static BeanPredicate operatorNotEqual(Integer operator){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"OPERATOR",operator, 1);
    }
    public static BeanPredicate operatorNotIn(List<Integer> operator){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"OPERATOR",operator, 9);
    }
    /**
     * Predicates on PARAMETER_ID take Long values, matching the Long casts in evaluate.
     */
    public static BeanPredicate parameterIdEqual(Long parameterId){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"PARAMETER_ID",parameterId, 0);
    }
    public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"PARAMETER_ID",parameterId, 4);
    }
    public static BeanPredicate parameterIdGreaterThan(Long parameterId){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"PARAMETER_ID",parameterId, 5);
    }
    public static BeanPredicate parameterIdIn(List<Long> parameterId){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"PARAMETER_ID",parameterId, 8);
    }
    public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"PARAMETER_ID",parameterId, 6);
    }
    public static BeanPredicate parameterIdLessThan(Long parameterId){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"PARAMETER_ID",parameterId, 7);
    }
    public static BeanPredicate parameterIdNotEqual(Long parameterId){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"PARAMETER_ID",parameterId, 1);
    }
    public static BeanPredicate parameterIdNotIn(List<Long> parameterId){
		return new BeanPredicate(Decimal_Static_Function.class.getSimpleName(),"PARAMETER_ID",parameterId, 9);
    }

	/*
	* Static functions to get the join objects with Decimal_Expressions.
	*/
	public static Join getDecimalExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"DECIMAL_EXPRESSION_ID"};
		String[] refColumns = {"DECIMAL_EXPRESSION_ID"};
		// Decimal_Expressions is the base table and this table is the referenced one, joined on
		// DECIMAL_EXPRESSION_ID on both sides.
		return new Join(Decimal_Expressions.class.getSimpleName(),Decimal_Static_Function.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	public static Join getReversedDecimalExpressionIdJoin(int joinType){
		String[] refColumns = {"DECIMAL_EXPRESSION_ID"};
		String[] baseColumns = {"DECIMAL_EXPRESSION_ID"};
		// Swaps the roles, so this table is the base and Decimal_Expressions is the referenced
		// table; the column arrays are identical, so only the table order changes.
		return new Join(Decimal_Static_Function.class.getSimpleName(),Decimal_Expressions.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	public static Join getDecimalExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"DECIMAL_EXPRESSION_ID"};
		String[] refColumns = {"DECIMAL_EXPRESSION_ID"};
		 // A null or empty alias falls back to the plain table name, so callers may pass either to
		 // mean no alias.
		 Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table(Decimal_Expressions.class.getSimpleName(),baseTableAlias) : new Table(Decimal_Expressions.class.getSimpleName());
		 Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table(Decimal_Static_Function.class.getSimpleName(),refTableAlias) : new Table(Decimal_Static_Function.class.getSimpleName());
		 return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedDecimalExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"DECIMAL_EXPRESSION_ID"};
		String[] baseColumns = {"DECIMAL_EXPRESSION_ID"};
		 // Here the base alias applies to this table and the referenced alias applies to
		 // Decimal_Expressions, the reverse of the non-reversed overload.
		 Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table(Decimal_Expressions.class.getSimpleName(),refTableAlias) : new Table(Decimal_Expressions.class.getSimpleName());
		 Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table(Decimal_Static_Function.class.getSimpleName(),baseTableAlias) : new Table(Decimal_Static_Function.class.getSimpleName());
		 return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/*
	* Static functions to get the join objects with Parameter_List.
	*/
	public static Join getParameterIdJoin(int joinType)
	{
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		// Parameter_List is the base table and this table is the referenced one, joined on
		// PARAMETER_ID.
		return new Join(Parameter_List.class.getSimpleName(),Decimal_Static_Function.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	public static Join getReversedParameterIdJoin(int joinType){
		String[] refColumns = {"PARAMETER_ID"};
		String[] baseColumns = {"PARAMETER_ID"};
		return new Join(Decimal_Static_Function.class.getSimpleName(),Parameter_List.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	public static Join getParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		 // The same alias rule applies: a null or empty alias uses the bare table name.
		 Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table(Parameter_List.class.getSimpleName(),baseTableAlias) : new Table(Parameter_List.class.getSimpleName());
		 Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table(Decimal_Static_Function.class.getSimpleName(),refTableAlias) : new Table(Decimal_Static_Function.class.getSimpleName());
		 return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"PARAMETER_ID"};
		String[] baseColumns = {"PARAMETER_ID"};
		 // For the reversed join, the referenced alias names Parameter_List and the base alias
		 // names this table.
		 Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table(Parameter_List.class.getSimpleName(),refTableAlias) : new Table(Parameter_List.class.getSimpleName());
		 Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table(Decimal_Static_Function.class.getSimpleName(),baseTableAlias) : new Table(Decimal_Static_Function.class.getSimpleName());
		 return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}



}
