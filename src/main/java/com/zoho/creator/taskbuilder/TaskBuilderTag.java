package com.zoho.creator.taskbuilder;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ui.AbstractUITag;

/**
 * JSP tag that creates a TaskBuilder and passes its five string attributes to it.
 */
public class TaskBuilderTag extends AbstractUITag
{
  /**
   * Serialization ID
   */
  private static final long serialVersionUID = -1652256341831689678L;
  
  private String name;
  private String description;
  private String type;
  private String formId;
  private String taskId;
  
  @Override
  public Component getBean(ValueStack valueStack,HttpServletRequest request,HttpServletResponse response)
  {
    return new TaskBuilder(valueStack,request,response);
  }
  
  @Override
  protected void populateParams()
  {
    super.populateParams();
    // The component comes from getBean, which always returns a TaskBuilder, a TaskBuilderBean.
    TaskBuilderBean taskBuilderBean = ((TaskBuilderBean)component);
    taskBuilderBean.setName(name);
    taskBuilderBean.setDescription(description);
    taskBuilderBean.setType(type);
    taskBuilderBean.setFormId(formId);
    taskBuilderBean.setTaskId(taskId);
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
  public void setName(String param)
  {
    // findString resolves expressions in the attribute value against the value stack when the
    // attribute is set.
    name = findString(param);
  }  
  
  /**
   * Getter for description
   *
   * @return String
   */
  public String getDescription()
  {
    return description;
  }

  /**
   * Setter for description
   *
   * @param description
   */
  public void setDescription(String description)
  {
    this.description = findString(description);
  }
  
  /**
   * Getter for type
   *
   * @return String
   */
  public String getType()
  {
    return type;
  }

  /**
   * Setter for type
   *
   * @param type
   */
  public void setType(String type)
  {
    this.type = findString(type);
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
    // Must resolve to a long. Otherwise TaskBuilder logs the failure and adds none of its own
    // parameters.
    this.formId = findString(formId);
  }

  /**
   * Getter for taskId
   *
   * @return String
   */
  public String getTaskId()
  {
    return taskId;
  }

  /**
   * Setter for taskId
   *
   * @param taskId
   */
  public void setTaskId(String taskId)
  {
    // Selects an existing action to edit. When left null, the editor opens empty for a new task.
    this.taskId = findString(taskId);
  }
}
