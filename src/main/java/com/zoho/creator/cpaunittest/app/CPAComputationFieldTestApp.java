/*
 * Resolves the forms of one application, named by a fixed link name, into cached wrapper objects
 * that tests use to reach each form and its fields. Each nested holder class pairs one UTForm with
 * UTFormField, UTNameField and UTAddressField wrappers, each built from a literal link name or a
 * system-field label name. On the first getInstance call a holder fetches the application through
 * getZCApplication, looks up its form, calls init on the form wrapper with the application, and
 * calls init on every field wrapper with that form. Later calls return the same holder, so all
 * callers share one set of bound wrappers per form. The two formula holders also read an inline
 * subform's id and bind three field wrappers against that subform instead of the parent form.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

/**
 * Acts only as a namespace for two static helpers, a constant and six static nested holder
 * classes. Its one constructor is private and throws, so no object of this outer type is ever
 * created.
 */
public class CPAComputationFieldTestApp {

	/**
	 * Link name of the single application that every holder below resolves its form from.
	 * getZCApplication passes it unchanged to the application lookup and getAppLinkName hands it
	 * to callers, so changing this one value re-points every holder at once.
	 */
	private static final String APP_LINK_NAME = "cpacomputationfieldtestapp";
	
	/**
	 * Being private already keeps other classes from calling it; the thrown exception also stops a
	 * call from inside this class, or one made through reflection with access checks turned off,
	 * from producing an instance.
	 */
	private CPAComputationFieldTestApp() throws Exception {
		
		throw new Exception("Constructor to this class is forbidden");
	}
	
	/**
	 * Fetches the application object afresh on each call and keeps no copy in this class. Each
	 * holder constructor calls it exactly once and uses that one result both for form.init and for
	 * the form lookup. Any exception from the lookup passes straight out to the holder's
	 * getInstance caller.
	 */
	private static ZCApplication getZCApplication() throws Exception {

		return CPAImplUtil.MMB.getApplication(APP_LINK_NAME);
	}
	
	/**
	 * Returns the constant directly, without the application lookup, so a caller that needs only
	 * the link name cannot hit the exceptions getZCApplication may throw and does not cause any
	 * holder to be built.
	 */
	public static String getAppLinkName() {
		
		return CPAComputationFieldTestApp.APP_LINK_NAME;
	}
	
	/**
	 * Holds the wrappers for the form linked as All_Field_Form: the record link id system field
	 * plus one wrapper per ordinary field, two of them typed as name and address composites. The
	 * constructor is private, so callers outside obtain the holder only through getInstance, which
	 * keeps the first instance that is built without an exception.
	 */
	public static class AllFieldForm {
		
		/**
		 * Cached holder shared by all callers. It stays null until a constructor call completes,
		 * so a build that throws leaves it null and the next getInstance call tries the whole
		 * build again.
		 */
		private static AllFieldForm instance;
		
		/**
		 * Wrapper for the form itself; it is created with the form's link name and later given the
		 * application through init. Unlike the field wrappers it is not final, so code outside can
		 * replace it after construction.
		 */
		public UTForm form;
		
		/**
		 * Named from the RECORD_LINK_ID system field's label name rather than a literal, so it
		 * follows whatever label that enum entry reports; it is bound against the same form as the
		 * other fields.
		 */
		public final UTFormField recLinkIdField;
		/**
		 * Declared with the UTNameField type rather than UTFormField, so callers see the name
		 * composite through that type; it is still created from a link name and bound with
		 * init(zcForm) like the rest.
		 */
		public final UTNameField nameCompositeField;
		/**
		 * Same pattern as the name composite, using the UTAddressField type for the address
		 * composite field.
		 */
		public final UTAddressField addressCompositeField;
		/**
		 * From here to msUserField every wrapper is a plain UTFormField identified only by the
		 * literal link name passed to its constructor and bound by init(zcForm) at the end of the
		 * constructor.
		 */
		public final UTFormField singleLineField;
		public final UTFormField emailField;
		public final UTFormField phoneNumberField;
		public final UTFormField multilineField;
		public final UTFormField numberField;
		public final UTFormField dateField;
		public final UTFormField timeField;
		public final UTFormField inlineSSField;
		public final UTFormField radioField;
		public final UTFormField oldSSField;
		public final UTFormField multiSelectField;
		public final UTFormField checkboxField;
		public final UTFormField decisionBoxField;
		public final UTFormField richTextField;
		public final UTFormField urlField;
		public final UTFormField imageField;
		public final UTFormField percentageField;
		public final UTFormField currencyField;
		public final UTFormField decimalField;
		public final UTFormField dateTimeField;
		public final UTFormField signatureField;
		public final UTFormField fileUploadField;
		public final UTFormField audioField;
		public final UTFormField videoField;
		public final UTFormField autoNumberField;
		public final UTFormField ssUserField;
		public final UTFormField msUserField;
		
		/**
		 * Runs in two phases: first every wrapper is created from a name alone, with no call to
		 * the application, then the application is fetched once and each wrapper is bound. Every
		 * final field is assigned in the first phase, which Java requires before the constructor
		 * can finish normally; an exception in either phase ends construction and nothing is
		 * cached.
		 */
		private AllFieldForm() throws Exception {
			// The form is looked up below by form.getLinkName(), so the name given to this wrapper
			// decides which form every field wrapper in this holder is bound to.
			this.form = new UTForm("All_Field_Form");
			// Built from the system field's label name; init below binds it against this holder's
			// form like the ordinary fields.
			this.recLinkIdField = new UTFormField(SystemField.RECORD_LINK_ID.getLabelName());
			this.nameCompositeField = new UTNameField("Name_Composite_Field");
			this.addressCompositeField = new UTAddressField("Address_Composite_Field");
			this.singleLineField = new UTFormField("Single_Line_Field");
			this.emailField = new UTFormField("Email_Field");
			this.phoneNumberField = new UTFormField("Phone_Number_Field");
			this.multilineField = new UTFormField("Multiline_Field");
			this.numberField = new UTFormField("Number_Field");
			this.dateField = new UTFormField("Date_Field");
			this.timeField = new UTFormField("Time_Field");
			this.inlineSSField = new UTFormField("Inline_SS_Field");
			this.radioField = new UTFormField("Radio_Field");
			this.oldSSField = new UTFormField("Old_SS_Field");
			this.multiSelectField = new UTFormField("MultiSelect_Field");
			this.checkboxField = new UTFormField("Checkbox_Field");
			this.decisionBoxField = new UTFormField("Decision_Box_Field");
			this.richTextField = new UTFormField("Rich_Text_Field");
			this.urlField = new UTFormField("URL_Field");
			this.imageField = new UTFormField("Image_Field");
			this.percentageField = new UTFormField("Percentage_Field");
			this.currencyField = new UTFormField("Currency_Field");
			this.decimalField = new UTFormField("Decimal_Field");
			this.dateTimeField = new UTFormField("Date_Time_Field");
			this.signatureField = new UTFormField("Signature_Field");
			this.fileUploadField = new UTFormField("File_Upload_Field");
			this.audioField = new UTFormField("Audio_Field");
			this.videoField = new UTFormField("Video_Field");
			this.autoNumberField = new UTFormField("Auto_Number_Field");
			this.ssUserField = new UTFormField("SS_User_Field");
			this.msUserField = new UTFormField("MS_User_Field");
			// Only now is the application fetched, after every wrapper exists; a failure here
			// propagates out of getInstance and leaves instance null.
			ZCApplication app = CPAComputationFieldTestApp.getZCApplication();
			// The form is looked up from the same application object that form.init receives next,
			// so the form wrapper and all field wrappers rest on a single application lookup.
			ZCForm zcForm = app.getForm(form.getLinkName());
			// The form wrapper is the one object here initialised with the application; every
			// field wrapper below is initialised with the ZCForm instead.
			form.init(app);
			// Each field wrapper is bound to the form object in turn, starting with the record
			// link id. All these calls receive the same zcForm; if one throws, the remaining ones
			// are skipped and the holder is not cached.
			recLinkIdField.init(zcForm);
			nameCompositeField.init(zcForm);
			addressCompositeField.init(zcForm);
			singleLineField.init(zcForm);
			emailField.init(zcForm);
			phoneNumberField.init(zcForm);
			multilineField.init(zcForm);
			numberField.init(zcForm);
			dateField.init(zcForm);
			timeField.init(zcForm);
			inlineSSField.init(zcForm);
			radioField.init(zcForm);
			oldSSField.init(zcForm);
			multiSelectField.init(zcForm);
			checkboxField.init(zcForm);
			decisionBoxField.init(zcForm);
			richTextField.init(zcForm);
			urlField.init(zcForm);
			imageField.init(zcForm);
			percentageField.init(zcForm);
			currencyField.init(zcForm);
			decimalField.init(zcForm);
			dateTimeField.init(zcForm);
			signatureField.init(zcForm);
			fileUploadField.init(zcForm);
			audioField.init(zcForm);
			videoField.init(zcForm);
			autoNumberField.init(zcForm);
			ssUserField.init(zcForm);
			msUserField.init(zcForm);
		}
		
		/**
		 * Returns the cached holder, building it on the first call. Because instance is assigned
		 * only after the constructor returns, an exception from the constructor reaches the caller
		 * and the next call starts the whole build again from scratch.
		 */
		public static AllFieldForm getInstance() throws Exception {
			
			// A null here means either that no call has happened yet or that every earlier build
			// threw.
			if(instance == null) {
				
				// The assignment runs only if the constructor returned normally; a half-built
				// holder is never stored.
				instance = new AllFieldForm();
			}
			
			// Every caller after a successful build receives this same object, so wrappers bound
			// once are shared by all code using this holder.
			return instance;
		}
	}
	
	/**
	 * Same layout and field list as AllFieldForm, but every wrapper is bound against the form
	 * linked as All_Field_Deferred_Form. The two holders keep separate instance fields, so
	 * building one neither builds nor reuses the other.
	 */
	public static class AllFieldDeferredForm {
		
		/**
		 * Cached separately from AllFieldForm's instance; null until this class's own constructor
		 * completes.
		 */
		private static AllFieldDeferredForm instance;
		
		/**
		 * Wrapper for All_Field_Deferred_Form; like the other holders' form field it is public and
		 * not final.
		 */
		public UTForm form;
		
		/**
		 * Uses the same system label name as the AllFieldForm member, yet resolves against the
		 * deferred form, because init receives that form's ZCForm.
		 */
		public final UTFormField recLinkIdField;
		public final UTNameField nameCompositeField;
		public final UTAddressField addressCompositeField;
		public final UTFormField singleLineField;
		public final UTFormField emailField;
		public final UTFormField phoneNumberField;
		public final UTFormField multilineField;
		public final UTFormField numberField;
		public final UTFormField dateField;
		public final UTFormField timeField;
		public final UTFormField inlineSSField;
		public final UTFormField radioField;
		public final UTFormField oldSSField;
		public final UTFormField multiSelectField;
		public final UTFormField checkboxField;
		public final UTFormField decisionBoxField;
		public final UTFormField richTextField;
		public final UTFormField urlField;
		public final UTFormField imageField;
		public final UTFormField percentageField;
		public final UTFormField currencyField;
		public final UTFormField decimalField;
		public final UTFormField dateTimeField;
		public final UTFormField signatureField;
		public final UTFormField fileUploadField;
		public final UTFormField audioField;
		public final UTFormField videoField;
		public final UTFormField autoNumberField;
		public final UTFormField ssUserField;
		public final UTFormField msUserField;
		
		/**
		 * Mirrors the AllFieldForm constructor step for step; only the form link name differs, so
		 * the same field link names are resolved in another form.
		 */
		private AllFieldDeferredForm() throws Exception {
			// This link name is what selects the form in app.getForm below; the field names that
			// follow are the same literals as in AllFieldForm.
			this.form = new UTForm("All_Field_Deferred_Form");
			this.recLinkIdField = new UTFormField(SystemField.RECORD_LINK_ID.getLabelName());
			this.nameCompositeField = new UTNameField("Name_Composite_Field");
			this.addressCompositeField = new UTAddressField("Address_Composite_Field");
			this.singleLineField = new UTFormField("Single_Line_Field");
			this.emailField = new UTFormField("Email_Field");
			this.phoneNumberField = new UTFormField("Phone_Number_Field");
			this.multilineField = new UTFormField("Multiline_Field");
			this.numberField = new UTFormField("Number_Field");
			this.dateField = new UTFormField("Date_Field");
			this.timeField = new UTFormField("Time_Field");
			this.inlineSSField = new UTFormField("Inline_SS_Field");
			this.radioField = new UTFormField("Radio_Field");
			this.oldSSField = new UTFormField("Old_SS_Field");
			this.multiSelectField = new UTFormField("MultiSelect_Field");
			this.checkboxField = new UTFormField("Checkbox_Field");
			this.decisionBoxField = new UTFormField("Decision_Box_Field");
			this.richTextField = new UTFormField("Rich_Text_Field");
			this.urlField = new UTFormField("URL_Field");
			this.imageField = new UTFormField("Image_Field");
			this.percentageField = new UTFormField("Percentage_Field");
			this.currencyField = new UTFormField("Currency_Field");
			this.decimalField = new UTFormField("Decimal_Field");
			this.dateTimeField = new UTFormField("Date_Time_Field");
			this.signatureField = new UTFormField("Signature_Field");
			this.fileUploadField = new UTFormField("File_Upload_Field");
			this.audioField = new UTFormField("Audio_Field");
			this.videoField = new UTFormField("Video_Field");
			this.autoNumberField = new UTFormField("Auto_Number_Field");
			this.ssUserField = new UTFormField("SS_User_Field");
			this.msUserField = new UTFormField("MS_User_Field");
			// Calls the outer helper again instead of sharing an application object fetched by
			// another holder; each holder fetches its own.
			ZCApplication app = CPAComputationFieldTestApp.getZCApplication();
			// Looked up by the deferred form's link name, so zcForm here is a different form from
			// the one AllFieldForm binds to.
			ZCForm zcForm = app.getForm(form.getLinkName());
			// Form wrapper gets the application; the thirty field wrappers that follow get zcForm.
			form.init(app);
			recLinkIdField.init(zcForm);
			nameCompositeField.init(zcForm);
			addressCompositeField.init(zcForm);
			singleLineField.init(zcForm);
			emailField.init(zcForm);
			phoneNumberField.init(zcForm);
			multilineField.init(zcForm);
			numberField.init(zcForm);
			dateField.init(zcForm);
			timeField.init(zcForm);
			inlineSSField.init(zcForm);
			radioField.init(zcForm);
			oldSSField.init(zcForm);
			multiSelectField.init(zcForm);
			checkboxField.init(zcForm);
			decisionBoxField.init(zcForm);
			richTextField.init(zcForm);
			urlField.init(zcForm);
			imageField.init(zcForm);
			percentageField.init(zcForm);
			currencyField.init(zcForm);
			decimalField.init(zcForm);
			dateTimeField.init(zcForm);
			signatureField.init(zcForm);
			fileUploadField.init(zcForm);
			audioField.init(zcForm);
			videoField.init(zcForm);
			autoNumberField.init(zcForm);
			ssUserField.init(zcForm);
			msUserField.init(zcForm);
		}
		
		/**
		 * Independent lazy cache for this holder; its first successful call builds only the
		 * deferred form's wrappers.
		 */
		public static AllFieldDeferredForm getInstance() throws Exception {
			
			if(instance == null) {
				
				instance = new AllFieldDeferredForm();
			}
			
			return instance;
		}
	}
	
	/**
	 * Holds wrappers for Formula_Field_Test_Form: five more system fields beside the record link
	 * id, copies of the ordinary fields, two lookup fields named after All_Field_Form, fields over
	 * an inline subform, and a long run of wrappers whose names end in Opr_FF. It binds some
	 * wrappers against a second form, the inline subform reached through one of its own fields.
	 */
	public static class FormulaFieldTestForm {
		
		/**
		 * Cached holder for this form, separate from every other holder's cache.
		 */
		private static FormulaFieldTestForm instance;
		
		/**
		 * Wrapper for Formula_Field_Test_Form, given the application by init in the constructor.
		 */
		public UTForm form;
		
		/**
		 * Id of the form referenced by the inline subform field, read once in the constructor with
		 * getFormId. It is a boxed Long, public and not final, and it is assigned before the
		 * subform wrappers are bound, so it is set whenever getInstance returns normally.
		 */
		public Long inlineSubFormId;
		
		/**
		 * The first six wrappers use SystemField label names; RECORD_LINK_ID is used again for
		 * inlineSubFormRecordLinkIdField, and the two are told apart only by the form their init
		 * receives.
		 */
		public final UTFormField recLinkIdField;
		public final UTFormField addedUserField;
		public final UTFormField modifiedUserField;
		public final UTFormField addedTimeField;
		public final UTFormField modifiedTimeField;
		public final UTFormField recordStatusField;
		/**
		 * Name and address composites use their own wrapper types here too; everything else in
		 * this holder is a plain UTFormField.
		 */
		public final UTNameField nameCompositeField;
		public final UTAddressField addressCompositeField;
		public final UTFormField singleLineField;
		public final UTFormField emailField;
		public final UTFormField phoneNumberField;
		public final UTFormField multilineField;
		public final UTFormField numberField;
		public final UTFormField dateField;
		public final UTFormField timeField;
		public final UTFormField inlineSSField;
		public final UTFormField radioField;
		public final UTFormField oldSSField;
		public final UTFormField multiSelectField;
		public final UTFormField checkboxField;
		public final UTFormField decisionBoxField;
		public final UTFormField richTextField;
		public final UTFormField urlField;
		public final UTFormField imageField;
		public final UTFormField percentageField;
		public final UTFormField currencyField;
		public final UTFormField decimalField;
		public final UTFormField dateTimeField;
		public final UTFormField signatureField;
		public final UTFormField fileUploadField;
		public final UTFormField audioField;
		public final UTFormField videoField;
		public final UTFormField autoNumberField;
		public final UTFormField ssUserField;
		public final UTFormField msUserField;
		/**
		 * The link names of these two fields mention All_Field_Form, but they are plain
		 * UTFormField wrappers bound to this holder's form, with no reference to the AllFieldForm
		 * holder.
		 */
		public final UTFormField allFieldFormSSLookupField;
		public final UTFormField allFieldFormMSLookupField;
		/**
		 * Each of these six names says which source field it is based on; here they are only
		 * wrappers resolved against this form like any other field.
		 */
		public final UTFormField objectDetectionBasedOnImageField;
		public final UTFormField ocrMultiLineBaseOnFileField;
		public final UTFormField ziaKeywordExtractionBasedOnSingleLineField;
		public final UTFormField ziaKeywordExtractionBasedOnMultiLineField;
		public final UTFormField ziaSentimentBasedOnSingleLineField;
		public final UTFormField ziaSentimentBasedOnMultiLineField;
		/**
		 * Wrapper for the field on this form whose referenced form the constructor reads; the
		 * constructor calls its init and then uses its link name to find that referenced form.
		 */
		public final UTFormField inlineSubFormField;
		/**
		 * These three wrappers belong to the inline subform, not to this form: the constructor
		 * binds them with the ZCForm returned by getRefForm.
		 */
		public final UTFormField inlineSubFormNumberField;
		public final UTFormField inlineSubFormSingleLineField;
		public final UTFormField inlineSubFormRecordLinkIdField;
		/**
		 * Despite the Id suffix this is a field wrapper, named Added_User_IP_Address, and it is
		 * bound to the main form.
		 */
		public final UTFormField addedUserIpAddressFieldId;
		/**
		 * From here through relFieldsComplexOprFF each wrapper's link name ends in Opr_FF and
		 * repeats the name of a field or part of a field, beginning with the name composite and
		 * its prefix, first name, last name and suffix.
		 */
		public final UTFormField nameCompositeOprFF;
		public final UTFormField namePrefixOprFF;
		public final UTFormField nameFirstNameOprFF;
		public final UTFormField nameLastNameOprFF;
		public final UTFormField nameSuffixOprFF;
		public final UTFormField addressCompositeOprFF;
		public final UTFormField addressLine1OprFF;
		public final UTFormField addressLine2OprFF;
		public final UTFormField addressDistrictCityOprFF;
		public final UTFormField addressStateProvinceOprFF;
		public final UTFormField addressCountryOprFF;
		public final UTFormField addressPostalCodeOprFF;
		public final UTFormField singleLineOprFF;
		public final UTFormField multiLineOprFF;
		public final UTFormField emailOprFF;
		public final UTFormField phoneNumberOprFF;
		public final UTFormField decisionBoxOprFF;
		public final UTFormField richTextOprFF;
		public final UTFormField urlOprFF;
		public final UTFormField imageOprFF;
		public final UTFormField signatureOprFF;
		public final UTFormField fileUploadOprFF;
		public final UTFormField audioOprFF;
		public final UTFormField videoOprFF;
		public final UTFormField oldSSOprFF;
		public final UTFormField inlineSSOprFF;
		public final UTFormField radioOprFF;
		public final UTFormField multiSelectOprFF;
		public final UTFormField checkboxOprFF;
		public final UTFormField numberOprFF;
		public final UTFormField percentageOprFF;
		public final UTFormField currencyOprFF;
		public final UTFormField decimalOprFF;
		public final UTFormField dateOprFF;
		public final UTFormField dateTimeOprFF;
		public final UTFormField timeOprFF;
		public final UTFormField autoNumberOprFF;
		/**
		 * User wrappers come in two groups of five: the user field itself, then its user name,
		 * email, first name and last name, once for SS_User and once for MS_User.
		 */
		public final UTFormField ssUserOprFF;
		public final UTFormField ssUserUserNameOprFF;
		public final UTFormField ssUserEmailOprFF;
		public final UTFormField ssUserFirstNameOprFF;
		public final UTFormField ssUserLastNameOprFF;
		public final UTFormField msUserOprFF;
		public final UTFormField msUserEmailOprFF;
		public final UTFormField msUserUserNameOprFF;
		public final UTFormField msUserFirstNameOprFF;
		public final UTFormField msUserLastNameOprFF;
		/**
		 * Opr_FF wrappers named after the two lookup fields and the inline subform field; all
		 * three are bound to the main form, not to the subform.
		 */
		public final UTFormField allFieldFormSSLookupOprFF;
		public final UTFormField allFieldFormMSLookupOprFF;
		public final UTFormField inlineSubFormOprFF;
		/**
		 * The next fourteen names start with All_Field_Form_SS_Lookup and the fourteen after them
		 * with All_Field_Form_MS_Lookup; all twenty-eight are still bound against this holder's
		 * form.
		 */
		public final UTFormField allFieldFormSSLookupNumberOprFF;
		public final UTFormField allFieldFormSSLookupSingleLineOprFF;
		public final UTFormField allFieldFormSSLookupNameCompositeOprFF;
		public final UTFormField allFieldFormSSLookupOldSSOprFF;
		public final UTFormField allFieldFormSSLookupInlineSSOprFF;
		public final UTFormField allFieldFormSSLookupMultiSelectOprFF;
		public final UTFormField allFieldFormSSLookupEmailOprFF;
		public final UTFormField allFieldFormSSLookupPhoneNumberOprFF;
		public final UTFormField allFieldFormSSLookupMultilineOprFF;
		public final UTFormField allFieldFormSSLookupImageOprFF;
		public final UTFormField allFieldFormSSLookupCurrencyOprFF;
		public final UTFormField allFieldFormSSLookupDateOprFF;
		public final UTFormField allFieldFormSSLookupSSUserOprFF;
		public final UTFormField allFieldFormSSLookupMSUserOprFF;
		public final UTFormField allFieldFormMSLookupAutoNumberOprFF;
		public final UTFormField allFieldFormMSLookupSingleLineOprFF;
		public final UTFormField allFieldFormMSLookupAddressCompositeOprFF;
		public final UTFormField allFieldFormMSLookupOldSSOprFF;
		public final UTFormField allFieldFormMSLookupInlineSSOprFF;
		public final UTFormField allFieldFormMSLookupCheckboxOprFF;
		public final UTFormField allFieldFormMSLookupEmailOprFF;
		public final UTFormField allFieldFormMSLookupPhoneNumberOprFF;
		public final UTFormField allFieldFormMSLookupRichTextOprFF;
		public final UTFormField allFieldFormMSLookupFileUploadOprFF;
		public final UTFormField allFieldFormMSLookupPercentageOprFF;
		public final UTFormField allFieldFormMSLookupDateTimeOprFF;
		public final UTFormField allFieldFormMSLookupSSUserOprFF;
		public final UTFormField allFieldFormMSLookupMSUserOprFF;
		/**
		 * Six Opr_FF wrappers whose names repeat the six based-on fields declared above.
		 */
		public final UTFormField objectDetectionBasedOnImageOprFF;
		public final UTFormField ocrMultilineBasedOnFileOprFF;
		public final UTFormField ziaKeywordExtractionBasedOnSingleLineOprFF;
		public final UTFormField ziaKeywordExtractionBasedOnMultilineOprFF;
		public final UTFormField ziaSentimentAnalysisBasedOnSingleLineOprFF;
		public final UTFormField ziaSentimentAnalysisBasedOnMultilineOprFF;
		/**
		 * Opr_FF wrappers named after system fields: added user, modified user, modified time,
		 * record status and added user IP address. This holder has no Added_Time_Opr_FF member;
		 * the deferred formula holder has one in place of the modified time wrapper.
		 */
		public final UTFormField addedUserOprFF;
		public final UTFormField modifiedUserOprFF;
		public final UTFormField modifiedTimeOprFF;
		public final UTFormField recordStatusOprFF;
		public final UTFormField addedUserIpAddressOprFF;
		/**
		 * The last two names, Basic_Fields_Complex_Opr_FF and Rel_Fields_Complex_Opr_FF, are also
		 * bound to the main form.
		 */
		public final UTFormField basicFieldsComplexOprFF;
		public final UTFormField relFieldsComplexOprFF;
		
		/**
		 * Same two-phase shape as the AllFieldForm constructor, with one extra step in the binding
		 * phase: once the inline subform field is bound, the referenced form is fetched and used
		 * for three wrappers before binding resumes on the main form.
		 */
		private FormulaFieldTestForm() throws Exception {
			this.form = new UTForm("Formula_Field_Test_Form");
			// Five more SystemField labels follow, so this holder can reach the added user,
			// modified user, added time, modified time and record status fields as well as the
			// record link id.
			this.recLinkIdField = new UTFormField(SystemField.RECORD_LINK_ID.getLabelName());
			this.addedUserField = new UTFormField(SystemField.ADDED_USER.getLabelName());
			this.modifiedUserField = new UTFormField(SystemField.MODIFIED_USER.getLabelName());
			this.addedTimeField = new UTFormField(SystemField.ADDED_TIME.getLabelName());
			this.modifiedTimeField = new UTFormField(SystemField.MODIFIED_TIME.getLabelName());
			this.recordStatusField = new UTFormField(SystemField.RECORD_STATUS.getLabelName());
			this.nameCompositeField = new UTNameField("Name_Composite_Field");
			this.addressCompositeField = new UTAddressField("Address_Composite_Field");
			this.singleLineField = new UTFormField("Single_Line_Field");
			this.emailField = new UTFormField("Email_Field");
			this.phoneNumberField = new UTFormField("Phone_Number_Field");
			this.multilineField = new UTFormField("Multiline_Field");
			this.numberField = new UTFormField("Number_Field");
			this.dateField = new UTFormField("Date_Field");
			this.timeField = new UTFormField("Time_Field");
			this.inlineSSField = new UTFormField("Inline_SS_Field");
			this.radioField = new UTFormField("Radio_Field");
			this.oldSSField = new UTFormField("Old_SS_Field");
			this.multiSelectField = new UTFormField("MultiSelect_Field");
			this.checkboxField = new UTFormField("Checkbox_Field");
			this.decisionBoxField = new UTFormField("Decision_Box_Field");
			this.richTextField = new UTFormField("Rich_Text_Field");
			this.urlField = new UTFormField("URL_Field");
			this.imageField = new UTFormField("Image_Field");
			this.percentageField = new UTFormField("Percentage_Field");
			this.currencyField = new UTFormField("Currency_Field");
			this.decimalField = new UTFormField("Decimal_Field");
			this.dateTimeField = new UTFormField("Date_Time_Field");
			this.signatureField = new UTFormField("Signature_Field");
			this.fileUploadField = new UTFormField("File_Upload_Field");
			this.audioField = new UTFormField("Audio_Field");
			this.videoField = new UTFormField("Video_Field");
			this.autoNumberField = new UTFormField("Auto_Number_Field");
			this.ssUserField = new UTFormField("SS_User_Field");
			this.msUserField = new UTFormField("MS_User_Field");
			// These literals name lookup fields on this form; the wrappers do not touch the
			// AllFieldForm holder or its cached instance.
			this.allFieldFormSSLookupField = new UTFormField("All_Field_Form_SS_Lookup_Field");
			this.allFieldFormMSLookupField = new UTFormField("All_Field_Form_MS_Lookup_Field");
			this.objectDetectionBasedOnImageField = new UTFormField("Object_Detection_Based_On_Image_Field");
			this.ocrMultiLineBaseOnFileField = new UTFormField("OCR_MultiLine_Based_On_File_Field");
			this.ziaKeywordExtractionBasedOnSingleLineField = new UTFormField("Zia_Keyword_Extraction_Based_On_Single_Line_Field");
			this.ziaKeywordExtractionBasedOnMultiLineField = new UTFormField("Zia_Keyword_Extraction_Based_On_MultiLine_Field");
			this.ziaSentimentBasedOnSingleLineField = new UTFormField("Zia_Sentiment_Based_On_Single_Line_Field");
			this.ziaSentimentBasedOnMultiLineField = new UTFormField("Zia_Sentiment_Based_On_MultiLine_Field");
			// The subform field itself is resolved on the main form; the next three names are
			// resolved on the subform.
			this.inlineSubFormField = new UTFormField("Inline_SubForm_Field");
			this.inlineSubFormNumberField = new UTFormField("Inline_SubForm_Number_Field");
			this.inlineSubFormSingleLineField = new UTFormField("Inline_SubForm_Single_Line_Field");
			// Built from the same label as recLinkIdField; only the zcInlineSubForm passed to its
			// init below separates it from the parent's record link id.
			this.inlineSubFormRecordLinkIdField = new UTFormField(SystemField.RECORD_LINK_ID.getLabelName());
			// Literal link name without the Opr_FF suffix; its Opr_FF counterpart is declared at
			// the end of the list.
			this.addedUserIpAddressFieldId = new UTFormField("Added_User_IP_Address");
			this.nameCompositeOprFF = new UTFormField("Name_Composite_Opr_FF");
			this.namePrefixOprFF = new UTFormField("Name_Prefix_Opr_FF");
			this.nameFirstNameOprFF = new UTFormField("Name_First_Name_Opr_FF");
			this.nameLastNameOprFF = new UTFormField("Name_Last_Name_Opr_FF");
			this.nameSuffixOprFF = new UTFormField("Name_Suffix_Opr_FF");
			this.addressCompositeOprFF = new UTFormField("Address_Composite_Opr_FF");
			this.addressLine1OprFF = new UTFormField("Address_Line1_Opr_FF");
			this.addressLine2OprFF = new UTFormField("Address_Line2_Opr_FF");
			this.addressDistrictCityOprFF = new UTFormField("Address_District_City_Opr_FF");
			this.addressStateProvinceOprFF = new UTFormField("Address_State_Province_Opr_FF");
			this.addressCountryOprFF = new UTFormField("Address_Country_Opr_FF");
			this.addressPostalCodeOprFF = new UTFormField("Address_PostalCode_Opr_FF");
			this.singleLineOprFF = new UTFormField("Single_Line_Opr_FF");
			this.multiLineOprFF = new UTFormField("MultiLine_Opr_FF");
			this.emailOprFF = new UTFormField("Email_Opr_FF");
			this.phoneNumberOprFF = new UTFormField("Phone_Number_Opr_FF");
			this.decisionBoxOprFF = new UTFormField("Decision_Box_Opr_FF");
			this.richTextOprFF = new UTFormField("RichText_Opr_FF");
			this.urlOprFF = new UTFormField("URL_Opr_FF");
			this.imageOprFF = new UTFormField("Image_Opr_FF");
			this.signatureOprFF = new UTFormField("Signature_Opr_FF");
			this.fileUploadOprFF = new UTFormField("File_Upload_Opr_FF");
			this.audioOprFF = new UTFormField("Audio_Opr_FF");
			this.videoOprFF = new UTFormField("Video_Opr_FF");
			this.oldSSOprFF = new UTFormField("Old_SS_Opr_FF");
			this.inlineSSOprFF = new UTFormField("Inline_SS_Opr_FF");
			this.radioOprFF = new UTFormField("Radio_Opr_FF");
			this.multiSelectOprFF = new UTFormField("MultiSelect_Opr_FF");
			this.checkboxOprFF = new UTFormField("Checkbox_Opr_FF");
			this.numberOprFF = new UTFormField("Number_Opr_FF");
			this.percentageOprFF = new UTFormField("Percentage_Opr_FF");
			this.currencyOprFF = new UTFormField("Currency_Opr_FF");
			this.decimalOprFF = new UTFormField("Decimal_Opr_FF");
			this.dateOprFF = new UTFormField("Date_Opr_FF");
			this.dateTimeOprFF = new UTFormField("Date_Time_Opr_FF");
			this.timeOprFF = new UTFormField("Time_Opr_FF");
			this.autoNumberOprFF = new UTFormField("Auto_Number_Opr_FF");
			this.ssUserOprFF = new UTFormField("SS_User_Opr_FF");
			this.ssUserUserNameOprFF = new UTFormField("SS_User_User_Name_Opr_FF");
			this.ssUserEmailOprFF = new UTFormField("SS_User_Email_Opr_FF");
			this.ssUserFirstNameOprFF = new UTFormField("SS_User_First_Name_Opr_FF");
			this.ssUserLastNameOprFF = new UTFormField("SS_User_Last_Name_Opr_FF");
			this.msUserOprFF = new UTFormField("MS_User_Opr_FF");
			this.msUserEmailOprFF = new UTFormField("MS_User_Email_Opr_FF");
			this.msUserUserNameOprFF = new UTFormField("MS_User_User_Name_Opr_FF");
			this.msUserFirstNameOprFF = new UTFormField("MS_User_First_Name_Opr_FF");
			this.msUserLastNameOprFF = new UTFormField("MS_User_Last_Name_Opr_FF");
			this.allFieldFormSSLookupOprFF = new UTFormField("All_Field_Form_SS_Lookup_Opr_FF");
			this.allFieldFormMSLookupOprFF = new UTFormField("All_Field_Form_MS_Lookup_Opr_FF");
			this.inlineSubFormOprFF = new UTFormField("Inline_SubForm_Opr_FF");
			this.allFieldFormSSLookupNumberOprFF = new UTFormField("All_Field_Form_SS_Lookup_Number_Opr_FF");
			this.allFieldFormSSLookupSingleLineOprFF = new UTFormField("All_Field_Form_SS_Lookup_Single_Line_Opr_FF");
			this.allFieldFormSSLookupNameCompositeOprFF = new UTFormField("All_Field_Form_SS_Lookup_Name_Composite_Opr_FF");
			this.allFieldFormSSLookupOldSSOprFF = new UTFormField("All_Field_Form_SS_Lookup_Old_SS_Opr_FF");
			this.allFieldFormSSLookupInlineSSOprFF = new UTFormField("All_Field_Form_SS_Lookup_Inline_SS_Opr_FF");
			this.allFieldFormSSLookupMultiSelectOprFF = new UTFormField("All_Field_Form_SS_Lookup_MultiSelect_Opr_FF");
			this.allFieldFormSSLookupEmailOprFF = new UTFormField("All_Field_Form_SS_Lookup_Email_Opr_FF");
			this.allFieldFormSSLookupPhoneNumberOprFF = new UTFormField("All_Field_Form_SS_Lookup_Phone_Number_Opr_FF");
			this.allFieldFormSSLookupMultilineOprFF = new UTFormField("All_Field_Form_SS_Lookup_Multiline_Opr_FF");
			this.allFieldFormSSLookupImageOprFF = new UTFormField("All_Field_Form_SS_Lookup_Image_Opr_FF");
			this.allFieldFormSSLookupCurrencyOprFF = new UTFormField("All_Field_Form_SS_Lookup_Currency_Opr_FF");
			this.allFieldFormSSLookupDateOprFF = new UTFormField("All_Field_Form_SS_Lookup_Date_Opr_FF");
			this.allFieldFormSSLookupSSUserOprFF = new UTFormField("All_Field_Form_SS_Lookup_SS_User_Opr_FF");
			this.allFieldFormSSLookupMSUserOprFF = new UTFormField("All_Field_Form_SS_Lookup_MS_User_Opr_FF");
			this.allFieldFormMSLookupAutoNumberOprFF = new UTFormField("All_Field_Form_MS_Lookup_Auto_Number_Opr_FF");
			this.allFieldFormMSLookupSingleLineOprFF = new UTFormField("All_Field_Form_MS_Lookup_Single_Line_Opr_FF");
			this.allFieldFormMSLookupAddressCompositeOprFF = new UTFormField("All_Field_Form_MS_Lookup_Address_Composite_Opr_FF");
			this.allFieldFormMSLookupOldSSOprFF = new UTFormField("All_Field_Form_MS_Lookup_Old_SS_Opr_FF");
			this.allFieldFormMSLookupInlineSSOprFF = new UTFormField("All_Field_Form_MS_Lookup_Inline_SS_Opr_FF");
			this.allFieldFormMSLookupCheckboxOprFF = new UTFormField("All_Field_Form_MS_Lookup_Checkbox_Opr_FF");
			this.allFieldFormMSLookupEmailOprFF = new UTFormField("All_Field_Form_MS_Lookup_Email_Opr_FF");
			this.allFieldFormMSLookupPhoneNumberOprFF = new UTFormField("All_Field_Form_MS_Lookup_Phone_Number_Opr_FF");
			this.allFieldFormMSLookupRichTextOprFF = new UTFormField("All_Field_Form_MS_Lookup_Rich_Text_Opr_FF");
			this.allFieldFormMSLookupFileUploadOprFF = new UTFormField("All_Field_Form_MS_Lookup_File_Upload_Opr_FF");
			this.allFieldFormMSLookupPercentageOprFF = new UTFormField("All_Field_Form_MS_Lookup_Percentage_Opr_FF");
			this.allFieldFormMSLookupDateTimeOprFF = new UTFormField("All_Field_Form_MS_Lookup_Date_Time_Opr_FF");
			this.allFieldFormMSLookupSSUserOprFF = new UTFormField("All_Field_Form_MS_Lookup_SS_User_Opr_FF");
			this.allFieldFormMSLookupMSUserOprFF = new UTFormField("All_Field_Form_MS_Lookup_MS_User_Opr_FF");
			this.objectDetectionBasedOnImageOprFF = new UTFormField("Object_Detection_Based_On_Image_Opr_FF");
			this.ocrMultilineBasedOnFileOprFF = new UTFormField("OCR_Multiline_Based_On_File_Opr_FF");
			this.ziaKeywordExtractionBasedOnSingleLineOprFF = new UTFormField("Zia_Keyword_Extraction_Based_On_Single_Line_Opr_FF");
			this.ziaKeywordExtractionBasedOnMultilineOprFF = new UTFormField("Zia_Keyword_Extraction_Based_On_Multiline_Opr_FF");
			this.ziaSentimentAnalysisBasedOnSingleLineOprFF = new UTFormField("Zia_Sentiment_Analysis_Based_On_Single_Line_Opr_FF");
			this.ziaSentimentAnalysisBasedOnMultilineOprFF = new UTFormField("Zia_Sentiment_Analysis_Based_On_Multiline_Opr_FF");
			this.addedUserOprFF = new UTFormField("Added_User_Opr_FF");
			this.modifiedUserOprFF = new UTFormField("Modified_User_Opr_FF");
			this.modifiedTimeOprFF = new UTFormField("Modified_Time_Opr_FF");
			this.recordStatusOprFF = new UTFormField("Record_Status_Opr_FF");
			this.addedUserIpAddressOprFF = new UTFormField("Added_User_IP_Address_Opr_FF");
			this.basicFieldsComplexOprFF = new UTFormField("Basic_Fields_Complex_Opr_FF");
			this.relFieldsComplexOprFF = new UTFormField("Rel_Fields_Complex_Opr_FF");
			// The application is fetched only after every wrapper, including the subform and
			// Opr_FF ones, has been created.
			ZCApplication app = CPAComputationFieldTestApp.getZCApplication();
			// Main form object; all wrappers below except the three subform ones are bound to it.
			ZCForm zcForm = app.getForm(form.getLinkName());
			// Form wrapper is bound with the application before any field wrapper, matching the
			// order used by every holder.
			form.init(app);
			// Six system field wrappers are bound first, in the same order they were created.
			recLinkIdField.init(zcForm);
			addedUserField.init(zcForm);
			modifiedUserField.init(zcForm);
			addedTimeField.init(zcForm);
			modifiedTimeField.init(zcForm);
			recordStatusField.init(zcForm);
			nameCompositeField.init(zcForm);
			addressCompositeField.init(zcForm);
			singleLineField.init(zcForm);
			emailField.init(zcForm);
			phoneNumberField.init(zcForm);
			multilineField.init(zcForm);
			numberField.init(zcForm);
			dateField.init(zcForm);
			timeField.init(zcForm);
			inlineSSField.init(zcForm);
			radioField.init(zcForm);
			oldSSField.init(zcForm);
			multiSelectField.init(zcForm);
			checkboxField.init(zcForm);
			decisionBoxField.init(zcForm);
			richTextField.init(zcForm);
			urlField.init(zcForm);
			imageField.init(zcForm);
			percentageField.init(zcForm);
			currencyField.init(zcForm);
			decimalField.init(zcForm);
			dateTimeField.init(zcForm);
			signatureField.init(zcForm);
			fileUploadField.init(zcForm);
			audioField.init(zcForm);
			videoField.init(zcForm);
			autoNumberField.init(zcForm);
			ssUserField.init(zcForm);
			msUserField.init(zcForm);
			allFieldFormSSLookupField.init(zcForm);
			allFieldFormMSLookupField.init(zcForm);
			objectDetectionBasedOnImageField.init(zcForm);
			ocrMultiLineBaseOnFileField.init(zcForm);
			ziaKeywordExtractionBasedOnSingleLineField.init(zcForm);
			ziaKeywordExtractionBasedOnMultiLineField.init(zcForm);
			ziaSentimentBasedOnSingleLineField.init(zcForm);
			ziaSentimentBasedOnMultiLineField.init(zcForm);
			// Bound before the subform is looked up; the lookup that follows takes this wrapper's
			// link name.
			inlineSubFormField.init(zcForm);
			// Finds the inline subform field on the main form by the wrapper's link name and takes
			// the form it refers to. This is the only place a second ZCForm is obtained in this
			// holder, and any exception here stops construction before the subform id is stored.
			ZCForm zcInlineSubForm = zcForm.getFormField(inlineSubFormField.getLinkName()).getRefForm();
			// Kept as a Long for callers; it is whatever getFormId returns for the referenced
			// form.
			this.inlineSubFormId = zcInlineSubForm.getFormId();
			// Binds to the subform object, not zcForm, so these names are resolved among the
			// subform's fields.
			inlineSubFormNumberField.init(zcInlineSubForm);
			inlineSubFormSingleLineField.init(zcInlineSubForm);
			// Same label as recLinkIdField, but bound against the subform, so it stands for the
			// subform's record link id.
			inlineSubFormRecordLinkIdField.init(zcInlineSubForm);
			// Binding switches back to the main form here and stays there for every remaining
			// wrapper.
			addedUserIpAddressFieldId.init(zcForm);
			nameCompositeOprFF.init(zcForm);
			namePrefixOprFF.init(zcForm);
			nameFirstNameOprFF.init(zcForm);
			nameLastNameOprFF.init(zcForm);
			nameSuffixOprFF.init(zcForm);
			addressCompositeOprFF.init(zcForm);
			addressLine1OprFF.init(zcForm);
			addressLine2OprFF.init(zcForm);
			addressDistrictCityOprFF.init(zcForm);
			addressStateProvinceOprFF.init(zcForm);
			addressCountryOprFF.init(zcForm);
			addressPostalCodeOprFF.init(zcForm);
			singleLineOprFF.init(zcForm);
			multiLineOprFF.init(zcForm);
			emailOprFF.init(zcForm);
			phoneNumberOprFF.init(zcForm);
			decisionBoxOprFF.init(zcForm);
			richTextOprFF.init(zcForm);
			urlOprFF.init(zcForm);
			imageOprFF.init(zcForm);
			signatureOprFF.init(zcForm);
			fileUploadOprFF.init(zcForm);
			audioOprFF.init(zcForm);
			videoOprFF.init(zcForm);
			oldSSOprFF.init(zcForm);
			inlineSSOprFF.init(zcForm);
			radioOprFF.init(zcForm);
			multiSelectOprFF.init(zcForm);
			checkboxOprFF.init(zcForm);
			numberOprFF.init(zcForm);
			percentageOprFF.init(zcForm);
			currencyOprFF.init(zcForm);
			decimalOprFF.init(zcForm);
			dateOprFF.init(zcForm);
			dateTimeOprFF.init(zcForm);
			timeOprFF.init(zcForm);
			autoNumberOprFF.init(zcForm);
			ssUserOprFF.init(zcForm);
			ssUserUserNameOprFF.init(zcForm);
			ssUserEmailOprFF.init(zcForm);
			ssUserFirstNameOprFF.init(zcForm);
			ssUserLastNameOprFF.init(zcForm);
			// The MS_User calls run user name, first name, last name, then email, which differs
			// from the declaration and construction order; each call is given only zcForm.
			msUserOprFF.init(zcForm);
			msUserUserNameOprFF.init(zcForm);
			msUserFirstNameOprFF.init(zcForm);
			msUserLastNameOprFF.init(zcForm);
			msUserEmailOprFF.init(zcForm);
			// The lookup and subform Opr_FF wrappers are bound to the main form as well, not to
			// the subform object fetched above.
			allFieldFormSSLookupOprFF.init(zcForm);
			allFieldFormMSLookupOprFF.init(zcForm);
			inlineSubFormOprFF.init(zcForm);
			// Binds the twenty-eight SS and MS lookup Opr_FF wrappers, all against zcForm.
			allFieldFormSSLookupNumberOprFF.init(zcForm);
			allFieldFormSSLookupSingleLineOprFF.init(zcForm);
			allFieldFormSSLookupNameCompositeOprFF.init(zcForm);
			allFieldFormSSLookupOldSSOprFF.init(zcForm);
			allFieldFormSSLookupInlineSSOprFF.init(zcForm);
			allFieldFormSSLookupMultiSelectOprFF.init(zcForm);
			allFieldFormSSLookupEmailOprFF.init(zcForm);
			allFieldFormSSLookupPhoneNumberOprFF.init(zcForm);
			allFieldFormSSLookupMultilineOprFF.init(zcForm);
			allFieldFormSSLookupImageOprFF.init(zcForm);
			allFieldFormSSLookupCurrencyOprFF.init(zcForm);
			allFieldFormSSLookupDateOprFF.init(zcForm);
			allFieldFormSSLookupSSUserOprFF.init(zcForm);
			allFieldFormSSLookupMSUserOprFF.init(zcForm);
			allFieldFormMSLookupAutoNumberOprFF.init(zcForm);
			allFieldFormMSLookupSingleLineOprFF.init(zcForm);
			allFieldFormMSLookupAddressCompositeOprFF.init(zcForm);
			allFieldFormMSLookupOldSSOprFF.init(zcForm);
			allFieldFormMSLookupInlineSSOprFF.init(zcForm);
			allFieldFormMSLookupCheckboxOprFF.init(zcForm);
			allFieldFormMSLookupEmailOprFF.init(zcForm);
			allFieldFormMSLookupPhoneNumberOprFF.init(zcForm);
			allFieldFormMSLookupRichTextOprFF.init(zcForm);
			allFieldFormMSLookupFileUploadOprFF.init(zcForm);
			allFieldFormMSLookupPercentageOprFF.init(zcForm);
			allFieldFormMSLookupDateTimeOprFF.init(zcForm);
			allFieldFormMSLookupSSUserOprFF.init(zcForm);
			allFieldFormMSLookupMSUserOprFF.init(zcForm);
			objectDetectionBasedOnImageOprFF.init(zcForm);
			ocrMultilineBasedOnFileOprFF.init(zcForm);
			ziaKeywordExtractionBasedOnSingleLineOprFF.init(zcForm);
			ziaKeywordExtractionBasedOnMultilineOprFF.init(zcForm);
			ziaSentimentAnalysisBasedOnSingleLineOprFF.init(zcForm);
			ziaSentimentAnalysisBasedOnMultilineOprFF.init(zcForm);
			// System-field Opr_FF wrappers, bound last apart from the two complex ones.
			addedUserOprFF.init(zcForm);
			modifiedUserOprFF.init(zcForm);
			modifiedTimeOprFF.init(zcForm);
			recordStatusOprFF.init(zcForm);
			addedUserIpAddressOprFF.init(zcForm);
			// Last two bindings; once they return, the constructor ends and getInstance caches the
			// holder.
			basicFieldsComplexOprFF.init(zcForm);
			relFieldsComplexOprFF.init(zcForm);
		}
		
		/**
		 * Lazy cache for this holder; the first successful call pays for the subform lookup as
		 * well as every other binding.
		 */
		public static FormulaFieldTestForm getInstance() throws Exception {
			
			if(instance == null) {
				
				instance = new FormulaFieldTestForm();
			}
			
			return instance;
		}
	}
	
	/**
	 * Parallel to FormulaFieldTestForm but bound to Formula_Field_Deferred_Test_Form, with its
	 * lookup-related names referring to All_Field_Deferred_Form. Its system-field Opr_FF set has
	 * an added time wrapper where the other holder has a modified time wrapper, and one member
	 * name, allFieldDeferredFormDeferredMSLookupCheckboxOprFF, carries an extra Deferred that its
	 * link name does not.
	 */
	public static class FormulaFieldDeferredTestForm {
		
		/**
		 * Cached separately from FormulaFieldTestForm's instance.
		 */
		private static FormulaFieldDeferredTestForm instance;
		
		public UTForm form;
		
		/**
		 * Filled from this holder's own inline subform, independent of the value
		 * FormulaFieldTestForm stores.
		 */
		public Long inlineSubFormId;
		
		public final UTFormField recLinkIdField;
		public final UTFormField addedUserField;
		public final UTFormField modifiedUserField;
		public final UTFormField addedTimeField;
		public final UTFormField modifiedTimeField;
		public final UTFormField recordStatusField;
		public final UTNameField nameCompositeField;
		public final UTAddressField addressCompositeField;
		public final UTFormField singleLineField;
		public final UTFormField emailField;
		public final UTFormField phoneNumberField;
		public final UTFormField multilineField;
		public final UTFormField numberField;
		public final UTFormField dateField;
		public final UTFormField timeField;
		public final UTFormField inlineSSField;
		public final UTFormField radioField;
		public final UTFormField oldSSField;
		public final UTFormField multiSelectField;
		public final UTFormField checkboxField;
		public final UTFormField decisionBoxField;
		public final UTFormField richTextField;
		public final UTFormField urlField;
		public final UTFormField imageField;
		public final UTFormField percentageField;
		public final UTFormField currencyField;
		public final UTFormField decimalField;
		public final UTFormField dateTimeField;
		public final UTFormField signatureField;
		public final UTFormField fileUploadField;
		public final UTFormField audioField;
		public final UTFormField videoField;
		public final UTFormField autoNumberField;
		public final UTFormField ssUserField;
		public final UTFormField msUserField;
		/**
		 * Names refer to All_Field_Deferred_Form rather than All_Field_Form; they are still bound
		 * to this holder's form.
		 */
		public final UTFormField allFieldDeferredFormSSLookupField;
		public final UTFormField allFieldDeferredFormMSLookupField;
		public final UTFormField objectDetectionBasedOnImageField;
		public final UTFormField ocrMultiLineBaseOnFileField;
		public final UTFormField ziaKeywordExtractionBasedOnSingleLineField;
		public final UTFormField ziaKeywordExtractionBasedOnMultiLineField;
		public final UTFormField ziaSentimentBasedOnSingleLineField;
		public final UTFormField ziaSentimentBasedOnMultiLineField;
		public final UTFormField inlineSubFormField;
		public final UTFormField inlineSubFormNumberField;
		public final UTFormField inlineSubFormSingleLineField;
		public final UTFormField inlineSubFormRecordLinkIdField;
		public final UTFormField addedUserIpAddressFieldId;
		public final UTFormField nameCompositeOprFF;
		public final UTFormField namePrefixOprFF;
		public final UTFormField nameFirstNameOprFF;
		public final UTFormField nameLastNameOprFF;
		public final UTFormField nameSuffixOprFF;
		public final UTFormField addressCompositeOprFF;
		public final UTFormField addressLine1OprFF;
		public final UTFormField addressLine2OprFF;
		public final UTFormField addressDistrictCityOprFF;
		public final UTFormField addressStateProvinceOprFF;
		public final UTFormField addressCountryOprFF;
		public final UTFormField addressPostalCodeOprFF;
		public final UTFormField singleLineOprFF;
		public final UTFormField multiLineOprFF;
		public final UTFormField emailOprFF;
		public final UTFormField phoneNumberOprFF;
		public final UTFormField decisionBoxOprFF;
		public final UTFormField richTextOprFF;
		public final UTFormField urlOprFF;
		public final UTFormField imageOprFF;
		public final UTFormField signatureOprFF;
		public final UTFormField fileUploadOprFF;
		public final UTFormField audioOprFF;
		public final UTFormField videoOprFF;
		public final UTFormField oldSSOprFF;
		public final UTFormField inlineSSOprFF;
		public final UTFormField radioOprFF;
		public final UTFormField multiSelectOprFF;
		public final UTFormField checkboxOprFF;
		public final UTFormField numberOprFF;
		public final UTFormField percentageOprFF;
		public final UTFormField currencyOprFF;
		public final UTFormField decimalOprFF;
		public final UTFormField dateOprFF;
		public final UTFormField dateTimeOprFF;
		public final UTFormField timeOprFF;
		public final UTFormField autoNumberOprFF;
		public final UTFormField ssUserOprFF;
		public final UTFormField ssUserUserNameOprFF;
		public final UTFormField ssUserEmailOprFF;
		public final UTFormField ssUserFirstNameOprFF;
		public final UTFormField ssUserLastNameOprFF;
		public final UTFormField msUserOprFF;
		public final UTFormField msUserEmailOprFF;
		public final UTFormField msUserUserNameOprFF;
		public final UTFormField msUserFirstNameOprFF;
		public final UTFormField msUserLastNameOprFF;
		/**
		 * The lookup Opr_FF members here all start with allFieldDeferredForm, matching link names
		 * that start with All_Field_Deferred_Form.
		 */
		public final UTFormField allFieldDeferredFormSSLookupOprFF;
		public final UTFormField allFieldDeferredFormMSLookupOprFF;
		public final UTFormField inlineSubFormOprFF;
		public final UTFormField allFieldDeferredFormSSLookupNumberOprFF;
		public final UTFormField allFieldDeferredFormSSLookupSingleLineOprFF;
		public final UTFormField allFieldDeferredFormSSLookupNameCompositeOprFF;
		public final UTFormField allFieldDeferredFormSSLookupOldSSOprFF;
		public final UTFormField allFieldDeferredFormSSLookupInlineSSOprFF;
		public final UTFormField allFieldDeferredFormSSLookupMultiSelectOprFF;
		public final UTFormField allFieldDeferredFormSSLookupEmailOprFF;
		public final UTFormField allFieldDeferredFormSSLookupPhoneNumberOprFF;
		public final UTFormField allFieldDeferredFormSSLookupMultilineOprFF;
		public final UTFormField allFieldDeferredFormSSLookupImageOprFF;
		public final UTFormField allFieldDeferredFormSSLookupCurrencyOprFF;
		public final UTFormField allFieldDeferredFormSSLookupDateOprFF;
		public final UTFormField allFieldDeferredFormSSLookupSSUserOprFF;
		public final UTFormField allFieldDeferredFormSSLookupMSUserOprFF;
		public final UTFormField allFieldDeferredFormMSLookupAutoNumberOprFF;
		public final UTFormField allFieldDeferredFormMSLookupSingleLineOprFF;
		public final UTFormField allFieldDeferredFormMSLookupAddressCompositeOprFF;
		public final UTFormField allFieldDeferredFormMSLookupOldSSOprFF;
		public final UTFormField allFieldDeferredFormMSLookupInlineSSOprFF;
		/**
		 * Member name has Deferred twice, but the link name given to it in the constructor is
		 * All_Field_Deferred_Form_MS_Lookup_Checkbox_Opr_FF; callers use the member name, while
		 * init works from the link name.
		 */
		public final UTFormField allFieldDeferredFormDeferredMSLookupCheckboxOprFF;
		public final UTFormField allFieldDeferredFormMSLookupEmailOprFF;
		public final UTFormField allFieldDeferredFormMSLookupPhoneNumberOprFF;
		public final UTFormField allFieldDeferredFormMSLookupRichTextOprFF;
		public final UTFormField allFieldDeferredFormMSLookupFileUploadOprFF;
		public final UTFormField allFieldDeferredFormMSLookupPercentageOprFF;
		public final UTFormField allFieldDeferredFormMSLookupDateTimeOprFF;
		public final UTFormField allFieldDeferredFormMSLookupSSUserOprFF;
		public final UTFormField allFieldDeferredFormMSLookupMSUserOprFF;
		public final UTFormField objectDetectionBasedOnImageOprFF;
		public final UTFormField ocrMultilineBasedOnFileOprFF;
		public final UTFormField ziaKeywordExtractionBasedOnSingleLineOprFF;
		public final UTFormField ziaKeywordExtractionBasedOnMultilineOprFF;
		public final UTFormField ziaSentimentAnalysisBasedOnSingleLineOprFF;
		public final UTFormField ziaSentimentAnalysisBasedOnMultilineOprFF;
		public final UTFormField addedUserOprFF;
		public final UTFormField modifiedUserOprFF;
		/**
		 * Present here in place of modifiedTimeOprFF, with link name Added_Time_Opr_FF.
		 */
		public final UTFormField addedTimeOprFF;
		public final UTFormField recordStatusOprFF;
		public final UTFormField addedUserIpAddressOprFF;
		public final UTFormField basicFieldsComplexOprFF;
		public final UTFormField relFieldsComplexOprFF;
		
		
		/**
		 * Same build sequence as FormulaFieldTestForm, including the inline subform step, but
		 * against the deferred form and with the member list above.
		 */
		private FormulaFieldDeferredTestForm() throws Exception {
			// This link name selects the form in app.getForm below, so every main-form wrapper
			// here is resolved in that form.
			this.form = new UTForm("Formula_Field_Deferred_Test_Form");
			this.recLinkIdField = new UTFormField(SystemField.RECORD_LINK_ID.getLabelName());
			this.addedUserField = new UTFormField(SystemField.ADDED_USER.getLabelName());
			this.modifiedUserField = new UTFormField(SystemField.MODIFIED_USER.getLabelName());
			this.addedTimeField = new UTFormField(SystemField.ADDED_TIME.getLabelName());
			this.modifiedTimeField = new UTFormField(SystemField.MODIFIED_TIME.getLabelName());
			this.recordStatusField = new UTFormField(SystemField.RECORD_STATUS.getLabelName());
			this.nameCompositeField = new UTNameField("Name_Composite_Field");
			this.addressCompositeField = new UTAddressField("Address_Composite_Field");
			this.singleLineField = new UTFormField("Single_Line_Field");
			this.emailField = new UTFormField("Email_Field");
			this.phoneNumberField = new UTFormField("Phone_Number_Field");
			this.multilineField = new UTFormField("Multiline_Field");
			this.numberField = new UTFormField("Number_Field");
			this.dateField = new UTFormField("Date_Field");
			this.timeField = new UTFormField("Time_Field");
			this.inlineSSField = new UTFormField("Inline_SS_Field");
			this.radioField = new UTFormField("Radio_Field");
			this.oldSSField = new UTFormField("Old_SS_Field");
			this.multiSelectField = new UTFormField("MultiSelect_Field");
			this.checkboxField = new UTFormField("Checkbox_Field");
			this.decisionBoxField = new UTFormField("Decision_Box_Field");
			this.richTextField = new UTFormField("Rich_Text_Field");
			this.urlField = new UTFormField("URL_Field");
			this.imageField = new UTFormField("Image_Field");
			this.percentageField = new UTFormField("Percentage_Field");
			this.currencyField = new UTFormField("Currency_Field");
			this.decimalField = new UTFormField("Decimal_Field");
			this.dateTimeField = new UTFormField("Date_Time_Field");
			this.signatureField = new UTFormField("Signature_Field");
			this.fileUploadField = new UTFormField("File_Upload_Field");
			this.audioField = new UTFormField("Audio_Field");
			this.videoField = new UTFormField("Video_Field");
			this.autoNumberField = new UTFormField("Auto_Number_Field");
			this.ssUserField = new UTFormField("SS_User_Field");
			this.msUserField = new UTFormField("MS_User_Field");
			// Lookup field names refer to the deferred all-field form; the SS and MS Opr_FF names
			// further down follow the same prefix.
			this.allFieldDeferredFormSSLookupField = new UTFormField("All_Field_Deferred_Form_SS_Lookup_Field");
			this.allFieldDeferredFormMSLookupField = new UTFormField("All_Field_Deferred_Form_MS_Lookup_Field");
			this.objectDetectionBasedOnImageField = new UTFormField("Object_Detection_Based_On_Image_Field");
			this.ocrMultiLineBaseOnFileField = new UTFormField("OCR_MultiLine_Based_On_File_Field");
			this.ziaKeywordExtractionBasedOnSingleLineField = new UTFormField("Zia_Keyword_Extraction_Based_On_Single_Line_Field");
			this.ziaKeywordExtractionBasedOnMultiLineField = new UTFormField("Zia_Keyword_Extraction_Based_On_MultiLine_Field");
			this.ziaSentimentBasedOnSingleLineField = new UTFormField("Zia_Sentiment_Based_On_Single_Line_Field");
			this.ziaSentimentBasedOnMultiLineField = new UTFormField("Zia_Sentiment_Based_On_MultiLine_Field");
			this.inlineSubFormField = new UTFormField("Inline_SubForm_Field");
			this.inlineSubFormNumberField = new UTFormField("Inline_SubForm_Number_Field");
			this.inlineSubFormSingleLineField = new UTFormField("Inline_SubForm_Single_Line_Field");
			this.inlineSubFormRecordLinkIdField = new UTFormField(SystemField.RECORD_LINK_ID.getLabelName());
			this.addedUserIpAddressFieldId = new UTFormField("Added_User_IP_Address");
			this.nameCompositeOprFF = new UTFormField("Name_Composite_Opr_FF");
			this.namePrefixOprFF = new UTFormField("Name_Prefix_Opr_FF");
			this.nameFirstNameOprFF = new UTFormField("Name_First_Name_Opr_FF");
			this.nameLastNameOprFF = new UTFormField("Name_Last_Name_Opr_FF");
			this.nameSuffixOprFF = new UTFormField("Name_Suffix_Opr_FF");
			this.addressCompositeOprFF = new UTFormField("Address_Composite_Opr_FF");
			this.addressLine1OprFF = new UTFormField("Address_Line1_Opr_FF");
			this.addressLine2OprFF = new UTFormField("Address_Line2_Opr_FF");
			this.addressDistrictCityOprFF = new UTFormField("Address_District_City_Opr_FF");
			this.addressStateProvinceOprFF = new UTFormField("Address_State_Province_Opr_FF");
			this.addressCountryOprFF = new UTFormField("Address_Country_Opr_FF");
			this.addressPostalCodeOprFF = new UTFormField("Address_PostalCode_Opr_FF");
			this.singleLineOprFF = new UTFormField("Single_Line_Opr_FF");
			this.multiLineOprFF = new UTFormField("MultiLine_Opr_FF");
			this.emailOprFF = new UTFormField("Email_Opr_FF");
			this.phoneNumberOprFF = new UTFormField("Phone_Number_Opr_FF");
			this.decisionBoxOprFF = new UTFormField("Decision_Box_Opr_FF");
			this.richTextOprFF = new UTFormField("RichText_Opr_FF");
			this.urlOprFF = new UTFormField("URL_Opr_FF");
			this.imageOprFF = new UTFormField("Image_Opr_FF");
			this.signatureOprFF = new UTFormField("Signature_Opr_FF");
			this.fileUploadOprFF = new UTFormField("File_Upload_Opr_FF");
			this.audioOprFF = new UTFormField("Audio_Opr_FF");
			this.videoOprFF = new UTFormField("Video_Opr_FF");
			this.oldSSOprFF = new UTFormField("Old_SS_Opr_FF");
			this.inlineSSOprFF = new UTFormField("Inline_SS_Opr_FF");
			this.radioOprFF = new UTFormField("Radio_Opr_FF");
			this.multiSelectOprFF = new UTFormField("MultiSelect_Opr_FF");
			this.checkboxOprFF = new UTFormField("Checkbox_Opr_FF");
			this.numberOprFF = new UTFormField("Number_Opr_FF");
			this.percentageOprFF = new UTFormField("Percentage_Opr_FF");
			this.currencyOprFF = new UTFormField("Currency_Opr_FF");
			this.decimalOprFF = new UTFormField("Decimal_Opr_FF");
			this.dateOprFF = new UTFormField("Date_Opr_FF");
			this.dateTimeOprFF = new UTFormField("Date_Time_Opr_FF");
			this.timeOprFF = new UTFormField("Time_Opr_FF");
			this.autoNumberOprFF = new UTFormField("Auto_Number_Opr_FF");
			this.ssUserOprFF = new UTFormField("SS_User_Opr_FF");
			this.ssUserUserNameOprFF = new UTFormField("SS_User_User_Name_Opr_FF");
			this.ssUserEmailOprFF = new UTFormField("SS_User_Email_Opr_FF");
			this.ssUserFirstNameOprFF = new UTFormField("SS_User_First_Name_Opr_FF");
			this.ssUserLastNameOprFF = new UTFormField("SS_User_Last_Name_Opr_FF");
			this.msUserOprFF = new UTFormField("MS_User_Opr_FF");
			this.msUserEmailOprFF = new UTFormField("MS_User_Email_Opr_FF");
			this.msUserUserNameOprFF = new UTFormField("MS_User_User_Name_Opr_FF");
			this.msUserFirstNameOprFF = new UTFormField("MS_User_First_Name_Opr_FF");
			this.msUserLastNameOprFF = new UTFormField("MS_User_Last_Name_Opr_FF");
			this.allFieldDeferredFormSSLookupOprFF = new UTFormField("All_Field_Deferred_Form_SS_Lookup_Opr_FF");
			this.allFieldDeferredFormMSLookupOprFF = new UTFormField("All_Field_Deferred_Form_MS_Lookup_Opr_FF");
			this.inlineSubFormOprFF = new UTFormField("Inline_SubForm_Opr_FF");
			this.allFieldDeferredFormSSLookupNumberOprFF = new UTFormField("All_Field_Deferred_Form_SS_Lookup_Number_Opr_FF");
			this.allFieldDeferredFormSSLookupSingleLineOprFF = new UTFormField("All_Field_Deferred_Form_SS_Lookup_Single_Line_Opr_FF");
			this.allFieldDeferredFormSSLookupNameCompositeOprFF = new UTFormField("All_Field_Deferred_Form_SS_Lookup_Name_Composite_Opr_FF");
			this.allFieldDeferredFormSSLookupOldSSOprFF = new UTFormField("All_Field_Deferred_Form_SS_Lookup_Old_SS_Opr_FF");
			this.allFieldDeferredFormSSLookupInlineSSOprFF = new UTFormField("All_Field_Deferred_Form_SS_Lookup_Inline_SS_Opr_FF");
			this.allFieldDeferredFormSSLookupMultiSelectOprFF = new UTFormField("All_Field_Deferred_Form_SS_Lookup_MultiSelect_Opr_FF");
			this.allFieldDeferredFormSSLookupEmailOprFF = new UTFormField("All_Field_Deferred_Form_SS_Lookup_Email_Opr_FF");
			this.allFieldDeferredFormSSLookupPhoneNumberOprFF = new UTFormField("All_Field_Deferred_Form_SS_Lookup_Phone_Number_Opr_FF");
			this.allFieldDeferredFormSSLookupMultilineOprFF = new UTFormField("All_Field_Deferred_Form_SS_Lookup_Multiline_Opr_FF");
			this.allFieldDeferredFormSSLookupImageOprFF = new UTFormField("All_Field_Deferred_Form_SS_Lookup_Image_Opr_FF");
			this.allFieldDeferredFormSSLookupCurrencyOprFF = new UTFormField("All_Field_Deferred_Form_SS_Lookup_Currency_Opr_FF");
			this.allFieldDeferredFormSSLookupDateOprFF = new UTFormField("All_Field_Deferred_Form_SS_Lookup_Date_Opr_FF");
			this.allFieldDeferredFormSSLookupSSUserOprFF = new UTFormField("All_Field_Deferred_Form_SS_Lookup_SS_User_Opr_FF");
			this.allFieldDeferredFormSSLookupMSUserOprFF = new UTFormField("All_Field_Deferred_Form_SS_Lookup_MS_User_Opr_FF");
			this.allFieldDeferredFormMSLookupAutoNumberOprFF = new UTFormField("All_Field_Deferred_Form_MS_Lookup_Auto_Number_Opr_FF");
			this.allFieldDeferredFormMSLookupSingleLineOprFF = new UTFormField("All_Field_Deferred_Form_MS_Lookup_Single_Line_Opr_FF");
			this.allFieldDeferredFormMSLookupAddressCompositeOprFF = new UTFormField("All_Field_Deferred_Form_MS_Lookup_Address_Composite_Opr_FF");
			this.allFieldDeferredFormMSLookupOldSSOprFF = new UTFormField("All_Field_Deferred_Form_MS_Lookup_Old_SS_Opr_FF");
			this.allFieldDeferredFormMSLookupInlineSSOprFF = new UTFormField("All_Field_Deferred_Form_MS_Lookup_Inline_SS_Opr_FF");
			// The literal has a single Deferred even though the member name has two.
			this.allFieldDeferredFormDeferredMSLookupCheckboxOprFF = new UTFormField("All_Field_Deferred_Form_MS_Lookup_Checkbox_Opr_FF");
			this.allFieldDeferredFormMSLookupEmailOprFF = new UTFormField("All_Field_Deferred_Form_MS_Lookup_Email_Opr_FF");
			this.allFieldDeferredFormMSLookupPhoneNumberOprFF = new UTFormField("All_Field_Deferred_Form_MS_Lookup_Phone_Number_Opr_FF");
			this.allFieldDeferredFormMSLookupRichTextOprFF = new UTFormField("All_Field_Deferred_Form_MS_Lookup_Rich_Text_Opr_FF");
			this.allFieldDeferredFormMSLookupFileUploadOprFF = new UTFormField("All_Field_Deferred_Form_MS_Lookup_File_Upload_Opr_FF");
			this.allFieldDeferredFormMSLookupPercentageOprFF = new UTFormField("All_Field_Deferred_Form_MS_Lookup_Percentage_Opr_FF");
			this.allFieldDeferredFormMSLookupDateTimeOprFF = new UTFormField("All_Field_Deferred_Form_MS_Lookup_Date_Time_Opr_FF");
			this.allFieldDeferredFormMSLookupSSUserOprFF = new UTFormField("All_Field_Deferred_Form_MS_Lookup_SS_User_Opr_FF");
			this.allFieldDeferredFormMSLookupMSUserOprFF = new UTFormField("All_Field_Deferred_Form_MS_Lookup_MS_User_Opr_FF");
			this.objectDetectionBasedOnImageOprFF = new UTFormField("Object_Detection_Based_On_Image_Opr_FF");
			this.ocrMultilineBasedOnFileOprFF = new UTFormField("OCR_Multiline_Based_On_File_Opr_FF");
			this.ziaKeywordExtractionBasedOnSingleLineOprFF = new UTFormField("Zia_Keyword_Extraction_Based_On_Single_Line_Opr_FF");
			this.ziaKeywordExtractionBasedOnMultilineOprFF = new UTFormField("Zia_Keyword_Extraction_Based_On_Multiline_Opr_FF");
			this.ziaSentimentAnalysisBasedOnSingleLineOprFF = new UTFormField("Zia_Sentiment_Analysis_Based_On_Single_Line_Opr_FF");
			this.ziaSentimentAnalysisBasedOnMultilineOprFF = new UTFormField("Zia_Sentiment_Analysis_Based_On_Multiline_Opr_FF");
			this.addedUserOprFF = new UTFormField("Added_User_Opr_FF");
			this.modifiedUserOprFF = new UTFormField("Modified_User_Opr_FF");
			// Takes the slot that Modified_Time_Opr_FF has in the non-deferred holder.
			this.addedTimeOprFF = new UTFormField("Added_Time_Opr_FF");
			this.recordStatusOprFF = new UTFormField("Record_Status_Opr_FF");
			this.addedUserIpAddressOprFF = new UTFormField("Added_User_IP_Address_Opr_FF");
			this.basicFieldsComplexOprFF = new UTFormField("Basic_Fields_Complex_Opr_FF");
			this.relFieldsComplexOprFF = new UTFormField("Rel_Fields_Complex_Opr_FF");
			// One application fetch per holder build, as in the other holders.
			ZCApplication app = CPAComputationFieldTestApp.getZCApplication();
			ZCForm zcForm = app.getForm(form.getLinkName());
			form.init(app);
			recLinkIdField.init(zcForm);
			addedUserField.init(zcForm);
			modifiedUserField.init(zcForm);
			addedTimeField.init(zcForm);
			modifiedTimeField.init(zcForm);
			recordStatusField.init(zcForm);
			nameCompositeField.init(zcForm);
			addressCompositeField.init(zcForm);
			singleLineField.init(zcForm);
			emailField.init(zcForm);
			phoneNumberField.init(zcForm);
			multilineField.init(zcForm);
			numberField.init(zcForm);
			dateField.init(zcForm);
			timeField.init(zcForm);
			inlineSSField.init(zcForm);
			radioField.init(zcForm);
			oldSSField.init(zcForm);
			multiSelectField.init(zcForm);
			checkboxField.init(zcForm);
			decisionBoxField.init(zcForm);
			richTextField.init(zcForm);
			urlField.init(zcForm);
			imageField.init(zcForm);
			percentageField.init(zcForm);
			currencyField.init(zcForm);
			decimalField.init(zcForm);
			dateTimeField.init(zcForm);
			signatureField.init(zcForm);
			fileUploadField.init(zcForm);
			audioField.init(zcForm);
			videoField.init(zcForm);
			autoNumberField.init(zcForm);
			ssUserField.init(zcForm);
			msUserField.init(zcForm);
			allFieldDeferredFormSSLookupField.init(zcForm);
			allFieldDeferredFormMSLookupField.init(zcForm);
			objectDetectionBasedOnImageField.init(zcForm);
			ocrMultiLineBaseOnFileField.init(zcForm);
			ziaKeywordExtractionBasedOnSingleLineField.init(zcForm);
			ziaKeywordExtractionBasedOnMultiLineField.init(zcForm);
			ziaSentimentBasedOnSingleLineField.init(zcForm);
			ziaSentimentBasedOnMultiLineField.init(zcForm);
			// Must be bound before the next line reads its link name to reach the subform.
			inlineSubFormField.init(zcForm);
			// The subform here is the one referenced by this form's own inline subform field, so
			// its id can differ from the non-deferred holder's.
			ZCForm zcInlineSubForm = zcForm.getFormField(inlineSubFormField.getLinkName()).getRefForm();
			// Stored before the three subform wrappers are bound; if one of those init calls
			// throws, the holder is still discarded because the constructor does not return.
			this.inlineSubFormId = zcInlineSubForm.getFormId();
			inlineSubFormNumberField.init(zcInlineSubForm);
			inlineSubFormSingleLineField.init(zcInlineSubForm);
			// Record link id of the deferred form's subform, bound separately from recLinkIdField.
			inlineSubFormRecordLinkIdField.init(zcInlineSubForm);
			// Back to the main form for the remaining wrappers.
			addedUserIpAddressFieldId.init(zcForm);
			nameCompositeOprFF.init(zcForm);
			namePrefixOprFF.init(zcForm);
			nameFirstNameOprFF.init(zcForm);
			nameLastNameOprFF.init(zcForm);
			nameSuffixOprFF.init(zcForm);
			addressCompositeOprFF.init(zcForm);
			addressLine1OprFF.init(zcForm);
			addressLine2OprFF.init(zcForm);
			addressDistrictCityOprFF.init(zcForm);
			addressStateProvinceOprFF.init(zcForm);
			addressCountryOprFF.init(zcForm);
			addressPostalCodeOprFF.init(zcForm);
			singleLineOprFF.init(zcForm);
			multiLineOprFF.init(zcForm);
			emailOprFF.init(zcForm);
			phoneNumberOprFF.init(zcForm);
			decisionBoxOprFF.init(zcForm);
			richTextOprFF.init(zcForm);
			urlOprFF.init(zcForm);
			imageOprFF.init(zcForm);
			signatureOprFF.init(zcForm);
			fileUploadOprFF.init(zcForm);
			audioOprFF.init(zcForm);
			videoOprFF.init(zcForm);
			oldSSOprFF.init(zcForm);
			inlineSSOprFF.init(zcForm);
			radioOprFF.init(zcForm);
			multiSelectOprFF.init(zcForm);
			checkboxOprFF.init(zcForm);
			numberOprFF.init(zcForm);
			percentageOprFF.init(zcForm);
			currencyOprFF.init(zcForm);
			decimalOprFF.init(zcForm);
			dateOprFF.init(zcForm);
			dateTimeOprFF.init(zcForm);
			timeOprFF.init(zcForm);
			autoNumberOprFF.init(zcForm);
			ssUserOprFF.init(zcForm);
			ssUserUserNameOprFF.init(zcForm);
			ssUserEmailOprFF.init(zcForm);
			ssUserFirstNameOprFF.init(zcForm);
			ssUserLastNameOprFF.init(zcForm);
			// MS_User calls follow the same order as in the non-deferred holder, with email bound
			// last.
			msUserOprFF.init(zcForm);
			msUserUserNameOprFF.init(zcForm);
			msUserFirstNameOprFF.init(zcForm);
			msUserLastNameOprFF.init(zcForm);
			msUserEmailOprFF.init(zcForm);
			allFieldDeferredFormSSLookupOprFF.init(zcForm);
			allFieldDeferredFormMSLookupOprFF.init(zcForm);
			inlineSubFormOprFF.init(zcForm);
			allFieldDeferredFormSSLookupNumberOprFF.init(zcForm);
			allFieldDeferredFormSSLookupSingleLineOprFF.init(zcForm);
			allFieldDeferredFormSSLookupNameCompositeOprFF.init(zcForm);
			allFieldDeferredFormSSLookupOldSSOprFF.init(zcForm);
			allFieldDeferredFormSSLookupInlineSSOprFF.init(zcForm);
			allFieldDeferredFormSSLookupMultiSelectOprFF.init(zcForm);
			allFieldDeferredFormSSLookupEmailOprFF.init(zcForm);
			allFieldDeferredFormSSLookupPhoneNumberOprFF.init(zcForm);
			allFieldDeferredFormSSLookupMultilineOprFF.init(zcForm);
			allFieldDeferredFormSSLookupImageOprFF.init(zcForm);
			allFieldDeferredFormSSLookupCurrencyOprFF.init(zcForm);
			allFieldDeferredFormSSLookupDateOprFF.init(zcForm);
			allFieldDeferredFormSSLookupSSUserOprFF.init(zcForm);
			allFieldDeferredFormSSLookupMSUserOprFF.init(zcForm);
			allFieldDeferredFormMSLookupAutoNumberOprFF.init(zcForm);
			allFieldDeferredFormMSLookupSingleLineOprFF.init(zcForm);
			allFieldDeferredFormMSLookupAddressCompositeOprFF.init(zcForm);
			allFieldDeferredFormMSLookupOldSSOprFF.init(zcForm);
			allFieldDeferredFormMSLookupInlineSSOprFF.init(zcForm);
			// Binds the member with the doubled Deferred in its name; the call is the same as for
			// every other wrapper.
			allFieldDeferredFormDeferredMSLookupCheckboxOprFF.init(zcForm);
			allFieldDeferredFormMSLookupEmailOprFF.init(zcForm);
			allFieldDeferredFormMSLookupPhoneNumberOprFF.init(zcForm);
			allFieldDeferredFormMSLookupRichTextOprFF.init(zcForm);
			allFieldDeferredFormMSLookupFileUploadOprFF.init(zcForm);
			allFieldDeferredFormMSLookupPercentageOprFF.init(zcForm);
			allFieldDeferredFormMSLookupDateTimeOprFF.init(zcForm);
			allFieldDeferredFormMSLookupSSUserOprFF.init(zcForm);
			allFieldDeferredFormMSLookupMSUserOprFF.init(zcForm);
			objectDetectionBasedOnImageOprFF.init(zcForm);
			ocrMultilineBasedOnFileOprFF.init(zcForm);
			ziaKeywordExtractionBasedOnSingleLineOprFF.init(zcForm);
			ziaKeywordExtractionBasedOnMultilineOprFF.init(zcForm);
			ziaSentimentAnalysisBasedOnSingleLineOprFF.init(zcForm);
			ziaSentimentAnalysisBasedOnMultilineOprFF.init(zcForm);
			addedUserOprFF.init(zcForm);
			modifiedUserOprFF.init(zcForm);
			// Binds the added time Opr_FF wrapper that replaces the modified time one in this
			// holder.
			addedTimeOprFF.init(zcForm);
			recordStatusOprFF.init(zcForm);
			addedUserIpAddressOprFF.init(zcForm);
			basicFieldsComplexOprFF.init(zcForm);
			relFieldsComplexOprFF.init(zcForm);
		}
		
		/**
		 * Lazy cache for the deferred formula holder; a failed build, including the subform step,
		 * leaves it unset for the next call to retry.
		 */
		public static FormulaFieldDeferredTestForm getInstance() throws Exception {
			
			if(instance == null) {
				
				instance = new FormulaFieldDeferredTestForm();
			}
			
			return instance;
		}
	}
	
	/**
	 * Holds wrappers for a smaller form than the formula holders: the record link id, fifteen
	 * input fields, eight ZP_ fields and eleven fields named for keyword extraction, sentiment
	 * analysis, OCR and object detection. It has no composite wrappers and no subform step, so
	 * every wrapper is a plain UTFormField bound to one form.
	 */
	public static class ZiaFieldTestForm {
		
		/**
		 * Cached holder, separate from the deferred counterpart below.
		 */
		private static ZiaFieldTestForm instance;
		
		/**
		 * Wrapper for this holder's form, bound with the application in the constructor.
		 */
		public UTForm form;
		
		/**
		 * Named recLinkFieldId here rather than recLinkIdField as in the other holders, but built
		 * from the same RECORD_LINK_ID label.
		 */
		public final UTFormField recLinkFieldId;
		
		public final UTFormField singleLineField;
		public final UTFormField multiLineField;
		public final UTFormField dateField;
		public final UTFormField dateTimeField;
		/**
		 * dropDownField uses the link name Drop_Down_Field; none of the other holders has a
		 * drop-down member.
		 */
		public final UTFormField dropDownField;
		public final UTFormField radioField;
		public final UTFormField numberField;
		/**
		 * Member is percentField while its link name is Percentage_Field.
		 */
		public final UTFormField percentField;
		public final UTFormField decimalField;
		public final UTFormField currencyField;
		/**
		 * This lookup name refers to All_Field_Form, and the deferred holder below uses the same
		 * literal.
		 */
		public final UTFormField allFieldFormSSLookupField;
		public final UTFormField ssUserField;
		/**
		 * Two field wrappers whose names contain Opr_Field, bound to this form like the rest.
		 */
		public final UTFormField imageObjDetectionOprField;
		public final UTFormField imageOcrOprField;
		public final UTFormField fileUploadField;
		
		/**
		 * Eight wrappers whose link names start with ZP_ and pair one field type with Based_On and
		 * another field type; the last one names multiple dependencies instead of a single type.
		 */
		public final UTFormField zpNumberBasedOnDateField;
		public final UTFormField zpDateBasedOnDateTimeField;
		public final UTFormField zpCurrencyBasedOnDropDownField;
		public final UTFormField zpDecimalBasedOnNumberField;
		public final UTFormField zpDateTimeBasedOnPercentageField;
		public final UTFormField zpPercentageBasedOnDecimalField;
		public final UTFormField zpDropDownBasedOnCurrencyField;
		public final UTFormField zpRadioBasedOnMultipleDepField;
		
		/**
		 * Eleven wrappers named for keyword extraction, sentiment analysis, OCR and object
		 * detection, each based on a single-line, multiline, file or image field.
		 */
		public final UTFormField keywordExtractionBasedOnSingleLineField;
		public final UTFormField keywordExtractionBasedOnMultilineField;
		public final UTFormField sentimentAnalysisBasedOnSingleLineField;
		public final UTFormField sentimentAnalysisBasedOnMultilineField;
		public final UTFormField ocrMultilineBasedOnFileField;
		public final UTFormField ocrSingleLineBasedOnImageField;
		public final UTFormField ocrDateBasedOnImageField;
		public final UTFormField ocrNumberBasedOnImageField;
		public final UTFormField ocrPercentageBasedOnImageField;
		public final UTFormField ocrCurrencyBasedOnImageField;
		public final UTFormField objectDetectionBasedOnImageField;
		
		/**
		 * Same two-phase build as the other holders, with no subform step: all thirty-five
		 * wrappers besides the form are bound against one ZCForm.
		 */
		private ZiaFieldTestForm() throws Exception {
			
			// This link name selects the form that every wrapper in this holder is bound to.
			this.form = new UTForm("Zia_Field_Test_Form");
			this.recLinkFieldId = new UTFormField(SystemField.RECORD_LINK_ID.getLabelName());
			this.singleLineField = new UTFormField("Single_Line_Field");
			// The multi-line link name here is Multi_Line_Field, spelled differently from the
			// Multiline_Field used by the other holders.
			this.multiLineField = new UTFormField("Multi_Line_Field");
			this.dateField = new UTFormField("Date_Field");
			this.dateTimeField = new UTFormField("Date_Time_Field");
			this.dropDownField = new UTFormField("Drop_Down_Field");
			this.radioField = new UTFormField("Radio_Field");
			this.numberField = new UTFormField("Number_Field");
			// The percentage field link name is the same literal as in the formula holders, though
			// the member name is shorter.
			this.percentField = new UTFormField("Percentage_Field");
			this.decimalField = new UTFormField("Decimal_Field");
			this.currencyField = new UTFormField("Currency_Field");
			// Lookup field wrapper resolved on this form; it has no link to the AllFieldForm
			// holder in this code.
			this.allFieldFormSSLookupField = new UTFormField("All_Field_Form_SS_Lookup_Field");
			this.ssUserField = new UTFormField("SS_User_Field");
			this.imageObjDetectionOprField = new UTFormField("Image_Obj_Detection_Opr_Field");
			this.imageOcrOprField = new UTFormField("Image_OCR_Opr_Field");
			this.fileUploadField = new UTFormField("File_Upload_Field");
			this.zpNumberBasedOnDateField = new UTFormField("ZP_Number_Based_On_Date_Field");
			this.zpDateBasedOnDateTimeField = new UTFormField("ZP_Date_Based_On_Date_Time_Field");
			this.zpCurrencyBasedOnDropDownField = new UTFormField("ZP_Currency_Based_On_Drop_Down_Field");
			this.zpDecimalBasedOnNumberField = new UTFormField("ZP_Decimal_Based_On_Number_Field");
			this.zpDateTimeBasedOnPercentageField = new UTFormField("ZP_Date_Time_Based_On_Percentage_Field");
			this.zpPercentageBasedOnDecimalField = new UTFormField("ZP_Percentage_Based_On_Decimal_Field");
			this.zpDropDownBasedOnCurrencyField = new UTFormField("ZP_Drop_Down_Based_On_Currency_Field");
			this.zpRadioBasedOnMultipleDepField = new UTFormField("ZP_Radio_Based_On_Multiple_Dep_Field");
			this.keywordExtractionBasedOnSingleLineField = new UTFormField("Keyword_Extraction_Based_On_SingleLine_Field");
			this.keywordExtractionBasedOnMultilineField = new UTFormField("Keyword_Extraction_Based_On_Multiline_Field");
			this.sentimentAnalysisBasedOnSingleLineField = new UTFormField("Sentiment_Analysis_Based_On_SingleLine_Field");
			this.sentimentAnalysisBasedOnMultilineField = new UTFormField("Sentiment_Analysis_Based_On_Multiline_Field");
			this.ocrMultilineBasedOnFileField = new UTFormField("OCR_Multiline_Based_On_File_Field");
			this.ocrSingleLineBasedOnImageField = new UTFormField("OCR_Single_Line_Based_On_Image_Field");
			this.ocrDateBasedOnImageField = new UTFormField("OCR_Date_Based_On_Image_Field");
			this.ocrNumberBasedOnImageField = new UTFormField("OCR_Number_Based_On_Image_Field");
			this.ocrPercentageBasedOnImageField = new UTFormField("OCR_Percentage_Based_On_Image_Field");
			this.ocrCurrencyBasedOnImageField = new UTFormField("OCR_Currency_Based_On_Image_Field");
			this.objectDetectionBasedOnImageField = new UTFormField("Object_Detection_Based_On_Image_Field");
			// Application is fetched once, after all thirty-six wrapper objects exist.
			ZCApplication app = CPAComputationFieldTestApp.getZCApplication();
			ZCForm zcForm = app.getForm(form.getLinkName());
			// The form wrapper takes the application; the thirty-five field wrappers that follow
			// take zcForm.
			form.init(app);
			// Bindings run in declaration order, starting with the record link id.
			recLinkFieldId.init(zcForm);
			singleLineField.init(zcForm);
			multiLineField.init(zcForm);
			dateField.init(zcForm);
			dateTimeField.init(zcForm);
			dropDownField.init(zcForm);
			radioField.init(zcForm);
			numberField.init(zcForm);
			percentField.init(zcForm);
			decimalField.init(zcForm);
			currencyField.init(zcForm);
			allFieldFormSSLookupField.init(zcForm);
			ssUserField.init(zcForm);
			imageObjDetectionOprField.init(zcForm);
			imageOcrOprField.init(zcForm);
			fileUploadField.init(zcForm);
			// ZP_ wrappers are bound after the input fields, in the order they are declared.
			zpNumberBasedOnDateField.init(zcForm);
			zpDateBasedOnDateTimeField.init(zcForm);
			zpCurrencyBasedOnDropDownField.init(zcForm);
			zpDecimalBasedOnNumberField.init(zcForm);
			zpDateTimeBasedOnPercentageField.init(zcForm);
			zpPercentageBasedOnDecimalField.init(zcForm);
			zpDropDownBasedOnCurrencyField.init(zcForm);
			zpRadioBasedOnMultipleDepField.init(zcForm);
			// The eleven remaining wrappers are bound last; when the final call returns the holder
			// is complete.
			keywordExtractionBasedOnSingleLineField.init(zcForm);
			keywordExtractionBasedOnMultilineField.init(zcForm);
			sentimentAnalysisBasedOnSingleLineField.init(zcForm);
			sentimentAnalysisBasedOnMultilineField.init(zcForm);
			ocrMultilineBasedOnFileField.init(zcForm);
			ocrSingleLineBasedOnImageField.init(zcForm);
			ocrDateBasedOnImageField.init(zcForm);
			ocrNumberBasedOnImageField.init(zcForm);
			ocrPercentageBasedOnImageField.init(zcForm);
			ocrCurrencyBasedOnImageField.init(zcForm);
			objectDetectionBasedOnImageField.init(zcForm);
		}
		
		/**
		 * Lazy cache for this holder; the first successful call binds all thirty-five field
		 * wrappers.
		 */
		public static ZiaFieldTestForm getInstance() throws Exception {
			
			if(instance == null) {
				
				instance = new ZiaFieldTestForm();
			}
			
			return instance;
		}
	}
	
	/**
	 * Same members and link names as ZiaFieldTestForm, differing only in the form link name passed
	 * to UTForm, so the same thirty-five field names are resolved in a second form.
	 */
	public static class ZiaFieldDeferredTestForm {
		
		/**
		 * Cached separately from ZiaFieldTestForm's instance.
		 */
		private static ZiaFieldDeferredTestForm instance;
		
		/**
		 * Wrapper for the deferred form of this pair.
		 */
		public UTForm form;
		
		/**
		 * Same naming as in ZiaFieldTestForm, recLinkFieldId rather than recLinkIdField.
		 */
		public final UTFormField recLinkFieldId;
		
		public final UTFormField singleLineField;
		public final UTFormField multiLineField;
		public final UTFormField dateField;
		public final UTFormField dateTimeField;
		public final UTFormField dropDownField;
		public final UTFormField radioField;
		public final UTFormField numberField;
		public final UTFormField percentField;
		public final UTFormField decimalField;
		public final UTFormField currencyField;
		/**
		 * Still All_Field_Form_SS_Lookup_Field, not a deferred-form name, unlike the lookups in
		 * the deferred formula holder.
		 */
		public final UTFormField allFieldFormSSLookupField;
		public final UTFormField ssUserField;
		public final UTFormField imageObjDetectionOprField;
		public final UTFormField imageOcrOprField;
		public final UTFormField fileUploadField;
		
		/**
		 * ZP_ members match the non-deferred holder one for one.
		 */
		public final UTFormField zpNumberBasedOnDateField;
		public final UTFormField zpDateBasedOnDateTimeField;
		public final UTFormField zpCurrencyBasedOnDropDownField;
		public final UTFormField zpDecimalBasedOnNumberField;
		public final UTFormField zpDateTimeBasedOnPercentageField;
		public final UTFormField zpPercentageBasedOnDecimalField;
		public final UTFormField zpDropDownBasedOnCurrencyField;
		public final UTFormField zpRadioBasedOnMultipleDepField;
		
		/**
		 * Members named for keyword extraction, sentiment analysis, OCR and object detection,
		 * identical to the non-deferred list.
		 */
		public final UTFormField keywordExtractionBasedOnSingleLineField;
		public final UTFormField keywordExtractionBasedOnMultilineField;
		public final UTFormField sentimentAnalysisBasedOnSingleLineField;
		public final UTFormField sentimentAnalysisBasedOnMultilineField;
		public final UTFormField ocrMultilineBasedOnFileField;
		public final UTFormField ocrSingleLineBasedOnImageField;
		public final UTFormField ocrDateBasedOnImageField;
		public final UTFormField ocrNumberBasedOnImageField;
		public final UTFormField ocrPercentageBasedOnImageField;
		public final UTFormField ocrCurrencyBasedOnImageField;
		public final UTFormField objectDetectionBasedOnImageField;
		
		/**
		 * Identical in order and content to the ZiaFieldTestForm constructor apart from the form
		 * link name.
		 */
		private ZiaFieldDeferredTestForm() throws Exception {
			
			// The only literal in this constructor that differs from its non-deferred counterpart.
			this.form = new UTForm("Zia_Field_Deferred_Test_Form");
			this.recLinkFieldId = new UTFormField(SystemField.RECORD_LINK_ID.getLabelName());
			this.singleLineField = new UTFormField("Single_Line_Field");
			this.multiLineField = new UTFormField("Multi_Line_Field");
			this.dateField = new UTFormField("Date_Field");
			this.dateTimeField = new UTFormField("Date_Time_Field");
			this.dropDownField = new UTFormField("Drop_Down_Field");
			this.radioField = new UTFormField("Radio_Field");
			this.numberField = new UTFormField("Number_Field");
			this.percentField = new UTFormField("Percentage_Field");
			this.decimalField = new UTFormField("Decimal_Field");
			this.currencyField = new UTFormField("Currency_Field");
			// Same literal as in ZiaFieldTestForm, resolved here in the deferred form.
			this.allFieldFormSSLookupField = new UTFormField("All_Field_Form_SS_Lookup_Field");
			this.ssUserField = new UTFormField("SS_User_Field");
			this.imageObjDetectionOprField = new UTFormField("Image_Obj_Detection_Opr_Field");
			this.imageOcrOprField = new UTFormField("Image_OCR_Opr_Field");
			this.fileUploadField = new UTFormField("File_Upload_Field");
			this.zpNumberBasedOnDateField = new UTFormField("ZP_Number_Based_On_Date_Field");
			this.zpDateBasedOnDateTimeField = new UTFormField("ZP_Date_Based_On_Date_Time_Field");
			this.zpCurrencyBasedOnDropDownField = new UTFormField("ZP_Currency_Based_On_Drop_Down_Field");
			this.zpDecimalBasedOnNumberField = new UTFormField("ZP_Decimal_Based_On_Number_Field");
			this.zpDateTimeBasedOnPercentageField = new UTFormField("ZP_Date_Time_Based_On_Percentage_Field");
			this.zpPercentageBasedOnDecimalField = new UTFormField("ZP_Percentage_Based_On_Decimal_Field");
			this.zpDropDownBasedOnCurrencyField = new UTFormField("ZP_Drop_Down_Based_On_Currency_Field");
			this.zpRadioBasedOnMultipleDepField = new UTFormField("ZP_Radio_Based_On_Multiple_Dep_Field");
			this.keywordExtractionBasedOnSingleLineField = new UTFormField("Keyword_Extraction_Based_On_SingleLine_Field");
			this.keywordExtractionBasedOnMultilineField = new UTFormField("Keyword_Extraction_Based_On_Multiline_Field");
			this.sentimentAnalysisBasedOnSingleLineField = new UTFormField("Sentiment_Analysis_Based_On_SingleLine_Field");
			this.sentimentAnalysisBasedOnMultilineField = new UTFormField("Sentiment_Analysis_Based_On_Multiline_Field");
			this.ocrMultilineBasedOnFileField = new UTFormField("OCR_Multiline_Based_On_File_Field");
			this.ocrSingleLineBasedOnImageField = new UTFormField("OCR_Single_Line_Based_On_Image_Field");
			this.ocrDateBasedOnImageField = new UTFormField("OCR_Date_Based_On_Image_Field");
			this.ocrNumberBasedOnImageField = new UTFormField("OCR_Number_Based_On_Image_Field");
			this.ocrPercentageBasedOnImageField = new UTFormField("OCR_Percentage_Based_On_Image_Field");
			this.ocrCurrencyBasedOnImageField = new UTFormField("OCR_Currency_Based_On_Image_Field");
			this.objectDetectionBasedOnImageField = new UTFormField("Object_Detection_Based_On_Image_Field");
			// Fetches the application again rather than reusing the one fetched by the
			// non-deferred holder.
			ZCApplication app = CPAComputationFieldTestApp.getZCApplication();
			// Deferred form object; every wrapper in this holder is bound to it.
			ZCForm zcForm = app.getForm(form.getLinkName());
			form.init(app);
			// Thirty-five init calls follow, one per field wrapper, in declaration order.
			recLinkFieldId.init(zcForm);
			singleLineField.init(zcForm);
			multiLineField.init(zcForm);
			dateField.init(zcForm);
			dateTimeField.init(zcForm);
			dropDownField.init(zcForm);
			radioField.init(zcForm);
			numberField.init(zcForm);
			percentField.init(zcForm);
			decimalField.init(zcForm);
			currencyField.init(zcForm);
			allFieldFormSSLookupField.init(zcForm);
			ssUserField.init(zcForm);
			imageObjDetectionOprField.init(zcForm);
			imageOcrOprField.init(zcForm);
			fileUploadField.init(zcForm);
			zpNumberBasedOnDateField.init(zcForm);
			zpDateBasedOnDateTimeField.init(zcForm);
			zpCurrencyBasedOnDropDownField.init(zcForm);
			zpDecimalBasedOnNumberField.init(zcForm);
			zpDateTimeBasedOnPercentageField.init(zcForm);
			zpPercentageBasedOnDecimalField.init(zcForm);
			zpDropDownBasedOnCurrencyField.init(zcForm);
			zpRadioBasedOnMultipleDepField.init(zcForm);
			keywordExtractionBasedOnSingleLineField.init(zcForm);
			keywordExtractionBasedOnMultilineField.init(zcForm);
			sentimentAnalysisBasedOnSingleLineField.init(zcForm);
			sentimentAnalysisBasedOnMultilineField.init(zcForm);
			ocrMultilineBasedOnFileField.init(zcForm);
			ocrSingleLineBasedOnImageField.init(zcForm);
			ocrDateBasedOnImageField.init(zcForm);
			ocrNumberBasedOnImageField.init(zcForm);
			ocrPercentageBasedOnImageField.init(zcForm);
			ocrCurrencyBasedOnImageField.init(zcForm);
			// Last binding; after it returns getInstance stores the holder.
			objectDetectionBasedOnImageField.init(zcForm);
		}
		
		/**
		 * Lazy cache for this holder; like every holder here it retries the whole build on the
		 * next call if construction threw.
		 */
		public static ZiaFieldDeferredTestForm getInstance() throws Exception {
			
			if(instance == null) {
				
				instance = new ZiaFieldDeferredTestForm();
			}
			
			return instance;
		}
	}
}
