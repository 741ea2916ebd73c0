/*
 * Provides static helpers for write-side unit tests: normalising Zia formula outputs, checking
 * expected records against stored ones, looking up a user ID by email, and joining arrays. The
 * record checks work field by field and signal a mismatch by throwing an Exception whose message
 * carries both values. Because of that, callers mostly rely on the throw rather than on a false
 * result. The form-driven compare checks non-related fields first, then calls itself on each pair
 * of related records until the depth given by relLen runs out. Every method is static and no state
 * is shared between calls.
 */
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class WriteTestUtil {
	/**
	 * Asks AppScriptUtil for the field's Zia value, then normalises it. An empty result (null or
	 * "") becomes null for prediction fields and "" for other fields. A prediction field's String
	 * output is parsed into a date object when the field is DATE or DATE_TIME, using the
	 * application's date format.
	 */
	public static Object getZiaCalculatedValue(Long fieldId, Map<String, Object> inputs) throws Exception {
		ZCFormField ziaField = (ZCFormField)CPAImplUtil.MMB.getFormField(fieldId);
		boolean isPredictionField = ziaField.isPredictionField();
		Object output = (Object)AppScriptUtil.getZiaCalculatedValue(ziaField, inputs);

		if((Objects.isNull(output) || output.equals(""))) {
			output = isPredictionField?null:"";
		}
		else if(isPredictionField) {
			ZCDBFormField.ComponentType inputCompType = ziaField.getComponentType();
			ZCApplication app = (ZCApplication)ziaField.getForm().getApplication();
			// Only DATE and DATE_TIME are converted; any other component type, or output that is
			// not a String, is returned unchanged.
			switch(inputCompType) {
				case DATE:{
					if(output instanceof String) {
						output= DateTimeUtil.getDate((String)output, app.getDateFormat());
					}
					break;
				}case DATE_TIME:{
					if(output instanceof String) {
						output=DateTimeUtil.getDateAndTimeObject((String)output, app.getDateFormat());
					}
					break;
				}
			}
		}
		return output;
	}
	
	/**
	 * Pairs records by position. A field mismatch throws from compareIndividualRecord, while false
	 * comes back when one list is longer; for example, 3 expected against 2 actual gives false
	 * once the first two pairs match.
	 */
	public static boolean compareRecords(List<Record> l1 , List<Record> l2  , List<String> fieldLinkNames, List<CompoundSubField> compoundSubFields ) throws Exception
	 {
	        Iterator<Record> l1Iterator = l1.iterator();
	        Iterator<Record> l2Iterator = l2.iterator();
	        while(l1Iterator.hasNext() && l2Iterator.hasNext())
	        {
	            Record l1Record = l1Iterator.next();
	            Record l2Record = l2Iterator.next();
	            if(!compareIndividualRecord(l1Record, l2Record, fieldLinkNames, compoundSubFields))
	            {
	            	return false;
	            }
	        }
	     
	        // A leftover element on either side means the lists differ in length.
	        return (l1Iterator.hasNext() || l2Iterator.hasNext()) ? false : true;
	    }

		/**
		 * Checks plain fields by link name, then compound sub-fields, using Objects.equals so that
		 * two nulls match. A null list skips that group, and the first unequal value throws with
		 * both values in the message.
		 */
		private static boolean compareIndividualRecord(Record firstRec, Record secondRec, List<String> fieldLinkNames, List<CompoundSubField> compoundSubFields) throws Exception {
			if(fieldLinkNames != null)
	        {
	        	for(String fieldLinkName : fieldLinkNames)
	        	{
	        		Object firstObj = firstRec.get(fieldLinkName);
	        		Object secondObj = secondRec.get(fieldLinkName);
		           if(!Objects.equals(firstObj,secondObj))
		           {
		           	throw new Exception("Mismatch at Record - Expected Record : "+ firstObj +"\nRecord at DB :"+secondObj);
		           }
	        	}
	        	
	        }
			
			if(compoundSubFields != null)
	        {
	        	for(CompoundSubField compoundSubField : compoundSubFields)
	        	{
	        		Object firstObj = firstRec.get(compoundSubField);
	        		Object secondObj = secondRec.get(compoundSubField);
		           if(!Objects.equals(firstObj,secondObj))
		           {
		           	throw new Exception("Mismatch at Record - Expected Record : "+ firstObj +"\nRecord at DB :"+secondObj);
		           }
	        	}
	        	
	        }
	        
	        return true;
		}
	
	/**
	 * Returns every form field with the non-related ones first and the related ones after, each
	 * group in the form's iteration order. As a result, compare checks plain values before walking
	 * any related records.
	 */
	private static List<ZCFormField> getOrderedZCFormFields(ZCForm zcForm) throws Exception {
		List<ZCFormField> nonRelFields = new ArrayList<ZCFormField>();
		List<ZCFormField> relFields = new ArrayList<ZCFormField>();
		Iterator<ZCFormField> formFieldIterator = zcForm.getFormFields();
		while (formFieldIterator.hasNext()) {
			ZCFormField zcFormField = formFieldIterator.next();
			if (zcFormField.isRelatedField()) {
				relFields.add(zcFormField);
			} else {
				nonRelFields.add(zcFormField);
			}
		}
		nonRelFields.addAll(relFields);
		return nonRelFields;
	}

	/**
	 * Compares the given records and throws Exception<br>
	 * 
	 * @param rec1
	 * @param rec2
	 * @param form
	 * @param relLen
	 * @return boolean
	 * @throws Exception
	 */
	public static boolean compare(Record rec1, Record rec2, ZCForm form, int relLen) throws Exception {
		// relLen is the remaining related-record depth. A negative value returns false at once,
		// and 0 compares only this record's own fields. Each level of related records costs one,
		// so relLen 1 also compares the first layer of related records.
		if (relLen >= 0) {
			if (rec1 == null && rec2 == null) {
				return true;
			}
			else if (rec1 == null || rec2 == null) {
				throw new Exception("record1 and record2 : any one of these two is NULL\n record 1:" + rec1 + "\n record 2:" + rec2);
			}
			List<ZCFormField> fields = getOrderedZCFormFields(form);
			for (ZCFormField currField : fields) {
				// Added-time and modified-time fields are recognised by label and left out of the
				// comparison.
				if (currField.getLabelName().equals(CPAEnums.SystemField.ADDED_TIME.getLabelName()) || currField.getLabelName().equals(CPAEnums.SystemField.MODIFIED_TIME.getLabelName())) {
					continue;
				}
				if (!currField.isRelatedField()) {
					// Composite sub-fields are read through a CompoundSubField keyed by the parent
					// group's label and the sub-field's label; every other field is read by its
					// own label.
					Object ob1 = currField.isCompositeComponent() ? rec1.get(new CompoundSubField(currField.getParentGroupField().getLabelName(), currField.getLabelName())) : rec1.get(currField.getLabelName());
					Object ob2 = currField.isCompositeComponent() ? rec2.get(new CompoundSubField(currField.getParentGroupField().getLabelName(), currField.getLabelName())) : rec2.get(currField.getLabelName());
					if ((ob1 == null && ob2 == null) || ob1 != null && ob1.equals(ob2)) {
						continue;
					}
					else if ((ob1 == null || ob2 == null)) {
						throw new Exception("form :" + form.getFormId() + "----" + currField.getLabelName() + "----" + ob1 + "-------" + ob2 + "<br>:" + rec1 + ":---<br>" + rec2);
					}
					else {
						// Values that differ under equals still match when their string forms
						// agree; for example, a Long 5 and an Integer 5 both give "5".
						String str1 = ob1.toString();
						String str2 = ob2.toString();
						if (str1.equals(str2)) {
							continue;
						}
						else {
							throw new Exception("form :" + form.getFormId() + "----" + currField.getLabelName() + "----" + ob1 + "-------" + ob2 + "<br>:" + rec1 + ":---<br>" + rec2);
						}
					}
				}
				else {
					// Related records are compared only while depth remains, and the nested call
					// gets the related form and relLen - 1. With relLen 0 this branch is skipped
					// entirely.
					if (relLen - 1 >= 0) {
						Iterator<Record> relItr1 = rec1.getRelatedRecords(currField.getLabelName());
						Iterator<Record> relItr2 = rec2.getRelatedRecords(currField.getLabelName());
						while (relItr1.hasNext() && relItr2.hasNext()) {
							Record relRecord1 = (Record) relItr1.next();
							Record relRecord2 = (Record) relItr2.next();
							if (!compare(relRecord1, relRecord2, currField.getRefForm(), relLen - 1)) {
								throw new Exception(currField.getLabelName() + "--*-" + rec1.get(currField.getLabelName()) + "---" + rec2.get(currField.getLabelName()) + "----" + "<br>:" + rec1 + ":---<br>" + rec2);
							}
						}
						// After the paired walk, if only one iterator still has records, the
						// related lists differ in count.
						if (relItr1.hasNext() != relItr2.hasNext()) {
							throw new Exception(currField.getLabelName() + "--!--" + rec1.get(currField.getLabelName()) + "---" + rec2.get(currField.getLabelName()) + "----" + "<br>:" + rec1 + ":---<br>" + rec2);
						}
					}
				}
			}
		}
		else {
			return false;
		}
		return true;
	}

	/**
	 * It uses when comparing two lists
	 * 
	 * @param expected
	 * @param actual
	 * @param form
	 * @param relLen
	 * @return boolean
	 * @throws Exception
	 */
	public static boolean compare(List<Record> expected, List<Record> actual, ZCForm form, int relLen) throws Exception {
		// Sizes are checked first so that the paired walk below never advances the actual iterator
		// past its end. Each pair then goes to the single-record compare, which throws on the
		// first mismatch.
		if (expected.size() != actual.size()) {
			throw new Exception("size of expected and actual record list differs " + expected.size() + "----" + actual.size());
		}
		Iterator<Record> iter1 = expected.iterator();
		Iterator<Record> iter2 = actual.iterator();
		while (iter1.hasNext()) {
			Record rec1 = iter1.next();
			Record rec2 = iter2.next();
			compare(rec1, rec2, form, relLen);
		}
		return true;
	}
	
	/**
	 * Collects RECORD_LINK_ID from each related record on both sides and compares the two lists in
	 * order, so the same IDs in a different order still fail. The size check first gives a clearer
	 * message when only the count differs.
	 */
	public static boolean compareMSFieldValues(Iterator<Record> expectedRelatedRecords, Iterator<Record> actualRelatedRecords) throws Exception
	{
		List<Long> expectedRecLinkIds = new ArrayList<>();
		while(expectedRelatedRecords.hasNext()) {
			expectedRecLinkIds.add((Long)expectedRelatedRecords.next().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
		}
		List<Long> actualRecLinkIds = new ArrayList<>();
		while(actualRelatedRecords.hasNext()) {
			actualRecLinkIds.add((Long)actualRelatedRecords.next().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
		}
		
		if(expectedRecLinkIds.size() != actualRecLinkIds.size())
		{
          throw new Exception("size of expected and actual related records list differs " + expectedRecLinkIds.size() + "----" + actualRecLinkIds.size());
		}
		
		if(!expectedRecLinkIds.equals(actualRecLinkIds))
		{
          throw new Exception("expected and actual related records list differs " + expectedRecLinkIds+ "----" + actualRecLinkIds);
		}
		
	    return true;
		
	}
	
	/**
	 * retrieves the userId from EMAIL_ID in MyUsers
	 * 
	 * @param email
	 * @return
	 * @throws DataAccessException
	 */
	public static Long getUserId(String email) throws DataAccessException {
		// -1 is returned when no MyUsers row matches the email.
		Long userId = -1L;
		SelectQuery sQuery = new SelectQueryImpl(new Table("MyUsers"));
		sQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		sQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), email, 0));
		DataObject dobj = DataAccess.get(sQuery);
		if (dobj.containsTable("MyUsers")) {
			// When several rows match, the first row's USER_ID is used.
			Row row = dobj.getFirstRow("MyUsers");
			userId = (Long) row.get("USER_ID");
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
		// Defaults come first, then the varargs values, both in order: {1, 2} with 3 gives {1, 2,
		// 3}. With no varargs, the result is a copy of defaultValues.
		ArrayList<Long> list1 = new ArrayList<>(Arrays.asList(defaultValues));
		ArrayList<Long> list2 = new ArrayList<>(Arrays.asList(userValues));
		list1.addAll(list2 );
		Long[] returnArray = new Long[list1.size()];
		returnArray = list1.toArray(returnArray);
		return returnArray;
	}
	
	public static String[] concatenate(String[] defaultValues , String... userValues)
	{
		// Joins String arrays the same way: {"a"} with "b", "c" gives {"a", "b", "c"}.
		ArrayList<String> list1 = new ArrayList<>(Arrays.asList(defaultValues));
		ArrayList<String> list2 = new ArrayList<>(Arrays.asList(userValues));
		list1.addAll(list2 );
		String[] returnArray = new String[list1.size()];
		returnArray = list1.toArray(returnArray);
		return returnArray;
	}
}
