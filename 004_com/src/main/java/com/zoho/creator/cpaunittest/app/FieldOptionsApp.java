/*
 * Gives unit tests typed handles onto the forms, fields and report views of one application, the
 * one named by APP_NAME. Each nested class wraps one form: its field initialisers create UTForm
 * and UTFormField objects from link-name strings, and its private constructor fetches the
 * application through getZCApplication, looks up the matching ZCForm and calls init on the form
 * wrapper and on its field wrappers. Some classes also read the ids of named kanban views. Each
 * nested class is built lazily by a static getInstance that caches the first instance whose
 * constructor completes, so later calls reuse it without repeating the lookups. The outer class
 * holds only static helpers, and any attempt to construct it throws.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

/**
 * Works as a namespace: the outer class carries the shared application lookup, and each public
 * static nested class is an independent handle set for one form, built on first use and then
 * reused.
 */
public class FieldOptionsApp {

    /**
     * Link name passed to getApplication. Every nested constructor resolves its forms and views
     * inside this one application, so changing this value retargets all of them at once.
     */
    public static final String APP_NAME = "cpafieldoptionstestapp";
    
    /**
     * Private and always throwing, so no instance can be made, not even from inside this class or
     * through reflection with access overridden. Everything here is meant to be reached through
     * static members and the nested classes.
     */
    private FieldOptionsApp() throws Exception
    {
        throw new Exception("Constructor to this class is forbidden");
    }
    
    /**
     * Asks the meta manager bean for the application by APP_NAME on every call. Nothing is cached
     * here, so each nested constructor and each getApplicationId call does its own lookup. Any
     * exception from the bean propagates unchanged, because there is no catch.
     */
    private static ZCApplication getZCApplication() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        return mmb.getApplication(APP_NAME);
    }

    /**
     * Returns the id of the same application the nested classes use. The value is not stored, so
     * every call repeats the lookup through getZCApplication.
     */
    public static Long getApplicationId() throws Exception {
        return getZCApplication().getApplicationId();
    }

    /**
     * Handles for the form named SelectionFieldsForm: three kanban view ids plus three parallel
     * groups of field wrappers whose link names start with Inline_SS, Old_SS and Sel_MS. The
     * groups share a suffix set: Less_Than_200 to Greater_Than_5000, a Contains case, the
     * With_Asc_Sort variants up to Greater_Than_20000, and Loaded_Options_Count.
     */
    public static class SelectionFieldsForm {
        /**
         * Cache read by getInstance. It stays null until a constructor call completes, and nothing
         * in this class clears it afterwards.
         */
        private static SelectionFieldsForm singleInstance = null;
        /**
         * The constructor passes this wrapper's getLinkName result to getForm, so the string here
         * names the form that every field wrapper below is initialised against.
         */
        public UTForm selectionFieldsForm = new UTForm("SelectionFieldsForm");
        
        /**
         * Instance fields, each set once in the constructor from its own named view: the plain,
         * Asc and Desc kanban reports. getInstance only hands out instances whose constructor
         * finished, so callers see them already assigned.
         */
        public Long kanbanViewId;
        public Long kanbanViewIdWithSortAsc;
        public Long kanbanViewIdWithSortDesc;

        /**
         * Inline_SS group. The Java names do not always mirror the link names: inlineSSForContains
         * maps to Inline_SS_Contains, while the Old_SS and Sel_MS counterparts use For_Contains.
         * Match a field by its string, not by its Java name.
         */
        public UTFormField inlineSSLessThan200 = new UTFormField("Inline_SS_Less_Than_200");
        public UTFormField inlineSSEqualTo200 = new UTFormField("Inline_SS_Equal_To_200");
        public UTFormField inlineSSGreaterThan200 = new UTFormField("Inline_SS_Greater_Than_200");
        public UTFormField inlineSSEqualTo5000 = new UTFormField("Inline_SS_Equal_To_5000");
        public UTFormField inlineSSGreaterThan5000 = new UTFormField("Inline_SS_Greater_Than_5000");
        public UTFormField inlineSSForContains = new UTFormField("Inline_SS_Contains");
        public UTFormField inlineSSLessThan200WithAscSort = new UTFormField("Inline_SS_Less_Than_200_With_Asc_Sort");
        public UTFormField inlineSSEqualTo200WithAscSort = new UTFormField("Inline_SS_Equal_To_200_With_Asc_Sort");
        public UTFormField inlineSSGreaterThan200WithAscSort = new UTFormField("Inline_SS_Greater_Than_200_With_Asc_Sort");
        public UTFormField inlineSSEqualTo5000WithAscSort = new UTFormField("Inline_SS_Equal_To_5000_With_Asc_Sort");
        public UTFormField inlineSSGreaterThan5000WithAscSort = new UTFormField("Inline_SS_Greater_Than_5000_With_Asc_Sort");
        public UTFormField inlineSSEqualTo10000WithAscSort = new UTFormField("Inline_SS_Equal_To_10000_With_Asc_Sort");
        public UTFormField inlineSSGreaterThan10000WithAscSort = new UTFormField("Inline_SS_Greater_Than_10000_With_Asc_Sort");
        public UTFormField inlineSSGreaterThan20000WithAscSort = new UTFormField("Inline_SS_Greater_Than_20000_With_Asc_Sort");
        public UTFormField inlineSSForContainsWithAscSort = new UTFormField("Inline_SS_Contains_With_Asc_Sort");
        /**
         * Only the Inline_SS group has a With_Space_For_Contains field. It is declared after the
         * sort fields, but the constructor initialises it right after inlineSSForContains.
         */
        public UTFormField inlineSSWithSpaceForContains = new UTFormField("Inline_SS_With_Space_For_Contains");
        public UTFormField inlineSSForLoadedOptionsCount = new UTFormField("Inline_SS_For_Loaded_Options_Count");
        
        
        /**
         * Old_SS group: the same suffix set as Inline_SS without the With_Space case. Its contains
         * fields use For_Contains in the link name.
         */
        public UTFormField oldSSLessThan200 = new UTFormField("Old_SS_Less_Than_200");
        public UTFormField oldSSEqualTo200 = new UTFormField("Old_SS_Equal_To_200");
        public UTFormField oldSSGreaterThan200 = new UTFormField("Old_SS_Greater_Than_200");
        public UTFormField oldSSEqualTo5000 = new UTFormField("Old_SS_Equal_To_5000");
        public UTFormField oldSSGreaterThan5000 = new UTFormField("Old_SS_Greater_Than_5000");
        public UTFormField oldSSForContains = new UTFormField("Old_SS_For_Contains");
        public UTFormField oldSSLessThan200WithAscSort = new UTFormField("Old_SS_Less_Than_200_With_Asc_Sort");
        public UTFormField oldSSEqualTo200WithAscSort = new UTFormField("Old_SS_Equal_To_200_With_Asc_Sort");
        public UTFormField oldSSGreaterThan200WithAscSort = new UTFormField("Old_SS_Greater_Than_200_With_Asc_Sort");
        public UTFormField oldSSEqualTo5000WithAscSort = new UTFormField("Old_SS_Equal_To_5000_With_Asc_Sort");
        public UTFormField oldSSGreaterThan5000WithAscSort = new UTFormField("Old_SS_Greater_Than_5000_With_Asc_Sort");
        public UTFormField oldSSEqualTo10000WithAscSort = new UTFormField("Old_SS_Equal_To_10000_With_Asc_Sort");
        public UTFormField oldSSGreaterThan10000WithAscSort = new UTFormField("Old_SS_Greater_Than_10000_With_Asc_Sort");
        public UTFormField oldSSGreaterThan20000WithAscSort = new UTFormField("Old_SS_Greater_Than_20000_With_Asc_Sort");
        public UTFormField oldSSForContainsWithAscSort = new UTFormField("Old_SS_For_Contains_With_Asc_Sort");
        public UTFormField oldSSForLoadedOptionsCount = new UTFormField("Old_SS_For_Loaded_Options_Count");
        
        /**
         * Sel_MS group. Here Greater_Than_20000 is declared before Greater_Than_10000, unlike the
         * other two groups, while the constructor initialises them in ascending order. Field
         * declaration order does not matter, because every initialiser runs before the constructor
         * body.
         */
        public UTFormField selMSLessThan200 = new UTFormField("Sel_MS_Less_Than_200");
        public UTFormField selMSEqualTo200 = new UTFormField("Sel_MS_Equal_To_200");
        public UTFormField selMSGreaterThan200 = new UTFormField("Sel_MS_Greater_Than_200");
        public UTFormField selMSEqualTo5000 = new UTFormField("Sel_MS_Equal_To_5000");
        public UTFormField selMSGreaterThan5000 = new UTFormField("Sel_MS_Greater_Than_5000");
        public UTFormField selMSForContains = new UTFormField("Sel_MS_For_Contains");
        public UTFormField selMSLessThan200WithAscSort = new UTFormField("Sel_MS_Less_Than_200_With_Asc_Sort");
        public UTFormField selMSEqualTo200WithAscSort = new UTFormField("Sel_MS_Equal_To_200_With_Asc_Sort");
        public UTFormField selMSGreaterThan200WithAscSort = new UTFormField("Sel_MS_Greater_Than_200_With_Asc_Sort");
        public UTFormField selMSEqualTo5000WithAscSort = new UTFormField("Sel_MS_Equal_To_5000_With_Asc_Sort");
        public UTFormField selMSGreaterThan5000WithAscSort = new UTFormField("Sel_MS_Greater_Than_5000_With_Asc_Sort");
        public UTFormField selMSEqualTo10000WithAscSort = new UTFormField("Sel_MS_Equal_To_10000_With_Asc_Sort");
        public UTFormField selMSGreaterThan20000WithAscSort = new UTFormField("Sel_MS_Greater_Than_20000_With_Asc_Sort");
        public UTFormField selMSGreaterThan10000WithAscSort = new UTFormField("Sel_MS_Greater_Than_10000_With_Asc_Sort");
        public UTFormField selMSForContainsWithAscSort = new UTFormField("Sel_MS_For_Contains_With_Asc_Sort");
        public UTFormField selMSForLoadedOptionsCount = new UTFormField("Sel_MS_For_Loaded_Options_Count");
        
        /**
         * Fetches one ZCApplication and one ZCForm up front, and the view lookups and all 49 field
         * inits reuse them. Any exception from getForm, getView, getViewId or an init aborts
         * construction. getInstance then leaves singleInstance null, and the next call starts
         * over.
         */
        private SelectionFieldsForm() throws Exception
        {
            ZCApplication zcApplication = FieldOptionsApp.getZCApplication();
            // The ZCForm is fetched before selectionFieldsForm.init runs. The field wrappers below
            // are handed this ZCForm, not the UTForm wrapper.
            ZCForm form = zcApplication.getForm(selectionFieldsForm.getLinkName());
            selectionFieldsForm.init(zcApplication);
            
            // Each view is fetched by its own name and only its id is kept. Sorted and unsorted
            // variants are separate views, so a test picks the variant by choosing the id field.
            kanbanViewId = zcApplication.getView("SelectionFieldsKanbanReport").getViewId();
            kanbanViewIdWithSortAsc = zcApplication.getView("SelectionFieldsAscKanbanReport").getViewId();
            kanbanViewIdWithSortDesc = zcApplication.getView("SelectionFieldsDescKanbanReport").getViewId();
            
            inlineSSLessThan200.init(form);
            inlineSSEqualTo200.init(form);
            inlineSSGreaterThan200.init(form);
            inlineSSEqualTo5000.init(form);
            inlineSSGreaterThan5000.init(form);
            inlineSSForContains.init(form);
            inlineSSWithSpaceForContains.init(form);
            inlineSSLessThan200WithAscSort.init(form);
            inlineSSEqualTo200WithAscSort.init(form);
            inlineSSGreaterThan200WithAscSort.init(form);
            inlineSSEqualTo5000WithAscSort.init(form);
            inlineSSGreaterThan5000WithAscSort.init(form);
            inlineSSEqualTo10000WithAscSort.init(form);
            inlineSSGreaterThan10000WithAscSort.init(form);
            inlineSSGreaterThan20000WithAscSort.init(form);
            inlineSSForContainsWithAscSort.init(form);
            inlineSSForLoadedOptionsCount.init(form);
            
            oldSSLessThan200.init(form);
            oldSSEqualTo200.init(form);
            oldSSGreaterThan200.init(form);
            oldSSEqualTo5000.init(form);
            oldSSGreaterThan5000.init(form);
            oldSSForContains.init(form);
            oldSSLessThan200WithAscSort.init(form);
            oldSSEqualTo200WithAscSort.init(form);
            oldSSGreaterThan200WithAscSort.init(form);
            oldSSEqualTo5000WithAscSort.init(form);
            oldSSGreaterThan5000WithAscSort.init(form);
            oldSSEqualTo10000WithAscSort.init(form);
            oldSSGreaterThan10000WithAscSort.init(form);
            oldSSGreaterThan20000WithAscSort.init(form);
            oldSSForContainsWithAscSort.init(form);
            oldSSForLoadedOptionsCount.init(form);
            
            selMSLessThan200.init(form);
            selMSEqualTo200.init(form);
            selMSGreaterThan200.init(form);
            selMSEqualTo5000.init(form);
            selMSGreaterThan5000.init(form);
            selMSForContains.init(form);
            selMSLessThan200WithAscSort.init(form);
            selMSEqualTo200WithAscSort.init(form);
            selMSGreaterThan200WithAscSort.init(form);
            selMSEqualTo5000WithAscSort.init(form);
            selMSGreaterThan5000WithAscSort.init(form);
            selMSEqualTo10000WithAscSort.init(form);
            selMSGreaterThan10000WithAscSort.init(form);
            selMSGreaterThan20000WithAscSort.init(form);
            selMSForContainsWithAscSort.init(form);
            selMSForLoadedOptionsCount.init(form);

        }
        /**
         * Lazy single instance: the first call runs the constructor and stores the result, and
         * later calls return that object without any new lookups. For example, if the first call
         * throws because a view lookup fails, singleInstance is still null and the second call
         * runs the whole constructor again.
         */
        public static SelectionFieldsForm getInstance() throws Exception
        {
            if(singleInstance == null)
            {
                singleInstance = new SelectionFieldsForm();
            }
            return singleInstance;
        }
        
    }
    
    /**
     * Handles for the Book form with two fields, Book_No and Book_Title. Unlike the kanban-related
     * classes, it reads no view ids.
     */
    public static class BookForm {

        private static BookForm singleInstance = null;
        public UTForm bookForm = new UTForm("Book");
        public UTFormField bookNoField = new UTFormField("Book_No");
        public UTFormField bookTitleField = new UTFormField("Book_Title");

        /**
         * Looks up the Book ZCForm by the wrapper's link name, initialises the wrapper with the
         * application, then hands the ZCForm to both field wrappers.
         */
        private BookForm() throws Exception {
            ZCApplication zcApplication = FieldOptionsApp.getZCApplication();
            ZCForm form = zcApplication.getForm(bookForm.getLinkName());
            bookForm.init(zcApplication);
            bookNoField.init(form);
            bookTitleField.init(form);
        }

        /**
         * Same lazy pattern as the other nested classes: it builds on the first call, returns the
         * cached object afterwards, and retries construction if an earlier attempt threw.
         */
        public static BookForm getInstance() throws Exception {
            if(singleInstance == null) {
                singleInstance = new BookForm();
            }
            return singleInstance;
        }
    }
    
    /**
     * Handles for Lookup_Fields_Base_Form: three kanban view ids, four groups of ten Base_Ref
     * lookup fields (SS, SS with sort, MS, MS with sort), four filter-criteria lookups and
     * Base_Form_Single_Line. Each group covers Single_Line, Number, Currency, Date, Time,
     * Date_Time, Inline_SS, User_Name, First_Name_Composite and Multiple_Fields.
     */
    public static class LookupFieldsBaseForm {
        
        private static LookupFieldsBaseForm singleInstance = null;
        
        public UTForm lookupFieldsBaseForm = new UTForm("Lookup_Fields_Base_Form");
        
        /**
         * Declared together, but each is assigned separately in the constructor from its own named
         * view: LookupFieldsBaseFormKanbanReport and its Asc and Desc variants.
         */
        public Long kanbanViewId, kanbanViewIdWithSortAsc, kanbanViewIdWithSortDesc;
        
        public UTFormField baseRefSingleLineSSLookup = new UTFormField("Base_Ref_Single_Line_SS_Lookup");
        public UTFormField baseRefNumberSSLookup = new UTFormField("Base_Ref_Number_SS_Lookup");
        public UTFormField baseRefCurrencySSLookup = new UTFormField("Base_Ref_Currency_SS_Lookup");
        public UTFormField baseRefDateSSLookup = new UTFormField("Base_Ref_Date_SS_Lookup");
        public UTFormField baseRefTimeSSLookup = new UTFormField("Base_Ref_Time_SS_Lookup");
        /**
         * This unsorted SS link name contains _Inline_SS_Field_, but the sorted SS and both MS
         * variants drop _Field_ (for example Base_Ref_Inline_SS_MS_Lookup). Copy the link names
         * rather than deriving them from the Java field names.
         */
        public UTFormField baseRefInlineSSFieldSSLookup = new UTFormField("Base_Ref_Inline_SS_Field_SS_Lookup");
        public UTFormField baseRefDateTimeSSLookup = new UTFormField("Base_Ref_Date_Time_SS_Lookup");
        public UTFormField baseRefUserNameSSLookup = new UTFormField("Base_Ref_User_Name_SS_Lookup");
        public UTFormField baseRefFirstNameCompositeSSLookup = new UTFormField("Base_Ref_First_Name_Composite_SS_Lookup");
        public UTFormField baseRefMultipleFieldsSSLookup = new UTFormField("Base_Ref_Multiple_Fields_SS_Lookup");
        
        public UTFormField baseRefSingleLineSSLookupWithSort = new UTFormField("Base_Ref_Single_Line_SS_Lookup_With_Sort");
        public UTFormField baseRefNumberSSLookupWithSort = new UTFormField("Base_Ref_Number_SS_Lookup_With_Sort");
        public UTFormField baseRefCurrencySSLookupWithSort = new UTFormField("Base_Ref_Currency_SS_Lookup_With_Sort");
        public UTFormField baseRefDateSSLookupWithSort = new UTFormField("Base_Ref_Date_SS_Lookup_With_Sort");
        public UTFormField baseRefTimeSSLookupWithSort = new UTFormField("Base_Ref_Time_SS_Lookup_With_Sort");
        public UTFormField baseRefDateTimeSSLookupWithSort = new UTFormField("Base_Ref_Date_Time_SS_Lookup_With_Sort");
        public UTFormField baseRefInlineSSFieldSSLookupWithSort = new UTFormField("Base_Ref_Inline_SS_SS_Lookup_With_Sort");
        public UTFormField baseRefUserNameSSLookupWithSort = new UTFormField("Base_Ref_User_Name_SS_Lookup_With_Sort");
        public UTFormField baseRefFirstNameCompositeSSLookupWithSort = new UTFormField("Base_Ref_First_Name_Composite_SS_Lookup_With_Sort");
        /**
         * The Java name uses singular Field while the link name says Multiple_Fields. The MS
         * sorted counterpart below has the same mismatch.
         */
        public UTFormField baseRefMultipleFieldSSLookupWithSort = new UTFormField("Base_Ref_Multiple_Fields_SS_Lookup_With_Sort");
        
        
        public UTFormField baseRefSingleLineMSLookup = new UTFormField("Base_Ref_Single_Line_MS_Lookup");
        public UTFormField baseRefNumberMSLookup = new UTFormField("Base_Ref_Number_MS_Lookup");
        public UTFormField baseRefCurrencyMSLookup = new UTFormField("Base_Ref_Currency_MS_Lookup");
        public UTFormField baseRefDateMSLookup = new UTFormField("Base_Ref_Date_MS_Lookup");
        public UTFormField baseRefTimeMSLookup = new UTFormField("Base_Ref_Time_MS_Lookup");
        public UTFormField baseRefInlineSSFieldMSLookup = new UTFormField("Base_Ref_Inline_SS_MS_Lookup");
        public UTFormField baseRefDateTimeMSLookup = new UTFormField("Base_Ref_Date_Time_MS_Lookup");
        public UTFormField baseRefUserNameMSLookup = new UTFormField("Base_Ref_User_Name_MS_Lookup");
        public UTFormField baseRefFirstNameCompositeMSLookup = new UTFormField("Base_Ref_First_Name_Composite_MS_Lookup");
        public UTFormField baseRefMultipleFieldsMSLookup = new UTFormField("Base_Ref_Multiple_Fields_MS_Lookup");
        
        public UTFormField baseRefSingleLineMSLookupWithSort = new UTFormField("Base_Ref_Single_Line_MS_Lookup_With_Sort");
        public UTFormField baseRefNumberMSLookupWithSort = new UTFormField("Base_Ref_Number_MS_Lookup_With_Sort");
        public UTFormField baseRefCurrencyMSLookupWithSort = new UTFormField("Base_Ref_Currency_MS_Lookup_With_Sort");
        public UTFormField baseRefDateMSLookupWithSort = new UTFormField("Base_Ref_Date_MS_Lookup_With_Sort");
        public UTFormField baseRefTimeMSLookupWithSort = new UTFormField("Base_Ref_Time_MS_Lookup_With_Sort");
        public UTFormField baseRefDateTimeMSLookupWithSort = new UTFormField("Base_Ref_Date_Time_MS_Lookup_With_Sort");
        public UTFormField baseRefInlineSSFieldMSLookupWithSort = new UTFormField("Base_Ref_Inline_SS_MS_Lookup_With_Sort");
        public UTFormField baseRefUserNameMSLookupWithSort = new UTFormField("Base_Ref_User_Name_MS_Lookup_With_Sort");
        public UTFormField baseRefFirstNameCompositeMSLookupWithSort = new UTFormField("Base_Ref_First_Name_Composite_MS_Lookup_With_Sort");
        public UTFormField baseRefMultipleFieldMSLookupWithSort = new UTFormField("Base_Ref_Multiple_Fields_MS_Lookup_With_Sort");
        

        /**
         * The dynamic, And, OR and Basic filter lookups all use
         * Base_Ref_Single_Line_*_Filter_SS_Lookup link names. OR is upper case in its string.
         * baseFormSingleLine sits among them and is the only field in this class whose link name
         * has no Lookup in it.
         */
        public UTFormField dynamicFilterCriteriaSSLookup = new UTFormField("Base_Ref_Single_Line_Dynamic_Filter_SS_Lookup");
        public UTFormField baseFormSingleLine = new UTFormField("Base_Form_Single_Line");
        public UTFormField andFilterCriteriaSSLookup = new UTFormField("Base_Ref_Single_Line_And_Filter_SS_Lookup");
        public UTFormField orFilterCriteriaSSLookup = new UTFormField("Base_Ref_Single_Line_OR_Filter_SS_Lookup");
        public UTFormField basicFilterCriteriaSSLookup = new UTFormField("Base_Ref_Single_Line_Basic_Filter_SS_Lookup");
        
        /**
         * Fetches the application once and the ZCForm by link name, then initialises the wrapper.
         * The view ids are read before any field init, so a missing view stops construction before
         * the 45 field inits run.
         */
        private LookupFieldsBaseForm () throws Exception
        {
            ZCApplication application = FieldOptionsApp.getZCApplication();
            ZCForm form = application.getForm(lookupFieldsBaseForm.getLinkName());
            lookupFieldsBaseForm.init(application);
            
            kanbanViewId = application.getView("LookupFieldsBaseFormKanbanReport").getViewId();
            kanbanViewIdWithSortAsc = application.getView("LookupFieldsBaseFormAscKanbanReport").getViewId();
            kanbanViewIdWithSortDesc = application.getView("LookupFieldsBaseFormDescKanbanReport").getViewId();
            
            baseRefSingleLineSSLookup.init(form);
            baseRefNumberSSLookup.init(form);
            baseRefCurrencySSLookup.init(form);
            baseRefDateSSLookup.init(form);
            baseRefTimeSSLookup.init(form);
            baseRefDateTimeSSLookup.init(form);
            baseRefUserNameSSLookup.init(form);
            baseRefInlineSSFieldSSLookup.init(form);
            baseRefFirstNameCompositeSSLookup.init(form);
            baseRefMultipleFieldsSSLookup.init(form);
            
            baseRefSingleLineSSLookupWithSort.init(form);
            baseRefNumberSSLookupWithSort.init(form);
            baseRefCurrencySSLookupWithSort.init(form);
            baseRefDateSSLookupWithSort.init(form);
            baseRefTimeSSLookupWithSort.init(form);
            baseRefDateTimeSSLookupWithSort.init(form);
            baseRefInlineSSFieldSSLookupWithSort.init(form);
            baseRefUserNameSSLookupWithSort.init(form);
            baseRefFirstNameCompositeSSLookupWithSort.init(form);
            baseRefMultipleFieldSSLookupWithSort.init(form);
            
            baseRefSingleLineMSLookup.init(form);
            baseRefNumberMSLookup.init(form);
            baseRefCurrencyMSLookup.init(form);
            baseRefDateMSLookup.init(form);
            baseRefTimeMSLookup.init(form);
            baseRefDateTimeMSLookup.init(form);
            baseRefUserNameMSLookup.init(form);
            baseRefInlineSSFieldMSLookup.init(form);
            baseRefFirstNameCompositeMSLookup.init(form);
            baseRefMultipleFieldsMSLookup.init(form);
            
            baseRefSingleLineMSLookupWithSort.init(form);
            baseRefNumberMSLookupWithSort.init(form);
            baseRefCurrencyMSLookupWithSort.init(form);
            baseRefDateMSLookupWithSort.init(form);
            baseRefTimeMSLookupWithSort.init(form);
            baseRefDateTimeMSLookupWithSort.init(form);
            baseRefInlineSSFieldMSLookupWithSort.init(form);
            baseRefUserNameMSLookupWithSort.init(form);
            baseRefFirstNameCompositeMSLookupWithSort.init(form);
            baseRefMultipleFieldMSLookupWithSort.init(form);
            
            dynamicFilterCriteriaSSLookup.init(form);
            baseFormSingleLine.init(form);
            andFilterCriteriaSSLookup.init(form);
            orFilterCriteriaSSLookup.init(form);
            basicFilterCriteriaSSLookup.init(form);
        }
        
        /**
         * Returns the cached instance or builds it. A constructor failure leaves singleInstance
         * null, so the next call repeats all view and field lookups.
         */
        public static LookupFieldsBaseForm getInstance() throws Exception
        {
            if(singleInstance == null)
            {
                singleInstance = new LookupFieldsBaseForm();
            }
            return singleInstance;
        }
    }
    
    /**
     * Handles for Lookup_Fields_Reference_Form. Its fields are one per kind named in the Base_Ref
     * lookups of LookupFieldsBaseForm: single line, number, currency, date, time, date-time,
     * inline SS, name composite and user name, plus a record number field.
     */
    public static class LookupFieldsReferenceForm {
        private static LookupFieldsReferenceForm singleInstance = null;
        public UTForm lookupFieldsRefForm = new UTForm("Lookup_Fields_Reference_Form");
        
        public UTFormField refFormRecordNumber = new UTFormField("Ref_Form_Record_Number");
        public UTFormField singleLine = new UTFormField("Single_Line_Field");
        public UTFormField number = new UTFormField("Number_Field");
        public UTFormField currency = new UTFormField("Currency_Field");
        public UTFormField date = new UTFormField("Date_Field");
        public UTFormField inLineSS = new UTFormField("Inline_SS_Field");
        public UTFormField time = new UTFormField("Time_Field");
        public UTFormField dateTime = new UTFormField("Date_Time_Field");
        /**
         * The one field here typed UTNameField rather than UTFormField. It is still initialised
         * with the same ZCForm as the others, so callers needing the name-specific type use this
         * field.
         */
        public UTNameField nameComposite = new UTNameField("Name_Composite_Field");
        public UTFormField userName = new UTFormField("User_SS_User_Name_Field");

        /**
         * No view ids are read here. It only resolves the form and initialises its ten field
         * wrappers against that one ZCForm.
         */
        private LookupFieldsReferenceForm () throws Exception
        {
            ZCApplication application = FieldOptionsApp.getZCApplication();
            ZCForm form = application.getForm(lookupFieldsRefForm.getLinkName());
            lookupFieldsRefForm.init(application);
            
            refFormRecordNumber.init(form);
            singleLine.init(form);
            number.init(form);
            currency.init(form);
            date.init(form);
            time.init(form);
            dateTime.init(form);
            inLineSS.init(form);
            nameComposite.init(form);
            userName.init(form);
        }
        
        /**
         * Builds on the first call and returns the stored instance after that. If construction
         * throws, nothing is stored and the next call tries again.
         */
        public static LookupFieldsReferenceForm getInstance() throws Exception
        {
            if(singleInstance == null)
            {
                singleInstance = new LookupFieldsReferenceForm();
            }
            return singleInstance;
        }
    }
    
    /**
     * Handles for the Order form: 17 lookups named after Book fields in sorted and unsorted
     * variants, three time and date-time lookups, six distributor user lookups and a customer name
     * field. No view ids are kept.
     */
    public static class OrderForm {

        private static OrderForm singleInstance = null;
        public UTForm orderForm = new UTForm("Order");
        
        /**
         * The Java names here paraphrase the link names and do not follow them word for word. Rely
         * on the string when matching a field on the form.
         */
        public UTFormField bookTitleSingleSelectSortedLookup = new UTFormField("Order_Book_Title_Sorted_SS_Lookup");
        public UTFormField bookTitleMultiSelectUnSortedLookup = new UTFormField("Order_Book_Title_UnSorted_MS_Lookup");
        public UTFormField bookLastReleaseDateUnSortedSingleSelectLookup = new UTFormField("Order_Book_Last_Release_Date_UnSorted_SS_Lookup");
        public UTFormField bookLastReleaseDateSortedMultiSelectLookup = new UTFormField("Order_Book_Last_Release_Date_Sorted_MS_Lookup");
        public UTFormField bookNoSortedSingleSelectLookup = new UTFormField("Order_Book_No_Sorted_SS_Lookup");
        public UTFormField bookNoUnsortedMultiSelectLookup = new UTFormField("Order_Book_No_Unsorted_MS_Lookup");
        public UTFormField bookDiscountPercentageUnsortedSingleSelectLookup = new UTFormField("Order_Book_Discount_Percentage_Unsorted_SS_Lookup");
        public UTFormField bookDiscountPercentageSortedMultiSelectLookup = new UTFormField("Order_Book_Discount_Percentage_Sorted_MS_Lookup");
        public UTFormField bookAuthorNameCompositeSingleSelectLookup = new UTFormField("Order_Book_Author_Name_Composite_Sorted_SS_Lookup");
        public UTFormField bookPublisherAddressMultiSelectLookup = new UTFormField("Order_Book_Publisher_Address_Composite_MS_Lookup");
        public UTFormField bookSortedCombinedLookup = new UTFormField("Order_Book_Sorted_Combined_SS_Lookup");
        public UTFormField bookUnSortedCombinedLookup = new UTFormField("Order_Book_UnSorted_Combined_SS_Lookup");
        public UTFormField bookDontSearchSystemFieldsLookup = new UTFormField("Order_Book_Dont_Search_System_Fields_SS_Lookup");
        public UTFormField bookMappedOptionsAloneSingleSelectLookup = new UTFormField("Order_Book_Mapped_Options_Alone_SS_Lookup");
        public UTFormField bookMappedOptionsAloneMultiSelectLookup = new UTFormField("Order_Book_Mapped_Options_Alone_MS_Lookup");
        public UTFormField dontCaseSortLookup = new UTFormField("Order_Book_Dont_Case_Sort_SS_Lookup");
        public UTFormField customerNameIntegField = new UTFormField("Order_Customer_Name_Integ");
        
        public UTFormField bookLastReleaseTime12HrsFormatMSLookup = new UTFormField("Order_Book_Release_Time_12_Hrs_Format_MS_Lookup");
        public UTFormField bookLastReleaseTime24HrsFormatMSLookup = new UTFormField("Order_Book_Release_Time_24_Hrs_Format_MS_Lookup");
        public UTFormField bookNextAvailableDateTimeMSLookUp = new UTFormField("Order_Book_Next_Available_Date_Time_MS_Lookup");
        
        /**
         * These six Java names end in SSLookup, while the strings passed to the constructor end in
         * _MS_Lookup. Go by the string when matching a form field.
         */
        public UTFormField bookDistributorUserNameSSLookup = new UTFormField("Order_Book_Distributor_User_Name_MS_Lookup");
        public UTFormField bookDistributorUserFirstNameSSLookup = new UTFormField("Order_Book_Distributor_User_First_Name_MS_Lookup");
        public UTFormField bookDistributorUserLastNameSSLookup = new UTFormField("Order_Book_Distributor_User_Last_Name_MS_Lookup");
        public UTFormField bookDistributorUserFirstLastNameSSLookup = new UTFormField("Order_Book_Distributor_User_First_Last_Name_MS_Lookup");
        public UTFormField bookDistributorUserLastFirstNameSSLookup = new UTFormField("Order_Book_Distributor_User_Last_First_Name_MS_Lookup");
        public UTFormField bookDistributorUserEmailIdSSLookup = new UTFormField("Order_Book_Distributor_User_Email_Id_MS_Lookup");

        

        /**
         * Resolves the Order form once and initialises all 26 field wrappers with it, in
         * declaration order. An exception at any init aborts the rest and leaves the cache empty.
         */
        private OrderForm() throws Exception {
            ZCApplication application = FieldOptionsApp.getZCApplication();
            ZCForm form = application.getForm(orderForm.getLinkName());
            orderForm.init(application);
            
            bookTitleSingleSelectSortedLookup.init(form);
            bookTitleMultiSelectUnSortedLookup.init(form);
            bookLastReleaseDateUnSortedSingleSelectLookup.init(form);
            bookLastReleaseDateSortedMultiSelectLookup.init(form);
            bookNoSortedSingleSelectLookup.init(form);
            bookNoUnsortedMultiSelectLookup.init(form);
            bookDiscountPercentageUnsortedSingleSelectLookup.init(form);
            bookDiscountPercentageSortedMultiSelectLookup.init(form);
            bookAuthorNameCompositeSingleSelectLookup.init(form);
            bookPublisherAddressMultiSelectLookup.init(form);
            bookSortedCombinedLookup.init(form);
            bookUnSortedCombinedLookup.init(form);
            bookDontSearchSystemFieldsLookup.init(form);
            bookMappedOptionsAloneSingleSelectLookup.init(form);
            bookMappedOptionsAloneMultiSelectLookup.init(form);
            dontCaseSortLookup.init(form);
            customerNameIntegField.init(form);
            
            bookLastReleaseTime12HrsFormatMSLookup.init(form);
            bookLastReleaseTime24HrsFormatMSLookup.init(form);
            bookNextAvailableDateTimeMSLookUp.init(form);
            
            bookDistributorUserNameSSLookup.init(form);
            bookDistributorUserFirstNameSSLookup.init(form);
            bookDistributorUserLastNameSSLookup.init(form);
            bookDistributorUserFirstLastNameSSLookup.init(form);
            bookDistributorUserLastFirstNameSSLookup.init(form);
            bookDistributorUserEmailIdSSLookup.init(form);


        }

        /**
         * Lazily builds and caches the OrderForm handles. A failed first attempt is retried on the
         * next call because the cache is still null.
         */
        public static OrderForm getInstance() throws Exception {
            if(singleInstance == null) {
                singleInstance = new OrderForm();
            }
            return singleInstance;
        }
    }
    
    /**
     * Handles for the BookForKanban form: seven field wrappers and fourteen kanban view ids,
     * covering plain, sorted, custom-view and lookup-criteria reports.
     */
    public static class BookForKanbanForm {
        
        /**
         * Static, unlike the view ids in SelectionFieldsForm and LookupFieldsBaseForm, yet written
         * by the instance constructor. They read as null until getInstance has succeeded once. A
         * constructor that throws partway can leave some of them assigned and the rest null.
         */
        public static Long kanbanViewId, kanbanViewIdWithSortAsc, kanbanViewIdWithSortDesc;
        
        /**
         * Eleven more static view ids, also filled only by the constructor. Reading them before
         * getInstance gives null.
         */
        public static Long kanbanBookReportCustomViewOnProfile, kanbanBookReportCustomViewOnName,
        kanbanBookReportLookUpCriteria, kanbanBookReportCustomViewWithSortDesc,
        kanbanBookReportCustomViewWithSortAsc, kanbanBookReportLookUpCriteriaWithSortDesc,
        kanbanBookReportLookUpCriteriaWithSortAsc, kanbanBookReportCustomViewOnLookUpWithCountryAndID,
        kanbanBookReportCustomViewOnLookUpWithCountryAndIDWithSortAsc, kanbanBookReportCustomViewOnLookUpWithIdAndName,
        kanbanBookReportCustomViewOnLookUpWithIdAndNameWithSortDesc;

        /**
         * Cache for getInstance, named differently from the singleInstance fields of most other
         * nested classes but used the same way.
         */
        private static BookForKanbanForm bookForKanbanFormInstance = null;
        public UTForm bookForm = new UTForm("BookForKanban");
        public UTFormField bookTitle = new UTFormField("BFK_Title");
        public UTFormField bookDescription = new UTFormField("BFK_Description");
        /**
         * The lookup link names here carry both this form's BFK prefix and the AFK prefix that
         * AuthorForKanbanForm's fields use.
         */
        public UTFormField authorNameLookUp = new UTFormField("BFK_AFK_Name_Composite_SS_Lookup");
        public UTFormField bookGenreDropDown = new UTFormField("BFK_Genre_DropDown");
        public UTFormField bookLanguageRadio = new UTFormField("BFK_Language_Radio");
        public UTFormField authorCountryAndIdLookUp = new UTFormField("BFK_AFK_Country_Id_SS_Lookup");
        public UTFormField authorIDandNameLookUp = new UTFormField("BFK_AFK_Id_Name_SS_Lookup");

        /**
         * All fourteen view lookups run before any field init, so a missing or failing view stops
         * construction before the field wrappers are touched. The static id fields assigned up to
         * that point keep their values.
         */
        private BookForKanbanForm() throws Exception {
            ZCApplication zcApplication = FieldOptionsApp.getZCApplication();
            ZCForm form = zcApplication.getForm(bookForm.getLinkName());
            bookForm.init(zcApplication);
            
            kanbanViewId = zcApplication.getView("BookKanbanReport").getViewId();
            kanbanViewIdWithSortAsc = zcApplication.getView("BookAscKanbanReport").getViewId();
            kanbanViewIdWithSortDesc = zcApplication.getView("BookDescKanbanReport").getViewId();
            kanbanBookReportCustomViewOnProfile = zcApplication.getView("BookCustomViewOnProfileKanbanReport").getViewId();
            kanbanBookReportCustomViewOnName = zcApplication.getView("BookCustomViewOnNameKanbanReport").getViewId();
            kanbanBookReportCustomViewWithSortAsc = zcApplication.getView("BookCustomViewWithSortAscKanbanReport").getViewId();
            kanbanBookReportCustomViewWithSortDesc = zcApplication.getView("BookCustomViewWithSortDescKanbanReport").getViewId();
            kanbanBookReportLookUpCriteria = zcApplication.getView("BookLookupCriteriaKanbanReport").getViewId();
            kanbanBookReportLookUpCriteriaWithSortAsc = zcApplication.getView("BookLookupCriteriaWithSortAscKanbanReport").getViewId();
            kanbanBookReportLookUpCriteriaWithSortDesc = zcApplication.getView("BookLookupCriteriaWithSortDescKanbanReport").getViewId();
            // The view names are not uniform: Lookup and LookUp both appear, and some include With
            // while others do not. Copy each name exactly as written.
            kanbanBookReportCustomViewOnLookUpWithCountryAndID = zcApplication.getView("BookCustomViewOnLookupWithCountryAndIDKanbanReport").getViewId();
            kanbanBookReportCustomViewOnLookUpWithCountryAndIDWithSortAsc = zcApplication.getView("BookCustomViewOnLookupCountryAndIDAscKanbanReport").getViewId();
            // Assigned before kanbanBookReportCustomViewOnLookUpWithIdAndName, unlike the
            // declaration order. The order does not matter, because each assignment uses only its
            // own view name.
            kanbanBookReportCustomViewOnLookUpWithIdAndNameWithSortDesc = zcApplication.getView("BookCustomViewOnLookupIdAndNameDescKanbanReport").getViewId();
            kanbanBookReportCustomViewOnLookUpWithIdAndName = zcApplication.getView("BookCustomViewOnLookUpWithIdAndNameKanbanReport").getViewId();
            
            bookTitle.init(form);
            bookDescription.init(form);
            authorNameLookUp.init(form);
            bookGenreDropDown.init(form);
            bookLanguageRadio.init(form);
            authorCountryAndIdLookUp.init(form);
            authorIDandNameLookUp.init(form);
        }
        
        /**
         * Returns the cached instance, building it first if needed. Because the view ids are
         * static, a successful call here also makes them readable through the class name.
         */
        public static BookForKanbanForm getInstance() throws Exception
        {
            if(bookForKanbanFormInstance == null)
            {
                bookForKanbanFormInstance = new BookForKanbanForm();
            }
            return bookForKanbanFormInstance;   
        }
    }
    
    /**
     * Handles for the AuthorForKanban form: a name composite typed UTNameField, plus profile, id
     * and country-of-origin fields.
     */
    public static class AuthorForKanbanForm {

        private static AuthorForKanbanForm authorForKanbanFormInstance = null;
        public UTForm authorForm = new UTForm("AuthorForKanban");
        public UTNameField authorName = new UTNameField("AFK_Name_Composite");
        public UTFormField authorDescription = new UTFormField("AFK_Profile");
        public UTFormField authorId = new UTFormField("AFK_Id");
        public UTFormField authorOrigin = new UTFormField("AFK_CountryOfOrigin");

        /**
         * Resolves the AuthorForKanban ZCForm once and initialises all four field wrappers with it
         * after the form wrapper's own init.
         */
        private AuthorForKanbanForm() throws Exception {
            ZCApplication zcApplication = FieldOptionsApp.getZCApplication();
            ZCForm form = zcApplication.getForm(authorForm.getLinkName());
            authorForm.init(zcApplication);
            authorName.init(form);
            authorDescription.init(form);
            authorId.init(form);
            authorOrigin.init(form);
        }

        /**
         * Lazy builder: the first successful call stores the instance, and later calls return it
         * without repeating the lookups.
         */
        public static AuthorForKanbanForm getInstance() throws Exception {
            if(authorForKanbanFormInstance == null) {
                authorForKanbanFormInstance = new AuthorForKanbanForm();
            }
            return authorForKanbanFormInstance;
        }
    }

    /**
     * Handles for the form whose wrapper string is UsersForm: user-name, email, selected-user,
     * customer and first-name fields.
     */
    public static class UsersForm {

        /**
         * Public, unlike the other caches. Outside code can read it directly, where it gives null
         * before the first getInstance, or set it to null to force the next getInstance to
         * rebuild.
         */
        public static UsersForm usersFormInstance = null;
        /**
         * The wrapper for the UsersForm form is held in a field named systemFieldsForm, and
         * callers reach the form through that name.
         */
        public UTForm systemFieldsForm = new UTForm("UsersForm");
        public UTFormField usersUserName = new UTFormField("Users_UserName_SS_User");
        public UTFormField usersEmail = new UTFormField("Users_Email_SS_User");
        public UTFormField selectedUsersByUserNameField = new UTFormField("Users_Selected_UserName_SS_User");
        public UTFormField selectedUsersByMailIdField = new UTFormField("Users_Selected_Email_SS_User");
        public UTFormField customerNameField = new UTFormField("Users_Customer_SS_User");
        public UTFormField customerMailField = new UTFormField("Users_Customer_Mail_SS_User");
        public UTFormField userFirstNameField = new UTFormField("Users_First_Name_SS_User");
        
        /**
         * Fetches the application, resolves the ZCForm by the wrapper's link name, initialises the
         * wrapper, then hands the ZCForm to all seven field wrappers.
         */
        private UsersForm() throws Exception
        {
            ZCApplication app = FieldOptionsApp.getZCApplication();
            ZCForm form = app.getForm(systemFieldsForm.getLinkName());
            systemFieldsForm.init(app);
            
            usersUserName.init(form);
            usersEmail.init(form);
            selectedUsersByUserNameField.init(form);
            selectedUsersByMailIdField.init(form);
            customerNameField.init(form);
            customerMailField.init(form);
            userFirstNameField.init(form);
        }

        /**
         * Builds on the first call and caches the result in the public static field. It returns
         * whatever that field holds when it is not null.
         */
        public static UsersForm getInstance() throws Exception {
            if(usersFormInstance == null)
            {
                usersFormInstance = new UsersForm();
            }
            return usersFormInstance;
        }

    }
    
    /**
     * Handles for LookupCodeFlowDataForm: three cases of two columns each. Unlike most classes, it
     * keeps the resolved ZCForm in a public field.
     */
    public static class LookupCodeFlowDataForm {
        private static LookupCodeFlowDataForm lookupCodeFlowDataFormInstance = null;
        public UTForm lookupCodeFlowDataForm = new UTForm("LookupCodeFlowDataForm");
        /**
         * Public so callers can reuse the exact ZCForm the field wrappers were initialised with.
         * It is set once in the constructor.
         */
        public ZCForm lookupCodeFlowDataZCForm;
        /**
         * Only case1Column1 carries the LD_ prefix in its link name. The other five use plain
         * CaseN_ColumnN strings.
         */
        public UTFormField case1Column1 = new UTFormField("LD_Case1_Column1");
        public UTFormField case1Column2 = new UTFormField("Case1_Column2");
        public UTFormField case2Column1 = new UTFormField("Case2_Column1");
        public UTFormField case2Column2 = new UTFormField("Case2_Column2");
        public UTFormField case3Column1 = new UTFormField("Case3_Column1");
        public UTFormField case3Column2 = new UTFormField("Case3_Column2");

        private LookupCodeFlowDataForm() throws Exception
        {
            ZCApplication app = FieldOptionsApp.getZCApplication();
            lookupCodeFlowDataZCForm  = app.getForm(lookupCodeFlowDataForm.getLinkName());
            lookupCodeFlowDataForm.init(app);

            case1Column1.init(lookupCodeFlowDataZCForm);
            case1Column2.init(lookupCodeFlowDataZCForm);
            case2Column1.init(lookupCodeFlowDataZCForm);
            case2Column2.init(lookupCodeFlowDataZCForm);
            case3Column1.init(lookupCodeFlowDataZCForm);
            case3Column2.init(lookupCodeFlowDataZCForm);
        }

        public static LookupCodeFlowDataForm getInstance() throws Exception {
            if(lookupCodeFlowDataFormInstance == null)
            {
                lookupCodeFlowDataFormInstance = new LookupCodeFlowDataForm();
            }
            return lookupCodeFlowDataFormInstance;
        }

    }
    
    
    /**
     * Handles for LookupFilterCriteriaDataForm: a name field and an address composite typed
     * UTAddressField, with the resolved ZCForm kept public.
     */
    public static class LookupFilterCriteriaDataForm {

        private static LookupFilterCriteriaDataForm lookupFilterCriteriaDataFormInstance = null;
        public UTForm lookupFilterCriteriaDataForm = new UTForm("LookupFilterCriteriaDataForm");
        public ZCForm lookupFilterCriteriaDataZCForm;
        public UTFormField name = new UTFormField("LFCD_Name");
        /**
         * Typed UTAddressField rather than UTFormField, and initialised with the same ZCForm as
         * the name field.
         */
        public UTAddressField addressWrappedAddressField = new UTAddressField("LFCD_Address_Composite");

        /**
         * Stores the resolved ZCForm in the public field before the wrapper and field inits, so
         * that field is set whenever getInstance returns.
         */
        private LookupFilterCriteriaDataForm() throws Exception {
            ZCApplication app = FieldOptionsApp.getZCApplication();
            lookupFilterCriteriaDataZCForm = app.getForm(lookupFilterCriteriaDataForm.getLinkName());
            lookupFilterCriteriaDataForm.init(app);

            name.init(lookupFilterCriteriaDataZCForm);
            addressWrappedAddressField.init(lookupFilterCriteriaDataZCForm);
        }

        public static LookupFilterCriteriaDataForm getInstance() throws Exception {
            if(lookupFilterCriteriaDataFormInstance == null) {
                lookupFilterCriteriaDataFormInstance = new LookupFilterCriteriaDataForm();
            }
            return lookupFilterCriteriaDataFormInstance;
        }

    }
    
    /**
     * Handles for LookupCodeFlowForm: case 1 to 3 and sorted lookups with the LCF_Data_ prefix,
     * And, Or, Basic and Dynamic filter lookups with the LCF_FCData_ prefix, and a postal code
     * field. Or is mixed case here, while the matching link name in LookupFieldsBaseForm uses OR.
     */
    public static class LookupCodeFlowForm {

        private static LookupCodeFlowForm singleInstance = null;
        public UTFormField lookupCase1 = new UTFormField("LCF_Data_Case1_SS_Lookup");
        public UTFormField lookupCase2 = new UTFormField("LCF_Data_Case2_SS_Lookup");
        public UTFormField lookupCase3 = new UTFormField("LCF_Data_Case3_SS_Lookup");
        public UTFormField lookupSortedCase = new UTFormField("LCF_Data_Sorted_SS_Lookup");
        public UTFormField lookupAndFilterCriteria = new UTFormField("LCF_FCData_And_Filter_SS_Lookup");
        public UTFormField lookupOrFilterCriteria = new UTFormField("LCF_FCData_Or_Filter_SS_Lookup");
        public UTFormField lookupBasicFilterCriteria = new UTFormField("LCF_FCData_Basic_Filter_SS_Lookup");
        public UTFormField lookupDynamicFilterCriteria = new UTFormField("LCF_FCData_Dynamic_Filter_SS_Lookup");
        public UTFormField postalCode = new UTFormField("LCF_PostalCode");
        /**
         * Declared after the field wrappers. All field initialisers still run before the
         * constructor body, so this wrapper exists when the constructor calls getLinkName on it.
         */
        public UTForm lookupCodeFlowForm = new UTForm("LookupCodeFlowForm");
        
        public ZCForm lookupCodeFlowZCForm;
        
        /**
         * Keeps the resolved ZCForm in a public field and initialises all nine field wrappers with
         * it after the form wrapper's own init.
         */
        private LookupCodeFlowForm() throws Exception
        {
            ZCApplication app = FieldOptionsApp.getZCApplication();
            lookupCodeFlowZCForm = app.getForm(lookupCodeFlowForm.getLinkName());
            lookupCodeFlowForm.init(app);
            
            lookupCase1.init(lookupCodeFlowZCForm);
            lookupCase2.init(lookupCodeFlowZCForm);
            lookupCase3.init(lookupCodeFlowZCForm);
            lookupSortedCase.init(lookupCodeFlowZCForm);
            lookupAndFilterCriteria.init(lookupCodeFlowZCForm);
            lookupOrFilterCriteria.init(lookupCodeFlowZCForm);
            lookupBasicFilterCriteria.init(lookupCodeFlowZCForm);
            lookupDynamicFilterCriteria.init(lookupCodeFlowZCForm);
            postalCode.init(lookupCodeFlowZCForm);
            
        }
        /**
         * Lazy single instance, following the same retry-on-failure behaviour as the other nested
         * classes.
         */
        public static LookupCodeFlowForm getInstance() throws Exception
        {
            if(singleInstance == null)
            {
                singleInstance = new LookupCodeFlowForm();
            }
            return singleInstance;
        }
    }
    
    /**
     * Handles for the City form: a country-name lookup and a city-name field, with the form
     * wrapper declared last.
     */
    public static class City {
        private static City singleInstance = null;
        /**
         * Shares the Java name countryName with Country.countryName, but the strings differ: this
         * one is City_Country_Name_SS_Lookup, that one is Country_Name.
         */
        public UTFormField countryName = new UTFormField("City_Country_Name_SS_Lookup");
        public UTFormField cityName = new UTFormField("City_Name");
        public UTForm cityForm = new UTForm("City");
        
        /**
         * Resolves the City ZCForm once and initialises both field wrappers with it.
         */
        private City() throws Exception
        {
            ZCApplication app = FieldOptionsApp.getZCApplication();
            ZCForm form = app.getForm(cityForm.getLinkName());
            cityForm.init(app);
            
            countryName.init(form);
            cityName.init(form);
        }

        public static City getInstance() throws Exception {
            if(singleInstance == null) {
                singleInstance = new City();
            }
            return singleInstance;
        }
    }
    
    /**
     * Handles for the Country form with a single field. Its cache is named countryInstance but
     * follows the same lazy pattern.
     */
    public static class Country {
        private static Country countryInstance = null;
        public UTFormField countryName = new UTFormField("Country_Name");
        public UTForm countryForm = new UTForm("Country");
        
        private Country() throws Exception
        {
            ZCApplication app = FieldOptionsApp.getZCApplication();
            ZCForm form = app.getForm(countryForm.getLinkName());
            countryForm.init(app);
            
            countryName.init(form);
        }
        
        /**
         * Builds on the first call and returns the stored instance afterwards. A failure leaves
         * the cache null for a retry.
         */
        public static Country getInstance() throws Exception
        {
            if(countryInstance == null) 
            {
                countryInstance = new Country();
            }
            return countryInstance;
        }
    }
    
    /**
     * Handles for the DynamicAndSubformLookup form: country name, single and multi country
     * lookups, and city dynamic lookups, plus two lookups that live on a subform and are resolved
     * against the subform's form.
     */
    public static class DynamicAndSubformLookupForm {
        
        private static DynamicAndSubformLookupForm singleInstance = null;
        public UTForm dynamicAndSubformLookupForm = new UTForm("DynamicAndSubformLookup");
        public UTFormField countryName = new UTFormField("DSL_Country_Name");
        
        public UTFormField cityDynamicLookup = new UTFormField("DSL_City_Dynamic_SS_Lookup");
        public UTFormField countryLookupSingleSelect = new UTFormField("DSL_Country_SS_Lookup");
        public UTFormField cityDynamicLookupFromSingleSelect = new UTFormField("DSL_City_Name_Dynamic_SS_Lookup");
        
        public UTFormField countryLookupMultiSelect = new UTFormField("DSL_Country_MS_Lookup");
        public UTFormField cityDynamicLookupFromMultiSelect = new UTFormField("DSL_City_Name_Dynamic_MS_Lookup");
        
        /**
         * The constructor reads this wrapper's link name to find the parent form's DSL_Subform
         * field.
         */
        public UTForm subform = new UTForm("DSL_Subform");
        public UTFormField subformCountrySingleSelect = new UTFormField("DSL_Subform_Country_SS_Lookup");
        public UTFormField subformCountryMultiSelect = new UTFormField("DSL_Subform_Country_MS_Lookup");
        
        /**
         * Initialises the six parent-form fields with the parent ZCForm first, then resolves the
         * subform and initialises its two fields. A failure in the parent part stops the subform
         * lookup from running.
         */
        private DynamicAndSubformLookupForm() throws Exception
        {
            ZCApplication app = FieldOptionsApp.getZCApplication();
            ZCForm form = app.getForm(dynamicAndSubformLookupForm.getLinkName());
            dynamicAndSubformLookupForm.init(app);
            
            countryName.init(form);
            cityDynamicLookup.init(form);
            countryLookupSingleSelect.init(form);
            cityDynamicLookupFromSingleSelect.init(form);
            countryLookupMultiSelect.init(form);
            cityDynamicLookupFromMultiSelect.init(form);
            
            // The subform's fields are resolved through the DSL_Subform field's referenced form,
            // so they are initialised with refForm rather than with the parent ZCForm used above.
            ZCForm refForm = form.getFormField(subform.getLinkName()).getRefForm();
            subformCountrySingleSelect.init(refForm);
            subformCountryMultiSelect.init(refForm);
        }
        
        public static DynamicAndSubformLookupForm getInstance() throws Exception
        {
            if(singleInstance == null)
            {
                singleInstance = new DynamicAndSubformLookupForm();
            }
            return singleInstance;
        }
        
    }
    
    /**
     * Handles for InitialValueForm: three pairs of city-name fields (inline SS, MS and old SS),
     * each pair having one variant with Initial_Value in its link name and one without.
     */
    public static class InitialValueForm {
        private static InitialValueForm singleInstance = null;
        public UTForm initialValueForm = new UTForm("InitialValueForm");
        public UTFormField cityNameInlineSSWithInitialValue = new UTFormField("IV_City_Name_Initial_Value_Inline_SS");
        public UTFormField cityNameInlineSS = new UTFormField("IV_City_Name_Inline_SS");
        public UTFormField cityNameMSWithInitialValue = new UTFormField("IV_City_Name_Initial_Value_MS");
        public UTFormField cityNameMS = new UTFormField("IV_City_Name_MS");
        public UTFormField cityNameOldSSWithInitialValue = new UTFormField("IV_City_Name_Initial_Value_Old_SS");
        public UTFormField cityNameOldSS = new UTFormField("IV_City_Name_Old_SS");

        /**
         * Resolves InitialValueForm once and initialises all six field wrappers with that ZCForm
         * after the wrapper's own init.
         */
        private InitialValueForm() throws Exception {
            ZCApplication zcApplication = FieldOptionsApp.getZCApplication();
            ZCForm form = zcApplication.getForm(initialValueForm.getLinkName());
            initialValueForm.init(zcApplication);
            cityNameInlineSSWithInitialValue.init(form);
            cityNameInlineSS.init(form);
            cityNameMSWithInitialValue.init(form);
            cityNameMS.init(form);
            cityNameOldSSWithInitialValue.init(form);
            cityNameOldSS.init(form);
        }

        /**
         * Lazy builder that stores the first completed instance and returns it on every later
         * call.
         */
        public static InitialValueForm getInstance() throws Exception {
            if(singleInstance == null) {
                singleInstance = new InitialValueForm();
            }
            return singleInstance;
        }
    }
    
    /**
     * Handles for LookupForm: six SS lookups whose link names pair with the option fields of
     * OptionForm, plus one that targets the OptionLarge_ prefix.
     */
    public static class LookupForm {
        
        private static LookupForm singleInstance = null;
        public UTForm lookupForm = new UTForm("LookupForm");
        public UTFormField singleLineSSLookup = new UTFormField("Lookup_Option_SingleLine_SS_Lookup");
        public UTFormField singleLineWithSpaceSSLookup = new UTFormField("Lookup_Option_SingleLine_With_Space_SS_Lookup");
        /**
         * The Lookup_OptionLarge_ prefix in this string echoes OptionLargeForm's
         * OptionLarge_SingleLine, while the other lookups here use Lookup_Option_, echoing
         * OptionForm's Option_ fields.
         */
        public UTFormField singleLineLargeFormSSLookup = new UTFormField("Lookup_OptionLarge_SingleLine_SS_Lookup");
        public UTFormField userSSLookup = new UTFormField("Lookup_Option_User_SS_Lookup");
        public UTFormField addressSSLookup = new UTFormField("Lookup_Option_Address_SS_Lookup");
        public UTFormField datetimeSSLookup = new UTFormField("Lookup_Option_DateTime_SS_Lookup");
        
        /**
         * Here the wrapper's init runs before getForm, the reverse of most other nested classes.
         * Both calls use the same app, and the six field inits all receive the resulting ZCForm.
         */
        private LookupForm() throws Exception
        {
            ZCApplication app = FieldOptionsApp.getZCApplication();
            lookupForm.init(app);
            ZCForm lookupZCForm = app.getForm(lookupForm.getLinkName());
            singleLineSSLookup.init(lookupZCForm);
            singleLineLargeFormSSLookup.init(lookupZCForm);
            userSSLookup.init(lookupZCForm);
            addressSSLookup.init(lookupZCForm);
            datetimeSSLookup.init(lookupZCForm);
            singleLineWithSpaceSSLookup.init(lookupZCForm);
        }
        
        /**
         * Builds on the first call and caches it; a failed construction leaves singleInstance null
         * so a later call retries.
         */
        public static LookupForm getInstance() throws Exception
        {
            if(singleInstance == null)
            {
                singleInstance = new LookupForm();
            }
            return singleInstance;
        }
    }
    
    /**
     * Handles for OptionForm: single line, single line with space, user, address composite and
     * date-time fields.
     */
    public static class OptionForm {
        
        private static OptionForm singleInstance = null;
        public UTForm optionForm = new UTForm("OptionForm");
        public UTFormField singleLineOption = new UTFormField("Option_SingleLine");
        public UTFormField singleLineWithSpaceOption = new UTFormField("Option_SingleLine_With_Space");
        public UTFormField userOption = new UTFormField("Option_User_SS_User");
        public UTFormField addressOption = new UTFormField("Option_Address_Composite");
        public UTFormField datetimeOption = new UTFormField("Option_DateTime");
        
        /**
         * Initialises the wrapper before resolving the ZCForm, as LookupForm does, then
         * initialises the five field wrappers with that form.
         */
        private OptionForm() throws Exception
        {
            ZCApplication app = FieldOptionsApp.getZCApplication();
            optionForm.init(app);
            ZCForm optionZCForm = app.getForm(optionForm.getLinkName());
            singleLineOption.init(optionZCForm);
            userOption.init(optionZCForm);
            addressOption.init(optionZCForm);
            datetimeOption.init(optionZCForm);
            singleLineWithSpaceOption.init(optionZCForm);
        }
        
        /**
         * Returns the cached OptionForm handles, building them on first use.
         */
        public static OptionForm getInstance() throws Exception
        {
            if(singleInstance == null)
            {
                singleInstance = new OptionForm();
            }
            return singleInstance;
        }
    }
    
    /**
     * Handles for OptionLargeForm, holding a single single-line field.
     */
    public static class OptionLargeForm {
        
        private static OptionLargeForm singleInstance = null;
        public UTForm optionLargeForm = new UTForm("OptionLargeForm");
        public UTFormField singleLineOption = new UTFormField("OptionLarge_SingleLine");
        
        /**
         * Initialises the wrapper with the app, resolves the ZCForm by its link name, then
         * initialises the one field wrapper.
         */
        private OptionLargeForm() throws Exception
        {
            ZCApplication app = FieldOptionsApp.getZCApplication();
            optionLargeForm.init(app);
            ZCForm optionZCForm = app.getForm(optionLargeForm.getLinkName());
            singleLineOption.init(optionZCForm);
        }
        
        /**
         * Lazy single instance: the first completed construction is stored and returned on every
         * later call, and a thrown exception leaves the cache empty.
         */
        public static OptionLargeForm getInstance() throws Exception
        {
            if(singleInstance == null)
            {
                singleInstance = new OptionLargeForm();
            }
            return singleInstance;
        }
    }
}
