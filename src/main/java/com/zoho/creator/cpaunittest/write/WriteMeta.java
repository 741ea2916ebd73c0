/*
 * WriteMeta resolves, once per construction, the form ids and field component ids of a fixed set
 * of forms in one application, and keeps them in protected fields for subclasses and its own
 * helpers to use. The constructor must succeed before any other method is called, since clearing,
 * rendering and comparing all read the application handle, form objects and ids it stores. Many id
 * fields are static, so every new instance overwrites values that all instances share. The helpers
 * compare records field by field or recursively through related records, wipe and reseed test
 * data, add select fields to a RecordQuery, render records as indented HTML text, and join id
 * arrays.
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
import com.zoho.creator.cpa.query.FormRecordStore;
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

/**
 * Fields are protected, so subclasses can use the label strings and resolved ids directly. Some id
 * groups are static and others are per instance, so a maintainer must check which kind a field is
 * before relying on it across instances.
 */
public class WriteMeta
{
    /**
     * Named logger that, in this class, only records a constructor failure before it is rethrown.
     */
    private static final Logger LOGGER = Logger.getLogger("CPAWriteTestLogger");
    
    /**
     * In this class the only entry is the record-status label mapped to UNLOCKED, put there at the
     * start of the constructor.
     */
    protected Map<String,Object> defaultValueMap = new HashMap<>();
    
    /**
     * Application name passed to the metadata manager. Every form resolved by name below comes
     * from this one application.
     */
    protected String appNameStr = "cpawritetest";
    /**
     * Label names of Account fields. Each is passed to getFormField in the constructor, so
     * renaming a field in the application means updating the matching string here.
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
     * Same text as gRecordLinkIdStr. clearAllFormData uses this one to find the ID field of every
     * form it clears, not only Customer.
     */
    protected String customerRecordLinkIdStr = "ID";
    protected String customerAddressStr = "Customer_Address_Composite";
    protected String customerNameStr = "Customer_Name_Composite";
    protected String customerPassportLookUpStr = "Customer_Passport_SS_Lookup";
    protected String customerFacilityDiffValue = "Customer_Facility_Diff_Value_MS_Lookup";
    
    /**
     * Prefixes matched with startsWith against the labels of the address composite's group fields.
     * A label with extra trailing text still matches.
     */
    protected String gAddressFirstLineStr = "address_line_1";
    protected String gAddressSecondLineStr = "address_line_2";
    protected String gStateStr = "state_province";
    protected String gPostalCodeStr = "postal_Code";
    protected String gCountryStr = "country";
    protected String gCityStr = "district_city";
    protected String gLatitudeStr = "latitude";
    protected String gLongitudeStr = "longitude";

    /**
     * Prefixes matched with startsWith against the sub-field labels of the name composite field.
     */
    protected String gPrefixStr = "prefix";
    protected String gSuffixStr = "suffix";
    protected String gFirstNameStr = "first_name";
    protected String gLastNameStr = "last_name";
    
    /**
     * Shared record-status label, looked up on each form to get that form's own status field id.
     * It is also the key of the single default-value entry.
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
    
    protected String loanAccountNoStr = "Loan_Account_No";
    protected String loanTotalAmountStr = "Loan_Total_Amount";
    protected String loanAmountBalanceStr = "Loan_Amount_Balance";
    protected String loanDueAmountStr = "Loan_Due_Amount";
    protected String loanPaymentTypeStr = "Loan_Payment_Type";
    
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
     * Exit Feedback ids are per-instance fields, unlike the static Account ids declared next.
     */
    protected Long exitFeedbackFormId, exitFeedbackEmpNoId, exitFeedbackJobTitleId, exitFeedbackReasonId, exitFeedbackSuggestionId, exitFeedbackManagerId;
    /**
     * Static ids are shared by every WriteMeta instance. Each constructor run reassigns them, so
     * they hold whatever the most recently constructed instance resolved.
     */
    protected static Long accountFormId, accountNoId, accountCreationDateId, accountBalanceId, accountInterestRateId, accountMaturityAmountId, accountBranchLookUpId, accountBranchLookUp1Id,
                    accountRecordStatusId, accAutoNumberId, accountRecordLinkId;
    
    protected static Long branchFormId, branchIdId, branchNameId, branchStateLookUpId, branchAccountBiDirLookUpId, branchAccountBiDirLookUp1Id, branchRecordStatusId, branchStateDiffValueId;
    
    protected static Long customerFormId, customerIdId, customerNationalityId, customerAccountSubFormId, customerLoanInLineSubFormId, customerFacilityLookUpId, customerBankingOptionId,
            customerRecordStatusId, customerRecordLinkId, customerAddressId, customerNameId, customerAddressFirstLineId, customerAddressSecondLineId, customerStateId,
            customerPostalCodeId, customerCountryId, customerLatitudeId, customerLongitudeId, customerPrefixId, customerSuffixId, customerFirstNameId, customerLastNameId,
            customerCityId, customerPassportLookup, customerFacilityDiffValueId, customerRecordAddedTimeId, customerRecordModifiedTimeId;
    
    protected static Long facilityFormId, facilityIdId, facilityTypeId, facilityDescriptionId, facilityRecordStatusId, facilityRecordLinkId;
    
    /**
     * Payment Type, Loan, Passport and Employee ids are instance fields and are set separately on
     * each construction.
     */
    protected Long paymentTypeFormId, paymentTypeIdId, paymentModeId, paymentRecordStatusId;
    
    protected static Long stateFormId, stateIdId, stateNameId, stateRecordStatusId, stateRecordLinkId, stateDummyLookUpId;
    
    protected Long loanFormId, loanAccountNoId, loanTotalAmountId, loanAmountBalanceId, loanDueAmountId, loanPaymentTypeId, loanRecordStatusId;
    
    protected Long passportFormId, passportRecordStatusId, passportNoId, passportCustomerLookUpId, passportRecordLinkId;
    
    protected Long employeeFormId, employeeNoId, employeeNameId, employeeSSSelfLookupId, employeeMSSelfLookupId;
    
    /**
     * Start as null and stay null if the banking-option reference form has no field whose label
     * matches the rule in the constructor's loop.
     */
    protected Long customerBankingOptionRefFormId = null, customerBankingOptionSeqNo = null, customerBankingOptionValueId = null, customerBankingOptionRecordLinkId = null;
    
    /**
     * Kept after construction because clearAllFormData and getOrderedZCFormFields(Long) look forms
     * up again through app.
     */
    protected MetaManagerBean mmb;
    protected ZCApplication app;
    /**
     * Form objects are retained so later methods can read fields from them without another lookup
     * by name, e.g. loanInLineSubForm and customerBankingOptionRefForm in clearAllFormData.
     */
    protected ZCForm accountForm, branchForm, customerForm, customerBankingOptionRefForm, facilityForm, paymentTypeForm, stateForm, loanInLineSubForm, dummyForm, passportForm,
                    employeeForm, exitFeedbackForm;
    
    /**
     * Each id is found by a chained lookup: form by name from the application, then field by
     * label, then its component id. Loan and banking-option forms are reached through Customer's
     * fields, so the Customer form must be resolved before them.
     */
    public WriteMeta()
    {
        try
        {
            // Record status defaults to UNLOCKED in the map that subclasses can read.
            defaultValueMap.put(gRecordStatusStr, CPAEnums.RecordStatus.UNLOCKED);
            mmb = MetaManagerBeanImpl.getInstance();
            app = mmb.getApplication(appNameStr);
            // Account is the first form resolved. Its form id and each field id are written to
            // static fields.
            accountForm = app.getForm(accountFormStr);
            accountFormId = accountForm.getFormId();
            accountNoId = accountForm.getFormField(accountNoStr).getFormComponentId();
            accountCreationDateId = accountForm.getFormField(accountCreationDateStr).getFormComponentId();
            accountBalanceId = accountForm.getFormField(accountBalanceStr).getFormComponentId();
            accountInterestRateId = accountForm.getFormField(accountInterestRateStr).getFormComponentId();
            accountMaturityAmountId = accountForm.getFormField(accountMaturityAmountStr).getFormComponentId();
            accountBranchLookUpId = accountForm.getFormField(accountBranchLookUpStr).getFormComponentId();
            accountBranchLookUp1Id = accountForm.getFormField(accountBranchLookUp1Str).getFormComponentId();
            // The record-status and ID fields are found through the shared labels, so every form
            // is expected to carry fields with exactly these labels.
            accountRecordStatusId = accountForm.getFormField(gRecordStatusStr).getFormComponentId();
            accAutoNumberId = accountForm.getFormField(accAutoNumber).getFormComponentId();
            accountRecordLinkId= accountForm.getFormField(gRecordLinkIdStr).getFormComponentId();
            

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
            customerIdId =customerForm.getFormField(customerIdStr).getFormComponentId();
            customerNationalityId = customerForm.getFormField(customerNationalityStr).getFormComponentId();
            customerAccountSubFormId = customerForm.getFormField(customerAccountSubFormStr).getFormComponentId();
            customerFacilityLookUpId = customerForm.getFormField(customerFacilityLookUpStr).getFormComponentId();
            customerBankingOptionId = customerForm.getFormField(customerBankingOptionStr).getFormComponentId();
            customerRecordStatusId = customerForm.getFormField(gRecordStatusStr).getFormComponentId();
            customerRecordLinkId = customerForm.getFormField(customerRecordLinkIdStr).getFormComponentId();
            customerLoanInLineSubFormId = customerForm.getFormField(customerLoanInLineSubFormStr).getFormComponentId();
            customerPassportLookup = customerForm.getFormField(customerPassportLookUpStr).getFormComponentId();
            customerFacilityDiffValueId = customerForm.getFormField(customerFacilityDiffValue).getFormComponentId();
            // System fields are looked up by the label names the enum supplies. compare() skips
            // fields carrying these same two labels.
            customerRecordAddedTimeId = customerForm.getFormField(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
            customerRecordModifiedTimeId = customerForm.getFormField(CPAEnums.SystemField.MODIFIED_TIME.getLabelName()).getFormComponentId();
                
            // The address composite's sub-fields are taken from its group map. Each sub-field goes
            // to the first prefix branch it matches; one that matches no prefix is ignored. If two
            // sub-fields share a prefix, the one iterated later overwrites the first.
            ZCFormField customerAddressField = customerForm.getFormField(customerAddressStr);
            
            // None of the eight prefixes starts another, so the order of the else-if checks does
            // not change which id a sub-field lands in.
            for(ZCFormField zcFormField : customerAddressField.getCompositeGroupFields().values())
            {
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
            
            // Unlike the address field, the name composite's own component id is stored here as
            // well as the ids of its sub-fields.
            ZCFormField customerNameField = customerForm.getFormField(customerNameStr);
            customerNameId = customerNameField.getFormComponentId();
            
            // Same prefix matching as the address loop. A sub-field label outside the four
            // prefixes leaves no trace, and a prefix with no matching label leaves its id null.
            for(ZCFormField zcFormField : customerNameField.getCompositeGroupFields().values())
            {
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
            
            // Payment Type has no ID-field lookup here, unlike Facility and State. Only its
            // status, id and mode fields are resolved.
            paymentTypeForm = app.getForm(paymentTypeFormStr);
            paymentTypeFormId = paymentTypeForm.getFormId();
            paymentModeId = paymentTypeForm.getFormField(paymentModeStr).getFormComponentId();
            paymentTypeIdId = paymentTypeForm.getFormField(paymentTypeIdStr).getFormComponentId();
            paymentRecordStatusId = paymentTypeForm.getFormField(gRecordStatusStr).getFormComponentId();
            
            stateForm = app.getForm(stateFormStr);
            stateFormId = stateForm.getFormId();
            stateIdId = stateForm.getFormField(stateIdStr).getFormComponentId();
            stateNameId = stateForm.getFormField(stateNameStr).getFormComponentId();
            stateRecordStatusId = stateForm.getFormField(gRecordStatusStr).getFormComponentId();
            stateRecordLinkId = stateForm.getFormField(gRecordLinkIdStr).getFormComponentId();
            stateDummyLookUpId = stateForm.getFormField(stateDummyLookUp).getFormComponentId();
            
            // Loan is an inline subform, so its form is taken from the Customer subform field's
            // reference form rather than fetched from the application by name.
            loanInLineSubForm = customerForm.getFormField(customerLoanInLineSubFormStr).getRefForm();
            loanFormId = loanInLineSubForm.getFormId();
            loanAccountNoId = loanInLineSubForm.getFormField(loanAccountNoStr).getFormComponentId();
            loanTotalAmountId = loanInLineSubForm.getFormField(loanTotalAmountStr).getFormComponentId();
            loanAmountBalanceId = loanInLineSubForm.getFormField(loanAmountBalanceStr).getFormComponentId();
            loanDueAmountId = loanInLineSubForm.getFormField(loanDueAmountStr).getFormComponentId();
            loanPaymentTypeId = loanInLineSubForm.getFormField(loanPaymentTypeStr).getFormComponentId();
            
            // Dummy is only fetched as a form object; none of its field ids are resolved.
            dummyForm = app.getForm(dummyFormStr);
            
            passportForm = app.getForm(passportFormStr);
            passportFormId = passportForm.getFormId();
            passportNoId = passportForm.getFormField(passportNoStr).getFormComponentId();
            passportCustomerLookUpId = passportForm.getFormField(passportCustomerLookUpStr).getFormComponentId();
            passportRecordStatusId = passportForm.getFormField(gRecordStatusStr).getFormComponentId();
            passportRecordLinkId = passportForm.getFormField(gRecordLinkIdStr).getFormComponentId();
            
            employeeForm = app.getForm(employeeFormStr);
            employeeFormId = employeeForm.getFormId();
            employeeNoId = employeeForm.getFormField(employeeNoStr).getFormComponentId();
            employeeNameId = employeeForm.getFormField(employeeNameStr).getFormComponentId();
            employeeSSSelfLookupId = employeeForm.getFormField(employeeSSSelfLookupStr).getFormComponentId();
            employeeMSSelfLookupId = employeeForm.getFormField(employeeMSSelfLookupStr).getFormComponentId();
            
            
            // Uses the getFormField overload that takes the component id already stored for the
            // banking-option field, so this step depends on that id having been assigned above.
            customerBankingOptionRefForm = customerForm.getFormField(customerBankingOptionId).getRefForm();
            customerForm.getFormField(customerBankingOptionId).getColumnName();
            customerBankingOptionRefFormId = customerBankingOptionRefForm.getFormId();
            // Classifies the reference form's fields by label. SEQUENCE_NUMBER gives the sequence
            // id, ID gives the record-link id, and any other label becomes the value id. With
            // fields labelled ID, SEQUENCE_NUMBER and Option, the value id is Option's. If several
            // other labels exist, the last one iterated wins.
            for(Iterator<ZCFormField> refFormIter = customerBankingOptionRefForm.getFormFields(); refFormIter.hasNext();)
            {
                ZCFormField formField = refFormIter.next();
                if (formField.getLabelName().equals("SEQUENCE_NUMBER"))
                {
                    customerBankingOptionSeqNo = formField.getFormComponentId();
                }
                if(!formField.getLabelName().equals("ID") && !formField.getLabelName().equals("SEQUENCE_NUMBER"))
                {
                    customerBankingOptionValueId = formField.getFormComponentId();
                }
                if(formField.getLabelName().equals("ID"))
                {
                    customerBankingOptionRecordLinkId = formField.getFormComponentId();
                }
            }
            
            // Exit Feedback is resolved last and stored in instance fields only.
            exitFeedbackForm = app.getForm(exitFeedbackFormStr);
            exitFeedbackFormId = exitFeedbackForm.getFormId();
            exitFeedbackEmpNoId = exitFeedbackForm.getFormField(exitFeedbackEmpNoStr).getFormComponentId();
            exitFeedbackJobTitleId = exitFeedbackForm.getFormField(exitFeedbackJobTitleStr).getFormComponentId();
            exitFeedbackReasonId = exitFeedbackForm.getFormField(exitFeedbackReasonStr).getFormComponentId();
            exitFeedbackSuggestionId = exitFeedbackForm.getFormField(exitFeedbackSuggestionStr).getFormComponentId();
            exitFeedbackManagerId = exitFeedbackForm.getFormField(exitFeedBackManagerStr).getFormComponentId();
        }
        catch(Exception exp)
        {
            // Any failure in the constructor is logged with its stack trace and rethrown, so a
            // failed setup stops construction instead of leaving null ids behind.
            LOGGER.log(Level.SEVERE,"exception while initializing Form component Ids using WriteMeta.....", exp);
            throw new IllegalStateException("exception while initializing Form component Ids using WriteMeta", exp);
        }
    }
    
    
    /**
     * Walks both lists in step and compares each pair on the given ids only. A field mismatch
     * surfaces as the exception thrown by compareIndividualRecord rather than as false.
     */
    public boolean compareRecords(List<Record> l1, List<Record> l2, Long... formCompIds) throws Exception
    {
        Iterator<Record> l1Iterator = l1.iterator();
        Iterator<Record> l2Iterator = l2.iterator();
        while(l1Iterator.hasNext() && l2Iterator.hasNext())
        {
            Record l1Record = l1Iterator.next();
            Record l2Record = l2Iterator.next();
            if( !compareIndividualRecord(l1Record, l2Record, formCompIds))
            {
                return false;
            }
        }
        // Reached after every pair matched. With lists of 3 and 2 records, two pairs are compared
        // and false is returned, because l1 still has an element left.
        return !l1Iterator.hasNext() && !l2Iterator.hasNext();
    }
    
    /**
     * Uses Objects.equals, so two nulls match but values of different types are not converted,
     * unlike compare(). An empty id array makes any two records match.
     */
    public boolean compareIndividualRecord(Record l1Record, Record l2Record, Long[] formCompIds) throws Exception
    {
        for(Long formCompId : formCompIds)
        {
            Object ob1 = l1Record.getValue(formCompId);
            Object ob2 = l2Record.getValue(formCompId);
            if (!Objects.equals(ob1, ob2))
            {
                // The message carries both values for the first differing id. Later ids are not
                // checked.
                throw new Exception("Mismatch at Record - Expected Record : "+ob1+"\nRecord at DB :"+ob2);
            }
        }
        return true;
    }
    
    /**
     * Deletes the test data of nine forms, the loan subform and the banking-option reference form
     * in the CPA_UNITTEST data context. It then reseeds the reference form with seven option
     * values. All ids it uses come from the constructor.
     */
    public void clearAllFormData() throws Exception
    {
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        // Deletions run in this list's order, starting with Customer. The loan subform and the
        // banking-option reference form are handled separately after the loop.
        List<Long> formIds = new ArrayList<>(Arrays.asList(customerFormId, accountFormId, branchFormId, stateFormId, facilityFormId, paymentTypeFormId, passportFormId, employeeFormId, exitFeedbackFormId));
        for(Long formID : formIds)
        {
            // Each form's ID field is found by the shared "ID" label through the getForm overload
            // that takes a form id.
            Long componentIdLong = app.getForm(formID).getFormField(customerRecordLinkIdStr).getFormComponentId();
            // The criteria compares the ID field with null using NOT_EQUAL, so the delete covers
            // every record whose ID is not null.
            queryManager.delete(formID, new FieldCriteria(FormField.getInstance(componentIdLong), null, BasicFieldOperator.NOT_EQUAL));
        }
        // Loan subform rows are cleared on their own form id, because that form is not in the list
        // above.
        queryManager.delete(loanFormId, new FieldCriteria(FormField.getInstance(this.loanInLineSubForm.getFormField(customerRecordLinkIdStr).getFormComponentId()), null, BasicFieldOperator.NOT_EQUAL));
        // The reference form is emptied before reseeding, so repeated calls leave the same seven
        // options rather than adding more.
        queryManager.delete(customerBankingOptionRefForm.getFormId(),
            new FieldCriteria(FormField.getInstance(
                customerBankingOptionRefForm.getFormField(customerRecordLinkIdStr).getFormComponentId()),
                null, BasicFieldOperator.NOT_EQUAL));
        // Position i gets sequence number i+1: "In Bank" is stored with 1 and "Two Step
        // Authentication" with 7.
        String[] val = {"In Bank", "Mobile Banking", "Online Banking", "SMS Alert Service", "ATM/Debit Card", "Credit Card", "Two Step Authentication"};
        // All seven records are gathered into one set bound to the reference form and persisted in
        // a single call at the end.
        RecordSet rsSet = RecordSet.getInstance(customerBankingOptionRefForm.getFormId());
        for(int i = 0; i < val.length; i++)
        {
            // Each record sets only the sequence and value fields found by the constructor's
            // classification loop.
            Record rec = Record.getInstance(new FormRecordStore(customerBankingOptionRefForm.getFormId()));
            rec.set(customerBankingOptionSeqNo, Long.valueOf(i+1));
            rec.set(customerBankingOptionValueId, val[i]);
            rsSet.addRecord(rec);
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rsSet);
    }
    
    /**
     * Adds the given field ids as select fields of the query. Java picks this overload when only
     * the array is passed, since a fixed-arity match is preferred over varargs.
     */
    public void fillFormCompIds(RecordQuery recordQuery, Long[] formCompIdArray) throws DataValidationException
    {
        recordQuery.addSelectField(FormFieldSet.getInstance(formCompIdArray));
    }
    
    /**
     * Used when at least one reference form id is passed. The ids are wrapped in a FormFieldSet
     * tied to the RelationshipPath built from refFormIdArray, so the fields are selected through
     * that relationship.
     */
    public void fillFormCompIds(RecordQuery recordQuery, Long[] formCompIdArray, Long... refFormIdArray) throws DataValidationException, LimitationException
    {
        recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(refFormIdArray), formCompIdArray));
    }
    
    /**
     * Renders one record as lines of "label------value<br>", each indented by
     * generateSpace(callNo). relLength is the remaining depth and a negative value yields an empty
     * string. It recurses with getFormFieldValue: with relLength 1, the direct related records'
     * fields are printed, but their own related fields print only "<br>" markers, because the next
     * level returns empty at depth -1.
     */
    public String getRecord(Record record, Long formId, int relLength, boolean isUserInputOnly, int callNo) throws Exception
    {
        StringBuilder string = new StringBuilder("");
        if(relLength >= 0)
        {
            // Non-related fields are printed before related ones, so nested blocks follow the
            // plain values.
            List<ZCFormField> zcFormFields = getOrderedZCFormFields(formId);
            for(ZCFormField zcFormField : zcFormFields)
            {
                // The flag filters out fields that are not user-input and is passed down, so
                // nested records are filtered the same way.
                if(isUserInputOnly)
                {
                    if(zcFormField.isUserInputField())
                    {
                        string.append(generateSpace(callNo)).append(zcFormField.getLabelName()).append("------").append(getFormFieldValue(record, zcFormField, formId, relLength, isUserInputOnly, callNo)).append("<br>");
                    }
                }
                else
                {
                    string.append(generateSpace(callNo)).append(zcFormField.getLabelName()).append("------").append(getFormFieldValue(record, zcFormField, formId, relLength, isUserInputOnly, callNo)).append("<br>");
                }
            }
        }
        return string.toString();
    }
    
    /**
     * Returns a field's display text. A plain field gives its value. A lookup or subform gives
     * each related record rendered one level deeper, each preceded by "<br>". A related field that
     * is neither lookup nor subform gives an empty string.
     */
    public String getFormFieldValue(Record record, ZCFormField zcFormField, Long formId, int relLength, boolean isUserInputOnly, int callNo) throws Exception
    {
        StringBuilder string = new StringBuilder("");
        if(relLength >= 0)
        {
            if(zcFormField.isRelatedField())
            {
                if(zcFormField.isLookupField() || zcFormField.isSubForm())
                {
                    Iterator<Record> relatedRecordIterator = record.getRelatedRecords(zcFormField.getFormComponentId());
                    // An empty iterator, or a null element inside it, is shown as
                    // "no-match-record-found" instead of a nested block.
                    if(relatedRecordIterator.hasNext())
                    {
                        while(relatedRecordIterator.hasNext())
                        {
                            Record relRecord = relatedRecordIterator.next();
                            if(relRecord != null)
                            {
                                // The depth drops by one and the indent level rises by one, with
                                // the referenced form's id used to order the nested fields.
                                string.append("<br>").append(getRecord(relRecord, zcFormField.getRefFormID(), relLength -1, isUserInputOnly, callNo+1));
                            }
                            else
                            {
                                string.append("no-match-record-found");
                            }
                        }
                    }
                    else
                    {
                        string.append("no-match-record-found");
                    }
                }
            }
            else
            {
                // The cast makes StringBuilder use append(Object), so a null value is written as
                // "null".
                string.append((Object) record.getValue(zcFormField.getFormComponentId()));
            }
        }
        return string.toString();
    }
    
    /**
     * Returns the form's fields with all non-related fields first, then all related ones, each
     * group keeping the form's own iteration order. Fields A(rel), B, C(rel), D come back as B, D,
     * A, C.
     */
    public List<ZCFormField> getOrderedZCFormFields(Long formId) throws Exception
    {
        List<ZCFormField> nonRelFields = new ArrayList<>();
        List<ZCFormField> relFields = new ArrayList<>();
        ZCForm zcForm = app.getForm(formId);
        for(Iterator<ZCFormField> formFieldIterator = zcForm.getFormFields(); formFieldIterator.hasNext();)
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
     * Builds callNo*3-1 copies of "&emsp;", because the loop starts at 1. callNo 1 gives 2, callNo
     * 2 gives 5, and 0 or a negative value gives an empty string.
     */
    public String generateSpace(int callNo)
    {
        String string = "";
        for(int i = 1; i< callNo*3; i++)
        {
            string += "&emsp;";
        }
        return string;
    }
    
    /**
     * Same ordering as the Long overload, but it takes the form object directly and skips the
     * application lookup. compare() uses this version.
     */
    public List<ZCFormField> getOrderedZCFormFields(ZCForm zcForm) throws Exception
    {
        List<ZCFormField> nonRelFields = new ArrayList<>();
        List<ZCFormField> relFields = new ArrayList<>();
        for(Iterator<ZCFormField> formFieldIterator = zcForm.getFormFields(); formFieldIterator.hasNext();)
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
     * Recursively compares two records of one form to depth relLen and throws an Exception
     * describing the first difference rather than returning false. A negative relLen returns
     * false, two nulls return true, and exactly one null throws. Added-time and modified-time
     * fields are skipped by label.
     */
    public boolean compare(Record rec1, Record rec2, ZCForm form, int relLen) throws Exception
    {
        if(relLen >= 0)
        {
            if(rec1 == null && rec2 == null)
            {
                return true;
            }
            else
            {
                if(rec1 == null || rec2 == null)
                {
                    throw new Exception("record1 and record2 : any one of these two is NULL" + "\n record 1:" + rec1 + "\n record 2:" + rec2);
                }
                else
                {
                    for(ZCFormField currField : getOrderedZCFormFields(form))
                    {
                        if(! currField.getLabelName().equals(CPAEnums.SystemField.ADDED_TIME.getLabelName()) && ! currField.getLabelName().equals(CPAEnums.SystemField.MODIFIED_TIME.getLabelName()))
                        {
                            if( ! currField.isRelatedField())
                            {
                                Object ob1 = rec1.getValue(currField.getFormComponentId());
                                Object ob2 = rec2.getValue(currField.getFormComponentId());
                                // Plain values match when both are null, equal by equals, or equal
                                // by toString. A Long 5 and an Integer 5 fail equals but both
                                // print "5", so they match.
                                if((ob1 == null && ob2 == null) || (ob1!=null && ob1.equals(ob2)))
                                {
                                    continue;
                                }
                                else
                                {
                                    // If only one side is null, this check is skipped and the
                                    // exception below is thrown.
                                    if(ob1 != null && ob2 != null)
                                    {
                                        String str1 = ob1.toString();
                                        String str2 = ob2.toString();
                                        if(str1.equals(str2))
                                        {
                                            continue;
                                        }
                                    }
                                    throw new Exception("form :"+form.getFormId() +  "----"+
                                                        currField.getLabelName() + "----" +
                                                        ob1 + "-------"+
                                                        ob2 + "<br>:"+
                                                        rec1 + ":---<br>"+
                                                        rec2);
                                }
                            }
                            else
                            {
                                // Related fields are compared only while depth remains, so at
                                // relLen 0 lookups and subforms are ignored entirely.
                                if(relLen-1 >= 0)
                                {
                                    // Related records are paired in iteration order and compared
                                    // under the referenced form with one less level of depth. A
                                    // differing order of related records therefore counts as a
                                    // mismatch.
                                    Iterator<Record> relItr1 = rec1.getRelatedRecords(currField.getFormComponentId());
                                    Iterator<Record> relItr2 = rec2.getRelatedRecords(currField.getFormComponentId());
                                    while(relItr1.hasNext() && relItr2.hasNext())
                                    {
                                        Record relrecord1 = relItr1.next();
                                        Record relrecord2 = relItr2.next();
                                        if( ! compare(relrecord1, relrecord2, currField.getRefForm(), relLen-1))
                                        {
                                            throw new Exception(currField.getLabelName() + "--*-" +
                                                                rec1.getValue(currField.getFormComponentId()) + "---" +
                                                                rec2.getValue(currField.getFormComponentId()) + "----"+
                                                                "<br>:"+
                                                                rec1 + ":---<br>"+
                                                                rec2);
                                        }
                                    }
                                    // Once either iterator is exhausted, any leftover on one side
                                    // means the counts differ, which throws. Equal counts move on
                                    // to the next field.
                                    if(relItr1.hasNext() == relItr2.hasNext())
                                    {
                                        continue;
                                    }
                                    else
                                    {
                                        throw new Exception(currField.getLabelName() + "--!--" +
                                                            rec1.getValue(currField.getFormComponentId()) + "---" +
                                                            rec2.getValue(currField.getFormComponentId()) + "----"+
                                                            "<br>:"+
                                                            rec1 + ":---<br>"+
                                                            rec2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else
        {
            return false;
        }
        return true;
    }
    
     /**
      * Checks the sizes first, then compares records pairwise in list order. The per-record result
      * is not used here, so mismatches surface only as exceptions from the single-record compare.
      */
     public boolean compare(List<Record> expected, List<Record> actual, ZCForm form, int relLen) throws Exception
     {
         if(expected.size() != actual.size())
         {
             throw new Exception("size of expected and actual record list differs " + expected.size() + "----" + actual.size());
         }
         else
         {
             Iterator<Record> iter1 = expected.iterator();
             Iterator<Record> iter2 = actual.iterator();
             while(iter1.hasNext())
             {
                 Record rec1 = iter1.next();
                 Record rec2 = iter2.next();
                 compare(rec1, rec2, form, relLen);
             }
         }
         return true;
     }
     
     /**
      * Returns a new array with the defaults followed by the user values, keeping order and any
      * null elements. [1,2] with 3,4 gives [1,2,3,4], and no user values gives a copy of the
      * defaults.
      */
     public Long[] concatenate(Long[] defaultValues, Long... userValues)
     {
         ArrayList<Long> list1 = new ArrayList<>((Arrays.asList(defaultValues)));
         ArrayList<Long> list2 = new ArrayList<>(Arrays.asList(userValues));
         list1.addAll(list2);
         Long[] returnArray = new Long[list1.size()];
         // The array passed to toArray already has the exact size, so toArray fills and returns
         // that same array.
         returnArray = list1.toArray(returnArray);
         return returnArray;
     }
}
