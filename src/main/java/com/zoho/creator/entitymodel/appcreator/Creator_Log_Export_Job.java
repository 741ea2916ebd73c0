/*
 * Holds one row of the Creator_Log_Export_Job table as five nullable fields and lets the
 * surrounding entity layer load, identify, filter and serialize it. Values come in through
 * update(Row), which matches columns by name, or update(EntityRow), which matches them by
 * position. Identity rests on LOG_EXPORT_JOB_ID alone: getPrimaryKey, getRowWithPK,
 * getPrimaryKeyCriteria, equals and hashCode all read only that column. The static factories at
 * the end build BeanPredicate objects carrying numeric condition codes, and evaluate turns those
 * same codes into comparisons against this object's fields. writeExternal and readExternal move
 * the five fields in one fixed order, so the two methods must change together.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import org.apache.commons.lang3.ArrayUtils;

/**
 * Entity class; the database table for this entity is Creator_Log_Export_Job
 */
public class Creator_Log_Export_Job implements Entity,Externalizable {
	
	/**
	 * Java serialization checks this value when it reads a stream, so changing it makes streams
	 * written with the old value unreadable by this class.
	 */
	static final long serialVersionUID = 479554996L;

	/**
	 * Caches hashCode(); -1 means not yet computed. Every constructor resets it, so copies and
	 * deserialized objects start uncached.
	 */
	private int hashCode = -1;
	/**
	 * Not written by writeExternal, so an object read back from a stream has no parent data set
	 * until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

        /**
         * Public no-arg constructor; Externalizable needs it to create the instance that
         * readExternal then fills.
         */
        public Creator_Log_Export_Job ()
        {
        this.hashCode = -1;
        }

        /**
         * Leaves all five column fields null; they are expected to be filled through the setters
         * or one of the update methods.
         */
        public Creator_Log_Export_Job (EntityDataSet parentDataSet)
        {
                this.parentDataSet = parentDataSet;
                this.hashCode = -1;
        }
        
        /**
         * Backs getCopy: takes the new parent data set and copies the five field references from
         * e, with a fresh hash cache instead of e's cached value.
         */
        public Creator_Log_Export_Job (EntityDataSet parentDataSet,Creator_Log_Export_Job e)
        {
                this.parentDataSet= parentDataSet;
                this.hashCode = -1;
                    
                // The boxed values are immutable, so sharing the references does not tie the copy
                // to later changes made to e.
                this.logExportJobId = e.getLogExportJobId();
                this.status = e.getStatus();
                this.callbackClassName = e.getCallbackClassName();
                this.createdDatetime = e.getCreatedDatetime();
                this.modifiedDatetime = e.getModifiedDatetime();
        }

         /**
          * Value key for the primary key, used by getPrimaryKey. It holds the id as a primitive
          * long and computes its hash once in the constructor.
          */
         public static class CreatorLogExportJobEntityKey implements EntityKey
        {

            private final int hashCode;
            /**
             * Primitive, so a key cannot hold a null id; getPrimaryKey has to unbox the entity's
             * Long to build one.
             */
            private final long logExportJobId;

            
            /**
             * Long.hashCode folds the high 32 bits into the low 32 with XOR, so for an id of 5 the
             * hash is 5.
             */
            public CreatorLogExportJobEntityKey (long logExportJobId)
			{
				this.logExportJobId = logExportJobId;
                hashCode = Long.hashCode(logExportJobId);
			}

            /**
             * Two keys are equal only when their ids are equal, for example 42 and 42.
             */
            @Override
            public boolean equals (Object object)
            {

                if (this == object)
                {
                    return true;
                }

                // Compares exact classes rather than using instanceof, so an instance of a
                // subclass never equals a plain key.
                if (object == null || (this.getClass() != object.getClass()))
                {
                    return false;
                }

                CreatorLogExportJobEntityKey passedEntityKey = (CreatorLogExportJobEntityKey) object;

                if (!(this.logExportJobId == (passedEntityKey.logExportJobId)))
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

            /**
             * Prints the id in brackets, e.g. an id of 42 gives "[42]".
             */
            @Override
            public String toString()
            {
                 return "[" + logExportJobId + "]";
            }
        }

	
		/**
		 * Returns a new object attached to the given data set with the same five values; it does
		 * not change this object.
		 */
		@Override
		public Entity getCopy(EntityDataSet parentDataSet)
			{
			return new Creator_Log_Export_Job(parentDataSet,this);
			}

		@Override
		public String getTableNameInDataBase()
			{
			return "Creator_Log_Export_Job";
			}

		@Override
		public EntityDataSet getParentDataSet()
			{
			return this.parentDataSet;
			}

		@Override
		public void setParentDataSet(EntityDataSet parentDataSet)
			{
			this.parentDataSet =parentDataSet;
			}

		/**
		 * Unboxes logExportJobId, so this throws NullPointerException when the id has not been
		 * set.
		 */
		@Override
		public Entity.EntityKey getPrimaryKey()
			{
			return new CreatorLogExportJobEntityKey(this.logExportJobId);
			}
		
		/**
		 * Builds a Row that has only LOG_EXPORT_JOB_ID set, enough to point at this record in the
		 * table.
		 */
		@Override
		public Row getRowWithPK()
			{
			Row row=new Row("Creator_Log_Export_Job");
			
				row.set("LOG_EXPORT_JOB_ID",this.logExportJobId);
			
			return row;
			}

		/**
		 * Selects this record by its id column alone.
		 */
		@Override
		public	Criteria getPrimaryKeyCriteria()
			{
			Criteria pkCriteria=null;	
			
			Column LOG_EXPORT_JOB_IDColumn  =new Column("Creator_Log_Export_Job","LOG_EXPORT_JOB_ID");
			// The operator argument 0 is the same code that evaluate handles with
			// BeanPredicateUtil.equal.
			pkCriteria=new Criteria(LOG_EXPORT_JOB_IDColumn,this.logExportJobId,0);
			
			return pkCriteria;
			}

		/**
		 * The only primary-key column. getPKColumnDetails hands out this array itself, not a copy,
		 * and isPrimaryKey reads the same array.
		 */
		private static String[] pkColumns ={"LOG_EXPORT_JOB_ID"};
		/**
		 * Every column field is boxed so that null can stand for an absent value; writeExternal
		 * and readExternal keep that null through the marker byte.
		 */
		private Long logExportJobId;
        private Integer status;
        private String callbackClassName;
        private Long createdDatetime;
        private Long modifiedDatetime;

		/**
		 * Returns the shared pkColumns array and does not copy it.
		 */
		public static String[] getPKColumnDetails (){
			return pkColumns;
		}

		/**
		 * True only if every given name is a key column. isPrimaryKey("LOG_EXPORT_JOB_ID") is
		 * true, adding "STATUS" makes it false, and an empty argument list returns true because
		 * the loop never runs.
		 */
		public static boolean isPrimaryKey(String... columnNames) {
			for(int i=0;i<columnNames.length;i++) {
				// ArrayUtils.contains uses equals, so the match is case-sensitive:
				// "log_export_job_id" is rejected.
				if(!ArrayUtils.contains(pkColumns, columnNames[i])) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Reads a field by its exact, case-sensitive column name, through the getters.
		 */
		@Override
        public Object get(String columnName) {
			if("LOG_EXPORT_JOB_ID".equals(columnName))
			{
				return this.getLogExportJobId();
			}
			else if("STATUS".equals(columnName))
			{
				return this.getStatus();
			}
			else if("CALLBACK_CLASS_NAME".equals(columnName))
			{
				return this.getCallbackClassName();
			}
			else if("CREATED_DATETIME".equals(columnName))
			{
				return this.getCreatedDatetime();
			}
			else if("MODIFIED_DATETIME".equals(columnName))
			{
				return this.getModifiedDatetime();
			}
			else
			{
				// An unknown column name also gives null, so callers cannot tell it apart from a
				// column whose value is null.
				return null;
			}
        }

        /**
         * These setters do not reset the cached hashCode.
         */
        public void setLogExportJobId(Long logExportJobId){
            this.logExportJobId = logExportJobId;
        }

        public Long getLogExportJobId(){
            return this.logExportJobId;
        }

        public void setStatus(Integer status){
            this.status = status;
        }

        public Integer getStatus(){
            return this.status;
        }

        public void setCallbackClassName(String callbackClassName){
            this.callbackClassName = callbackClassName;
        }

        public String getCallbackClassName(){
            return this.callbackClassName;
        }

        public void setCreatedDatetime(Long createdDatetime){
            this.createdDatetime = createdDatetime;
        }

        public Long getCreatedDatetime(){
            return this.createdDatetime;
        }

        public void setModifiedDatetime(Long modifiedDatetime){
            this.modifiedDatetime = modifiedDatetime;
        }

        public Long getModifiedDatetime(){
            return this.modifiedDatetime;
        }

        /**
         * Wraps the single id-equality predicate in an all-of predicate, which passes when that
         * one predicate passes.
         */
        public static Predicate getPKPredicate(Long logExportJobId) {
               return PredicateUtils.allPredicate(new Predicate[]{
                                                 logExportJobIdEqual(logExportJobId)});
		}
		
		
		
		/**
		 * Fills all five fields from a Row whose original table name must be
		 * Creator_Log_Export_Job.
		 */
		@Override
		public void update(Row row) throws DataAccessException,IllegalArgumentException
			{
			// A null row is ignored and every field keeps its current value.
			if(row == null)
				{
				return;
				}
			String tableName=row.getOriginalTableName();
			// Any other table name stops the method before a field changes, so this object is
			// never left partly updated by a foreign row.
			if(!tableName.equals(getTableNameInDataBase()))
				{
				throw new IllegalArgumentException("Tablenames do not match");
				}
			
			// Each value is cast to the field's type, so a row holding a different Java type for a
			// column throws ClassCastException. Fields set before that point keep their new
			// values.
			this.setLogExportJobId((Long)row.get("LOG_EXPORT_JOB_ID"));
			this.setStatus((Integer)row.get("STATUS"));
			this.setCallbackClassName((String)row.get("CALLBACK_CLASS_NAME"));
			this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
			this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
			}

		/**
		 * Reads by column position: 0 is LOG_EXPORT_JOB_ID, 1 STATUS, 2 CALLBACK_CLASS_NAME, 3
		 * CREATED_DATETIME and 4 MODIFIED_DATETIME, matching the order used by get, toString and
		 * serialization.
		 */
		@Override
		public void update(EntityRow row) throws SQLException {
			if(row != null)
			{
				if(!row.getTableName().equals(this.getTableNameInDataBase()))
				{
					throw new IllegalArgumentException("Table names do not match");
				}
				// When every column is present, all five are copied, nulls included.
				if(row.allColumnValuesPresent()){
					this.setLogExportJobId((Long)row.get(0));
					this.setStatus((Integer)row.get(1));
					this.setCallbackClassName((String)row.get(2));
					this.setCreatedDatetime((Long)row.get(3));
					this.setModifiedDatetime((Long)row.get(4));
				}
				else {
					
					// Partial row: only the positions reported present are copied, and the other
					// fields keep their values. For example, a row with only position 1 changes
					// status and nothing else.
					if(row.isColumnValuePresent(0)){
						this.setLogExportJobId((Long)row.get(0));
					}
					if(row.isColumnValuePresent(1)){
						this.setStatus((Integer)row.get(1));
					}
					if(row.isColumnValuePresent(2)){
						this.setCallbackClassName((String)row.get(2));
					}
					if(row.isColumnValuePresent(3)){
						this.setCreatedDatetime((Long)row.get(3));
					}
					if(row.isColumnValuePresent(4)){
						this.setModifiedDatetime((Long)row.get(4));
					}
				}
			}
		}

		/**
		 * Has no relations to refresh; the body is empty.
		 */
		@Override
		public void updateRelations(){
		}

		/**
		 * Tests one field against val with a numeric condition code. The codes are 0 equal, 1 not
		 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in, plus
		 * 10 to 13 for text.
		 */
		@Override
		public boolean evaluate(String field,Object val,int condition)
		{
			boolean retVal=false;
			if("LOG_EXPORT_JOB_ID".equals(field))
			{
				// A code with no case leaves retVal false, and so does an unknown field name.
				switch(condition)
				{
					case 0:
						retVal=BeanPredicateUtil.equal(this.getLogExportJobId(),val);
						break;
				
					case 1:
						retVal=BeanPredicateUtil.notEqual(this.getLogExportJobId(),val);
						break;
				
					// The ordering cases cast val to the field's type, so a val of the wrong type
					// throws ClassCastException, while codes 0 and 1 pass val uncast.
					case 5:
						retVal=BeanPredicateUtil.greaterThan(this.getLogExportJobId(),(Long)val);
						 break; 
				
					case 7:
						retVal=BeanPredicateUtil.lessThan(this.getLogExportJobId(),(Long)val);
						break;
				
					case 4:
						retVal=BeanPredicateUtil.greaterThanOrEqual(this.getLogExportJobId(),(Long)val);
						break;
					
					case 6:
						retVal=BeanPredicateUtil.lessThanOrEqual(this.getLogExportJobId(),(Long)val);
						break;
					
					// Codes 8 and 9 expect val to be a Collection, as built by the List-taking
					// factories such as logExportJobIdIn.
					case 8:
						retVal=BeanPredicateUtil.in(this.getLogExportJobId(),(Collection)val);
						break;
					
					case 9:
						retVal=BeanPredicateUtil.notIn(this.getLogExportJobId(),(Collection)val);
						break;
					
				}			
			}
			else if("STATUS".equals(field))
			{
				switch(condition)
				{
					case 0:
						retVal=BeanPredicateUtil.equal(this.getStatus(),val);
						break;
				
					case 1:
						retVal=BeanPredicateUtil.notEqual(this.getStatus(),val);
						break;
				
					case 5:
						retVal=BeanPredicateUtil.greaterThan(this.getStatus(),(Integer)val);
						 break; 
				
					case 7:
						retVal=BeanPredicateUtil.lessThan(this.getStatus(),(Integer)val);
						break;
				
					case 4:
						retVal=BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(Integer)val);
						break;
					
					case 6:
						retVal=BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(Integer)val);
						break;
					
					case 8:
						retVal=BeanPredicateUtil.in(this.getStatus(),(Collection)val);
						break;
					
					case 9:
						retVal=BeanPredicateUtil.notIn(this.getStatus(),(Collection)val);
						break;
					
				}			
			}
			else if("CALLBACK_CLASS_NAME".equals(field))
			{
				// CALLBACK_CLASS_NAME is the only field that accepts codes 10 to 13. The same
				// codes on any other field return false.
				switch(condition)
				{
					case 0:
						retVal=BeanPredicateUtil.equal(this.getCallbackClassName(),val);
						break;
				
					case 1:
						retVal=BeanPredicateUtil.notEqual(this.getCallbackClassName(),val);
						break;
				
					case 5:
						retVal=BeanPredicateUtil.greaterThan(this.getCallbackClassName(),(String)val);
						 break; 
				
					case 7:
						retVal=BeanPredicateUtil.lessThan(this.getCallbackClassName(),(String)val);
						break;
				
					case 4:
						retVal=BeanPredicateUtil.greaterThanOrEqual(this.getCallbackClassName(),(String)val);
						break;
					
					case 6:
						retVal=BeanPredicateUtil.lessThanOrEqual(this.getCallbackClassName(),(String)val);
						break;
					// Codes 10, 11, 12 and 13 go to startsWith, endsWith, contains and
					// notContains.
					case 10:
						retVal=BeanPredicateUtil.startsWith(this.getCallbackClassName(),(String)val);
						break;
					
					case 11:
						retVal=BeanPredicateUtil.endsWith(this.getCallbackClassName(),(String)val);
						break;
					
					case 12:
						retVal=BeanPredicateUtil.contains(this.getCallbackClassName(),(String)val);
						break;
					
					case 13:
						retVal=BeanPredicateUtil.notContains(this.getCallbackClassName(),(String)val);
						break;
					
					case 8:
						retVal=BeanPredicateUtil.in(this.getCallbackClassName(),(Collection)val);
						break;
					
					case 9:
						retVal=BeanPredicateUtil.notIn(this.getCallbackClassName(),(Collection)val);
						break;
					
				}			
			}
			else if("CREATED_DATETIME".equals(field))
			{
				switch(condition)
				{
					case 0:
						retVal=BeanPredicateUtil.equal(this.getCreatedDatetime(),val);
						break;
				
					case 1:
						retVal=BeanPredicateUtil.notEqual(this.getCreatedDatetime(),val);
						break;
				
					case 5:
						retVal=BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)val);
						 break; 
				
					case 7:
						retVal=BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)val);
						break;
				
					case 4:
						retVal=BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)val);
						break;
					
					case 6:
						retVal=BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)val);
						break;
					
					case 8:
						retVal=BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)val);
						break;
					
					case 9:
						retVal=BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)val);
						break;
					
				}			
			}
			else if("MODIFIED_DATETIME".equals(field))
			{
				switch(condition)
				{
					case 0:
						retVal=BeanPredicateUtil.equal(this.getModifiedDatetime(),val);
						break;
				
					case 1:
						retVal=BeanPredicateUtil.notEqual(this.getModifiedDatetime(),val);
						break;
				
					case 5:
						retVal=BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)val);
						 break; 
				
					case 7:
						retVal=BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)val);
						break;
				
					case 4:
						retVal=BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)val);
						break;
					
					case 6:
						retVal=BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)val);
						break;
					
					case 8:
						retVal=BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection)val);
						break;
					
					case 9:
						retVal=BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection)val);
						break;
					
				}			
			}
			return retVal;
		}
		
		
		
		/**
		 * Equality rests on the id alone, and status, callback class name and timestamps are
		 * ignored. Two objects with id 7 are equal, and so are two with null ids.
		 */
		@Override
		public boolean equals(final Object object)
			{
			if(object == null)
				{
				return false;
				}
			if(this == object)
				{
				return true;
				}
			if(!(object instanceof Creator_Log_Export_Job))
				{
				return false;
				}
			final Creator_Log_Export_Job passedCreator_Log_Export_Job =(Creator_Log_Export_Job) object;
				// Reads the other id through its getter, but this object's id directly from the
				// field.
				boolean isPassedLogExportJobIdNull=(passedCreator_Log_Export_Job.getLogExportJobId()==null);
				boolean isThisLogExportJobIdNull=(this.logExportJobId==null);
				// When both ids are non-null, they must be equal.
				if((!isPassedLogExportJobIdNull )&&(!isThisLogExportJobIdNull))
					{
					if(!(passedCreator_Log_Export_Job.getLogExportJobId().equals(this.logExportJobId)))
						{
						return false;
						}
					}
				else if(!(isPassedLogExportJobIdNull == isThisLogExportJobIdNull))
					{
						// Reached when exactly one id is null, which makes the objects unequal.
						return false;
					}
			return true;
			}

		/**
		 * Hash derived from the id alone, to stay consistent with equals.
		 */
		@Override
		public int hashCode()
			{
			// Computed only while the cache still holds -1; after that the stored value is
			// returned without reading the id again.
			if(this.hashCode == -1)
				{
					if(this.logExportJobId != null)
					{
						// Adds the id's hash to the starting -1: an id of 5 gives -1 + 5 = 4. With
						// a null id, or an id whose hash is 0, the result stays -1 and is
						// recomputed on every call.
						this.hashCode += this.logExportJobId.hashCode();
					}
				}
			return this.hashCode;
			}
		
		/**
		 * Produces for example
		 * Creator_Log_Export_Job={LOG_EXPORT_JOB_ID=7,STATUS=1,CALLBACK_CLASS_NAME=null,...}; a
		 * null field prints as "null".
		 */
		@Override
		public String toString()
			{
				final String equal = "=";
				final String comma = ",";
				StringBuilder sb=new StringBuilder();
				
				sb.append(this.getTableNameInDataBase());
				sb.append(equal);
				sb.append("{");
				sb.append("LOG_EXPORT_JOB_ID");
				sb.append(equal);
				sb.append(this.getLogExportJobId());
				sb.append(comma);
				sb.append("STATUS");
				sb.append(equal);
				sb.append(this.getStatus());
				sb.append(comma);
				sb.append("CALLBACK_CLASS_NAME");
				sb.append(equal);
				sb.append(this.getCallbackClassName());
				sb.append(comma);
				sb.append("CREATED_DATETIME");
				sb.append(equal);
				sb.append(this.getCreatedDatetime());
				sb.append(comma);
				sb.append("MODIFIED_DATETIME");
				sb.append(equal);
				sb.append(this.getModifiedDatetime());
				sb.append("}");
				
				return sb.toString();
			}
		
		
		// Each field is preceded by a marker byte: 112 for null, 115 for a present value
		@Override
        public void writeExternal(ObjectOutput out) throws IOException {
                // Fields are written in column order, and readExternal must read them in this same
                // order. writeUTF throws UTFDataFormatException when the name's encoded form
                // exceeds 65535 bytes.
                if(this.logExportJobId == null)
                {
                    out.writeByte((byte)112);
                }
                else
                {
                out.writeByte((byte)115);
                out.writeLong(this.logExportJobId);
                }

                if(this.status == null)
                {
                    out.writeByte((byte)112);
                }
                else
                {
                out.writeByte((byte)115);
                out.writeInt(this.status);
                }

                if(this.callbackClassName == null)
                {
                    out.writeByte((byte)112);
                }
                else
                {
                out.writeByte((byte)115);
                out.writeUTF(this.callbackClassName);
                }

                if(this.createdDatetime == null)
                {
                    out.writeByte((byte)112);
                }
                else
                {
                out.writeByte((byte)115);
                out.writeLong(this.createdDatetime);
                }

                if(this.modifiedDatetime == null)
                {
                    out.writeByte((byte)112);
                }
                else
                {
                out.writeByte((byte)115);
                out.writeLong(this.modifiedDatetime);
                }

        }

        /**
         * Fills a freshly constructed object. A field whose marker is 112 is skipped and keeps its
         * null. parentDataSet is not read from the stream.
         */
        @Override
        public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			byte temp;
                temp=in.readByte();
                // Only 112 is tested, so any other marker byte is taken to mean a value follows.
                if (temp != 112)
                {
                    this.logExportJobId = in.readLong();
                }
                temp=in.readByte();
                if (temp != 112)
                {
                    this.status = in.readInt();
                }
                temp=in.readByte();
                if (temp != 112)
                {
                    this.callbackClassName = in.readUTF();
                }
                temp=in.readByte();
                if (temp != 112)
                {
                    this.createdDatetime = in.readLong();
                }
                temp=in.readByte();
                if (temp != 112)
                {
                    this.modifiedDatetime = in.readLong();
                }

        }


        /**
         * The factories pair a column name with the condition code that evaluate uses to choose
         * the comparison; here 0, equality on the id.
         */
        public static BeanPredicate logExportJobIdEqual(Long logExportJobId)
        {
            return new BeanPredicate("Creator_Log_Export_Job","LOG_EXPORT_JOB_ID",logExportJobId,0);
        }

        public static BeanPredicate logExportJobIdGreaterThanOrEqual(Long logExportJobId)
        {
            return new BeanPredicate("Creator_Log_Export_Job","LOG_EXPORT_JOB_ID",logExportJobId,4);
        }

        public static BeanPredicate logExportJobIdGreaterThan(Long logExportJobId)
        {
            return new BeanPredicate("Creator_Log_Export_Job","LOG_EXPORT_JOB_ID",logExportJobId,5);
        }

        /**
         * The list is stored as the predicate value with code 8, which evaluate handles with
         * BeanPredicateUtil.in.
         */
        public static BeanPredicate logExportJobIdIn(List<Long> logExportJobId)
        {
            return new BeanPredicate("Creator_Log_Export_Job","LOG_EXPORT_JOB_ID",logExportJobId,8);
        }

        public static BeanPredicate logExportJobIdLessThanOrEqual(Long logExportJobId)
        {
            return new BeanPredicate("Creator_Log_Export_Job","LOG_EXPORT_JOB_ID",logExportJobId,6);
        }

        public static BeanPredicate logExportJobIdLessThan(Long logExportJobId)
        {
            return new BeanPredicate("Creator_Log_Export_Job","LOG_EXPORT_JOB_ID",logExportJobId,7);
        }

        public static BeanPredicate logExportJobIdNotEqual(Long logExportJobId)
        {
            return new BeanPredicate("Creator_Log_Export_Job","LOG_EXPORT_JOB_ID",logExportJobId,1);
        }

        public static BeanPredicate logExportJobIdNotIn(List<Long> logExportJobId)
        {
            return new BeanPredicate("Creator_Log_Export_Job","LOG_EXPORT_JOB_ID",logExportJobId,9);
        }

        /**
         * STATUS factories use the same codes, with Integer values matching the field type cast in
         * evaluate.
         */
        public static BeanPredicate statusEqual(Integer status)
        {
            return new BeanPredicate("Creator_Log_Export_Job","STATUS",status,0);
        }

        public static BeanPredicate statusGreaterThanOrEqual(Integer status)
        {
            return new BeanPredicate("Creator_Log_Export_Job","STATUS",status,4);
        }

        public static BeanPredicate statusGreaterThan(Integer status)
        {
            return new BeanPredicate("Creator_Log_Export_Job","STATUS",status,5);
        }

        public static BeanPredicate statusIn(List<Integer> status)
        {
            return new BeanPredicate("Creator_Log_Export_Job","STATUS",status,8);
        }

        public static BeanPredicate statusLessThanOrEqual(Integer status)
        {
            return new BeanPredicate("Creator_Log_Export_Job","STATUS",status,6);
        }

        public static BeanPredicate statusLessThan(Integer status)
        {
            return new BeanPredicate("Creator_Log_Export_Job","STATUS",status,7);
        }

        public static BeanPredicate statusNotEqual(Integer status)
        {
            return new BeanPredicate("Creator_Log_Export_Job","STATUS",status,1);
        }

        public static BeanPredicate statusNotIn(List<Integer> status)
        {
            return new BeanPredicate("Creator_Log_Export_Job","STATUS",status,9);
        }

        /**
         * Codes 12, 11, 13 and 10 for CALLBACK_CLASS_NAME map to contains, endsWith, notContains
         * and startsWith in evaluate.
         */
        public static BeanPredicate callbackClassNameContains(String callbackClassName)
        {
            return new BeanPredicate("Creator_Log_Export_Job","CALLBACK_CLASS_NAME",callbackClassName,12);
        }

        public static BeanPredicate callbackClassNameEndsWith(String callbackClassName)
        {
            return new BeanPredicate("Creator_Log_Export_Job","CALLBACK_CLASS_NAME",callbackClassName,11);
        }

        public static BeanPredicate callbackClassNameNotContains(String callbackClassName)
        {
            return new BeanPredicate("Creator_Log_Export_Job","CALLBACK_CLASS_NAME",callbackClassName,13);
        }

        public static BeanPredicate callbackClassNameStartsWith(String callbackClassName)
        {
            return new BeanPredicate("Creator_Log_Export_Job","CALLBACK_CLASS_NAME",callbackClassName,10);
        }

        /**
         * Code 0 for CALLBACK_CLASS_NAME goes to BeanPredicateUtil.equal in evaluate, with the
         * string compared uncast.
         */
        public static BeanPredicate callbackClassNameEqual(String callbackClassName)
        {
            return new BeanPredicate("Creator_Log_Export_Job","CALLBACK_CLASS_NAME",callbackClassName,0);
        }

        public static BeanPredicate callbackClassNameIn(List<String> callbackClassName)
        {
            return new BeanPredicate("Creator_Log_Export_Job","CALLBACK_CLASS_NAME",callbackClassName,8);
        }

        public static BeanPredicate callbackClassNameNotEqual(String callbackClassName)
        {
            return new BeanPredicate("Creator_Log_Export_Job","CALLBACK_CLASS_NAME",callbackClassName,1);
        }

        public static BeanPredicate callbackClassNameNotIn(List<String> callbackClassName)
        {
            return new BeanPredicate("Creator_Log_Export_Job","CALLBACK_CLASS_NAME",callbackClassName,9);
        }

        /**
         * CREATED_DATETIME factories take Long values, and each code maps to the matching
         * CREATED_DATETIME case in evaluate.
         */
        public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
        {
            return new BeanPredicate("Creator_Log_Export_Job","CREATED_DATETIME",createdDatetime,0);
        }

        public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
        {
            return new BeanPredicate("Creator_Log_Export_Job","CREATED_DATETIME",createdDatetime,4);
        }

        public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
        {
            return new BeanPredicate("Creator_Log_Export_Job","CREATED_DATETIME",createdDatetime,5);
        }

        public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
        {
            return new BeanPredicate("Creator_Log_Export_Job","CREATED_DATETIME",createdDatetime,8);
        }

        public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
        {
            return new BeanPredicate("Creator_Log_Export_Job","CREATED_DATETIME",createdDatetime,6);
        }

        public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
        {
            return new BeanPredicate("Creator_Log_Export_Job","CREATED_DATETIME",createdDatetime,7);
        }

        public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
        {
            return new BeanPredicate("Creator_Log_Export_Job","CREATED_DATETIME",createdDatetime,1);
        }

        public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
        {
            return new BeanPredicate("Creator_Log_Export_Job","CREATED_DATETIME",createdDatetime,9);
        }

        /**
         * MODIFIED_DATETIME factories follow the same code scheme as the other Long columns.
         */
        public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
        {
            return new BeanPredicate("Creator_Log_Export_Job","MODIFIED_DATETIME",modifiedDatetime,0);
        }

        public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
        {
            return new BeanPredicate("Creator_Log_Export_Job","MODIFIED_DATETIME",modifiedDatetime,4);
        }

        public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
        {
            return new BeanPredicate("Creator_Log_Export_Job","MODIFIED_DATETIME",modifiedDatetime,5);
        }

        public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
        {
            return new BeanPredicate("Creator_Log_Export_Job","MODIFIED_DATETIME",modifiedDatetime,8);
        }

        public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
        {
            return new BeanPredicate("Creator_Log_Export_Job","MODIFIED_DATETIME",modifiedDatetime,6);
        }

        public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
        {
            return new BeanPredicate("Creator_Log_Export_Job","MODIFIED_DATETIME",modifiedDatetime,7);
        }

        public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
        {
            return new BeanPredicate("Creator_Log_Export_Job","MODIFIED_DATETIME",modifiedDatetime,1);
        }

        /**
         * Code 9, which evaluate handles with BeanPredicateUtil.notIn on the list.
         */
        public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
        {
            return new BeanPredicate("Creator_Log_Export_Job","MODIFIED_DATETIME",modifiedDatetime,9);
        }

}
