/*
 * Adds or drops pairs of system fields on a form and switches the matching form feature property.
 * There are two kinds: geo location (Added_Location and Modified_Location) and IP address
 * (Added_User_IP_Address and Modified_User_IP_Address). getOperation picks the inner class for the
 * column type, and the caller can run validate and execute separately; execute itself never calls
 * validate. The operations are non-static inner classes, so they share the outer instance's logger
 * and resource bundle. Results are string codes: one of the constants below, or a localized error
 * message.
 */
package com.zoho.creator.edit.util;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.components.CompositeComponent;
import com.zoho.creator.edit.form.components.SingleLineComponent;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.util.FormMetaUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SystemColumnOperationUtil {

    public enum OperationType {
    	ADD, DROP
    }

    public enum ColType {
    	GEO_LOCATION, IP_ADDRESS
    }
    /**
     * Stays null until set or first read; getResourceBundle then fills it lazily.
     */
    private ResourceBundle resourceBundle = null;
    
    public static final String VALIDATIONSUCCESS = "valid";
    public static final String OPERATIONSUCCESS = "success";
    public static final String ENCRYPT_EXISTING_FIELDS = "encrypt_existing_fields";
    public static final String ERROR = "ERROR";
    public static final String PUBLISH_PROP_RESTRICT = "publish_prop_restrict";
    /**
     * An instance logger, reached by the inner operation classes through their outer instance.
     */
    Logger logger = Logger.getLogger(SystemColumnOperationUtil.class.getName());

    public void setResourceBundle(ResourceBundle rb) {
    	this.resourceBundle = rb;
    }
    
    public ResourceBundle getResourceBundle() {
    	// Falls back to English BuilderMessages when setResourceBundle was never called, and
    	// caches that bundle for later calls.
    	if(this.resourceBundle == null){
    		this.resourceBundle = ResourceBundle.getBundle("BuilderMessages", new Locale("en"));
    	}
    	return this.resourceBundle;
    }
    
    /**
     * A null colType makes the enum switch throw NullPointerException instead of returning null.
     */
    public SystemColumnOperation getOperation(FormBean formBean, ColType colType, OperationType oprType, boolean encryptFields) {
    	switch(colType){
	    	case GEO_LOCATION:
	    		return new GeoLocationColumn(formBean, oprType, encryptFields);
	    	case IP_ADDRESS:
	    		return new IPAddressColumn(formBean, oprType, encryptFields);
			default:
				return null;
    	}
    }
    /**
     * The class is non-static, so instances need an outer SystemColumnOperationUtil; getOperation
     * supplies one, along with its bundle.
     */
    public abstract class SystemColumnOperation {

    	protected FormBean formBean = null;
		protected OperationType oprType = null;
		protected boolean encryptFields = false;
		
		public SystemColumnOperation(FormBean formBean, OperationType opType, boolean encryptFields){
			this.formBean = formBean;
			this.oprType = opType;
			this.encryptFields = encryptFields;
		}
        /**
         * The switch dispatches on the operation type only. Add and remove return the codes their
         * subclass produces.
         */
        public String execute() {
       		switch(oprType){
            	case ADD:
            		return	addColumns();
                case DROP:
                	return	removeColumns();
                default:
                	return null;
       		}
           
       }
        
        abstract public String validate();
        protected abstract String addColumns();
        protected abstract String removeColumns();
        
    }
    
    
    public class GeoLocationColumn extends SystemColumnOperation {

    	/**
    	 * These labels must match the field labels ValidateTree adds, because addColumns looks the
    	 * new components up by these names.
    	 */
    	String[] geoLocFields = {"Added_Location", "Modified_Location"};
    	public GeoLocationColumn(FormBean formBean, OperationType opType, boolean encryptFields){
    		super(formBean, opType, encryptFields);
    	}
    	@Override
    	protected String addColumns(){
    		try {
    			// An empty map means the form has none of these fields yet. They are then added to
    			// the Deluge form bean, each is wrapped as a CompositeComponent, and all are
    			// persisted along with the GEO_LOCATION property.
    			HashMap<String, ZCFormField> geoFieldsMap = FormMetaUtil.getInstance(formBean.getFormID()).getFormFieldsMap(FormConstants.GEO_FIELDS_LIST);
    			if(geoFieldsMap.isEmpty()) {
    				// The cast needs a DelugeFormBean; any other bean throws ClassCastException,
    				// which the catch below turns into ERROR.
    				ValidateTree.addGeoLocFields((DelugeFormBean)formBean);
        			List<Population> populationObjects = new ArrayList<Population>();
        			for(String labelName : geoLocFields) {
        				FormComponentBean formCompBean = formBean.getFormComponentBean(labelName);
        				CompositeComponent populationObj = new CompositeComponent((GroupComponentBean)formCompBean);
        				populationObjects.add(populationObj);
        			}
        			PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");;
        			populationBean.addSystemFieldsandUpdateProperty(populationObjects, true, FormProperty.PROPERTY.GEO_LOCATION, formBean.getFormID());
        			return OPERATIONSUCCESS;
    			}
    			else if(geoFieldsMap.size() == 2 && (geoFieldsMap.get("Added_Location").getSequenceNumber() == -8 && geoFieldsMap.get("Modified_Location").getSequenceNumber() == -9)){
    				//updateGeoLocProperty
    				PopulationBeanImpl popBeanImpl = new PopulationBeanImpl();
    				popBeanImpl.updateFormFeatureProperty(FormProperty.PROPERTY.GEO_LOCATION, formBean.getFormID(), true);
    					return OPERATIONSUCCESS;
    			}
    			else{
    				return ERROR;
    			}
		    } catch ( Exception e ){
		    	logger.log(Level.SEVERE, "Exception occured at GeoLocationColumn.addColumns ", e);
		    	return ERROR;
		    }
    	}

    	
    	@Override
    	protected String removeColumns(){
    		try {
    			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
    			PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");;
				// Only the field at sequence -8 (the one addColumns expects for Added_Location) is
				// handed over, together with the property and the form.
				populationBean.deleteSystemFieldsandUpdateProperty(form.getFormField(-8), FormProperty.PROPERTY.GEO_LOCATION, form);
				return OPERATIONSUCCESS;
			} catch ( Exception e ){
				logger.log(Level.SEVERE, "Exception occured at GeoLocationColumn.removeColumns ", e);
				return ERROR;
			}
    	}
    	
    	@Override
    	public String validate(){
    		try{
    			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
    			if(oprType == OperationType.ADD) {
    				ZCApplication app = form.getApplicationMeta();
					// For an IDE app whose package status is true for location capture, ADD is
					// refused with PUBLISH_PROP_RESTRICT before the feature check runs.
					if(EnvironmentUtil.isIdeApp(app) && PackageUtil.getFormFieldPropertyStatus(form.getFormId(), app.getApplicationId(), PackageConstants.FormFieldTypes.LOCATIONCAPTURE)){
	        			return PUBLISH_PROP_RESTRICT; 
	        		}
    				// Adding when the feature is already on and dropping when it is off both
    				// return the same localized message.
    				if( form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()) ){
	    				return getResourceBundle().getString("zc.formedit.sourcetracking.errormsg");
	    			}
	    			return VALIDATIONSUCCESS;
    			}
    			else if(oprType == OperationType.DROP) {
    				if(!form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())) {
	    				return getResourceBundle().getString("zc.formedit.sourcetracking.errormsg");
	    			}
	    			// The reference check is given the field names, the form and the bundle. An
	    			// empty result means nothing refers to these fields, so the drop may proceed.
	    			HashMap<String,Object> dataMap = new HashMap<String,Object>();
	    			dataMap.put("systemFields", geoLocFields);
	    			dataMap.put("form", form);
	    			dataMap.put("resrcBundle", getResourceBundle());
	    			dataMap.put("references", ReferencesCheckUtil.References.SYSTEM_FIELDS_REF);
	    			String errorMsg = (String) ReferencesCheckUtil.getReferences(dataMap);
	    			if(errorMsg.isEmpty()){
	    				return VALIDATIONSUCCESS;
	    			}
	    			else{
	    				return errorMsg;
	    			}
    			}
    	    }catch(Exception e ) {
    	    	logger.log(Level.SEVERE, "Exception occured at GeoLocationColumn.validate ", e);
    	    	return ERROR;
    	    }
    		// Reached only when oprType is neither ADD nor DROP.
    		return null;
    	}	
    }
    
    public class IPAddressColumn extends SystemColumnOperation {

    	String[] ipAddressFields = {"Added_User_IP_Address", "Modified_User_IP_Address"};
    	/**
    	 * Set by setInlineSubformMode; when true, the DROP reference check runs against parentForm
    	 * instead of this form.
    	 */
    	boolean isInlineSubform = false;
    	ZCForm parentForm = null;
    	String inlineSubformName = null;
    	public IPAddressColumn(FormBean formBean, OperationType opType, boolean encryptFields){
    		super(formBean, opType, encryptFields);
    	}
    	
		@Override
    	protected String addColumns(){
    		try {
    			HashMap<String, ZCFormField> ipFieldsMap = FormMetaUtil.getInstance(formBean.getFormID()).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
    			if(ipFieldsMap.isEmpty()) {
    				ValidateTree.addIPAddressFields((DelugeFormBean)formBean);
        			List<Population> populationObjects = new ArrayList<Population>();
        			for(String labelName : ipAddressFields) {
        				FormComponentBean formCompBean = formBean.getFormComponentBean(labelName);
        				// The encryption flag is set on each bean before its component is built,
        				// so the new fields are created already encrypted.
        				formCompBean.setIsEncrypted(encryptFields);
        				Population populationObj = new SingleLineComponent((SingleLineComponentBean)formCompBean);
        				populationObjects.add(populationObj);
        			}
        			PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");;
        			populationBean.addSystemFieldsandUpdateProperty(populationObjects, false,FormProperty.PROPERTY.IP_ADDRESS_CAPTURE, formBean.getFormID());
        			return OPERATIONSUCCESS;
    			}
    			else if(ipFieldsMap.size() == 2 && (ipFieldsMap.get("Added_User_IP_Address").getSequenceNumber() == -5 && ipFieldsMap.get("Modified_User_IP_Address").getSequenceNumber() == -6)){
    				// Encryption is needed only if it was asked for and at least one existing
    				// field is unencrypted. For example, with encryptFields true, Added encrypted
    				// and Modified not, the method returns ENCRYPT_EXISTING_FIELDS. With
    				// encryptFields false it always returns OPERATIONSUCCESS.
    				boolean needFieldsEncryption = encryptFields && (!(ipFieldsMap.get("Added_User_IP_Address").isEncrypted()) || !(ipFieldsMap.get("Modified_User_IP_Address").isEncrypted())) ? true : false;
    				PopulationBeanImpl popBeanImpl = new PopulationBeanImpl();
    				popBeanImpl.updateFormFeatureProperty(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE, formBean.getFormID(), true);
    				return needFieldsEncryption ? ENCRYPT_EXISTING_FIELDS : OPERATIONSUCCESS ;
    			}
    			else{
    				return ERROR;
    			}
		    } catch ( Exception e ){
		    	logger.log(Level.SEVERE, "Exception occured at IPAddressColumn.addColumns ", e);
		    	return ERROR;
		    }
    	}

    	@Override
    	protected String removeColumns(){
    		try {
    			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
    			PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");;
				// Only the field at sequence -5 is handed over, matching the number addColumns
				// checks for Added_User_IP_Address.
				populationBean.deleteSystemFieldsandUpdateProperty(form.getFormField(-5), FormProperty.PROPERTY.IP_ADDRESS_CAPTURE, form);
				return OPERATIONSUCCESS;
			} catch ( Exception e ){
				logger.log(Level.SEVERE, "Exception occured at IPAddressColumn.removeColumns ", e);
				return ERROR;
			}
    	}
			
		@Override
    	public String validate(){
    		try{
    			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
    			if(oprType == OperationType.ADD) {
    				ZCApplication app = form.getApplicationMeta();
					if(EnvironmentUtil.isIdeApp(app) && PackageUtil.getFormFieldPropertyStatus(form.getFormId(), app.getApplicationId(), PackageConstants.FormFieldTypes.IPADDRESS)){
	        			return PUBLISH_PROP_RESTRICT; 
	        		}
    				if( form.getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue()) ){
	    				return getResourceBundle().getString("zc.formedit.sourcetracking.errormsg");
	    			}
	    			return VALIDATIONSUCCESS;
    			}
    			else if(oprType == OperationType.DROP) {
    				if(!form.getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())) {
	    				return getResourceBundle().getString("zc.formedit.sourcetracking.errormsg");
	    			}
    				// A drop is refused while the form has restriction 3L, using the
    				// restrict-per-IP message.
    				if(form.getFormRestriction(3L) != null){
    					return getResourceBundle().getString("zc.formedit.srctracking.restrictperip.errormsg");
    				}
    				// In inline subform mode the references are searched on the parent form rather
    				// than on the subform.
    				ZCForm reqForm = (isInlineSubform) ? parentForm : form;
	    			HashMap<String,Object> dataMap = new HashMap<String,Object>();
	    			dataMap.put("systemFields", ipAddressFields);
	    			dataMap.put("form", reqForm);
	    			dataMap.put("resrcBundle", getResourceBundle());
	    			dataMap.put("references", ReferencesCheckUtil.References.SYSTEM_FIELDS_REF);
	    			String errorMsg = (String) ReferencesCheckUtil.getReferences(dataMap);
	    			if(errorMsg.isEmpty()){
	    				return VALIDATIONSUCCESS;
	    			}
	    			else{
	    				return errorMsg;
	    			}
    			}
    	    }catch(Exception e ) {
    	    	logger.log(Level.SEVERE, "Exception occured at IPAddressColumn.validate ", e);
    	    	return ERROR;
    	    }
    		return null;
    	}
		
		/**
		 * Must be called before validate for the DROP reference check to use the parent form; the
		 * subform name is only stored.
		 */
		public void setInlineSubformMode(ZCForm parentForm, String subformLabelName){
			this.parentForm = parentForm;
			this.inlineSubformName = subformLabelName;
			isInlineSubform = true;
		}
    }
}
