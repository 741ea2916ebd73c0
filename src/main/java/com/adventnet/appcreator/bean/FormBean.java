/*
 * Wraps a Form to answer read-only questions about it: its names, whether lookups, scripts,
 * subforms or particular form events exist, and per-component checks. The component-level
 * questions build a FormComponentBean for each entry of the form's component list, so the two bean
 * classes work together.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.objects.Form;
import com.adventnet.appcreator.objects.FormComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 *
 * Bean class to get form properties
 */

public class FormBean {

    private static Logger logger = Logger.getLogger(FormBean.class.getName());

    private Form formObject = null;

    public static FormBean getBean(Form formObject){
        return new FormBean(formObject);
    }

    FormBean(Form formObject){
        this.formObject = formObject;
    }

    public String getDisplayName(){
        return formObject.displayName;
    }

    public String getLinkName(){
        return formObject.componentName;
    }

    public boolean isLookupExist(){
        return formObject.hasLookupFields();
    }

    public boolean isScriptExist(){
        return formObject.hasDSEvents();
    }

    public boolean isOnAddOnLoadExist(){
        // Each event check passes a fixed numeric code to hasEvent. The mapping from code to event
        // exists only in these method names.
        return formObject.hasEvent(new Integer(3));
    }

    public boolean isOnAddOnSubmitExist(){
        return formObject.hasEvent(new Integer(1));
    }

    public boolean isOnAddOnCommitExist(){
        return formObject.hasEvent(new Integer(2));
    }

    public boolean isOnEditOnLoadExist(){
        return formObject.hasEvent(new Integer(14));
    }

    public boolean isOnEditOnSubmitExist(){
        return formObject.hasEvent(new Integer(12));
    }

    public boolean isOnEditOnCommitExist(){
        return formObject.hasEvent(new Integer(13));
    }

    public boolean isSubFormCompExist(){
        return formObject.hasSubFormComp();
    }

    /**
     * Stops at the first component whose wrapper reports the event, and an empty component list
     * gives false. Every component is checked, not only the user-input ones.
     */
    public boolean isOnChangeExist(){

        for(Iterator formCompItr = getFormComponents().iterator(); formCompItr.hasNext();){
            FormComponentBean formCompBean = FormComponentBean.getBean( (FormComponent)formCompItr.next());
            if(formCompBean.isOnChangeExist())
                return true;
        }
        return false;
    }

    public boolean isOnUpdateExist(){

        for(Iterator formCompItr = getFormComponents().iterator(); formCompItr.hasNext();){
            FormComponentBean formCompBean = FormComponentBean.getBean( (FormComponent)formCompItr.next());
            if(formCompBean.isOnUpdateExist())
                return true;
        }
        return false;
    }

    /**
     * Unlike the event checks, only user-input fields get a bean here, and the beans stay in list
     * order.
     */
    public List getFormCompBeans(){
        List<FormComponentBean> formCompBeans = new ArrayList<FormComponentBean>();
        for(Iterator formCompItr = getFormComponents().iterator(); formCompItr.hasNext();){
            FormComponent formComponent = (FormComponent)formCompItr.next();
            if(formComponent.isUserInputField()){
                formCompBeans.add(FormComponentBean.getBean(formComponent));
            }
        }
        return  formCompBeans;
    }

    /**
     * Returns the form's own list, so a null list fails in the loops above.
     */
    private List getFormComponents(){
        return formObject.formComponents;
    }

}
