/*
 * Abstract Struts UIBean that stores the task builder's description, type, form id and task id as
 * given, and renders with the "taskbuilder" template unless the tag sets another template.
 */
package com.zoho.creator.taskbuilder;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.UIBean;

/**
 * UI component behind the task builder tag: the name, description, type, form and task it edits.
 * TaskBuilder fills the template parameters from these.
 */
public abstract class TaskBuilderBean extends UIBean
{
  public static final String TEMPLATE = "taskbuilder";

  /**
   * These are stored exactly as the setters receive them, and nothing in this class validates them
   * or evaluates them against the value stack.
   */
  protected String description;
  protected String type;
  protected String formId;
  protected String taskId;

  public TaskBuilderBean(ValueStack stack, HttpServletRequest request, HttpServletResponse response)
  {
    super(stack, request, response);
  }

  @Override
  protected String getDefaultTemplate()
  {
    return TEMPLATE;
  }

  /**
   * Returns the name field inherited from UIBean, whose own setName fills it, so no setter is
   * declared here.
   */
  public String getName()
  {
    return name;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getType()
  {
    return type;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public String getFormId()
  {
    return formId;
  }

  public void setFormId(String formId)
  {
    this.formId = formId;
  }

  public String getTaskId()
  {
    return taskId;
  }

  public void setTaskId(String taskId)
  {
    this.taskId = taskId;
  }
}
