/*
 * Validates a whole form. The form-level validator, chosen from the form's type and category, runs
 * first. Then, when enabled by the setters, each non-button component and each button is checked
 * through its own manager. All three flags start false, so they must be set before validate() to
 * get more than form-level checks; the modified-only flag matters only together with one of the
 * other two.
 */
package com.zoho.creator.form.edit.validation;

import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.form.edit.validation.validators.FormValidator;
import com.zoho.creator.form.edit.validation.validators.StatefulInlineSubFormValidator;
import com.zoho.creator.form.edit.validation.validators.StatefulNormalFormValidator;
import com.zoho.creator.form.edit.validation.validators.StatelessNormalFormValidator;
import com.zoho.creator.form.edit.validation.validators.ThirdPartyFormValidator;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormValidationManager extends ValidationManager
{
    private static Logger logger = Logger.getLogger(FormValidationManager.class.getName());

    FormValidationManager(Object componentBean, String flow)
    {
        super(componentBean, flow);
    }

    /**
     * Casts the bean to FormBean to read its flow; validate() later also needs it to be a
     * DelugeFormBean.
     */
    public static FormValidationManager getInstance(Object componentBean)
    {
        FlowManager flowManager = new FlowManager();
        return new FormValidationManager(componentBean, flowManager.getFlow((FormBean) componentBean));
    }

    public static FormValidationManager getInstance(Object componentBean, String flow)
    {
        return new FormValidationManager(componentBean, flow);
    }

    private boolean validateFields = false;

    private boolean validateButtons = false;

    private boolean validateModifiedComponents = false;

    public void setValidateFields(boolean validateFields) {
        this.validateFields = validateFields;
    }

    public void setValidateButtons(boolean validateButtons) {
        this.validateButtons = validateButtons;
    }

    public void setValidateModifiedComponents(boolean validateModifiedComponents) {
        this.validateModifiedComponents = validateModifiedComponents;
    }

    @Override
    public void validate() throws Exception {
        DelugeFormBean formBean = (DelugeFormBean) componentBean;

        // Form-level checks run first, so a failure there stops validation before any component is
        // looked at.
        super.validate();
        if(validateFields) {
            Collection<FormComponentBean> formComps = null;
            if(validateModifiedComponents) {
                // In modified-only mode the components come from the form's separate map of
                // modified components, so untouched fields are skipped.
                formComps = formBean.getModifiedFormComps().values();
            } else {
                formComps = formBean.getFormComponents().values();
            }
            for (FormComponentBean formComponentBean : formComps)
            {
                // Buttons are skipped here and left to the button pass, which runs only when
                // validateButtons is set.
                if(!(formComponentBean instanceof ButtonComponentBean))
                {
                    // Each field manager works out its own flow from the field's form rather than
                    // reusing this manager's flow. A flow passed to getInstance here therefore
                    // does not reach fields or buttons.
                    FieldValidationManager.getInstance(formComponentBean).validate();
                }
            }
        }
        if(validateButtons) {
            for (ButtonComponentBean formComponentBean : formBean.getButtonComps().values()) {
                // In modified-only mode a button is validated only when it is newly added or
                // updated.
                if (validateModifiedComponents && !formComponentBean.isAdd() && !formComponentBean.getIsUpdate()) {
                    continue;
                }
                ButtonValidationManager.getInstance(formComponentBean).validate();
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected FormValidator getValidator()
    {
    	FormBean formBean = (FormBean) componentBean;
        if(formBean == null) {
            throw new IllegalArgumentException("FormBean cannot be null");
        }

        Integer formType = formBean.getFormType();
        // A non-null form type decides statelessness through FormEnums; the bean's own stateless
        // flag is used only when the type is null.
        boolean isStateLessForm = formType != null ? FormEnums.Form_Type.isStateLessForm(formType.intValue()) : formBean.isStatelessForm();

        Integer formCategory = formBean.getFormCategory();
        if (formCategory == null) {
        	// The exception is created only so the log carries a stack trace; validation then goes
        	// on with the normal-form category.
        	logger.log(Level.SEVERE,"Form Category coming as null", new Exception("NULL_FORM_CATEGORY"));
        	// Treat it as a normal form to avoid an NPE
            formCategory = FormEnums.FormCategory.NORMAL_FORM.getFormCategory();
        }

        // Statelessness is tested before category, so a stateless third-party or inline form still
        // gets StatelessNormalFormValidator.
        if (isStateLessForm) {
            return new StatelessNormalFormValidator();
        }

        if (FormEnums.FormCategory.isThirdPartyForm(formCategory)) {
            return new ThirdPartyFormValidator();
        }
        else if(FormEnums.FormCategory.isInlineForm(formCategory))
        {
            return new StatefulInlineSubFormValidator();
        }
        else
        {
            return new StatefulNormalFormValidator();
        }
    }
}
