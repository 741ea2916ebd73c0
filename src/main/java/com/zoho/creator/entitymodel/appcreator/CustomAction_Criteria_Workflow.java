package com.zoho.creator.entitymodel.appcreator;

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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Bean for a row of table CustomAction_Criteria_Workflow.
 */
public class CustomAction_Criteria_Workflow implements Entity, Externalizable
{
        /**
         * Object streams check this value when reading, so changing it makes previously written
         * beans of this class unreadable.
         */
        static final long serialVersionUID = 507940859L;

        private int hashCode = -1;

        private EntityDataSet parentDataSet;

        /**
         * Externalizable reading needs this public no-arg constructor. It leaves parentDataSet
         * null, so the bean needs setParentDataSet before updateRelations.
         */
        public CustomAction_Criteria_Workflow ()
        {
                hashCode = -1;
        }

        public CustomAction_Criteria_Workflow (EntityDataSet parentDataSet)
        {
                this.parentDataSet = parentDataSet;
                hashCode = -1;
        }

        /**
         * Only the four column values are copied. The referenced beans stay null, so
         * updateRelations must run against the new data set to relink them. The hash cache is
         * reset so the copy computes its own.
         */
        public CustomAction_Criteria_Workflow (EntityDataSet parentDataSet,CustomAction_Criteria_Workflow source )
        {
                this.parentDataSet = parentDataSet;
                hashCode= -1;
                this.viewId = source.getViewId();
                this.fileId = source.getFileId();
                this.functionId = source.getFunctionId();
                this.hasLiveVariable = source.getHasLiveVariable();
        }

        /**
         * This class represents a unique key for {@link com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow CustomAction_Criteria_Workflow}.
         */
        public static class CustomActionCriteriaWorkflowEntityKey implements EntityKey
        {
                private final int hashCode;

                /**
                 * Held as a primitive long, so a key never carries a null id. FUNCTION_ID is the
                 * table's only primary key column.
                 */
                private final long functionId;

                public CustomActionCriteriaWorkflowEntityKey(long functionId)
                {
                        this.functionId =  functionId;
                        // The hash is fixed at construction because functionId is final. It is
                        // Long.hashCode of the id, so 10 gives 10, one more than the bean's own
                        // hash for the same id.
                        hashCode = Long.hashCode(functionId) ;
                }

                @Override
                public boolean equals(Object object)
                {
                        if( this == object)
                        {
                                return true;
                        }
                        // getClass is used rather than instanceof, so an instance of a subclass of
                        // the key never equals this one.
                        if( object == null || getClass() != object.getClass())
                        {
                                return false;
                        }

                        CustomActionCriteriaWorkflowEntityKey passedEntityKey = (CustomActionCriteriaWorkflowEntityKey)object;
                        if(this.functionId != passedEntityKey.functionId)
                        {
                                return false;
                        }

                        return true;
                }

                @Override
                public int hashCode()
                {
                        return hashCode;
                }

                @Override
                public String toString()
                {
                        // Prints only the id, e.g. [10] for functionId 10.
                        return "[" +
                                 functionId  +
                        "]";
                }
        }

        @Override
        public Entity getCopy(EntityDataSet parentDataSet)
        {
                // The copy carries column values but no referenced beans.
                return new CustomAction_Criteria_Workflow(parentDataSet,this);
        }

        @Override
        public String getTableNameInDataBase()
        {
                return "CustomAction_Criteria_Workflow";
        }

        @Override
        public EntityDataSet getParentDataSet()
        {
                return this.parentDataSet;
        }

        @Override
        public void setParentDataSet(EntityDataSet parentDataSet)
        {
                this.parentDataSet= parentDataSet;
        }

        @Override
        public EntityKey getPrimaryKey()
        {
                // Unboxing functionId into the key's long parameter throws NullPointerException
                // when functionId is null, so a primary key can only be taken from a bean whose
                // FUNCTION_ID has been set.
                return new CustomActionCriteriaWorkflowEntityKey(functionId);
        }

        @Override
        public Row getRowWithPK()
        {
                Row row = new Row("CustomAction_Criteria_Workflow");
                // Only FUNCTION_ID is set. The row identifies the record but carries none of its
                // other column values.
                row.set("FUNCTION_ID",functionId);
                return row;
        }

        @Override
        public Criteria getPrimaryKeyCriteria()
        {
                Criteria pkCriteria = null;
                Column FUNCTION_IDColumn = new Column("CustomAction_Criteria_Workflow","FUNCTION_ID");
                // FUNCTION_ID is the only primary key column, so one criterion is enough to select
                // the row.
                pkCriteria = new Criteria(FUNCTION_IDColumn, functionId, 0);
                return pkCriteria;
        }


        /**
         * The key has a single column. getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria, equals
         * and hashCode all rely on FUNCTION_ID being the only entry here.
         */
        private static String[] pkColumns = {"FUNCTION_ID"};

        private Long viewId;

        private Long fileId;

        private Long functionId;

        private Boolean hasLiveVariable;

        /**
         * These are filled only by updateRelations or their setters. update, getCopy and
         * readExternal never set them.
         */
        private AppCreator_Views viewIdBean;

        private Workflow_Files fileIdBean;

        private View_Function functionIdBean;



        /**
         * This method returns an array of column names which represents the primary key of table CustomAction_Criteria_Workflow.
         *
         * @return String[]
         *
         */
        public static String[] getPKColumnDetails()
        {
                // The static array itself is returned, not a copy. Writing into it changes what
                // isPrimaryKey accepts for every caller.
                return pkColumns;
        }

        /**
         * This method returns boolean value indicating whether the input column name represents a primary key or not.
         * If all the input columns are primary key, this method returns true.
         *
         * @return boolean
         *
         */
        public static boolean isPrimaryKey(String...keys)
        {
                // Every given name must be a primary key column. An empty argument list returns
                // true, and a null name returns false because pkColumns holds no null. Names match
                // case-sensitively: ("FUNCTION_ID") is true, while ("FUNCTION_ID", "VIEW_ID") is
                // false.
                for (int i = 0; i < keys.length; i++)
                {
                        if (!ArrayUtils.contains(pkColumns,(keys[i])))
                        {
                                return false;
                        }
                }
                return true;
        }


        /**
         * This method returns the value corresponding to the column name, or null for an unknown column.
         *
         * @param columnName
         * @return Object
         *
         */
        public  Object get(String columnName)
        {
                // Names match exactly and case-sensitively. An unknown column and a known column
                // holding null both return null, so the result alone cannot tell them apart.
                if("VIEW_ID".equals(columnName))
                {
                        return getViewId();
                }
                else if("FILE_ID".equals(columnName))
                {
                        return getFileId();
                }
                else if("FUNCTION_ID".equals(columnName))
                {
                        return getFunctionId();
                }
                else if("HAS_LIVE_VARIABLE".equals(columnName))
                {
                        return getHasLiveVariable();
                }
                else
                {
                        return null;
                }
        }
        
        /**
         * This method sets the value of the column VIEW_ID.
         *
         * @param viewId
         *
         */
        public void setViewId (Long viewId) 
        {
                this.viewId = viewId;
        }

        /**
         * This is a Getter method for VIEW_ID.
         *
         * @return java.lang.Long
         *
         */
        public Long getViewId() 
        {
                return viewId;
        }


        /**
         * This method sets the value of the column FILE_ID.
         *
         * @param fileId
         *
         */
        public void setFileId (Long fileId) 
        {
                this.fileId = fileId;
        }

        /**
         * This is a Getter method for FILE_ID.
         *
         * @return java.lang.Long
         *
         */
        public Long getFileId() 
        {
                return fileId;
        }


        /**
         * This method sets the value of the column FUNCTION_ID.
         *
         * @param functionId
         *
         */
        public void setFunctionId (Long functionId) 
        {
                this.functionId = functionId;
        }

        /**
         * This is a Getter method for FUNCTION_ID.
         *
         * @return java.lang.Long
         *
         */
        public Long getFunctionId() 
        {
                return functionId;
        }


        /**
         * This method sets the value of the column HAS_LIVE_VARIABLE.
         *
         * @param hasLiveVariable
         *
         */
        public void setHasLiveVariable (Boolean hasLiveVariable) 
        {
                this.hasLiveVariable = hasLiveVariable;
        }

        /**
         * This is a Getter method for HAS_LIVE_VARIABLE.
         *
         * @return Boolean
         *
         */
        public Boolean getHasLiveVariable() 
        {
                return hasLiveVariable;
        }


        /**
         * This method sets the referenced AppCreator_Views bean.
         *
         * @param viewIdBean
         *
         */
        public void setViewIdBean (AppCreator_Views viewIdBean) 
        {
                this.viewIdBean = viewIdBean;
        }

        /**
         * This is a Getter method for the referenced AppCreator_Views bean.
         *
         * @return AppCreator_Views
         *
         */
        public AppCreator_Views getViewIdBean ()
        {
                return this.viewIdBean;
        }

        /**
         * This method sets the referenced Workflow_Files bean.
         *
         * @param fileIdBean
         *
         */
        public void setFileIdBean (Workflow_Files fileIdBean) 
        {
                this.fileIdBean = fileIdBean;
        }

        /**
         * This is a Getter method for the referenced Workflow_Files bean.
         *
         * @return Workflow_Files
         *
         */
        public Workflow_Files getFileIdBean ()
        {
                return this.fileIdBean;
        }

        /**
         * This method sets the referenced View_Function bean.
         *
         * @param functionIdBean
         *
         */
        public void setFunctionIdBean (View_Function functionIdBean) 
        {
                this.functionIdBean = functionIdBean;
        }

        /**
         * This is a Getter method for the referenced View_Function bean.
         *
         * @return View_Function
         *
         */
        public View_Function getFunctionIdBean ()
        {
                return this.functionIdBean;
        }

        /**
         * This is a helper method for primary key. You need to pass all the primary key field values as argument.
         * This method returns a Predicate matching all of them.
         *
         * @return Predicate
         *
         */
        public static Predicate getPKPredicate(Long functionId)
        {
                // A conjunction of a single predicate, so it matches exactly when functionIdEqual
                // matches.
                return PredicateUtils.allPredicate
                (
                        new Predicate[]{functionIdEqual(functionId)}
                );

        }

        /**
         * This method updates the bean object with the values of the corresponding Row object.
         *
         * @param row
         *
         * @throws IllegalArgumentException if the row belongs to another table
         *
         */
        public void update(Row row)throws DataAccessException,IllegalArgumentException
        {
                // A null row is a no-op. Unlike the EntityRow overload, every one of the four
                // columns is assigned from the row, so a null in the row replaces a value held
                // here. A value of another type fails the cast with ClassCastException.
                if(row == null)
                {
                        return;
                }
                // The name is compared with getOriginalTableName exactly and case-sensitively.
                if( ! row.getOriginalTableName().equals(getTableNameInDataBase()))
                {
                        throw new IllegalArgumentException("Tablenames do not match");
                }
                this.setViewId((Long)row.get("VIEW_ID"));
                this.setFileId((Long)row.get("FILE_ID"));
                this.setFunctionId((Long)row.get("FUNCTION_ID"));
                this.setHasLiveVariable((Boolean)row.get("HAS_LIVE_VARIABLE"));
        }

        /**
         * This method updates the bean object with the values present in the corresponding EntityRow object.
         *
         * @param row
         *
         * @throws IllegalArgumentException if the row belongs to another table
         *
         */
        public void update(EntityRow row)throws SQLException
        {
                // A null row is ignored and leaves the bean unchanged. The referenced beans are
                // not refreshed here, so updateRelations has to follow if the ids changed.
                if(row == null)
                {
                        return;
                }
                // A row of another table throws IllegalArgumentException, which is unchecked and
                // so does not appear beside SQLException in the throws clause.
                if(! row.getTableName().equals(getTableNameInDataBase()))
                {
                        throw new IllegalArgumentException("Table names do not match");
                }
                // When the row carries every column, all four fields are assigned. Indexes 0 to 3
                // must follow the column order VIEW_ID, FILE_ID, FUNCTION_ID, HAS_LIVE_VARIABLE;
                // another order puts values in the wrong fields or fails the cast.
                if(row.allColumnValuesPresent())
                {
                        this.setViewId((Long)row.get(0));
                        this.setFileId((Long)row.get(1));
                        this.setFunctionId((Long)row.get(2));
                        this.setHasLiveVariable((Boolean)row.get(3));
                }
                else
                {
                        // On a partial row only the columns present are assigned, and the others
                        // keep their current values. This is how a partial row updates part of the
                        // bean without clearing the rest.
                        if(row.isColumnValuePresent(0))
                        {
                                this.setViewId((Long)row.get(0));
                        }
                        if(row.isColumnValuePresent(1))
                        {
                                this.setFileId((Long)row.get(1));
                        }
                        if(row.isColumnValuePresent(2))
                        {
                                this.setFunctionId((Long)row.get(2));
                        }
                        if(row.isColumnValuePresent(3))
                        {
                                this.setHasLiveVariable((Boolean)row.get(3));
                        }
                }
        }

        /**
         * Looks up the referenced beans in the parent data set, sets them and indexes the relations.
         */
        public void updateRelations()
        {
                // The three references are resolved independently. When the referenced column is
                // the primary key of the other table, the bean is fetched by key; otherwise the
                // data set is searched with an equality predicate. A reference whose id is null or
                // is not found leaves the bean previously set in place and adds no relation index
                // entry. parentDataSet must be set whenever any of the three ids is non-null, or
                // the lookup throws NullPointerException.
                AppCreator_Views customactionCriteriaWfFkEntity = null;
                if(this.viewId != null)
                {
                        if(AppCreator_Views.isPrimaryKey("VIEW_ID"))
                        {
                                AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
                                customactionCriteriaWfFkEntity = (AppCreator_Views)this.parentDataSet.getEntity("AppCreator_Views",key );
                        }
                        else
                        {
                                BeanPredicate customactionCriteriaWfFkPredicate = AppCreator_Views.viewIdEqual(viewId);
                                customactionCriteriaWfFkEntity = (AppCreator_Views)this.parentDataSet.getEntity(customactionCriteriaWfFkPredicate);
                        }
                }
                if(customactionCriteriaWfFkEntity != null)
                {
                        setViewIdBean(customactionCriteriaWfFkEntity);
                        parentDataSet.updateRelationIndex(customactionCriteriaWfFkEntity,this,"VIEW_ID");
                }
                Workflow_Files customactionCriteriaWfFk1Entity = null;
                if(this.fileId != null)
                {
                        // FILE_ID refers to WORKFLOW_ID in Workflow_Files, not to a column named
                        // FILE_ID, so the key is checked and built against WORKFLOW_ID using this
                        // bean's fileId.
                        if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
                        {
                                Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(fileId);
                                customactionCriteriaWfFk1Entity = (Workflow_Files)this.parentDataSet.getEntity("Workflow_Files",key );
                        }
                        else
                        {
                                BeanPredicate customactionCriteriaWfFk1Predicate = Workflow_Files.workflowIdEqual(fileId);
                                customactionCriteriaWfFk1Entity = (Workflow_Files)this.parentDataSet.getEntity(customactionCriteriaWfFk1Predicate);
                        }
                }
                if(customactionCriteriaWfFk1Entity != null)
                {
                        setFileIdBean(customactionCriteriaWfFk1Entity);
                        // The relation is recorded under this table's column name FILE_ID,
                        // although the lookup used WORKFLOW_ID.
                        parentDataSet.updateRelationIndex(customactionCriteriaWfFk1Entity,this,"FILE_ID");
                }
                View_Function customactionCriteriaWfFk2Entity = null;
                if(this.functionId != null)
                {
                        if(View_Function.isPrimaryKey("FUNCTION_ID"))
                        {
                                View_Function.ViewFunctionEntityKey key = new View_Function.ViewFunctionEntityKey(functionId);
                                customactionCriteriaWfFk2Entity = (View_Function)this.parentDataSet.getEntity("View_Function",key );
                        }
                        else
                        {
                                BeanPredicate customactionCriteriaWfFk2Predicate = View_Function.functionIdEqual(functionId);
                                customactionCriteriaWfFk2Entity = (View_Function)this.parentDataSet.getEntity(customactionCriteriaWfFk2Predicate);
                        }
                }
                if(customactionCriteriaWfFk2Entity != null)
                {
                        setFunctionIdBean(customactionCriteriaWfFk2Entity);
                        parentDataSet.updateRelationIndex(customactionCriteriaWfFk2Entity,this,"FUNCTION_ID");
                }

        }

        /**
         * The condition codes are the ones the predicate factories below pass: 0 equal, 1 not
         * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. Any
         * other code, an unknown column name, or a name in a different case returns false rather
         * than throwing.
         */
        public boolean evaluate(String columnName,Object value,int condition)
        {
                if("VIEW_ID".equals(columnName))
                {
                        switch(condition)
                        {
                                case 0:
                                {
                                        return BeanPredicateUtil.equal(getViewId(),value);
                                }
                                case 1:
                                {
                                        return BeanPredicateUtil.notEqual(getViewId(),value);
                                }
                                // Codes 4 to 7 cast the value to Long, so a value of another type
                                // throws ClassCastException. Codes 8 and 9 likewise require a
                                // Collection.
                                case 4:
                                {
                                        return BeanPredicateUtil.greaterThanOrEqual(getViewId(),(java.lang.Long)value);
                                }
                                case 5:
                                {
                                        return BeanPredicateUtil.greaterThan(getViewId(),(java.lang.Long)value);
                                }
                                case 6:
                                {
                                        return BeanPredicateUtil.lessThanOrEqual(getViewId(),(java.lang.Long)value);
                                }
                                case 7:
                                {
                                        return BeanPredicateUtil.lessThan(getViewId(),(java.lang.Long)value);
                                }
                                case 8:
                                {
                                        return BeanPredicateUtil.in(getViewId(),(java.util.Collection)value);
                                }
                                case 9:
                                {
                                        return BeanPredicateUtil.notIn(getViewId(),(java.util.Collection)value);
                                }
                                default:
                                        break;
                        }
                }
                else if("FILE_ID".equals(columnName))
                {
                        switch(condition)
                        {
                                case 0:
                                {
                                        return BeanPredicateUtil.equal(getFileId(),value);
                                }
                                case 1:
                                {
                                        return BeanPredicateUtil.notEqual(getFileId(),value);
                                }
                                case 4:
                                {
                                        return BeanPredicateUtil.greaterThanOrEqual(getFileId(),(java.lang.Long)value);
                                }
                                case 5:
                                {
                                        return BeanPredicateUtil.greaterThan(getFileId(),(java.lang.Long)value);
                                }
                                case 6:
                                {
                                        return BeanPredicateUtil.lessThanOrEqual(getFileId(),(java.lang.Long)value);
                                }
                                case 7:
                                {
                                        return BeanPredicateUtil.lessThan(getFileId(),(java.lang.Long)value);
                                }
                                case 8:
                                {
                                        return BeanPredicateUtil.in(getFileId(),(java.util.Collection)value);
                                }
                                case 9:
                                {
                                        return BeanPredicateUtil.notIn(getFileId(),(java.util.Collection)value);
                                }
                                default:
                                        break;
                        }
                }
                else if("FUNCTION_ID".equals(columnName))
                {
                        switch(condition)
                        {
                                case 0:
                                {
                                        return BeanPredicateUtil.equal(getFunctionId(),value);
                                }
                                case 1:
                                {
                                        return BeanPredicateUtil.notEqual(getFunctionId(),value);
                                }
                                case 4:
                                {
                                        return BeanPredicateUtil.greaterThanOrEqual(getFunctionId(),(java.lang.Long)value);
                                }
                                case 5:
                                {
                                        return BeanPredicateUtil.greaterThan(getFunctionId(),(java.lang.Long)value);
                                }
                                case 6:
                                {
                                        return BeanPredicateUtil.lessThanOrEqual(getFunctionId(),(java.lang.Long)value);
                                }
                                case 7:
                                {
                                        return BeanPredicateUtil.lessThan(getFunctionId(),(java.lang.Long)value);
                                }
                                case 8:
                                {
                                        return BeanPredicateUtil.in(getFunctionId(),(java.util.Collection)value);
                                }
                                case 9:
                                {
                                        return BeanPredicateUtil.notIn(getFunctionId(),(java.util.Collection)value);
                                }
                                default:
                                        break;
                        }
                }
                else if("HAS_LIVE_VARIABLE".equals(columnName))
                {
                        // HAS_LIVE_VARIABLE handles only 0, 1, 8 and 9. The ordering codes 4 to 7
                        // on this Boolean column fall through to false.
                        switch(condition)
                        {
                                case 0:
                                {
                                        return BeanPredicateUtil.equal(getHasLiveVariable(),value);
                                }
                                case 1:
                                {
                                        return BeanPredicateUtil.notEqual(getHasLiveVariable(),value);
                                }
                                case 8:
                                {
                                        return BeanPredicateUtil.in(getHasLiveVariable(),(java.util.Collection)value);
                                }
                                case 9:
                                {
                                        return BeanPredicateUtil.notIn(getHasLiveVariable(),(java.util.Collection)value);
                                }
                                default:
                                        break;
                        }
                }
                return false;
        }

        /**
         * This method checks whether the beans of type CustomAction_Criteria_Workflow are equal or not.
         * It will return true only if the column values which represent the primary keys are equal.
         *
         * @param object
         * @return boolean
         *
         */
        public boolean equals(Object object)
        {
                // Equality rests on functionId alone, matching the single primary key column, and
                // ignores VIEW_ID, FILE_ID and HAS_LIVE_VARIABLE. Two beans whose functionId is
                // null are equal. The instanceof test also accepts subclasses, unlike the key
                // class, which demands the exact same class.
                if(object == null)
                {
                        return false;
                }
                if( this == object )
                {
                        return true;
                }
                if( !( object instanceof CustomAction_Criteria_Workflow ) )
                {
                        return false;
                }
                CustomAction_Criteria_Workflow passedCustomAction_Criteria_Workflow =(CustomAction_Criteria_Workflow)object;
                // A null id equals only another null id, and a null id never equals a set one. Two
                // set ids are compared with Long.equals, so two separate Long objects holding 5
                // match.
                boolean isPassedFunctionIdNull = passedCustomAction_Criteria_Workflow.getFunctionId() == null;
                boolean isThisFunctionIdNull = this.functionId == null;
                if ( (! isPassedFunctionIdNull) && (! isThisFunctionIdNull) )
                {
                        if ( ! ( passedCustomAction_Criteria_Workflow.getFunctionId().equals( this.functionId ) ) )
                        {
                                return false;
                        }
                }
                else if ( isPassedFunctionIdNull != isThisFunctionIdNull )
                {
                        return false;
                }

                return true;
        }

        /**
         * This method returns the hashcode of an object of type CustomAction_Criteria_Workflow.
         *
         * @return int
         *
         */
        public int hashCode()
        {
                // The hash is cached in the hashCode field. It starts at -1, and on the first call
                // with functionId set it becomes -1 plus the id's hash, so functionId 10 gives 9.
                // While functionId is null the method returns -1 and tries again on the next call.
                // functionId 0 also gives -1, so it is recomputed on every call with the same
                // result. setFunctionId does not reset the cached value, so functionId must stay
                // unchanged once the bean has been hashed into a set or map. Only the constructors
                // set it back to -1.
                if(hashCode == -1&& functionId != null)
                {
                        hashCode += functionId.hashCode();
                }
                return hashCode;
        }

        /**
         * This method returns all the column name and its values of an object of type CustomAction_Criteria_Workflow.
         *
         * @return String
         *
         */
        public String toString()
        {
                // Output looks like
                // CustomAction_Criteria_Workflow={VIEW_ID=7,FILE_ID=null,FUNCTION_ID=3,HAS_LIVE_VARIABLE=true},
                // with no spaces and null fields printed as null.
                String equal = "=";
                String comma = ",";
                StringBuilder sb = new StringBuilder();
                sb.append(getTableNameInDataBase());
                sb.append(equal);
                sb.append("{");
                sb.append("VIEW_ID");
                sb.append(equal);
                sb.append(getViewId());
                sb.append(comma);
                sb.append("FILE_ID");
                sb.append(equal);
                sb.append(getFileId());
                sb.append(comma);
                sb.append("FUNCTION_ID");
                sb.append(equal);
                sb.append(getFunctionId());
                sb.append(comma);
                sb.append("HAS_LIVE_VARIABLE");
                sb.append(equal);
                sb.append(getHasLiveVariable());
                sb.append("}");
                return sb.toString();
        }

        // Each field is written as a marker byte ('p' for null, 's' for set) followed by its value when set.
        public void writeExternal(ObjectOutput out) throws IOException
        {
                // Fields are written in column order VIEW_ID, FILE_ID, FUNCTION_ID,
                // HAS_LIVE_VARIABLE, and readExternal reads them in the same order. A set Long
                // takes 9 bytes (marker plus 8), a set Boolean 2 bytes and a null field 1 byte. A
                // bean with all four fields set therefore writes 29 bytes, and one with all fields
                // null writes 4. The parent data set and the referenced beans are not written.
                if(viewId == null)
                {
                        out.writeByte('p');
                }
                else
                {
                        out.writeByte('s');
                        out.writeLong(viewId);
                }          

                if(fileId == null)
                {
                        out.writeByte('p');
                }
                else
                {
                        out.writeByte('s');
                        out.writeLong(fileId);
                }          

                if(functionId == null)
                {
                        out.writeByte('p');
                }
                else
                {
                        out.writeByte('s');
                        out.writeLong(functionId);
                }          

                if(hasLiveVariable == null)
                {
                        out.writeByte('p');
                }
                else
                {
                        out.writeByte('s');
                        out.writeBoolean(hasLiveVariable);
                }          

        }

        /**
         * Any marker other than 'p' is taken to mean a value follows, so the marker layout must
         * match writeExternal exactly or every later field is misread. A field whose marker is 'p'
         * is left untouched rather than set to null. On a bean built by the no-arg constructor, as
         * Externalizable reading does, that field is null. The parent data set and referenced
         * beans are not restored, so setParentDataSet must be called before updateRelations.
         */
        public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
        {
                byte viewIdMarker = in.readByte();
                if(viewIdMarker != 'p')
                {
                        viewId = in.readLong();
                }          

                byte fileIdMarker = in.readByte();
                if(fileIdMarker != 'p')
                {
                        fileId = in.readLong();
                }          

                byte functionIdMarker = in.readByte();
                if(functionIdMarker != 'p')
                {
                        functionId = in.readLong();
                }          

                byte hasLiveVariableMarker = in.readByte();
                if(hasLiveVariableMarker != 'p')
                {
                        hasLiveVariable = in.readBoolean();
                }          

        }


        /**
         * This method creates the BeanPredicate for VIEW_ID of type EQUAL.
         *
         * @param viewId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate viewIdEqual(Long viewId)
        {
                // The codes used here and in the factories below (0, 1 and 4 to 9) are the same
                // ones evaluate switches on for each column. A code changed in one place must be
                // changed in the other.
                return new BeanPredicate("CustomAction_Criteria_Workflow","VIEW_ID",viewId, 0);     
        }


        /**
         * This method creates the BeanPredicate for VIEW_ID of type GREATER_THAN_OR_EQUAL.
         *
         * @param viewId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","VIEW_ID",viewId, 4);     
        }


        /**
         * This method creates the BeanPredicate for VIEW_ID of type GREATER_THAN.
         *
         * @param viewId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate viewIdGreaterThan(Long viewId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","VIEW_ID",viewId, 5);     
        }


        /**
         * This method creates the BeanPredicate for VIEW_ID of type IN.
         *
         * @param viewId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate viewIdIn(List<Long> viewId)
        {
                // IN and NOT_IN pass the whole list as the value, and evaluate casts it to a
                // Collection.
                return new BeanPredicate("CustomAction_Criteria_Workflow","VIEW_ID",viewId, 8);     
        }


        /**
         * This method creates the BeanPredicate for VIEW_ID of type LESS_THAN_OR_EQUAL.
         *
         * @param viewId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","VIEW_ID",viewId, 6);     
        }


        /**
         * This method creates the BeanPredicate for VIEW_ID of type LESS_THAN.
         *
         * @param viewId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate viewIdLessThan(Long viewId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","VIEW_ID",viewId, 7);     
        }


        /**
         * This method creates the BeanPredicate for VIEW_ID of type NOT_EQUAL.
         *
         * @param viewId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate viewIdNotEqual(Long viewId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","VIEW_ID",viewId, 1);     
        }


        /**
         * This method creates the BeanPredicate for VIEW_ID of type NOT_IN.
         *
         * @param viewId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate viewIdNotIn(List<Long> viewId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","VIEW_ID",viewId, 9);     
        }


        /**
         * This method creates the BeanPredicate for FILE_ID of type EQUAL.
         *
         * @param fileId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate fileIdEqual(Long fileId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","FILE_ID",fileId, 0);     
        }


        /**
         * This method creates the BeanPredicate for FILE_ID of type GREATER_THAN_OR_EQUAL.
         *
         * @param fileId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","FILE_ID",fileId, 4);     
        }


        /**
         * This method creates the BeanPredicate for FILE_ID of type GREATER_THAN.
         *
         * @param fileId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate fileIdGreaterThan(Long fileId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","FILE_ID",fileId, 5);     
        }


        /**
         * This method creates the BeanPredicate for FILE_ID of type IN.
         *
         * @param fileId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate fileIdIn(List<Long> fileId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","FILE_ID",fileId, 8);     
        }


        /**
         * This method creates the BeanPredicate for FILE_ID of type LESS_THAN_OR_EQUAL.
         *
         * @param fileId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate fileIdLessThanOrEqual(Long fileId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","FILE_ID",fileId, 6);     
        }


        /**
         * This method creates the BeanPredicate for FILE_ID of type LESS_THAN.
         *
         * @param fileId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate fileIdLessThan(Long fileId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","FILE_ID",fileId, 7);     
        }


        /**
         * This method creates the BeanPredicate for FILE_ID of type NOT_EQUAL.
         *
         * @param fileId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate fileIdNotEqual(Long fileId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","FILE_ID",fileId, 1);     
        }


        /**
         * This method creates the BeanPredicate for FILE_ID of type NOT_IN.
         *
         * @param fileId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate fileIdNotIn(List<Long> fileId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","FILE_ID",fileId, 9);     
        }


        /**
         * This method creates the BeanPredicate for FUNCTION_ID of type EQUAL.
         *
         * @param functionId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate functionIdEqual(Long functionId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","FUNCTION_ID",functionId, 0);     
        }


        /**
         * This method creates the BeanPredicate for FUNCTION_ID of type GREATER_THAN_OR_EQUAL.
         *
         * @param functionId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate functionIdGreaterThanOrEqual(Long functionId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","FUNCTION_ID",functionId, 4);     
        }


        /**
         * This method creates the BeanPredicate for FUNCTION_ID of type GREATER_THAN.
         *
         * @param functionId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate functionIdGreaterThan(Long functionId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","FUNCTION_ID",functionId, 5);     
        }


        /**
         * This method creates the BeanPredicate for FUNCTION_ID of type IN.
         *
         * @param functionId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate functionIdIn(List<Long> functionId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","FUNCTION_ID",functionId, 8);     
        }


        /**
         * This method creates the BeanPredicate for FUNCTION_ID of type LESS_THAN_OR_EQUAL.
         *
         * @param functionId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate functionIdLessThanOrEqual(Long functionId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","FUNCTION_ID",functionId, 6);     
        }


        /**
         * This method creates the BeanPredicate for FUNCTION_ID of type LESS_THAN.
         *
         * @param functionId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate functionIdLessThan(Long functionId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","FUNCTION_ID",functionId, 7);     
        }


        /**
         * This method creates the BeanPredicate for FUNCTION_ID of type NOT_EQUAL.
         *
         * @param functionId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate functionIdNotEqual(Long functionId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","FUNCTION_ID",functionId, 1);     
        }


        /**
         * This method creates the BeanPredicate for FUNCTION_ID of type NOT_IN.
         *
         * @param functionId
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate functionIdNotIn(List<Long> functionId)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","FUNCTION_ID",functionId, 9);     
        }


        /**
         * This method creates the BeanPredicate for HAS_LIVE_VARIABLE of type EQUAL.
         *
         * @param hasLiveVariable
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate hasLiveVariableEqual(Boolean hasLiveVariable)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","HAS_LIVE_VARIABLE",hasLiveVariable, 0);     
        }


        /**
         * This method creates the BeanPredicate for HAS_LIVE_VARIABLE of type IN.
         *
         * @param hasLiveVariable
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate hasLiveVariableIn(List<Boolean> hasLiveVariable)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","HAS_LIVE_VARIABLE",hasLiveVariable, 8);     
        }


        /**
         * This method creates the BeanPredicate for HAS_LIVE_VARIABLE of type NOT_EQUAL.
         *
         * @param hasLiveVariable
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate hasLiveVariableNotEqual(Boolean hasLiveVariable)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","HAS_LIVE_VARIABLE",hasLiveVariable, 1);     
        }


        /**
         * This method creates the BeanPredicate for HAS_LIVE_VARIABLE of type NOT_IN.
         *
         * @param hasLiveVariable
         *
         * @return com.zoho.creator.entitymodel.BeanPredicate
         *
         */
        public static BeanPredicate hasLiveVariableNotIn(List<Boolean> hasLiveVariable)
        {
                return new BeanPredicate("CustomAction_Criteria_Workflow","HAS_LIVE_VARIABLE",hasLiveVariable, 9);     
        }


        /**
         * This method returns a Join object with BASE table AppCreator_Views and
         * REFERENCE table CustomAction_Criteria_Workflow on VIEW_ID.
         *
         * @return Join
         *
         */
        public static Join getViewIdJoin(int joinType)
        {
                // The base is the referenced table AppCreator_Views and the reference is this
                // table, joined on VIEW_ID = VIEW_ID. getReversedViewIdJoin swaps the two tables.
                String[] baseColumns = {"VIEW_ID"};
                String[] refColumns = {"VIEW_ID"};
                return new Join("AppCreator_Views","CustomAction_Criteria_Workflow",baseColumns,refColumns,joinType);
        }
        

        /**
         * This method returns a Join object with BASE table CustomAction_Criteria_Workflow and
         * REFERENCE table AppCreator_Views on VIEW_ID.
         *
         * @return Join
         *
         */
        public static Join getReversedViewIdJoin(int joinType)
        {
                String[] refColumns = {"VIEW_ID"};
                String[] baseColumns = {"VIEW_ID"};
                // This table is the base here, so the join runs from
                // CustomAction_Criteria_Workflow to AppCreator_Views.
                return new Join("CustomAction_Criteria_Workflow","AppCreator_Views",baseColumns,refColumns,joinType);
        }
        

        /**
         * This method returns a Join object with BASE table AppCreator_Views and
         * REFERENCE table CustomAction_Criteria_Workflow on VIEW_ID, using the given table aliases when not empty.
         *
         * @return Join
         *
         */
        public static Join getViewIdJoin(int joinType,String baseTableAlias,String refTableAlias)
        {
                String[] baseColumns = {"VIEW_ID"};
                String[] refColumns = {"VIEW_ID"};
                // A null or empty alias falls back to the plain table, so passing "" behaves like
                // the overload without aliases.
                Table baseTable = (baseTableAlias!= null && ! baseTableAlias.isEmpty()) ? new Table("AppCreator_Views",baseTableAlias) : new Table("AppCreator_Views");
                Table refTable = (refTableAlias!= null && ! refTableAlias.isEmpty()) ? new Table("CustomAction_Criteria_Workflow",refTableAlias) : new Table("CustomAction_Criteria_Workflow");
                return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        }
        

        /**
         * This method returns a Join object with BASE table CustomAction_Criteria_Workflow and
         * REFERENCE table AppCreator_Views on VIEW_ID, using the given table aliases when not empty.
         *
         * @return Join
         *
         */
        public static Join getReversedViewIdJoin(int joinType,String baseTableAlias,String refTableAlias)
        {
                String[] refColumns = {"VIEW_ID"};
                String[] baseColumns = {"VIEW_ID"};
                // In the reversed form refTableAlias applies to AppCreator_Views and
                // baseTableAlias to this table.
                Table refTable = (refTableAlias!= null && ! refTableAlias.isEmpty()) ? new Table("AppCreator_Views",refTableAlias) : new Table("AppCreator_Views");
                Table baseTable = (baseTableAlias!= null && ! baseTableAlias.isEmpty()) ? new Table("CustomAction_Criteria_Workflow",baseTableAlias) : new Table("CustomAction_Criteria_Workflow");
                return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        }
        
        

        /**
         * This method returns a Join object with BASE table Workflow_Files and
         * REFERENCE table CustomAction_Criteria_Workflow on WORKFLOW_ID = FILE_ID.
         *
         * @return Join
         *
         */
        public static Join getFileIdJoin(int joinType)
        {
                // The column names differ across the two tables: WORKFLOW_ID in Workflow_Files
                // pairs with FILE_ID here. The arrays are positional, so baseColumns must name
                // columns of the base table.
                String[] baseColumns = {"WORKFLOW_ID"};
                String[] refColumns = {"FILE_ID"};
                return new Join("Workflow_Files","CustomAction_Criteria_Workflow",baseColumns,refColumns,joinType);
        }
        

        /**
         * This method returns a Join object with BASE table CustomAction_Criteria_Workflow and
         * REFERENCE table Workflow_Files on FILE_ID = WORKFLOW_ID.
         *
         * @return Join
         *
         */
        public static Join getReversedFileIdJoin(int joinType)
        {
                // This table is the base in the reversed join, so FILE_ID moves to baseColumns and
                // WORKFLOW_ID to refColumns.
                String[] refColumns = {"WORKFLOW_ID"};
                String[] baseColumns = {"FILE_ID"};
                return new Join("CustomAction_Criteria_Workflow","Workflow_Files",baseColumns,refColumns,joinType);
        }
        

        /**
         * This method returns a Join object with BASE table Workflow_Files and
         * REFERENCE table CustomAction_Criteria_Workflow on WORKFLOW_ID = FILE_ID, using the given table aliases when not empty.
         *
         * @return Join
         *
         */
        public static Join getFileIdJoin(int joinType,String baseTableAlias,String refTableAlias)
        {
                String[] baseColumns = {"WORKFLOW_ID"};
                String[] refColumns = {"FILE_ID"};
                // A null or empty alias uses the table without an alias.
                Table baseTable = (baseTableAlias!= null && ! baseTableAlias.isEmpty()) ? new Table("Workflow_Files",baseTableAlias) : new Table("Workflow_Files");
                Table refTable = (refTableAlias!= null && ! refTableAlias.isEmpty()) ? new Table("CustomAction_Criteria_Workflow",refTableAlias) : new Table("CustomAction_Criteria_Workflow");
                return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        }
        

        /**
         * This method returns a Join object with BASE table CustomAction_Criteria_Workflow and
         * REFERENCE table Workflow_Files on FILE_ID = WORKFLOW_ID, using the given table aliases when not empty.
         *
         * @return Join
         *
         */
        public static Join getReversedFileIdJoin(int joinType,String baseTableAlias,String refTableAlias)
        {
                String[] refColumns = {"WORKFLOW_ID"};
                String[] baseColumns = {"FILE_ID"};
                Table refTable = (refTableAlias!= null && ! refTableAlias.isEmpty()) ? new Table("Workflow_Files",refTableAlias) : new Table("Workflow_Files");
                Table baseTable = (baseTableAlias!= null && ! baseTableAlias.isEmpty()) ? new Table("CustomAction_Criteria_Workflow",baseTableAlias) : new Table("CustomAction_Criteria_Workflow");
                return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        }
        
        

        /**
         * This method returns a Join object with BASE table View_Function and
         * REFERENCE table CustomAction_Criteria_Workflow on FUNCTION_ID.
         *
         * @return Join
         *
         */
        public static Join getFunctionIdJoin(int joinType)
        {
                // The base is View_Function and the reference is this table, joined on FUNCTION_ID
                // = FUNCTION_ID. The reversed methods swap the tables.
                String[] baseColumns = {"FUNCTION_ID"};
                String[] refColumns = {"FUNCTION_ID"};
                return new Join("View_Function","CustomAction_Criteria_Workflow",baseColumns,refColumns,joinType);
        }
        

        /**
         * This method returns a Join object with BASE table CustomAction_Criteria_Workflow and
         * REFERENCE table View_Function on FUNCTION_ID.
         *
         * @return Join
         *
         */
        public static Join getReversedFunctionIdJoin(int joinType)
        {
                String[] refColumns = {"FUNCTION_ID"};
                String[] baseColumns = {"FUNCTION_ID"};
                return new Join("CustomAction_Criteria_Workflow","View_Function",baseColumns,refColumns,joinType);
        }
        

        /**
         * This method returns a Join object with BASE table View_Function and
         * REFERENCE table CustomAction_Criteria_Workflow on FUNCTION_ID, using the given table aliases when not empty.
         *
         * @return Join
         *
         */
        public static Join getFunctionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
        {
                String[] baseColumns = {"FUNCTION_ID"};
                String[] refColumns = {"FUNCTION_ID"};
                Table baseTable = (baseTableAlias!= null && ! baseTableAlias.isEmpty()) ? new Table("View_Function",baseTableAlias) : new Table("View_Function");
                Table refTable = (refTableAlias!= null && ! refTableAlias.isEmpty()) ? new Table("CustomAction_Criteria_Workflow",refTableAlias) : new Table("CustomAction_Criteria_Workflow");
                return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        }
        

        /**
         * This method returns a Join object with BASE table CustomAction_Criteria_Workflow and
         * REFERENCE table View_Function on FUNCTION_ID, using the given table aliases when not empty.
         *
         * @return Join
         *
         */
        public static Join getReversedFunctionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
        {
                String[] refColumns = {"FUNCTION_ID"};
                String[] baseColumns = {"FUNCTION_ID"};
                // In the reversed form refTableAlias applies to View_Function and baseTableAlias
                // to this table.
                Table refTable = (refTableAlias!= null && ! refTableAlias.isEmpty()) ? new Table("View_Function",refTableAlias) : new Table("View_Function");
                Table baseTable = (baseTableAlias!= null && ! baseTableAlias.isEmpty()) ? new Table("CustomAction_Criteria_Workflow",baseTableAlias) : new Table("CustomAction_Criteria_Workflow");
                return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        }
        

}
