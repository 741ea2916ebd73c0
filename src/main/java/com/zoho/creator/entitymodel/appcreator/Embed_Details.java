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
import org.apache.commons.lang.ArrayUtils;

/**
 * <p> This class is used to represent the row of the table Embed_Details and provides the methods necessary for
 * performing database operations on it.</p>
 * <p> This class below has methods grouped into the following categories:
 * Getters and Setters corresponding to the column names.
 * Evaluate for predicate methods.
 * Equals method. Object method override.</p>
 */
public class Embed_Details implements Entity, Externalizable
{
	/**
	 * Changing this value makes previously serialized instances unreadable, even though the field
	 * layout itself is controlled by writeExternal and readExternal.
	 */
	static final long serialVersionUID = -1956882520L;

	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		// The copy shares no reference to this object except the field values themselves, and it
		// belongs to the given dataset instead of this object's parent.
		return new Embed_Details(parentDataSet, this);
	}

	/**
	 * <p> This method is used to get the table name from entity class.
	 *
	 * @return String table name
	 */
	public String getTableNameInDataBase() {
		return "Embed_Details";
	}

	/**
	 * <p> This method is used to get the parent of the entity class. The parent refers to the EntityDataSet in which the entity has been created.
	 *
	 * @return EntityDataSet
	 */
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	/**
	 * <p> This method is used to set the parent of the entity</p>
	 *
	 * @param EntityDataSet The parent dataset of this entity.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
	}

	/**
	 * <p> This method is used to get the primary key of the entity which uniquely identifies a row.</p>
	 *
	 * @return EntityKey
	 */
	public EntityKey getPrimaryKey() {
		// The key constructor takes a primitive long, so the boxed id is unboxed here and a row
		// whose EMBED_DETAILS_ID is still null throws NullPointerException.
		Entity.EntityKey entityKey = new EmbedDetailsEntityKey(this.embedDetailsId);
		return entityKey;
	}

	/**
	 * <p> This method is used to get a new row that contains only the primary key values of the entity.</p>
	 *
	 * @return Row
	 */
	public Row getRowWithPK() {
		Row pkRow = new Row("Embed_Details");
		// Only the key column is set, so this row identifies the record without carrying the other
		// column values.
		pkRow.set("EMBED_DETAILS_ID",  this.embedDetailsId);
		return pkRow;
	}

	/**
	 * <p> This method is used to get a new Criteria object containing the primary key names and values alone combined using <code>AND</code>.</p>
	 *
	 * @return Criteria
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column EMBED_DETAILS_IDColumn = new Column("Embed_Details", "EMBED_DETAILS_ID");
		// Operator 0 is the equal code, the same one used by embedDetailsIdEqual and by case 0 in
		// evaluate.
		pkCriteria = new Criteria(EMBED_DETAILS_IDColumn, this.embedDetailsId, 0);

		return pkCriteria;
	}

	/**
	 * <p> This class represents a key of a row uniquely in the database.</p>
	 */
	public static class EmbedDetailsEntityKey implements Entity.EntityKey
	{
		private final long embedDetailsId;
		private final int hashCode;

		/**
 		 * <p> This constructor accepts the primary key values of the entity.</p>
		 *
		 * @param embedDetailsId
		 */
		public EmbedDetailsEntityKey(long embedDetailsId){
			this.embedDetailsId = embedDetailsId;

			// The key's fields are final, so the hash is computed once in the constructor and
			// returned as is.
			hashCode = Long.hashCode(embedDetailsId);
		}

		@Override
		public boolean equals(Object passedObject) {
			if(this == passedObject){
				return true;
			}

			// getClass is compared exactly, so a subclass key is never equal to this key even when
			// the ids match.
			if( (passedObject == null) || (this.getClass() != passedObject.getClass()) ){
				return false;
			}

			EmbedDetailsEntityKey passedEntityKey = (EmbedDetailsEntityKey) passedObject;

			if(embedDetailsId != passedEntityKey.embedDetailsId){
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
			return "["+embedDetailsId+"]";
		}
	}

	/**
	 * <p> Constructs a DTO with the given EntityDataset and copies data from given DTO</p>
	 *
	 * @param EntityDataSet
	 * @param embed_Details
	 */
	public Embed_Details(EntityDataSet parentDataSet, Embed_Details embed_Details) {
		this.parentDataSet=parentDataSet;
		// The cache is reset rather than copied, so the copy computes its own hash from the copied
		// id on first use.
		hashCode = -1;
		this.embedDetailsId=embed_Details.getEmbedDetailsId();
		this.oldPcId=embed_Details.getOldPcId();
		this.newPcId=embed_Details.getNewPcId();
		this.userName=embed_Details.getUserName();
		this.mailSent=embed_Details.getMailSent();

	}

	/**
 	 * <p> Constructs a DTO with the given EntityDataset and zero argument</p>
	 *
	 * @param EntityDataSet
	 */
	public Embed_Details(EntityDataSet parentDataSet) {
		// The parent dataset is set, but every column field starts as null until set or updated
		// from a row.
		this.parentDataSet=parentDataSet;
		hashCode = -1;

	}

	/**
 	 * <p> Constructs a DTO with zero argument</p>
	 */
	public Embed_Details() {
		// Externalizable reading needs this public no-arg constructor. The object it creates has
		// all fields null and no parent dataset.
		hashCode = -1;

	}

	private static String[] pkColumns = {
		"EMBED_DETAILS_ID"		};

	private Long embedDetailsId;
	private Long oldPcId;
	private Long newPcId;
	private String userName;
	private Boolean mailSent;

	private EntityDataSet parentDataSet;
	private int hashCode;

	/**
	 * <p> This method returns the names of the columns of the table which act as the primary key.</p>
	 *
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;	
	}

	/**
	 * <p> This method accepts a variable number of column names and returns whether they constitute the primary key.</p>
	 *
	 */
	public static boolean isPrimaryKey(String... columnNames) {
		// The result is true when every given name is a primary key column. With no names at all,
		// the loop does not run and the result is true. Repeating a name does not change the
		// result.
		boolean isPrimaryKey=true;
		for(int i=0;i < columnNames.length;i++){
			if ( ! ArrayUtils.contains(pkColumns,columnNames[i])) {
				isPrimaryKey=false;
				break;
			}
		}
		return isPrimaryKey;
	}

	/**
	 * <p> Returns value of any given column name as an Object reference, or null for an unknown column name.</p>
	 *
	 * @param String
	 */
	public Object get(String columnName) {
		// Column names are matched exactly and are case-sensitive.
		if ("EMBED_DETAILS_ID".equals(columnName)) {
			return this.getEmbedDetailsId();		
		}else if ("OLD_PC_ID".equals(columnName)) {
			return this.getOldPcId();		
		}else if ("NEW_PC_ID".equals(columnName)) {
			return this.getNewPcId();		
		}else if ("USER_NAME".equals(columnName)) {
			return this.getUserName();		
		}else if ("MAIL_SENT".equals(columnName)) {
			return this.getMailSent();		
		}
		// An unknown column name returns null, the same result as a known column whose value is
		// null.
		return null;
	}   
	/**
	 * <p> 
	 * Sets the Long value given to the EMBED_DETAILS_ID field in this DTO class. This field holds value of the column 
	 * EMBED_DETAILS_ID in the database table Embed_Details.</p>
	 */
	public void setEmbedDetailsId(Long embedDetailsId) {
		this.embedDetailsId=embedDetailsId;
	}		
	/**
	 *<p> This is the getter method used to return the value EMBED_DETAILS_ID. This field holds value of the column EMBED_DETAILS_ID in the database table Embed_Details.</p>
	 *
	 * @return Long.
	 */
	public Long getEmbedDetailsId() {
		return embedDetailsId;
	}		
	/**
	 * <p> 
	 * Sets the Long value given to the OLD_PC_ID field in this DTO class. This field holds value of the column 
	 * OLD_PC_ID in the database table Embed_Details.</p>
	 */
	public void setOldPcId(Long oldPcId) {
		this.oldPcId=oldPcId;
	}		
	/**
	 *<p> This is the getter method used to return the value OLD_PC_ID. This field holds value of the column OLD_PC_ID in the database table Embed_Details.</p>
	 *
	 * @return Long.
	 */
	public Long getOldPcId() {
		return oldPcId;
	}		
	/**
	 * <p> 
	 * Sets the Long value given to the NEW_PC_ID field in this DTO class. This field holds value of the column 
	 * NEW_PC_ID in the database table Embed_Details.</p>
	 */
	public void setNewPcId(Long newPcId) {
		this.newPcId=newPcId;
	}		
	/**
	 *<p> This is the getter method used to return the value NEW_PC_ID. This field holds value of the column NEW_PC_ID in the database table Embed_Details.</p>
	 *
	 * @return Long.
	 */
	public Long getNewPcId() {
		return newPcId;
	}		
	/**
	 * <p> 
	 * Sets the String value given to the USER_NAME field in this DTO class. This field holds value of the column 
	 * USER_NAME in the database table Embed_Details.</p>
	 */
	public void setUserName(String userName) {
		this.userName=userName;
	}		
	/**
	 *<p> This is the getter method used to return the value USER_NAME. This field holds value of the column USER_NAME in the database table Embed_Details.</p>
	 *
	 * @return String.
	 */
	public String getUserName() {
		return userName;
	}		
	/**
	 * <p> 
	 * Sets the Boolean value given to the MAIL_SENT field in this DTO class. This field holds value of the column 
	 * MAIL_SENT in the database table Embed_Details.</p>
	 */
	public void setMailSent(Boolean mailSent) {
		this.mailSent=mailSent;
	}		
	/**
	 *<p> This is the getter method used to return the value MAIL_SENT. This field holds value of the column MAIL_SENT in the database table Embed_Details.</p>
	 *
	 * @return Boolean.
	 */
	public Boolean getMailSent() {
		return mailSent;
	}		
	/**
	 * <p> This method accepts the primary key values of the entity as objects and returns a compound predicate representing the key.</p>
	 *
	 * @param Long embedDetailsId
	 */
	public static Predicate getPKPredicate(Long embedDetailsId) {
		// This is an AND over a single predicate. It stays in this form so the shape is the same
		// as for a compound key.
		Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]{embedDetailsIdEqual(embedDetailsId)});
		return pkPredicate;
	}

	/**
	 * <p> This method is used to update this DTO with data from a Row object. A Row object is used when data need to be retrieved from or written into the database.</p>
	 *
	 * @param Row row
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored and leaves every field unchanged.
		if(row==null) {
			return;
		}
		// The table name is checked before any field is set, so a mismatched row throws without
		// changing this object.
		if(! row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each cast throws ClassCastException if the row holds a different type for that column. A
		// failure partway leaves the earlier fields already updated.
		this.setEmbedDetailsId((Long) row.get("EMBED_DETAILS_ID"));
		this.setOldPcId((Long) row.get("OLD_PC_ID"));
		this.setNewPcId((Long) row.get("NEW_PC_ID"));
		this.setUserName((String) row.get("USER_NAME"));
		this.setMailSent((Boolean) row.get("MAIL_SENT"));
	}

	/**
	 * <p> This method is used to update this DTO with data from an EntityRow object. A Row object is used when data need to be retrieved from or written into the 
	 * database.</p>
	 *
	 * @param EntityRow row
	 */
	public void update(EntityRow row) throws SQLException{
		if(row==null) {
			return;
		}
		if(! row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all five fields are overwritten, including with nulls.
		// Otherwise only the present columns are copied and the rest keep their current values.
		if(row.allColumnValuesPresent())
		{
		// Positions 0 to 4 follow the column order EMBED_DETAILS_ID, OLD_PC_ID, NEW_PC_ID,
		// USER_NAME, MAIL_SENT, the same order used by get, toString and the serialized form.
		this.setEmbedDetailsId((Long) row.get(0));		
		this.setOldPcId((Long) row.get(1));		
		this.setNewPcId((Long) row.get(2));		
		this.setUserName((String) row.get(3));		
		this.setMailSent((Boolean) row.get(4));		
		}
		else
		{
			if (row.isColumnValuePresent(0)) {
				this.setEmbedDetailsId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				this.setOldPcId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				this.setNewPcId((Long) row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				this.setUserName((String) row.get(3));
			}
			if (row.isColumnValuePresent(4)) {
				this.setMailSent((Boolean) row.get(4));
			}
		}
	}

	/**
	 * <p> This method is used to update the relation columns in this DTO.</p>
	 */
	public void updateRelations(){
	}

	/**
	 * <p> This method is used to evaluate given predicate with the fields of this DTO which has provided table field columns mapped to it.</p>
	 *
	 *
	 * @param String columnName
	 * @param Object value	
	 * @param int operator
	 */
	public boolean evaluate(String columnName, Object value, int operator){
		// Operator codes, as used by the predicate factories below: 0 equal, 1 not equal, 4
		// greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, 10 starts with, 11
		// ends with, 12 contains, 13 not contains. The ordering and string cases cast value and
		// throw ClassCastException when its type does not match the column.
		if ("EMBED_DETAILS_ID".equals(columnName)) {
			switch(operator) {
				case 0 :
					return BeanPredicateUtil.equal(getEmbedDetailsId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getEmbedDetailsId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getEmbedDetailsId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getEmbedDetailsId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getEmbedDetailsId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getEmbedDetailsId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(getEmbedDetailsId(), (Collection<? extends Object>) value);
				case 9 :
					return BeanPredicateUtil.notIn(getEmbedDetailsId(), (Collection<? extends Object>) value);
			}	
		}else if ("OLD_PC_ID".equals(columnName)) {
			switch(operator) {
				case 0 :
					return BeanPredicateUtil.equal(getOldPcId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getOldPcId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getOldPcId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getOldPcId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getOldPcId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getOldPcId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(getOldPcId(), (Collection<? extends Object>) value);
				case 9 :
					return BeanPredicateUtil.notIn(getOldPcId(), (Collection<? extends Object>) value);
			}	
		}else if ("NEW_PC_ID".equals(columnName)) {
			switch(operator) {
				case 0 :
					return BeanPredicateUtil.equal(getNewPcId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getNewPcId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getNewPcId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getNewPcId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getNewPcId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getNewPcId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(getNewPcId(), (Collection<? extends Object>) value);
				case 9 :
					return BeanPredicateUtil.notIn(getNewPcId(), (Collection<? extends Object>) value);
			}	
		}else if ("USER_NAME".equals(columnName)) {
			switch(operator) {
				case 0 :
					return BeanPredicateUtil.equal(getUserName(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getUserName(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getUserName(), (String) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getUserName(), (String) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getUserName(), (String) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getUserName(), (String) value);
				case 8 :
					return BeanPredicateUtil.in(getUserName(), (Collection<? extends Object>) value);
				case 9 :
					return BeanPredicateUtil.notIn(getUserName(), (Collection<? extends Object>) value);
				case 10 :
					return BeanPredicateUtil.startsWith(getUserName(), (String) value);
				case 11 :
					return BeanPredicateUtil.endsWith(getUserName(), (String) value);
				case 12 :
					return BeanPredicateUtil.contains(getUserName(), (String) value);
				case 13 :
					return BeanPredicateUtil.notContains(getUserName(), (String) value);
			}	
		}else if ("MAIL_SENT".equals(columnName)) {
			// MAIL_SENT supports only equality and membership. Any ordering or string operator
			// falls through to false.
			switch(operator) {
				case 0 :
					return BeanPredicateUtil.equal(getMailSent(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getMailSent(), value);
				case 8 :
					return BeanPredicateUtil.in(getMailSent(), (Collection<? extends Object>) value);
				case 9 :
					return BeanPredicateUtil.notIn(getMailSent(), (Collection<? extends Object>) value);
			}	
		}
		// An unknown column name or an operator not handled for that column gives false rather
		// than an exception.
		return false;

	}

	/**
	 * <p> Returns true if the passedObject is an Embed_Details with the same primary key as this DTO. Primary keys of passedObject DTO and this will be the deciding factor for object equality</p>
	 *
	 * @param passedObject
	 */
	public boolean equals(Object passedObject) {
		if (passedObject == null) {
			return false;
		}
		if(this == passedObject) {
			return true;
		}
		// instanceof also accepts subclasses of Embed_Details, unlike the getClass check in
		// EmbedDetailsEntityKey.
		if (!(passedObject instanceof Embed_Details)) {
			return false;
		}
		Embed_Details passedEmbed_Details=(Embed_Details) passedObject;
		// Only the primary key takes part in equality. Two rows whose ids are both null are equal,
		// a null id never equals a non-null one, and the other columns are never compared. This
		// matches hashCode, which also uses only the id.
		boolean isPassedEmbedDetailsIdNull = passedEmbed_Details.getEmbedDetailsId()== null;
		boolean isThisEmbedDetailsIdNull = this.embedDetailsId== null;
		if(!isPassedEmbedDetailsIdNull && !isThisEmbedDetailsIdNull) {
			if( ! passedEmbed_Details.getEmbedDetailsId().equals(this.embedDetailsId) ) {
				return false;
			}
		} else if( isPassedEmbedDetailsIdNull != isThisEmbedDetailsIdNull ) {
				return false;
		}
		return true;
	}

	/**
	 * <p> Returns the hashcode value of this object.</p>
	 *
	 */
	public int hashCode() {
		// The cache starts at -1 and the key's hash is added to it once. For example, id 5 gives
		// -1 + 5 = 4 and id 1 gives 0. A null id, or an id hashing to 0 such as 0, leaves the
		// value at -1, so this branch runs again on every call but returns the same -1.
		if(hashCode == -1) {
			if(embedDetailsId!= null) {
				hashCode+=embedDetailsId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * <p> Returns a string representing this object in the form, column=value</p>
	 *
	 */
	public String toString() {
		// For example, id 5 with only USER_NAME set to "a" gives
		// Embed_Details={EMBED_DETAILS_ID=5,OLD_PC_ID=null,NEW_PC_ID=null,USER_NAME=a,MAIL_SENT=null}.
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase() + equal + "{");
		sb.append("EMBED_DETAILS_ID"+equal+getEmbedDetailsId());
		sb.append(comma);
		sb.append("OLD_PC_ID"+equal+getOldPcId());
		sb.append(comma);
		sb.append("NEW_PC_ID"+equal+getNewPcId());
		sb.append(comma);
		sb.append("USER_NAME"+equal+getUserName());
		sb.append(comma);
		sb.append("MAIL_SENT"+equal+getMailSent());
		sb.append("}");

		return sb.toString();
	}

	/**
	 * <p> This method saves the field values of this object into the given ObjectOutput stream.</p>
	 */
	public void writeExternal(ObjectOutput o) throws IOException{
				// Each field is written as a marker byte followed by its value only when the field
				// is not null: 112 alone for null, or 115 and then the value. The field order here
				// (EMBED_DETAILS_ID, OLD_PC_ID, NEW_PC_ID, USER_NAME, MAIL_SENT) must stay
				// identical to readExternal, or every later field is read from the wrong bytes.
				if(embedDetailsId==null){
					o.writeByte(112);
				}
				else{
					o.writeByte(115);
					o.writeLong(embedDetailsId);
				}
				if(oldPcId==null){
					o.writeByte(112);
				}
				else{
					o.writeByte(115);
					o.writeLong(oldPcId);
				}
				if(newPcId==null){
					o.writeByte(112);
				}
				else{
					o.writeByte(115);
					o.writeLong(newPcId);
				}
				if(userName==null){
					o.writeByte(112);
				}
				else{
					o.writeByte(115);
					// writeUTF uses modified UTF-8 and throws UTFDataFormatException when the
					// encoded name exceeds 65535 bytes, so very long user names cannot be written
					// this way.
					o.writeUTF(userName);
				}
				if(mailSent==null){
					o.writeByte(112);
				}
				else{
					o.writeByte(115);
					// The Boolean is unboxed here only after the null check above, so a null never
					// reaches writeBoolean.
					o.writeBoolean(mailSent);
				}
	}

	/**
	 * <p> This method reads the data from the ObjectInput reader and updates the fields present in this DTO class.</p>
	 */
	public void readExternal(ObjectInput o) throws IOException, ClassNotFoundException{
				// Only the marker 112 means null; any other byte is taken to mean a value follows.
				// A field whose marker is 112 is left untouched rather than set to null, so it
				// stays null only when this object was built by the public no-arg constructor,
				// which Externalizable requires for reading.
				if(o.readByte() != 112){
					this.embedDetailsId=o.readLong();
				}
				if(o.readByte() != 112){
					this.oldPcId=o.readLong();
				}
				if(o.readByte() != 112){
					this.newPcId=o.readLong();
				}
				if(o.readByte() != 112){
					this.userName=o.readUTF();
				}
				if(o.readByte() != 112){
					this.mailSent=o.readBoolean();
				}
	}

	/**
	 * <p> This field will read long value from EMBED_DETAILS_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Equal Condition.</p>
	 *
	 * @param embedDetailsId
	 */
	public static BeanPredicate embedDetailsIdEqual(Long embedDetailsId){
		return new BeanPredicate("Embed_Details", "EMBED_DETAILS_ID", embedDetailsId, 0);
	}

	/**
	 * <p> This field will read long value from EMBED_DETAILS_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Greater Than Or Equal Condition.</p>
	 *
	 * @param embedDetailsId
	 */
	public static BeanPredicate embedDetailsIdGreaterThanOrEqual(Long embedDetailsId){
		return new BeanPredicate("Embed_Details", "EMBED_DETAILS_ID", embedDetailsId, 4);
	}

	/**
	 * <p> This field will read long value from EMBED_DETAILS_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Greater Than Condition.</p>
	 *
	 * @param embedDetailsId
	 */
	public static BeanPredicate embedDetailsIdGreaterThan(Long embedDetailsId){
		return new BeanPredicate("Embed_Details", "EMBED_DETAILS_ID", embedDetailsId, 5);
	}

	/**
	 * <p> This field will read long value from EMBED_DETAILS_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for In Condition.</p>
	 *
	 * @param embedDetailsId
	 */
	public static BeanPredicate embedDetailsIdIn(List<Long> embedDetailsId){
		// The list is passed through unchanged. Case 8 in evaluate casts it to a Collection, so an
		// element type other than Long simply never matches a Long column value.
		return new BeanPredicate("Embed_Details", "EMBED_DETAILS_ID", embedDetailsId, 8);
	}

	/**
	 * <p> This field will read long value from EMBED_DETAILS_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Less Than Or Equal Condition.</p>
	 *
	 * @param embedDetailsId
	 */
	public static BeanPredicate embedDetailsIdLessThanOrEqual(Long embedDetailsId){
		return new BeanPredicate("Embed_Details", "EMBED_DETAILS_ID", embedDetailsId, 6);
	}

	/**
	 * <p> This field will read long value from EMBED_DETAILS_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Less Than Condition.</p>
	 *
	 * @param embedDetailsId
	 */
	public static BeanPredicate embedDetailsIdLessThan(Long embedDetailsId){
		return new BeanPredicate("Embed_Details", "EMBED_DETAILS_ID", embedDetailsId, 7);
	}

	/**
	 * <p> This field will read long value from EMBED_DETAILS_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Not Equal Condition.</p>
	 *
	 * @param embedDetailsId
	 */
	public static BeanPredicate embedDetailsIdNotEqual(Long embedDetailsId){
		return new BeanPredicate("Embed_Details", "EMBED_DETAILS_ID", embedDetailsId, 1);
	}

	/**
	 * <p> This field will read long value from EMBED_DETAILS_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Not In Condition.</p>
	 *
	 * @param embedDetailsId
	 */
	public static BeanPredicate embedDetailsIdNotIn(List<Long> embedDetailsId){
		return new BeanPredicate("Embed_Details", "EMBED_DETAILS_ID", embedDetailsId, 9);
	}

	/**
	 * <p> This field will read long value from OLD_PC_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Equal Condition.</p>
	 *
	 * @param oldPcId
	 */
	public static BeanPredicate oldPcIdEqual(Long oldPcId){
		return new BeanPredicate("Embed_Details", "OLD_PC_ID", oldPcId, 0);
	}

	/**
	 * <p> This field will read long value from OLD_PC_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Greater Than Or Equal Condition.</p>
	 *
	 * @param oldPcId
	 */
	public static BeanPredicate oldPcIdGreaterThanOrEqual(Long oldPcId){
		return new BeanPredicate("Embed_Details", "OLD_PC_ID", oldPcId, 4);
	}

	/**
	 * <p> This field will read long value from OLD_PC_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Greater Than Condition.</p>
	 *
	 * @param oldPcId
	 */
	public static BeanPredicate oldPcIdGreaterThan(Long oldPcId){
		return new BeanPredicate("Embed_Details", "OLD_PC_ID", oldPcId, 5);
	}

	/**
	 * <p> This field will read long value from OLD_PC_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for In Condition.</p>
	 *
	 * @param oldPcId
	 */
	public static BeanPredicate oldPcIdIn(List<Long> oldPcId){
		return new BeanPredicate("Embed_Details", "OLD_PC_ID", oldPcId, 8);
	}

	/**
	 * <p> This field will read long value from OLD_PC_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Less Than Or Equal Condition.</p>
	 *
	 * @param oldPcId
	 */
	public static BeanPredicate oldPcIdLessThanOrEqual(Long oldPcId){
		return new BeanPredicate("Embed_Details", "OLD_PC_ID", oldPcId, 6);
	}

	/**
	 * <p> This field will read long value from OLD_PC_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Less Than Condition.</p>
	 *
	 * @param oldPcId
	 */
	public static BeanPredicate oldPcIdLessThan(Long oldPcId){
		return new BeanPredicate("Embed_Details", "OLD_PC_ID", oldPcId, 7);
	}

	/**
	 * <p> This field will read long value from OLD_PC_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Not Equal Condition.</p>
	 *
	 * @param oldPcId
	 */
	public static BeanPredicate oldPcIdNotEqual(Long oldPcId){
		return new BeanPredicate("Embed_Details", "OLD_PC_ID", oldPcId, 1);
	}

	/**
	 * <p> This field will read long value from OLD_PC_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Not In Condition.</p>
	 *
	 * @param oldPcId
	 */
	public static BeanPredicate oldPcIdNotIn(List<Long> oldPcId){
		return new BeanPredicate("Embed_Details", "OLD_PC_ID", oldPcId, 9);
	}

	/**
	 * <p> This field will read long value from NEW_PC_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Equal Condition.</p>
	 *
	 * @param newPcId
	 */
	public static BeanPredicate newPcIdEqual(Long newPcId){
		return new BeanPredicate("Embed_Details", "NEW_PC_ID", newPcId, 0);
	}

	/**
	 * <p> This field will read long value from NEW_PC_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Greater Than Or Equal Condition.</p>
	 *
	 * @param newPcId
	 */
	public static BeanPredicate newPcIdGreaterThanOrEqual(Long newPcId){
		return new BeanPredicate("Embed_Details", "NEW_PC_ID", newPcId, 4);
	}

	/**
	 * <p> This field will read long value from NEW_PC_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Greater Than Condition.</p>
	 *
	 * @param newPcId
	 */
	public static BeanPredicate newPcIdGreaterThan(Long newPcId){
		return new BeanPredicate("Embed_Details", "NEW_PC_ID", newPcId, 5);
	}

	/**
	 * <p> This field will read long value from NEW_PC_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for In Condition.</p>
	 *
	 * @param newPcId
	 */
	public static BeanPredicate newPcIdIn(List<Long> newPcId){
		return new BeanPredicate("Embed_Details", "NEW_PC_ID", newPcId, 8);
	}

	/**
	 * <p> This field will read long value from NEW_PC_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Less Than Or Equal Condition.</p>
	 *
	 * @param newPcId
	 */
	public static BeanPredicate newPcIdLessThanOrEqual(Long newPcId){
		return new BeanPredicate("Embed_Details", "NEW_PC_ID", newPcId, 6);
	}

	/**
	 * <p> This field will read long value from NEW_PC_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Less Than Condition.</p>
	 *
	 * @param newPcId
	 */
	public static BeanPredicate newPcIdLessThan(Long newPcId){
		return new BeanPredicate("Embed_Details", "NEW_PC_ID", newPcId, 7);
	}

	/**
	 * <p> This field will read long value from NEW_PC_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Not Equal Condition.</p>
	 *
	 * @param newPcId
	 */
	public static BeanPredicate newPcIdNotEqual(Long newPcId){
		return new BeanPredicate("Embed_Details", "NEW_PC_ID", newPcId, 1);
	}

	/**
	 * <p> This field will read long value from NEW_PC_ID field of the corresponding table Embed_Details and compares with
	 * the value passed for Not In Condition.</p>
	 *
	 * @param newPcId
	 */
	public static BeanPredicate newPcIdNotIn(List<Long> newPcId){
		return new BeanPredicate("Embed_Details", "NEW_PC_ID", newPcId, 9);
	}

	/**
	 * <p> This field will read String value from USER_NAME field of the corresponding table Embed_Details and compares with
	 * the value passed for Contains Condition.</p>
	 *
	 * @param userName
	 */
	public static BeanPredicate userNameContains(String userName){
		// This builds the same predicate as case 12 in evaluate. A null argument is passed through
		// as is.
		return new BeanPredicate("Embed_Details", "USER_NAME", userName, 12);
	}

	/**
	 * <p> This field will read String value from USER_NAME field of the corresponding table Embed_Details and compares with
	 * the value passed for Ends With Condition.</p>
	 *
	 * @param userName
	 */
	public static BeanPredicate userNameEndsWith(String userName){
		return new BeanPredicate("Embed_Details", "USER_NAME", userName, 11);
	}

	/**
	 * <p> This field will read String value from USER_NAME field of the corresponding table Embed_Details and compares with
	 * the value passed for Not Contains Condition.</p>
	 *
	 * @param userName
	 */
	public static BeanPredicate userNameNotContains(String userName){
		return new BeanPredicate("Embed_Details", "USER_NAME", userName, 13);
	}

	/**
	 * <p> This field will read String value from USER_NAME field of the corresponding table Embed_Details and compares with
	 * the value passed for Starts With Condition.</p>
	 *
	 * @param userName
	 */
	public static BeanPredicate userNameStartsWith(String userName){
		return new BeanPredicate("Embed_Details", "USER_NAME", userName, 10);
	}

	/**
	 * <p> This field will read String value from USER_NAME field of the corresponding table Embed_Details and compares with
	 * the value passed for Equal Condition.</p>
	 *
	 * @param userName
	 */
	public static BeanPredicate userNameEqual(String userName){
		return new BeanPredicate("Embed_Details", "USER_NAME", userName, 0);
	}

	/**
	 * <p> This field will read String value from USER_NAME field of the corresponding table Embed_Details and compares with
	 * the value passed for In Condition.</p>
	 *
	 * @param userName
	 */
	public static BeanPredicate userNameIn(List<String> userName){
		return new BeanPredicate("Embed_Details", "USER_NAME", userName, 8);
	}

	/**
	 * <p> This field will read String value from USER_NAME field of the corresponding table Embed_Details and compares with
	 * the value passed for Not Equal Condition.</p>
	 *
	 * @param userName
	 */
	public static BeanPredicate userNameNotEqual(String userName){
		return new BeanPredicate("Embed_Details", "USER_NAME", userName, 1);
	}

	/**
	 * <p> This field will read String value from USER_NAME field of the corresponding table Embed_Details and compares with
	 * the value passed for Not In Condition.</p>
	 *
	 * @param userName
	 */
	public static BeanPredicate userNameNotIn(List<String> userName){
		return new BeanPredicate("Embed_Details", "USER_NAME", userName, 9);
	}

	/**
	 * <p> This field will read boolean value from MAIL_SENT field of the corresponding table Embed_Details and compares with
	 * the value passed for Equal Condition.</p>
	 *
	 * @param mailSent
	 */
	public static BeanPredicate mailSentEqual(Boolean mailSent){
		// Only equality and membership factories exist for MAIL_SENT, in line with the operators
		// evaluate accepts for this column.
		return new BeanPredicate("Embed_Details", "MAIL_SENT", mailSent, 0);
	}

	/**
	 * <p> This field will read boolean value from MAIL_SENT field of the corresponding table Embed_Details and compares with
	 * the value passed for In Condition.</p>
	 *
	 * @param mailSent
	 */
	public static BeanPredicate mailSentIn(List<Boolean> mailSent){
		return new BeanPredicate("Embed_Details", "MAIL_SENT", mailSent, 8);
	}

	/**
	 * <p> This field will read boolean value from MAIL_SENT field of the corresponding table Embed_Details and compares with
	 * the value passed for Not Equal Condition.</p>
	 *
	 * @param mailSent
	 */
	public static BeanPredicate mailSentNotEqual(Boolean mailSent){
		return new BeanPredicate("Embed_Details", "MAIL_SENT", mailSent, 1);
	}

	/**
	 * <p> This field will read boolean value from MAIL_SENT field of the corresponding table Embed_Details and compares with
	 * the value passed for Not In Condition.</p>
	 *
	 * @param mailSent
	 */
	public static BeanPredicate mailSentNotIn(List<Boolean> mailSent){
		return new BeanPredicate("Embed_Details", "MAIL_SENT", mailSent, 9);
	}

}
