/*
 * Chooses the button validator that matches a button bean's component type and hands it to the
 * inherited validate(), which runs that validator's checks against the bean. A flow string decides
 * which checks apply. The caller either passes it or it is worked out by FlowManager from the
 * button's form.
 */
package com.zoho.creator.form.edit.validation;

import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.form.edit.validation.validators.button.ButtonValidator;
import com.zoho.creator.form.edit.validation.validators.button.CancelValidator;
import com.zoho.creator.form.edit.validation.validators.button.ResetValidator;
import com.zoho.creator.form.edit.validation.validators.button.SubmitValidator;

public class ButtonValidationManager extends ValidationManager
{
    ButtonValidationManager(Object componentBean, String flow)
    {
        super(componentBean, flow);
    }

    /**
     * The bean must be a FormComponentBean with a form attached, since the flow is read from its
     * form before the manager is built.
     */
    public static ButtonValidationManager getInstance(Object componentBean)
    {
        FlowManager flowManager = new FlowManager();
        return new ButtonValidationManager(componentBean, flowManager.getFlow((FormComponentBean) componentBean));
    }

    public static ButtonValidationManager getInstance(Object componentBean, String flow)
    {
        return new ButtonValidationManager(componentBean, flow);
    }

	@SuppressWarnings("unchecked")
	@Override
    protected ButtonValidator getValidator() throws Exception
    {
    	ButtonComponentBean buttonComponentBean = (ButtonComponentBean) componentBean;
        // The type is checked for null first because the next step unboxes it into an int.
        if(buttonComponentBean == null || buttonComponentBean.getComponentType() == null)
            throw new IllegalArgumentException("Button or ComponentType cannot be null");

        int compType = buttonComponentBean.getComponentType();

        // A type of -1 is accepted only on a third-party form; on any other form it reaches the
        // default case and throws. The form bean is read only when the type is -1.
        if(compType == -1 && buttonComponentBean.getFormBean().getIsThirdPartyForm())
            return new ButtonValidator();

        // 61: button, 62: submit, 63: reset, 64: cancel
        switch(compType)
        {
            case 61 : return new ButtonValidator();

            case 62 : return new SubmitValidator();

            case 63 : return new ResetValidator();

            case 64 : return new CancelValidator();

            default : throw new IllegalArgumentException("Invalid Button Type");
        }
    }
}
