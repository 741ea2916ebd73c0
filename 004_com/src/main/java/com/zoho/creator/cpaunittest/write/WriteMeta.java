/*
 * Resolves the form and field component ids of one fixed test application from its metadata, so
 * tests can read, write and select records by numeric id instead of by label. The constructor
 * fetches each form and reads the ids of its fields by label into protected fields, and every
 * helper below relies on those fields being set. clearAllFormData empties the listed forms plus
 * the loan subform form and the banking option form, then reseeds the banking option form with
 * seven fixed values. getRecord and getFormFieldValue call each other to render a record and its
 * related records as indented HTML text. The compare methods walk the same ordered field lists to
 * check two records, throwing an exception that carries both values at the first difference.
 */
package com.zoho.creator.cpaunittest.write;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WriteMeta {

	/**
	 * Used only when the constructor fails, to log the cause with its stack trace before
	 * rethrowing.
	 */
	private static final Logger LOGGER = Logger.getLogger("CPAWriteTestLogger");
	
	/**
	 * Holds one entry, the UNLOCKED record status keyed by the record-status label, put in by the
	 * constructor; no method in this class reads it.
	 */
	protected Map<String, Object> defaultValueMap = new HashMap<>();
	/**
	 * Every form below is fetched from the application with this name, so all the label strings
	 * that follow must exist in that application.
	 */
	protected String appNameStr = "cpawritetest";
	/**
	 * These labels are passed to getFormField and must match the field labels in the application
	 * meta exactly; a label that does not resolve makes the constructor throw.
	 */
	protected String accountFormStr = "Account";
	protected String accountNoStr = "Account_No";
	protected String accountCreationDateStr = "Account_Creation_Date";
	protected String accountBalanceStr = "Account_Balance";
	protected String accountInterestRateStr = "Account_Interest_Rate";
	protected String accountMaturityAmountStr = "Account_Maturity_Amount";
	protected String accountBranchLookUpStr = "Account_Branch_SS_Lookup";
	protected String accountBranchLookUp1Str = "Account_Branch_SS_Lookup1";
	protected String accAutoNumber = "Account_Auto_Number";

	protected String branchFormStr = "Branch";
	protected String branchIdStr = "Branch_Id";
	protected String branchNameStr = "Branch_Name";
	protected String branchStateLookUpStr = "Branch_State_SS_Lookup";
	protected String branchAccountBiDirLookUpStr = "Branch_Account_Bidir_MS_Lookup";
	protected String branchAccountBiDirLookUp1Str = "Branch_Account_Bidir_MS_Lookup1";
	protected String branchStateDiffValueStr = "Branch_State_Diff_Value_SS_Lookup";

	protected String customerFormStr = "Customer";
	protected String customerIdStr = "Customer_Id";
	protected String customerNationalityStr = "Customer_Nationality_Inline_SS";
	protected String customerAccountSubFormStr = "Customer_Account_SubForm";
	protected String customerLoanInLineSubFormStr = "Customer_Loan_Inline_SubForm";
	protected String customerFacilityLookUpStr = "Customer_Facility_MS_Lookup";
	protected String customerBankingOptionStr = "Customer_Banking_Option_MS";
	protected String customerRecordStatusStr = "Record_Status";
	/**
	 * This same label is used by clearAllFormData to find the record id field of every form it
	 * clears, not only the Customer form.
	 */
	protected String customerRecordLinkIdStr = "ID";
	protected String customerAddressStr="Customer_Address_Composite";
	protected String customerNameStr="Customer_Name_Composite";
        protected String customerpassportLookUpStr = "Customer_Passport_SS_Lookup";
	protected String customerFacilityDiffValue = "Customer_Facility_Diff_Value_MS_Lookup";
    
	/**
	 * Composite subfields are matched with startsWith, so a subfield label only has to begin with
	 * one of these strings to be picked up.
	 */
	protected String gAddressFirstLineStr="address_line_1";
	protected String gAddressSecondLineStr="address_line_2";
	protected String gStateStr="state_province";
	protected String gPostalCodeStr="postal_Code";
	protected String gCountryStr="country";
	protected String gCityStr="district_city";
	protected String gLatitudeStr="latitude";
	protected String gLongitudeStr="longitude";
	/**
	 * Prefixes for the subfields of the customer name composite field, matched the same way as the
	 * address prefixes.
	 */
	protected String gPrefixStr="prefix";
	protected String gSuffixStr="suffix";
	protected String gFirstNameStr="first_name";
	protected String gLastNameStr="last_name";
	/**
	 * The record-status and record-id labels are shared by several forms; the constructor resolves
	 * them once per form, so each form gets its own component id under the same label.
	 */
	protected String gRecordStatusStr = "Record_Status";
	protected String gRecordLinkIdStr = "ID";
	

	protected String facilityFormStr = "Facility";
	protected String facilityIdStr = "Facility_Id";
	protected String facilityTypeStr = "Facility_Type";
	protected String facilityDescriptionStr = "Facility_Description";
	
	protected String paymentTypeFormStr = "Payment_Type";
	protected String paymentTypeIdStr = "Payment_Type_Id";
	protected String paymentModeStr = "Payment_Mode";
	
	protected String stateFormStr = "State";
	protected String stateIdStr = "State_Id";
	protected String stateNameStr = "State_Name";
    protected String stateDummyLookUp = "State_Dummy_SS_Lookup";
	
	
	/**
	 * Loan labels are looked up on the form that the customer loan subform field refers to, not on
	 * a form fetched by name.
	 */
	protected String loanAccountNoStr = "Loan_Account_No";
	protected String loanTotalAmountStr = "Loan_Total_Amount";
	protected String loanAmountBalanceStr = "Loan_Amount_Balance";
	protected String loanDueAmountStr = "Loan_Due_Amount";
	protected String loanPaymentTypeStr = "Loan_Payment_Type";
	
        /**
         * The Dummy form is fetched by this label, but no field ids are read from it.
         */
        protected String dummyFormStr = "Dummy";
	
	protected String passportFormStr = "Passport";
	protected String passportNoStr = "Passport_No";
    protected String passportCustomerLookUpStr = "Passport_Customer_SS_Lookup";
	
	protected String employeeFormStr = "Employee";
	protected String employeeNoStr = "Employee_No";
	protected String employeeNameStr = "Employee_Name";
	protected String employeeSSSelfLookupStr = "Employee_SS_Self_Lookup";
	protected String employeeMSSelfLookupStr = "Employee_MS_Self_Lookup";
		
    protected String exitFeedbackFormStr = "Exit_Feedback";
    protected String exitFeedbackEmpNoStr = "Emp_No";
    protected String exitFeedbackJobTitleStr = "Job_Title";
    protected String exitFeedbackReasonStr = "Reason_For_Leaving";
    protected String exitFeedbackSuggestionStr = "Suggestion";
    protected String exitFeedBackManagerStr = "Manager";
	
	/**
	 * Exit feedback ids are the last ones the constructor resolves.
	 */
	protected Long exitFeedbackFormId;
	protected Long exitFeedbackEmpNoId;
	protected Long exitFeedbackJobTitleId;
	protected Long exitFeedbackReasonId;
	protected Long exitFeedbackSuggestionId;
	protected Long exitFeedbackManagerId;
	
	/**
	 * All id fields stay null until the constructor assigns them; because any failed lookup makes
	 * the constructor throw, a constructed instance has every id it resolves set.
	 */
	protected Long accountFormId;
	protected Long accountNoId;
	protected Long accountCreationDateId;
	protected Long accountBalanceId;
	protected Long accountInterestRateId;
	protected Long accountMaturityAmountId;
	protected Long accountBranchLookUpId;
	protected Long accountBranchLookUp1Id;
	protected Long accountRecordStatusId;
	protected Long accAutoNumberId;
	protected Long accountRecordLinkId;

	protected Long branchFormId;
	protected Long branchIdId;
	protected Long branchNameId;
	protected Long branchStateLookUpId;
	protected Long branchAccountBiDirLookUpId;
	protected Long branchAccountBiDirLookUp1Id;
	protected Long branchRecordStatusId;
	protected Long branchStateDiffValueId;

	protected Long customerFormId;
	protected Long customerIdId;
	protected Long customerNationalityId;
	protected Long customerAccountSubFormId;
	protected Long customerLoanInLineSubFormId;
	protected Long customerFacilityLookUpId;
	protected Long customerBankingOptionId;
	protected Long customerRecordStatusId;
	protected Long customerRecordLinkId;
	
	protected Long customerAddressId;
	protected Long customerNameId;
	/**
	 * Each composite subfield id is set only when a subfield whose label starts with the matching
	 * prefix is found; otherwise it stays null with no error.
	 */
	protected Long customerAddressFirstLineId;
	protected Long customerAddressSecondLineId;
	protected Long customerStateId;
	protected Long customerPostalCodeId;
	protected Long customerCountryId;
	protected Long customerLatitudeId;
	protected Long customerLongitudeId;
	protected Long customerPrefixId;
	protected Long customerSuffixId;
	protected Long customerFirstNameId;
	protected Long customerLastNameId;
  
    protected Long customerCityId;

        /**
         * Holds the component id of the customer passport lookup field, resolved by label like the
         * other customer ids.
         */
        protected Long customerPassportLookup;
        
 	protected Long customerFacilityDiffValueId;
	
	/**
	 * Resolved through the labels of the added-time and modified-time system fields rather than
	 * through strings in this class.
	 */
	protected Long customerRecordAddedTimeId;
	protected Long customerRecordModifiedTimeId;
	

	protected Long facilityFormId;
	protected Long facilityIdId;
	protected Long facilityTypeId;
	protected Long facilityDescriptionId;
	protected Long facilityRecordStatusId;
	protected Long facilityRecordLinkId;
	
	protected Long paymentTypeFormId;
	protected Long paymentTypeIdId;
	protected Long paymentModeId;
	protected Long paymentRecordStatusId;
	
	protected Long stateFormId;
	protected Long stateIdId;
	protected Long stateNameId;
	protected Long stateRecordStatusId;
	protected Long stateRecordLinkId;
	protected Long stateDummyLookUpId;
		
	protected Long loanFormId;
	protected Long loanAccountNoId;
	protected Long loanTotalAmountId;
	protected Long loanAmountBalanceId;
	protected Long loanDueAmountId;
	protected Long loanPaymentTypeId;
    protected Long loanRecordStatusId;
	
	protected Long passportFormId;
        protected Long passportRecordStatusId;
	protected Long passportNoId;
        protected Long passportCustomerLookUpId;
	protected Long passportRecordLinkId;
	
	protected Long employeeFormId;
	protected Long employeeNoId;
	protected Long employeeNameId;
	protected Long employeeSSSelfLookupId;
	protected Long employeeMSSelfLookupId;
	
        /**
         * Filled by scanning the fields of the form that the banking option field refers to; they
         * stay null if no field with the expected label is found there.
         */
        protected Long customerBankingOptionRefFormId = null;
        protected Long customerBankingOptionSeqNo = null;
        protected Long customerBankingOptionValueId = null;
        protected Long customerBankingOptionRecordLinkId = null;
        /**
         * The application handle is kept after construction because getOrderedZCFormFields and
         * clearAllFormData look forms up through it.
         */
        protected MetaManagerBean mmb;
	protected ZCApplication app;
	protected ZCForm accountForm;
	protected ZCForm branchForm;
	protected ZCForm customerForm;
	protected ZCForm customerBankingOptionRefForm;
	protected ZCForm facilityForm;
	protected ZCForm paymentTypeForm;
	protected ZCForm stateForm;
	/**
	 * Taken from the customer loan subform field's referenced form, so it is the form whose
	 * records make up that subform.
	 */
	protected ZCForm loanInLineSubForm;
	protected ZCForm dummyForm;
	protected ZCForm passportForm;
	protected ZCForm employeeForm;
        protected ZCForm exitFeedbackForm;
	
	/**
	 * All ids are resolved once, in the order below, from the application meta. The first lookup
	 * that throws ends resolution, and the constructor then fails with that error as the cause.
	 */
	public WriteMeta() {
		try {

			// This map entry is set before any meta lookup, so it is present even when a lookup
			// later throws.
			defaultValueMap.put(gRecordStatusStr, CPAEnums.RecordStatus.UNLOCKED);
			
			// The meta manager is the single entry point for the application meta; the application
			// and every form below are read through it.
			mmb = MetaManagerBeanImpl.getInstance();
			app = mmb.getApplication(appNameStr);
			accountForm = app.getForm(accountFormStr);
			accountFormId = accountForm.getFormId();
			// A label that does not resolve raises an exception here, either from the lookup
			// itself or from calling getFormComponentId on its result, and the catch block turns
			// that into an IllegalStateException.
			accountNoId = accountForm.getFormField(accountNoStr).getFormComponentId();
			accountCreationDateId = accountForm.getFormField(accountCreationDateStr).getFormComponentId();
			accountBalanceId = accountForm.getFormField(accountBalanceStr).getFormComponentId();
			accountInterestRateId = accountForm.getFormField(accountInterestRateStr).getFormComponentId();
			accountMaturityAmountId = accountForm.getFormField(accountMaturityAmountStr).getFormComponentId();
			accountBranchLookUpId = accountForm.getFormField(accountBranchLookUpStr).getFormComponentId();
			accountBranchLookUp1Id = accountForm.getFormField(accountBranchLookUp1Str).getFormComponentId();
			// The same record-status label resolves to a different component id in each form,
			// which is why it is read again for every form.
			accountRecordStatusId = accountForm.getFormField(gRecordStatusStr).getFormComponentId();
			accAutoNumberId = accountForm.getFormField(accAutoNumber).getFormComponentId();
			accountRecordLinkId = accountForm.getFormField(gRecordLinkIdStr).getFormComponentId();
			
			branchForm = app.getForm(branchFormStr);
			branchFormId = branchForm.getFormId();
			branchIdId = branchForm.getFormField(branchIdStr).getFormComponentId();
			branchNameId = branchForm.getFormField(branchNameStr).getFormComponentId();
			branchStateLookUpId = branchForm.getFormField(branchStateLookUpStr).getFormComponentId();
			branchAccountBiDirLookUpId = branchForm.getFormField(branchAccountBiDirLookUpStr).getFormComponentId();
			branchAccountBiDirLookUp1Id = branchForm.getFormField(branchAccountBiDirLookUp1Str).getFormComponentId();
			branchRecordStatusId = branchForm.getFormField(gRecordStatusStr).getFormComponentId();
			branchStateDiffValueId = branchForm.getFormField(branchStateDiffValueStr).getFormComponentId();
			
			customerForm = app.getForm(customerFormStr);
			customerFormId = customerForm.getFormId();
			customerIdId = customerForm.getFormField(customerIdStr).getFormComponentId();
			customerNationalityId = customerForm.getFormField(customerNationalityStr).getFormComponentId();
			customerAccountSubFormId = customerForm.getFormField(customerAccountSubFormStr).getFormComponentId();
			customerFacilityLookUpId = customerForm.getFormField(customerFacilityLookUpStr).getFormComponentId();
			customerBankingOptionId = customerForm.getFormField(customerBankingOptionStr).getFormComponentId();
			customerRecordStatusId = customerForm.getFormField(gRecordStatusStr).getFormComponentId();
		    customerRecordLinkId = customerForm.getFormField(customerRecordLinkIdStr).getFormComponentId();
		    customerLoanInLineSubFormId = customerForm.getFormField(customerLoanInLineSubFormStr).getFormComponentId();
		    customerPassportLookup = customerForm.getFormField(customerpassportLookUpStr).getFormComponentId();
			customerFacilityDiffValueId = customerForm.getFormField(customerFacilityDiffValue).getFormComponentId();
			
			// The label names come from the system field enum, so these two ids follow whatever
			// labels that enum defines.
			customerRecordAddedTimeId = customerForm.getFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
            customerRecordModifiedTimeId = customerForm.getFormField(CPAEnums.SystemField.MODIFIED_TIME.getLabelName()).getFormComponentId();
		    
		    ZCFormField customerAddressField = customerForm.getFormField(customerAddressStr);
		    // The subfields come from the values of the composite field's group map, so they are
		    // visited in that map's order; since each subfield is matched by prefix, order matters
		    // only if two subfields start with the same prefix, in which case the later one
		    // overwrites the id.
		    Iterator<ZCFormField> addressIterator = customerAddressField.getCompositeGroupFields().values().iterator();
		    while(addressIterator.hasNext())
		    {	
		    	ZCFormField zcFormField = addressIterator.next();
		    	// The first matching prefix in this chain decides which id a subfield fills; a
		    	// subfield that matches none of the prefixes is skipped.
		    	if(zcFormField.getLabelName().startsWith(gAddressFirstLineStr))
		    	{
		    		customerAddressFirstLineId = zcFormField.getFormComponentId();
		    	}
		    	else if(zcFormField.getLabelName().startsWith(gAddressSecondLineStr))
		    	{
		    		customerAddressSecondLineId = zcFormField.getFormComponentId();
		    	}
		    	else if(zcFormField.getLabelName().startsWith(gStateStr))
		    	{
		    		customerStateId = zcFormField.getFormComponentId();
		    	}
		    	else if(zcFormField.getLabelName().startsWith(gPostalCodeStr))
		    	{
		    		customerPostalCodeId = zcFormField.getFormComponentId();
		    	}
		    	else if(zcFormField.getLabelName().startsWith(gCountryStr))
		    	{
		    		customerCountryId = zcFormField.getFormComponentId();
		    	}
		    	else if(zcFormField.getLabelName().startsWith(gLatitudeStr))
		    	{
		    		customerLatitudeId = zcFormField.getFormComponentId();
		    	}
		    	else if(zcFormField.getLabelName().startsWith(gLongitudeStr))
		    	{
		    		customerLongitudeId = zcFormField.getFormComponentId();
		    	}
		    	else if(zcFormField.getLabelName().startsWith(gCityStr))
		    	{
		    		customerCityId = zcFormField.getFormComponentId();
		    	}
		    }
		    ZCFormField customerNameField = customerForm.getFormField(customerNameStr);
		    // The composite name field's own id is stored along with the ids of its subfields.
		    customerNameId =  customerForm.getFormField(customerNameStr).getFormComponentId();
		    Iterator<ZCFormField> nameIterator = customerNameField.getCompositeGroupFields().values().iterator();
		    while(nameIterator.hasNext())
		    {	
		    	ZCFormField zcFormField = nameIterator.next();
		    	// Works like the address loop: prefix, suffix, first name and last name ids are
		    	// set from subfields whose labels start with those strings, and any other subfield
		    	// is ignored.
		    	if(zcFormField.getLabelName().startsWith(gPrefixStr))
		    	{
		    		customerPrefixId = zcFormField.getFormComponentId();
		    	}
		    	else if(zcFormField.getLabelName().startsWith(gSuffixStr))
		    	{
		    		customerSuffixId = zcFormField.getFormComponentId();
		    	}
		    	else if(zcFormField.getLabelName().startsWith(gFirstNameStr))
		    	{
		    		customerFirstNameId = zcFormField.getFormComponentId();
		    	}
		    	else if(zcFormField.getLabelName().startsWith(gLastNameStr))
		    	{
		    		customerLastNameId = zcFormField.getFormComponentId();
		    	}
		    }
			
			
			facilityForm = app.getForm(facilityFormStr);
			facilityFormId = facilityForm.getFormId();
		    facilityIdId = facilityForm.getFormField(facilityIdStr).getFormComponentId();
		    facilityTypeId = facilityForm.getFormField(facilityTypeStr).getFormComponentId();
		    facilityDescriptionId = facilityForm.getFormField(facilityDescriptionStr).getFormComponentId();
			facilityRecordStatusId = facilityForm.getFormField(gRecordStatusStr).getFormComponentId();
		    facilityRecordLinkId = facilityForm.getFormField(gRecordLinkIdStr).getFormComponentId();		    
		    facilityRecordStatusId = facilityForm.getFormField(gRecordStatusStr).getFormComponentId();
		    facilityRecordLinkId = facilityForm.getFormField(gRecordLinkIdStr).getFormComponentId();		    
			
			paymentTypeForm = app.getForm(paymentTypeFormStr);
			paymentTypeFormId = paymentTypeForm.getFormId();
			// The payment mode id is resolved before the payment type id; both come from the same
			// form.
			paymentModeId = paymentTypeForm.getFormField(paymentModeStr).getFormComponentId();
		    paymentTypeIdId = paymentTypeForm.getFormField(paymentTypeIdStr).getFormComponentId();
		    paymentRecordStatusId = paymentTypeForm.getFormField(gRecordStatusStr).getFormComponentId();
		    
		    stateForm = app.getForm(stateFormStr);
			stateFormId = stateForm.getFormId();	
			// The state dummy lookup id below is the only lookup id resolved on the State form.
			stateIdId = stateForm.getFormField(stateIdStr).getFormComponentId();
			stateNameId = stateForm.getFormField(stateNameStr).getFormComponentId();
			stateRecordStatusId = stateForm.getFormField(gRecordStatusStr).getFormComponentId();
			stateRecordLinkId = stateForm.getFormField(gRecordLinkIdStr).getFormComponentId();
			stateDummyLookUpId = stateForm.getFormField(stateDummyLookUp).getFormComponentId();
                        
		    // The loan form is reached through the subform field, so loanFormId is the id of that
		    // referenced form.
		    loanInLineSubForm = customerForm.getFormField(customerLoanInLineSubFormStr).getRefForm();
			loanFormId = loanInLineSubForm.getFormId();
			loanAccountNoId = loanInLineSubForm.getFormField(loanAccountNoStr).getFormComponentId();
			loanTotalAmountId = loanInLineSubForm.getFormField(loanTotalAmountStr).getFormComponentId();
			loanAmountBalanceId = loanInLineSubForm.getFormField(loanAmountBalanceStr).getFormComponentId();
			loanDueAmountId = loanInLineSubForm.getFormField(loanDueAmountStr).getFormComponentId();
			loanPaymentTypeId = loanInLineSubForm.getFormField(loanPaymentTypeStr).getFormComponentId();
			
                        dummyForm = app.getForm(dummyFormStr);
                        
			// The passport form's customer lookup id is resolved here, apart from the customer
			// form's passport lookup id.
			passportForm = app.getForm(passportFormStr);
			passportFormId = passportForm.getFormId();
		    passportNoId = passportForm.getFormField(passportNoStr).getFormComponentId();
                    passportCustomerLookUpId = passportForm.getFormField(passportCustomerLookUpStr).getFormComponentId();
		    passportRecordStatusId = passportForm.getFormField(gRecordStatusStr).getFormComponentId();	
		    passportRecordLinkId = passportForm.getFormField(gRecordLinkIdStr).getFormComponentId();
			
			// Both self lookup ids on the Employee form are resolved here.
			employeeForm = app.getForm(employeeFormStr);
			employeeFormId = employeeForm.getFormId();
			employeeNoId = employeeForm.getFormField(employeeNoStr).getFormComponentId();
			employeeNameId = employeeForm.getFormField(employeeNameStr).getFormComponentId();
			employeeSSSelfLookupId = employeeForm.getFormField(employeeSSSelfLookupStr).getFormComponentId();
		    employeeMSSelfLookupId = employeeForm.getFormField(employeeMSSelfLookupStr).getFormComponentId();	


                    // The banking option field is found again by its already resolved component
                    // id, and its referenced form is the one clearAllFormData empties and reseeds.
                    customerBankingOptionRefForm = customerForm.getFormField(customerBankingOptionId).getRefForm();
                    customerForm.getFormField(customerBankingOptionId).getColumnName();
                    customerBankingOptionRefFormId = customerBankingOptionRefForm.getFormId();
                    // Each field of the referenced form is sorted by label: SEQUENCE_NUMBER fills
                    // the sequence id, ID fills the record link id, and any other label fills the
                    // value id. For fields labelled ID, SEQUENCE_NUMBER and Value, the Value
                    // field's id becomes the value id; if several other labels exist, the last one
                    // visited wins.
                    Iterator<ZCFormField> refFormIter=customerBankingOptionRefForm.getFormFields();
                    while(refFormIter.hasNext()){
                        ZCFormField formField=refFormIter.next();
                        if(formField.getLabelName().equals("SEQUENCE_NUMBER"))
                            customerBankingOptionSeqNo =formField.getFormComponentId();
                        if(!(formField.getLabelName().equals("ID")||formField.getLabelName().equals("SEQUENCE_NUMBER")))
                            customerBankingOptionValueId=formField.getFormComponentId();
                        if(formField.getLabelName().equals("ID"))
                            customerBankingOptionRecordLinkId=formField.getFormComponentId();
                    }
		    
                    // Exit feedback form and field ids are read by label like the other forms.
                    exitFeedbackForm = app.getForm(exitFeedbackFormStr);
                        exitFeedbackFormId = exitFeedbackForm.getFormId();
                        exitFeedbackEmpNoId = exitFeedbackForm.getFormField(exitFeedbackEmpNoStr).getFormComponentId();
                        exitFeedbackJobTitleId = exitFeedbackForm.getFormField(exitFeedbackJobTitleStr).getFormComponentId();
                        exitFeedbackReasonId = exitFeedbackForm.getFormField(exitFeedbackReasonStr).getFormComponentId();
                        exitFeedbackSuggestionId = exitFeedbackForm.getFormField(exitFeedbackSuggestionStr).getFormComponentId();
                        exitFeedbackManagerId = exitFeedbackForm.getFormField(exitFeedBackManagerStr).getFormComponentId();

			
		}catch(Exception exp)
		{	
			// The exception is logged with its stack trace and rethrown, so a failed setup
			// stops construction instead of leaving null ids or null forms.
			LOGGER.log(Level.SEVERE, "exception while initializing Form component Ids using WriteMeta.....", exp);	
			throw new IllegalStateException("exception while initializing Form component Ids using WriteMeta", exp);
		}
	}
	
	/**
	 * Pairs records by position in the two lists and checks only the given component ids; a field
	 * difference throws from compareIndividualRecord rather than returning false.
	 */
	public boolean compareRecords(List<Record> l1,List<Record> l2,Long[] formCompIds)throws Exception
	{
		Iterator<Record> l1Iterator = l1.iterator();
		Iterator<Record> l2Iterator = l2.iterator();
		while(l1Iterator.hasNext()&&l2Iterator.hasNext())
		{
			Record l1Record = l1Iterator.next();
			Record l2Record = l2Iterator.next();
			if(!compareIndividualRecord(l1Record,l2Record,formCompIds))
			{	
				return false;
			}	
		}
		// Lists of different length give false: with three and four records, all three pairs can
		// match, but the second iterator still has an element left.
		return !l1Iterator.hasNext()&&!l2Iterator.hasNext();
	}
	
	/**
	 * Objects.equals treats two nulls as equal, so a field missing in both records passes; an
	 * empty id array makes any two records match.
	 */
	public boolean compareIndividualRecord(Record l1Record,Record l2Record,Long[] formCompIds)throws Exception
	{
		for(Long formCompId : formCompIds)
		{	
			Object ob1 = l1Record.getValue(formCompId);
			Object ob2 = l2Record.getValue(formCompId);
			if(!Objects.equals(ob1, ob2))
			{
				// The message carries the expected value first and the stored value second,
				// matching the argument order.
				throw new Exception("Mismatch at Record - Expected Record : " + ob1 + "\nRecord at DB :" + ob2);
			}	
		}
		return true;
	}
	
	 /**
	  * Deletes every record in the listed forms, the loan subform form and the banking option
	  * form, then seeds the banking option form again; the deletes run in list order, starting
	  * with Customer.
	  */
	 public void clearAllFormData()throws Exception
        {
    		// All deletes and the reseed run in the unit-test data context, not the default one.
    		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
            List<Long> formIds = new ArrayList<Long>(Arrays.asList(customerFormId, accountFormId,  branchFormId, stateFormId, facilityFormId, paymentTypeFormId, passportFormId, employeeFormId, exitFeedbackFormId));
            Iterator<Long> formIdiIterator = formIds.iterator();
            while(formIdiIterator.hasNext())
            {	
            	Long formID = formIdiIterator.next();
            	// Each form's own ID field is looked up by the shared ID label, so every listed
            	// form needs a field with that label.
            	Long componentIdLong = app.getForm(formID).getFormField(customerRecordLinkIdStr).getFormComponentId();
                    // The criterion is ID not equal to null, which matches every record that has
                    // an id, so the whole form is emptied.
                    queryManager.delete(formID, new FieldCriteria(FormField.getInstance(componentIdLong), null, BasicFieldOperator.NOT_EQUAL));
            }
            
            // The loan subform form is not in the list above, so its records are removed with
            // their own delete using the same not-null-ID criterion.
            queryManager.delete(loanFormId, new FieldCriteria(FormField.getInstance(loanInLineSubForm.getFormField(customerRecordLinkIdStr).getFormComponentId()), null, BasicFieldOperator.NOT_EQUAL));
            
            queryManager.delete(customerBankingOptionRefForm.getFormId(), new FieldCriteria(FormField.getInstance(customerBankingOptionRefForm.getFormField(customerRecordLinkIdStr).getFormComponentId()), null, BasicFieldOperator.NOT_EQUAL));
            // Each value is stored with a sequence number equal to its position plus one, so the
            // first value gets 1 and the seventh gets 7.
            String val[]={"In Bank","Mobile Banking","Online Banking","SMS Alert Service","ATM/Debit Card","Credit Card","Two Step Authentication"};
            // All seven records are collected in one record set for the banking option form and
            // saved by a single call below.
            RecordSet rsSet=RecordSet.getInstance(customerBankingOptionRefForm.getFormId());
            for(int i=0;i<val.length;i++){
                Record rec=Record.getInstance(customerBankingOptionRefForm.getFormId());
                rec.set(customerBankingOptionSeqNo, new Long(i+1));
                rec.set(customerBankingOptionValueId, val[i]);
                rsSet.addRecord(rec);

            }
            // The record set is persisted through a QueryManager fetched for the same unit-test
            // context as the deletes.
            QueryManager
                    .getInstance(CPAEnums.DataContext.CPA_UNITTEST)
                    .persistRecordSet(rsSet);

        }
	
        /**
         * Adds the given component ids as select fields of the query's own form. A call with only
         * a query and an id array binds to this overload, because Java considers varargs overloads
         * last.
         */
        public void fillFormCompIds(RecordQuery recordQuery, Long[] formCompIdArray) throws DataValidationException
        {
	        recordQuery.addSelectField(FormFieldSet.getInstance(formCompIdArray));
        }
		
        /**
         * Builds a relationship path from the given form ids and selects the listed component ids
         * through that path; the LimitationException comes from building the path or the field
         * set.
         */
        public void fillFormCompIds(RecordQuery recordQuery, Long[] formCompIdArray, Long... refFormIdArray) throws DataValidationException, LimitationException
        {
	        recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(refFormIdArray), formCompIdArray));
        }
	
        /**
         * Renders each field as its label, a dashed separator, its value and a line break,
         * indented by the depth in callno. Plain fields come first, then related ones. A negative
         * relLength returns an empty string. With relLength 1, the record and its related records
         * are both printed in full; a lookup one level further shows only a line break per related
         * record, because getRecord is called with depth -1.
         */
        public String getRecord(Record record,Long formId,int relLength,boolean isUserInputOnly,int callno) throws Exception
        {
                String string = "";
                if(relLength>=0)
                {
                        List<ZCFormField> zcFormFields = getOrderedZCFormFields(formId);
                        Iterator<ZCFormField> zcFormFieldIterator = zcFormFields.iterator();
                        while(zcFormFieldIterator.hasNext())
                        {
                                ZCFormField zcFormField = zcFormFieldIterator.next();
                                // When isUserInputOnly is true, fields that are not user-input
                                // fields are left out entirely, label included.
                                if(isUserInputOnly)
                                {
                                        if(zcFormField.isUserInputField())
                                        {
                                                string +=generateSpace(callno) +zcFormField.getLabelName() + "------" + getFormFieldValue(record, zcFormField, formId, relLength, isUserInputOnly,callno) + "<br>"; 
                                        }        
                                }
                                else
                                {
                                        string += generateSpace(callno) + zcFormField.getLabelName() + "------" + getFormFieldValue(record, zcFormField, formId, relLength, isUserInputOnly,callno) + "<br>" ;
                                }
                        }
                }
                return string;
        }

        /**
         * Plain fields give their value joined to an empty string, so a null value prints as
         * "null". A related field that is neither a lookup nor a subform gives an empty string.
         * Each related record is rendered one level deeper, one depth lower and one indent further
         * in; an empty iterator or a null element gives the no-match text instead.
         */
        public String getFormFieldValue(Record record,ZCFormField zcFormField,Long formId,int relLength,boolean isUserInputOnly,int callno) throws Exception
        {
                String string = "";
                if(relLength>=0)
                {
                        if(zcFormField.isRelatedField())
                        {
                                if(zcFormField.isLookupField() || zcFormField.isSubForm())
                                {
                                        // Related records are read by the field's component id,
                                        // and each is rendered against the form the field refers
                                        // to, not the current form.
                                        Iterator<Record> relatedRecordIterator = record.getRelatedRecords(zcFormField.getFormComponentId());
                                        if(relatedRecordIterator.hasNext())
                                        {
                                                while(relatedRecordIterator.hasNext())
                                                {
                                                        Record relRecord = relatedRecordIterator.next();
                                                        if(relRecord !=null)
                                                        {
                                                                string += "<br>" + getRecord(relRecord, zcFormField.getRefFormID(), relLength - 1, isUserInputOnly,callno+1);
                                                        }
                                                        else
                                                        {
                                                                string += "no-match-record-found";
                                                        }
                                                }
                                        }
                                        else
                                        {
                                                string += "no-match-record-found";
                                        }
                                }
                        }
                        else
                        {
                                string += record.getValue(zcFormField.getFormComponentId());
                        }
                }
                return string;
        }

        /**
         * Returns the form's fields with all plain fields first and all related fields after, each
         * group in the form's own field order; the form is found by id through the stored
         * application.
         */
        public List<ZCFormField> getOrderedZCFormFields(Long formId) throws Exception
        {   
                List<ZCFormField> nonRelFields = new ArrayList<ZCFormField>();
                List<ZCFormField> relFields = new ArrayList<ZCFormField>();
                ZCForm zcForm = app.getForm(formId);
                Iterator<ZCFormField> formFieldIterator = zcForm.getFormFields();
                while(formFieldIterator.hasNext())
                {
                        ZCFormField zcFormField = formFieldIterator.next();
                        if(zcFormField.isRelatedField())
                        {	
                                relFields.add(zcFormField);
                        }
                        else
                        {	
                                nonRelFields.add(zcFormField);
                        }
                }
                nonRelFields.addAll(relFields);
                return nonRelFields;
        }
	
        /**
         * Appends callno times three minus one em-space entities: callno 0 gives none, callno 1
         * gives two and callno 2 gives five.
         */
        public String generateSpace(int callno)
        {
        	String string = "";
        	for(int i=1;i<callno*3;i++)
        	{
        		string +="&emsp;";
        	}
            return string;
        }
	     
        /**
         * Same ordering as the overload above, but works on a form object given directly, so it
         * does not need the application to look the form up.
         */
        public List<ZCFormField> getOrderedZCFormFields(ZCForm zcForm) throws Exception
        {	
                List<ZCFormField> nonRelFields = new ArrayList<ZCFormField>();
                List<ZCFormField> relFields = new ArrayList<ZCFormField>();
                Iterator<ZCFormField> formFieldIterator = zcForm.getFormFields();
                while(formFieldIterator.hasNext())
                {
                        ZCFormField zcFormField = formFieldIterator.next();
                        if(zcFormField.isRelatedField())
                        {	
                                relFields.add(zcFormField);
                        }
                        else
                        {	
                                nonRelFields.add(zcFormField);
                        }
                }
                nonRelFields.addAll(relFields);
                return nonRelFields;
        }
	
        /**
         * Compares two records field by field, skipping the added and modified time fields by
         * label. With a negative relLen it returns false without looking at the records. Two null
         * records count as equal; exactly one null throws. Any difference throws an exception
         * carrying the form id, field label and both values.
         */
        public boolean compare(Record rec1,Record rec2,ZCForm form,int relLen)throws Exception
        {
        	if(relLen>=0)
        	{
        		if(rec1==null && rec2==null)
        		{
        			return true;
        		}
        		else if((rec1==null && rec2!=null) || (rec1!=null && rec2==null))
        		{
        			throw new Exception("record1 and record2 : any one of these two is NULL\n"+" record 1:"+rec1 + "\n"+" record 2:"+rec2);
        		}
        		Iterator<ZCFormField> fieldIterator = getOrderedZCFormFields(form).iterator();

        		while(fieldIterator.hasNext())
        		{
        			ZCFormField currField = fieldIterator.next();
        			// Time stamps are skipped because they differ between records written at
        			// different times even when the data is the same.
        			if(!currField.getLabelName().equals(CPAEnums.SystemField.ADDED_TIME.getLabelName())&&!currField.getLabelName().equals(CPAEnums.SystemField.MODIFIED_TIME.getLabelName()))
        			{
        				if(!currField.isRelatedField())
        				{
        					Object ob1 = rec1.getValue(currField.getFormComponentId());
        					Object ob2 = rec2.getValue(currField.getFormComponentId());
        					// Values match when both are null or when equals holds; otherwise the
        					// string forms are compared below.
        					if((ob1==null && ob2==null) || (ob1!=null && ob2!=null && ob1.equals(ob2)))
        					{
        						continue;	
        					}
        					
        					int i=1;
        					
        					// A match on toString lets values of different types with the same
        					// text pass, for example a Long 5 and a String "5".
        					if(ob1!= null && ob2!= null){
        						String str1 = ob1.toString();
        						String str2 = ob2.toString();
        						if(str1.equals(str2)){
        							continue;
        						}	
        					}
        					
        					throw new Exception("form :" + form.getFormId() + "----" + currField.getLabelName()+ "----"+ ob1 + "-------" + ob2 + "<br>:" + rec1 + ":---<br>" + rec2);
        					
        				}
        				else
        				{
        					// Related fields are compared only when at least one more level is
        					// allowed, so with relLen 0 lookups and subforms are not checked at
        					// all.
        					if(relLen-1>=0)
        					{
        						// Related records of both sides are paired in iteration order, so
        						// the two sides must return them in the same order to match.
        						Iterator<Record> relItr1 = rec1.getRelatedRecords(currField.getFormComponentId());
        						Iterator<Record> relItr2 = rec2.getRelatedRecords(currField.getFormComponentId());
        						while(relItr1.hasNext()&&relItr2.hasNext())
        						{
        							Record relrecord1 = relItr1.next();
        							Record relrecord2 = relItr2.next();
        							// The recursion uses the referenced form's field list and one
        							// less depth, so each level compares the fields of its own
        							// form.
        							if(!compare(relrecord1, relrecord2, currField.getRefForm(), relLen-1))
        							{
        								throw new Exception(currField.getLabelName() + "--*-" + rec1.getValue(currField.getFormComponentId()) + "---" + rec2.getValue(currField.getFormComponentId())+"----" + "<br>:"+rec1+":---"+"<br>"+rec2);
        							}	
        						}
        						// If one side still has related records after the pairing loop,
        						// the counts differ and an exception is thrown with both records.
        						if(!(relItr1.hasNext() == relItr2.hasNext()))
        						{	
        							throw new Exception(currField.getLabelName() + "--!--" + rec1.getValue(currField.getFormComponentId()) + "---" + rec2.getValue(currField.getFormComponentId())+"----" + "<br>:"+rec1+":---"+"<br>"+rec2);
        						}	
        					}
        				}
        			}
        		}
        		return true;
        	}
        	return false;
        	
        }
	
        /**
         * Sizes must match first, so a length difference is reported before any record is
         * compared. Records are then paired by position and checked with the single-record
         * compare, which throws at the first difference.
         */
        public boolean compare(List<Record> expected,List<Record> actual,ZCForm form,int relLen)throws Exception
        {	
        	if(expected.size()!=actual.size())
        	{
        		throw new Exception("size of expected and actual record list differs "+ expected.size()+"----"+actual.size());
        	}
        	Iterator<Record> iter1 = expected.iterator();
        	Iterator<Record> iter2 = actual.iterator();
        	while(iter1.hasNext())
        	{
        		Record rec1 = iter1.next();
        		Record rec2 = iter2.next();
        		compare(rec1, rec2, form, relLen);
        	}
        	return true;
        }
	
        /**
         * Returns a new array with the default ids first and the user ids after, in their given
         * order; for example {1, 2} and 3, 4 give {1, 2, 3, 4}, with any null entries kept.
         */
        public Long[] concatenate(Long[] defaultValues,Long... userValues)
        {
        	ArrayList<Long> list1 = new ArrayList<Long>(Arrays.asList(defaultValues));
        	ArrayList<Long> list2 = new ArrayList<Long>(Arrays.asList(userValues));
        	list1.addAll(list2);
        	Long[]returnArray = new Long[list1.size()];
        	returnArray = list1.toArray(returnArray);
        	return returnArray;
        }
}
