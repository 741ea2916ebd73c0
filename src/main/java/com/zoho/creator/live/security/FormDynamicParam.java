package com.zoho.creator.live.security;

import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *  Creates a dynamic set of ParameterRule for a particular form of an application
 *  The rules are created based of the Form fields
 * 
 */
public class FormDynamicParam extends LiveDynamicParam {

  private ZCForm form;
  
  private static Logger logger = Logger.getLogger(FormDynamicParam.class.getName());

  /**
   * 
   * Constructor.
   * 
   * @param request
   * @throws Exception
   */
  public FormDynamicParam(SecurityRequestWrapper request)
      throws Exception {
    super(request);
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    // Both parameters are required. Either one missing throws before any metadata lookup.
    if (getValue("ZC-AppLinkName") == null
        || getValue("ZC-ComponentName") == null) {
      throw new IllegalArgumentException(
          "Unable to find parameter appLinkName and componentName");
    }
    // The link name is mapped to the environment's app when an environment attribute is present.
    form = mmb.getApplication(getActualAppLinkName(request))
        .getForm(getValue("ZC-ComponentName"));
    
  }

  @Override
  public List<ParameterRule> getRules() throws Exception {
    
    List<ParameterRule> paramRules = new ArrayList<ParameterRule>();
    
    addFormRules(paramRules,form,null);
    
    return paramRules;
  }

  /**
   * Recurses once for subforms. Inside a subform parentLabel is non-null, so nested subforms are
   * not descended into again.
   */
  private void addFormRules(List<ParameterRule> paramRules,ZCForm zcForm,String parentLabel) throws DataAccessException, MissingMetaObjectException {
    logger.log(Level.FINEST, "Dynamic param has been configured for the Form id :: {0}", new String[]{""+zcForm.getFormId()});    

    // Takes fields with a positive sequence number, plus fields with sequence -10 and component
    // type 26.
    Iterator<ZCFormField> formComps = zcForm.getFormFields(BeanPredicate.orPredicate(Form_Component.sequenceNumberGreaterThan(0),BeanPredicate.allPredicate(Form_Component.sequenceNumberEqual(-10),Form_Component.componentTypeEqual(26))));
    
    while(formComps.hasNext()) {
      
      ZCFormField formComp = formComps.next();
      
      // Subform fields are qualified by the subform label. For example, parent "orders" and field
      // "qty" give "orders.qty".
      String labelName = parentLabel != null ? parentLabel+"."+formComp.getLabelName() : formComp.getLabelName();
      
      //checks if the field is a composite field
      if(formComp.isCompositeField()){
        addToParamRules(paramRules, labelName, formComp);
        Iterator<ZCFormField> subFieldItr = formComp.getEntireGroupFields().values().iterator();
        //adds a rule for each sub field of the composite field
        while (subFieldItr.hasNext()) {
          ZCFormField subfield = subFieldItr.next();
          // Sub-field names are qualified by the composite field's parent-qualified
          // labelName.
          String subLabelName = labelName + "." + subfield.getLabelName();
          addToParamRules(paramRules,subLabelName,subfield);
        }
        continue;
      }
      
      // A subform field gets rules for its inner fields and then a rule for itself.
      if(parentLabel == null && formComp.isSubForm()) {
        ZCFormField field = zcForm.getFormField(labelName);
        addFormRules(paramRules,field.getRefForm(),labelName);
      }


      addToParamRules(paramRules, labelName, formComp);
    }
    
    
  }

  /**
   * Adds a rule for the provided field, typed by its component type, to the paramRules list
   * unless the parameter has already been validated.
   * <br> Callers pass the field name qualified by its parent or group field name, joined with "." 
   * <br> <code> If the fully qualified name of the field from the top entity or top field is named as car.image .
   * And image composite fields has following names, 0,1
   * Then the provided field and its parent name appended as car.image.0 </code>
   * @param paramRules
   * @param labelName
   * @param formComp
   */
   public void addToParamRules(List<ParameterRule> paramRules, String labelName, ZCFormField formComp) {
    // Parameters that are already validated get no rule, so a name is never checked twice.
    boolean isValidated = isValidated(labelName);
    logger.log(Level.FINEST, "Dynamic param has been configured for the Form id :: {0}  LabelName :: {1} isValidated :: {2}"
        , new String[] {""+formComp.getFormId(), labelName, ""+isValidated});
    if(!isValidated) {
      ParameterRule paramRule = new ParameterRule();
      paramRule.setDataType(ParamType.getDataType(formComp.getComponentType().getIntValue()));
      paramRule.setParamName(labelName);
      paramRule.setMaxLength(-1);
      paramRules.add(paramRule);
    }
  }
  
  /**
   * Maps component types to rule data types. Both constants and the fallback yield "String", so
   * every field rule is currently String-typed.
   */
  private enum ParamType {
    
    JSONARRAY(new Integer[]{20,21,33,34},"String"),JSONOBJECT(new Integer[]{},"String");
    
    Integer[] compType;
    String dataType;
    
    /**
     * The first constant whose type list contains compType wins. Unlisted types get "String".
     */
    public static String getDataType(int compType) {
      for(ParamType param : values()) {
        for(Integer type : param.compType) {
          if(compType == type) {
            return param.dataType;
          }
        }
      }
      return "String";
    }

    private ParamType(Integer[] i, String dataType) {
      compType = i;
      this.dataType = dataType;
    }
  }
}
