/*
 * Maps one row of the List_Variables table, keyed by the pair TEMPLATE_ID and VARIABLE_NAME, to a
 * bean that holds three column values inside an EntityDataSet. Values arrive through update, from
 * a persistence Row or a positional EntityRow. After that, updateRelations finds the
 * Template_Variables entity with the same key pair in the parent data set and links the two. The
 * static factories build BeanPredicates whose operation codes are the ones evaluate switches on,
 * and the join helpers join this table with Template_Variables on both key columns. Identity in
 * equals, hashCode and ListVariablesEntityKey uses only the two key columns, while writeExternal
 * and readExternal carry all three values.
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
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * This bean is a Java representation of the table: "List_Variables".
 */
public class List_Variables implements Entity,Externalizable{

    /**
     * serialVersionUID for List_Variables.
     */
    static final long serialVersionUID = 960663778L;

    /**
     * Cached hash of the two key columns; -1 means not yet computed, and hashCode fills it on its
     * first call.
     */
    private int hashCode;
    /**
     * Data set this entity belongs to; updateRelations looks up the related Template_Variables
     * entity here, so it must be set before that call.
     */
    private EntityDataSet setOfEntity;

    /**
     * No-argument constructor, which Externalizable needs so that readExternal can fill a fresh
     * instance; the data set stays null until setParentDataSet.
     */
    public List_Variables() {
        hashCode = -1;
    }

    /**
     * Attaches the new, empty entity to a data set so that updateRelations can later search it.
     */
    public List_Variables (EntityDataSet setOfEntity) {
        this.setOfEntity = setOfEntity;
        hashCode = -1;
    }

    /**
     * Copies the three column values into a new entity attached to the given set. The resolved
     * Template_Variables bean is not copied, and the cached hash is reset so it is recomputed.
     */
    public List_Variables (EntityDataSet setOfEntity, List_Variables list_Variables) {
        this.setOfEntity = setOfEntity;
        hashCode = -1;

        this.templateId = list_Variables.getTemplateId();
		this.variableName = list_Variables.getVariableName();
		this.elementType = list_Variables.getElementType();

    }

    /**
     * Returns a new entity bound to the given set with the same column values, built by the copy
     * constructor.
     */
    @Override
    public Entity getCopy(EntityDataSet setOfEntity){
        Entity copyList_Variables = new List_Variables(setOfEntity , this );
        return copyList_Variables;
    }

    /**
     * Hashable key of the two primary key columns, used to look up entities by identity. Its hash
     * is built the same way as List_Variables.hashCode, so a key and an entity with equal values
     * hash alike: for templateId 5 and variableName "a", both give -1 + 5 + 97 = 101.
     */
    public static class ListVariablesEntityKey implements EntityKey {

        private final long templateId;
		private final String variableName;

		/**
		 * Takes the key values in pkColumns order, templateId then variableName, and throws on any
		 * other count. The first element is cast to Long and unboxed, so it must be a non-null
		 * Long. The second must be a non-null String, because its hashCode is taken here.
		 */
		protected ListVariablesEntityKey(Object... pkColArray) {
			if(pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			this.templateId = (Long) pkColArray[0];
			this.variableName = (String) pkColArray[1];
			
			int hashValue = -1;

			hashValue += Long.hashCode(templateId);
			hashValue += variableName.hashCode();

			this.hashcode = hashValue;
        }

        /**
         * Typed form of the varargs constructor with the same hash computation; variableName must
         * not be null.
         */
        public ListVariablesEntityKey (long templateId, String variableName) {
            this.templateId = templateId;
			this.variableName = variableName;
			int hashValue = -1;

			hashValue += Long.hashCode(templateId);
			hashValue += variableName.hashCode();

			this.hashcode = hashValue;
        }

        /**
         * Computed once in the constructors, which is possible because both key fields are final.
         */
        private final int hashcode;

        /**
         * Equal only to another ListVariablesEntityKey with the same templateId and variableName.
         */
        @Override
        public boolean equals (Object object) {
			if (object == null) {
				return false;
            }
            if (this == object) {
                return true;
			}
			if (!(object instanceof ListVariablesEntityKey)) {
				return false;
			}
			ListVariablesEntityKey passedEntityKey = (ListVariablesEntityKey) object;
			if ( templateId != passedEntityKey.templateId ) {
				return false;
			}
			if (!Objects.equals(variableName, passedEntityKey.variableName)) {
				return false;
            }
            return true;
        }

        @Override
        public int hashCode () {
            return hashcode;
        }
        
        /**
         * Renders the key in column order, for example "[5,a]".
         */
        @Override
        public String toString(){
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            
    		sb.append(templateId);
    		sb.append(comma);
    		sb.append(variableName);
    		sb.append(rightBrace);
			return sb.toString();
        }
    }

    @Override
    public String getTableNameInDataBase() {
        return "List_Variables";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return setOfEntity;
    }

    /**
     * Reattaches the entity to another set; later relation lookups search this set.
     */
    @Override
    public void setParentDataSet (EntityDataSet inSet) {
        this.setOfEntity = inSet;
    }

    /**
     * Builds the key from the current column values through the varargs constructor, so a null
     * templateId or variableName throws NullPointerException there.
     */
    @Override
    public EntityKey getPrimaryKey () {
        Object[] pkValues = {getTemplateId(), getVariableName()};
        return new ListVariablesEntityKey(pkValues);
    }

    /**
     * Row that carries only the two key columns, which is enough to identify this record.
     */
    @Override
    public Row getRowWithPK () {
        Row row = new Row("List_Variables");
		row.set("TEMPLATE_ID", getTemplateId());
		row.set("VARIABLE_NAME", getVariableName());
        return row;
    }

    /**
     * ANDs one criterion per key column. Each compares with code 0, the code that evaluate and the
     * Equal factories use for equality.
     */
    public Criteria getPrimaryKeyCriteria () {
        Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column TEMPLATE_IDColumn = new Column("List_Variables", "TEMPLATE_ID");
		pkCriteria = new Criteria(TEMPLATE_IDColumn, getTemplateId(), 0);
		Column VARIABLE_NAMEColumn = new Column("List_Variables", "VARIABLE_NAME");
		pkCriteria = pkCriteria.and(new Criteria(VARIABLE_NAMEColumn, getVariableName(), 0));
        return pkCriteria;
    }

    ////////////////////////////////////////////////////////////////
    // Column Details - Start
    ////////////////////////////////////////////////////////////////

    // Declaration of PK Details 
    private static String[] pkColumns = { "TEMPLATE_ID" , "VARIABLE_NAME" };

    /**
     * Holds the value of the column TEMPLATE_ID.
     * Primary Key .
     */
    private Long  templateId;

    /**
     * Holds the value of the column VARIABLE_NAME.
     * Primary Key .
     */
    private String  variableName;

    /**
     * Holds the value of the column ELEMENT_TYPE.
     */
    private String  elementType;

    // Resolved foreign key object
    private Template_Variables templateIdVariableNameBean;

    /**
     * Method to get primary key details.
     *
     * return String[] -an array containing the names of primary key columns
     */
    public static String[] getPKColumnDetails(){
        // Returns the shared static array itself, so a caller writing into it changes what
        // isPrimaryKey accepts.
        return pkColumns;
    }

    /**
     * Method to check if the given field or fields is/are part of the primary key.
     *
     * @param columnNames -one or array of column(s) to be checked.
     *
     * return boolean -returns true if the given field is a primary key field.
     */
    public static boolean isPrimaryKey(String... columnNames){
        // True only when every given name is a key column, matched exactly. ("TEMPLATE_ID") gives
        // true, ("TEMPLATE_ID", "ELEMENT_TYPE") gives false, and an empty argument list gives
        // true.
        for(int i = 0; i < columnNames.length; i++){
            if(!ArrayUtils.contains(pkColumns, columnNames[i])){
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up a value by its exact, case-sensitive database column name; any other name, null
     * included, gives null.
     */
    public Object get(String columnName) {
        if("TEMPLATE_ID".equals(columnName)) {
            return getTemplateId();
        } else if("VARIABLE_NAME".equals(columnName)) {
            return getVariableName();
        } else if("ELEMENT_TYPE".equals(columnName)) {
            return getElementType();
        } 
        else {
            return null;
        }
    }
    ////////////////////////////////////////////////////////////////
    // Column Details - End
    ////////////////////////////////////////////////////////////////

    
    public void setTemplateId(Long templateId){
       this.templateId = templateId; 
    }
    
    public Long getTemplateId(){
       return this.templateId; 
    }
    
    
    public void setVariableName(String variableName){
       this.variableName = variableName; 
    }
    
    public String getVariableName(){
       return this.variableName; 
    }
    
    
    public void setElementType(String elementType){
       this.elementType = elementType; 
    }
    
    public String getElementType(){
       return this.elementType; 
    }
    

    /**
     * Set by updateRelations with the Template_Variables entity that shares this record's key
     * pair.
     */
    public void setTemplateIdVariableNameBean(Template_Variables templateIdVariableNameBean) {
        this.templateIdVariableNameBean = templateIdVariableNameBean;
        
    }
    
    public Template_Variables getTemplateIdVariableNameBean() {
        return this.templateIdVariableNameBean;
    }
    
    
    
    /**
     * Holds only when both the templateId and variableName predicates hold, which picks out one
     * record by its full key.
     */
    public static Predicate getPKPredicate(Long templateId, String variableName)
	{
		return PredicateUtils.allPredicate(new Predicate[]{templateIdEqual(templateId),variableNameEqual(variableName)});
	}


    /**
     * Copies all three columns from a persistence row of this table and replaces each field even
     * when the row's value is null. A null row is ignored, and a row from another table throws
     * before any field changes. Values must be a Long and two Strings, or the casts throw.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException {
        
        if( row == null) {
            return;
        }
        if( !row.getOriginalTableName().equals( this.getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
        setTemplateId( (Long) row.get("TEMPLATE_ID") );
        setVariableName( (String) row.get("VARIABLE_NAME") );
        setElementType( (String) row.get("ELEMENT_TYPE") );
    }

    /**
     * Fills fields from a positional row whose indices 0, 1 and 2 are TEMPLATE_ID, VARIABLE_NAME
     * and ELEMENT_TYPE. When every value is present, all three are copied. Otherwise only present
     * positions are copied and the rest keep their current values, so a partial row acts as a
     * partial update.
     */
    public void update(EntityRow row) throws SQLException {
        if( row != null) {
            if( !row.getTableName().equals( this.getTableNameInDataBase() ) ){
                throw new IllegalArgumentException("Table names do not match");
            }
            if (row.allColumnValuesPresent()) {				
				    setTemplateId( (Long) row.get(0) );
				    setVariableName( (String) row.get(1) );
				    setElementType( (String) row.get(2) );
				
			}
			else {
                if(row.isColumnValuePresent(0)) {
                    setTemplateId( (Long) row.get(0) );
                }
                
                if(row.isColumnValuePresent(1)) {
                    setVariableName( (String) row.get(1) );
                }
                
                if(row.isColumnValuePresent(2)) {
                    setElementType( (String) row.get(2) );
                }
                
			}
        }
    }

    /* Relations Starts */

    

    public void updateRelations(){
        // Resolves the Template_Variables record this one refers to through both key columns.
        // Nothing is looked up unless both are set, and setOfEntity must then be non-null.
        Template_Variables listVariablesFkEntity = null;
        if(this.templateId != null && this.variableName != null)
		{
			// When these two columns form Template_Variables' own primary key, the entity is
			// fetched directly by key; otherwise both columns are matched by predicate.
			if(Template_Variables.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME"))
			{
				Template_Variables.TemplateVariablesEntityKey key = new Template_Variables.TemplateVariablesEntityKey(this.templateId.longValue(), this.variableName);
				listVariablesFkEntity= (Template_Variables)setOfEntity.getEntity("Template_Variables",key);
			}
			else
			{
				BeanPredicate listVariablesFkPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{Template_Variables.templateIdEqual(this.templateId)   ,Template_Variables.variableNameEqual(this.variableName)   });
				listVariablesFkEntity= (Template_Variables)setOfEntity.getEntity(listVariablesFkPredicate);
			}
		}
        // If no parent is found, any previously linked bean stays as it is. On success, the data
        // set also records the link in its relation index under both column names.
        if( listVariablesFkEntity != null) {
            this.setTemplateIdVariableNameBean(listVariablesFkEntity);
            setOfEntity.updateRelationIndex(listVariablesFkEntity, this, "TEMPLATE_ID","VARIABLE_NAME");
        }

    }
    /* Relations Ends */

     /**
     * Method to evaluate the contents of a column in this entity with the value given using the operator specified
     *
     *
     * return boolean /true if the predicate/comparision evaluates to true, otherwise false.
     */
    public boolean evaluate(String columnName, Object value, int operation) {
      // Compares one column against value by operation code: 0 equal, 1 not equal, 4 to 7
      // greater-or-equal, greater, less-or-equal and less, 8 and 9 in and not in a Collection.
      // Only the two String columns also take 10 to 13: starts with, ends with, contains and does
      // not contain. Any other column or code, 2 and 3 included, falls through to false.
      if("TEMPLATE_ID".equals(columnName)) {
          switch(operation) {
          case 0:
              return (BeanPredicateUtil.equal(this.getTemplateId(), value));

          case 1:
              return (BeanPredicateUtil.notEqual(this.getTemplateId(), value));

          case 4:
			// value must be a Long here, or the cast throws ClassCastException.
			return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(), (Long) value);

          case 5:
		    return BeanPredicateUtil.greaterThan(this.getTemplateId(), (Long) value);

		  case 6:
			return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(), (Long) value);

          case 7:
			return BeanPredicateUtil.lessThan(this.getTemplateId(), (Long) value);

          case 8:
              // For codes 8 and 9, value must be a Collection.
              return (BeanPredicateUtil.in(this.getTemplateId(), (java.util.Collection) value));

          case 9:
              return (BeanPredicateUtil.notIn(this.getTemplateId(), (java.util.Collection) value));
          }
      }
       else if("VARIABLE_NAME".equals(columnName)) {
          switch(operation) {
          case 0:
              return (BeanPredicateUtil.equal(this.getVariableName(), value));

          case 1:
              return (BeanPredicateUtil.notEqual(this.getVariableName(), value));

          case 4:
			return BeanPredicateUtil.greaterThanOrEqual(this.getVariableName(), (String) value);

          case 5:
		    return BeanPredicateUtil.greaterThan(this.getVariableName(), (String) value);

		  case 6:
			return BeanPredicateUtil.lessThanOrEqual(this.getVariableName(), (String) value);

          case 7:
			return BeanPredicateUtil.lessThan(this.getVariableName(), (String) value);

          case 8:
              return (BeanPredicateUtil.in(this.getVariableName(), (java.util.Collection) value));

          case 9:
              return (BeanPredicateUtil.notIn(this.getVariableName(), (java.util.Collection) value));

          // Text-matching codes exist only for String columns; on TEMPLATE_ID they reach the final
          // false.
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
       else if("ELEMENT_TYPE".equals(columnName)) {
          switch(operation) {
          case 0:
              return (BeanPredicateUtil.equal(this.getElementType(), value));

          case 1:
              return (BeanPredicateUtil.notEqual(this.getElementType(), value));

          case 4:
			return BeanPredicateUtil.greaterThanOrEqual(this.getElementType(), (String) value);

          case 5:
		    return BeanPredicateUtil.greaterThan(this.getElementType(), (String) value);

		  case 6:
			return BeanPredicateUtil.lessThanOrEqual(this.getElementType(), (String) value);

          case 7:
			return BeanPredicateUtil.lessThan(this.getElementType(), (String) value);

          case 8:
              return (BeanPredicateUtil.in(this.getElementType(), (java.util.Collection) value));

          case 9:
              return (BeanPredicateUtil.notIn(this.getElementType(), (java.util.Collection) value));

          case 10:
			return BeanPredicateUtil.startsWith(this.getElementType(), (String) value);

          case 11:
			return BeanPredicateUtil.endsWith(this.getElementType(), (String) value);

		  case 12:
			return BeanPredicateUtil.contains(this.getElementType(), (String) value);

          case 13:
			return BeanPredicateUtil.notContains(this.getElementType(), (String) value);
          }
      }
       
        // Reached for unknown column names and for codes the chosen column's switch does not list.
        return false;
    }

    /**
     * Equal when both key columns match, with two nulls counting as equal and one null as unequal.
     * ELEMENT_TYPE is not compared, so records that differ only there are equal, which agrees with
     * hashCode.
     */
    public boolean equals (Object passedObj) {
        if(passedObj == null) {
            return false;
        }
        if(this == passedObj) {
            return true;
        }
        
        if(!(passedObj instanceof List_Variables)) {
            return false;
        }
        
        List_Variables passedList_Variables = (List_Variables) passedObj;
        
        // When both values are non-null they are compared; otherwise the next check requires both
        // to be null.
        if( !((passedList_Variables.getTemplateId() == null || this.templateId == null))) {
            if(!passedList_Variables.getTemplateId().equals(this.templateId)){
                return false;
            }
        }
        else if((passedList_Variables.getTemplateId() == null) != (this.templateId == null)) {
            return false;
        }
        
        if( !((passedList_Variables.getVariableName() == null || this.variableName == null))) {
            if(!passedList_Variables.getVariableName().equals(this.variableName)){
                return false;
            }
        }
        else if((passedList_Variables.getVariableName() == null) != (this.variableName == null)) {
            return false;
        }
        
        return true;
    }

    public int hashCode () {
        // The sum starts from -1 and adds each non-null key column's hash: templateId 5 and
        // variableName "a" give -1 + 5 + 97 = 101. The result stays in the field, so later calls
        // return it unless the sum is itself -1.
        if( hashCode == -1) {
            if( this.templateId != null) {
                hashCode += this.templateId.hashCode();
            }
            if( this.variableName != null) {
                hashCode += this.variableName.hashCode();
            }
            
        }
        return hashCode;
    }

    /**
     * Renders all three columns with nulls as "null", for example
     * List_Variables={TEMPLATE_ID=5,VARIABLE_NAME=a,ELEMENT_TYPE=null}.
     */
    public String toString () {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        
		
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTemplateId());
        sb.append(comma);
        
		
		sb.append("VARIABLE_NAME");
		sb.append(equal);
		sb.append(getVariableName());
        sb.append(comma);
        
		
		sb.append("ELEMENT_TYPE");
		sb.append(equal);
		sb.append(getElementType());
        
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the three columns in a fixed order, each as a marker byte: 112 when null, or 115
     * followed by the value. readExternal must read in the same order. writeUTF throws
     * UTFDataFormatException when a string's encoded form exceeds 65535 bytes. The data set, the
     * linked bean and the cached hash are not written.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        
	if (this.templateId == null) {
        		out.writeByte(112);		}
	else {
                out.writeByte(115);
		out.writeLong(this.templateId.longValue());		}
	if (this.variableName == null) {
        		out.writeByte(112);		}
	else {
                out.writeByte(115);
		out.writeUTF(this.variableName);		}
	if (this.elementType == null) {
        		out.writeByte(112);		}
	else {
                out.writeByte(115);
		out.writeUTF(this.elementType);		}
    }

    /**
     * Reads the markers in writeExternal's order; any byte other than 112 is taken as a present
     * value, which is then read. A field with a 112 marker is left untouched, which on a fresh
     * instance means null.
     */
    public void readExternal(ObjectInput in) throws java.io.IOException, ClassNotFoundException{
        
	if (! (in.readByte() == 112))		{
		this.templateId = in.readLong();
		}
	if (! (in.readByte() == 112))		{
		this.variableName = in.readUTF();
		}
	if (! (in.readByte() == 112))		{
		this.elementType = in.readUTF();
		}
    }

    /**
     * Each factory below pairs this table, a column and the value with the operation code that
     * evaluate understands; the List variants carry the whole list for codes 8 and 9.
     */
    public static BeanPredicate templateIdEqual(Long templateId) {
		return new BeanPredicate("List_Variables", "TEMPLATE_ID", templateId, 0);
	}
	
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId) {
		return new BeanPredicate("List_Variables", "TEMPLATE_ID", templateId, 4);
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId) {
		return new BeanPredicate("List_Variables", "TEMPLATE_ID", templateId, 5);
	}
	
	public static BeanPredicate templateIdIn(List<Long> templateId) {
		return new BeanPredicate("List_Variables", "TEMPLATE_ID", templateId, 8);
	}
	
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId) {
		return new BeanPredicate("List_Variables", "TEMPLATE_ID", templateId, 6);
	}

	public static BeanPredicate templateIdLessThan(Long templateId) {
		return new BeanPredicate("List_Variables", "TEMPLATE_ID", templateId, 7);
	}
	
	public static BeanPredicate templateIdNotEqual(Long templateId) {
		return new BeanPredicate("List_Variables", "TEMPLATE_ID", templateId, 1);
	}
	
	public static BeanPredicate templateIdNotIn(List<Long> templateId) {
		return new BeanPredicate("List_Variables", "TEMPLATE_ID", templateId, 9);
	}
	
	
	/**
	 * Text-matching factories exist only for String columns and use codes 10 to 13.
	 */
	public static BeanPredicate variableNameContains(String variableName) {
		return new BeanPredicate( "List_Variables", "VARIABLE_NAME", variableName, 12);
	}

	public static BeanPredicate variableNameEndsWith(String variableName) {
		return new BeanPredicate( "List_Variables", "VARIABLE_NAME", variableName, 11);
	}
	
	public static BeanPredicate variableNameNotContains(String variableName) {
		return new BeanPredicate( "List_Variables", "VARIABLE_NAME", variableName, 13);
	}
	
	public static BeanPredicate variableNameStartsWith(String variableName) {
		return new BeanPredicate( "List_Variables", "VARIABLE_NAME", variableName, 10);
	}
	
	public static BeanPredicate variableNameEqual(String variableName) {
		return new BeanPredicate("List_Variables", "VARIABLE_NAME", variableName, 0);
	}
	
	public static BeanPredicate variableNameIn(List<String> variableName) {
		return new BeanPredicate("List_Variables", "VARIABLE_NAME", variableName, 8);
	}
	
	public static BeanPredicate variableNameNotEqual(String variableName) {
		return new BeanPredicate("List_Variables", "VARIABLE_NAME", variableName, 1);
	}
	
	public static BeanPredicate variableNameNotIn(List<String> variableName) {
		return new BeanPredicate("List_Variables", "VARIABLE_NAME", variableName, 9);
	}
	
	
	public static BeanPredicate elementTypeContains(String elementType) {
		return new BeanPredicate( "List_Variables", "ELEMENT_TYPE", elementType, 12);
	}

	public static BeanPredicate elementTypeEndsWith(String elementType) {
		return new BeanPredicate( "List_Variables", "ELEMENT_TYPE", elementType, 11);
	}
	
	public static BeanPredicate elementTypeNotContains(String elementType) {
		return new BeanPredicate( "List_Variables", "ELEMENT_TYPE", elementType, 13);
	}
	
	public static BeanPredicate elementTypeStartsWith(String elementType) {
		return new BeanPredicate( "List_Variables", "ELEMENT_TYPE", elementType, 10);
	}
	
	public static BeanPredicate elementTypeEqual(String elementType) {
		return new BeanPredicate("List_Variables", "ELEMENT_TYPE", elementType, 0);
	}
	
	public static BeanPredicate elementTypeIn(List<String> elementType) {
		return new BeanPredicate("List_Variables", "ELEMENT_TYPE", elementType, 8);
	}
	
	public static BeanPredicate elementTypeNotEqual(String elementType) {
		return new BeanPredicate("List_Variables", "ELEMENT_TYPE", elementType, 1);
	}
	
	public static BeanPredicate elementTypeNotIn(List<String> elementType) {
		return new BeanPredicate("List_Variables", "ELEMENT_TYPE", elementType, 9);
	}
	
  

    /**
     * Join with Template_Variables as base table and List_Variables as referencing table over both
     * key columns, in matching order; joinType is passed through unchanged.
     */
    public static Join getTemplateIdVariableNameJoin(int joinType) {
        String[] baseCols = {"TEMPLATE_ID", "VARIABLE_NAME"};
        String[] refCols = {"TEMPLATE_ID", "VARIABLE_NAME"};
        Join templateIdVariableNameJoin = new Join("Template_Variables","List_Variables",baseCols,refCols,joinType);
        return templateIdVariableNameJoin;
	}
	
	/**
	 * Same join with the table order swapped; the column arrays are swapped too, which has no
	 * effect since both list the same names.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType) {
        String[] baseCols = {"TEMPLATE_ID", "VARIABLE_NAME"};
        String[] refCols = {"TEMPLATE_ID", "VARIABLE_NAME"};
        Join templateIdVariableNameJoin = new Join("List_Variables","Template_Variables",refCols,baseCols,joinType);
        return templateIdVariableNameJoin;
	}

	/**
	 * Aliased form of the join: a null or empty alias leaves that table unaliased.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseCols = {"TEMPLATE_ID", "VARIABLE_NAME"};
        String[] refCols = {"TEMPLATE_ID", "VARIABLE_NAME"};
        Table baseTable = null;

		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("Template_Variables",baseTableAlias);
        }
        else {
            baseTable = new Table("Template_Variables");
        }

		Table refTable = null;

		if(refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("List_Variables",refTableAlias);
        }
        else {
            refTable = new Table("List_Variables");
        }
        
        Join templateIdVariableNameJoin = new Join(baseTable,refTable,baseCols,refCols,joinType);
        return templateIdVariableNameJoin;
	}
	
	/**
	 * Aliased form of the reversed join, with List_Variables as base table and the same alias
	 * rule.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseCols = {"TEMPLATE_ID", "VARIABLE_NAME"};
        String[] refCols = {"TEMPLATE_ID", "VARIABLE_NAME"};
        Table baseTable = null;

		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("List_Variables",baseTableAlias);
        }
        else {
            baseTable = new Table("List_Variables");
        }

		Table refTable = null;

		if(refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("Template_Variables",refTableAlias);
        }
        else {
            refTable = new Table("Template_Variables");
        }
        
        Join templateIdVariableNameJoin = new Join(baseTable,refTable,refCols,baseCols,joinType);
        return templateIdVariableNameJoin;
	}
	
  
}
