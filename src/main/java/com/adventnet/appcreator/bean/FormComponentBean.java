/*
 * Wraps a FormComponent for read-only access to its names, type, sequence number, events and field
 * kind. For a component that points at another form, it follows getRefFormComponent to that form
 * and wraps that form's user-input fields. Each wrapped field is tagged with this component's
 * label so its name can be qualified.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.objects.FormComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 *
 * Bean class to get form component properties
 */

public class FormComponentBean {

    private static Logger logger = Logger.getLogger(FormComponentBean.class.getName());
    /**
     * Null for beans made directly by getBean; only getRelatedFormCompBeans sets it.
     */
    private String relatedFieldName = null;

    private FormComponent formCompObject = null;

    public static FormComponentBean getBean(FormComponent formCompObject){
        return new FormComponentBean(formCompObject);
    }

    FormComponentBean(FormComponent formCompObject){
        this.formCompObject = formCompObject;
    }

    private void setRelatedFieldName(String relatedFieldName){
        this.relatedFieldName = relatedFieldName;
    }

    /**
     * With a related field name of Customer and a label of Name this returns Customer.Name;
     * without a related name it returns just Name.
     */
    public String getRelatedDelugeName(){
        if(relatedFieldName != null)
            return relatedFieldName + "." + getLabelName();
        return getLabelName();
    }

    public String getDisplayName(){
        return formCompObject.displayName;
    }

    public String getLabelName(){
        return formCompObject.labelName;
    }

    public int getComponentType(){
        return formCompObject.componentType;
    }

    public int getSeqNo(){
        return formCompObject.seqNo;
    }

    public boolean isOnChangeExist(){
        // FormBean's on-change and on-update checks rely on codes 11 and 10 through these two
        // methods.
        return formCompObject.hasEvent(11);
    }

    public boolean isOnUpdateExist(){
        return formCompObject.hasEvent(10);
    }
    
    public boolean isLookupField(){
    	return formCompObject.isLookupField();
    }
	
	public boolean isIntegrationField(){
    	return formCompObject.isIntegrationField();
    }

    public boolean isZiaField(){
        return formCompObject.isZiaField();
    }

    /**
     * Walks all components of the referenced component's form, not this one's. Each user-input
     * field gets a fresh bean whose related name is this component's label name.
     */
    public List getRelatedFormCompBeans(){
        List<FormComponentBean> relFormCompBeans = new ArrayList<FormComponentBean>();
        FormComponent refFormComponent = formCompObject.getRefFormComponent();
        for(Iterator refFormCompItr = refFormComponent.form.formComponents.iterator(); refFormCompItr.hasNext();){
            FormComponent relFormComponent = (FormComponent)refFormCompItr.next();
            if(relFormComponent.isUserInputField()){
                FormComponentBean relFormCompBean = FormComponentBean.getBean(relFormComponent);
                relFormCompBean.setRelatedFieldName(formCompObject.labelName);
                relFormCompBeans.add(relFormCompBean);
            }
        }
        return  relFormCompBeans;
    }

    // Only component types 12 and 13 refer to another form
    public String getReferredFormName(){
        // For types 12 and 13 the name comes from the referenced component's form. Both getters
        // follow the same path.
        if(formCompObject.componentType != 12 && formCompObject.componentType != 13){
            return null;
        }
        return formCompObject.getRefFormComponent().form.componentName;
    }

    public String getReferredFormDisplayName(){
        if(formCompObject.componentType != 12 && formCompObject.componentType != 13){
            return null;
        }
        return formCompObject.getRefFormComponent().form.displayName;
    }
}
