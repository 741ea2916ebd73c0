/*
 * Renders a criteria-builder widget into a JSP page for a form found through request attributes.
 * Most tag attributes are names of request attributes, not values: doStartTag reads the field map,
 * criteria text, ignore-type list, form id and base form id from the request under those names. It
 * then loads the form, configures a CriteriaBuilder from them and prints its HTML. The finally
 * block clears the fields through cleanup so the next use starts from defaults.
 */
package com.zoho.creator.criteriabuilder.customtag;

import com.zoho.creator.criteriabuilder.object.CriteriaBuilder;
import com.zoho.creator.criteriabuilder.object.FieldObject;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class CriteriaBuilderTag extends TagSupport{

  private static final long serialVersionUID = -2053456877309570454L;
  private static final Logger LOGGER = Logger.getLogger(CriteriaBuilderTag.class.getName());
	/**
	 * Literal criteria text; overwritten in doStartTag when the request attribute named by
	 * criteria holds a value.
	 */
	private String criteriaString = null;
	private String fieldMapName = null;
	private String criteria = null;
	/**
	 * Name of the request attribute holding the form id as a Long, exposed through setFormID and
	 * getFormID.
	 */
	private String formIDKey = null;
	private String baseFormIDKey = null;
	private boolean skipRelatedFields;
	private boolean isFieldPermissionNeeded = false;
	private boolean ignoreSelfForm;
	private String ignoreTypesKey = null;
 
  public void setCriteriaString(String criString){
    criteriaString = criString;
  }
  
  public String getCriteriaString(){
    return criteriaString;
  }

  public void setIgnoreTypesKey(String ignoreTypesKey) {
    this.ignoreTypesKey = ignoreTypesKey;
  }
  
  public String getIgnoreTypesKey() {
    return ignoreTypesKey;
  }
  
  public void setFieldMapName(String mapName){
    fieldMapName = mapName;
  }
  
  public String getFieldMapName(){
    return fieldMapName;
  }

  public void setCriteria(String criteria){
    this.criteria = criteria;
  }
  
  public String getCriteria(){
    return this.criteria;
  }
  
  public String getFormID(){
    return formIDKey;
  }
  
  public void setFormID(String formID){
    formIDKey = formID;
  }
  
  public String getBaseFormID(){
    return baseFormIDKey;
  }
  
  public void setBaseFormID(String baseFormID){
    baseFormIDKey = baseFormID;
  }
  
  public boolean skipRelatedFields(){
    return skipRelatedFields;
  }
  
  public void setSkipRelatedFields(boolean skipRelatedFields){
    this.skipRelatedFields = skipRelatedFields;
  }
  
  public boolean isIgnoreSelfForm() {
    return ignoreSelfForm;
  }

  public void setIgnoreSelfForm(boolean ignoreSelfForm) {
    this.ignoreSelfForm = ignoreSelfForm;
  }

  @Override
  public int doStartTag(){
    try{
      JspWriter out = pageContext.getOut();
      ServletRequest req = pageContext.getRequest();
      Long formID = null, baseFormID = null;
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCForm form = null;
      HashMap<String, FieldObject> fieldHashMap = null;
      // The attribute must be a HashMap of FieldObject. Any other type throws ClassCastException,
      // which ends in the Error below.
      if(fieldMapName!=null && !fieldMapName.equals("")){
    	fieldHashMap = (HashMap<String, FieldObject>)req.getAttribute(fieldMapName);
      }
      String criteriaFromAttr = null;
      if(criteria!=null && !criteria.equals("")){
        criteriaFromAttr = (String)req.getAttribute(criteria);
      }
      // A request value wins over the literal attribute. With criteria="critKey" and request
      // attribute critKey="a==1", criteriaString becomes "a==1".
      if(criteriaFromAttr!=null){
        criteriaString = criteriaFromAttr;
      }
      // The form is looked up only when the key is non-blank and the attribute exists. Otherwise
      // form stays null and the tag prints nothing.
      if(formIDKey != null && !formIDKey.trim().isEmpty() && req.getAttribute(formIDKey) != null){
        formID = (Long)req.getAttribute(formIDKey);
        form = (ZCForm)mmb.getForm(formID);
      }
      if(baseFormIDKey!=null && !"".equals(baseFormIDKey)){
        baseFormID = (Long)req.getAttribute(baseFormIDKey);
      }
      if(form != null){
        String htmlStr = "";
        CriteriaBuilder cb = CriteriaBuilder.getInstance(form);   
        if(criteriaString != null){
          cb.setCriteriaString(criteriaString);
        }
        if(fieldHashMap != null){
          cb.setFieldMap(fieldHashMap);
        }
        // The ignore list is read only when a key is given, and an absent attribute leaves the
        // builder's own default list in place.
        List<Integer> ignoreList = ignoreTypesKey != null && !"".equals(ignoreTypesKey) ? ((List<Integer>) req.getAttribute(ignoreTypesKey)) : null;
        if(ignoreList != null) {
        	cb.setIgnoreTypeList(ignoreList);
        }
        cb.setIsThirdPartyForm(form.isThirdpartyForm());
        // These flags must be set before setBaseFormID and setFormID, because those setters load
        // form components at once using the current flag values.
        cb.setSkipRelatedFields(skipRelatedFields);
        cb.setIgnoreSelfForm(ignoreSelfForm);
        cb.setIsFieldPermissionNeeded(isFieldPermissionNeeded);
        if(baseFormID != null){
          cb.setBaseFormID(baseFormID);
        }
        if(formID != null){
          cb.setFormID(formID);
        }
        htmlStr = cb.createHtmlObject(req.getLocale());
        out.println(htmlStr);
      }
    }
    catch(Exception ex){
      // The cause goes only to the log, and the thrown Error carries a fixed message. cleanup
      // still runs before it propagates.
      LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
      throw new Error("Exception");
    }
    finally{
      cleanup();
    }
    // The tag has no body to evaluate; all output is written above.
    return SKIP_BODY; 
  }
  
  /**
   * JSP containers may reuse tag handler instances, so attribute values are cleared after every
   * start tag, whether it succeeded or failed, to keep one use from carrying into the next.
   */
  private void cleanup(){
    criteriaString = null;
    fieldMapName = null;
    criteria = null;
    formIDKey = null;
    skipRelatedFields = false;
    ignoreTypesKey = null;
    baseFormIDKey = null;
    isFieldPermissionNeeded = false;
  }

  public boolean isFieldPermissionNeeded() {
    return isFieldPermissionNeeded;
  }

  public void setIsFieldPermissionNeeded(boolean isFieldPermissionNeeded) {
    this.isFieldPermissionNeeded = isFieldPermissionNeeded;
  }

  
}
