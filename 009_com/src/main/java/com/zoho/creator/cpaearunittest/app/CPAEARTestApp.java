/*
 * Gives unit tests ready-to-use handles for two forms of the CPAEARTestApp application and their
 * fields. Each nested class is a lazily built singleton: getInstance constructs it and runs init,
 * and only then caches it. init fetches the application through the meta manager, fetches the form
 * by its link name, then binds every field handle to that form. The two classes mirror each other:
 * each pairs every plain field with a _For_ENC or _For_DEC counterpart, and each adds system
 * fields and one extra single-line field. The outer class only supplies the shared application
 * lookup and cannot be instantiated.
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

public class CPAEARTestApp {
	
	/**
	 * Application name that getZCApplication looks up through the meta manager; both forms are
	 * resolved inside this application.
	 */
	public static final String APP_NAME = "CPAEARTestApp";
	
	/**
	 * Throwing here, on top of private access, makes even a reflective construction fail, since
	 * the class serves only as a namespace for the nested form holders.
	 */
	private CPAEARTestApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}
	
	/**
	 * Looks up the application by APP_NAME through the MetaManagerBean singleton; each init call
	 * on either form repeats this lookup rather than reusing an earlier result.
	 */
	private static ZCApplication getZCApplication() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(APP_NAME);
		return app;
	}

	/**
	 * Holds handles for the encryption test form; the handles are created unbound with their link
	 * names and become usable only after init binds them to the form's metadata.
	 */
	public static class EncryptionForm {
		
		/**
		 * Cached singleton, set only once init has completed without throwing.
		 */
		private static EncryptionForm instance;
		
		public UTForm form = new UTForm("EncryptionForm");
		
		/**
		 * Each plain field has a _For_ENC twin with the same base name, so tests can reach both
		 * members of a pair through parallel fields.
		 */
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
		
		/**
		 * Takes its link name from the RECORD_LINK_ID system-field enum rather than a literal, so
		 * it follows whatever label that enum defines.
		 */
		public UTFormField recordLinkIdField = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTFormField addedUserIPAddressField = new UTFormField("Added_User_IP_Address");
		public UTFormField modifiedUserIPAddressField = new UTFormField("Modified_User_IP_Address");
		
		/**
		 * Composite name field with its own UTNameField type; this form has one and DecryptionForm
		 * has none.
		 */
		public UTNameField nameField = new UTNameField("Name_Field_Composite");
		
		public UTFormField singleLineLenGtrThanMeta = new UTFormField("Single_Line_Len_Gtr_Than_Meta");
		public UTFormField singleLineLenGtrThanMetaForEnc = new UTFormField("Single_Line_Len_Gtr_Than_Meta_For_ENC");
		
		public UTFormField emailLenGtrThanMeta = new UTFormField("Email_Len_Gtr_Than_Meta");
		public UTFormField emailLenGtrThanMetaForEnc = new UTFormField("Email_Len_Gtr_Than_Meta_For_ENC");
		
		/**
		 * Counterpart of DecryptionForm's non-encrypted single-line field; unlike most fields here
		 * it has no paired twin.
		 */
		public UTFormField singleLineEncryptedField = new UTFormField("Single_Line_Encrypted_Field");
		
		
		private EncryptionForm() {
			// singleton
		}
		
		/**
		 * The new object is cached only after init returns, so if init throws, instance stays null
		 * and the next call starts over with a fresh object instead of handing back a half-bound
		 * one.
		 */
		public static EncryptionForm getInstance() throws Exception {
			if (instance == null) {
				EncryptionForm created = new EncryptionForm();
				created.init();
				instance = created;
			}
			return instance;
		}
		
		/**
		 * Public, so calling it again on the cached instance re-binds every handle against a
		 * freshly looked-up application.
		 */
		public void init() throws Exception {
			
			ZCApplication app = CPAEARTestApp.getZCApplication();
			// The form is found by the link name given to the UTForm above, so that name must
			// match a form in the application.
			ZCForm encryptionForm = app.getForm(form.getLinkName());
			
			// The form handle is bound to the application, while every field handle below is bound
			// to the ZCForm fetched above.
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
			
			// System fields are bound like ordinary ones, through the same ZCForm.
			recordLinkIdField.init(encryptionForm);
			addedUserIPAddressField.init(encryptionForm);
			modifiedUserIPAddressField.init(encryptionForm);
			
			nameField.init(encryptionForm);
			
			singleLineEncryptedField.init(encryptionForm);
		}
	}

	/**
	 * Mirror of EncryptionForm for the decryption test form: _For_DEC twins replace the _For_ENC
	 * ones, there is no name field, and the extra field is a non-encrypted single-line one.
	 */
	public static class DecryptionForm {
		
		private static DecryptionForm instance;
		
		public UTForm form = new UTForm("DecryptionForm");
		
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
		
		public UTFormField recordLinkIdField = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		/**
		 * Unlike in EncryptionForm, these two IP address handles lack the Field suffix in their
		 * Java names, though their link names are the same.
		 */
		public UTFormField addedUserIPAddress = new UTFormField("Added_User_IP_Address");
		public UTFormField modifiedUserIPAddress = new UTFormField("Modified_User_IP_Address");
		
		public UTFormField singleLineLenGtrThanMeta = new UTFormField("Single_Line_Len_Gtr_Than_Meta");
		public UTFormField singleLineLenGtrThanMetaForDec = new UTFormField("Single_Line_Len_Gtr_Than_Meta_For_DEC");
		
		public UTFormField emailLenGtrThanMeta = new UTFormField("Email_Len_Gtr_Than_Meta");
		public UTFormField emailLenGtrThanMetaForDec = new UTFormField("Email_Len_Gtr_Than_Meta_For_DEC");
		
		public UTFormField singleLineNonEncryptedField = new UTFormField("Single_Line_Non_Encrypted_Field");
		
		private DecryptionForm() {
			// singleton
		}
		
		/**
		 * Same publish-after-init pattern as EncryptionForm.getInstance; a failed init leaves the
		 * cache empty.
		 */
		public static DecryptionForm getInstance() throws Exception {
			if (instance == null) {
				DecryptionForm created = new DecryptionForm();
				created.init();
				instance = created;
			}
			return instance;
		}
		
		/**
		 * Binds the same way as EncryptionForm.init, except that no name field is bound because
		 * this class declares none.
		 */
		public void init() throws Exception {
			
			ZCApplication app = CPAEARTestApp.getZCApplication();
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
			
			recordLinkIdField.init(decryptionForm);
			addedUserIPAddress.init(decryptionForm);
			modifiedUserIPAddress.init(decryptionForm);
			
			singleLineNonEncryptedField.init(decryptionForm);
			
		}
	}
}
