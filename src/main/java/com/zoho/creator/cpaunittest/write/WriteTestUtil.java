package com.zoho.creator.cpaunittest.write;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class WriteTestUtil {
		
		/**
		 * Get the calculated value to simulate Zia Calculations. The output values will be sanitized based on the usual requirement. 
		 * @param fieldId - Field ID for which the value needs to be calculated
		 * @param inputs - Inputs available for the specified field
		 * @return - Calculated output Object
		 * @throws Exception
		 */
		public static Object getZiaCalculatedValue(Long fieldId,Map<String, Object> inputs) throws Exception {
			ZCFormField ziaField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
			boolean isPredictionField = ziaField.isPredictionField();
			
			
			Object output = AppScriptUtil.getZiaCalculatedValue(ziaField, inputs);
			
			// Empty results become null for prediction fields and "" for other fields.
			if(Objects.isNull(output) || output.equals("")) {
				output = isPredictionField ? null : "";
			} else if(isPredictionField) {
				ZCDBFormField.ComponentType inputCompType = ziaField.getComponentType();
				ZCApplication app = ziaField.getForm().getApplication();
				// Prediction output that arrives as a string is parsed with the application's date
				// format. Any other type is returned as is.
				switch(inputCompType) {
					case DATE :
						if(output instanceof String) {
							output = DateTimeUtil.getDate((String) output,app.getDateFormat());
						}
						break;
						
					case DATE_TIME: 
						if(output instanceof String) {
							output = DateTimeUtil.getDateAndTimeObject((String) output,app.getDateFormat());
						}
						break;
						
					default: // do nothing
				}			
						
			}
			
			return output;
		}
		

	/**
	 * Compares two lists of records (actual records and those which are considered as
	 * expected results) using the field link names and compound subfields.
	 * @param l1 - Expected List of Records
	 * @param l2 - Actual List of Records
	 * @param fieldLinkNames - List of FieldLinkNames
	 * @param compoundSubFields - List of compound subfields
	 * @return - true if both lists have the same size and matching records
	 * @throws Exception
	 */
	public static boolean compareRecords(List<Record> l1,List<Record> l2,List<String> fieldLinkNames,
			List<CompoundSubField> compoundSubFields) throws Exception{
		// Walks both lists in step. compareIndividualRecord throws on a field mismatch, so false
		// here only means the lengths differ.
		Iterator<Record> l1Iterator=l1.iterator();
		Iterator<Record> l2Iterator=l2.iterator();
		while(l1Iterator.hasNext() && l2Iterator.hasNext()){
			Record l1Record=l1Iterator.next();
			Record l2Record=l2Iterator.next();
			if(!compareIndividualRecord(l1Record, l2Record,fieldLinkNames,compoundSubFields)){
				return false;
			}
		}
		if(l1Iterator.hasNext() || l2Iterator.hasNext()){
			return false;
		}
		return true;
	}
	/**
	 * Compares two records using the passed field link names and compound sub fields
	 * @param firstRec - First Record
	 * @param secondRec - Second Record
	 * @param fieldLinkNames - list of field link names
	 * @param compoundSubFields - list of compound subfields
	 * @return - true if the values match
	 * @throws Exception
	 */
	private static boolean compareIndividualRecord(Record firstRec, Record secondRec,
			List<String> fieldLinkNames,List<CompoundSubField> compoundSubFields) throws Exception{
		if(fieldLinkNames!=null){			
			for(String fieldLinkName : fieldLinkNames){
				// Either list may be null, and that part of the check is skipped. This method
				// never returns false: it throws or returns true.
				Object firstObj=firstRec.get(fieldLinkName);
				Object secondObj=secondRec.get(fieldLinkName);
				if((!Objects.equals(firstObj,secondObj))){
					throw new Exception("Mismatch at Record - " 
							+ "Expected Record : " + firstObj + "\nRecord at DB :" + secondObj);
				}
			}
		}
		if(compoundSubFields!=null){
			for(CompoundSubField compoundSubField : compoundSubFields){
				Object firstObj=firstRec.get(compoundSubField);
				Object secondObj=secondRec.get(compoundSubField);
				if((!Objects.equals(firstObj,secondObj))){
					throw new Exception("Mismatch at Record - "
							+"Expected Record : " + firstObj + "\nRecord at DB :" + secondObj);
				}
			}
		}
		return true;
	}
	/**
	 * Return the list of form-fields in the given form added with Non-Related fields and Related Fields
	 * @param zcForm - Form from which the fields will be obtained.
	 * @return - list of form-fields
	 * @throws Exception
	 */
	private static List<ZCFormField> getOrderedZCFormFields(ZCForm zcForm) throws Exception {

		List<ZCFormField> nonRelFields = new ArrayList<>();
		List<ZCFormField> relFields = new ArrayList<>();

		Iterator<ZCFormField> formFieldIterator = zcForm.getFormFields();
		while(formFieldIterator.hasNext()){
			ZCFormField zcFormField = formFieldIterator.next() ;
			if(zcFormField.isRelatedField()) {
				relFields.add(zcFormField);
			}
			else {
				nonRelFields.add(zcFormField);
			}
		}

		// Plain fields come first, so every direct value is checked before related records are
		// compared recursively.
		nonRelFields.addAll(relFields);

		return nonRelFields;
	}
	/**
	 * Compares two records added system fields and components of related fields based on relation level.
	 * @param rec1 - first record
	 * @param rec2 - second record
	 * @param form - form
	 * @param relLen - relation level
	 * @return - true if the records match, false if the relation level is negative
	 * @throws Exception
	 */
	public static boolean compare(Record rec1, Record rec2,ZCForm form, int relLen) throws Exception {
		// relLen is how many relation levels to descend. With 0, only this form's own fields are
		// compared.
		if(relLen<0) {
			return false;
		}
		if(rec1==null && rec2==null) {
			return true;
		}
		if(rec1==null || rec2==null) {
			throw new Exception("record1 and record2 : any one of these two is NULL\n"
					+ " record 1:"+rec1
					+"\n record 2:"+rec2);
		}

		for(ZCFormField currField : getOrderedZCFormFields(form)) {
			// Added and modified times are skipped because they depend on when each record was
			// written.
			if(currField.getLabelName().equals(CPAEnums.SystemField.ADDED_TIME.getLabelName())||
					currField.getLabelName().equals(CPAEnums.SystemField.MODIFIED_TIME.getLabelName())){
				continue;
			}
			else if(!currField.isRelatedField()) {
				// A field inside a composite field is read through its parent's label as a
				// CompoundSubField.
				Object ob1 = currField.isCompositeComponent() ? rec1.get(new CompoundSubField(currField.getParentGroupField().getLabelName(), currField.getLabelName()))
						: rec1.get(currField.getLabelName());
				Object ob2 = currField.isCompositeComponent() ? rec2.get(new CompoundSubField(currField.getParentGroupField().getLabelName(),currField.getLabelName()))
						: rec2.get(currField.getLabelName());

				if((ob1==null && ob2==null) || (ob1!=null && ob1.equals(ob2))) {
					continue;
				}
				else if(ob1!=null && ob2!=null) { // values may differ only in numeric type (BigDecimal vs Double), so compare their string forms
					// The values may differ only in numeric type. BigDecimal 2.50 and Double 2.5
					// are unequal, but after doubleValue both print "2.5" and match.
					if(ob1 instanceof BigDecimal && ob2 instanceof Double) {
						ob1 = ((BigDecimal) ob1).doubleValue();
					}
					if(ob2 instanceof BigDecimal && ob1 instanceof Double) {
						ob2 = ((BigDecimal) ob2).doubleValue();
					}
					String str1 = ob1.toString();
					String str2 = ob2.toString();

					if(str1.equals(str2)) {
						continue;
					}
				}

				throw new Exception("form :"+form.getFormId()+"----"+currField.getLabelName()+"----"+ob1+"-------"+ob2
						+"<br>:"+rec1+":---<br>"+rec2);
			}
			else {
				// Related records are matched by position. A mismatch throws, and so does one side
				// having more records.
				if(relLen-1>=0) {
					Iterator<Record> relItr1 = rec1.getRelatedRecords(currField.getLabelName());
					Iterator<Record> relItr2 = rec2.getRelatedRecords(currField.getLabelName());

					while(relItr1.hasNext() && relItr2.hasNext()){
						Record relRecord1 = relItr1.next();
						Record relRecord2 = relItr2.next();
						if(!compare(relRecord1, relRecord2, currField.getRefForm(), (relLen-1) )){
							throw new Exception(currField.getLabelName()+"--*-"+rec1.get(currField.getLabelName())+"---"+rec2.get(currField.getLabelName())+"----<br>:"+rec1+":---<br>"+rec2);
						}
					}

					if( relItr1.hasNext() != relItr2.hasNext() ) {
						throw new Exception(currField.getLabelName()+"--!--"+rec1.get(currField.getLabelName())+"---"+rec2.get(currField.getLabelName())+"----<br>:"+rec1+":---<br>"+rec2);
					}
				}
			}
		}

		return true;
	}
	/**
	 * Compares two list of records added the number of records and system fields based on relation level.
	 * @param expected - expected list of records
	 * @param actual - actual list of records
	 * @param form - form
	 * @param relLen - relation level
	 * @return - true if the lists match
	 * @throws Exception
	 */
	public static boolean compare(List<Record> expected, List<Record> actual, ZCForm form, int relLen) throws Exception {
		// Sizes are checked first, so the second iterator cannot run out inside the loop.
		if(expected.size() != actual.size()) {
			throw new Exception("size of expected and actual record list differs "+expected.size()+"----"+actual.size() );
		}

		Iterator<Record> iter1 = expected.iterator();
		Iterator<Record> iter2 = actual.iterator();

		while(iter1.hasNext()) {
			Record rec1 = iter1.next();
			Record rec2 = iter2.next();

			// A mismatch surfaces as an exception from the single-record compare.
			compare(rec1, rec2, form, relLen);
		}

		return true;

	}
	/**
	 * Compare related records for multiselet fields
	 * @param expectedRelatedRecords - expected list of related records
	 * @param actualRelatedRecords - actual list of related records
	 * @return - true if the record link ids match
	 * @throws Exception
	 */
	public static boolean compareMSFieldValues(Iterator<Record> expectedRelatedRecords, Iterator<Record> actualRelatedRecords)
			throws Exception {
		// Record link ids are collected in iteration order. List.equals then makes order
		// significant: the same ids in a different order fail.
		List<Long> expectedRecLinkIds = new ArrayList<>();
		while (expectedRelatedRecords.hasNext()) {
			expectedRecLinkIds.add((Long)expectedRelatedRecords.next().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
		}

		List<Long> actualRecLinkIds = new ArrayList<>();
		while (actualRelatedRecords.hasNext()) {
			actualRecLinkIds.add((Long)actualRelatedRecords.next().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
		}

		// The size check comes first so a count difference gets its own message.
		if(expectedRecLinkIds.size()!=actualRecLinkIds.size()){
			throw new Exception("size of expected and actual related records list differs "+expectedRecLinkIds.size()+"----"+actualRecLinkIds.size() );
		}
		if(!expectedRecLinkIds.equals(actualRecLinkIds)){
			throw new Exception("expected and actual related records list differs "+expectedRecLinkIds+"----"+actualRecLinkIds );
		}

		return true;
	}
	/**
	 * Returns "USER_ID" for the given email_id
	 * @param email - User EmailId
	 * @return - UserId
	 * @throws DataAccessException
	 */
	public static Long getUserId(String email) throws DataAccessException {
		// Returns -1 when no row in MyUsers has this email. Otherwise it returns the USER_ID of
		// the first row.
		Long userId = -1L;
		SelectQuery sQuery = new SelectQueryImpl(new Table("MyUsers"));
		sQuery.addSelectColumn(new Column("MyUsers","USER_ID"));
		sQuery.setCriteria(ZCCriteria.get(new Column("MyUsers","EMAIL_ID"),email,0));
		DataObject dobj = DataAccess.get(sQuery);
		if(dobj.containsTable("MyUsers")){
			Row row = dobj.getFirstRow("MyUsers");
			userId = (Long)row.get("USER_ID");
		}

		return userId;
	}

	/**
	 * concatenates the elements of first array , with elements of dynamic last arguments
	 * @param defaultValues
	 * @param userValues
	 * @return
	 */
	public static Long[] concatenate(Long[] defaultValues , Long... userValues)
	{
		// The result holds the default values first and then the user values in argument order.
		// With no user values, it is a copy of the defaults.
		ArrayList<Long> list1 = new ArrayList<>(Arrays.asList(defaultValues));
		ArrayList<Long> list2 = new ArrayList<>(Arrays.asList(userValues));
		list1.addAll(list2 );
		Long[] returnArray = new Long[list1.size()];
		returnArray = list1.toArray(returnArray);
		return returnArray;
	}
	
	public static String[] concatenate(String[] defaultValues , String... userValues)
	{
		ArrayList<String> list1 = new ArrayList<>(Arrays.asList(defaultValues));
		ArrayList<String> list2 = new ArrayList<>(Arrays.asList(userValues));
		list1.addAll(list2 );
		String[] returnArray = new String[list1.size()];
		returnArray = list1.toArray(returnArray);
		return returnArray;
	}
}
