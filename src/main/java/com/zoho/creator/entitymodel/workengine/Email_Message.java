/*
 * Maps one row of the Email_Message table to a Java bean with four nullable columns: MESSAGE_ID
 * (the primary key), SUBJECT_EXPR_ID and MESSAGE_EXPR_ID (both point at String_Expressions rows)
 * and CONTENT_TYPE. Values come in through update from a persistence Row or a positional
 * EntityRow. They go out through get, evaluate, toString and the Externalizable stream. Once the
 * owning EntityDataSet is set, updateRelations resolves the two foreign keys into
 * String_Expressions beans and registers the links with that data set. Static helpers build
 * BeanPredicate filters and query Joins on the same columns, using one shared set of comparator
 * codes.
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

public class Email_Message implements Entity, java.io.Externalizable {

	/**
	 * Fixed stream id for Java serialization; the field layout itself is controlled by
	 * writeExternal and readExternal.
	 */
	static final long serialVersionUID = 1069861592L;
	/**
	 * Cached hash, where -1 means not computed yet; every constructor resets it, so a copy or a
	 * deserialized bean recomputes it from its own messageId.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, which updateRelations uses for entity lookups; it stays null when the
	 * no-argument constructor is used until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * A public no-argument constructor is required so readExternal can rebuild the bean during
	 * deserialization.
	 */
	public Email_Message () {
		hashCode = -1;
	}
	public Email_Message (EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}


	/**
	 * Copies only the four column values into a bean bound to the given data set; the resolved
	 * String_Expressions beans are not carried over, so updateRelations must run again on the
	 * copy.
	 */
	public Email_Message (EntityDataSet parentDataSet , Email_Message emailMessage) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;

			messageId = emailMessage.getMessageId();
			subjectExprId = emailMessage.getSubjectExprId();
			messageExprId = emailMessage.getMessageExprId();
			contentType = emailMessage.getContentType();
	}

	/**
	 * Value key over MESSAGE_ID alone, used to look beans up in a data set; its hash is computed
	 * once at construction because the id is final.
	 */
	public static class EmailMessageEntityKey implements EntityKey {

		private final int hashCode;
		private final long messageId;
		
public EmailMessageEntityKey(long messageId ) {
			
			this.messageId = messageId;
			// Long.hashCode folds the high and low 32 bits with XOR; for small ids such as 5 the
			// hash is simply 5.
			hashCode = Long.hashCode(messageId);
		}
		
		public boolean equals(Object object) {

			if(this == object){
				return true;
			}
			
			// Uses getClass rather than instanceof, so only keys of exactly this class can be
			// equal.
			if ((object == null) || (this.getClass() != object.getClass())) {
				return false;
			}
			EmailMessageEntityKey passedEntityKey = (EmailMessageEntityKey) object;
			
			if(this.messageId != passedEntityKey.messageId){
				return false;
			}

			return true;
		}
			
		public int hashCode() {
			return hashCode;
		}
		
		public String toString() {
			return "[" +messageId+ "]";
		}
		
	}



	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {		
		return (new Email_Message(parentDataSet , this));
	}




	public String getTableNameInDataBase() {
		return "Email_Message";
		}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}



	/**
	 * Unboxes messageId into the key's primitive long, so messageId must be set; a null value
	 * throws NullPointerException here.
	 */
	public  EntityKey getPrimaryKey() {
		return new EmailMessageEntityKey(messageId);
	}
	

	/**
	 * Builds a Row that carries only the MESSAGE_ID column, enough to identify the record but not
	 * to write its other columns.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Email_Message");
		row.set("MESSAGE_ID", messageId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria = null;

		Column MESSAGE_IDColumn = new Column("Email_Message", "MESSAGE_ID");
		// Comparator 0 here is the same code that evaluate treats as equality, so this criteria
		// matches the single row with this MESSAGE_ID.
		pkCriteria = new Criteria(MESSAGE_IDColumn ,messageId,0);
	return pkCriteria;}

	/**
	 * Names every primary key column; isPrimaryKey checks against it, and getPKColumnDetails hands
	 * out this same array object rather than a copy.
	 */
	private static String[] pkColumns = {"MESSAGE_ID"};


	private  Long 	messageId;

	private  Long 	subjectExprId;

	private  Long 	messageExprId;

	private  Integer 	contentType;

	/**
	 * String_Expressions bean for subjectExprId; only updateRelations fills it, so it stays null
	 * after update or getCopy until relations are resolved.
	 */
	private String_Expressions subjectExprIdBean;



	/**
	 * String_Expressions bean for messageExprId; like subjectExprIdBean, only updateRelations
	 * fills it.
	 */
	private String_Expressions messageExprIdBean;



	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns, so ("MESSAGE_ID") gives true,
	 * ("MESSAGE_ID", "CONTENT_TYPE") gives false, and an empty argument list gives true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String...columnNames){

		for(int i=0;i<columnNames.length;i++){
			if(!ArrayUtils.contains(pkColumns, columnNames[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads a column by its database name; an unknown name returns null, which cannot be told
	 * apart from a column whose value is null.
	 */
	public Object get(String columnName) {

		if("MESSAGE_ID".equals(columnName)){
			return getMessageId(); 
	}
		else if("SUBJECT_EXPR_ID".equals(columnName)){
			return getSubjectExprId(); 
	}
		else if("MESSAGE_EXPR_ID".equals(columnName)){
			return getMessageExprId(); 
	}
		else if("CONTENT_TYPE".equals(columnName)){
			return getContentType(); 
	}
		else{
			return null;
		}
	}




	public void setMessageId(Long messageId){
		this.messageId = messageId; 
	}


	public  Long getMessageId(){
	return  messageId; 
	}
		


	public void setSubjectExprId(Long subjectExprId){
		this.subjectExprId = subjectExprId; 
	}


	public  Long getSubjectExprId(){
	return  subjectExprId; 
	}
		


	public void setMessageExprId(Long messageExprId){
		this.messageExprId = messageExprId; 
	}


	public  Long getMessageExprId(){
	return  messageExprId; 
	}
		


	public void setContentType(Integer contentType){
		this.contentType = contentType; 
	}


	public  Integer getContentType(){
	return  contentType; 
	}
		

	public void setSubjectExprIdBean(String_Expressions subjectExprIdBean){
		this.subjectExprIdBean = subjectExprIdBean;
	}

	public String_Expressions getSubjectExprIdBean(){
	return subjectExprIdBean;
}

	public void setMessageExprIdBean(String_Expressions messageExprIdBean){
		this.messageExprIdBean = messageExprIdBean;
	}

	public String_Expressions getMessageExprIdBean(){
	return messageExprIdBean;
}




	/**
	 * Wraps a single equality predicate in allPredicate, so the result matches exactly the beans
	 * whose MESSAGE_ID equals the argument.
	 */
	public static Predicate getPKPredicate(Long messageId){

	return PredicateUtils.allPredicate(new Predicate[]{messageIdEqual(messageId)});	
	
	}



	/**
	 * Copies all four columns by name from a table Row; a null row is ignored, a Row from another
	 * table is rejected, and each value is cast, so a value of the wrong Java type raises
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row == null){
			return;
		}
		
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setMessageId( (Long)row.get("MESSAGE_ID"));
	
		setSubjectExprId( (Long)row.get("SUBJECT_EXPR_ID"));
	
		setMessageExprId( (Long)row.get("MESSAGE_EXPR_ID"));
	
		setContentType( (Integer)row.get("CONTENT_TYPE"));
	}


	/**
	 * Reads columns by position in the order MESSAGE_ID, SUBJECT_EXPR_ID, MESSAGE_EXPR_ID,
	 * CONTENT_TYPE, so the EntityRow layout must follow that order; a null row is ignored.
	 */
	public void update(EntityRow row) throws SQLException{

		if(row != null){
			if(!(row.getTableName()).equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
		
			// A complete row overwrites all four fields; a partial row overwrites only the columns
			// it carries and leaves the rest of the bean as it was.
			if(row.allColumnValuesPresent()){
				setMessageId((Long)row.get(0));
				setSubjectExprId((Long)row.get(1));
				setMessageExprId((Long)row.get(2));
				setContentType((Integer)row.get(3));
			}
			else{
			if (row.isColumnValuePresent(0)) {
				setMessageId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setSubjectExprId((Long)row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setMessageExprId((Long)row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				setContentType((Integer)row.get(3));
			}
			}
		
		}

	}


	/**
	 * Resolves both foreign keys against parentDataSet, which must already be set, and records
	 * each link in the data set's relation index under the local column name; a key that is null
	 * or has no match leaves the previous bean in place rather than clearing it.
	 */
	public void updateRelations(){

		String_Expressions emailMessageFkEntity = null;

		if(subjectExprId != null ){
			// If String_Expressions reports STRING_EXPRESSION_ID as a primary key column, a direct
			// key lookup is used; otherwise the data set is searched with an equality predicate on
			// that column.
			if (String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")){
				String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(subjectExprId );
				emailMessageFkEntity = (String_Expressions)parentDataSet.getEntity("String_Expressions", key);
			}	else{
				BeanPredicate emailMessageFkPredicate = String_Expressions.stringExpressionIdEqual(subjectExprId );
				emailMessageFkEntity = (String_Expressions)parentDataSet.getEntity(emailMessageFkPredicate);
			}
		}

		if(emailMessageFkEntity != null){
			setSubjectExprIdBean(emailMessageFkEntity);
			parentDataSet.updateRelationIndex(emailMessageFkEntity, this, "SUBJECT_EXPR_ID");
		}

		// Same resolution as above, repeated for MESSAGE_EXPR_ID with its own result variable so
		// the subject lookup is not reused.
		String_Expressions emailMessageFk1Entity = null;

		if(messageExprId != null ){
			if (String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")){
				String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(messageExprId );
				emailMessageFk1Entity = (String_Expressions)parentDataSet.getEntity("String_Expressions", key);
			}	else{
				BeanPredicate emailMessageFk1Predicate = String_Expressions.stringExpressionIdEqual(messageExprId );
				emailMessageFk1Entity = (String_Expressions)parentDataSet.getEntity(emailMessageFk1Predicate);
			}
		}

		if(emailMessageFk1Entity != null){
			setMessageExprIdBean(emailMessageFk1Entity);
			parentDataSet.updateRelationIndex(emailMessageFk1Entity, this, "MESSAGE_EXPR_ID");
		}


	}




	 /**
	  * Tests one column against a value using the shared comparator codes: 0 equal, 1 not equal, 4
	  * at least, 5 greater, 6 at most, 7 less, 8 in a Collection, 9 not in it. Any other code, or
	  * an unknown column, returns false. For codes 4 to 7 the value is cast to the column's type,
	  * for example a Long for the id columns, so a mismatched type raises ClassCastException.
	  */
	 public  boolean evaluate(String columnName, Object value, int comparator) {

		 if("MESSAGE_ID".equals(columnName)){
			 switch (comparator) {
				 case 0:
					 return BeanPredicateUtil.equal(getMessageId(), value);
				 case 1:
					 return BeanPredicateUtil.notEqual(getMessageId(), value);
				 case 4:
					 return BeanPredicateUtil.greaterThanOrEqual(getMessageId(), (Long) value);
				 case 5:
					 return BeanPredicateUtil.greaterThan(getMessageId(), (Long) value);
				 case 6:
					 return BeanPredicateUtil.lessThanOrEqual(getMessageId(), (Long) value);
				 case 7:
					 return BeanPredicateUtil.lessThan(getMessageId(), (Long) value);
				 case 8:
					 return BeanPredicateUtil.in(getMessageId(), (Collection) value);
				 case 9:
					 return BeanPredicateUtil.notIn(getMessageId(), (Collection) value);
			}
		}
		else if("SUBJECT_EXPR_ID".equals(columnName)){
			 switch (comparator) {
				 case 0:
					 return BeanPredicateUtil.equal(getSubjectExprId(), value);
				 case 1:
					 return BeanPredicateUtil.notEqual(getSubjectExprId(), value);
				 case 4:
					 return BeanPredicateUtil.greaterThanOrEqual(getSubjectExprId(), (Long) value);
				 case 5:
					 return BeanPredicateUtil.greaterThan(getSubjectExprId(), (Long) value);
				 case 6:
					 return BeanPredicateUtil.lessThanOrEqual(getSubjectExprId(), (Long) value);
				 case 7:
					 return BeanPredicateUtil.lessThan(getSubjectExprId(), (Long) value);
				 case 8:
					 return BeanPredicateUtil.in(getSubjectExprId(), (Collection) value);
				 case 9:
					 return BeanPredicateUtil.notIn(getSubjectExprId(), (Collection) value);
			}
		}
		else if("MESSAGE_EXPR_ID".equals(columnName)){
			 switch (comparator) {
				 case 0:
					 return BeanPredicateUtil.equal(getMessageExprId(), value);
				 case 1:
					 return BeanPredicateUtil.notEqual(getMessageExprId(), value);
				 case 4:
					 return BeanPredicateUtil.greaterThanOrEqual(getMessageExprId(), (Long) value);
				 case 5:
					 return BeanPredicateUtil.greaterThan(getMessageExprId(), (Long) value);
				 case 6:
					 return BeanPredicateUtil.lessThanOrEqual(getMessageExprId(), (Long) value);
				 case 7:
					 return BeanPredicateUtil.lessThan(getMessageExprId(), (Long) value);
				 case 8:
					 return BeanPredicateUtil.in(getMessageExprId(), (Collection) value);
				 case 9:
					 return BeanPredicateUtil.notIn(getMessageExprId(), (Collection) value);
			}
		}
		else if("CONTENT_TYPE".equals(columnName)){
			 switch (comparator) {
				 case 0:
					 return BeanPredicateUtil.equal(getContentType(), value);
				 case 1:
					 return BeanPredicateUtil.notEqual(getContentType(), value);
				 case 4:
					 return BeanPredicateUtil.greaterThanOrEqual(getContentType(), (Integer) value);
				 case 5:
					 return BeanPredicateUtil.greaterThan(getContentType(), (Integer) value);
				 case 6:
					 return BeanPredicateUtil.lessThanOrEqual(getContentType(), (Integer) value);
				 case 7:
					 return BeanPredicateUtil.lessThan(getContentType(), (Integer) value);
				 case 8:
					 return BeanPredicateUtil.in(getContentType(), (Collection) value);
				 case 9:
					 return BeanPredicateUtil.notIn(getContentType(), (Collection) value);
			}
		}
		return false;
	}

	/**
	 * Identity rests on MESSAGE_ID alone: two beans with the same id are equal even if their other
	 * columns differ, and two beans with null ids are equal to each other.
	 */
	public boolean equals(Object object) {

		if(object == null){
			return false;
		}
		else if(this == object){
			return true;
		}
		else if(!(object instanceof Email_Message)){
			return false;
		}

		Email_Message passedEmail_Message = (Email_Message) object;

		boolean isPassedMessageIdNull = passedEmail_Message.getMessageId() == null;
		boolean isThisMessageIdNull = (messageId == null );

		if(isPassedMessageIdNull || isThisMessageIdNull ){
			if(isPassedMessageIdNull != isThisMessageIdNull){
				return false;
			}
		}
		else if(!(passedEmail_Message.getMessageId()).equals(messageId)){
			return false;
		}


		return true;
	}

	/**
	 * Computed lazily from messageId on top of the -1 start value: an id of 5 gives -1 + 5 = 4. A
	 * null id leaves -1, as does an id of 0, so those cases are recomputed on every call. Once a
	 * value other than -1 is stored, later changes to messageId do not change it.
	 */
	public int hashCode() {

		if(hashCode == -1) {

			if(messageId != null){
					hashCode += messageId.hashCode();
			}

		}
		
		return hashCode;
	}


	/**
	 * Renders every column, including null ones, such as
	 * Email_Message={MESSAGE_ID=5,SUBJECT_EXPR_ID=null,MESSAGE_EXPR_ID=7,CONTENT_TYPE=1}.
	 */
	public String toString() {

		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase()).append(equal);
		
		sb.append('{');
		
		sb.append("MESSAGE_ID").append(equal).append(getMessageId()).append(comma);
		sb.append("SUBJECT_EXPR_ID").append(equal).append(getSubjectExprId()).append(comma);
		sb.append("MESSAGE_EXPR_ID").append(equal).append(getMessageExprId()).append(comma);
		sb.append("CONTENT_TYPE").append(equal).append(getContentType());

		sb.append('}');

		return sb.toString();
	}

	/**
	 * Writes each column in a fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value (long for the three ids, int for CONTENT_TYPE); the data set link and the resolved
	 * beans are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(messageId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(messageId);
		
		}
		if(subjectExprId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(subjectExprId);
		
		}
		if(messageExprId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(messageExprId);
		
		}
		if(contentType == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(contentType);
		
		}
	}

	/**
	 * Must read the same fields in the same order as writeExternal. Any marker other than 'p' is
	 * taken to mean a value follows, and a null field is simply left unset, which is null on a
	 * freshly constructed bean.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		byte isGivenNull = 0;
	
			isGivenNull = in.readByte();
			if(isGivenNull != 'p'){
				messageId = in.readLong();

		}
	
			isGivenNull = in.readByte();
			if(isGivenNull != 'p'){
				subjectExprId = in.readLong();

		}
	
			isGivenNull = in.readByte();
			if(isGivenNull != 'p'){
				messageExprId = in.readLong();

		}
	
			isGivenNull = in.readByte();
			if(isGivenNull != 'p'){
				contentType = in.readInt();

		}




	}




	/**
	 * Each factory below pairs a column with one comparator code from evaluate, for example 0 here
	 * for equality. The In and NotIn variants take a List, which matches evaluate's Collection
	 * cast for codes 8 and 9.
	 */
	public static BeanPredicate messageIdEqual(Long messageId){

		return new BeanPredicate("Email_Message", "MESSAGE_ID", messageId, 0);

	}



	public static BeanPredicate messageIdGreaterThanOrEqual(Long messageId){

		return new BeanPredicate("Email_Message", "MESSAGE_ID", messageId, 4);

	}

	public static BeanPredicate messageIdGreaterThan(Long messageId){

		return new BeanPredicate("Email_Message", "MESSAGE_ID", messageId, 5);

	}

	public static BeanPredicate messageIdIn(List<Long> messageId){

		return new BeanPredicate("Email_Message", "MESSAGE_ID", messageId, 8);

	}

	public static BeanPredicate messageIdLessThanOrEqual(Long messageId){

		return new BeanPredicate("Email_Message", "MESSAGE_ID", messageId, 6);

	}

	public static BeanPredicate messageIdLessThan(Long messageId){

		return new BeanPredicate("Email_Message", "MESSAGE_ID", messageId, 7);

	}

	public static BeanPredicate messageIdNotEqual(Long messageId){

		return new BeanPredicate("Email_Message", "MESSAGE_ID", messageId, 1);

	}

	public static BeanPredicate messageIdNotIn(List<Long> messageId){

		return new BeanPredicate("Email_Message", "MESSAGE_ID", messageId, 9);

	}

	/**
	 * SUBJECT_EXPR_ID filters, using the same comparator codes as the MESSAGE_ID ones above.
	 */
	public static BeanPredicate subjectExprIdEqual(Long subjectExprId){

		return new BeanPredicate("Email_Message", "SUBJECT_EXPR_ID", subjectExprId, 0);

	}



	public static BeanPredicate subjectExprIdGreaterThanOrEqual(Long subjectExprId){

		return new BeanPredicate("Email_Message", "SUBJECT_EXPR_ID", subjectExprId, 4);

	}

	public static BeanPredicate subjectExprIdGreaterThan(Long subjectExprId){

		return new BeanPredicate("Email_Message", "SUBJECT_EXPR_ID", subjectExprId, 5);

	}

	public static BeanPredicate subjectExprIdIn(List<Long> subjectExprId){

		return new BeanPredicate("Email_Message", "SUBJECT_EXPR_ID", subjectExprId, 8);

	}

	public static BeanPredicate subjectExprIdLessThanOrEqual(Long subjectExprId){

		return new BeanPredicate("Email_Message", "SUBJECT_EXPR_ID", subjectExprId, 6);

	}

	public static BeanPredicate subjectExprIdLessThan(Long subjectExprId){

		return new BeanPredicate("Email_Message", "SUBJECT_EXPR_ID", subjectExprId, 7);

	}

	public static BeanPredicate subjectExprIdNotEqual(Long subjectExprId){

		return new BeanPredicate("Email_Message", "SUBJECT_EXPR_ID", subjectExprId, 1);

	}

	public static BeanPredicate subjectExprIdNotIn(List<Long> subjectExprId){

		return new BeanPredicate("Email_Message", "SUBJECT_EXPR_ID", subjectExprId, 9);

	}

	/**
	 * MESSAGE_EXPR_ID filters, using the same comparator codes.
	 */
	public static BeanPredicate messageExprIdEqual(Long messageExprId){

		return new BeanPredicate("Email_Message", "MESSAGE_EXPR_ID", messageExprId, 0);

	}



	public static BeanPredicate messageExprIdGreaterThanOrEqual(Long messageExprId){

		return new BeanPredicate("Email_Message", "MESSAGE_EXPR_ID", messageExprId, 4);

	}

	public static BeanPredicate messageExprIdGreaterThan(Long messageExprId){

		return new BeanPredicate("Email_Message", "MESSAGE_EXPR_ID", messageExprId, 5);

	}

	public static BeanPredicate messageExprIdIn(List<Long> messageExprId){

		return new BeanPredicate("Email_Message", "MESSAGE_EXPR_ID", messageExprId, 8);

	}

	public static BeanPredicate messageExprIdLessThanOrEqual(Long messageExprId){

		return new BeanPredicate("Email_Message", "MESSAGE_EXPR_ID", messageExprId, 6);

	}

	public static BeanPredicate messageExprIdLessThan(Long messageExprId){

		return new BeanPredicate("Email_Message", "MESSAGE_EXPR_ID", messageExprId, 7);

	}

	public static BeanPredicate messageExprIdNotEqual(Long messageExprId){

		return new BeanPredicate("Email_Message", "MESSAGE_EXPR_ID", messageExprId, 1);

	}

	public static BeanPredicate messageExprIdNotIn(List<Long> messageExprId){

		return new BeanPredicate("Email_Message", "MESSAGE_EXPR_ID", messageExprId, 9);

	}

	/**
	 * CONTENT_TYPE filters take Integer values, which matches the Integer casts in evaluate for
	 * this column.
	 */
	public static BeanPredicate contentTypeEqual(Integer contentType){

		return new BeanPredicate("Email_Message", "CONTENT_TYPE", contentType, 0);

	}



	public static BeanPredicate contentTypeGreaterThanOrEqual(Integer contentType){

		return new BeanPredicate("Email_Message", "CONTENT_TYPE", contentType, 4);

	}

	public static BeanPredicate contentTypeGreaterThan(Integer contentType){

		return new BeanPredicate("Email_Message", "CONTENT_TYPE", contentType, 5);

	}

	public static BeanPredicate contentTypeIn(List<Integer> contentType){

		return new BeanPredicate("Email_Message", "CONTENT_TYPE", contentType, 8);

	}

	public static BeanPredicate contentTypeLessThanOrEqual(Integer contentType){

		return new BeanPredicate("Email_Message", "CONTENT_TYPE", contentType, 6);

	}

	public static BeanPredicate contentTypeLessThan(Integer contentType){

		return new BeanPredicate("Email_Message", "CONTENT_TYPE", contentType, 7);

	}

	public static BeanPredicate contentTypeNotEqual(Integer contentType){

		return new BeanPredicate("Email_Message", "CONTENT_TYPE", contentType, 1);

	}

	public static BeanPredicate contentTypeNotIn(List<Integer> contentType){

		return new BeanPredicate("Email_Message", "CONTENT_TYPE", contentType, 9);

	}

	/**
	 * Join with String_Expressions as the base table on STRING_EXPRESSION_ID and Email_Message as
	 * the referencing table on SUBJECT_EXPR_ID; the join type is passed through unchanged.
	 */
	public static Join getSubjectExprIdJoin(int joinType){

		String [] baseColumns = {"STRING_EXPRESSION_ID"};
		String [] refColumns = {"SUBJECT_EXPR_ID"};
		return new Join("String_Expressions", "Email_Message", baseColumns, refColumns, joinType);

	}

	/**
	 * Same column pairing as getSubjectExprIdJoin, with the roles swapped so that Email_Message is
	 * the base table.
	 */
	public static Join getReversedSubjectExprIdJoin(int joinType){

		String [] refColumns = {"STRING_EXPRESSION_ID"};
		String [] baseColumns = {"SUBJECT_EXPR_ID"};
		return new Join("Email_Message", "String_Expressions", baseColumns, refColumns, joinType);

	}

	/**
	 * Each alias is applied only when it is non-null and non-empty; otherwise the table is used
	 * under its own name, so passing null or "" for both gives the same join as the one-argument
	 * form.
	 */
	public static Join getSubjectExprIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String [] baseColumns = {"STRING_EXPRESSION_ID"};
		String [] refColumns = {"SUBJECT_EXPR_ID"};
		Table baseTable = baseTableAlias != null &&  !baseTableAlias.isEmpty() ? new Table("String_Expressions", baseTableAlias) : new Table("String_Expressions");
		Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Email_Message", refTableAlias) : new Table("Email_Message");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);

	}

	/**
	 * In the reversed form, baseTableAlias belongs to Email_Message and refTableAlias to
	 * String_Expressions, the opposite of the forward form.
	 */
	public static Join getReversedSubjectExprIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String [] refColumns = {"STRING_EXPRESSION_ID"};
		String [] baseColumns = {"SUBJECT_EXPR_ID"};
		Table refTable = refTableAlias != null &&  !refTableAlias.isEmpty() ? new Table("String_Expressions", refTableAlias) : new Table("String_Expressions");
		Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Email_Message", baseTableAlias) : new Table("Email_Message");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);

	}

	/**
	 * Join for the second foreign key: String_Expressions.STRING_EXPRESSION_ID is the base and
	 * Email_Message.MESSAGE_EXPR_ID refers to it.
	 */
	public static Join getMessageExprIdJoin(int joinType){

		String [] baseColumns = {"STRING_EXPRESSION_ID"};
		String [] refColumns = {"MESSAGE_EXPR_ID"};
		return new Join("String_Expressions", "Email_Message", baseColumns, refColumns, joinType);

	}

	/**
	 * Reversed MESSAGE_EXPR_ID join, with Email_Message as the base table.
	 */
	public static Join getReversedMessageExprIdJoin(int joinType){

		String [] refColumns = {"STRING_EXPRESSION_ID"};
		String [] baseColumns = {"MESSAGE_EXPR_ID"};
		return new Join("Email_Message", "String_Expressions", baseColumns, refColumns, joinType);

	}

	/**
	 * Alias handling is the same as in the subject joins: a null or empty alias falls back to the
	 * plain table name.
	 */
	public static Join getMessageExprIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String [] baseColumns = {"STRING_EXPRESSION_ID"};
		String [] refColumns = {"MESSAGE_EXPR_ID"};
		Table baseTable = baseTableAlias != null &&  !baseTableAlias.isEmpty() ? new Table("String_Expressions", baseTableAlias) : new Table("String_Expressions");
		Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Email_Message", refTableAlias) : new Table("Email_Message");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);

	}

	/**
	 * As with the reversed subject join, baseTableAlias names the Email_Message side and
	 * refTableAlias the String_Expressions side.
	 */
	public static Join getReversedMessageExprIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String [] refColumns = {"STRING_EXPRESSION_ID"};
		String [] baseColumns = {"MESSAGE_EXPR_ID"};
		Table refTable = refTableAlias != null &&  !refTableAlias.isEmpty() ? new Table("String_Expressions", refTableAlias) : new Table("String_Expressions");
		Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Email_Message", baseTableAlias) : new Table("Email_Message");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);

	}


}
