package com.zoho.creator.rulebuilder;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.UIBean;

/**
 * UI component behind the rule builder tag: the form and rule it edits and whether only one task
 * is loaded. RuleBuilder fills the template parameters from these.
 */
public abstract class RuleBuilderBean extends UIBean
{
  public static final String TEMPLATE = "rulebuilder";

  protected String formId;
  protected String ruleId;
  protected boolean loadSingleTask;

  public RuleBuilderBean(ValueStack stack, HttpServletRequest request, HttpServletResponse response)
  {
    super(stack, request, response);
  }

  @Override
  protected String getDefaultTemplate()
  {
    return TEMPLATE;
  }

  public String getName()
  {
    return name;
  }

  public String getFormId()
  {
    return formId;
  }

  public void setFormId(String formId)
  {
    this.formId = formId;
  }

  public String getRuleId()
  {
    return ruleId;
  }

  public void setRuleId(String ruleId)
  {
    this.ruleId = ruleId;
  }

  public boolean isLoadSingleTask()
  {
    return loadSingleTask;
  }

  public void setLoadSingleTask(boolean loadSingleTask)
  {
    this.loadSingleTask = loadSingleTask;
  }
}
