/*
 * Builds on demand one cached Java handle for each form of the test application whose link name is
 * APP_NAME, so unit tests can reach each form's metadata and fields through public fields. Every
 * nested class follows the same pattern. Its private constructor wraps each form and field link
 * name in a UTForm, UTFormField, UTNameField or UTAddressField. It then asks getZCApplication for
 * the application, resolves the ZCForm by the form wrapper's link name, calls init on the form
 * wrapper with the application and on each field wrapper with that ZCForm, and for some forms also
 * reads kanban report view ids. A static getInstance builds that object on its first successful
 * call and hands back the same object afterwards. The outer class holds only the shared
 * application lookup and cannot be instantiated.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

/**
 * Used only through its static members and its public static nested classes; no instance of it can
 * exist, because the constructor below always throws.
 */
public class FieldOptionsApp {

  /**
   * Link name passed to MetaManagerBean.getApplication; every form and view resolved in this file
   * is looked up inside the application found by this name, so changing it redirects all nested
   * classes at once.
   */
  public static final String APP_NAME = "cpafieldoptionstestapp";
  
  /**
   * Throws unconditionally, so even reflective construction fails; together with private access
   * this keeps the outer class a holder for static members only.
   */
  private FieldOptionsApp() throws Exception {
    super();
    throw new Exception("Constructor to this class is forbidden");
  }

  /**
   * Looks the application up afresh on each call through the MetaManagerBeanImpl singleton;
   * nothing is cached at this level. Each nested constructor calls it once, and whatever
   * getApplication returns or throws is passed straight back to that constructor.
   */
  private static ZCApplication getZCApplication() throws Exception {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication zcApplication = mmb.getApplication(FieldOptionsApp.APP_NAME);
    return zcApplication;
  }
  
  /**
   * Resolves the application again on every call instead of reading any cached nested instance, so
   * the id comes from the metadata at call time; if the lookup yields null, invoking
   * getApplicationId on it throws a NullPointerException.
   */
  public static Long getApplicationId() throws Exception {
    return getZCApplication().getApplicationId();
  }

  /**
   * Cached handle for LookupCodeFlowForm: eight lookup field wrappers and a postal code wrapper,
   * plus the form wrapper and the resolved ZCForm, all bound by the constructor.
   */
  public static class LookupCodeFlowForm {

    /**
     * Stays null until a constructor call completes; if the constructor throws, the assignment in
     * getInstance never happens and the next call retries the full build.
     */
    private static LookupCodeFlowForm singleInstance;

    public UTFormField lookupCase1;
    public UTFormField lookupCase2;
    public UTFormField lookupCase3;
    public UTFormField lookupSortedCase;
    public UTFormField lookupAndFilterCriteria;
    public UTFormField lookupOrFilterCriteria;
    public UTFormField lookupBasicFilterCriteria;
    public UTFormField lookupDynamicFilterCriteria;
    public UTFormField postalCode;
    public UTForm lookupCodeFlowForm;
    public ZCForm lookupCodeFlowZCForm;

    /**
     * Creates every wrapper first and only then fetches the application, because resolving the
     * ZCForm needs the form wrapper's link name and every field init needs that ZCForm. An
     * exception from the lookup or from any init call aborts construction, so getInstance never
     * stores a partly bound object.
     */
    private LookupCodeFlowForm() throws Exception {
      super();
      lookupCase1 = new UTFormField("LCF_Data_Case1_SS_Lookup");
      lookupCase2 = new UTFormField("LCF_Data_Case2_SS_Lookup");
      lookupCase3 = new UTFormField("LCF_Data_Case3_SS_Lookup");
      lookupSortedCase = new UTFormField("LCF_Data_Sorted_SS_Lookup");
      lookupAndFilterCriteria = new UTFormField("LCF_FCData_And_Filter_SS_Lookup");
      lookupOrFilterCriteria = new UTFormField("LCF_FCData_Or_Filter_SS_Lookup");
      lookupBasicFilterCriteria = new UTFormField("LCF_FCData_Basic_Filter_SS_Lookup");
      lookupDynamicFilterCriteria = new UTFormField("LCF_FCData_Dynamic_Filter_SS_Lookup");
      postalCode = new UTFormField("LCF_PostalCode");
      lookupCodeFlowForm = new UTForm("LookupCodeFlowForm");
      ZCApplication app = FieldOptionsApp.getZCApplication();
      // Kept in a public field, unlike the local form variable most later classes use; the same
      // object is handed to all nine field init calls below.
      lookupCodeFlowZCForm = app.getForm(lookupCodeFlowForm.getLinkName());
      // The form wrapper is initialized against the application, while every field wrapper is
      // initialized against the resolved form, never against the application.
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
     * Builds the instance on first use and returns that same object on every later call without
     * touching the application again, so anything read in the constructor is not refreshed by
     * later calls.
     */
    public static LookupCodeFlowForm getInstance() throws Exception {
      // The null check is the only guard; a failed build leaves the field null, and the next call
      // runs the constructor again and repeats every lookup.
      if (singleInstance == null) {
        singleInstance = new LookupCodeFlowForm();
      }
      return singleInstance;
    }
  }

  /**
   * Cached handle for LookupFilterCriteriaDataForm, holding a plain wrapper for LFCD_Name and an
   * address wrapper for LFCD_Address_Composite together with the form wrapper and its ZCForm.
   */
  public static class LookupFilterCriteriaDataForm {

    private static LookupFilterCriteriaDataForm lookupFilterCriteriaDataFormInstance;

    public UTForm lookupFilterCriteriaDataForm;
    public ZCForm lookupFilterCriteriaDataZCForm;
    public UTFormField name;
    /**
     * Typed as UTAddressField rather than UTFormField for the address composite link name; it is
     * still bound with the same init call on the form's ZCForm.
     */
    public UTAddressField addressWrappedAddressField;

    private LookupFilterCriteriaDataForm() throws Exception {
      super();
      lookupFilterCriteriaDataForm = new UTForm("LookupFilterCriteriaDataForm");
      name = new UTFormField("LFCD_Name");
      addressWrappedAddressField = new UTAddressField("LFCD_Address_Composite");
      ZCApplication app = FieldOptionsApp.getZCApplication();
      // The ZCForm is resolved before the form wrapper's init runs, so getLinkName is read from
      // the freshly constructed UTForm; LookupForm and a few later classes call init first, and
      // both orders appear in this file.
      lookupFilterCriteriaDataZCForm = app.getForm(lookupFilterCriteriaDataForm.getLinkName());
      lookupFilterCriteriaDataForm.init(app);
      name.init(lookupFilterCriteriaDataZCForm);
      addressWrappedAddressField.init(lookupFilterCriteriaDataZCForm);
    }

    /**
     * Same lazy pattern as the other getInstance methods; the cache field carries a class-specific
     * name instead of singleInstance, is private, and is read and written only here.
     */
    public static LookupFilterCriteriaDataForm getInstance() throws Exception {
      if (lookupFilterCriteriaDataFormInstance == null) {
        lookupFilterCriteriaDataFormInstance = new LookupFilterCriteriaDataForm();
      }
      return lookupFilterCriteriaDataFormInstance;
    }
  }

  /**
   * Cached handle for LookupCodeFlowDataForm: six column field wrappers grouped in pairs per case,
   * plus the form wrapper and its resolved ZCForm.
   */
  public static class LookupCodeFlowDataForm {

    private static LookupCodeFlowDataForm lookupCodeFlowDataFormInstance;

    public UTForm lookupCodeFlowDataForm;
    public ZCForm lookupCodeFlowDataZCForm;
    public UTFormField case1Column1;
    public UTFormField case1Column2;
    public UTFormField case2Column1;
    public UTFormField case2Column2;
    public UTFormField case3Column1;
    public UTFormField case3Column2;

    private LookupCodeFlowDataForm() throws Exception {
      super();
      lookupCodeFlowDataForm = new UTForm("LookupCodeFlowDataForm");
      // This link name carries an LD_ prefix while the other five column link names do not, so
      // link names here cannot be derived mechanically from the Java field names.
      case1Column1 = new UTFormField("LD_Case1_Column1");
      case1Column2 = new UTFormField("Case1_Column2");
      case2Column1 = new UTFormField("Case2_Column1");
      case2Column2 = new UTFormField("Case2_Column2");
      case3Column1 = new UTFormField("Case3_Column1");
      case3Column2 = new UTFormField("Case3_Column2");
      ZCApplication app = FieldOptionsApp.getZCApplication();
      // Stored in a public field and reused for all six field init calls that follow.
      lookupCodeFlowDataZCForm = app.getForm(lookupCodeFlowDataForm.getLinkName());
      lookupCodeFlowDataForm.init(app);
      case1Column1.init(lookupCodeFlowDataZCForm);
      case1Column2.init(lookupCodeFlowDataZCForm);
      case2Column1.init(lookupCodeFlowDataZCForm);
      case2Column2.init(lookupCodeFlowDataZCForm);
      case3Column1.init(lookupCodeFlowDataZCForm);
      case3Column2.init(lookupCodeFlowDataZCForm);
    }

    /**
     * Returns the cached instance once built; when the constructor throws, the field stays null
     * and the next call rebuilds everything.
     */
    public static LookupCodeFlowDataForm getInstance() throws Exception {
      if (lookupCodeFlowDataFormInstance == null) {
        lookupCodeFlowDataFormInstance = new LookupCodeFlowDataForm();
      }
      return lookupCodeFlowDataFormInstance;
    }
  }

  /**
   * Cached handle for UsersForm with seven user field wrappers; unlike its siblings, its cache
   * field is public.
   */
  public static class UsersForm {
    public UTForm systemFieldsForm;
    public UTFormField usersUserName;
    /**
     * Declared between the user name and email wrappers but constructed and bound after both of
     * them; declaration order carries no meaning for binding.
     */
    public UTFormField selectedUsersByUserNameField;
    public UTFormField usersEmail;
    public UTFormField selectedUsersByMailIdField;
    public UTFormField customerNameField;
    public UTFormField customerMailField;
    public UTFormField userFirstNameField;

    /**
     * Public, so outside code can read it before getInstance has run, seeing null, or assign it;
     * setting it back to null makes the next getInstance build a new instance with fresh lookups.
     */
    public static UsersForm usersFormInstance;

    private UsersForm() throws Exception {
      super();
      // The form wrapper is named systemFieldsForm but is bound to the UsersForm link name; the
      // name of the Java field plays no part in the lookup.
      systemFieldsForm = new UTForm("UsersForm");
      usersUserName = new UTFormField("Users_UserName_SS_User");
      usersEmail = new UTFormField("Users_Email_SS_User");
      selectedUsersByUserNameField = new UTFormField("Users_Selected_UserName_SS_User");
      selectedUsersByMailIdField = new UTFormField("Users_Selected_Email_SS_User");
      customerNameField = new UTFormField("Users_Customer_SS_User");
      customerMailField = new UTFormField("Users_Customer_Mail_SS_User");
      userFirstNameField = new UTFormField("Users_First_Name_SS_User");
      // Local only, so the resolved ZCForm is not stored on the instance, unlike
      // lookupCodeFlowZCForm and the other public ZCForm fields above.
      ZCForm form;

      ZCApplication app = FieldOptionsApp.getZCApplication();
      form = app.getForm(systemFieldsForm.getLinkName());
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
     * Same lazy build as the others; because usersFormInstance is public, the cached object can
     * also be replaced from outside between calls.
     */
    public static UsersForm getInstance() throws Exception {
      if (usersFormInstance == null) {
        usersFormInstance = new UsersForm();
      }
      return usersFormInstance;
    }
  }

  /**
   * Cached handle for the AuthorForKanban form: a name composite wrapper and three plain field
   * wrappers, all bound to one ZCForm.
   */
  public static class AuthorForKanbanForm {
    public UTForm authorForm;
    /**
     * Bound through the UTNameField wrapper type for the AFK_Name_Composite link name; it is
     * initialized with the same ZCForm as the plain fields.
     */
    public UTNameField authorName;
    public UTFormField authorDescription;
    public UTFormField authorId;
    public UTFormField authorOrigin;

    private static AuthorForKanbanForm authorForKanbanFormInstance;

    private AuthorForKanbanForm() throws Exception {

      super();
      authorForm = new UTForm("AuthorForKanban");
      authorName = new UTNameField("AFK_Name_Composite");
      authorDescription = new UTFormField("AFK_Profile");
      authorId = new UTFormField("AFK_Id");
      authorOrigin = new UTFormField("AFK_CountryOfOrigin");

      ZCForm form;
      // Calls the outer getZCApplication unqualified, which a static nested class can do for a
      // private static method of its enclosing class; it is the same lookup earlier classes reach
      // as FieldOptionsApp.getZCApplication.
      ZCApplication app = getZCApplication();
      form = app.getForm(authorForm.getLinkName());
      authorForm.init(app);

      // Field binding starts only after the form wrapper's init, the same order as every class
      // above.
      authorName.init(form);
      authorDescription.init(form);
      authorId.init(form);
      authorOrigin.init(form);
    }

    /**
     * Lazy cached access; the first successful call fixes the instance for the rest of the run.
     */
    public static AuthorForKanbanForm getInstance() throws Exception {
      if (authorForKanbanFormInstance == null) {
        authorForKanbanFormInstance = new AuthorForKanbanForm();
      }
      return authorForKanbanFormInstance;
    }
  }

  /**
   * Cached handle for the BookForKanban form: seven field wrappers and fourteen kanban report view
   * ids. The view ids are static, so they belong to the class rather than to the cached instance
   * and are filled in only as a side effect of running the constructor.
   */
  public static class BookForKanbanForm {

    private static BookForKanbanForm bookForKanbanFormInstance;

    public UTForm bookForm;
    public UTFormField bookTitle;
    public UTFormField bookDescription;
    public UTFormField authorNameLookUp;
    public UTFormField bookGenreDropDown;
    public UTFormField bookLanguageRadio;
    public UTFormField authorCountryAndIdLookUp;
    public UTFormField authorIDandNameLookUp;
    /**
     * Static and null until getInstance has built the instance at least once; reading
     * BookForKanbanForm.kanbanViewId first yields null, so getInstance has to run before any of
     * these ids are used.
     */
    public static Long kanbanViewId;
    public static Long kanbanViewIdWithSortAsc;
    public static Long kanbanViewIdWithSortDesc;
    public static Long kanbanBookReportCustomViewOnProfile;
    public static Long kanbanBookReportCustomViewOnName;
    public static Long kanbanBookReportLookUpCriteria;
    public static Long kanbanBookReportCustomViewWithSortDesc;
    public static Long kanbanBookReportCustomViewWithSortAsc;
    public static Long kanbanBookReportLookUpCriteriaWithSortDesc;
    public static Long kanbanBookReportLookUpCriteriaWithSortAsc;
    public static Long kanbanBookReportCustomViewOnLookUpWithCountryAndID;
    public static Long kanbanBookReportCustomViewOnLookUpWithCountryAndIDWithSortAsc;
    public static Long kanbanBookReportCustomViewOnLookUpWithIdAndName;
    public static Long kanbanBookReportCustomViewOnLookUpWithIdAndNameWithSortDesc;

    private BookForKanbanForm() throws Exception {

      super();
      bookForm = new UTForm("BookForKanban");
      bookTitle = new UTFormField("BFK_Title");
      bookDescription = new UTFormField("BFK_Description");
      // The lookup link names embed the AFK prefix of the author form's field link names, such as
      // AFK_Name_Composite in AuthorForKanbanForm.
      authorNameLookUp = new UTFormField("BFK_AFK_Name_Composite_SS_Lookup");
      bookGenreDropDown = new UTFormField("BFK_Genre_DropDown");
      bookLanguageRadio = new UTFormField("BFK_Language_Radio");
      authorCountryAndIdLookUp = new UTFormField("BFK_AFK_Country_Id_SS_Lookup");
      authorIDandNameLookUp = new UTFormField("BFK_AFK_Id_Name_SS_Lookup");

      ZCForm form;
      ZCApplication app = getZCApplication();
      form = app.getForm(bookForm.getLinkName());
      bookForm.init(app);
      // Each view is looked up by its report link name in the application and only its id is kept;
      // all fourteen reads happen after the form wrapper's init and before any field init.
      kanbanViewId = app.getView("BookKanbanReport").getViewId();
      kanbanViewIdWithSortAsc = app.getView("BookAscKanbanReport").getViewId();
      kanbanViewIdWithSortDesc = app.getView("BookDescKanbanReport").getViewId();
      kanbanBookReportCustomViewOnProfile = app.getView("BookCustomViewOnProfileKanbanReport").getViewId();
      kanbanBookReportCustomViewOnName = app.getView("BookCustomViewOnNameKanbanReport").getViewId();
      kanbanBookReportCustomViewWithSortAsc = app.getView("BookCustomViewWithSortAscKanbanReport").getViewId();
      kanbanBookReportCustomViewWithSortDesc = app.getView("BookCustomViewWithSortDescKanbanReport").getViewId();
      kanbanBookReportLookUpCriteria = app.getView("BookLookupCriteriaKanbanReport").getViewId();
      kanbanBookReportLookUpCriteriaWithSortAsc = app.getView("BookLookupCriteriaWithSortAscKanbanReport").getViewId();
      kanbanBookReportLookUpCriteriaWithSortDesc = app.getView("BookLookupCriteriaWithSortDescKanbanReport").getViewId();
      kanbanBookReportCustomViewOnLookUpWithCountryAndID = app.getView("BookCustomViewOnLookupWithCountryAndIDKanbanReport").getViewId();
      kanbanBookReportCustomViewOnLookUpWithCountryAndIDWithSortAsc = app.getView("BookCustomViewOnLookupCountryAndIDAscKanbanReport").getViewId();
      kanbanBookReportCustomViewOnLookUpWithIdAndNameWithSortDesc = app.getView("BookCustomViewOnLookupIdAndNameDescKanbanReport").getViewId();
      kanbanBookReportCustomViewOnLookUpWithIdAndName = app.getView("BookCustomViewOnLookUpWithIdAndNameKanbanReport").getViewId();

      // Field wrappers are bound last, each against the ZCForm resolved above.
      bookTitle.init(form);
      bookDescription.init(form);
      authorNameLookUp.init(form);
      bookGenreDropDown.init(form);
      bookLanguageRadio.init(form);
      authorCountryAndIdLookUp.init(form);
      authorIDandNameLookUp.init(form);
    }

    /**
     * Building the instance also overwrites the fourteen static view ids; since the instance is
     * built once, they are set once unless a build fails and is retried on a later call.
     */
    public static BookForKanbanForm getInstance() throws Exception {
      if (bookForKanbanFormInstance == null) {
        bookForKanbanFormInstance = new BookForKanbanForm();
      }
      return bookForKanbanFormInstance;
    }
  }

  /**
   * Cached handle for the Order form with twenty-six field wrappers, all bound to the single
   * ZCForm resolved from the Order link name.
   */
  public static class OrderForm {

    public UTForm orderForm;
    public UTFormField bookNoSortedSingleSelectLookup;
    public UTFormField bookNoUnsortedMultiSelectLookup;
    public UTFormField bookTitleSingleSelectSortedLookup;
    public UTFormField bookTitleMultiSelectUnSortedLookup;
    public UTFormField bookDiscountPercentageUnsortedSingleSelectLookup;
    public UTFormField bookDiscountPercentageSortedMultiSelectLookup;
    public UTFormField bookLastReleaseDateUnSortedSingleSelectLookup;
    public UTFormField bookLastReleaseDateSortedMultiSelectLookup;
    public UTFormField bookAuthorNameCompositeSingleSelectLookup;
    public UTFormField bookPublisherAddressMultiSelectLookup;
    public UTFormField bookSortedCombinedLookup;
    public UTFormField bookUnSortedCombinedLookup;
    public UTFormField bookDontSearchSystemFieldsLookup;
    public UTFormField bookMappedOptionsAloneSingleSelectLookup;
    public UTFormField bookMappedOptionsAloneMultiSelectLookup;
    public UTFormField dontCaseSortLookup; // Dont Case Sort
    public UTFormField customerNameIntegField;
    public UTFormField bookLastReleaseTime12HrsFormatMSLookup; 
    public UTFormField bookLastReleaseTime24HrsFormatMSLookup; 
    public UTFormField bookNextAvailableDateTimeMSLookUp;
    /**
     * Although the six distributor Java names end in SSLookup, every one is bound to a link name
     * ending in _MS_Lookup; the link name, not the Java name, decides which form field is bound.
     */
    public UTFormField bookDistributorUserNameSSLookup;
    public UTFormField bookDistributorUserFirstNameSSLookup;
    public UTFormField bookDistributorUserLastNameSSLookup;
    public UTFormField bookDistributorUserFirstLastNameSSLookup;
    public UTFormField bookDistributorUserLastFirstNameSSLookup;
    public UTFormField bookDistributorUserEmailIdSSLookup;

    private static OrderForm singleInstance;

    private OrderForm() throws Exception {

      super();
      orderForm = new UTForm("Order");
      // The unsorted multi select wrapper is created before the sorted single select one, the
      // reverse of the declaration order; only the link name passed in ties a wrapper to its
      // field.
      bookNoUnsortedMultiSelectLookup = new UTFormField("Order_Book_No_Unsorted_MS_Lookup");
      bookNoSortedSingleSelectLookup = new UTFormField("Order_Book_No_Sorted_SS_Lookup");
      bookTitleSingleSelectSortedLookup = new UTFormField("Order_Book_Title_Sorted_SS_Lookup");
      bookTitleMultiSelectUnSortedLookup = new UTFormField("Order_Book_Title_UnSorted_MS_Lookup");
      bookDiscountPercentageUnsortedSingleSelectLookup = new UTFormField("Order_Book_Discount_Percentage_Unsorted_SS_Lookup");
      bookDiscountPercentageSortedMultiSelectLookup = new UTFormField("Order_Book_Discount_Percentage_Sorted_MS_Lookup");
      bookLastReleaseDateUnSortedSingleSelectLookup = new UTFormField("Order_Book_Last_Release_Date_UnSorted_SS_Lookup");
      bookLastReleaseDateSortedMultiSelectLookup = new UTFormField("Order_Book_Last_Release_Date_Sorted_MS_Lookup");
      bookAuthorNameCompositeSingleSelectLookup = new UTFormField("Order_Book_Author_Name_Composite_Sorted_SS_Lookup"); // Name optionName (Name composite field)
      bookPublisherAddressMultiSelectLookup = new UTFormField("Order_Book_Publisher_Address_Composite_MS_Lookup"); // Address optionName (Address composite field)
      bookSortedCombinedLookup = new UTFormField("Order_Book_Sorted_Combined_SS_Lookup"); 
      bookUnSortedCombinedLookup = new UTFormField("Order_Book_UnSorted_Combined_SS_Lookup");
      bookDontSearchSystemFieldsLookup = new UTFormField("Order_Book_Dont_Search_System_Fields_SS_Lookup");
      bookMappedOptionsAloneSingleSelectLookup = new UTFormField("Order_Book_Mapped_Options_Alone_SS_Lookup"); 
      bookMappedOptionsAloneMultiSelectLookup = new UTFormField("Order_Book_Mapped_Options_Alone_MS_Lookup");  
      dontCaseSortLookup = new UTFormField("Order_Book_Dont_Case_Sort_SS_Lookup"); 
      customerNameIntegField = new UTFormField("Order_Customer_Name_Integ"); 
      bookLastReleaseTime12HrsFormatMSLookup = new UTFormField("Order_Book_Release_Time_12_Hrs_Format_MS_Lookup"); 
      bookLastReleaseTime24HrsFormatMSLookup = new UTFormField("Order_Book_Release_Time_24_Hrs_Format_MS_Lookup"); 
      bookNextAvailableDateTimeMSLookUp = new UTFormField("Order_Book_Next_Available_Date_Time_MS_Lookup"); 
      bookDistributorUserNameSSLookup = new UTFormField("Order_Book_Distributor_User_Name_MS_Lookup");
      bookDistributorUserFirstNameSSLookup = new UTFormField("Order_Book_Distributor_User_First_Name_MS_Lookup");
      bookDistributorUserLastNameSSLookup = new UTFormField("Order_Book_Distributor_User_Last_Name_MS_Lookup");
      bookDistributorUserFirstLastNameSSLookup = new UTFormField("Order_Book_Distributor_User_First_Last_Name_MS_Lookup");
      bookDistributorUserLastFirstNameSSLookup = new UTFormField("Order_Book_Distributor_User_Last_First_Name_MS_Lookup");
      bookDistributorUserEmailIdSSLookup = new UTFormField("Order_Book_Distributor_User_Email_Id_MS_Lookup");

      
      
      // As in the other classes, the ZCForm is resolved from the form wrapper's link name and the
      // wrapper's init follows; all field init calls then share this one form.
      ZCForm form;
      ZCApplication app = getZCApplication();
      form = app.getForm(orderForm.getLinkName());
      orderForm.init(app);

      // Fields are bound in an order that differs from both declaration and construction; every
      // wrapper created above has a matching init call here, so adding a field means adding both a
      // constructor line and an init line.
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
     * Returns the one Order handle, building it on first use; a failed build is retried on the
     * next call.
     */
    public static OrderForm getInstance() throws Exception {
      if (singleInstance == null) {
        singleInstance = new OrderForm();
      }
      return singleInstance;
    }
  }

  /**
   * Cached handle for the Book form with just its number and title field wrappers.
   */
  public static class BookForm {

    public UTForm bookForm;
    public UTFormField bookNoField;
    public UTFormField bookTitleField;

    private static BookForm singleInstance;

    private BookForm() throws Exception {

      super();
      bookForm = new UTForm("Book");
      bookNoField = new UTFormField("Book_No");
      bookTitleField = new UTFormField("Book_Title");

      ZCForm form;
      ZCApplication app = getZCApplication();
      // The ZCForm is resolved before the form wrapper's init, then both fields are bound to it.
      form = app.getForm(bookForm.getLinkName());
      bookForm.init(app);

      bookNoField.init(form);
      bookTitleField.init(form);
    }

    /**
     * Lazy cached access, identical in behaviour to the other getInstance methods.
     */
    public static BookForm getInstance() throws Exception {
      if (singleInstance == null) {
        singleInstance = new BookForm();
      }
      return singleInstance;
    }
  }

  /**
   * Cached handle for Lookup_Fields_Base_Form: forty-five field wrappers and three kanban view
   * ids. Forty of the wrappers form four groups of ten (single select, single select with sort,
   * multi select, multi select with sort) over the same ten referenced field kinds; the other five
   * are filter criteria lookups and a plain single line field.
   */
  public static class LookupFieldsBaseForm {

    public UTForm lookupFieldsBaseForm;
    public UTFormField baseRefSingleLineSSLookup;
    public UTFormField baseRefNumberSSLookup;
    public UTFormField baseRefCurrencySSLookup;
    public UTFormField baseRefDateSSLookup;
    public UTFormField baseRefTimeSSLookup;
    public UTFormField baseRefDateTimeSSLookup;
    public UTFormField baseRefUserNameSSLookup;
    public UTFormField baseRefInlineSSFieldSSLookup;
    public UTFormField baseRefFirstNameCompositeSSLookup;
    public UTFormField baseRefMultipleFieldsSSLookup;
    /**
     * Instance fields, unlike the static view ids of BookForKanbanForm, so they are read through
     * the object getInstance returns and are set before that object is handed out.
     */
    public Long kanbanViewId;
    public Long kanbanViewIdWithSortAsc;
    public Long kanbanViewIdWithSortDesc;
    public UTFormField baseRefSingleLineSSLookupWithSort;
    public UTFormField baseRefNumberSSLookupWithSort;
    public UTFormField baseRefCurrencySSLookupWithSort;
    public UTFormField baseRefDateSSLookupWithSort;
    public UTFormField baseRefTimeSSLookupWithSort;
    public UTFormField baseRefDateTimeSSLookupWithSort;
    public UTFormField baseRefUserNameSSLookupWithSort;
    public UTFormField baseRefInlineSSFieldSSLookupWithSort;
    public UTFormField baseRefFirstNameCompositeSSLookupWithSort;
    public UTFormField baseRefMultipleFieldSSLookupWithSort;
    public UTFormField baseRefSingleLineMSLookup;
    public UTFormField baseRefNumberMSLookup;
    public UTFormField baseRefCurrencyMSLookup;
    public UTFormField baseRefDateMSLookup;
    public UTFormField baseRefTimeMSLookup;
    public UTFormField baseRefDateTimeMSLookup;
    public UTFormField baseRefUserNameMSLookup;
    public UTFormField baseRefInlineSSFieldMSLookup;
    public UTFormField baseRefFirstNameCompositeMSLookup;
    public UTFormField baseRefMultipleFieldsMSLookup;
    public UTFormField baseRefSingleLineMSLookupWithSort;
    public UTFormField baseRefNumberMSLookupWithSort;
    public UTFormField baseRefCurrencyMSLookupWithSort;
    public UTFormField baseRefDateMSLookupWithSort;
    public UTFormField baseRefTimeMSLookupWithSort;
    public UTFormField baseRefDateTimeMSLookupWithSort;
    public UTFormField baseRefInlineSSFieldMSLookupWithSort;
    public UTFormField baseRefUserNameMSLookupWithSort;
    public UTFormField baseRefFirstNameCompositeMSLookupWithSort;
    public UTFormField baseRefMultipleFieldMSLookupWithSort;
    public UTFormField dynamicFilterCriteriaSSLookup;
    public UTFormField baseFormSingleLine;
    public UTFormField andFilterCriteriaSSLookup;
    public UTFormField orFilterCriteriaSSLookup;
    public UTFormField basicFilterCriteriaSSLookup;

    private static LookupFieldsBaseForm singleInstance;

    private LookupFieldsBaseForm() throws Exception {

      super();
      lookupFieldsBaseForm = new UTForm("Lookup_Fields_Base_Form");

      baseRefSingleLineSSLookup = new UTFormField("Base_Ref_Single_Line_SS_Lookup");
      baseRefNumberSSLookup = new UTFormField("Base_Ref_Number_SS_Lookup");
      baseRefCurrencySSLookup = new UTFormField("Base_Ref_Currency_SS_Lookup");
      baseRefDateSSLookup = new UTFormField("Base_Ref_Date_SS_Lookup");
      baseRefTimeSSLookup = new UTFormField("Base_Ref_Time_SS_Lookup");
      baseRefDateTimeSSLookup = new UTFormField("Base_Ref_Date_Time_SS_Lookup");
      baseRefUserNameSSLookup = new UTFormField("Base_Ref_User_Name_SS_Lookup");
      baseRefInlineSSFieldSSLookup = new UTFormField("Base_Ref_Inline_SS_Field_SS_Lookup");
      baseRefFirstNameCompositeSSLookup = new UTFormField("Base_Ref_First_Name_Composite_SS_Lookup");
      baseRefMultipleFieldsSSLookup = new UTFormField("Base_Ref_Multiple_Fields_SS_Lookup");

      baseRefSingleLineSSLookupWithSort = new UTFormField("Base_Ref_Single_Line_SS_Lookup_With_Sort");
      baseRefNumberSSLookupWithSort = new UTFormField("Base_Ref_Number_SS_Lookup_With_Sort");
      baseRefCurrencySSLookupWithSort = new UTFormField("Base_Ref_Currency_SS_Lookup_With_Sort");
      baseRefDateSSLookupWithSort = new UTFormField("Base_Ref_Date_SS_Lookup_With_Sort");
      baseRefTimeSSLookupWithSort = new UTFormField("Base_Ref_Time_SS_Lookup_With_Sort");
      baseRefDateTimeSSLookupWithSort = new UTFormField("Base_Ref_Date_Time_SS_Lookup_With_Sort");
      // This link name drops the word Field, so it does not follow
      // Base_Ref_Inline_SS_Field_SS_Lookup; the two multi select inline wrappers likewise use
      // Base_Ref_Inline_SS_MS_Lookup and its sorted form.
      baseRefInlineSSFieldSSLookupWithSort = new UTFormField("Base_Ref_Inline_SS_SS_Lookup_With_Sort");
      baseRefUserNameSSLookupWithSort = new UTFormField("Base_Ref_User_Name_SS_Lookup_With_Sort");
      baseRefFirstNameCompositeSSLookupWithSort = new UTFormField("Base_Ref_First_Name_Composite_SS_Lookup_With_Sort");
      // The sorted Java names say MultipleField in the singular while the link names keep
      // Multiple_Fields; binding follows the link name.
      baseRefMultipleFieldSSLookupWithSort = new UTFormField("Base_Ref_Multiple_Fields_SS_Lookup_With_Sort");

      baseRefSingleLineMSLookup = new UTFormField("Base_Ref_Single_Line_MS_Lookup");
      baseRefNumberMSLookup = new UTFormField("Base_Ref_Number_MS_Lookup");
      baseRefCurrencyMSLookup = new UTFormField("Base_Ref_Currency_MS_Lookup");
      baseRefDateMSLookup = new UTFormField("Base_Ref_Date_MS_Lookup");
      baseRefTimeMSLookup = new UTFormField("Base_Ref_Time_MS_Lookup");
      baseRefDateTimeMSLookup = new UTFormField("Base_Ref_Date_Time_MS_Lookup");
      baseRefUserNameMSLookup = new UTFormField("Base_Ref_User_Name_MS_Lookup");
      baseRefInlineSSFieldMSLookup = new UTFormField("Base_Ref_Inline_SS_MS_Lookup");
      baseRefFirstNameCompositeMSLookup = new UTFormField("Base_Ref_First_Name_Composite_MS_Lookup");
      baseRefMultipleFieldsMSLookup = new UTFormField("Base_Ref_Multiple_Fields_MS_Lookup");

      baseRefSingleLineMSLookupWithSort = new UTFormField("Base_Ref_Single_Line_MS_Lookup_With_Sort");
      baseRefNumberMSLookupWithSort = new UTFormField("Base_Ref_Number_MS_Lookup_With_Sort");
      baseRefCurrencyMSLookupWithSort = new UTFormField("Base_Ref_Currency_MS_Lookup_With_Sort");
      baseRefDateMSLookupWithSort = new UTFormField("Base_Ref_Date_MS_Lookup_With_Sort");
      baseRefTimeMSLookupWithSort = new UTFormField("Base_Ref_Time_MS_Lookup_With_Sort");
      baseRefDateTimeMSLookupWithSort = new UTFormField("Base_Ref_Date_Time_MS_Lookup_With_Sort");
      baseRefInlineSSFieldMSLookupWithSort = new UTFormField("Base_Ref_Inline_SS_MS_Lookup_With_Sort");
      baseRefUserNameMSLookupWithSort = new UTFormField("Base_Ref_User_Name_MS_Lookup_With_Sort");
      baseRefFirstNameCompositeMSLookupWithSort = new UTFormField("Base_Ref_First_Name_Composite_MS_Lookup_With_Sort");
      baseRefMultipleFieldMSLookupWithSort = new UTFormField("Base_Ref_Multiple_Fields_MS_Lookup_With_Sort");

      // The filter criteria lookups share the Base_Ref_Single_Line prefix; the OR variant spells
      // OR in capitals in its link name while the And and Basic variants are mixed case.
      dynamicFilterCriteriaSSLookup = new UTFormField("Base_Ref_Single_Line_Dynamic_Filter_SS_Lookup");
      baseFormSingleLine = new UTFormField("Base_Form_Single_Line");
      andFilterCriteriaSSLookup = new UTFormField("Base_Ref_Single_Line_And_Filter_SS_Lookup");
      orFilterCriteriaSSLookup = new UTFormField("Base_Ref_Single_Line_OR_Filter_SS_Lookup");
      basicFilterCriteriaSSLookup = new UTFormField("Base_Ref_Single_Line_Basic_Filter_SS_Lookup");

      
      ZCForm form;
      ZCApplication app = getZCApplication();
      // The ZCForm is resolved before the form wrapper's init, and the three view ids are read
      // between that init and the first field binding.
      form = app.getForm(lookupFieldsBaseForm.getLinkName());
      lookupFieldsBaseForm.init(app);
      kanbanViewId = app.getView("LookupFieldsBaseFormKanbanReport").getViewId();
      kanbanViewIdWithSortAsc = app.getView("LookupFieldsBaseFormAscKanbanReport").getViewId();
      kanbanViewIdWithSortDesc = app.getView("LookupFieldsBaseFormDescKanbanReport").getViewId();

      // Field bindings follow the same four groups of ten as the constructor lines above, each
      // wrapper against the same ZCForm, with the five remaining wrappers bound last.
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
     * Lazy cached access; the view ids and all forty-five bindings come from the first successful
     * build.
     */
    public static LookupFieldsBaseForm getInstance() throws Exception {
      if (singleInstance == null) {
        singleInstance = new LookupFieldsBaseForm();
      }
      return singleInstance;
    }
  }

  /**
   * Cached handle for Lookup_Fields_Reference_Form: a record number field, seven plain typed
   * fields, a name composite field and a user name field.
   */
  public static class LookupFieldsReferenceForm {

    public UTForm lookupFieldsRefForm;
    public UTFormField refFormRecordNumber;
    public UTFormField singleLine;
    public UTFormField number;
    public UTFormField currency;
    public UTFormField date;
    public UTFormField inLineSS ;
    public UTFormField time;
    public UTFormField dateTime;
    /**
     * The only wrapper in this class built as UTNameField; it is bound with the same init call as
     * the plain fields.
     */
    public UTNameField nameComposite;
    public UTFormField userName;
    
    private static LookupFieldsReferenceForm singleInstance;

    private LookupFieldsReferenceForm() throws Exception {

      super();
      lookupFieldsRefForm = new UTForm("Lookup_Fields_Reference_Form");
      refFormRecordNumber = new UTFormField("Ref_Form_Record_Number");
      singleLine = new UTFormField("Single_Line_Field");
      number = new UTFormField("Number_Field");
      currency = new UTFormField("Currency_Field");
      date = new UTFormField("Date_Field");
      time = new UTFormField("Time_Field");
      dateTime = new UTFormField("Date_Time_Field");
      inLineSS = new UTFormField("Inline_SS_Field");
      nameComposite = new UTNameField("Name_Composite_Field");
      userName = new UTFormField("User_SS_User_Name_Field");
      
      ZCForm form;
      ZCApplication app = getZCApplication();
      // Resolved before the form wrapper's init; all ten field wrappers are then bound against it.
      form = app.getForm(lookupFieldsRefForm.getLinkName());
      lookupFieldsRefForm.init(app);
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
     * Lazy cached access, matching the other classes in this file.
     */
    public static LookupFieldsReferenceForm getInstance() throws Exception {
      if (singleInstance == null) {
        singleInstance = new LookupFieldsReferenceForm();
      }
      return singleInstance;
    }
  }

  /**
   * Cached handle for SelectionFieldsForm with sixty-two selection field wrappers in three
   * families (inline single select, old single select, multi select) and three kanban view ids.
   * Each family has size variants named by the numbers in their link names, with and without
   * ascending sort, plus contains, loaded options count and default value variants.
   */
  public static class SelectionFieldsForm {

    public UTForm selectionFieldsForm;
    public UTFormField inlineSSLessThan200;
    public UTFormField inlineSSEqualTo200;
    public UTFormField inlineSSGreaterThan200;
    public UTFormField inlineSSEqualTo5000;
    public UTFormField inlineSSGreaterThan5000 ;
    public UTFormField inlineSSForContains;
    public UTFormField inlineSSLessThan200WithAscSort;
    public UTFormField inlineSSEqualTo200WithAscSort;
    public UTFormField inlineSSGreaterThan200WithAscSort;
    public UTFormField inlineSSEqualTo5000WithAscSort;
    public UTFormField inlineSSGreaterThan5000WithAscSort;
    public UTFormField inlineSSEqualTo10000WithAscSort;
    public UTFormField inlineSSGreaterThan10000WithAscSort;
    public UTFormField inlineSSGreaterThan20000WithAscSort;
    public UTFormField inlineSSAllowOtherOption;
    public UTFormField inlineSSForContainsWithAscSort;
    public UTFormField inlineSSWithSpaceForContains;
    public UTFormField inlineSSForLoadedOptionsCount;
    public UTFormField inlineSSWithInitialValue;
    
    public UTFormField oldSSLessThan200;
    public UTFormField oldSSEqualTo200;
    public UTFormField oldSSGreaterThan200;
    public UTFormField oldSSEqualTo5000;
    public UTFormField oldSSGreaterThan5000 ;
    public UTFormField oldSSForContains;
    public UTFormField oldSSLessThan200WithAscSort;
    public UTFormField oldSSEqualTo200WithAscSort;
    public UTFormField oldSSGreaterThan200WithAscSort;
    public UTFormField oldSSEqualTo5000WithAscSort;
    public UTFormField oldSSGreaterThan5000WithAscSort;
    public UTFormField oldSSEqualTo10000WithAscSort;
    public UTFormField oldSSGreaterThan10000WithAscSort;
    public UTFormField oldSSGreaterThan20000WithAscSort;
    public UTFormField oldSSForContainsWithAscSort;
    public UTFormField oldSSForLoadedOptionsCount;
    public UTFormField oldSSWithInitialValue;
    
    public UTFormField selMSLessThan200;
    public UTFormField selMSEqualTo200;
    public UTFormField selMSGreaterThan200;
    public UTFormField selMSEqualTo5000;
    public UTFormField selMSGreaterThan5000 ;
    public UTFormField selMSForContains;
    public UTFormField selMSLessThan200WithAscSort;
    public UTFormField selMSEqualTo200WithAscSort;
    public UTFormField selMSGreaterThan200WithAscSort;
    public UTFormField selMSEqualTo5000WithAscSort;
    public UTFormField selMSGreaterThan5000WithAscSort;
    public UTFormField selMSEqualTo10000WithAscSort;
    public UTFormField selMSGreaterThan20000WithAscSort;
    public UTFormField selMSGreaterThan10000WithAscSort;
    public UTFormField selMSForContainsWithAscSort;
    public UTFormField selMSForLoadedOptionsCount;
    public UTFormField selMSLessThan200WithDefaultValue;
    public UTFormField selMSEqualTo200WithDefaultValue;
    public UTFormField selMSGreaterThan200WithDefaultValue;
    public UTFormField selMSEqualTo5000WithDefaultValue;
    public UTFormField selMSGreaterThan5000WithDefaultValue;
    public UTFormField selMSLessThan200WithDefaultValueWithSort;
    public UTFormField selMSEqualTo200WithDefaultValueWithSort;
    public UTFormField selMSGreaterThan200WithDefaultValueWithSort;
    public UTFormField selMSEqualTo5000WithDefaultValueWithSort;
    public UTFormField selMSGreaterThan5000WithDefaultValueWithSort;
    /**
     * Instance fields read from the three SelectionFields kanban reports during construction,
     * available once getInstance returns.
     */
    public Long kanbanViewId;
    public Long kanbanViewIdWithSortAsc;
    public Long kanbanViewIdWithSortDesc;

    private static SelectionFieldsForm singleInstance;

    private SelectionFieldsForm() throws Exception {

      super();
      selectionFieldsForm = new UTForm("SelectionFieldsForm");
   
      inlineSSLessThan200 = new UTFormField("Inline_SS_Less_Than_200");
      inlineSSEqualTo200 = new UTFormField("Inline_SS_Equal_To_200");
      inlineSSGreaterThan200 = new UTFormField("Inline_SS_Greater_Than_200");
      inlineSSEqualTo5000 = new UTFormField("Inline_SS_Equal_To_5000");
      inlineSSGreaterThan5000 = new UTFormField("Inline_SS_Greater_Than_5000");
      inlineSSForContains = new UTFormField("Inline_SS_Contains");

      inlineSSLessThan200WithAscSort = new UTFormField("Inline_SS_Less_Than_200_With_Asc_Sort");
      inlineSSEqualTo200WithAscSort = new UTFormField("Inline_SS_Equal_To_200_With_Asc_Sort");
      inlineSSGreaterThan200WithAscSort = new UTFormField("Inline_SS_Greater_Than_200_With_Asc_Sort");
      inlineSSEqualTo5000WithAscSort = new UTFormField("Inline_SS_Equal_To_5000_With_Asc_Sort");
      inlineSSGreaterThan5000WithAscSort = new UTFormField("Inline_SS_Greater_Than_5000_With_Asc_Sort");
      inlineSSEqualTo10000WithAscSort = new UTFormField("Inline_SS_Equal_To_10000_With_Asc_Sort");
      inlineSSGreaterThan10000WithAscSort = new UTFormField("Inline_SS_Greater_Than_10000_With_Asc_Sort");
      inlineSSGreaterThan20000WithAscSort = new UTFormField("Inline_SS_Greater_Than_20000_With_Asc_Sort");
      // The Java name says Option while the link name says Choice; the link name is what binds the
      // field.
      inlineSSAllowOtherOption = new UTFormField("Inline_SS_Allow_Other_Choice");
      inlineSSForContainsWithAscSort = new UTFormField("Inline_SS_Contains_With_Asc_Sort");
      inlineSSWithSpaceForContains = new UTFormField("Inline_SS_With_Space_For_Contains");
      inlineSSForLoadedOptionsCount = new UTFormField("Inline_SS_For_Loaded_Options_Count");
      // Bound to Inline_SS_With_Default_Value; the Java name says InitialValue for that link name,
      // and oldSSWithInitialValue follows the same pattern.
      inlineSSWithInitialValue = new UTFormField("Inline_SS_With_Default_Value");
      
      oldSSLessThan200 = new UTFormField("Old_SS_Less_Than_200");
      oldSSEqualTo200 = new UTFormField("Old_SS_Equal_To_200");
      oldSSGreaterThan200 = new UTFormField("Old_SS_Greater_Than_200");
      oldSSEqualTo5000 = new UTFormField("Old_SS_Equal_To_5000");
      oldSSGreaterThan5000 = new UTFormField("Old_SS_Greater_Than_5000");
      oldSSForContains = new UTFormField("Old_SS_For_Contains");

      oldSSLessThan200WithAscSort = new UTFormField("Old_SS_Less_Than_200_With_Asc_Sort");
      oldSSEqualTo200WithAscSort = new UTFormField("Old_SS_Equal_To_200_With_Asc_Sort");
      oldSSGreaterThan200WithAscSort = new UTFormField("Old_SS_Greater_Than_200_With_Asc_Sort");
      oldSSEqualTo5000WithAscSort = new UTFormField("Old_SS_Equal_To_5000_With_Asc_Sort");
      oldSSGreaterThan5000WithAscSort = new UTFormField("Old_SS_Greater_Than_5000_With_Asc_Sort");
      oldSSEqualTo10000WithAscSort = new UTFormField("Old_SS_Equal_To_10000_With_Asc_Sort");
      oldSSGreaterThan10000WithAscSort = new UTFormField("Old_SS_Greater_Than_10000_With_Asc_Sort");
      oldSSGreaterThan20000WithAscSort = new UTFormField("Old_SS_Greater_Than_20000_With_Asc_Sort");
      oldSSForContainsWithAscSort = new UTFormField("Old_SS_For_Contains_With_Asc_Sort");
      oldSSForLoadedOptionsCount = new UTFormField("Old_SS_For_Loaded_Options_Count");
      oldSSWithInitialValue = new UTFormField("Old_SS_With_Default_Value");
      
      selMSLessThan200 = new UTFormField("Sel_MS_Less_Than_200");
      selMSEqualTo200 = new UTFormField("Sel_MS_Equal_To_200");
      selMSGreaterThan200 = new UTFormField("Sel_MS_Greater_Than_200");
      selMSEqualTo5000 = new UTFormField("Sel_MS_Equal_To_5000");
      selMSGreaterThan5000 = new UTFormField("Sel_MS_Greater_Than_5000");
      selMSForContains = new UTFormField("Sel_MS_For_Contains");
      selMSLessThan200WithAscSort = new UTFormField("Sel_MS_Less_Than_200_With_Asc_Sort");
      selMSEqualTo200WithAscSort = new UTFormField("Sel_MS_Equal_To_200_With_Asc_Sort");
      selMSGreaterThan200WithAscSort = new UTFormField("Sel_MS_Greater_Than_200_With_Asc_Sort");
      selMSEqualTo5000WithAscSort = new UTFormField("Sel_MS_Equal_To_5000_With_Asc_Sort");
      selMSGreaterThan5000WithAscSort = new UTFormField("Sel_MS_Greater_Than_5000_With_Asc_Sort");
      selMSEqualTo10000WithAscSort = new UTFormField("Sel_MS_Equal_To_10000_With_Asc_Sort");
      selMSGreaterThan20000WithAscSort = new UTFormField("Sel_MS_Greater_Than_20000_With_Asc_Sort");
      // The greater-than-10000 wrapper is created after the greater-than-20000 one, mirroring
      // their declaration order; that order has no bearing on which field each wrapper binds.
      selMSGreaterThan10000WithAscSort = new UTFormField("Sel_MS_Greater_Than_10000_With_Asc_Sort");
      selMSForContainsWithAscSort = new UTFormField("Sel_MS_For_Contains_With_Asc_Sort");
      selMSForLoadedOptionsCount = new UTFormField("Sel_MS_For_Loaded_Options_Count");
      selMSLessThan200WithDefaultValue = new UTFormField("Sel_MS_Less_Than_200_With_Default_Value");
      selMSEqualTo200WithDefaultValue = new UTFormField("Sel_MS_Equal_To_200_With_Default_Value");
      selMSGreaterThan200WithDefaultValue = new UTFormField("Sel_MS_Greater_Than_200_With_Default_Value");
      selMSEqualTo5000WithDefaultValue = new UTFormField("Sel_MS_Equal_To_5000_With_Default_Value");
      selMSGreaterThan5000WithDefaultValue = new UTFormField("Sel_MS_Greater_Than_5000_With_Default_Value");
      // These five link names place Asc_Sort before Default_Value, the reverse of the order of the
      // words in the Java names.
      selMSLessThan200WithDefaultValueWithSort = new UTFormField("Sel_MS_Less_Than_200_With_Asc_Sort_Default_Value");
      selMSEqualTo200WithDefaultValueWithSort = new UTFormField("Sel_MS_Equal_To_200_With_Asc_Sort_Default_Value");
      selMSGreaterThan200WithDefaultValueWithSort = new UTFormField("Sel_MS_Greater_Than_200_With_Asc_Sort_Default_Value");
      selMSEqualTo5000WithDefaultValueWithSort = new UTFormField("Sel_MS_Equal_To_5000_With_Asc_Sort_Default_Value");
      selMSGreaterThan5000WithDefaultValueWithSort = new UTFormField("Sel_MS_Greater_Than_5000_With_Asc_Sort_Default_Value");
    
      ZCForm form;
      ZCApplication zcApplication = getZCApplication();
      // The ZCForm is resolved first, then the form wrapper's init runs, then the three view ids
      // are read before any field binding.
      form = zcApplication.getForm(selectionFieldsForm.getLinkName());
      selectionFieldsForm.init(zcApplication);
      kanbanViewId = zcApplication.getView("SelectionFieldsKanbanReport").getViewId();
      kanbanViewIdWithSortAsc = zcApplication.getView("SelectionFieldsAscKanbanReport").getViewId();
      kanbanViewIdWithSortDesc = zcApplication.getView("SelectionFieldsDescKanbanReport").getViewId();
      
      inlineSSLessThan200.init(form);
      inlineSSEqualTo200.init(form);
      inlineSSGreaterThan200.init(form);
      inlineSSEqualTo5000.init(form);
      inlineSSGreaterThan5000.init(form);
      inlineSSForContains.init(form);
      // Bound in the first group next to the other contains field, although it is declared and
      // created with the sorted group; every wrapper still receives exactly one init call.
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
      inlineSSAllowOtherOption.init(form);
      inlineSSWithInitialValue.init(form);
      
      // Old single select bindings mirror the inline group except that this family has no
      // allow-other or with-space variant.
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
      oldSSWithInitialValue.init(form);
      
      // The multi select family adds ten default value variants, five unsorted and five sorted, on
      // top of the sixteen that mirror the other families.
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
      selMSLessThan200WithDefaultValue.init(form);
      selMSEqualTo200WithDefaultValue.init(form);
      selMSGreaterThan200WithDefaultValue.init(form);
      selMSEqualTo5000WithDefaultValue.init(form);
      selMSGreaterThan5000WithDefaultValue.init(form);
      selMSLessThan200WithDefaultValueWithSort.init(form);
      selMSEqualTo200WithDefaultValueWithSort.init(form);
      selMSGreaterThan200WithDefaultValueWithSort.init(form);
      selMSEqualTo5000WithDefaultValueWithSort.init(form);
      selMSGreaterThan5000WithDefaultValueWithSort.init(form);
    }

    /**
     * Lazy cached access; all sixty-two bindings and three view ids come from the first successful
     * build.
     */
    public static SelectionFieldsForm getInstance() throws Exception {
      if (singleInstance == null) {
        singleInstance = new SelectionFieldsForm();
      }
      return singleInstance;
    }
  }

  /**
   * Cached handle for LookupForm with six single select lookup wrappers bound to one ZCForm.
   */
  public static class LookupForm {

    public UTForm lookupForm;
    public UTFormField singleLineSSLookup;
    public UTFormField singleLineWithSpaceSSLookup;
    public UTFormField userSSLookup;
    public UTFormField addressSSLookup;
    public UTFormField singleLineLargeFormSSLookup;
    public UTFormField datetimeSSLookup;
    private static LookupForm singleInstance;

    private LookupForm() throws Exception {

      super();
      lookupForm = new UTForm("LookupForm");
      singleLineSSLookup = new UTFormField("Lookup_Option_SingleLine_SS_Lookup");
      singleLineWithSpaceSSLookup = new UTFormField("Lookup_Option_SingleLine_With_Space_SS_Lookup");
      singleLineLargeFormSSLookup = new UTFormField("Lookup_OptionLarge_SingleLine_SS_Lookup");
      userSSLookup = new UTFormField("Lookup_Option_User_SS_Lookup");
      addressSSLookup = new UTFormField("Lookup_Option_Address_SS_Lookup");
      datetimeSSLookup = new UTFormField("Lookup_Option_DateTime_SS_Lookup");
      ZCApplication app = getZCApplication();
      // Here the form wrapper's init runs before the ZCForm lookup, the reverse of most classes
      // above; the field init calls still come last, after the ZCForm exists.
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
     * Lazy cached access, same behaviour as the rest of the file.
     */
    public static LookupForm getInstance() throws Exception {
      if (singleInstance == null) {
        singleInstance = new LookupForm();
      }
      return singleInstance;
    }
  }

  /**
   * Cached handle for OptionForm with five field wrappers bound to one ZCForm.
   */
  public static class OptionForm {

    public UTForm optionForm;
    public UTFormField singleLineOption;
    public UTFormField singleLineWithSpaceOption;
    public UTFormField userOption;
    public UTFormField addressOption;
    public UTFormField datetimeOption;
    private static OptionForm singleInstance;

    private OptionForm() throws Exception {

      super();
      optionForm = new UTForm("OptionForm");
      singleLineOption = new UTFormField("Option_SingleLine");
      singleLineWithSpaceOption = new UTFormField("Option_SingleLine_With_Space");
      userOption = new UTFormField("Option_User_SS_User");
      // A plain UTFormField even though its link name ends in _Composite, unlike
      // LFCD_Address_Composite, which is wrapped in UTAddressField.
      addressOption = new UTFormField("Option_Address_Composite");
      datetimeOption = new UTFormField("Option_DateTime");
      ZCApplication app = getZCApplication();
      // The form wrapper's init runs before the ZCForm lookup, the same order LookupForm uses.
      optionForm.init(app);
      
      ZCForm optionZCForm = app.getForm(optionForm.getLinkName());
      singleLineOption.init(optionZCForm);
      userOption.init(optionZCForm);
      addressOption.init(optionZCForm);
      datetimeOption.init(optionZCForm);
      singleLineWithSpaceOption.init(optionZCForm);
    }

    /**
     * Lazy cached access; the first successful build is reused from then on.
     */
    public static OptionForm getInstance() throws Exception {
      if (singleInstance == null) {
        singleInstance = new OptionForm();
      }
      return singleInstance;
    }
  }

  /**
   * Cached handle for OptionLargeForm with a single field wrapper bound to its ZCForm.
   */
  public static class OptionLargeForm {

    public UTForm optionLargeForm;
    public UTFormField singleLineOption;
    
    private static OptionLargeForm singleInstance;

    private OptionLargeForm() throws Exception {

      super();
      optionLargeForm = new UTForm("OptionLargeForm");
      singleLineOption = new UTFormField("OptionLarge_SingleLine");
      
      ZCApplication app = getZCApplication();
      // The form wrapper's init precedes the ZCForm lookup, as in OptionForm.
      optionLargeForm.init(app);
      
      ZCForm optionZCForm = app.getForm(optionLargeForm.getLinkName());
      singleLineOption.init(optionZCForm);
    }

    /**
     * Lazy cached access for the one-field form.
     */
    public static OptionLargeForm getInstance() throws Exception {
      if (singleInstance == null) {
        singleInstance = new OptionLargeForm();
      }
      return singleInstance;
    }
  }

  /**
   * Cached handle for DynamicAndSubformLookup: six field wrappers on the main form and two field
   * wrappers that live inside a subform of that form.
   */
  public static class DynamicAndSubformLookupForm {
    
    public UTForm dynamicAndSubformLookupForm;
    public UTFormField countryName;
    public UTFormField cityDynamicLookup;
    public UTFormField countryLookupSingleSelect;
    public UTFormField cityDynamicLookupFromSingleSelect;
    public UTFormField countryLookupMultiSelect;
    public UTFormField cityDynamicLookupFromMultiSelect;
    /**
     * Used here only to supply the link name of the subform field on the main form; its own init
     * is not called in this class.
     */
    public UTForm subform;
    public UTFormField subformCountrySingleSelect;
    public UTFormField subformCountryMultiSelect;
    
    private static DynamicAndSubformLookupForm singleInstance;
    
    private DynamicAndSubformLookupForm() throws Exception {
      super();
      dynamicAndSubformLookupForm = new UTForm("DynamicAndSubformLookup");
      countryName = new UTFormField("DSL_Country_Name");
      cityDynamicLookup = new UTFormField("DSL_City_Dynamic_SS_Lookup");
      countryLookupSingleSelect = new UTFormField("DSL_Country_SS_Lookup");
      cityDynamicLookupFromSingleSelect = new UTFormField("DSL_City_Name_Dynamic_SS_Lookup");
      countryLookupMultiSelect = new UTFormField("DSL_Country_MS_Lookup");
      cityDynamicLookupFromMultiSelect = new UTFormField("DSL_City_Name_Dynamic_MS_Lookup");
      subform = new UTForm("DSL_Subform");
      subformCountrySingleSelect = new UTFormField("DSL_Subform_Country_SS_Lookup");
      subformCountryMultiSelect = new UTFormField("DSL_Subform_Country_MS_Lookup");
      
      ZCApplication app = getZCApplication();
      // The main ZCForm is resolved before the form wrapper's init; the six main form fields are
      // bound to it.
      ZCForm form = app.getForm(dynamicAndSubformLookupForm.getLinkName());
      dynamicAndSubformLookupForm.init(app);
      countryName.init(form);
      cityDynamicLookup.init(form);
      countryLookupSingleSelect.init(form);
      cityDynamicLookupFromSingleSelect.init(form);
      countryLookupMultiSelect.init(form);
      cityDynamicLookupFromMultiSelect.init(form);
      
      // Finds the subform field on the main ZCForm by link name and takes the form it refers to,
      // so the two subform wrappers are resolved against the subform's own metadata instead of the
      // main form's.
      ZCForm refForm = form.getFormField(subform.getLinkName()).getRefForm();
      // Bound to refForm, not to form; binding a subform field against the main form would look it
      // up in the wrong field set.
      subformCountrySingleSelect.init(refForm);
      subformCountryMultiSelect.init(refForm);
    }
    
    /**
     * Lazy cached access; the subform form is resolved once, during the first successful build.
     */
    public static DynamicAndSubformLookupForm getInstance() throws Exception {
      if (singleInstance == null) {
        singleInstance = new DynamicAndSubformLookupForm();
      }
      return singleInstance;
    }
  }

  /**
   * Cached handle for the City form with a country lookup wrapper and a city name wrapper.
   */
  public static class City {
    public UTFormField countryName;
    public UTFormField cityName;
    public UTForm cityForm;
    
    private static City singleInstance;
    private City() throws Exception {
      super();
      countryName = new UTFormField("City_Country_Name_SS_Lookup");
      cityName = new UTFormField("City_Name");
      cityForm = new UTForm("City");
      
      ZCApplication app = getZCApplication();
      // The ZCForm is resolved before the form wrapper's init; both fields are then bound to it.
      ZCForm form = app.getForm(cityForm.getLinkName());
      cityForm.init(app);
      countryName.init(form);
      cityName.init(form);
    }
    
    /**
     * Lazy cached access, same behaviour as the other classes here.
     */
    public static City getInstance() throws Exception {
      if (singleInstance == null) {
        singleInstance = new City();
      }
      return singleInstance;
    }
  }

  /**
   * Cached handle for the Country form with its single name field wrapper.
   */
  public static class Country {
    public UTFormField countryName;
    public UTForm countryForm;
    
    /**
     * Private cache field with a class-specific name; null until the first successful build.
     */
    private static Country countryInstance;
    
    /**
     * Relies on the implicit super call; otherwise it follows the same resolve, init, bind order
     * as City.
     */
    private Country() throws Exception {
      countryName = new UTFormField("Country_Name");
      countryForm = new UTForm("Country");
      
      ZCApplication app = getZCApplication();
      ZCForm form = app.getForm(countryForm.getLinkName());
      countryForm.init(app);
      countryName.init(form);
    }
    
    /**
     * Lazy cached access; a failed build leaves countryInstance null and is retried.
     */
    public static Country getInstance() throws Exception {
      if (countryInstance == null) {
       countryInstance = new Country();
      }
      return countryInstance;
    }
  }
  /**
   * Cached handle for InitialValueForm with six city name wrappers in pairs, one of each pair with
   * an initial value and one without, across inline single select, multi select and old single
   * select.
   */
  public static class InitialValueForm {
    public UTForm initialValueForm;
    public UTFormField cityNameInlineSSWithInitialValue;
    public UTFormField cityNameInlineSS;
    public UTFormField cityNameMSWithInitialValue;
    public UTFormField cityNameMS;
    public UTFormField cityNameOldSSWithInitialValue;
    public UTFormField cityNameOldSS;
    
    private static InitialValueForm singleInstance;

    private InitialValueForm() throws Exception {
      super();
      initialValueForm = new UTForm("InitialValueForm");
      cityNameInlineSSWithInitialValue = new UTFormField("IV_City_Name_Initial_Value_Inline_SS");
      cityNameInlineSS = new UTFormField("IV_City_Name_Inline_SS");
      cityNameMSWithInitialValue = new UTFormField("IV_City_Name_Initial_Value_MS");
      cityNameMS = new UTFormField("IV_City_Name_MS");
      cityNameOldSSWithInitialValue = new UTFormField("IV_City_Name_Initial_Value_Old_SS");
      cityNameOldSS = new UTFormField("IV_City_Name_Old_SS");
      
      ZCApplication zcApplication = getZCApplication();
      ZCForm zcForm = zcApplication.getForm(initialValueForm.getLinkName());
      // The form wrapper's init follows the ZCForm lookup; the six fields are bound afterwards in
      // declaration order.
      initialValueForm.init(zcApplication);
      cityNameInlineSSWithInitialValue.init(zcForm);
      cityNameInlineSS.init(zcForm);
      cityNameMSWithInitialValue.init(zcForm);
      cityNameMS.init(zcForm);
      cityNameOldSSWithInitialValue.init(zcForm);
      cityNameOldSS.init(zcForm);
     }

    /**
     * Lazy cached access for the initial value form.
     */
    public static InitialValueForm getInstance() throws Exception {
      if (singleInstance == null) {
        singleInstance = new InitialValueForm();
      }
      return singleInstance;
    }
  }
  
  /**
   * Cached handle for BookForDistinctValues with twenty-seven field wrappers, one per field of
   * that form: twenty-five plain wrappers, one name composite wrapper and one address composite
   * wrapper.
   */
  public static class BookForDistinctValuesForm {
    public UTForm bookForm;
    public UTFormField recordStatus;
    public UTFormField bookIdAutoNumber;
    public UTFormField bookNameSingleLine;
    public UTFormField bookPriceCurrency;
    public UTFormField bookDiscountPercent;
    public UTFormField bookSalePriceFormula;
    public UTFormField bookDescriptionRichText;
    public UTFormField bookAuthorDetailsFormattedFormula;
    public UTFormField bookPagesCountNumber;
    public UTFormField bookHomepageUrl;
    public UTFormField bookCoverImage;
    public UTFormField bookCoverOCR;
    public UTFormField bookNextInSeriesSelfSSLookup;
    public UTFormField bookReviewMultiLine;
    public UTFormField bookReviewSentiment;
    public UTFormField bookGenreInlineSS;
    public UTFormField bookSuitableAgeMS;
    public UTFormField bookWeightDecimal;
    public UTFormField bookIsAvailableDecisionBox;
    public UTFormField bookPublicationDate;
    public UTFormField bookAudioLengthTime;
    public UTFormField bookSaleDateTime;
    /**
     * The name composite uses UTNameField and the address composite further down uses
     * UTAddressField; every other field here is a plain UTFormField.
     */
    public UTNameField bookAuthorNameComposite;
    public UTFormField bookAuthorEmail;
    public UTFormField bookAuthorPhone;
    public UTFormField bookExpectedSalesPrediction;
    public UTAddressField bookAuthorAddressComposite;
    
    private static BookForDistinctValuesForm singleInstance;
    
    private BookForDistinctValuesForm() throws Exception {
      super();
      bookForm = new UTForm("BookForDistinctValues");
      recordStatus = new UTFormField("Record_Status");
      bookIdAutoNumber = new UTFormField("Book_Id_AutoNumber");
      bookNameSingleLine = new UTFormField("Book_Name_SingleLine");
      bookPriceCurrency = new UTFormField("Book_Price_Currency");
      bookDiscountPercent = new UTFormField("Book_Discount_Percent");
      bookSalePriceFormula = new UTFormField("Book_Sale_Price_Formula");
      bookDescriptionRichText = new UTFormField("Book_Description_RichText");
      bookAuthorDetailsFormattedFormula = new UTFormField("Book_Author_Details_Formatted_Formula");
      bookPagesCountNumber = new UTFormField("Book_Pages_Count_Number");
      bookHomepageUrl = new UTFormField("Book_Homepage_Url");
      bookCoverImage = new UTFormField("Book_Cover_Image");
      bookCoverOCR = new UTFormField("Book_Cover_OCR");
      bookNextInSeriesSelfSSLookup = new UTFormField("Book_Next_In_Series_Self_SS_Lookup");
      bookReviewMultiLine = new UTFormField("Book_Review_MultiLine");
      bookReviewSentiment = new UTFormField("Book_Review_Sentiment");
      bookGenreInlineSS = new UTFormField("Book_Genre_InlineSS");
      bookSuitableAgeMS = new UTFormField("Book_Suitable_Age_MS");
      bookWeightDecimal = new UTFormField("Book_Weight_Decimal");
      bookIsAvailableDecisionBox = new UTFormField("Book_Is_Available_DecisionBox");
      bookPublicationDate = new UTFormField("Book_Publication_Date");
      bookAudioLengthTime = new UTFormField("Book_Audio_Length_Time");
      bookSaleDateTime = new UTFormField("Book_Sale_DateTime");
      bookAuthorNameComposite = new UTNameField("Book_Author_Name_Composite");
      bookAuthorEmail = new UTFormField("Book_Author_Email");
      bookAuthorPhone = new UTFormField("Book_Author_Phone");
      bookExpectedSalesPrediction = new UTFormField("Book_Expected_Sales_Prediction");
      bookAuthorAddressComposite = new UTAddressField("Book_Author_Address_Composite");
      
      ZCApplication app = getZCApplication();
      // The form wrapper's init runs before the ZCForm lookup, the same order LookupForm and
      // OptionForm use.
      bookForm.init(app);
      ZCForm bookZCForm = app.getForm(bookForm.getLinkName());
      // Every wrapper created above is bound here against the same ZCForm, including the name and
      // address composites.
      recordStatus.init(bookZCForm);
      bookIdAutoNumber.init(bookZCForm);
      bookNameSingleLine.init(bookZCForm);
      bookPriceCurrency.init(bookZCForm);
      bookDiscountPercent.init(bookZCForm);
      bookSalePriceFormula.init(bookZCForm);
      bookDescriptionRichText.init(bookZCForm);
      bookAuthorDetailsFormattedFormula.init(bookZCForm);
      bookPagesCountNumber.init(bookZCForm);
      bookHomepageUrl.init(bookZCForm);
      bookCoverImage.init(bookZCForm);
      bookCoverOCR.init(bookZCForm);
      bookNextInSeriesSelfSSLookup.init(bookZCForm);
      bookReviewMultiLine.init(bookZCForm);
      bookReviewSentiment.init(bookZCForm);
      bookGenreInlineSS.init(bookZCForm);
      bookSuitableAgeMS.init(bookZCForm);
      bookWeightDecimal.init(bookZCForm);
      bookIsAvailableDecisionBox.init(bookZCForm);
      bookPublicationDate.init(bookZCForm);
      bookAudioLengthTime.init(bookZCForm);
      bookSaleDateTime.init(bookZCForm);
      bookAuthorNameComposite.init(bookZCForm);
      bookAuthorEmail.init(bookZCForm);
      bookAuthorPhone.init(bookZCForm);
      bookExpectedSalesPrediction.init(bookZCForm);
      bookAuthorAddressComposite.init(bookZCForm);
    }
    
    /**
     * Lazy cached access; the first successful build is reused for the rest of the run.
     */
    public static BookForDistinctValuesForm getInstance() throws Exception {
      if (singleInstance == null) {
        singleInstance = new BookForDistinctValuesForm();
      }
      return singleInstance;
    }
  }

}
