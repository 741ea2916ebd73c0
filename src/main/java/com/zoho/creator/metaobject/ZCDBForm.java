package com.zoho.creator.metaobject;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.ButtonFileAction;
import com.zoho.creator.entitymodel.appcreator.Component_Settings;
import com.zoho.creator.entitymodel.appcreator.FormFileAction;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.entitymodel.appcreator.GeoFencing;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.entitymodel.appcreator.Search_Layout;
import com.zoho.creator.entitymodel.appcreator.Search_Layout_Component;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.ZC_PushNotification;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.form.FormMetaImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.InputStream;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The abstract form metadata class ZCDBForm. Use implementation classes.
 */
public abstract class ZCDBForm extends FormMetaImpl {
	
	/**
	 * Gets the auto view ids.
	 *
	 * @return the auto view ids
	 */
	@Deprecated
	public abstract Iterator<Long> getAutoViewIds();

	/**
	 * Gets the page component link entities.
	 *
	 * @return the page component link entities
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Page_Component_Link getPageComponentLinkEntities() throws Exception;
	
	/**
	 * Gets the success message.
	 *
	 * @return the success message
	 */
	@Deprecated
	public abstract String getSuccessMessage();
	/**
	 * Label alignment of a form, carrying both a stored number (1 to 4) and a string key. Both
	 * must stay unique among the constants, because each lookup below returns the first match and
	 * the alignments map keys on the number.
	 */
	public enum FormAlignment {
		
		/** The left alignment. */
		FORM_ALIGNMENT_LEFT(1, "left"), 
		
		/** The right alignment. */
		FORM_ALIGNMENT_RIGHT(2, "right"), 
	    
    	/** The top alignment. */
    	FORM_ALIGNMENT_TOP(3, "top"),
    	
    	/** The label in place alignment. */
    	FORM_ALIGNMENT_LABEL(4, "labelinplace");
    	
		/**
		 * From int value.
		 *
		 * @param intValue the int value
		 * @return the form alignment
		 */
		public static FormAlignment fromIntValue (int intValue) {
		    // values() returns a new array on each call. A plain scan over the 4 constants is
		    // enough, and the first constant whose number matches wins.
		    for (FormAlignment formAlignment : values()) {
		      	// Matches on the number passed to the constructor, not on ordinal(). Reordering
		      	// the constants therefore leaves stored values valid, but changing a number breaks
		      	// every stored value that used the old one.
		      	if (formAlignment.intValue == intValue) {
		        	return formAlignment;
		        }
		     }
		     // An unknown number, such as 0 or 5, throws the unchecked IllegalArgumentException
		     // instead of returning null. Callers converting stored values have to handle it, or
		     // be sure the value came from getIntValue.
		     throw new IllegalArgumentException ("Invalid FormAlignment: " + intValue);
		}
		
		/**
		 * From string value.
		 *
		 * @param stringValue the string value
		 * @return the form alignment
		 */
		public static FormAlignment fromStringValue (String stringValue) {
    		// Same scan as fromIntValue, but keyed on the string form. A string that matches no
    		// constant is rejected, never mapped to a default.
    		for (FormAlignment formAlignment : values()) {
    			// The comparison is exact and case-sensitive, so "Left" or "LEFT" do not match
    			// "left", and only "labelinplace" (all lower case, no spaces) matches the
    			// label-in-place constant. Calling equals on the constant's own string means a
    			// null argument gets no match rather than a NullPointerException, and falls
    			// through to the throw.
    			if (formAlignment.stringValue.equals(stringValue)) {
    				return formAlignment;
    			}
    		}
    		// An unmatched string, including null or an empty string, throws
    		// IllegalArgumentException with that value in the message. No default alignment is
    		// returned.
    		throw new IllegalArgumentException ("Invalid FormAlignment: " + stringValue);
    	}
    	
    	/** The int value. */
	    private final int intValue;
    	
    	/**
    	 * Instantiates a new form alignment.
    	 *
    	 * @param intValue the int value
    	 * @param stringValue the string value
    	 */
    	private FormAlignment(int intValue, String stringValue) {
    		// Both fields are final. The string field is declared further down the class, but
    		// field order does not matter for an assignment inside the constructor.
    		this.intValue = intValue;
    		// Always set from a literal in the constant list, so it is never null. This is what
    		// lets fromStringValue call equals on it directly.
    		this.stringValue = stringValue;
    	}
    	
    	/**
    	 * Gets the int value.
    	 *
    	 * @return the int value
    	 */
 	    public int getIntValue() {
    		// Returns the primitive int that fromIntValue accepts, so
    		// fromIntValue(a.getIntValue()) gives back a for every constant.
    		return intValue;			 
    	}
    	 	    
	    /** The string value. */
	    private final String stringValue;
	    
    	/**
    	 * Gets the string value.
    	 *
    	 * @return the string value
    	 */
    	public String getStringValue() {
  			// Returns the exact key that fromStringValue matches, so
  			// fromStringValue(a.getStringValue()) gives back a for every constant.
  			return stringValue;
    	}
    	
    	/**
    	 * Gets the alignments map.
    	 *
    	 * @return the alignments map
    	 */
    	public static Map<Integer, String> getAlignmentsMap () {
	  		// A HashMap gives no iteration order, so callers must not rely on entries coming out
	  		// 1, 2, 3, 4. TaskType.getTaskTypesMap uses a TreeMap for that reason. A new map is
	  		// built on every call, so changes made by the caller do not leak into later calls.
	  		Map<Integer, String> alignmentsMap = new HashMap<>();
	  		FormAlignment[] formAlignments = FormAlignment.values();
	  		for (FormAlignment formAlignment : formAlignments) {
	  			// Each constant has a distinct number, so no entry overwrites another and the map
	  			// holds exactly 4 entries. Reusing a number for a new constant would keep only the
	  			// one put last.
	  			alignmentsMap.put(formAlignment.getIntValue(), formAlignment.getStringValue());
	  		}
	  		// Always holds exactly one entry per constant, 4 today, and is never empty.
	  		return alignmentsMap;
    	}
    }
	
	/**
	 * The Enum FormType.
	 */
	public enum FormType {
		
		/** The form in ZC. */
		FORM_IN_ZC(1),
		
		/** The form not in ZC. */
		FORM_NOT_IN_ZC(2);
		
		/** The value. */
		private final int value;
		
		/**
		 * From value.
		 *
		 * @param value the value
		 * @return the form type
		 */
		public static FormType fromValue(int value) {
			// Only 1 and 2 are accepted. The match uses the declared value, not ordinal(), so
			// declaration order does not matter.
			for (FormType formType : values()) {
				if (formType.value == value) {
					return formType;
				}
			}
			// Any other value, including 0, throws IllegalArgumentException; a form type never
			// comes back as null from this method.
			throw new IllegalArgumentException("Invalid FormType: " + value);
		}
		
		/**
		 * Instantiates a new form type.
		 *
		 * @param value the value
		 */
		private FormType(int value) {
			// The value is final and set only here, so the number stored for a form type cannot
			// change after the enum loads.
			this.value = value;
		}
		
		/**
		 * To value.
		 *
		 * @return the int value
		 */
		public int toValue() {
			// Returns the same number that fromValue accepts, so fromValue(t.toValue()) gives back
			// t for every constant.
			return value;
		}
	}
	
	/**
	 * The Enum TaskType.
	 */
	public enum TaskType {
    	
    	/** The HIDE_FIELDS. */
    	HIDE_FIELDS(1, "Hide Fields", "hideFields"), 
    	
    	/** The DISABLE_FIELDS. */
    	DISABLE_FIELDS(2, "Disable Fields", "disableFields"), 
    	
    	/** The ENABLE_FIELDS. */
    	ENABLE_FIELDS(3, "Enable Fields", "enableFields"), 
    	
    	/** The SHOW_FIELDS. */
    	SHOW_FIELDS(4, "Show Fields", "showFields"), 
    	
    	/** The SUCCESS_MESSAGE. */
    	SUCCESS_MESSAGE(5, "Success Message", "successMessage"), 
    	
    	/** The URL_REDIRECTION. */
    	URL_REDIRECTION(6, "URL Redirection", "urlRedirection"), 
    	
    	/** The EMAIL_NOTIFICATION. */
    	EMAIL_NOTIFICATION(7, "Email Notification", "email"),
    	
    	/** The SMS_NOTIFICATION. */
    	SMS_NOTIFICATION(8, "SMS Notification", "sms"),
    	
    	/** The HIDE_SUBFORM_ADD_ENTRY. */
    	HIDE_SUBFORM_ADD_ENTRY(9, "Hide Subform Add Entry", "hideAddEntry"),
    	
    	/** The SHOW_SUBFORM_ADD_ENTRY. */
    	SHOW_SUBFORM_ADD_ENTRY(10, "Show Subform Add Entry", "showAddEntry"),
    	
    	/** The HIDE_SUBFORM_DELETE_ENTRY. */
    	HIDE_SUBFORM_DELETE_ENTRY(11, "Hide Subform Delete Entry", "hideDeleteEntry"),
    	
    	/** The SHOW_SUBFORM_DELETE_ENTRY. */
    	SHOW_SUBFORM_DELETE_ENTRY(12, "Show Subform Delete Entry", "showDeleteEntry"),
    	
    	/** The CONNECT_NOTIFICATION. */
    	CONNECT_NOTIFICATION(13, "Connect Notification", "connect"),
    	
    	/** The SET_FIELD_VALUE. */
    	SET_FIELD_VALUE(14, "Set Field Value", "setFieldValue"),
    	
    	/** The PUSH_NOTIFICATION. */
    	PUSH_NOTIFICATION(15, "Push Notification", "push"),
    	
    	/** The INTEGRATION_TASK. */
    	INTEGRATION_TASK(16, "Integration Task", "integration"),
    	
    	/** The CUSTOM_PROCESS. */
    	CUSTOM_PROCESS(17, "Custom Process", "custom"),
    	
    	/** The ADD_RECORD. */
    	ADD_RECORD(20, "Add Record", "addRecord"),
    	
    	/** The UPDATE_RECORD. */
    	UPDATE_RECORD(21, "Update Record", "updateRecord"),
    	
    	/** The DELETE_RECORD. */
    	DELETE_RECORD(22, "Delete Record", "deleteRecord");
    	
    	/**
    	 * Instantiates a new task type.
    	 *
    	 * @param intValue the int value
    	 * @param displayValue the display value
    	 * @param taskType the task type
    	 */
    	private TaskType(int intValue, String displayValue, String taskType) {
    		// Every field is final and set only here, so a constant's number, display value and
    		// key never change at run time.
    		this.intValue = intValue;
			this.displayValue = displayValue;
			this.taskType = taskType;
    	}
    	
    	/** The display value. */
    	private final String displayValue;
    	
    	/** The int value. */
	    private final int intValue;
    	
	    /**
	     * Short key of the task type (for example "hideFields" or "email"). It is separate from
	     * the display value, and lookups here go by the number, not by this key.
	     */
	    private final String taskType;
	    
	    /**
    	 * Gets the int value.
    	 *
    	 * @return the int value
    	 */
    	public Integer getIntValue() {
    		// Returns a boxed Integer, unlike FormAlignment.getIntValue, which returns a primitive
    		// int. Comparing two results with == works today only because every value here (1 to
    		// 22) lies in the Integer cache range of -128 to 127. A constant numbered 128 or above
    		// would make == compare object identity, so callers should use equals or unbox first.
    		return intValue;			 
    	}
    	 	    
    	/**
    	 * Gets the display value.
    	 *
    	 * @return the display value
    	 */
    	public String getDisplayValue() {
  			// Readable label, distinct from the short key returned by getTaskType.
  			return displayValue;
    	}
    	
    	/**
    	 * Returns the short key, not the display value shown in getTaskTypesMap. No method here
    	 * turns this key back into a constant.
    	 */
    	public String getTaskType() {
    		return taskType;
    	}
    	
    	/**
    	 * From int value.
    	 *
    	 * @param intValue the int value
    	 * @return the task type
    	 */
    	public static TaskType fromIntValue(int intValue) {
    		// Linear scan over the 20 constants, matched by declared number. The numbers run 1 to
    		// 17 and then 20 to 22, so 18 and 19 are not valid and reach the throw below, just
    		// like 0, negatives or 23 and up. If two constants were ever given the same number,
    		// this loop would always return the one declared first.
    		for (TaskType taskType : values()) {
    			if (taskType.intValue == intValue) {
    				return taskType;
    			}
    		}
    		// An unknown number throws the unchecked IllegalArgumentException rather than
    		// returning null. Code that reads stored task numbers must catch it, or be sure the
    		// number came from one of these constants.
    		throw new IllegalArgumentException("Invalid Task type: " + intValue);
		}
    	
    	/**
	      * Gets the task types map, sorted by int value.
	      *
	      * @return the task types map
	      */
    	public static Map<Integer, String> getTaskTypesMap() {
    		// A TreeMap keeps the keys in ascending numeric order no matter how the constants are
    		// declared, so the map yields 1..17 and then 20, 21, 22: 20 entries in all. A new map
    		// is built on every call, so a caller may change it without affecting later calls.
    		Map<Integer, String> taskTypesMap = new TreeMap<Integer, String>();
			TaskType[] taskTypes = TaskType.values();
			for (TaskType prototype : taskTypes) {
				// Keys are the numbers and values are the display values, not the short keys from
				// getTaskType. Two constants sharing a number would leave only the one put last,
				// silently dropping an entry.
				taskTypesMap.put(prototype.getIntValue(), prototype.getDisplayValue());
			}
			// Always holds one entry per constant and is never empty while the enum has constants.
			return taskTypesMap;
    	}
    }
	
	/**
	 * Instantiates a new ZC db form.
	 *
	 * @param component_id the component_id
	 * @param isNewPopulation the is new population
	 * @throws Exception the exception
	 */
	protected ZCDBForm(Long component_id, Boolean isNewPopulation) throws Exception {
		// All construction is passed on to FormMetaImpl unchanged. This class adds no state of its
		// own, only the enums and abstract accessors below.
		super(component_id, isNewPopulation);
	}

	/**
	 * Checks for on update script.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	public abstract boolean hasOnUpdateScript() throws DataAccessException, MissingMetaObjectException;
	
	/**
	 *Checks if the on user input action is defined in the form or not.
	 *
	 * @return True if on user input action is defined in the form, False otherwise.
	 * @throws Exception the exception
	 */
	public abstract boolean hasOnUserInputScript() throws Exception;
	
	/**
	 *This function Checks for on load field/Form actions.
	 *
	 * @param version the version
	 * @return true, if successful
	 * @throws Exception the exception
	 */
	public abstract boolean hasOnLoad(int version) throws Exception;

	/**
	 * Gets the form fields mapped by their component id.
	 *
	 * @return the form fields map
	 */
	public abstract Map<Long, ZCFormField> getFormFieldsMap();

	/**
	 * Gets the aliased form components.
	 *
	 * @return the aliased form component ids
	 * @throws DataAccessException the data access exception
	 */
	public abstract List<Long> getAliasedFormComponents() throws DataAccessException;

	/**
	 * Gets all the dependent forms.
	 *
	 * @return the dependent form ids
	 * @throws Exception the exception
	 */
	public abstract List<Long> getAllDependentForms() throws Exception;

	/**
	 * Gets the excluded system field ids.
	 *
	 * @return the excluded system field ids
	 * @throws Exception the exception
	 */
	public abstract List<Long> getExcludedSystemFieldIds() throws Exception;

	/**
	 * Gets whether the form is search indexable.
	 *
	 * @return the is search indexable
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	public abstract Boolean getIsSearchIndexable() throws DataAccessException, MissingMetaObjectException;

	/**
	 * Gets the form email alias id.
	 *
	 * @return the form email alias id
	 * @throws DataAccessException the data access exception
	 */
	public abstract String getFormEmailAliasId() throws DataAccessException;

	/**
	 * Gets the related list fields.
	 *
	 * @return the related list fields
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	public abstract JSONArray getRelatedListFields() throws DataAccessException, MissingMetaObjectException;

	/**
	 * Gets the other side form component id.
	 *
	 * @param formCompId the form component id
	 * @return the other side form component id
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	public abstract Long getOtherSideFormCompId(Long formCompId) throws DataAccessException, MissingMetaObjectException;

	/**
	 * Gets the form component id vs referring file workflow ids map.
	 *
	 * @return the map
	 * @throws Exception the exception
	 */
	public abstract Map<Long, Set<Long>> getFormCompIdVsReferringFileWorkflowIdsMap() throws Exception;

	/**
	 * Gets the form component id vs referring workflow ids map.
	 *
	 * @return the map
	 * @throws Exception the exception
	 */
	public abstract Map<Long, Set<Long>> getFormCompIdVsReferringWorkflowIdsMap() throws Exception;

	/**
	 * Gets the form component id vs referring formula workflow ids map.
	 *
	 * @return the map
	 * @throws Exception the exception
	 */
	public abstract Map<Long, Set<Long>> getFormCompIdVsReferringFormulaWorkflowIdsMap() throws Exception;

	/**
	 * Gets the form component id vs dependent zia vertical field ids map.
	 *
	 * @return the map
	 * @throws Exception the exception
	 */
	public abstract Map<Long, Set<Long>> getFormCompIdVsDependentZiaVerticalFieldIdsMap() throws Exception;

	/**
	 * Gets the form component id vs dependent zia prediction field ids map.
	 *
	 * @return the map
	 * @throws Exception the exception
	 */
	public abstract Map<Long, Set<Long>> getFormCompIdVsDependentZiaPredictionFieldIdsMap() throws Exception;

	/**
	 * Gets the form component id vs dependent barcode field ids map.
	 *
	 * @return the map
	 * @throws Exception the exception
	 */
	public abstract Map<Long, Set<Long>> getFormCompIdVsDependentBarcodeFieldIdsMap() throws Exception;

	/**
	 * Gets the affected schedule ids for the form component.
	 *
	 * @param formCompId the form component id
	 * @return the affected schedule ids
	 * @throws Exception the exception
	 */
	public abstract Set<Long> getAffectedScheduleIdsForFormComp(Long formCompId) throws Exception;

	/**
	 * Checks whether record usage can be tracked.
	 *
	 * @return true, if record usage can be tracked
	 * @throws Exception the exception
	 */
	public abstract boolean canTrackRecordUsage() throws Exception;
	
	/**
	 * Gets auto number fields in the form.
	 *
	 * @return the auto number fields
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getAutoNumberFields() throws Exception;
	
	/**
	 * Gets the select form field.
	 *
	 * @return the select form field
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getSelectFormFields() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Resolves the form field for the passed name.
	 *
	 * @param fieldName the field name
	 * @return the form field
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract ZCFormField resolveField(String fieldName) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the subform fields.
	 *
	 * @return the subform fields
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<ZCFormField> getSubformFields() throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * This function will return fields object which is having only lookup field info.
	 *
	 * @return the lookup fields
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<ZCFormField> getLookupFields() throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Checks for lookup criteria.
	 *
	 * @return true, if successful
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract boolean hasLookupCriteria() throws Exception ;
	
	/**
	 * Gets the user updatable fields.
	 *
	 * @return Field entities which can be updated by user(non system fields).
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getUserUpdatableFields() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the form components of the passed component type.
	 *
	 * @param componentType the component type
	 * @return the components
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<Form_Component> getComponents(int componentType) throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Gets the upload components.
	 *
	 * @return the upload components
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<Form_Component> getUploadComponents() throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Deprecated boolean check on file upload components. It declares the same two checked
	 * exceptions as getUploadComponents, so callers must handle both.
	 */
	@Deprecated
	public abstract boolean hasFileUploadComponents() throws DataAccessException, MissingMetaObjectException;

	/**
	 * Gets the form fields list.
	 *
	 * @return the form fields list
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<ZCFormField> getFormFieldsList() throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Gets the row fields list.
	 *
	 * @param rowIndex the row index
	 * @return the row fields list
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<ZCFormField> getRowFieldsList(Short rowIndex) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Deprecated. The result is a SortedMap, so iteration follows ascending Integer keys.
	 */
	@Deprecated
	public abstract SortedMap<Integer, ZCFormField> getUserFields() throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * This API is to be used for Third party forms only.
	 * and this API will return third party user added fields.
	 *
	 * @return the tp form user fields
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract SortedMap<Integer, ZCFormField> getTpFormUserFields() throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Get the column wise user fields.
	 *
	 * @return the column user fields
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract SortedMap<Integer, SortedMap<Integer, ZCFormField>> getColumnUserFields() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the column layout.
	 *
	 * @return the column layout
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract int getColumnLayout() throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Get formula field Components.
	 *
	 * @return the formula fields
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getFormulaFields() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the formula component ids.
	 *
	 * @return the formula component ids
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<Long> getFormulaComponentIds() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Check formula field existance.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract boolean hasFormulaFields() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Check subform formula field existance.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract boolean hasSubformFormulaFields() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Checks if the second column is available.
	 *
	 * @return true, if the second column is available
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract boolean isSecondColumnAvailable() throws Exception ;

	/**
	 * Gets the zia component ids.
	 *
	 * @return the zia component ids
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<Long> getZiaComponentIds() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the zia components.
	 *
	 * @return the zia components
	 * @throws DataAccessException when the metadata fails to retrieve data from the DB
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<ZCFormField> getZiaComponents() throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Checks for zia fields.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract boolean hasZiaFields() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Checks for zia fields in subform.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract boolean hasSubformZiaFields() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the form link name.
	 *
	 * @return the form link name
	 */
	@Deprecated
	public abstract String getFormLinkName();
	
	/**
	 * Gets the form field.
	 *
	 * @param fieldId the field id
	 * @return the form field
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract ZCFormField getFormField(String fieldId) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the form field of a record for the passed column name.
	 *
	 * @param columnName the column name
	 * @return the form field by column name
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract ZCFormField getFormFieldByColumnName(String columnName) throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Deprecated. It has the same parameter and exceptions as getFormFieldByColumnName, so callers
	 * need to choose between the two by name.
	 */
	@Deprecated
	public abstract ZCFormField getFormFieldBasedOnColumnName(String columnName) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Retrives the FormField object given its serial number in the form.
	 *
	 * @param index the index
	 * @return the form field
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract ZCFormField getFormField(int index) throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Retrives the FormField object given its uniqueID.
	 *
	 * @param componentId the component id
	 * @return the form field
	 */
	@Deprecated
	public abstract ZCFormField getFormField(Long componentId);
	
	/**
	 * Gets the IP address fields.
	 *
	 * @return the IP address fields
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<ZCFormField> getIPAddressFields() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Checks if is IP encrypted.
	 *
	 * @return true, if is IP encrypted
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract boolean isIPEncrypted() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the alignments map.
	 *
	 * @return the alignments map
	 */
	@Deprecated
	public abstract Map<Integer, String> getAlignmentsMap();
	
	/**
	 * Gets the system fields.
	 *
	 * @return the system fields
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract SortedMap<Integer, ZCFormField> getSystemFields() throws Exception ;

	/**
	 * Gets the composite fields.
	 *
	 * @return the composite fields
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract List<ZCFormField> getCompositeFields() throws Exception ;

	/**
	 * Gets the composite fields in the form.
	 *
	 * @return the all composite fields
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<ZCFormField> getAllCompositeFields() throws DataAccessException, MissingMetaObjectException ;

	/**
	 *This method will return Field Objects of a particular composite field with given sub-fields label name combination assuming it will be unique within the form.
	 *
	 * @param labelNames the label names
	 * @return the composite sub field by label name
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	public abstract ZCFormField getCompositeSubFieldByLabelName(List<String> labelNames) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the all form component in the Form. 
	 *
	 * @return the all form component
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	public abstract Iterator<Form_Component> getAllFormComponent() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the calendar display fields.
	 *
	 * @return the calendar display fields
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getCalDisplayFields() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the kanban form components.
	 *
	 * @return the kanban form components
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<ZCFormField> getKanbanFormComps() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the calendar form component in the Form.
	 *
	 * @return the calendar form components
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<Form_Component> getCalendarFormComponents() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets all the date form components in the Form.
	 *
	 * @return the date form components
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Iterator<Form_Component> getAllDateFormComponent() throws Exception ;

	/**
	 * Gets the map for criteria.
	 *
	 * @return the map for criteria
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract HashMap<String, List> getMapForCriteria() throws Exception ;

	/**
	 * Gets the system form component ids.
	 *
	 * @return the system form component ids
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract List<Long> getSystemFormComponentIds() throws Exception ;

	/**
	 * Gets the user defined form component ids.
	 *
	 * @return the user defined form component ids
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<Long> getUserDefinedFormComponentIds() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the display name of the form component.
	 *
	 * @param formComponentId the form component id
	 * @return the form component display name
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract String getFormComponentDisplayName(Long formComponentId) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the component type of the form component.
	 *
	 * @param formComponentId the form component id
	 * @return the form component component type
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Integer getFormComponentComponentType(Long formComponentId) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the label name of the form component.
	 *
	 * @param formComponentId the form component id
	 * @return the form component label name
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract String getFormComponentLabelName(Long formComponentId) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the form component ids.
	 *
	 * @return the form component ids
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<Long> getFormComponentIds() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the form components sorted by component name.
	 *
	 * @return the sorted form components
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<Form_Component> getSortedFormComponentsByCompName() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the form components that satisfy the predicate.
	 *
	 * @param componentPredicate the component predicate
	 * @return the form components
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<Form_Component> getFormComponents(BeanPredicate componentPredicate) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the form components that satisfy the predicate, without sorting.
	 *
	 * @param componentPredicate the component predicate
	 * @return the form components
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<Form_Component> getFormComponentsWithoutSort(BeanPredicate componentPredicate) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the split form components.
	 *
	 * @return the split form components
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Iterator<Form_Component> getSplitFormComponents() throws Exception ;

	/**
	 * Gets the user form components.
	 *
	 * @return the user form components
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<Form_Component> getUserFormComponents() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the predicate for the system form components in the Form.
	 *
	 * @return the predicate for system form components
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract BeanPredicate getPredicateForSystemFormComponents() throws Exception ;
	
	/**
	 * Gets the system form component in the Form.
	 *
	 * @return the System form component
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Iterator<Form_Component> getSystemFormComponents() throws Exception ;
	
	/**
	 * Checks for system location field.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract boolean hasSystemLocationField() throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Gets the form components.
	 *
	 * @return the form components
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<Form_Component> getFormComponents() throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Gets the form fields.
	 *
	 * @return the form fields
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getFormFields() throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Gets the form component entities.
	 *
	 * @return the form component entities
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<Form_Component> getFormComponentEntities() throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Gets the form component entities list.
	 *
	 * @return the form component entities list
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<Form_Component> getFormComponentEntitiesList() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the entities of the Form Components that satisfy the predicate,
	 * sorted on their sequence number.
	 *
	 * @param componentPredicate the component predicate
	 * @return the entities of form components
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<Form_Component> getSeqNumSortedFormComp(BeanPredicate componentPredicate) throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Form component Object are returned for the form components of a form that satisfy the predicate.
	 *
	 * @param componentPredicate the component predicate
	 * @return the form component entities
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<Form_Component> getFormComponentEntities(BeanPredicate componentPredicate) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Form Component Object is returned for the passed form component id.
	 *
	 * @param formComponentId the form component id
	 * @return the form component entity
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Form_Component getFormComponentEntity(Long formComponentId) throws DataAccessException, MissingMetaObjectException ;


	/**
	 * Form Component Object is returned for the passed form component name
	 *
	 * @param formComponentName the form component name
	 * @return the form component entity
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Form_Component getFormComponentEntity(String formComponentName) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the entity of web application.
	 *
	 * @return the web application entity
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract WebApplication getWebApplicationEntity() throws Exception ;
	
	/**
	 * Gets the application.
	 *
	 * @return the application
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract ZCApplication getApplication() throws Exception ;

	/**
	 * Gets the application meta id.
	 *
	 * @return the application meta id
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Long getApplicationMetaId() throws Exception ;

	/**
	 * Gets a List of views(associated with the form).
	 *
	 * @return the views
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract List<AppCreator_Views> getViews() throws Exception ;
	
	/**
	 * Gets the form fields.
	 *
	 * @param predicate the predicate
	 * @return the form fields
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@SuppressWarnings("deprecation")
	@Deprecated
	public abstract Iterator<ZCFormField> getFormFieldsSortByName(BeanPredicate predicate) throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Gets the form fields.
	 *
	 * @param predicate the predicate
	 * @return the form fields
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@SuppressWarnings("deprecation")
	@Deprecated
	public abstract Iterator<ZCFormField> getFormFieldsSortBySeqNo(BeanPredicate predicate) throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Gets the form fields.
	 *
	 * @param predicate the predicate
	 * @return the form fields
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getFormFields(BeanPredicate predicate) throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Gets the form fields.
	 *
	 * @param predicate the predicate
	 * @param comparator the comparator
	 * @return the form fields
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getFormFields(BeanPredicate predicate, Comparator<ZCFormField> comparator) throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Gets the form fields,sorted on the basis of their sequence no property.
	 *
	 * @return Iterator over the ZCFormFields in the Form.
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getFormFieldsSortBySeqNo() throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Gets the column(in the page) wise form fields.
	 *
	 * @param columnIndex the column index
	 * @return the column form field sort by seq no
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<ZCFormField> getColumnFormFieldSortBySeqNo(Integer columnIndex) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the form fields,sorted on the basis of their sequence no property.
	 *
	 * @return the form fields sort by seq no as list
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<ZCFormField> getFormFieldsSortBySeqNoAsList() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Returns Iterator of sorted system fields. Sorted on the basis of their names.
	 *
	 * @return System fields sort by name
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getSystemFormCompsSortedByName() throws Exception ;
	
	/**
	 * Returns Iterators of sorted user defined fields in the alphabetical order.
	 *
	 * @return Iterator of sorted user defined fields in the alphabetical order.
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getUserFormCompsSortedByName() throws DataAccessException,  MissingMetaObjectException ;
	
	/**
	 * Returns Iterators of sorted user defined fields ,sorted on the basis of their sequence numbers.
	 *
	 * @return Iterators of sorted user defined fields ,sorted on the basis of their sequence numbers.
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getUserFormCompsSortedBySeqNo() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the templates.
	 *
	 * @return the templates
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Iterator<ZCRecordTemplate> getZCTemplates() throws Exception ;
	
	/**
	 * Gets the templates.
	 *
	 * @return the templates
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Iterator<Template_Config> getTemplates() throws Exception ;

	/**
	 * Gets the template configs for PDF templates.
	 *
	 * @return the template configs for PDF templates
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Iterator<Template_Config> getPrintTemplates() throws Exception ;
	
	/**
	 * Returns an Iterator over all the PDF templates of the Form.
	 * The iterator object is returned in the reverse order of the sequence number property.
	 *
	 * @return Iterator of print templates
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Iterator<Template_Config> getPrintTemplatesInReverseOrder() throws Exception;
	
	/**
	 * Gets the template.
	 *
	 * @param templateName the template name
	 * @return the template
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract ZCRecordTemplate getTemplate(String templateName) throws Exception;
	
	/**
	 * Gets the template.
	 *
	 * @param templateId the template id
	 * @return the template
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract ZCRecordTemplate getTemplate(Long templateId) throws Exception;	
	
	/**
	 * Deprecated. It takes the same Long id as getTemplate(Long) and returns the same type.
	 */
	@Deprecated
	public abstract ZCRecordTemplate getTemplateFromTemplateId(Long templateId) throws Exception;
	
	/**
	 * The Iterator version of the getViewIdsList.
	 *
	 * @return the view ids
	 * @see #getViewIdsList()
	 */
	@Deprecated
	public abstract Iterator<Long> getViewIds() ;

	
	/**
	 * Gets the view.
	 *
	 * @param viewId the view id
	 * @return the view
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract ZCView getView(Long viewId) throws Exception;

	/**
	 * This function is used for getting the views associated with its form.
	 * It returns a List of all the views' ids.
	 *
	 * @return the view ids list
	 */
	@Deprecated
	public abstract List<Long> getViewIdsList();
	
	
	/**
	 * Retrieves the Fields objects of the Multi select fields in the Form.
	 *
	 * @return Iterator over the multi select Fields.
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getMultiSelectFields() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Retrieves the Fields objects of the Single select fields in the Form.
	 *
	 * @return Iterator over the single select Fields.
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 * @see #getSelectFormFields()
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getSingleSelectFields() throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Gets the system lookup fields.
	 *
	 * @return the system lookup fields
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getSystemLookupFields() throws DataAccessException, MissingMetaObjectException ;

	/**
	 *  Deprecated. This function must used only in tests cases or else use Assistant based functions.
	 *
	 * @param component the component
	 * @return the automation rules
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Iterator<App_Workflows> getAutomationRules(int component) throws Exception;
	
	/**
	 *  Deprecated. This function must used only in tests cases or else use Assistant based functions.
	 *
	 * @param component the component
	 * @return the on load workflows
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Iterator<App_Workflows> getOnLoadWorkflows(int component) throws Exception;
	
	/**
	 *  Deprecated. This function must used only in tests cases or else use Assistant based functions.
	 *
	 * @param component the component
	 * @return the on validate workflows
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Iterator<App_Workflows> getOnValidateWorkflows(int component) throws Exception;

	/**
	 *  Deprecated. This function must used only in tests cases or else use Assistant based functions.
	 *
	 * @param component the component
	 * @return the on success workflows
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Iterator<App_Workflows> getOnSuccessWorkflows(int component) throws Exception;

	/**
	 *  Deprecated. This function must used only in tests cases or else use Assistant based functions.
	 *
	 * @param component the component
	 * @return the on update workflows
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Iterator<App_Workflows> getOnUpdateWorkflows(int component) throws Exception;

	/**
	 * Gets the approval action table name.
	 *
	 * @return the approval action table name
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract String getApprovalActionTableName() throws Exception;

	/**
	 * Gets the approval action table primary key column name.
	 *
	 * @return the approval action table pk column name
	 */
	@Deprecated
	public abstract String getApprovalActionTablePKColumnName();

	/**
	 * Gets the approval history table primary key column name.
	 *
	 * @return the approval history table pk column name
	 */
	@Deprecated
	public abstract String getApprovalHistoryTablePKColumnName();

	/**
	 * Gets the approval history table name.
	 *
	 * @return the approval history table name
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract String getApprovalHistoryTableName() throws Exception;
	
	/**
	 * Gets the approval by id.
	 *
	 * @param id the id
	 * @return the approval
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract ZCApproval getApproval(Long id) throws Exception;
	
	/**
	 * Gets the approval by index.
	 *
	 * @param index the index
	 * @return the approval
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract ZCApproval getApproval(int index) throws Exception;

	/**
	 * Gets the approval by name.
	 *
	 * @param approvalName the approval name
	 * @return the approval
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract ZCApproval getApproval(String approvalName) throws Exception;
	
	/**
	 * Gets all the approval processes associated with the form.
	 *
	 * @return List of the zc approvals of the form
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract List<ZCApproval> getAllZCApproval() throws Exception;
	
	/**
	 * Gets the alls the active approval processes associated with the form.
	 *
	 * @return Iterator over the active zc approvals of the form
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Iterator<ZCApproval> getAllActiveApprovalProcess() throws Exception;

	/**
	 * Gets the component settings of the Form.
	 *
	 * @return the component settings entity
	 */
	@Deprecated
	public abstract Component_Settings getComponentSettingsEntity();

	/**
	 * Returns ComponentID of the record owner field(if there is any).Otherwise this method returns null.
	 *
	 * @return component ID of the owner field of the form.
	 */
	@Deprecated
	public abstract Long getRecordOwnerField();
	
	/**
	 * Returns Component name of the record owner field(if there is any).Otherwise this method returns null.
	 *
	 * @return Component name of the record owner field
	 */
	@Deprecated
	public abstract String getRecordOwnerFieldName();

	/**
	 * Gets the private link of the form.
	 * 
	 * @return the private link
	 * @throws Exception
	 *             the exception
	 */
	@Deprecated
	public abstract String getPrivateLink() throws Exception;

	/**
	 * Gets the private link config of the form.
	 * 
	 * @return the private link config
	 * @throws Exception
	 *             the exception
	 */
	@Deprecated
	public abstract JSONObject getPrivateLinkConfig() throws Exception;

	/**
	 * Gets the type of the form: in ZC or not in ZC.
	 *
	 * @return {@link FormType} representing whether form is in ZC or not in ZC.
	 */
	@Deprecated
	public abstract FormType getFormType();

	/**
	 * This method returns the fields that are to be displayed in the search layout.
	 *
	 * @return the search layout fields
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<ZCFormField> getSearchLayoutFields() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Retrieves the Form Component object based on its label name.
	 *
	 * @param labelName : label name of the component
	 * @return formComponentEntity corresponding to the Form Component with the passed lable name.
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Form_Component getFormComponentByLabelName(String labelName) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * This function will return true only if there is no Layout details for the form.
	 *
	 * @return boolean
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract boolean isFormLayoutNull() throws Exception;

	/**
	 * Retrieves the table alias name for the relation between the forms formId and formId2.
	 *
	 * @param formId the form id
	 * @param formId2 the form id2
	 * @return String representing the table alias name corresponding to
	 *         relation between the forms specified by formId and formId2.
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract String getTableAlias(Long formId, Long formId2) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the payment settings.
	 *
	 * @return the payment settings
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract HashMap getPaymentSettings() throws Exception;

	/**
	 * Gets the ref form table alias.
	 *
	 * @param formId the form id
	 * @param formId2 the form id2
	 * @return the ref form table alias
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract String getRefFormTableAlias(Long formId, Long formId2) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the mapping table alias.
	 *
	 * @param formId the form id
	 * @param formId2 the form id2
	 * @return the mapping table alias
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract String getMappingTableAlias(Long formId, Long formId2) throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * Returns a map containing the table name and query that will be used to load
	 * the all field's data
	 *
	 * @param fieldsArray the fields array
	 * @param criteria the criteria
	 * @return the form data query
	 */
	@Deprecated
	public abstract Map<String, List<SelectQuery>> getFormDataQuery(JSONArray fieldsArray, Criteria criteria);
	
	/**
	 * Gets the form data query.
	 *
	 * @param viewFormIds the view form ids
	 * @param fieldIdsMap the field ids map
	 * @param criteria the criteria
	 * @return the form data query
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 * @throws MetaDataException the meta data exception
	 */
	@Deprecated
	public abstract Map<String, List<SelectQuery>> getFormDataQuery(List<Long> viewFormIds, Map<Long, List<Long>> fieldIdsMap, Criteria criteria) throws DataAccessException, MissingMetaObjectException, MetaDataException;
 
	/**
	 * Returns the SelectQuery for the joined tables.
	 *
	 * @param viewFormIds the view form ids
	 * @param selectQuery the select query
	 * @param fieldObj the field obj
	 * @param fieldIdsMap the field ids map
	 * @param joinCount the join count
	 * @return the select query for joined tables
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 * @throws MetaDataException the meta data exception
	 */
	@Deprecated
	public abstract SelectQuery prepareJoinQuery(List<String> viewFormIds, SelectQuery selectQuery, ZCFormField fieldObj, Map<Long, List<Long>> fieldIdsMap, AtomicInteger joinCount) throws DataAccessException, MissingMetaObjectException, MetaDataException ;
	
	/**
	 * Gets the name to form comp id param map.
	 *
	 * @return the name to form comp id param map
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Map<String, String> getNameToFormCompIdParamMap() throws Exception ;
	
	/**
	 * Gets the form comp id to name param map.
	 *
	 * @return the form comp id to name param map
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Map<String, String> getFormCompIdToNameParamMap() throws Exception ;
	
	/**
	 * Gets the group fields.
	 *
	 * @param groupByComponentId the group by component id
	 * @return the group fields
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getGroupFields(Long groupByComponentId) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the composite group fields.
	 *
	 * @param compositeId the composite id
	 * @return the composite group fields
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getCompositeGroupFields(Long compositeId) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the section components.
	 *
	 * @param sectionId the section id
	 * @return the section components
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<Long> getSectionComponents(int sectionId) throws DataAccessException, MissingMetaObjectException ;
	
	/**
	 * To check whether at given time this feature is enabled for the form.
	 *
	 * @param cName the c name
	 * @return the checks if is feature enabled
	 */
	@Deprecated
	public abstract Boolean getIsFeatureEnabled(String cName);

	/**
	 * This method returns the user fields with formatting property set.
	 *
	 * @return the user fields with style
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getUserFieldsWithStyle() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the from field for related field.
	 *
	 * @param fieldName the field name
	 * @return the from field for related field
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract ZCFormField getFromFieldForRelatedField(String fieldName) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the child form rel field.
	 *
	 * @param fieldName the field name
	 * @return the child form rel field
	 */
	@Deprecated
	public abstract ZCFormField getChildFormRelField(String fieldName);

	/**
	 * Checks if is new fields present.
	 *
	 * @param fieldsMap the flag passed to the check
	 * @return true, if is new fields present
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract boolean isNewFieldsPresent(boolean fieldsMap) throws Exception;
	
	/**
	 * Gets the form details map.
	 *
	 * @return the form details map
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Map<String, Object> getFormDetailsMap() throws Exception ;
	
	/**
	 * Gets the image form components.
	 *
	 * @return the image form components
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getImageFormCompsSortedByName() throws DataAccessException, MissingMetaObjectException;
	
	/**
	 * Deprecated. Unlike most lookups in this class, it declares no checked exceptions.
	 */
	@Deprecated
	public abstract List<Long> getCompositeSystemComponentIds(List<Long> compositeFieldIds, Form_Component formComponentEntity);

	/**
	 * Retrieves the Payment Config Entities defined on the Form(if any).
	 * <p>
	 * Refer to the methods defined in the Payment_Config class for more information.
	 *
	 * @return Iterator over the PaymentConfig entities used in the form.
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract Iterator<Payment_Config> getPaymentConfigEntities() throws DataAccessException ;

	/**
	 * Retrives the payment config entity based on the unique config id.
	 *
	 * @param configID -Unique ID of the Payment configuration entity.
	 * @return PaymentConfig The Payment_Config entity with the passed configID.
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract Payment_Config getPaymentConfigEntity(Long configID) throws DataAccessException ;

	/**
	 * Checks if is C5 payment form.
	 *
	 * @return true, if is C5 payment form
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean isC5PaymentForm() throws DataAccessException ;

	/**
	 * Retrieves the table name for storing C5 payment transaction details.
	 *
	 * @return the payment history table name
	 */
	@Deprecated
	public abstract String getPaymentHistoryTable();

	/**
	 * Checks if is payment form.
	 *
	 * @return true, if is payment form
	 */
	@Deprecated
	public abstract boolean isPaymentForm();

	/**
	 * Gets the button component of the passed type.
	 *
	 * @param componentType the component type
	 * @return the buttons
	 */
	@Deprecated
	public abstract List<Form_Button> getButtons(int componentType);

	/**
	 * Gets the buttons list.
	 *
	 * @return the buttons list
	 */
	@Deprecated
	public abstract List<Form_Button> getButtonsList();
	
	/**
	 * Gets the button.
	 *
	 * @param buttonId the button id
	 * @return the button
	 */
	@Deprecated
	public abstract Form_Button getButton(Long buttonId);
	
	/**
	 * Gets the button.
	 *
	 * @param buttonId the button id
	 * @return the button
	 */
	@Deprecated
	public abstract Form_Button getButton(String buttonId);

	/**
	 * Gets the button type.
	 *
	 * @param componentID the component id
	 * @return the button type
	 */
	@Deprecated
	public abstract Integer getButtonType(Long componentID);

	/**
	 * Gets the button component type.
	 *
	 * @param componentID the component id
	 * @return the button component type
	 */
	@Deprecated
	public abstract String getButtonComponentType(Long componentID);

	/**
	 * Gets the button event.
	 *
	 * @param componentID the component id
	 * @return the button event
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Integer getButtonEvent(Long componentID) throws Exception;

	/**
	 * Gets the unique workflow ids for the button.
	 *
	 * @param componentID the component id
	 * @return the button workflow ids
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract List<Long> getButtonWorkflowIds(Long componentID) throws DataAccessException;
	
	/**
	 * Gets the button on click.
	 *
	 * @param compID the comp id
	 * @return the button on click
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract ButtonFileAction getButtonOnClick(Long compID) throws DataAccessException;

	/**
	 * Gets the form file action.
	 *
	 * @param scriptAction the script action
	 * @return the form file action
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract FormFileAction getFormFileAction(int scriptAction) throws DataAccessException;

	/**
	 * Gets the all script actions.
	 *
	 * @return the all script actions
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract Map<Integer, Long> getAllScriptActions() throws DataAccessException;

	/**
	 * Gets the all script actions based on file.
	 *
	 * @return the all script actions based on file
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract Map<Integer, Long> getAllScriptActionsBasedOnFile() throws DataAccessException;

	/**
	 * Checks for pre on commit xml.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasPreOnCommitXml() throws DataAccessException;

	/**
	 * Gets the pre on commit xml content.
	 *
	 * @return the pre on commit xml content
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract InputStream getPreOnCommitXMLContent() throws Exception;

	/**
	 * Checks for pre on commit.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasPreOnCommit() throws DataAccessException;

	/**
	 * Checks for pre on commit file.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasPreOnCommitFile() throws DataAccessException;

	/**
	 * Gets the form select workflow IDs.
	 *
	 * @return the form select workflow IDs
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	public abstract List<Long> getFormSelectWorkflowIDs() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Checks for add on load.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasAddOnLoad() throws DataAccessException;

	/**
	 * Checks for add on validate.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasAddOnValidate() throws DataAccessException;

	/**
	 * Checks for edits for Onload.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasEditOnLoad() throws DataAccessException;

	/**
	 * Checks for edits for Onvalidate.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasEditOnValidate() throws DataAccessException;
	
	/**
	 * Checks for delete on validate.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasDeleteOnValidate() throws DataAccessException;

	/**
	 * Returns Workflow ID for the workflow whose primary key ID is passed.
	 *
	 * @param pkID the primary key id
	 * @return Workflow id
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract Long getWorkflowId(int pkID) throws DataAccessException;

	/**
	 * Checks for add on load file.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasAddOnLoadFile() throws DataAccessException;

	/**
	 * Retrieves the ActionFileID for the passed action ID.
	 *
	 * @param action_ID the action id
	 * @return ActionFileID -ID of the ActionFile table record.
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract Long getActionFileID(int action_ID) throws DataAccessException;

	/**
	 * Checks for add on validate file.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasAddOnValidateFile() throws DataAccessException;
	
	/**
	 * Checks for edit on load file.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasEditOnLoadFile() throws DataAccessException;

	/**
	 * Checks for edit on validate file.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasEditOnValidateFile() throws DataAccessException;
	
	/**
	 * Checks for delete on validate file.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasDeleteOnValidateFile() throws DataAccessException;

	/**
	 * Checks for add on success.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasAddOnSuccess() throws DataAccessException;

	/**
	 * Gets the formula workflow IDs.
	 *
	 * @return the formula workflow IDs
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	public abstract List<Long> getFormulaWorkflowIDs() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Checks for add on success file.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasAddOnSuccessFile() throws DataAccessException;
	
	/**
	 * Checks for add on pre success file.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasAddOnPreSuccessFile() throws DataAccessException;
	
	/**
	 * Checks for deletes onSucess
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasDeleteOnSuccess() throws DataAccessException;

	/**
	 * Checks for edit on success.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasEditOnSuccess() throws DataAccessException;

	/**
	 * Checks for edit on success file.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasEditOnSuccessFile() throws DataAccessException;

	/**
	 * Checks for delete on success file.
	 *
	 * @return true, if successful
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasDeleteOnSuccessFile() throws DataAccessException;

	/**
	 * Gets the form pre submit business rules.
	 *
	 * @return the form pre submit business rules
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract String getFormPreSubmit() throws DataAccessException;

	/**
	 * Gets the refering workflow ids.
	 *
	 * @param eventId the event id
	 * @return the refering workflow ids
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Set<Long> getReferingWorkflowIDs(Long eventId) throws Exception;

	/**
	 * Gets the refering file workflow ids.
	 *
	 * @param eventId the event id
	 * @return the refering file workflow ids
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Set<Long> getReferingFileWorkflowIDs(Long eventId) throws Exception;

	/**
	 * Gets the refering formula file workflow ids.
	 *
	 * @param eventId the event id
	 * @return the refering formula file workflow ids
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Set<Long> getReferingFormulaFileWorkflowIDs(Long eventId) throws Exception;

	/**
	 * Gets the dependent zia vertical field ids.
	 *
	 * @param eventId the event id
	 * @return the dependent zia vertical field ids
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Set<Long> getDependentZiaVerticalFieldIds(Long eventId) throws Exception;

	/**
	 * Gets the dependent prediction field ids.
	 *
	 * @param eventId the event id
	 * @return the dependent prediction field ids
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Set<Long> getDependentPredictionFieldIds(Long eventId) throws Exception;

	/**
	 * Gets the formula component ids in dependent order.
	 *
	 * @return the formula component ids in dependent order
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	public abstract List<Long> getFormulaCompIdsInDependantOrder() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the search layout comp entity.
	 *
	 * @param fieldId the field id
	 * @return the search layout comp entity
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract Search_Layout_Component getSearchLayoutCompEntity(Long fieldId) throws DataAccessException;

	/**
	 * Gets the layout.
	 *
	 * @param sharingType the sharing type
	 * @return the layout
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract Integer getLayout(int sharingType) throws DataAccessException;

	/**
	 * Gets the geo fencing.
	 *
	 * @return the geo fencing
	 */
	@Deprecated
	public abstract Boolean getFencingStatus();

	/**
	 * Gets the geo fencing entity.
	 *
	 * @param actionsID the actions id
	 * @return the geo fencing entity
	 */
	@Deprecated
	public abstract GeoFencing getGeoFencingEntity(Long actionsID);

	/**
	 * Checks if is geo fenced.
	 *
	 * @return true, if is geo fenced
	 */
	@Deprecated
	public abstract boolean isGeoFenced();

	/**
	 * Gets the latitude.
	 *
	 * @return the latitude
	 */
	@Deprecated
	public abstract Double getLatitude();

	/**
	 * Gets the longitude.
	 *
	 * @return the longitude
	 */
	@Deprecated
	public abstract Double getLongitude();

	/**
	 * Gets the radius.
	 *
	 * @return the radius
	 */
	@Deprecated
	public abstract Double getRadius();

	/**
	 * Gets the units.
	 *
	 * @return the units
	 */
	@Deprecated
	public abstract String getUnits();

	/**
	 * Checks for geo fencing message.
	 *
	 * @return true, if successful
	 */
	@Deprecated
	public abstract boolean hasGeoFencingMessage();
	
	/**
	 * Gets the geo fencing message.
	 *
	 * @return the geo fencing message
	 */
	@Deprecated
	public abstract String getGeoFencingMessage();

	/**
	 * Gets the application meta.
	 *
	 * @return the application meta
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract ZCApplication getApplicationMeta() throws Exception;
	
	/**
	 * Gets the page id.
	 *
	 * @return the page id
	 */
	@Deprecated
	public abstract Long getPageId();

	/**
	 * Checks if is inline sub form.
	 *
	 * @return the boolean
	 */
	@Deprecated
	public abstract Boolean isInlineSubForm();

	/**
	 * Gets the parent field for inline sub form.
	 *
	 * @return the parent field for inline sub form
	 * @throws Exception the exception
	 */
	public abstract ZCFormField getParentFieldForInlineSubForm() throws Exception;

	/**
	 * Has subform.
	 *
	 * @return the boolean
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Boolean hasSubform() throws Exception;

	/**
	 * Checks for templates.
	 *
	 * @return the boolean
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Boolean hasTemplates() throws Exception;

	/**
	 * Checks for print templates.
	 *
	 * @return the boolean
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract Boolean hasPrintTemplates() throws Exception;

	/**
	 * Checks for form schedules.
	 *
	 * @return true, if successful
	 * @throws Exception the exception
	 */
	@Deprecated
	public abstract boolean hasFormSchedules() throws Exception;

	/**
	 * Gets the approval.
	 *
	 * @return the approval
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract Iterator<Approval> getApproval() throws DataAccessException;

	/**
	 * Gets the active approvals.
	 *
	 * @return the active approvals
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract Iterator<Approval> getActiveApprovals() throws DataAccessException;

	/**
	 * Gets the active approval ids.
	 *
	 * @return the active approval ids
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract List<Long> getActiveApprovalIds() throws DataAccessException;

	/**
	 * Gets the form restriction.
	 *
	 * @param recId the rec id
	 * @return the form restriction
	 */
	@Deprecated
	public abstract Form_Restriction getFormRestriction(long recId);

	/**
	 * Checks if is active approval exist.
	 *
	 * @return the boolean
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract Boolean isActiveApprovalExist() throws DataAccessException;

	/**
	 * Gets the subsequent approval process.
	 *
	 * @param stage the stage
	 * @return the subsequent approval process
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract Iterator<Approval> getSubsequentApprovalProcess(int stage) throws DataAccessException;
	
	/**
	 * Gets the former approval process.
	 *
	 * @param stage the stage
	 * @return the former approval process
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract Iterator<Approval> getFormerApprovalProcess(int stage) throws DataAccessException;

	/**
	 * Gets the approval entity by id.
	 *
	 * @param approvalId the approval id
	 * @return the approval entity
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract Approval getApprovalEntity(Long approvalId) throws DataAccessException;

	/**
	 * Gets the approval entity by name.
	 *
	 * @param approvalName the approval name
	 * @return the approval entity
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract Approval getApprovalEntity(String approvalName) throws DataAccessException;

	/**
	 * Gets the search layout entity.
	 *
	 * @return the search layout entity
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract Search_Layout getSearchLayoutEntity() throws DataAccessException;

	/**
	 * Has report table id map.
	 *
	 * @return true if there are any report criteria based IDs & table IDs are
	 * stored. False otherwise
	 * @throws DataAccessException the data access exception
	 */
	@Deprecated
	public abstract boolean hasReportTableIdMap() throws DataAccessException;

	/**
	 * Retrieves the map of the view ids against their report table IDs for the form.
	 *
	 * @return map of the view ids against their report table IDs
	 * @throws DataAccessException the data access exception
	 */
	public abstract Map<Long, Long> getViewIdReportTableIdMap() throws DataAccessException;

	/**
	 * Gets the dependent forms.
	 *
	 * @return the dependent forms
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<Long> getDependentForms() throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the dependent lookup fields.
	 *
	 * @param fid the fid
	 * @return the dependent lookup fields
	 * @throws DataAccessException the data access exception
	 * @throws MissingMetaObjectException the missing meta object exception
	 */
	@Deprecated
	public abstract List<Long> getDependentLookupFields(Long fid) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Gets the ZC push notifications of the form.
	 *
	 * @return the ZC push notifications
	 * @throws DataAccessException the data access exception
	 */
	public abstract List<ZC_PushNotification> getZCPushNotifications() throws DataAccessException;

	/**
	 * Form table name.
	 *
	 * @return the tablename
	 */
	@Deprecated
	public abstract String getTableName();

	/**
	 * Gets the form status.
	 *
	 * @return the form status
	 */
	@Deprecated
	public abstract int getFormStatus();

	/**
	 * Checks if is stateless form.
	 *
	 * @return true, if is stateless form
	 */
	@Deprecated
	public abstract boolean isStatelessForm();

	/**
	 * Checks if is added user idbased.
	 *
	 * @return true, if is added user idbased
	 */
	@Deprecated
	public abstract boolean isAddedUserIDBased();

	/**
	 * Checks if is added both user id name based.
	 *
	 * @return true, if is added both user id name based
	 */
	@Deprecated
	public abstract boolean isBothAddedUserIDNameBased();
	
	/**
	 * Returns the column name of the primary key.
	 *
	 * @return the pK column name
	 * @throws MetaDataException the meta data exception
	 */
	@Deprecated
	public abstract String getPKColumnName() throws MetaDataException;
	
	/**
	 * Checks whether the key constraint is synced.
	 *
	 * @return the key constraint synced
	 */
	public abstract boolean isKeyConstraintSynced();
	
	/**
	 * Checks if is added user by integration.
	 *
	 * @return true if the form is a user added integration form, false other wise.
	 */
	@Deprecated
	public abstract boolean isUserAddedIntegrationForm();
	/**
	 * Deprecated. It returns a boxed Long, so callers must allow for a null result before
	 * unboxing.
	 */
	@Deprecated
	public abstract Long getServiceModuleId();

	/**
	 * Gets the link name.
	 *
	 * @return the link name
	 */
	@Deprecated
	public abstract String getLinkName();

	/**
	 *  Returns the display name of the form.
	 * 
	 * @return String form display name
	 */
	@Deprecated
	public abstract String getDisplayName();
	

	/**
	 * Gets the form link ID.
	 * 
	 * @return Long value representing the form link ID
	 */
	@Deprecated
	public abstract Long getFormLinkID();
	/**
	 * Gets the form Alignment. Return the alignment of the form i.e - labels are aligned on the left/right/above the field.
	 * 
	 * @return {@link FormAlignment}
	 */
    @Deprecated
	public abstract FormAlignment getAlignment();
	/**
	 * Gets the captcha option.
	 *
	 * @return the captcha option
	 */
	@Deprecated
	public abstract boolean getCaptchaOption();

	/**
	 *  Returns the value for the property AllowBulkSubmitting.
	 * 
	 * @return boolean value representing if bulk submitting is allowed for the form or not.
	 */
	@Deprecated
	public abstract boolean allowbulksubmit();

	/**
	 * Deprecated check on whether the form is a third party form. It declares no checked
	 * exceptions.
	 */
	@Deprecated
	public abstract boolean isThirdpartyForm();

	/**
	 * Deprecated. It returns a ZCForm instance rather than form metadata, and may throw either
	 * data access or missing meta object exceptions.
	 */
	@Deprecated
	public abstract ZCForm getRefBlueprintJobForm() throws DataAccessException, MissingMetaObjectException;

	/**
	 * Deprecated. It declares the same exceptions as getRefBlueprintJobForm.
	 */
	@Deprecated
	public abstract ZCFormField getBlueprintStageField() throws DataAccessException, MissingMetaObjectException;

	/**
	 * Deprecated. It declares the same exceptions as getBlueprintStageField.
	 */
	@Deprecated
	public abstract ZCFormField getBlueprintJobLookupField() throws DataAccessException, MissingMetaObjectException;

}
