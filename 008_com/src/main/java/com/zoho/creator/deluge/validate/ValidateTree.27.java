package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.batchprocess.holder.BatchProcessBean;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.designcomponent.bean.SeparatorBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.systemcomponent.bean.ApprovalBean;
import com.zoho.creator.edit.systemcomponent.bean.ConnectionBean;
import com.zoho.creator.edit.systemcomponent.bean.LocalizationBean;
import com.zoho.creator.edit.systemcomponent.bean.SystemComponentBean;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import org.antlr.runtime.tree.CommonTree;

/**
 * Holds the parsed application; the code casts it to DelugeAppBean wherever it registers beans, so
 * it must be a DelugeAppBean before any method here runs.
 */
public class ValidateTree {

  SymbolTable symTable = null;

  // deviceType: 1 = web, 2 = mobile, 3 = tablet
  private void convertComponentTreeIntoObject(int deviceType,AppDeviceSectionBean sourceAppDeviceSectionBean,CommonTree componentTree)throws Exception{

    if(componentTree.getType() == 528){

      // The link name comes from the type-127 child with its quotes removed, and is looked up as a
      // form in the symbol table.
      String formLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());

      FormBean formBean = (FormBean) symTable.getNView(formLinkName);
      sourceAppDeviceSectionBean.addToCompList(formBean);

      if(deviceType == 1){

        formBean.setAppDeviceWebSectionBean(sourceAppDeviceSectionBean);
      }
      else if(deviceType == 2){

        formBean.setAppDeviceMobileSectionBean(sourceAppDeviceSectionBean);
      }
      else if(deviceType == 3){

        formBean.setAppDeviceTabletSectionBean(sourceAppDeviceSectionBean);
      }

      // Only the icon property is read for forms, and it is stored in the field for the current
      // device. Other labels are ignored.
      CommonTree formPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);

      if(formPropertiesTree != null && formPropertiesTree.getChildCount() > 0){

        for(int eachChildindex=0; eachChildindex < formPropertiesTree.getChildCount(); eachChildindex++){

          CommonTree eachAttribute = (CommonTree) formPropertiesTree.getChild(eachChildindex);
          HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);

          String label = (String) property.get("LABEL");
          // The content is trimmed before the quotes are removed.
          String value = removeQuotes(property.get("LABELCONTENT").toString().trim());

          if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){

            if(deviceType == 1){

              formBean.setIcon(value);
            }
            else if(deviceType == 2){

              formBean.setMobileIcon(value);
            }
            else if(deviceType == 3){

              formBean.setTabletIcon(value);
            }

          }
        }
      }

    }
    else if(componentTree.getType() == 663){

      String linkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
      // The name can resolve to either a view or a report. If it is neither, nothing is added to
      // the section.
      Object viewOrReportObj = ((DelugeAppBean)symTable).getViewOrReportBean(linkName);

      if(viewOrReportObj instanceof ViewBean){

        ViewBean viewBean = (ViewBean)viewOrReportObj;
        sourceAppDeviceSectionBean.addToCompList(viewBean);

        if(deviceType == 1){

          viewBean.setAppDeviceWebSectionBean(sourceAppDeviceSectionBean);
        }
        else if(deviceType == 2){

          viewBean.setAppDeviceMobileSectionBean(sourceAppDeviceSectionBean);
        }
        else if(deviceType == 3){

          viewBean.setAppDeviceTabletSectionBean(sourceAppDeviceSectionBean);
        }
      }
      else if(viewOrReportObj instanceof ReportBean){

        ReportBean reportBean = (ReportBean)viewOrReportObj;
        sourceAppDeviceSectionBean.addToCompList(reportBean);

        if(deviceType == 1){

          reportBean.setAppDeviceWebSectionBean(sourceAppDeviceSectionBean);
        }
        else if(deviceType == 2){

          reportBean.setAppDeviceMobileSectionBean(sourceAppDeviceSectionBean);
        }
        else if(deviceType == 3){

          reportBean.setAppDeviceTabletSectionBean(sourceAppDeviceSectionBean);
        }
      }
      // This loop runs even when no bean matched above. In that case no icon setter applies.
      CommonTree viewPropertiesTree = (CommonTree) componentTree.getFirstChildWithType(54);

      if(viewPropertiesTree != null && viewPropertiesTree.getChildCount() > 0){

        for(int eachChildindex=0; eachChildindex < viewPropertiesTree.getChildCount(); eachChildindex++){

          CommonTree eachAttribute = (CommonTree) viewPropertiesTree.getChild(eachChildindex);
          HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);

          String label = (String) property.get("LABEL");
          String value = removeQuotes(property.get("LABELCONTENT").toString().trim());

          if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){

            if(deviceType == 1){

              if(viewOrReportObj instanceof ViewBean){

                ((ViewBean)viewOrReportObj).setIcon(value);
              }
              else if(viewOrReportObj instanceof ReportBean){

                ((ReportBean)viewOrReportObj).setIcon(value);
              }
            }
            else if(deviceType == 2){

              if(viewOrReportObj instanceof ViewBean){

                ((ViewBean)viewOrReportObj).setMobileIcon(value);
              }
              else if(viewOrReportObj instanceof ReportBean){

                ((ReportBean)viewOrReportObj).setMobileIcon(value);
              }
            }
            else if(deviceType == 3){

              if(viewOrReportObj instanceof ViewBean){

                ((ViewBean)viewOrReportObj).setTabletIcon(value);
              }
              else if(viewOrReportObj instanceof ReportBean){

                ((ReportBean)viewOrReportObj).setTabletIcon(value);
              }
            }
          }

        }
      }
    }
    else if(componentTree.getType() == 519){

      String pageLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());
      // A page is resolved only when hasC5Page knows the link name.
      PageDSBean pageBuilderBean = ((DelugeAppBean)symTable).hasC5Page(pageLinkName) ? ((DelugeAppBean)symTable).getNewPagesBean(pageLinkName) : null;

      sourceAppDeviceSectionBean.addToCompList(pageBuilderBean);

      if(deviceType == 1){

        pageBuilderBean.setAppDeviceWebSectionBean(sourceAppDeviceSectionBean);
      }
      else if(deviceType == 2){

        pageBuilderBean.setAppDeviceMobileSectionBean(sourceAppDeviceSectionBean);
      }
      else if(deviceType == 3){

        pageBuilderBean.setAppDeviceTabletSectionBean(sourceAppDeviceSectionBean);
      }


      CommonTree newPagePropsTree = (CommonTree) componentTree.getFirstChildWithType(54);

      if(newPagePropsTree != null && newPagePropsTree.getChildCount() > 0){

        for(int eachChildindex=0; eachChildindex < newPagePropsTree.getChildCount(); eachChildindex++){

          CommonTree eachAttribute = (CommonTree) newPagePropsTree.getChild(eachChildindex);
          HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachAttribute);

          String label = (String) property.get("LABEL");
          String value = removeQuotes(property.get("LABELCONTENT").toString().trim());

          if(label.equals(AppSyntax.NEWPAGE.ICON.getLabel())){

            if(deviceType == 1){

              pageBuilderBean.setPageIcon(value);
            }
            else if(deviceType == 2){

              pageBuilderBean.setMobileIcon(value);
            }
            else if(deviceType == 3){

              pageBuilderBean.setTabletIcon(value);
            }
          }
          else if(label.equals(AppSyntax.FORM_PROPERTY.COMPONENT_HIDE.getLabel())){

            // Hidden state is kept per device. Boolean.valueOf gives true only for "true" in any
            // case, so every other value hides nothing.
            pageBuilderBean.addToDeviceHiddenMap(deviceType,Boolean.valueOf(value));
          }
        }
      }
    }
    else if(componentTree.getType() == 483){

      CommonTree systemCompAttrTree = (CommonTree) componentTree.getFirstChildWithType(54);
      HashMap<String, HashMap<String, Object>> systemCompAttrMap = AppSyntax.getProperties(systemCompAttrTree);

      // TYPE and, in each branch, the DISPLAY_NAME and ICON attributes must be present, because
      // their entries are read without a presence check.
      String systemCompType = systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.TYPE.getLabel()).get("LABELCONTENT").toString();

      // The type attribute picks one of the branches below. The same link names and codes 1 to 4
      // are used in fillSystemCompBeanIfNotPresent, which relies on them to decide what to add.
      SystemComponentBean systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);

      if(systemCompType.equals(AppMenuCommonUtil.SYSTEM_COMPONENT_VALUES.LOCALIZATION.getLabel())){

        LocalizationBean localizationBean = LocalizationBean.getInstance(sourceAppDeviceSectionBean);

        systemComponentBean.setType(1);
        systemComponentBean.setDisplayName(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.DISPLAY_NAME.getLabel()).get("LABELCONTENT").toString()));
        // The default link names set here must match those used by fillSystemCompBeanIfNotPresent.
        systemComponentBean.setLinkName("Language_Selection");//default name

        localizationBean.setIcon(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.ICON.getLabel()).get("LABELCONTENT").toString()));

        sourceAppDeviceSectionBean.addToCompList(localizationBean);
      }
      else if(systemCompType.equals(AppMenuCommonUtil.SYSTEM_COMPONENT_VALUES.CONNECTION.getLabel())){

        ConnectionBean connectionBean = ConnectionBean.getInstance(sourceAppDeviceSectionBean);

        systemComponentBean.setType(2);
        systemComponentBean.setDisplayName(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.DISPLAY_NAME.getLabel()).get("LABELCONTENT").toString()));
        systemComponentBean.setLinkName("Connection");//default name

        connectionBean.setIcon(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.ICON.getLabel()).get("LABELCONTENT").toString()));

        sourceAppDeviceSectionBean.addToCompList(connectionBean);
      }
      else if(systemCompType.equals(AppMenuCommonUtil.SYSTEM_COMPONENT_VALUES.APPROVAL.getLabel())){

        ApprovalBean approvalBean = ApprovalBean.getInstance(sourceAppDeviceSectionBean);

        String approvalStatus = removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.APPROVAL_STATUS.getLabel()).get("LABELCONTENT").toString());

        // Pending maps to code 3 and completed to code 4. Both the system component and the
        // approval bean carry the same code.
        if(approvalStatus.equals(AppMenuCommonUtil.APPROVAL_VALUES.PENDING.getLabel())){

          systemComponentBean.setType(3);
          approvalBean.setApprovalType(3);
          systemComponentBean.setLinkName("Pending");//default name
        }
        else if(approvalStatus.equals(AppMenuCommonUtil.APPROVAL_VALUES.COMPLETED.getLabel())){

          systemComponentBean.setType(4);
          approvalBean.setApprovalType(4);
          systemComponentBean.setLinkName("Completed");//default name
        }

        systemComponentBean.setDisplayName(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.DISPLAY_NAME.getLabel()).get("LABELCONTENT").toString()));
        approvalBean.setIcon(removeQuotesAndEscapeChars(systemCompAttrMap.get(AppSyntax.SYSTEM_COMPONENTS.ICON.getLabel()).get("LABELCONTENT").toString()));

        sourceAppDeviceSectionBean.addToCompList(approvalBean);
      }

      ((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);
    }
    else if(componentTree.getType() == 484){


      CommonTree designCompAttrTree = (CommonTree) componentTree.getFirstChildWithType(54);
      String designComponentLinkName = removeQuotes(componentTree.getFirstChildWithType(127).getChild(0).getText());

      HashMap<String, HashMap<String, Object>> designCompAttrMap = AppSyntax.getProperties(designCompAttrTree);

      String designCompType = designCompAttrMap.get(AppSyntax.DESIGN_COMPONENTS.TYPE.getLabel()).get("LABELCONTENT").toString();

      // Only separators are built. Any other design component type adds nothing to the section.
      if(designCompType.equals(AppMenuCommonUtil.DESIGN_COMPONENT_VALUES.SEPARATOR.getLabel())){

        SeparatorBean separatorBean = SeparatorBean.getInstance(sourceAppDeviceSectionBean);

        String separatorType = removeQuotesAndEscapeChars(designCompAttrMap.get(AppSyntax.DESIGN_COMPONENTS.SEPARATOR.getLabel()).get("LABELCONTENT").toString());

        // Maps the separator attribute to a stored code: "text" is 2, "line" is 3,
        // "line-with-text" is 4, and any other value, including an empty one, falls back to 1.
        int type = separatorType.equals("text") ? 2 : (separatorType.equals("line"))? 3 : (separatorType.equals("line-with-text") ? 4 : 1);

        separatorBean.setSeparatorType(type);
        // The numeric id is whatever follows "designcomponent" in the link name, so
        // "designcomponent12" gives 12. A name without that marker, or with non-digits after it,
        // throws here.
        separatorBean.setDesignComponentId(Integer.parseInt(designComponentLinkName.split("designcomponent")[1]));

        // Separator text is optional and is set only when the attribute exists.
        if(designCompAttrMap.containsKey(AppSyntax.DESIGN_COMPONENTS.TEXT.getLabel())){
          separatorBean.setSeparatorText(removeQuotesAndEscapeChars(designCompAttrMap.get(AppSyntax.DESIGN_COMPONENTS.TEXT.getLabel()).get("LABELCONTENT").toString()));
        }

        sourceAppDeviceSectionBean.addToCompList(separatorBean);
      }
    }
  }

  public void fillSystemCompBeanIfNotPresent(AppDeviceSpaceBean defaultSpaceBean) {
    // Numbering continues from the current section count. With 3 sections, App Preferences gets 4
    // and Approvals gets 5, or Approvals gets 4 when only it is added.
    int sectionSeq = defaultSpaceBean.getAppDeviceSectionList().size();

    // Both sections are added only when neither code in the pair is registered. If just one of
    // them exists, nothing is added. Codes 1 to 4 must stay the same as those set in
    // convertComponentTreeIntoObject, or these checks stop matching.
    if(((DelugeAppBean)symTable).getSystemComponentBean(1) == null && ((DelugeAppBean)symTable).getSystemComponentBean(2) == null) {
      AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(defaultSpaceBean);
      appDeviceSectionBean.setAppDeviceSectionLinkName("ZC_App_Preferences");
      appDeviceSectionBean.setAppDeviceSectionDisplayName("App Preferences");
      appDeviceSectionBean.setAppDeviceSectionType(1);
      appDeviceSectionBean.setSequenceNumber(++sectionSeq);
      appDeviceSectionBean.setAppDeviceSectionIcon("design-app");

      SystemComponentBean systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);
      LocalizationBean localizationBean = LocalizationBean.getInstance(appDeviceSectionBean);

      systemComponentBean.setType(1);
      systemComponentBean.setDisplayName("Language Selection");
      systemComponentBean.setLinkName("Language_Selection");//default name

      localizationBean.setIcon("education-language");

      ((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);

      appDeviceSectionBean.addToCompList(localizationBean);

      ConnectionBean connectionBean = ConnectionBean.getInstance(appDeviceSectionBean);

      // A fresh instance is taken so the connection entry is registered separately from the
      // localization entry added above.
      systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);

      systemComponentBean.setType(2);
      systemComponentBean.setDisplayName("Connection");
      systemComponentBean.setLinkName("Connection");//default name

      connectionBean.setIcon("tech-2-connection");

      ((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);

      appDeviceSectionBean.addToCompList(connectionBean);

      defaultSpaceBean.addAppDeviceSection(appDeviceSectionBean);
    }

    if(((DelugeAppBean)symTable).getSystemComponentBean(3) == null && ((DelugeAppBean)symTable).getSystemComponentBean(4) == null) {
      AppDeviceSectionBean appDeviceSectionBean = AppDeviceSectionBean.getInstance(defaultSpaceBean);
      appDeviceSectionBean.setAppDeviceSectionLinkName("ZC_Approvals");
      appDeviceSectionBean.setAppDeviceSectionDisplayName("Approvals");
      appDeviceSectionBean.setAppDeviceSectionType(1);
      appDeviceSectionBean.setSequenceNumber(++sectionSeq);
      appDeviceSectionBean.setAppDeviceSectionIcon("ui-2-hourglass");

      SystemComponentBean systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);
      ApprovalBean approvalBean = ApprovalBean.getInstance(appDeviceSectionBean);


      systemComponentBean.setType(3);
      systemComponentBean.setDisplayName("Pending Tasks");
      systemComponentBean.setLinkName("Pending");//default name

      ((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);

      approvalBean.setApprovalType(3);
      approvalBean.setIcon("ui-2-hourglass");

      appDeviceSectionBean.addToCompList(approvalBean);

      // A second approval bean and system component bean are created so the completed entry does
      // not overwrite the pending one.
      approvalBean = ApprovalBean.getInstance(appDeviceSectionBean);
      systemComponentBean = SystemComponentBean.getInstance((DelugeAppBean)symTable);

      systemComponentBean.setType(4);
      systemComponentBean.setDisplayName("Completed Tasks");
      systemComponentBean.setLinkName("Completed");//default name

      ((DelugeAppBean)symTable).addSystemComponentBean(systemComponentBean);

      approvalBean.setApprovalType(4);
      approvalBean.setIcon("design-todo");

      appDeviceSectionBean.addToCompList(approvalBean);

      defaultSpaceBean.addAppDeviceSection(appDeviceSectionBean);
    }
  }

  /**
   * Validates one application workflow subtree by its declared type and registers the result with
   * the app.
   */
  public void convertAppWorkflowTreeIntoObject(CommonTree eachAppWorkFlow,String formLinkName, boolean isFromDS) throws Exception {
    String wfTypeStr = removeQuotesAndEscapeChars(eachAppWorkFlow.getFirstChildWithType(600).getChild(0).getText());
    int wfType = ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);
    // -1 means the type string was not recognised. The error carries the source line so it can be
    // reported against the script.
    if(wfType == -1) {
      throw new ApplicationException("Invalid Workflow type", eachAppWorkFlow.getLine());
    }
      switch(wfType) {
        case 1:
        // Types 1 and 6 are both validated as type 1.
        case 6: {
          FormWorkflowBean formWfBean = validateFormWorkflow(eachAppWorkFlow, 1);
          ((DelugeAppBean)symTable).addToAppWokflows(formWfBean);
          // A single workflow using the new script version is enough to mark the whole app as
          // new-version.
          if(formWfBean.isNewScriptVersion()) {
            ((DelugeAppBean)symTable).setisNewWorkflowVersion();
          }
          break;
        }
        case 14: {
          // Batch, approval, payment and blueprint workflows are neither validated nor registered
          // while a package publish is in progress.
          if(AppScriptUtil.isPackagePublish.get() != Boolean.TRUE.booleanValue()) {
            BatchProcessBean batchProcessBean = validateBatchWorkflow(eachAppWorkFlow, isFromDS);
            ((DelugeAppBean)symTable).addToBatchProcess(batchProcessBean.getFormBean().getFormLinkName(), batchProcessBean);
          }
          break;
        }
        case 3:
        case 4: {
          ScheduleWorkflowBean scheduleWfBean = validateScheduleWorkflow(eachAppWorkFlow);
          ((DelugeAppBean)symTable).addToAppWokflows(scheduleWfBean);
          break;
        }
        case 5: {
          // Button workflows are validated with their own type 5, unlike types 1 and 6.
          FormWorkflowBean btnWfBean = validateFormWorkflow(eachAppWorkFlow, 5);
          ((DelugeAppBean)symTable).addToAppWokflows(btnWfBean);
          break;
        }
        case 2: {
          if(AppScriptUtil.isPackagePublish.get() != Boolean.TRUE.booleanValue()) {
            com.zoho.creator.bean.workflow.ApprovalBean approvalBean = validateApprovalWorkflow(eachAppWorkFlow, formLinkName, isFromDS);
            ((DelugeAppBean)symTable).addToApprovalWokflows(approvalBean.getFormLinkName(), approvalBean);
          }
          break;
        }
        case 8: {
          FormWorkflowBean formWfBean = validateFormWorkflow(eachAppWorkFlow, 8);
          // The workflow is validated first. A third-party form's workflow is then dropped unless
          // this is an ADLM publish.
          if(formWfBean.getFormBean().getIsThirdPartyForm() && !AppScriptUtil.isADLMPublish.get()) {
            break;
          }
          ((DelugeAppBean)symTable).addToAppWokflows(formWfBean);
          break;
        }
        case 7: {
          if(AppScriptUtil.isPackagePublish.get() != Boolean.TRUE.booleanValue()) {
            PaymentWorkflowBean paymentWfBean = validatePaymentWorkflow(eachAppWorkFlow, isFromDS);
            ((DelugeAppBean)symTable).addToAppWokflows(paymentWfBean);
          }
          break;
        }
        case 10: {
          if(AppScriptUtil.isPackagePublish.get() != Boolean.TRUE.booleanValue()) {
            BlueprintBean blueprintBean = validateBlueprintWorkflow(eachAppWorkFlow, isFromDS);
            ((DelugeAppBean)symTable).addToBlueprints(blueprintBean.getFormLinkName(), blueprintBean);
          }
          break;
        }
        // Recognised types without a case here are accepted without being stored.
        default:
          break;
      }

  }
}
