/*
 * Fills the parameter map for a rule editor template: the form's criteria builder HTML, a random
 * id and the task builder's parameters for the same form. When a rule id is given, it loads that
 * workflow and, for each of its groups, adds the group's criteria, the workflow's name, link name,
 * description, event type and selected tasks. When single-task loading is on, it instead nests a
 * task builder map for the group's first action. All lookups share one try block, so a failure is
 * logged and keeps only the parameters added before it.
 */
package com.zoho.creator.rulebuilder;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.criteriabuilder.object.CriteriaBuilder;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.taskbuilder.TaskBuilder;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RuleBuilder extends RuleBuilderBean{

  private static final Logger LOGGER = Logger.getLogger(RuleBuilder.class.getName());
  public RuleBuilder(ValueStack stack,HttpServletRequest request,HttpServletResponse response)
  {
    super(stack,request,response);
  }

  public void evaluateExtraParams()
  { 
    super.evaluateExtraParams();
    try
    {
      //default id
      SecureRandom r = new SecureRandom();
      // nextDouble is in [0, 1), so the id falls between 0 and 9999999999; for example, 0.25 gives
      // 2500000000.
      long id = (long) (r.nextDouble()*10000000000L);
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCForm form = mmb.getForm(Long.parseLong(getFormId()));
      this.addParameter("isStatelessForm", form.isStatelessForm());
      CriteriaBuilder cb = CriteriaBuilder.getInstance(form);
      cb.setSkipRelatedFields(true);
      cb.setFormID(Long.parseLong(getFormId()));
      String htmlStr = cb.createHtmlObject(new Locale("EN_US"));
      TaskBuilder tb= new TaskBuilder(stack,request,response);
      tb.setFormId(getFormId());
      tb.evaluateExtraParams();
      this.addParameter("id",id);
      this.addParameter("name",this.getName());
      this.addParameter("criteriahtml",htmlStr);
      // These are added after the entries above, so any key the task builder also sets replaces
      // the value put here.
      this.addAllParameters(tb.getParameters());
      if(this.getRuleId()!=null)
      {
        Long workflowId = Long.parseLong(this.getRuleId());
        ZCWorkflows workflow = form.getApplication().getWorkflow(workflowId);
        Iterator<App_Workflow_Groups> groups = workflow.getGroups();
        // Parameters are keyed by name, so each group overwrites the previous group's values, and
        // the template sees the last group's values.
        while(groups.hasNext())
        {
          App_Workflow_Groups group = groups.next();
          if(group.getCriteriaId()!=null)
          {
            String criteriaStr = FilePopulationUtil.generateScript(group.getCriteriaId(),AppCreatorUtil.getZohoSpaceId(),form.getApplicationId());
            // The criteria builder is shared across groups, so a later group without a criteria id
            // renders with the string set by an earlier one.
            cb.setCriteriaString(criteriaStr);
            this.addParameter("criteriastr", criteriaStr);
          }
          else
          {
            this.addParameter("iscriteriaexits",true);
          }
          // The HTML is rebuilt after the criteria string is set, so it shows this group's
          // criteria rather than the HTML built before any string was set.
          htmlStr = cb.createHtmlObject(new Locale("EN_US"));
            List<String> selTasks = new ArrayList<String>();
            if(isLoadSingleTask())
            {
              // Only the group's first action is loaded, through its own task builder bound to the
              // same request, and its whole parameter map is nested under taskBuilder.
              App_Workflow_Actions action = (App_Workflow_Actions) workflow.getActions(group.getGroupId()).next();
              TaskBuilder task = new TaskBuilder(stack,request,response);
              task.setTaskId(action.getActionId()+"");
              task.setFormId(formId);
              task.evaluateExtraParams();
              Map<String, Object> taskBuilderMap = task.getParameters();
              taskBuilderMap.put("dynamicAttributes", this.dynamicAttributes);
              taskBuilderMap.put("templateDir", task.getTemplateDir());
              this.addParameter("taskBuilder", taskBuilderMap);
            }else{
              // This takes every action id of the workflow, not only those of the current group.
              selTasks.addAll(workflow.getActionIds());
            }
            boolean isAdd = false, isUpdate = false;
            Integer eventType = workflow.getEventType();
            switch (eventType) {
              case 1:
                isAdd = true;
                if (isUpdate) {
                  eventType = 3;
                }
                break;
              case 2:
                isUpdate = false;
                if (isAdd) {
                  eventType = 3;
                }
                break;
              default:
                break;
            }
            this.addParameter("isLoadSingleTask",this.isLoadSingleTask());
            this.addParameter("name",workflow.getDisplayName());
            this.addParameter("linkName",workflow.getLinkName());
            this.addParameter("description",workflow.getDescription());
            this.addParameter("criteriahtml",htmlStr);
            this.addParameter("event_type",eventType);
            this.addParameter("sel_tasks",selTasks);
        }
      }
    }catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception",e);
    }
  }
  
}
