/*
 * Picks the field validator that matches a form field's UI-specific type and lets the inherited
 * validate() run that validator's checks on the field. The type used for the choice comes from
 * FormBuilderUtil, not from the raw component number, and several UI types share one validator
 * class. A missing or unmapped UI type falls back to BaseFieldValidator instead of throwing. Only
 * a null bean or a null component type is rejected outright.
 */
package com.zoho.creator.form.edit.validation;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.form.edit.validation.validators.field.ARValidator;
import com.zoho.creator.form.edit.validation.validators.field.AddressValidator;
import com.zoho.creator.form.edit.validation.validators.field.AudioValidator;
import com.zoho.creator.form.edit.validation.validators.field.AutoNumberValidator;
import com.zoho.creator.form.edit.validation.validators.field.BarCodeValidator;
import com.zoho.creator.form.edit.validation.validators.field.BaseFieldValidator;
import com.zoho.creator.form.edit.validation.validators.field.CheckBoxValidator;
import com.zoho.creator.form.edit.validation.validators.field.CurrencyValidator;
import com.zoho.creator.form.edit.validation.validators.field.DateTimeValidator;
import com.zoho.creator.form.edit.validation.validators.field.DateValidator;
import com.zoho.creator.form.edit.validation.validators.field.DecimalValidator;
import com.zoho.creator.form.edit.validation.validators.field.DecisionBoxValidator;
import com.zoho.creator.form.edit.validation.validators.field.DropdownValidator;
import com.zoho.creator.form.edit.validation.validators.field.EmailValidator;
import com.zoho.creator.form.edit.validation.validators.field.ExternalFieldValidator;
import com.zoho.creator.form.edit.validation.validators.field.ExternalSelectFieldValidator;
import com.zoho.creator.form.edit.validation.validators.field.FieldValidator;
import com.zoho.creator.form.edit.validation.validators.field.FileUploadValidator;
import com.zoho.creator.form.edit.validation.validators.field.ImageValidator;
import com.zoho.creator.form.edit.validation.validators.field.IntegrationValidator;
import com.zoho.creator.form.edit.validation.validators.field.KeywordExtractorValidator;
import com.zoho.creator.form.edit.validation.validators.field.LinkFieldValidator;
import com.zoho.creator.form.edit.validation.validators.field.ListValidator;
import com.zoho.creator.form.edit.validation.validators.field.LookupValidator;
import com.zoho.creator.form.edit.validation.validators.field.MultiFileUploadValidator;
import com.zoho.creator.form.edit.validation.validators.field.MultiImageValidator;
import com.zoho.creator.form.edit.validation.validators.field.MultiLineValidator;
import com.zoho.creator.form.edit.validation.validators.field.NameValidator;
import com.zoho.creator.form.edit.validation.validators.field.NumberValidator;
import com.zoho.creator.form.edit.validation.validators.field.OCRValidator;
import com.zoho.creator.form.edit.validation.validators.field.ObjectDetectionValidator;
import com.zoho.creator.form.edit.validation.validators.field.PercentageValidator;
import com.zoho.creator.form.edit.validation.validators.field.PhoneNumberValidator;
import com.zoho.creator.form.edit.validation.validators.field.PlainTextValidator;
import com.zoho.creator.form.edit.validation.validators.field.PredictionValidator;
import com.zoho.creator.form.edit.validation.validators.field.RadioValidator;
import com.zoho.creator.form.edit.validation.validators.field.RecordStatusValidator;
import com.zoho.creator.form.edit.validation.validators.field.RichTextAreaValidator;
import com.zoho.creator.form.edit.validation.validators.field.ScriptValidator;
import com.zoho.creator.form.edit.validation.validators.field.SectionValidator;
import com.zoho.creator.form.edit.validation.validators.field.SentimentAnalyserValidator;
import com.zoho.creator.form.edit.validation.validators.field.SignatureValidator;
import com.zoho.creator.form.edit.validation.validators.field.SingleLineValidator;
import com.zoho.creator.form.edit.validation.validators.field.SubFormValidator;
import com.zoho.creator.form.edit.validation.validators.field.SystemLookupValidator;
import com.zoho.creator.form.edit.validation.validators.field.TimeValidator;
import com.zoho.creator.form.edit.validation.validators.field.URLValidator;
import com.zoho.creator.form.edit.validation.validators.field.VideoValidator;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FieldValidationManager extends ValidationManager
{
    /**
     * Used only by the default branch, to record UI types that have no case in the switch.
     */
    private static Logger logger = Logger.getLogger(FieldValidationManager.class.getName());

    FieldValidationManager(Object componentBean, String flow)
    {
        super(componentBean, flow);
    }

    /**
     * Works out the flow from the field's form through FlowManager, so the bean must be a
     * FormComponentBean with a form attached. FormValidationManager uses this overload for each
     * non-button component it checks.
     */
    public static FieldValidationManager getInstance(Object componentBean)
    {
        FlowManager flowManager = new FlowManager();
        return new FieldValidationManager(componentBean, flowManager.getFlow((FormComponentBean) componentBean));
    }

    /**
     * Keeps the caller's flow exactly as given, with no lookup and no check on its value.
     */
    public static FieldValidationManager getInstance(Object componentBean, String flow)
    {
        return new FieldValidationManager(componentBean, flow);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected FieldValidator getValidator() throws Exception
    {
    	// A null bean passes this cast and is caught by the check below; a non-null bean of
    	// another class fails here with a ClassCastException.
    	FormComponentBean formComponentBean = (FormComponentBean) componentBean;
        // Rejecting these two cases up front keeps the later steps from dereferencing null.
        if(formComponentBean == null || formComponentBean.getComponentType() == null)
            throw new IllegalArgumentException("Field or ComponentType cannot be null");

        // A raw type of -1 on a third-party form skips the UI-type lookup entirely and gets the
        // base validator. The form bean is only read when the type is -1, so other fields do not
        // need it here.
        if(formComponentBean.getComponentType() == -1 && formComponentBean.getFormBean().getIsThirdPartyForm())
            return new BaseFieldValidator();

        // The lookup takes the Deluge subclass of the bean, so a plain FormComponentBean that is
        // not a DelugeFormComponentBean would fail here with a ClassCastException.
        FieldEnums.FieldUISpecificComponentType compType = FormBuilderUtil.getFieldUISpecificComponent((DelugeFormComponentBean) formComponentBean);

        // Needed before the switch, because switching on a null enum value throws a
        // NullPointerException.
        if(compType == null) {
            return new BaseFieldValidator();
        }

        // Each call builds a new validator object and nothing is cached, so every manager gets its
        // own instance.
        switch(compType)
        {
            // Most UI types map one-to-one onto a validator named after them; the grouped cases
            // below share a class.
            case SINGLE_LINE:
                return new SingleLineValidator();
            case MULTI_LINE:
                return new MultiLineValidator();
            case EMAIL_ADDRESS:
                return new EmailValidator();
            case NUMBER:
                return new NumberValidator();
            case CURRENCY:
                return new CurrencyValidator();
            case PERCENTAGE:
                return new PercentageValidator();
            case DECIMAL:
                return new DecimalValidator();
            case PHONE_NUMBER:
                return new PhoneNumberValidator();
            case DECISION_BOX:
                return new DecisionBoxValidator();
            case DATE:
                return new DateValidator();
            case TIME:
                return new TimeValidator();
            case RADIO:
                return new RadioValidator();
            case DROP_DOWN:
                return new DropdownValidator();
            case CHECK_BOX:
                return new CheckBoxValidator();
            case MULTI_SELECT:
                return new ListValidator();
            case SUB_FORM:
                return new SubFormValidator();
            // Single- and multi-select lookups are both checked by the same LookupValidator.
            case SINGLE_SELECT_LOOKUP:
            case MULTI_SELECT_LOOKUP:
                return new LookupValidator();
            case INTEGRATION:
                return new IntegrationValidator();
            case PLAIN_TEXT:
                return new PlainTextValidator();
            case SCRIPT:
                return new ScriptValidator();
            case FILE_UPLOAD:
                return new FileUploadValidator();
            case IMAGE:
                return  new ImageValidator();
            case URL:
            	return new URLValidator();
            case DATE_TIME:
                return new DateTimeValidator();
            case RICH_TEXT_AREA:
                return new RichTextAreaValidator();
            // Both external field kinds share one validator, while EXTERNAL_SELECT_FIELD further
            // down has its own.
            case EXTERNAL_FIELD:
            case EXTERNAL_LINK_FIELD:
                return new ExternalFieldValidator();
            // System lookups, single or multi-select, go to SystemLookupValidator and not to
            // LookupValidator.
            case SYSTEM_LOOKUP:
            case MULTI_SELECT_SYSTEM_LOOKUP:
                return  new SystemLookupValidator();
            case AUTO_NUMBER:
                return new AutoNumberValidator();
            case NAME:
                return new NameValidator();
            case ADDRESS:
                return new AddressValidator();
            case SECTION:
                return new SectionValidator();
            case SIGNATURE:
                return new SignatureValidator();
            case RECORD_STATUS:
                return new RecordStatusValidator();
            // Four UI types, including both blueprint kinds and datasource options, are all
            // validated as link fields.
            case LINK_FIELD:
            case BLUEPRINT_STAGE:
            case BLUEPRINT:
            case DATASOURCE_OPTIONS:
                return new LinkFieldValidator();
            // AR and annotation fields share ARValidator.
            case AR:
            case ANNOTATION:
                return new ARValidator();
            case EXTERNAL_SELECT_FIELD:
                return new ExternalSelectFieldValidator();
            case BARCODE:
                return new BarCodeValidator();
            // Multi-file and multi-image uploads use validators of their own, separate from those
            // for FILE_UPLOAD and IMAGE.
            case MULTI_FILE_UPLOAD:
            	return new MultiFileUploadValidator();
            case MULTI_IMAGE:
            	return new MultiImageValidator();
            case AUDIO:
            	return new AudioValidator();
            case VIDEO:
            	return new VideoValidator();
            // Each remaining named type maps to a validator of its own.
            case PREDICTION:
            	return new PredictionValidator();
            case SENTIMENT_ANALYSER:
            	return new SentimentAnalyserValidator();
            case KEYWORD_EXTRACTOR:
            	return new KeywordExtractorValidator();
            case OCR:
            	return new OCRValidator();
            case OBJECT_DETECTION:
            	return new ObjectDetectionValidator();
            // A UI type with no case here is logged at SEVERE with both the raw component type and
            // the UI type, then given the base validator. A new enum constant without a case
            // therefore gets the base validator instead of causing an error. The button manager,
            // by contrast, throws on an unknown type.
            default :
                logger.log(Level.SEVERE,"Unhandled component type {0} : {1} in FieldValidator", new Object[]{formComponentBean.getComponentType(), compType});
                return new BaseFieldValidator();
        }
    }
}
