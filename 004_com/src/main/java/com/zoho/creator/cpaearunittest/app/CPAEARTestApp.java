/*
 * Gives tests ready-made handles to two forms of one application, fetched by a fixed application
 * name from the metadata manager. Each nested class is a lazily built singleton: getInstance
 * creates the object once and runs init, which fetches the application through the shared private
 * helper and finds the form by its link name. init then binds the form wrapper to the application
 * and every field wrapper to that form. Field wrappers get only a name when constructed, so they
 * should be read only after getInstance has returned.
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
   * The name every init in this class resolves against, through getZCApplication; both forms must
   * belong to this one application.
   */
  public static final String APP_NAME = "CPAEARTestApp";

  /**
   * The constructor is private and throws, so the class can't be instantiated; it only groups the
   * shared helper and the two nested form classes.
   */
  private CPAEARTestApp() throws Exception {
    throw new Exception("Constructor to this class is forbidden");
  }

  /**
   * Asks the MetaManagerBean singleton for the application on every call, so each form's init does
   * its own lookup rather than sharing a cached ZCApplication.
   */
  private static ZCApplication getZCApplication() throws Exception {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    return mmb.getApplication(APP_NAME);
  }

  public static class EncryptionForm {

    /**
     * Stays null until a getInstance call finishes init without throwing.
     */
    private static EncryptionForm instance;

    /**
     * init passes this wrapper's link name to app.getForm, so the name given here decides which
     * form every field below is bound to.
     */
    public UTForm form = new UTForm("EncryptionForm");
    /**
     * Plain fields and their _For_ENC counterparts are built from names only; each one gets bound
     * to the form in init, and any new field needs a matching init call there.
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
     * Takes its name from the system field enum's label instead of a literal, so it follows
     * whatever label that enum defines.
     */
    public UTFormField recordLinkIdField = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    public UTFormField addedUserIPAddressField = new UTFormField("Added_User_IP_Address");
    public UTFormField modifiedUserIPAddressField = new UTFormField("Modified_User_IP_Address");
    /**
     * Uses the UTNameField wrapper instead of UTFormField, yet init binds it to the same ZCForm as
     * the others.
     */
    public UTNameField nameField = new UTNameField("Name_Field_Composite");
    public UTFormField singleLineLenGtrThanMeta = new UTFormField("Single_Line_Len_Gtr_Than_Meta");
    public UTFormField singleLineLenGtrThanMetaForEnc = new UTFormField("Single_Line_Len_Gtr_Than_Meta_For_ENC");
    public UTFormField emailLenGtrThanMeta = new UTFormField("Email_Len_Gtr_Than_Meta");
    public UTFormField emailLenGtrThanMetaForEnc = new UTFormField("Email_Len_Gtr_Than_Meta_For_ENC");
    public UTFormField singleLineEncryptedField = new UTFormField("Single_Line_Encrypted_Field");

    private EncryptionForm() {}

    /**
     * init runs on a local object and only then is it stored, so if init throws, instance stays
     * null and the next call starts over with a fresh object.
     */
    public static EncryptionForm getInstance() throws Exception {
      if (instance == null) {
        EncryptionForm created = new EncryptionForm();
        created.init();
        instance = created;
      }
      return instance;
    }

    public void init() throws Exception {
      ZCApplication app = getZCApplication();
      // The ZCForm is looked up by link name before form.init runs, so this lookup does not depend
      // on anything form.init does.
      ZCForm encryptionForm = app.getForm(form.getLinkName());
      form.init(app);
      // Every field wrapper gets the same ZCForm, in the order shown; all 29 fields declared above
      // are bound by the calls below.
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
      nameField.init(encryptionForm);
      // This Encrypted single-line field has no _For_ENC partner, unlike the paired fields above.
      singleLineEncryptedField.init(encryptionForm);
    }
  }

  /**
   * Follows EncryptionForm's layout for the DecryptionForm, with _For_DEC partners instead of
   * _For_ENC, no composite name field, and a Non_Encrypted single-line field in place of the
   * Encrypted one.
   */
  public static class DecryptionForm {

    /**
     * Set by getInstance before init runs, so it can be non-null even when init has not finished.
     */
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
     * These two system fields drop the Field suffix used by the same fields in EncryptionForm, so
     * code written against one class won't compile against the other without renaming.
     */
    public UTFormField addedUserIPAddress = new UTFormField("Added_User_IP_Address");
    public UTFormField modifiedUserIPAddress = new UTFormField("Modified_User_IP_Address");
    public UTFormField singleLineLenGtrThanMeta = new UTFormField("Single_Line_Len_Gtr_Than_Meta");
    public UTFormField singleLineLenGtrThanMetaForDec = new UTFormField("Single_Line_Len_Gtr_Than_Meta_For_DEC");
    public UTFormField emailLenGtrThanMeta = new UTFormField("Email_Len_Gtr_Than_Meta");
    public UTFormField emailLenGtrThanMetaForDec = new UTFormField("Email_Len_Gtr_Than_Meta_For_DEC");
    public UTFormField singleLineNonEncryptedField = new UTFormField("Single_Line_Non_Encrypted_Field");

    private DecryptionForm() {}

    /**
     * Unlike EncryptionForm, the object is stored before init runs; if init throws, later calls
     * return that same object without running init again.
     */
    public static DecryptionForm getInstance() throws Exception {
      if (instance == null) {
        instance = new DecryptionForm();
        instance.init();
      }
      return instance;
    }

    public void init() throws Exception {
      ZCApplication app = getZCApplication();
      // As in EncryptionForm, the ZCForm is fetched by link name before form.init(app) and then
      // handed to every field below.
      ZCForm decryptionForm = app.getForm(form.getLinkName());
      form.init(app);
      // All 28 field wrappers declared in this class are bound here to the one decryptionForm
      // instance.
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
      // Ends the binding list; a field added to this class must also get an init call here.
      singleLineNonEncryptedField.init(decryptionForm);
    }
  }
}
