/*
 * Maps one row of the Section_Design_Component table to an in-memory entity with four nullable
 * columns, plus a nested key type built from SECTION_COMPONENT_ID alone. Values come in through
 * update, either from a persistence Row or from a positional EntityRow. They go out through get,
 * toString and the byte format of writeExternal, which readExternal must read back in the same
 * order. Equality, hashing and the primary key all rest on SECTION_COMPONENT_ID. Once the columns
 * are set and a parent data set is attached, updateRelations resolves the two foreign-key columns
 * to the entities held in that data set, and static factories build in-memory predicates and query
 * joins against the same table and column names.
 */
package com.zoho.creator.entitymodel.appcreator;

/**
 * Entity for one Section_Design_Component row. Because it is Externalizable, serialization goes
 * only through writeExternal and readExternal, so the parent data set and the resolved bean
 * references are not carried across.
 */
public class Section_Design_Component implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable {
     /**
      * Java compares this value when deserializing, so a stream written by a class with a
      * different value is rejected.
      */
     static final long serialVersionUID = 1914455402L;
    /**
     * Cached result of hashCode(), where -1 means not yet computed. Each constructor resets it,
     * but the setters do not, so once the hash has been read, a later change to the id leaves the
     * cached value as it was.
     */
    private int hashCode = -1;
    /**
     * Data set this entity belongs to. updateRelations dereferences it without a null check, so it
     * must be set before that call whenever either foreign-key id is non-null.
     */
    private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;


    /**
     * Externalizable creates the instance with this constructor before calling readExternal. All
     * columns start as null and no parent data set is attached.
     */
    public Section_Design_Component() {
                hashCode = -1;
            }

    /**
     * Attaches the owning data set but leaves every column null. Callers fill the values through
     * the setters or one of the update methods.
     */
    public Section_Design_Component(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
                this.parentDataSet = parentDataSet;
                hashCode = -1;
            }

    /**
     * Copies the four column values from the source but not the two resolved beans, so the copy
     * needs its own updateRelations call against the new parent data set. The Long and Integer
     * objects are shared, which is harmless because those wrappers are immutable.
     */
    public Section_Design_Component(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Section_Design_Component section_Design_Component) {
                this.parentDataSet = parentDataSet;
                hashCode = -1;
                this.sectionComponentId = section_Design_Component.getSectionComponentId();
                this.appDeviceConfigId = section_Design_Component.getAppDeviceConfigId();
                this.type = section_Design_Component.getType();
                this.designComponentId = section_Design_Component.getDesignComponentId();
            }

    /**
     * Value key for the primary key, used to look an entity up in a data set. Two keys are equal
     * exactly when they are the same class and hold the same sectionComponentId.
     */
    public static  class SectionDesignComponentEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey{
               private final  long sectionComponentId;
				private final int hashCode;

				public SectionDesignComponentEntityKey(long sectionComponentId) {
					this.sectionComponentId = sectionComponentId;
					// Computed once, since the id is final. For id 5 this is Long.hashCode(5) = 5.
					hashCode = Long.hashCode(sectionComponentId);
				}

				/**
				 * The getClass comparison, rather than instanceof, stops a key from matching a key
				 * of a subclass, so equality stays symmetric.
				 */
				@Override
				public boolean equals(Object biggerEntityKey) {
					if (this == biggerEntityKey) {
						return true;
					} else if ((biggerEntityKey == null) || (getClass() != biggerEntityKey.getClass())) {
						return false;
					}else {
						SectionDesignComponentEntityKey passedEntityKey=(SectionDesignComponentEntityKey)biggerEntityKey;
						// Only the id is compared, so two keys built from 5 are equal and both
						// hash to 5.
						if(this.sectionComponentId!=passedEntityKey.sectionComponentId) {
							return false;
						}
					}
					return true;
				}

				@Override
				public int hashCode() {
					return hashCode;
				}
				
				/**
				 * Renders just the id in brackets, for example [5].
				 */
				@Override
				public String toString() {
					return "["+this.sectionComponentId+"]";
				}
			}

    /**
     * Goes through the copy constructor, so the copy is attached to the given data set and its
     * bean references stay null until updateRelations runs on it.
     */
    @Override
    public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
                return new Section_Design_Component(parentDataSet, this);
            }

    /**
     * The same literal is repeated in getRowWithPK, the criteria, the predicate factories and the
     * joins rather than read from here, so a rename must touch every copy.
     */
    @Override
    public String getTableNameInDataBase() {
                return "Section_Design_Component";
            }

    @Override
    public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet() {
                return parentDataSet;
            }

    @Override
    public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
                // Does not rerun updateRelations, so the bean fields still point at entities from
                // the earlier data set until that is called.
                this.parentDataSet = parentDataSet;
            }

    @Override
    public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey() {
                // The key constructor takes a primitive long, so sectionComponentId is unboxed
                // here. A null id throws NullPointerException, so the id must be set first.
                EntityKey entityKey=new SectionDesignComponentEntityKey(sectionComponentId);
                return entityKey;
            }

    /**
     * Builds a row that carries only the primary-key column, which is enough to identify this
     * record without its other values.
     */
    @Override
    public com.adventnet.persistence.Row getRowWithPK() {
                com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Section_Design_Component");
                row.set("SECTION_COMPONENT_ID", this.sectionComponentId);
                return row;
            }

    @Override
    public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
                com.adventnet.ds.query.Criteria pkCriteria = null;
                com.adventnet.ds.query.Column SECTION_COMPONENT_IDColumn = new com.adventnet.ds.query.Column("Section_Design_Component", "SECTION_COMPONENT_ID");
                // Operator code 0 is the same value that evaluate and the *Equal predicate
                // factories use for equality.
                pkCriteria = new com.adventnet.ds.query.Criteria(SECTION_COMPONENT_IDColumn, this.sectionComponentId, 0);
                return pkCriteria;
            }

    /**
     * Names of the primary-key columns. isPrimaryKey reads this array and getPKColumnDetails hands
     * it out as-is.
     */
    private static String[] pkColumns = {"SECTION_COMPONENT_ID"};
    /**
     * Column values, each null until set. readExternal leaves a field untouched when its marker
     * says the value is absent.
     */
    private Long sectionComponentId;
    private Long appDeviceConfigId;
    private Integer type;
    private Integer designComponentId;
    /**
     * Referenced entities filled in by updateRelations from sectionComponentId and
     * appDeviceConfigId. They are not copied, serialized, compared or hashed.
     */
    private App_Device_Section_Component sectionComponentIdBean;
    private App_Device_Config appDeviceConfigIdBean;

    /**
     * Returns the shared static array itself, not a copy, so callers must not write into it;
     * isPrimaryKey reads the same array.
     */
    public static String[] getPKColumnDetails() {
                return pkColumns;
            }

    /**
     * True only if every given name is a primary-key column, compared case-sensitively.
     * ("SECTION_COMPONENT_ID") gives true, ("SECTION_COMPONENT_ID", "TYPE") gives false at the
     * second name, and a call with no names gives true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys) {
                for (int i = 0; i < keys.length; i++)
                {
                    if (!org.apache.commons.lang.ArrayUtils.contains(pkColumns, keys[i]))
                    {
                        return false;
                    }
                }
                return true;
            }

    /**
     * Looks up a column value by its upper-case database column name. An unknown name and an unset
     * column both return null, so the result alone cannot tell them apart.
     */
    @Override
    public Object get(String fieldName) {
                if("SECTION_COMPONENT_ID".equals(fieldName))
                {
                    return getSectionComponentId();
                }
                else if("APP_DEVICE_CONFIG_ID".equals(fieldName))
                {
                    return getAppDeviceConfigId();
                }
                else if("TYPE".equals(fieldName))
                {
                    return getType();
                }
                else if("DESIGN_COMPONENT_ID".equals(fieldName))
                {
                    return getDesignComponentId();
                }
                else
                {
                    return null;
                }
            }

    /**
     * The bean field is not refreshed here, so sectionComponentIdBean keeps pointing at the old
     * referenced entity until updateRelations runs again.
     */
    public void setSectionComponentId(Long sectionComponentId) {
                this.sectionComponentId = sectionComponentId;
            }

    public Long getSectionComponentId() {
                return this.sectionComponentId;
            }

    public void setAppDeviceConfigId(Long appDeviceConfigId) {
                this.appDeviceConfigId = appDeviceConfigId;
            }

    public Long getAppDeviceConfigId() {
                return this.appDeviceConfigId;
            }

    public void setType(Integer type) {
                this.type = type;
            }

    public Integer getType() {
                return this.type;
            }

    public void setDesignComponentId(Integer designComponentId) {
                this.designComponentId = designComponentId;
            }

    public Integer getDesignComponentId() {
                return this.designComponentId;
            }

    /**
     * Normally set by updateRelations. Setting it by hand changes neither sectionComponentId nor
     * the parent data set's relation index.
     */
    public void setSectionComponentIdBean(App_Device_Section_Component sectionComponentIdBean) {
                this.sectionComponentIdBean = sectionComponentIdBean;
            }

    public App_Device_Section_Component getSectionComponentIdBean() {
                return this.sectionComponentIdBean;
            }

    public void setAppDeviceConfigIdBean(App_Device_Config appDeviceConfigIdBean) {
                this.appDeviceConfigIdBean = appDeviceConfigIdBean;
            }

    public App_Device_Config getAppDeviceConfigIdBean() {
                return this.appDeviceConfigIdBean;
            }

    /**
     * Wraps the single predicate sectionComponentIdEqual(id) in allPredicate, so the result
     * matches exactly the entities that predicate alone would match.
     */
    public static org.apache.commons.collections.Predicate getPKPredicate(Long sectionComponentId){
                return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{sectionComponentIdEqual(sectionComponentId)});
            }

    /**
     * Copies all four columns from a persistence row, looked up by column name. A null row is
     * ignored, and a row from another table is rejected before any field changes.
     */
    @Override
    public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, java.lang.IllegalArgumentException {
                if(row == null){
                   return;
                }
                if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
                    throw new java.lang.IllegalArgumentException("Tablenames do not match");
                }
        // Each field takes whatever row.get returns, null included. The casts need Long for the
        // two id columns and Integer for TYPE and DESIGN_COMPONENT_ID; any other type throws
        // ClassCastException after the earlier fields have already been set.
        setSectionComponentId((Long) row.get("SECTION_COMPONENT_ID"));
        setAppDeviceConfigId((Long) row.get("APP_DEVICE_CONFIG_ID"));
        setType((Integer) row.get("TYPE"));
        setDesignComponentId((Integer) row.get("DESIGN_COMPONENT_ID"));
            }

    /**
     * Reads columns by position instead of by name: 0 is SECTION_COMPONENT_ID, 1
     * APP_DEVICE_CONFIG_ID, 2 TYPE and 3 DESIGN_COMPONENT_ID, so the row's column order must
     * follow that layout. A null row is ignored. A mismatched table name throws
     * IllegalArgumentException, which is unchecked and so is not covered by the declared
     * SQLException.
     */
    @Override
    public void update(com.zoho.creator.entitymodel.EntityRow entityRow) throws java.sql.SQLException {
                if (entityRow != null) {
                    if (!entityRow.getTableName().equals(this.getTableNameInDataBase())) {
                        throw new java.lang.IllegalArgumentException("Table names do not match");
                    }
                    // When every column is present, all four values are copied in one pass with no
                    // per-column checks.
                    if (entityRow.allColumnValuesPresent()) {
        setSectionComponentId((Long) entityRow.get(0));
        setAppDeviceConfigId((Long) entityRow.get(1));
        setType((Integer) entityRow.get(2));
        setDesignComponentId((Integer) entityRow.get(3));
                    }else{
                        // For a partial row, only the columns it carries are copied and the others
                        // keep their current values. For example, a row with only index 2 present
                        // changes TYPE and leaves both ids and DESIGN_COMPONENT_ID untouched.
                        if(entityRow.isColumnValuePresent(0)) {
        setSectionComponentId((Long) entityRow.get(0));
                        }
                        if(entityRow.isColumnValuePresent(1)) {
        setAppDeviceConfigId((Long) entityRow.get(1));
                        }
                        if(entityRow.isColumnValuePresent(2)) {
        setType((Integer) entityRow.get(2));
                        }
                        if(entityRow.isColumnValuePresent(3)) {
        setDesignComponentId((Integer) entityRow.get(3));
                        }
                    }
                }
            }

    /**
     * Resolves each non-null foreign-key column to the entity with that id in parentDataSet and
     * records the link in two places: the bean field here and the data set's relation index. If a
     * column is null or its entity is not found, the bean field keeps its old value rather than
     * being cleared.
     */
    @Override
    public void updateRelations() {
                com.zoho.creator.entitymodel.Entity refEntity;

                refEntity= null;
        if(this.sectionComponentId != null) {
                    // If the column is the referenced table's primary key, the lookup uses a key
                    // object under the table name; otherwise it falls back to a predicate search
                    // over the data set.
                    if(App_Device_Section_Component.isPrimaryKey("SECTION_COMPONENT_ID")) {
                        App_Device_Section_Component.AppDeviceSectionComponentEntityKey entityKey = new App_Device_Section_Component.AppDeviceSectionComponentEntityKey(sectionComponentId);
                        refEntity = parentDataSet.getEntity("App_Device_Section_Component", entityKey);

                    }else {
                        com.zoho.creator.entitymodel.BeanPredicate predicate = App_Device_Section_Component.sectionComponentIdEqual(this.sectionComponentId);
                        refEntity = parentDataSet.getEntity(predicate);
                    }
        }

        // refEntity is still null here when sectionComponentId is null or the lookup found
        // nothing, so no link is made.
        if(refEntity != null){
                        this.setSectionComponentIdBean((App_Device_Section_Component) refEntity);
                        this.parentDataSet.updateRelationIndex((App_Device_Section_Component) refEntity,this,"SECTION_COMPONENT_ID");
        }

                // Cleared again so that a hit from the SECTION_COMPONENT_ID lookup is not carried
                // into this block and cast to App_Device_Config.
                refEntity= null;
        if(this.appDeviceConfigId != null) {
                    // Same key-or-predicate lookup as above, this time for APP_DEVICE_CONFIG_ID
                    // against App_Device_Config.
                    if(App_Device_Config.isPrimaryKey("APP_DEVICE_CONFIG_ID")) {
                        App_Device_Config.AppDeviceConfigEntityKey entityKey = new App_Device_Config.AppDeviceConfigEntityKey(appDeviceConfigId);
                        refEntity = parentDataSet.getEntity("App_Device_Config", entityKey);

                    }else {
                        com.zoho.creator.entitymodel.BeanPredicate predicate = App_Device_Config.appDeviceConfigIdEqual(this.appDeviceConfigId);
                        refEntity = parentDataSet.getEntity(predicate);
                    }
        }

        if(refEntity != null){
                        this.setAppDeviceConfigIdBean((App_Device_Config) refEntity);
                        this.parentDataSet.updateRelationIndex((App_Device_Config) refEntity,this,"APP_DEVICE_CONFIG_ID");
        }

            }

    /**
     * Tests one column against a value for in-memory filtering. The operator codes match the
     * predicate factories: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
     * less, 8 in and 9 not in. An unknown column, or any other code such as 2 or 3, falls through
     * to false.
     */
    @Override
    public boolean evaluate(String columnName, Object value,int operator) {
                if("SECTION_COMPONENT_ID".equals(columnName))
                {
                    switch(operator)
                    {
                        // The equality codes pass the value as Object. Codes 4 to 7 cast it to
                        // Long, so any other type, such as Integer, throws ClassCastException, and
                        // codes 8 and 9 need a Collection.
                        case 0: return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getSectionComponentId(),value);
                        case 1: return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getSectionComponentId(),value);
                        case 4: return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getSectionComponentId(),(Long)value);
                        case 5: return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getSectionComponentId(),(Long)value);
                        case 6: return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getSectionComponentId(),(Long)value);
                        case 7: return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getSectionComponentId(),(Long)value);
                        case 8: return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getSectionComponentId(),(java.util.Collection)value);
                        case 9: return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getSectionComponentId(),(java.util.Collection)value);
                    }
                }
                else if("APP_DEVICE_CONFIG_ID".equals(columnName))
                {
                    switch(operator)
                    {
                        case 0: return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getAppDeviceConfigId(),value);
                        case 1: return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getAppDeviceConfigId(),value);
                        case 4: return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getAppDeviceConfigId(),(Long)value);
                        case 5: return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getAppDeviceConfigId(),(Long)value);
                        case 6: return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getAppDeviceConfigId(),(Long)value);
                        case 7: return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getAppDeviceConfigId(),(Long)value);
                        case 8: return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getAppDeviceConfigId(),(java.util.Collection)value);
                        case 9: return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getAppDeviceConfigId(),(java.util.Collection)value);
                    }
                }
                else if("TYPE".equals(columnName))
                {
                    switch(operator)
                    {
                        case 0: return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getType(),value);
                        case 1: return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getType(),value);
                        // For TYPE and DESIGN_COMPONENT_ID the ordered comparisons cast to Integer
                        // instead, so a Long value throws here.
                        case 4: return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getType(),(Integer)value);
                        case 5: return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getType(),(Integer)value);
                        case 6: return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getType(),(Integer)value);
                        case 7: return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getType(),(Integer)value);
                        case 8: return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getType(),(java.util.Collection)value);
                        case 9: return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getType(),(java.util.Collection)value);
                    }
                }
                else if("DESIGN_COMPONENT_ID".equals(columnName))
                {
                    switch(operator)
                    {
                        case 0: return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getDesignComponentId(),value);
                        case 1: return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getDesignComponentId(),value);
                        case 4: return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getDesignComponentId(),(Integer)value);
                        case 5: return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getDesignComponentId(),(Integer)value);
                        case 6: return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getDesignComponentId(),(Integer)value);
                        case 7: return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getDesignComponentId(),(Integer)value);
                        case 8: return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getDesignComponentId(),(java.util.Collection)value);
                        case 9: return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getDesignComponentId(),(java.util.Collection)value);
                    }
                }
                // Reached for unmatched columns and for operators outside the handled cases, since
                // the switches have no default.
                return false;
            }

    /**
     * Compares only sectionComponentId, consistent with hashCode; the other three columns and the
     * data set are ignored. Two entities with id 5 but different TYPE values are equal, and two
     * entities whose ids are both null are equal too.
     */
    @Override
    public boolean equals(Object obj) {
                if (obj == null) {
                    return false;
                }
                if (this == obj) {
                    return true;
                }
                // instanceof lets a subclass instance compare equal to this one, unlike the
                // getClass test in the key class.
                if (!(obj instanceof Section_Design_Component)) {
                    return false;
                } else {
                    Section_Design_Component dataObject = (Section_Design_Component) obj;
                    boolean sectionComponentIdNull = (dataObject.getSectionComponentId() == null);
                    boolean thissectionComponentIdNull = (this.sectionComponentId == null);
                    // If both ids are set, their values decide. If exactly one is null, the
                    // objects are unequal. If both are null, the code falls through to true.
                    if (!thissectionComponentIdNull && !sectionComponentIdNull) {
                        if (!dataObject.getSectionComponentId().equals(this.sectionComponentId)) {
                            return false;
                        }
                    } else if (sectionComponentIdNull != thissectionComponentIdNull) {
                        return false;
                    }

                    return true;
                }
            }

    /**
     * Starts from -1 and adds the id's hash, so id 5 gives -1 + 5 = 4. A null id, or an id whose
     * hash is 0 such as 0, leaves -1, which is not treated as cached and is recomputed on each
     * call with the same result.
     */
    @Override
    public int hashCode() {
                if (hashCode == -1) {
                    if (this.sectionComponentId != null) {
                        hashCode += this.sectionComponentId.hashCode();
                    }
                }

                return hashCode;
            }

    /**
     * Lists the table name and all four columns in a fixed order, printing null for unset ones,
     * for example
     * Section_Design_Component={SECTION_COMPONENT_ID=5,APP_DEVICE_CONFIG_ID=null,TYPE=2,DESIGN_COMPONENT_ID=7}.
     * The bean references are not included.
     */
    @Override
    public String toString() {
                final String equal = "=";
                final String comma = ",";
                StringBuilder sb = new StringBuilder();
                sb.append(getTableNameInDataBase());
                sb.append(equal);
                sb.append("{");
                sb.append("SECTION_COMPONENT_ID");
                sb.append(equal);
                sb.append(getSectionComponentId());
                sb.append(comma);
                sb.append("APP_DEVICE_CONFIG_ID");
                sb.append(equal);
                sb.append(getAppDeviceConfigId());
                sb.append(comma);
                sb.append("TYPE");
                sb.append(equal);
                sb.append(getType());
                sb.append(comma);
                sb.append("DESIGN_COMPONENT_ID");
                sb.append(equal);
                sb.append(getDesignComponentId());
                sb.append("}");

                return sb.toString();
            }

    // Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
    @Override
    public void writeExternal(java.io.ObjectOutput objectOutput) throws java.io.IOException {
                // Fields are written in column order with a fixed width per value: 8 bytes for
                // each of the two ids and 4 for TYPE and DESIGN_COMPONENT_ID. So id 5, no config
                // id, TYPE 2 and no design id take 1+8, 1, 1+4 and 1 bytes, 16 in all, and
                // readExternal relies on exactly this order.
                if(this.sectionComponentId == null){            objectOutput.writeByte('p');
                }else {            objectOutput.writeByte('s');
                    // writeLong and writeInt unbox the wrapper, but only on the 's' branch, so a
                    // null value is never unboxed.
                    objectOutput.writeLong(this.sectionComponentId);
                }                 if(this.appDeviceConfigId == null){            objectOutput.writeByte('p');
                }else {            objectOutput.writeByte('s');
                    objectOutput.writeLong(this.appDeviceConfigId);
                }                 if(this.type == null){            objectOutput.writeByte('p');
                }else {            objectOutput.writeByte('s');
                    objectOutput.writeInt(this.type);
                }                 if(this.designComponentId == null){            objectOutput.writeByte('p');
                }else {            objectOutput.writeByte('s');
                    objectOutput.writeInt(this.designComponentId);
                }            }

    /**
     * Reads the fields back in the order writeExternal wrote them, and any marker other than 'p'
     * is taken to mean a value follows. A 'p' field keeps its current value, which is null on an
     * instance from the no-arg constructor. The hash cache and the parent data set are left as
     * they are.
     */
    @Override
    public void readExternal(java.io.ObjectInput objectInput) throws java.io.IOException, ClassNotFoundException {
                if(objectInput.readByte() != 'p'){
                this.sectionComponentId = objectInput.readLong(); }
                if(objectInput.readByte() != 'p'){
                this.appDeviceConfigId = objectInput.readLong(); }
                if(objectInput.readByte() != 'p'){
                this.type = objectInput.readInt(); }
                if(objectInput.readByte() != 'p'){
                this.designComponentId = objectInput.readInt(); }
            }

    /**
     * Each predicate factory builds a BeanPredicate on this table from a column name, the value
     * and an operator code, using the same codes that evaluate handles.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate sectionComponentIdEqual(Long sectionComponentId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "SECTION_COMPONENT_ID", sectionComponentId, 0);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate sectionComponentIdGreaterThanOrEqual(Long sectionComponentId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "SECTION_COMPONENT_ID", sectionComponentId, 4);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate sectionComponentIdGreaterThan(Long sectionComponentId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "SECTION_COMPONENT_ID", sectionComponentId, 5);
            }

    /**
     * The In and NotIn forms take a List, which evaluate later reads as a Collection under codes 8
     * and 9.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate sectionComponentIdIn(java.util.List<Long> sectionComponentId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "SECTION_COMPONENT_ID", sectionComponentId, 8);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate sectionComponentIdLessThanOrEqual(Long sectionComponentId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "SECTION_COMPONENT_ID", sectionComponentId, 6);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate sectionComponentIdLessThan(Long sectionComponentId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "SECTION_COMPONENT_ID", sectionComponentId, 7);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate sectionComponentIdNotEqual(Long sectionComponentId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "SECTION_COMPONENT_ID", sectionComponentId, 1);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate sectionComponentIdNotIn(java.util.List<Long> sectionComponentId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "SECTION_COMPONENT_ID", sectionComponentId, 9);
            }

    /**
     * Same eight operators for APP_DEVICE_CONFIG_ID, taking a Long value or a List of Long.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate appDeviceConfigIdEqual(Long appDeviceConfigId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 0);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate appDeviceConfigIdGreaterThanOrEqual(Long appDeviceConfigId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 4);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate appDeviceConfigIdGreaterThan(Long appDeviceConfigId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 5);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate appDeviceConfigIdIn(java.util.List<Long> appDeviceConfigId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 8);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate appDeviceConfigIdLessThanOrEqual(Long appDeviceConfigId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 6);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate appDeviceConfigIdLessThan(Long appDeviceConfigId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 7);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate appDeviceConfigIdNotEqual(Long appDeviceConfigId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 1);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate appDeviceConfigIdNotIn(java.util.List<Long> appDeviceConfigId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 9);
            }

    /**
     * TYPE predicates take Integer values, matching the Integer casts that evaluate applies to
     * this column.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate typeEqual(Integer type) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "TYPE", type, 0);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate typeGreaterThanOrEqual(Integer type) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "TYPE", type, 4);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate typeGreaterThan(Integer type) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "TYPE", type, 5);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate typeIn(java.util.List<Integer> type) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "TYPE", type, 8);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate typeLessThanOrEqual(Integer type) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "TYPE", type, 6);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate typeLessThan(Integer type) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "TYPE", type, 7);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate typeNotEqual(Integer type) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "TYPE", type, 1);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate typeNotIn(java.util.List<Integer> type) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "TYPE", type, 9);
            }

    /**
     * DESIGN_COMPONENT_ID predicates likewise take an Integer value or a List of Integer.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate designComponentIdEqual(Integer designComponentId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "DESIGN_COMPONENT_ID", designComponentId, 0);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate designComponentIdGreaterThanOrEqual(Integer designComponentId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "DESIGN_COMPONENT_ID", designComponentId, 4);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate designComponentIdGreaterThan(Integer designComponentId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "DESIGN_COMPONENT_ID", designComponentId, 5);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate designComponentIdIn(java.util.List<Integer> designComponentId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "DESIGN_COMPONENT_ID", designComponentId, 8);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate designComponentIdLessThanOrEqual(Integer designComponentId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "DESIGN_COMPONENT_ID", designComponentId, 6);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate designComponentIdLessThan(Integer designComponentId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "DESIGN_COMPONENT_ID", designComponentId, 7);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate designComponentIdNotEqual(Integer designComponentId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "DESIGN_COMPONENT_ID", designComponentId, 1);
            }

    public static com.zoho.creator.entitymodel.BeanPredicate designComponentIdNotIn(java.util.List<Integer> designComponentId) {
                return new com.zoho.creator.entitymodel.BeanPredicate("Section_Design_Component", "DESIGN_COMPONENT_ID", designComponentId, 9);
            }

    /**
     * Joins App_Device_Section_Component as the source table to this table on
     * SECTION_COMPONENT_ID, a column with the same name on both sides. joinType is passed through
     * unchanged.
     */
    public static com.adventnet.ds.query.Join getSectionComponentIdJoin(int joinType)  {
                String[] sourceColumns = {"SECTION_COMPONENT_ID"};
                String[] referredColumns = {"SECTION_COMPONENT_ID"};
                return new com.adventnet.ds.query.Join("App_Device_Section_Component", "Section_Design_Component", sourceColumns, referredColumns, joinType);
            }

    /**
     * Same join with the tables swapped, so this table is the source.
     */
    public static com.adventnet.ds.query.Join getReversedSectionComponentIdJoin(int joinType)  {
                String[] sourceColumns = {"SECTION_COMPONENT_ID"};
                String[] referredColumns = {"SECTION_COMPONENT_ID"};
                return new com.adventnet.ds.query.Join("Section_Design_Component", "App_Device_Section_Component", sourceColumns, referredColumns, joinType);
            }

    /**
     * Alias-taking form of the join above. A null or empty alias falls back to the unaliased
     * table, and the two aliases are checked independently.
     */
    public static com.adventnet.ds.query.Join getSectionComponentIdJoin(int joinType,String sourceTableAlias,String referredTableAlias)  {
                String[] sourceColumns = {"SECTION_COMPONENT_ID"};
                String[] referredColumns = {"SECTION_COMPONENT_ID"};
                com.adventnet.ds.query.Table sourceTable = null;
                if(sourceTableAlias != null && (!sourceTableAlias.isEmpty())){
                    sourceTable = new com.adventnet.ds.query.Table("App_Device_Section_Component", sourceTableAlias);
                }
                else {
                    sourceTable = new com.adventnet.ds.query.Table("App_Device_Section_Component");
                }
                com.adventnet.ds.query.Table referredTable = null;
                if(referredTableAlias != null && (!referredTableAlias.isEmpty())){
                    referredTable = new com.adventnet.ds.query.Table("Section_Design_Component", referredTableAlias);
                }
                else {
                    referredTable = new com.adventnet.ds.query.Table("Section_Design_Component");
                }
                return new com.adventnet.ds.query.Join(sourceTable, referredTable, sourceColumns, referredColumns, joinType);
            }

    /**
     * Reversed form with aliases: the first alias now belongs to this table and the second to
     * App_Device_Section_Component.
     */
    public static com.adventnet.ds.query.Join getReversedSectionComponentIdJoin(int joinType,String sourceTableAlias,String referredTableAlias)  {
                String[] sourceColumns = {"SECTION_COMPONENT_ID"};
                String[] referredColumns = {"SECTION_COMPONENT_ID"};
                com.adventnet.ds.query.Table sourceTable = null;
                if(sourceTableAlias != null && (!sourceTableAlias.isEmpty())){
                    sourceTable = new com.adventnet.ds.query.Table("Section_Design_Component", sourceTableAlias);
                }
                else {
                    sourceTable = new com.adventnet.ds.query.Table("Section_Design_Component");
                }
                com.adventnet.ds.query.Table referredTable = null;
                if(referredTableAlias != null && (!referredTableAlias.isEmpty())){
                    referredTable = new com.adventnet.ds.query.Table("App_Device_Section_Component", referredTableAlias);
                }
                else {
                    referredTable = new com.adventnet.ds.query.Table("App_Device_Section_Component");
                }
                return new com.adventnet.ds.query.Join(sourceTable, referredTable, sourceColumns, referredColumns, joinType);
            }

    /**
     * Joins App_Device_Config as the source to this table on APP_DEVICE_CONFIG_ID, with the same
     * source and referred roles as getSectionComponentIdJoin.
     */
    public static com.adventnet.ds.query.Join getAppDeviceConfigIdJoin(int joinType)  {
                String[] sourceColumns = {"APP_DEVICE_CONFIG_ID"};
                String[] referredColumns = {"APP_DEVICE_CONFIG_ID"};
                return new com.adventnet.ds.query.Join("App_Device_Config", "Section_Design_Component", sourceColumns, referredColumns, joinType);
            }

    /**
     * Reverse of the join above, with this table as the source.
     */
    public static com.adventnet.ds.query.Join getReversedAppDeviceConfigIdJoin(int joinType)  {
                String[] sourceColumns = {"APP_DEVICE_CONFIG_ID"};
                String[] referredColumns = {"APP_DEVICE_CONFIG_ID"};
                return new com.adventnet.ds.query.Join("Section_Design_Component", "App_Device_Config", sourceColumns, referredColumns, joinType);
            }

    /**
     * Aliased form, where a null or empty alias gives the unaliased table on that side.
     */
    public static com.adventnet.ds.query.Join getAppDeviceConfigIdJoin(int joinType,String sourceTableAlias,String referredTableAlias)  {
                String[] sourceColumns = {"APP_DEVICE_CONFIG_ID"};
                String[] referredColumns = {"APP_DEVICE_CONFIG_ID"};
                com.adventnet.ds.query.Table sourceTable = null;
                if(sourceTableAlias != null && (!sourceTableAlias.isEmpty())){
                    sourceTable = new com.adventnet.ds.query.Table("App_Device_Config", sourceTableAlias);
                }
                else {
                    sourceTable = new com.adventnet.ds.query.Table("App_Device_Config");
                }
                com.adventnet.ds.query.Table referredTable = null;
                if(referredTableAlias != null && (!referredTableAlias.isEmpty())){
                    referredTable = new com.adventnet.ds.query.Table("Section_Design_Component", referredTableAlias);
                }
                else {
                    referredTable = new com.adventnet.ds.query.Table("Section_Design_Component");
                }
                return new com.adventnet.ds.query.Join(sourceTable, referredTable, sourceColumns, referredColumns, joinType);
            }

    /**
     * Reversed aliased form: the first alias is for this table and the second for
     * App_Device_Config.
     */
    public static com.adventnet.ds.query.Join getReversedAppDeviceConfigIdJoin(int joinType,String sourceTableAlias,String referredTableAlias)  {
                String[] sourceColumns = {"APP_DEVICE_CONFIG_ID"};
                String[] referredColumns = {"APP_DEVICE_CONFIG_ID"};
                com.adventnet.ds.query.Table sourceTable = null;
                if(sourceTableAlias != null && (!sourceTableAlias.isEmpty())){
                    sourceTable = new com.adventnet.ds.query.Table("Section_Design_Component", sourceTableAlias);
                }
                else {
                    sourceTable = new com.adventnet.ds.query.Table("Section_Design_Component");
                }
                com.adventnet.ds.query.Table referredTable = null;
                if(referredTableAlias != null && (!referredTableAlias.isEmpty())){
                    referredTable = new com.adventnet.ds.query.Table("App_Device_Config", referredTableAlias);
                }
                else {
                    referredTable = new com.adventnet.ds.query.Table("App_Device_Config");
                }
                return new com.adventnet.ds.query.Join(sourceTable, referredTable, sourceColumns, referredColumns, joinType);
            }

}
