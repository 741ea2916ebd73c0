/*
 * Gives unit tests ready-made handles on the forms and fields of the application named by
 * APP_NAME, with one nested holder class per form. Each holder creates its UTForm and field
 * objects from fixed link names when it is constructed. getInstance builds the holder once and
 * keeps it in a static field, so every caller shares the same objects. Building runs init: it
 * fetches the application through the shared getZCApplication helper and looks up the form's
 * ZCForm. It then hands the application to the UTForm and the ZCForm to each field's init.
 * FormulaFieldsScheduleTest also reaches a second ZCForm, its inline subform, through a field of
 * the main form.
 */
package com.zoho.creator.cpaearunittest.app;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.UTForm;
import com.zoho.creator.cpaunittest.app.UTFormField;
import com.zoho.creator.cpaunittest.app.UTNameField;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

/**
 * Serves only as a namespace for the nested holders and the shared application lookup; it holds no
 * instance state of its own.
 */
public class CPAEARTestApp {
	/**
	 * The only key getZCApplication uses, so every holder resolves its form from this one
	 * application.
	 */
	public static final String APP_NAME = "CPAEARTestApp";
	/**
	 * Because the constructor throws, even reflective access to this private constructor cannot
	 * produce an instance; any attempt ends in this exception.
	 */
	private CPAEARTestApp() throws Exception  {
		throw new Exception("Constructor to this class is forbidden");
	}

	/**
	 * Every holder's init goes through here. The metadata bean's getInstance is called on each
	 * lookup, and nothing in this class caches the application it returns.
	 */
	private static ZCApplication getZCApplication() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getApplication(APP_NAME);
	}

	/**
	 * Holder for the bulk scheduling form, which needs only the form itself and two fields, both
	 * bound against that one form.
	 */
	public static class FormulaFieldScheduleBulkTest {
		/**
		 * Stays null until an init call completes without throwing; getInstance reads and sets it.
		 */
		private static FormulaFieldScheduleBulkTest instance;
		// UT form objects for form level variables
		public UTForm form = new UTForm("FormulaFieldScheduleBulkTest");
		//Below UT form objects are used in scheduled function with formula fields bulk test
		public UTFormField ffScheduleBulkTestSingleLineField = new UTFormField("FFScheduleBulkTest_Single_Line_Field");
		public UTFormField ffScheduleBulkTestSingleLineOprFf = new UTFormField("FFScheduleBulkTest_Single_Line_Opr_FF");

		private FormulaFieldScheduleBulkTest(){}
		/**
		 * Builds and binds the holder on the first call that succeeds. Later calls return the same object,
		 * so every test that uses this form shares these bound fields.
		 */
		public static FormulaFieldScheduleBulkTest getInstance() throws Exception{
			if(instance==null) {
				// The new object is stored in instance only after init returns. An exception from
				// the lookup or from any field binding therefore leaves instance null, and the
				// next call starts over with a fresh holder instead of returning a half-bound one.
				FormulaFieldScheduleBulkTest holder = new FormulaFieldScheduleBulkTest();
				holder.init();
				instance = holder;
			}
			return instance;
		}
		/**
		 * The ZCForm is looked up by the UTForm's link name before form.init(app) runs. The UTForm
		 * is given the application, while each field is given the ZCForm.
		 */
		private void init() throws Exception{
			ZCApplication app = getZCApplication();
			ZCForm zcForm = app.getForm(form.getLinkName());
			form.init(app);
			ffScheduleBulkTestSingleLineField.init(zcForm);
			ffScheduleBulkTestSingleLineOprFf.init(zcForm);
		}
	}

	/**
	 * Holder for the main scheduled-function form. Besides the plain fields it covers the name
	 * composite pair, the lookup, user and subform operand fields, and one field that lives inside
	 * the inline subform rather than on the main form.
	 */
	public static class FormulaFieldsScheduleTest {
		private static FormulaFieldsScheduleTest instance;
		// UT form objects for form level variables
		public UTForm form = new UTForm("FormulaFieldsScheduleTest");
		/**
		 * Must stay declared above ffScheduleInlineSubformField. Instance field initializers run
		 * in textual order, and that field's initializer reads this object's link name, which
		 * would throw a NullPointerException if this field were still null.
		 */
		public UTForm ffScheduleSubForm = new UTForm("FFSchedule_SubForm");

		// Below UT form objects are used for scheduled function with formula fields tests
		public UTNameField ffScheduleNameComposite1 = new UTNameField("FFSchedule_Name_Composite1");
		public UTNameField ffScheduleNameComposite2 = new UTNameField("FFSchedule_Name_Composite2");
		public UTFormField ffScheduleSingleLineField = new UTFormField("FFSchedule_Single_Line_Field");
		public UTFormField ffScheduleMultiLineField = new UTFormField("FFSchedule_Multi_Line_Field");
		public UTFormField ffScheduleNumberField = new UTFormField("FFSchedule_Number_Field");
		public UTFormField ffScheduleCurrencyField = new UTFormField("FFSchedule_Currency_Field");
		public UTFormField ffScheduleDropDownField = new UTFormField("FFSchedule_Drop_Down_Field");
		public UTFormField ffScheduleMultiSelectField = new UTFormField("FFSchedule_Multi_Select_Field");
		public UTFormField ffScheduleDateField = new UTFormField("FFSchedule_Date_Field");
		public UTFormField ffScheduleTimeField = new UTFormField("FFSchedule_Time_Field");
		public UTFormField ffScheduleDecisionBoxField = new UTFormField("FFSchedule_Decision_box_Field");
		public UTFormField ffScheduleDateTimeField = new UTFormField("FFSchedule_Date_Time_Field");
		public UTFormField ffScheduleArField = new UTFormField("FFSchedule_AR_Field");
		public UTFormField ffSchedulePredictionField = new UTFormField("FFSchedule_Prediction_Field");
		/**
		 * Named after the subform's link name, so the main form's inline subform field and the
		 * subform share one name. This object is never passed to init; init reads only its
		 * linkName, to find the field whose referenced form is the subform.
		 */
		public UTFormField ffScheduleInlineSubformField = new UTFormField(ffScheduleSubForm.getLinkName());
		/**
		 * Defined on the inline subform, not the main form, so init binds it against the subform's
		 * ZCForm at the very end rather than in the main list.
		 */
		public UTFormField ffScheduleSubformSingleLineField = new UTFormField("FFSchedule_Subform_Single_Line_Field");
		public UTFormField ffScheduleChildSubForm = new UTFormField("FFSchedule_Child_SubForm");
		public UTFormField ffScheduleDummyFormSsLookup = new UTFormField("FFSchedule_DummyForm_SS_Lookup");
		public UTFormField ffScheduleDummyFormMsLookup = new UTFormField("FFSchedule_DummyForm_MS_Lookup");
		public UTFormField ffScheduleSsUsersField = new UTFormField("FFSchedule_SS_Users_Field");
		public UTFormField ffScheduleMsUsersField = new UTFormField("FFSchedule_MS_Users_Field");
		public UTFormField ffScheduleConstantFF = new UTFormField("FFSchedule_Constant_FF");
		public UTFormField ffScheduleNameCompositeOprFF = new UTFormField("FFSchedule_Name_Composite_Opr_FF");
		public UTFormField ffScheduleNameAndNameOprFF = new UTFormField("FFSchedule_Name_And_Name_Opr_FF");
		public UTFormField ffScheduleFirstNameOprFF = new UTFormField("FFSchedule_First_Name_Opr_FF");
		public UTFormField ffScheduleSingleLineOprFF = new UTFormField("FFSchedule_Single_Line_Opr_FF");
		public UTFormField ffScheduleMultiLineOprFF = new UTFormField("FFSchedule_Multi_Line_Opr_FF");
		public UTFormField ffScheduleNumberOprFF = new UTFormField("FFSchedule_Number_Opr_FF");
		public UTFormField ffScheduleCurrencyOprFF = new UTFormField("FFSchedule_Currency_Opr_FF");
		public UTFormField ffScheduleDateOprFF = new UTFormField("FFSchedule_Date_Opr_FF");
		public UTFormField ffScheduleMonthOfDateOprFF = new UTFormField("FFSchedule_Month_of_Date_Opr_FF");
		public UTFormField ffScheduleTimeOprFF = new UTFormField("FFSchedule_Time_Opr_FF");
		public UTFormField ffScheduleHourOfTimeOprFF = new UTFormField("FFSchedule_Hour_of_Time_Opr_FF");
		public UTFormField ffScheduleDateTimeOprFF = new UTFormField("FFSchedule_Date_Time_Opr_FF");
		public UTFormField ffScheduleDecisionBoxOprFF = new UTFormField("FFSchedule_Decision_Box_Opr_FF");
		public UTFormField ffScheduleDropDownOprFF = new UTFormField("FFSchedule_Drop_Down_Opr_FF");
		public UTFormField ffScheduleMultiSelectOprFF = new UTFormField("FFSchedule_Multi_Select_Opr_FF");
		public UTFormField ffScheduleArOprFF = new UTFormField("FFSchedule_AR_Opr_FF");
		public UTFormField ffSchedulePredictionOprFF = new UTFormField("FFSchedule_Prediction_Opr_FF");
		public UTFormField ssLookupOprFF = new UTFormField("SS_Lookup_Opr_FF");
		public UTFormField ssLookupDisplayValueOprFF = new UTFormField("SS_Lookup_Display_Value_Opr_FF");
		public UTFormField ssLookupNonDisplayValueOprFF = new UTFormField("SS_Lookup_Non_Display_Value_Opr_FF");
		public UTFormField multiLevelSsLookupOprFF = new UTFormField("Multi_Level_SS_Lookup_Opr_FF");
		public UTFormField msLookupOprFF = new UTFormField("MS_Lookup_Opr_FF");
		public UTFormField msLookupDisplayValueOprFF = new UTFormField("MS_Lookup_Display_Value_Opr_FF");
		public UTFormField msLookupNonDisplayValueOprFF = new UTFormField("MS_Lookup_Non_Display_Value_Opr_FF");
		public UTFormField multiLevelMsLookupOprFF = new UTFormField("MultiLevel_MS_Lookup_Opr_FF");
		public UTFormField ffScheduleSsUserOprFF = new UTFormField("FFSchedule_SS_User_Opr_FF");
		public UTFormField ffScheduleSsUserDisplayValueOprFF = new UTFormField("FFSchedule_SS_User_Display_Value_Opr_FF");
		public UTFormField ffScheduleSsUserNonDisplayValueOprFF = new UTFormField("FFSchedule_SS_User_Non_Display_Value_Opr_FF");
		public UTFormField ffScheduleMsUserOprFF = new UTFormField("FFSchedule_MS_User_Opr_FF");
		public UTFormField ffScheduleMsUserDisplayValueOprFF = new UTFormField("FFSchedule_MS_User_Display_Value_Opr_FF");
		public UTFormField ffScheduleMsUserNonDisplayValueOprFF = new UTFormField("FFSchedule_MS_User_Non_Display_Value_Opr_FF");
		public UTFormField ffScheduleInlineSubformOprFF = new UTFormField("FFSchedule_Inline_Subform_Opr_FF");
		public UTFormField inlineSubformSubFieldOprFF = new UTFormField("Inline_Subform_SubField_Opr_FF");
		public UTFormField ffScheduleSubformOprFF = new UTFormField("FFSchedule_Subform_Opr_FF");
		public UTFormField ffScheduleSubformSubfieldOprFF = new UTFormField("FFSchedule_Subform_Subfield_Opr_FF");
		public UTFormField ffScheduleComplexFF = new UTFormField("FFSchedule_Complex_FF");
		
		private FormulaFieldsScheduleTest(){}
		/**
		 * Same build-once rule as the other holders. init here performs dozens of field bindings
		 * and a subform lookup; a failure anywhere leaves instance null, and the whole sequence is
		 * repeated on the next call.
		 */
		public static FormulaFieldsScheduleTest getInstance() throws Exception{
			if(instance==null) {
				FormulaFieldsScheduleTest holder = new FormulaFieldsScheduleTest();
				holder.init();
				instance = holder;
			}
			return instance;
		}
		/**
		 * Binds every main-form field against zcForm first. It then resolves the inline subform
		 * and handles the subform's pieces last, since they need a second ZCForm obtained through
		 * the main form.
		 */
		private void init() throws Exception{
			ZCApplication app = getZCApplication();
			ZCForm zcForm = app.getForm(form.getLinkName());
			form.init(app);
			// The two name composite fields are UTNameField objects but are bound with the same
			// ZCForm as the plain fields.
			ffScheduleNameComposite1.init(zcForm);
			ffScheduleNameComposite2.init(zcForm);
			ffScheduleSingleLineField.init(zcForm);
			ffScheduleMultiLineField.init(zcForm);
			ffScheduleNumberField.init(zcForm);
			ffScheduleCurrencyField.init(zcForm);
			ffScheduleDropDownField.init(zcForm);
			ffScheduleMultiSelectField.init(zcForm);
			ffScheduleDateField.init(zcForm);
			ffScheduleTimeField.init(zcForm);
			ffScheduleDecisionBoxField.init(zcForm);
			ffScheduleDateTimeField.init(zcForm);
			ffScheduleArField.init(zcForm);
			ffSchedulePredictionField.init(zcForm);
			// Bound on the main form like the plain fields, unlike
			// ffScheduleSubformSingleLineField, which needs the subform's ZCForm.
			ffScheduleChildSubForm.init(zcForm);
			ffScheduleDummyFormSsLookup.init(zcForm);
			ffScheduleDummyFormMsLookup.init(zcForm);
			ffScheduleSsUsersField.init(zcForm);
			ffScheduleMsUsersField.init(zcForm);
			ffScheduleConstantFF.init(zcForm);
			ffScheduleNameCompositeOprFF.init(zcForm);
			ffScheduleNameAndNameOprFF.init(zcForm);
			ffScheduleFirstNameOprFF.init(zcForm);
			ffScheduleSingleLineOprFF.init(zcForm);
			ffScheduleMultiLineOprFF.init(zcForm);
			ffScheduleNumberOprFF.init(zcForm);
			ffScheduleCurrencyOprFF.init(zcForm);
			ffScheduleDateOprFF.init(zcForm);
			ffScheduleMonthOfDateOprFF.init(zcForm);
			ffScheduleTimeOprFF.init(zcForm);
			ffScheduleHourOfTimeOprFF.init(zcForm);
			ffScheduleDateTimeOprFF.init(zcForm);
			ffScheduleDecisionBoxOprFF.init(zcForm);
			ffScheduleDropDownOprFF.init(zcForm);
			ffScheduleMultiSelectOprFF.init(zcForm);
			ffScheduleArOprFF.init(zcForm);
			ffSchedulePredictionOprFF.init(zcForm);
			ssLookupOprFF.init(zcForm);
			ssLookupDisplayValueOprFF.init(zcForm);
			ssLookupNonDisplayValueOprFF.init(zcForm);
			multiLevelSsLookupOprFF.init(zcForm);
			msLookupOprFF.init(zcForm);
			msLookupDisplayValueOprFF.init(zcForm);
			msLookupNonDisplayValueOprFF.init(zcForm);
			multiLevelMsLookupOprFF.init(zcForm);
			ffScheduleSsUserOprFF.init(zcForm);
			ffScheduleSsUserDisplayValueOprFF.init(zcForm);
			ffScheduleSsUserNonDisplayValueOprFF.init(zcForm);
			ffScheduleMsUserOprFF.init(zcForm);
			ffScheduleMsUserDisplayValueOprFF.init(zcForm);
			ffScheduleMsUserNonDisplayValueOprFF.init(zcForm);
			ffScheduleInlineSubformOprFF.init(zcForm);
			inlineSubformSubFieldOprFF.init(zcForm);
			ffScheduleSubformOprFF.init(zcForm);
			ffScheduleSubformSubfieldOprFF.init(zcForm);
			ffScheduleComplexFF.init(zcForm);
			
			// Finds the main form's field named after the subform and follows its reference to the
			// subform's own ZCForm. The result of getFormField is dereferenced at once, so the
			// main form must have a field with that link name.
			ZCForm zcInlineSubform = zcForm.getFormField(ffScheduleInlineSubformField.linkName).getRefForm();
			// Bound against the subform because this field is defined there. Binding it against
			// zcForm like the others would look for it on the main form.
			ffScheduleSubformSingleLineField.init(zcInlineSubform);
			// The subform UTForm receives only its id, copied from the resolved subform. It does
			// not get init(app) like the top-level forms, because it is reached through the main
			// form rather than looked up by name in the application.
			ffScheduleSubForm.setId(zcInlineSubform.getFormId());
		}
	}

	/**
	 * Holder for a small form with a single number field, built the same way as the others.
	 */
	public static class ChildForm {
		private static ChildForm instance;
		// UT form objects for form level variables
		public UTForm form = new UTForm("ChildForm");

		public UTFormField childFormNumberField = new UTFormField("ChildForm_Number_Field");

		private ChildForm(){}
		public static ChildForm getInstance() throws Exception{
			if(instance==null) {
				ChildForm holder = new ChildForm();
				holder.init();
				instance = holder;
			}
			return instance;
		}
		/**
		 * Same order as the other holders: look up the form by link name, call form.init(app),
		 * then bind the one field against the resolved ZCForm.
		 */
		private void init() throws Exception{
			ZCApplication app = getZCApplication();
			ZCForm childForm = app.getForm(form.getLinkName());
			form.init(app);
			childFormNumberField.init(childForm);
		}
	}

	/**
	 * Holder for a form with number, name composite, single line and single-select lookup fields.
	 * The name composite uses UTNameField but is bound with the same init(ZCForm) call as the
	 * plain fields.
	 */
	public static class DummyForm {
		private static DummyForm instance;
		// UT form objects for form level variables
		public UTForm form = new UTForm("DummyForm");

		public UTFormField dummyFormNumberField = new UTFormField("DummyForm_Number_Field");
		public UTNameField dummyFormNameCompositeField = new UTNameField("DummyForm_Name_Composite_Field");
		public UTFormField dummyFormSingleLineField = new UTFormField("DummyForm_Single_Line_Field");
		public UTFormField dummyFormChildFormSsLookup = new UTFormField("DummyForm_ChildForm_SS_Lookup");

		private DummyForm(){}
		public static DummyForm getInstance() throws Exception{
			if(instance==null) {
				DummyForm holder = new DummyForm();
				holder.init();
				instance = holder;
			}
			return instance;
		}
		private void init() throws Exception{
			ZCApplication app = getZCApplication();
			ZCForm dummyForm = app.getForm(form.getLinkName());
			form.init(app);
			dummyFormNumberField.init(dummyForm);
			dummyFormNameCompositeField.init(dummyForm);
			dummyFormSingleLineField.init(dummyForm);
			dummyFormChildFormSsLookup.init(dummyForm);
		}
	}
	
	/**
	 * Holder for the decryption form. It pairs each data-type field with a companion whose link
	 * name ends in For_DEC, and adds length-limit fields, system and IP address fields, and one
	 * field named as not encrypted.
	 */
	public static class DecryptionForm {
		private static DecryptionForm instance;

		// UT form objects for form level variables.
		public UTForm form = new UTForm("DecryptionForm");

		//Below UT form objects are used in Decryption test.
		public UTFormField singleLineField = new UTFormField("Single_Line_Field");
		public UTFormField singleLineFieldForDec = new UTFormField("Single_Line_Field_For_DEC");
		public UTFormField emailField = new UTFormField("Email_Field");
		public UTFormField emailFieldForDec = new UTFormField("Email_Field_For_DEC");
		public UTFormField numberField = new UTFormField("Number_Field");
		public UTFormField numberFieldForDec = new UTFormField("Number_Field_For_DEC");
		public UTFormField decimalField = new UTFormField("Decimal_Field");
		public UTFormField decimalFieldForDec = new UTFormField("Decimal_Field_For_DEC");
		public UTFormField currencyField = new UTFormField("Currency_Field");
		public UTFormField currencyFieldForDec = new UTFormField("Currency_Field_For_DEC");
		public UTFormField percentageField = new UTFormField("Percentage_Field");
		public UTFormField percentageFieldForDec = new UTFormField("Percentage_Field_For_DEC");
		public UTFormField dateField = new UTFormField("Date_Field");
		public UTFormField dateFieldForDec = new UTFormField("Date_Field_For_DEC");
		public UTFormField dateTimeField = new UTFormField("Date_Time_Field");
		public UTFormField dateTimeFieldForDec = new UTFormField("Date_Time_Field_For_DEC");
		public UTFormField timeField = new UTFormField("Time_Field");
		public UTFormField timeFieldForDec = new UTFormField("Time_Field_For_DEC");
		public UTFormField phoneNumberField = new UTFormField("Phone_Number_Field");
		public UTFormField phoneNumberFieldForDec = new UTFormField("Phone_Number_Field_For_DEC");
		/**
		 * The link name is the label name of the RECORD_LINK_ID system field from CPAEnums rather
		 * than a literal, so this object follows whatever label that enum supplies.
		 */
		public UTFormField recordLinkIdField = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTFormField addedUserIPAddress = new UTFormField("Added_User_IP_Address");
		public UTFormField modifiedUserIPAddress = new UTFormField("Modified_User_IP_Address");
		public UTFormField singleLineLenGtrThanMeta = new UTFormField("Single_Line_Len_Gtr_Than_Meta");
		public UTFormField singleLineLenGtrThanMetaForDec = new UTFormField("Single_Line_Len_Gtr_Than_Meta_For_DEC");
		public UTFormField emailLenGtrThanMeta = new UTFormField("Email_Len_Gtr_Than_Meta");
		public UTFormField emailLenGtrThanMetaForDec = new UTFormField("Email_Len_Gtr_Than_Meta_For_DEC");
		public UTFormField singleLineNonEncryptedField = new UTFormField("Single_Line_Non_Encrypted_Field");
		
		private DecryptionForm(){}
		/**
		 * Unlike the holders above, init here is public, so code holding an instance can call it
		 * again to rebind the same objects. getInstance itself still runs init only while instance
		 * is null.
		 */
		public static DecryptionForm getInstance() throws Exception{
			if(instance==null) {
				DecryptionForm holder = new DecryptionForm();
				holder.init();
				instance = holder;
			}
			return instance;
		}
		/**
		 * Binds the base fields first, then their For_DEC companions in the same order, then the
		 * system and IP address fields, and the non-encrypted field last.
		 */
		public void init() throws Exception{
			ZCApplication app = getZCApplication();
			ZCForm decryptionForm = app.getForm(form.getLinkName());
			form.init(app);
			singleLineField.init(decryptionForm);
			emailField.init(decryptionForm);
			numberField.init(decryptionForm);
			decimalField.init(decryptionForm);
			currencyField.init(decryptionForm);
			percentageField.init(decryptionForm);
			dateField.init(decryptionForm);
			dateTimeField.init(decryptionForm);
			timeField.init(decryptionForm);
			phoneNumberField.init(decryptionForm);
			singleLineLenGtrThanMeta.init(decryptionForm);
			emailLenGtrThanMeta.init(decryptionForm);
			singleLineFieldForDec.init(decryptionForm);
			emailFieldForDec.init(decryptionForm);
			numberFieldForDec.init(decryptionForm);
			decimalFieldForDec.init(decryptionForm);
			currencyFieldForDec.init(decryptionForm);
			percentageFieldForDec.init(decryptionForm);
			dateFieldForDec.init(decryptionForm);
			dateTimeFieldForDec.init(decryptionForm);
			timeFieldForDec.init(decryptionForm);
			phoneNumberFieldForDec.init(decryptionForm);
			singleLineLenGtrThanMetaForDec.init(decryptionForm);
			emailLenGtrThanMetaForDec.init(decryptionForm);
			// The system field and both IP address fields are bound against the same ZCForm as the
			// user-defined fields.
			recordLinkIdField.init(decryptionForm);
			addedUserIPAddress.init(decryptionForm);
			modifiedUserIPAddress.init(decryptionForm);
			singleLineNonEncryptedField.init(decryptionForm);
		}
	}

	/**
	 * Holder for the encryption form. It mirrors DecryptionForm with For_ENC companions and adds a
	 * UTNameField composite. Its IP address fields carry a Field suffix in their Java names but
	 * keep the same link names.
	 */
	public static class EncryptionForm {
		private static EncryptionForm instance;
		// UT form objects for form level variables
		public UTForm form = new UTForm("EncryptionForm");

		//Below UT form objects are used in Encryption test.
		public UTFormField singleLineField = new UTFormField("Single_Line_Field");
		public UTFormField singleLineFieldForEnc = new UTFormField("Single_Line_Field_For_ENC");
		public UTFormField emailField = new UTFormField("Email_Field");
		public UTFormField emailFieldForEnc = new UTFormField("Email_Field_For_ENC");
		public UTFormField numberField = new UTFormField("Number_Field");
		public UTFormField numberFieldForEnc = new UTFormField("Number_Field_For_ENC");
		public UTFormField decimalField = new UTFormField("Decimal_Field");
		public UTFormField decimalFieldForEnc = new UTFormField("Decimal_Field_For_ENC");
		public UTFormField currencyField = new UTFormField("Currency_Field");
		public UTFormField currencyFieldForEnc = new UTFormField("Currency_Field_For_ENC");
		public UTFormField percentageField = new UTFormField("Percentage_Field");
		public UTFormField percentageFieldForEnc = new UTFormField("Percentage_Field_For_ENC");
		public UTFormField dateField = new UTFormField("Date_Field");
		public UTFormField dateFieldForEnc = new UTFormField("Date_Field_For_ENC");
		public UTFormField dateTimeField = new UTFormField("Date_Time_Field");
		public UTFormField dateTimeFieldForEnc = new UTFormField("Date_Time_Field_For_ENC");
		public UTFormField timeField = new UTFormField("Time_Field");
		public UTFormField timeFieldForEnc = new UTFormField("Time_Field_For_ENC");
		public UTFormField phoneNumberField = new UTFormField("Phone_Number_Field");
		public UTFormField phoneNumberFieldForEnc = new UTFormField("Phone_Number_Field_For_ENC");

		public UTFormField recordLinkIdField = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()); //Record Link Id system field.
		public UTFormField addedUserIPAddressField = new UTFormField("Added_User_IP_Address");
		public UTFormField modifiedUserIPAddressField = new UTFormField("Modified_User_IP_Address");
		public UTNameField nameField = new UTNameField("Name_Field_Composite");
		public UTFormField singleLineLenGtrThanMeta = new UTFormField("Single_Line_Len_Gtr_Than_Meta");
		public UTFormField singleLineLenGtrThanMetaForEnc = new UTFormField("Single_Line_Len_Gtr_Than_Meta_For_ENC");
		public UTFormField emailLenGtrThanMeta = new UTFormField("Email_Len_Gtr_Than_Meta");
		public UTFormField emailLenGtrThanMetaForEnc = new UTFormField("Email_Len_Gtr_Than_Meta_For_ENC");
		/**
		 * Counterpart to the non-encrypted single line field in DecryptionForm; it is bound last
		 * in init.
		 */
		public UTFormField singleLineEncryptedField = new UTFormField("Single_Line_Encrypted_Field");

		private EncryptionForm(){}
		/**
		 * As in DecryptionForm, the instance is stored only after init completes, and init is
		 * public so it can be rerun on the existing instance.
		 */
		public static EncryptionForm getInstance() throws Exception{
			if(instance==null) {
				EncryptionForm holder = new EncryptionForm();
				holder.init();
				instance = holder;
			}
			return instance;
		}
		/**
		 * Follows the same order as DecryptionForm.init, using For_ENC companions, with nameField
		 * bound after the IP address fields.
		 */
		public void init() throws Exception{
			ZCApplication app = getZCApplication();
			ZCForm encryptionForm = app.getForm(form.getLinkName());
			form.init(app);
			singleLineField.init(encryptionForm);
			emailField.init(encryptionForm);
			numberField.init(encryptionForm);
			decimalField.init(encryptionForm);
			currencyField.init(encryptionForm);
			percentageField.init(encryptionForm);
			dateField.init(encryptionForm);
			dateTimeField.init(encryptionForm);
			timeField.init(encryptionForm);
			phoneNumberField.init(encryptionForm);
			singleLineLenGtrThanMeta.init(encryptionForm);
			emailLenGtrThanMeta.init(encryptionForm);
			singleLineFieldForEnc.init(encryptionForm);
			emailFieldForEnc.init(encryptionForm);
			numberFieldForEnc.init(encryptionForm);
			decimalFieldForEnc.init(encryptionForm);
			currencyFieldForEnc.init(encryptionForm);
			percentageFieldForEnc.init(encryptionForm);
			dateFieldForEnc.init(encryptionForm);
			dateTimeFieldForEnc.init(encryptionForm);
			timeFieldForEnc.init(encryptionForm);
			phoneNumberFieldForEnc.init(encryptionForm);
			singleLineLenGtrThanMetaForEnc.init(encryptionForm);
			emailLenGtrThanMetaForEnc.init(encryptionForm);
			recordLinkIdField.init(encryptionForm);
			addedUserIPAddressField.init(encryptionForm);
			modifiedUserIPAddressField.init(encryptionForm);
			// The name composite is the only UTNameField on this form and is bound with the same
			// ZCForm as the plain fields.
			nameField.init(encryptionForm);
			singleLineEncryptedField.init(encryptionForm);
		}
	}
}
