/*
 * JSP tag that creates a RuleBuilder component for each render and copies its attributes onto it,
 * with the string attributes evaluated against the value stack when they are set.
 */
package com.zoho.creator.rulebuilder;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ui.AbstractUITag;

public class RuleBuilderTag extends AbstractUITag
{
  /**
   * Serialization ID
   */
  private static final long serialVersionUID = -6932712723855735493L;
  
  private String name;
  protected String formId;
  protected String ruleId;
  private boolean loadSingleTask;
  
  @Override
  public Component getBean(ValueStack valuestack,HttpServletRequest httpservletrequest,HttpServletResponse httpservletresponse)
  {
    // Each call makes a new component, so no rule state carries over between renders.
    return new RuleBuilder(valuestack,httpservletrequest,httpservletresponse);
  }
  
  @Override
  protected void populateParams()
  {
    super.populateParams();
    // component is the object getBean returned, so this cast holds while getBean builds a
    // RuleBuilder.
    RuleBuilderBean ruleBuilderBean = ((RuleBuilderBean)component);
    ruleBuilderBean.setName(name);
    ruleBuilderBean.setFormId(formId);
    ruleBuilderBean.setRuleId(ruleId);
    ruleBuilderBean.setLoadSingleTask(loadSingleTask);
  }
  
  /**
   * Getter for name
   *
   * @return String
   */
  public String getName()
  {
    return name;
  }

  /**
   * Setter for name
   *
   * @param param
   */
  @Override
  public void setName(String param)
  {
    // findString evaluates the attribute as an expression on the value stack, so a value such as
    // %{rule.name} is stored already resolved.
    name = findString(param);
  }
  
  /**
   * Getter for formID
   *
   * @return String
   */
  public String getFormId()
  {
    return formId;
  }
  
  /**
   * Setter for formID
   *
   * @param formId
   */
  public void setFormId(String formId)
  {
    this.formId = findString(formId);
  }

  /**
   * Getter for ruleId
   *
   * @return String
   */
  public String getRuleId()
  {
    return ruleId;
  }

  /**
   * Setter for ruleId
   *
   * @param ruleId
   */
  public void setRuleId(String ruleId)
  {
    this.ruleId = findString(ruleId);
  }
  
  public boolean isLoadSingleTask() {
		return loadSingleTask;
	}

	public void setLoadSingleTask(boolean loadSingleTask) {
		// Unlike the string attributes, the flag is stored as given, without expression
		// evaluation.
		this.loadSingleTask = loadSingleTask;
	}
  
}
