package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.populate.PostDSPopulationHolder;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

/**
 * Converts parsed view trees into view beans and registers them with the app held in symTable. The
 * fields must be set before conversion, and symTable is always used as a DelugeAppBean.
 */
public class ValidateTree {

  private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
  /**
   * Cast to DelugeAppBean throughout, so any other SymbolTable implementation fails with a
   * ClassCastException.
   */
  SymbolTable symTable = null;
  boolean isUpdate = false;
  boolean isAdvanceFormTemplate = false;
  /**
   * Assigned only when a view is processed in app-menu mode, and kept on the instance across later
   * calls.
   */
  PostDSPopulationHolder postPopulationHolder = null;
  boolean isAppMenuDS = false;

  public enum TreeType {
    FIELD,
    REPORT_BASEFORM,
    VIEW
  }

  /**
   * Builds a ViewBean from the tree, registers it with the app and returns it wrapped in a
   * ViewTree. Returns null for view type 5. Duplicate names, unsupported templates and invalid
   * column properties are rejected with exceptions.
   */
  public ViewTree convertViewTreeIntoObject(CommonTree viewTree, boolean isReport) throws Exception {
    // Runs on the raw tree before any bean is created or changed, and only for on-premise or
    // hybrid apps.
    if (ZohoCreatorUtil.IS_ONPREMISE || ((DelugeAppBean)symTable).isHybridApp()) {
      ValidateOnpremise(viewTree, TreeType.VIEW);
    }
    ViewTree viewTreeObj = new ViewTree(viewTree);
    boolean hasLazyComp = false;
    // The tree must contain a type-96 child with at least one child; its text is the view type
    // name.
    String viewType = viewTree.getFirstChildWithType(96).getChild(0).getText();
    // Only the presence of the type-575 child matters; its content is never read.
    Boolean isAutoView = viewTree.getFirstChildWithType(575) != null;
    
    Integer viewtypeAsInt = ViewConstants.getViewType(viewType);
    String viewLinkName = validateLinkName(removeQuotes(viewTree.getFirstChildWithType(127).getChild(0).getText()));
    
    Map<String, String> changeSubformPrimaryFieldsMap = new HashMap<String, String>();
    
    // Type 5 views are only recorded as ignored. Nothing else is validated or built for them, and
    // callers receive null.
    if (viewtypeAsInt.intValue() == 5) {
      ((DelugeAppBean) symTable).addToIgnoredComp(viewLinkName, viewType);
      return null;
    }
    
    // Reusing a link name is rejected only on a fresh create. Updates, advance form templates and
    // system reports may reuse an existing name.
    if (!isUpdate && ((DelugeAppBean) symTable).hasComponent(viewLinkName) && !isAdvanceFormTemplate && !isReport) {
      throw new PopulateException("reportLinkNameAlreadyExist", viewLinkName, viewTree.getLine());
    }

    ViewBean viewBean;
    if (!isUpdate) {
      viewBean = new ViewBean();
      viewBean.setUpdate(false);
    } else {
      // An update of a view the app does not know falls back to a new bean with update off, so it
      // then behaves as a create.
      viewBean = ((DelugeAppBean) symTable).getViewBean(viewLinkName);
      if(viewBean==null) {
        viewBean = new ViewBean();
        viewBean.setUpdate(false);
      }

      // Layout info is loaded only for beans that already exist and are persisted, which means
      // they have a view ID.
      if (ZohoCreatorUtil.isAccountCreator5() && isUpdate && viewBean.isUpdate() && viewBean.getViewID()!=null) {
        BeanCreationUtil.loadLayoutInfo(viewBean);
      }
    }
    
    // system reports will be handled using existing beans
    
    if (isReport && symTable.hasView(viewLinkName)) {
      // For system reports the existing bean replaces whichever bean was chosen above, even on a
      // fresh create.
      viewBean = ((DelugeAppBean)symTable).getViewBean(viewLinkName);
    }
    viewBean.setViewLinkName(viewLinkName);
    // The display name starts out as the link name; a type-111 attribute further down may replace
    // it.
    viewBean.setViewDisplayName(viewLinkName);
    viewBean.setViewType(ViewConstants.getViewType(viewType));
    viewBean.setSystemComponent(isReport);
    /** 
     * Initializing the value of AppMenuEnabled when it has not been set yet.
     */
    if (((DelugeAppBean) symTable).isAppMenuEnabled() == null) {
      if (AppScriptUtil.isADLMPublish.get() && viewTree.getFirstChildWithType(481) == null) {
        ((DelugeAppBean) symTable).setAppMenuEnabled(Boolean.TRUE);
      } else {
        ((DelugeAppBean) symTable).setAppMenuEnabled(Boolean.FALSE);
      }
    }
    // Worked out after the flag above is set, so the first view already sees the value it just
    // initialized.
    isAppMenuDS = AppMenuCommonUtil.isAppMenuDS((DelugeAppBean) symTable);
    if(isAppMenuDS) {
        // In app-menu mode, deferred work is recorded on the post-population holder instead of
        // through addLazyComponent.
        postPopulationHolder = ((DelugeAppBean) symTable).getPostInstallationHolder();
        postPopulationHolder.loadViewLazyHolder(viewLinkName);
    }
    logger.log(Level.SEVERE, "VALIDATE TREE :: VALIDATION BEGINS FOR VIEW: {0}", viewLinkName);
    if (isAutoView ) {
      // Marking an existing view as auto is allowed only if the stored view is already the default
      // view.
      if(viewBean.isUpdate() ) {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCView zcView = mmb.getView(viewBean.getViewID());

        if(!zcView.isDefaultView()) {
          throw new ApplicationException("viewNotDefault", viewTree.getLine());
        }
      }
      viewBean.setAutoView(isAutoView); 
    }
    CommonTree viewOptions = (CommonTree) viewTree.getFirstChildWithType(735);
    if (viewOptions != null) {
      for (int optsInd = 0; optsInd < viewOptions.getChildCount(); optsInd++) {
        CommonTree options = (CommonTree) viewOptions.getChild(optsInd);

        if (options.getType() == 429) {
          if (options.getChild(0).getType() == 428) {
            // Page size is read only when the first child is of type 428; the second child must be
            // integer text.
            viewBean.setPageSize(Integer.valueOf(options.getChild(1).getText()));
          }
        } else if (options.getType() == 560) {
          if (options.getChild(0).getType() == 430) {
            // Any option with more than two children turns left alignment off; the children's
            // values are not checked.
            if (options.getChildCount() > 2) {
              viewBean.setIsLeftAligned(false);
            }
          }
        } else if (options.getType() == 184) {
          viewBean.setIcon(removeQuotes(options.getChild(0).getText()));
        } else if (options.getType() == 405) {
          viewBean.setIsApprovalProcess(true);
        }  else if (options.getType() == 721) {
          viewBean.setRecordLayoutType(removeQuotes(options.getChild(0).getText()));
        }  else if (options.getType() == 263) {
          viewBean.setCustomLayoutTree(options);
        } else if(options.getType() == 222) {
            if(options.getChild(0).getType() == 747) {
              // The width is set only when the first child is of type 747. The unit matching
              // getWidthUnit(2), ignoring case, selects 2; every other unit selects 1.
              viewBean.setLabelWidth(Integer.parseInt(options.getChild(0).getText()));
            }
            if(options.getChild(1).getText().equalsIgnoreCase(ViewConstants.getWidthUnit(2)))
            {
                viewBean.setLabelWidthSel(2);
            }
            else
            {
                viewBean.setLabelWidthSel(1);
            }
        } else if (options.getType() == 357) {
          viewBean.setRecordsPerRow(Integer.parseInt(options.getChild(1).getText()));
        }
      }
    }
    // Attributes are processed after options, so an icon given here overwrites one given in the
    // options.
    CommonTree viewAttri = (CommonTree) viewTree.getFirstChildWithType(54);
    if (viewAttri != null) {
      for (int attrInd = 0; attrInd < viewAttri.getChildCount(); attrInd++) {
        CommonTree attribute = (CommonTree) viewAttri.getChild(attrInd);
        if (attribute.getType() == 111) {
          viewBean.setViewDisplayName(removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
        }
        if (attribute.getType() == 184) {
          viewBean.setIcon(removeQuotes(attribute.getChild(0).getText()));
        }
        if (attribute.getType() == 671) {
          // Hidden only when the text is "true", ignoring case; any other value makes the view
          // visible.
          viewBean.setHidden((attribute.getChild(0).getText()).equalsIgnoreCase("true"));
        }
        if (attribute.getType() == 178) {
          // Templates are rejected for view types 4 and 6 before anything is recorded.
          if(viewBean.getViewType() == 4 || viewBean.getViewType() == 6) {
            throw new PopulateException("templateNotSupported", attribute.getLine());
          }
          viewBean.setTemplateLinkName(removeQuotes(attribute.getChild(0).getText()));
          // In app-menu mode the template is only flagged on the holder. During a package publish
          // the view is not made lazy either.
          if(isAppMenuDS) {
            postPopulationHolder.setHasPrintTemplate(true);
          }else if (!AppScriptUtil.isPackagePublish.get()){
            ((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
            hasLazyComp = true;
          }
        }
        if (attribute.getType() == 180 && ZohoCreatorUtil.isAccountCreator5()) {
          boolean isSupportedViewTypes = false;
          // Print templates are accepted only for the listed view types, and this check runs only
          // on Creator 5 accounts.
          switch (viewBean.getViewType()) {
            case 1:
            case 2:
            case 3:
            case 9:
            case 15:
            case 16:
            case 20:
              isSupportedViewTypes = true;
              break;
              
          }
          if (!isSupportedViewTypes) {
            throw new PopulateException("templateNotSupported", attribute.getLine());
          }
          
          viewBean.setActivePrintTemplateName(removeQuotes(attribute.getChild(0).getText()));
          
          if(isAppMenuDS) {
            postPopulationHolder.setHasPrintTemplate(true);
          }else if (!AppScriptUtil.isPackagePublish.get()){
            ((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
            hasLazyComp = true;
          } 
        }
      }
    }

    CommonTree viewProp = (CommonTree) viewTree.getFirstChildWithType(121);
    List<ViewComponentBean> viewCompsList = new ArrayList<ViewComponentBean>();
    // HashMap<componentName, viewComponentbean>, this data structure is to quickly identify the component in viewComponentsList.
    HashMap<String, ViewComponentBean> viewCompBeansVsLabelName = new HashMap<String, ViewComponentBean>();
    // List Will contains only root component names which are not subform component like create.Name, create.Phone_Number etc
    List<String> viewCompNamesList = new ArrayList<String>();
    List<String> customActionFields = new ArrayList<String>();
    HashMap<String, List<String>> refCompNamesList = new HashMap<String, List<String>>();
    String completeLinkName = null;
    int customActInd = 1;
    int columnSeqNo = 1;
    // The type-121 property list must be present. Both custom-action columns and field columns
    // take their numbers from columnSeqNo, so column order follows the source order.
    for (int propInd = 0; propInd < viewProp.getChildCount(); propInd++) {
      CommonTree property = (CommonTree) viewProp.getChild(propInd);
      if (property.getType() == 26) {
        String formName = property.getChild(0).getText();
        // Outside app-menu mode, an unknown form gets a placeholder bean with only its name, and
        // the whole view becomes lazy.
        if (isAppMenuDS || symTable.hasForm(formName)) {
          viewBean.setFormBean((DelugeFormBean) symTable.getNView(formName));
        } else {
          hasLazyComp = true;
          viewTreeObj.setLazyComp(true);
          viewBean.setFormBean(new DelugeFormBean(formName));
        }
        CommonTree criteriaTree = (CommonTree) property.getFirstChildWithType(8);
        viewBean.setCriteriaTree(criteriaTree);
        if (criteriaTree != null) {
          // Lazy checks on criteria are best effort: a failure is logged and does not stop the
          // conversion. In app-menu mode, deferred base criteria reset the bean flag so later
          // sections start clean.
          try {
            checkForLazyCompInCriteria(criteriaTree, viewBean);
            if(isAppMenuDS && viewBean.hasLazyComp()) {
                postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.BASE_CRITERIA, true);
                viewBean.setHasLazyComp(false);
            }
          } catch(Exception e ) {
              logger.log(Level.INFO, "VIEW BASE CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(), e);
          }
        }
      } else if (property.getType() == 100) {
        String custActName = removeQuotesAndEscapeChars(property.getChild(0).getText());
        // Custom action names share one list with the custom actions section below, so a name must
        // be unique across both.
        if (customActionFields.contains(custActName)) {
          throw new ApplicationException("customActionAlreadyExists", custActName, property.getLine());
        }
        ViewComponentBean viewComponent = validateCustomAction((CommonTree)property.getChild(0), viewBean);
        viewComponent.setSeqNo(columnSeqNo++);
        viewComponent.setEnableCustomActEachRec(true);
        viewComponent.setCustomSeqNo(customActInd++);
        viewCompsList.add(viewComponent);
        if(isAppMenuDS) {
            addToLazyCustomActionBean(postPopulationHolder, custActName, null);
        } else {
            viewBean.setHasCustomLazyComponent(true);
        }
        customActionFields.add(custActName);
      } else if (property.getType() == 116) {
        ViewComponentBean viewComponent = new ViewComponentBean();
        viewComponent.setComponentTree(property);
        boolean removeSubForm = false;

        CommonTree componentNameTree = (CommonTree) property.getChild(0);
        String refCompLinkName = null;
        String componentLinkName = removeQuotes(componentNameTree.getText());
        // For a dotted name the node text is the lookup name and its children are joined with
        // dots. For example, node Customer with children Address and City gives lookup "Customer"
        // and component "Address.City".
        if (componentNameTree.getChildCount() > 0) {
          refCompLinkName = componentLinkName;
          for (int i = 0; i < componentNameTree.getChildCount(); i++) {
            CommonTree child = (CommonTree) componentNameTree.getChild(i);
            if(i==0) {
              componentLinkName = child.getText();
            } else {
                componentLinkName = componentLinkName + "." + child.getText();
            }
          }
        }
        viewComponent.setComponentLinkName(componentLinkName);
        viewComponent.setSeqNo(columnSeqNo++);
        viewComponent.setReferenceCompLinkName(refCompLinkName);
        // A Blueprint_Stage column reached through a lookup is skipped entirely; no bean is added
        // for it.
        if (refCompLinkName == null || !componentLinkName.equalsIgnoreCase("Blueprint_Stage")) {
          if (refCompLinkName == null) {
              // Plain field names must be unique within the view.
              if(viewCompNamesList.contains(componentLinkName)) {
                throw new PopulateException("viewCompAlreadyExist", new String[] { componentLinkName, viewLinkName }, property.getLine());
              }
              viewCompNamesList.add(componentLinkName);
          } else {
            List<String> refCompList = null;
            if(refCompNamesList.containsKey(refCompLinkName)) {
              refCompList = refCompNamesList.get(refCompLinkName);
            } else {
              refCompList = new ArrayList<String>();
            }
            if(refCompList.contains(componentLinkName)) {
              throw new PopulateException("viewCompAlreadyExist", new String[] { refCompLinkName + "."+ componentLinkName, viewLinkName }, property.getLine());
            }
            /**
             * validation added to check if this is an app import and if it is a lookup, whether the component is added, else add it to lazy comp
             */
            if(symTable.hasForm(viewBean.getFormLinkName())) {
              DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) viewBean.getFormBean().getFormComponentBean(refCompLinkName);
              // Under ADLM publish, the view becomes lazy when the lookup field, its related form
              // or the target field on that form is missing.
              if (AppScriptUtil.isADLMPublish.get()) {
                if (formCompBean == null) {
                    viewBean.setHasLazyComp(true);
                  ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                } else {
                  FormBean relFormBean = formCompBean.getRefNView();
                  if (relFormBean == null) {
                      if(isAppMenuDS) {
                        postPopulationHolder.setHasOtherAppComponent(true);
                      } else {
                          hasLazyComp = true;
                          ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                      }
                  } else {
                      ((DelugeFormBean)relFormBean).loadNViewCompDetails();
                    if (!relFormBean.hasFormComponent(componentLinkName)) {
                        if(isAppMenuDS) {
                          postPopulationHolder.setHasOtherAppComponent(true);
                        } else {
                            hasLazyComp = true;
                            viewTreeObj.setLazyComp(true);
                        }
                    }
                  }
                }
              }
              if(!isAppMenuDS && formCompBean != null && formCompBean.isLazyComponent()) {
                  hasLazyComp = true;
                  viewTreeObj.addLazyComponent(viewComponent);
              }
            } else {
                hasLazyComp = true;
                viewTreeObj.addLazyComponent(viewComponent);
            }
            refCompList.add(componentLinkName);
          }
        } else {
          continue; 
        }
        /**
         * In App Import, if the field is not present in the form, lookup is checked separately. if there is no lookup
         * also, then it is stored as lazy
         */
        if (!isAppMenuDS && AppScriptUtil.isADLMPublish.get() && !viewBean.hasLazyComp() && viewBean.getFormBean().getFormComponentBean(componentLinkName) == null) {
          viewBean.setHasLazyComp(true);
          ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
        }
        CommonTree componentsAttri = (CommonTree) property.getFirstChildWithType(54);
        if (componentsAttri != null && componentsAttri.getChildCount() > 0) {
          for (int compAttrInd = 0; compAttrInd < componentsAttri.getChildCount(); compAttrInd++) {
            CommonTree compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);
            int compType = compAttr.getType();
            compAttr.getText();
            compAttr.toStringTree();
            // A display name whose child is of type 28 is not handled here; it falls through to
            // the subform merge branch below. Blank display names are rejected.
            if (compType == 111 && compAttr.getChild(0).getType() != 28) {
              String displayName = removeQuotesAndEscapeChars(compAttr.getChild(0).getText());
              if(displayName.trim().isEmpty()) {
                throw new ApplicationException("invalidFieldDisplayName", compAttr.getLine());
              }
              viewComponent.setComponentDisplayName(removeQuotesAndEscapeChars(compAttr.getChild(0).getText()));
            } else if(compType == 428) {
              int propType;
              for (int i = 0; i < compAttr.getChildCount(); i++) {
                propType = compAttr.getChild(i).getType();
                // Each child enables one aggregate; unknown child types are ignored.
                switch (propType) {
                  case 678:
                    viewComponent.setEnableSum(Boolean.TRUE);
                    break;
                  case 679:
                    viewComponent.setEnableAverage(Boolean.TRUE);
                    break;
                  case 680:
                    viewComponent.setEnableMin(Boolean.TRUE);
                    break;
                  case 681:
                    viewComponent.setEnableMax(Boolean.TRUE);
                    break;
                  default:
                }
              }
            } else if (compType == 577) {
              viewComponent.setColumnWidth(compAttr.getChild(0).getText());
              if (compAttr.getChildCount() > 1) {
                // The width unit is stored as the decimal string of its int code.
                String unitOfWidth = Integer
                  .toString(ViewConstants.getIntValueofColumnWidthUnit(compAttr.getChild(1).getText()));
                viewComponent.setUnitOfWidth(unitOfWidth);
              }
            } else if (compType == 576) {
              viewComponent.setColumnHeight(compAttr.getChild(0).getText());
            } else if (compType == 578) {
              viewComponent.setSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
            } else if (compType == 579) {
              viewComponent.setUnSelectedDecision(removeQuotes(compAttr.getChild(0).getText()));
            } else if (compType == 669) {
              List<CommonTree> values = compAttr.getChildren();
              List<String> fmtNames= new ArrayList<String>();
              for(int i = 0; i<values.size(); i++) {
                fmtNames.add(removeQuotes(values.get(i).getText()));
              }
              String fmtName ;
              int val = -1;
              Iterator fldDispNamesItr = fmtNames.iterator();
              while(fldDispNamesItr.hasNext()) {
                fmtName = (String) fldDispNamesItr.next();
                // The three location format names set the location format; every other name sets
                // the field display format. A name that maps to -1 in either lookup is rejected.
                // When several names are given, later ones overwrite earlier ones of the same
                // kind.
                if(fmtName.equalsIgnoreCase("Show_As_Text")||fmtName.equalsIgnoreCase("Show_As_Decimal_Coordinates") || fmtName.equalsIgnoreCase("Show_As_DMS_Coordinates")) {
                    val = ViewConstants.LocationDisplayFormat.getIntValue(fmtName);
                    viewComponent.setLocationDisplayFormat(val);
                }
                else {
                  val = ViewConstants.FieldDisplayFormat.getFieldDispFormatAssignedVal(fmtName);
                  viewComponent.setDisplayFormatValue(val);
                }
                if(val==-1) {
                  throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
                }
              }
            } else if (compType == 498) {
              String encryptDispText = compAttr.getChild(0).getText();
              String encryptDispFormat = compAttr.getChild(1).getText();
              // "show all" and "hide all" map to SHOWALL and HIDEALL. "show" with "first" or any
              // other format needs a type-572 child with the character count. "hide" with anything
              // other than "all" is rejected.
              if ((encryptDispText.equalsIgnoreCase("show") || encryptDispText.equalsIgnoreCase("hide")) && encryptDispFormat.equalsIgnoreCase("all")) {
                int  encrColDispType = encryptDispText.equalsIgnoreCase("show") ? ViewConstants.EncryptionFormat.SHOWALL.getIntValue() : ViewConstants.EncryptionFormat.HIDEALL.getIntValue();
                viewComponent.setEncrColDispType(""+encrColDispType);
              } else if (encryptDispText.equalsIgnoreCase("show")) {
                if (encryptDispFormat.equalsIgnoreCase("first")) {
                  viewComponent.setEncrColDispType("" + ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue());
                } else {
                  viewComponent.setEncrColDispType("" + ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue());
                }
                Integer hideNChars = Integer.parseInt(compAttr.getFirstChildWithType(572).getChild(0).getText());
                viewComponent.setEncrNVal(hideNChars);
              } else {
                throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
              }
            } else if (compType == 97) {
              String refViewLinkName = compAttr.getChild(0).getText();
              viewComponent.setRefViewLinkName(refViewLinkName);
              // A referenced view that is not yet known is deferred. In app-menu mode it is stored
              // under the lookup name, or under the field name when there is no lookup, with a
              // null bean. Requests from the app IDE defer nothing.
              if (!symTable.hasView(refViewLinkName)) {
                  if(isAppMenuDS) {
                    String lazyComponentLinkName = viewComponent.getReferenceCompLinkName() == null ? viewComponent.getComponentLinkName()
                        : viewComponent.getReferenceCompLinkName();
                      Map<String, ViewComponentBean> lazyViewComponentsMap = new HashMap<>();
                      if(postPopulationHolder.getLazyViewComponents() != null) {
                          lazyViewComponentsMap = (HashMap<String, ViewComponentBean>) postPopulationHolder.getLazyViewComponents();
                      }
                      lazyViewComponentsMap.put(lazyComponentLinkName, null);
                      postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.VIEW_COMPONENTS, lazyViewComponentsMap);
                  } else if (!((DelugeAppBean) symTable).isFromAppIDE()) {
                    hasLazyComp = true;
                    viewTreeObj.addLazyComponent(viewComponent);
                  }
              }
            } else if(compType == 420) {
            	String isLinkEnable = compAttr.getChild(0).getText();
                if (isLinkEnable != null) {
                  viewComponent.setIsLinkEnabled(Boolean.parseBoolean(isLinkEnable));
                }
            }
            /**
             * validation added for secondary fields in subform
             */
            else if (compAttr.getChild(0).getType() == 28) {
              List<ViewComponentBean> subFormMergeFields = new ArrayList<ViewComponentBean>();
              boolean isBpAsPrimary = false;
              
              CommonTree fetchField = (CommonTree) compAttr.getChild(0);
              int mergeFieldsCount = compAttr.getChildCount() - 2;
              // If the primary field is a Blueprint field and nothing else is merged, the whole
              // column is dropped. Otherwise the next field becomes the primary, and the swap is
              // recorded in changeSubformPrimaryFieldsMap.
              if( fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint_Stage") || 
                  fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint")) {
                if(mergeFieldsCount <=0) {
                  removeSubForm =true;
                  // This skips the remaining attributes of this column; removeSubForm then keeps
                  // the column out of the list.
                  continue;
                }
                fetchField = (CommonTree) compAttr.getChild(1);
                changeSubformPrimaryFieldsMap.put(componentLinkName, fetchField.getChild(0).getChild(0).getText());
                isBpAsPrimary = true;
              }
              CommonTree separatorTree = (CommonTree) compAttr.getFirstChildWithType(218);
              
              for (int i = 0; i <= mergeFieldsCount; i++) {
                fetchField = (CommonTree) compAttr.getChild(i);
                if (!fetchField.getChild(0).getChild(0).getText().equalsIgnoreCase("Blueprint_Stage")){
                  ViewComponentBean viewCB = new ViewComponentBean();
                  viewCB.setComponentTree((CommonTree)fetchField.getChild(0).getChild(0));
                  
                  String subFormCompLinkName = fetchField.getChild(0).getChild(0).getText();
                  String subFormLinkName = fetchField.getChild(0).getText();
                  FormComponentBean subFormBean = viewBean.getFormBean().getFormComponentBean(subFormLinkName);
                  if(subFormBean != null && !isAppMenuDS) {
                    if (((DelugeFormComponentBean) subFormBean).isLazyComponent()) {
                      hasLazyComp = true;
                      viewTreeObj.addLazyComponent(viewComponent);
                    } else {
                      FormBean refFormBean = ((RelatedFormComponentBean)subFormBean).getReferenceFormBean();
                      DelugeFormComponentBean subFormCompBean = (DelugeFormComponentBean) refFormBean.getFormComponentBean(subFormCompLinkName);
                      if((AppScriptUtil.isADLMPublish.get()&& !(refFormBean.hasFormComponent(subFormCompLinkName))) || ( subFormCompBean != null && subFormCompBean.isLazyComponent()) ){
                        hasLazyComp = true;
                        viewTreeObj.addLazyComponent(viewComponent);
                      }
                    }
                  }
                  
                  // Separator i-1 sits between merged field i-1 and field i. While isBpAsPrimary
                  // is set, the first field that is not skipped becomes the primary instead.
                  if(i!=0 && !isBpAsPrimary) {
                    viewCB.setComponentLinkName(subFormCompLinkName);
                    viewCB.setReferenceCompLinkName(subFormLinkName);
                    viewCB.setSeqNo(columnSeqNo++);
                    viewCB.setViewBean(viewBean);
                    String separator = removeQuotesAndEscapedSpecialCharacter(separatorTree.getChild(i - 1).getText());
                    // Only trailing spaces are counted and stored apart from the separator. For
                    // example, ", " is stored as separator "," with trailing space 1.
                    int trailingSpaceCount = 0;
                    StringCharacterIterator seperatorItr = new StringCharacterIterator(separator); 
                    for(char sep = seperatorItr.last();sep !=StringCharacterIterator.DONE; sep = seperatorItr.previous())
                    {
                    	if(sep !=' ')
                        {
                    		break;
                        }	
                    	++trailingSpaceCount;
                    }
                    separator = separator.substring(0, separator.length()-trailingSpaceCount);  //Removal of trailing spaces in seperator
                    viewCB.setTrailingSpace(trailingSpaceCount);
                    viewCB.setSeparator(separator);
                    
                    viewCB.setMergeCompDisplayOrder(i);
                    completeLinkName = fetchField.getChild(0).getText()+"."+fetchField.getChild(0).getChild(0).getText();
                    viewCB.setComponentDisplayName(removeQuotesAndEscapeChars(completeLinkName));
                    viewCompBeansVsLabelName.put(completeLinkName, viewCB);
                    viewCompsList.add(viewCB);
                    subFormMergeFields.add(viewCB);
                  } else {
                    viewComponent.setComponentLinkName(fetchField.getChild(0).getChild(0).getText());
                    viewComponent.setReferenceCompLinkName(fetchField.getChild(0).getText());
                    isBpAsPrimary = false;
                  }
                } 
              }
              viewComponent.setSubFormMergeFields(subFormMergeFields);
              // The primary is keyed as "subform.field" in the label map, the same form used for
              // the merged fields.
              viewCompBeansVsLabelName.put(viewComponent.getReferenceCompLinkName()+"."+viewComponent.getComponentLinkName(), viewComponent);
            } else if(compType == 50) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
                String label = attributeEntity.get("LABEL").toString();
                String value = attributeEntity.get("LABELCONTENT").toString();
                if(AppSyntax.VIEW.SHOW_VALUE_ON_CLICK.getLabel().equalsIgnoreCase(label)) {
                    // Honoured only when an encryption display type other than SHOWALL is already
                    // set. The encryption attribute must therefore come earlier in the attribute
                    // list.
                    if (viewComponent.getEncrColDispType() != null && !viewComponent.getEncrColDispType().equals(""+ViewConstants.EncryptionFormat.SHOWALL.getIntValue())) {
                      if(value.equalsIgnoreCase("enable")) {
                          viewComponent.setShowEncrValueOnClick(1);
                      } else {
                          viewComponent.setShowEncrValueOnClick(0);
                      }
                    }
                    } else{
                  viewComponent.addToViewCompPropertyMap(label, value);
                }
            }
          }
        }
        if (removeSubForm) {
          removeSubForm = false;
          continue;
        }
        // The map key is "lookup.field", or just the field name without a lookup. Sorting and
        // grouping find columns by this key.
        completeLinkName = componentLinkName;
        if (refCompLinkName != null) {
          completeLinkName = refCompLinkName +"."+ completeLinkName;
        }
        viewComponent.setCompleteLinkName(completeLinkName);
        viewCompBeansVsLabelName.put(completeLinkName, viewComponent);
        viewComponent.setViewBean(viewBean);
        viewCompsList.add(viewComponent);
      }
      // Runs after every property, so the view is registered as lazy as soon as any property has
      // marked it.
      if(!isAppMenuDS && hasLazyComp) {
          ((DelugeAppBean) symTable).addLazyComponent(viewLinkName);
      }
    }

    // ************************** Parse Filters ********************************
    CommonTree filterTree = (CommonTree) viewTree.getFirstChildWithType(717);
    int customFilterSeqNo = 1;
    if (filterTree != null) {
      LinkedList<String> filterComps = new LinkedList<String>();
      LinkedHashMap<String, CommonTree> customFilters = new LinkedHashMap<String, CommonTree>();
      for (int filterInd = 0; filterInd < filterTree.getChildCount(); filterInd++) {
        CommonTree filterCompTree = (CommonTree) filterTree.getChild(filterInd);
        if (filterCompTree.getType() == 98) {
          String filterName = removeQuotesAndEscapeChars(filterCompTree.getChild(0).getText());
          // Custom filter names must be unique, and their source order is kept. Children that are
          // not custom filters are kept as plain filter component names.
          if(customFilters.containsKey(filterName)) {
            throw new PopulateException("customFilterExist", filterCompTree.getLine());
          }
          customFilters.put(filterName, (CommonTree) filterCompTree.getChild(1));
          if((CommonTree)filterCompTree.getChild(1) != null) {
            try {
              checkForLazyCompInCriteria((CommonTree)filterCompTree.getChild(1), viewBean);
              if (isAppMenuDS && viewBean.hasLazyComp()) {
                Map<String, Map<String, Object>> customFilterMap = new HashMap<>();
                if(postPopulationHolder.getFilterCriteria() != null) {
                  customFilterMap = (HashMap<String, Map<String, Object>> ) postPopulationHolder.getFilterCriteria();
                }
                Map<String, Object> currentFilter = new HashMap<>();
                currentFilter.put("criteriaTree", filterCompTree.getChild(1));
                // The number counts only custom filters, starting at 1, so deferred filters keep
                // their position.
                currentFilter.put("sequenceNumber", customFilterSeqNo);
                customFilterMap.put(filterName, currentFilter);
                postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.FILTER_CRITERIA, customFilterMap);
                viewBean.setHasLazyComp(false);
              }
            } catch(Exception e) {
              logger.log(Level.INFO, "CUSTOM FILTER CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(), e);
            }
          }
          customFilterSeqNo++;
        } else {
          filterComps.add(filterCompTree.getText());
        }
      }
      if (!filterComps.isEmpty()) {
        viewBean.setFilterComps(filterComps);
      }
      if (!customFilters.isEmpty()) {
        viewBean.setCustomFilters(customFilters);
      }
    }
    // *********************** Parse Filters End *******************************
    // ************************** Parse Sorting ********************************
    CommonTree sortByTree = (CommonTree) viewTree.getFirstChildWithType(133);
    // Runs after all columns are built, because it resolves columns through the complete label
    // map.
    if (sortByTree != null) {
      traverseSortOrGroupClause(sortByTree, viewBean, viewCompBeansVsLabelName, true);
    }
    // *********************** End Parse Sorting
    // *******************************
    // ************************** Parse Grouping ********************************
    CommonTree groupByTree = (CommonTree) viewTree.getFirstChildWithType(130);
    if (groupByTree != null) {
      traverseSortOrGroupClause(groupByTree, viewBean, viewCompBeansVsLabelName, false);
    }
    // *********************** End Parse Grouping
    // *******************************
    // ************************** Parse Permission
    // ********************************
    CommonTree permissionTree = (CommonTree) viewTree.getFirstChildWithType(117);
    if (permissionTree != null) {
      validatePermissions(permissionTree, viewBean);
    }
    // *********************** End Parse Permission
    // *******************************
    // ************************** Parse Custom Actions
    // ********************************
    CommonTree customActionsTree = (CommonTree) viewTree.getFirstChildWithType(99);
    // These actions continue the custom sequence numbers but get no column number. The custom lazy
    // flag is set whenever this section exists.
    if (customActionsTree != null) {
      for (int ind = 0; ind < customActionsTree.getChildCount(); ind++) {
        CommonTree curActionTree = (CommonTree) customActionsTree.getChild(ind);
        String custActName = removeQuotesAndEscapeChars(curActionTree.getText());
        if (customActionFields.contains(custActName)) {
          throw new ApplicationException("customActionAlreadyExists", custActName, curActionTree.getLine());
        }
        ViewComponentBean viewCompBean = validateCustomAction(curActionTree, viewBean);
        viewCompBean.setCustomSeqNo(customActInd++);
        if(isAppMenuDS) {
          addToLazyCustomActionBean(postPopulationHolder, viewCompBean.getCustomActName(), null);
        }
        viewCompsList.add(viewCompBean);
        customActionFields.add(custActName);
      }
      if(!isAppMenuDS) {
          viewBean.setHasCustomLazyComponent(true);
      }
    }
    // ************************** Parse Conditional Formatting
    // ********************************
    CommonTree conditionFormatTree = (CommonTree) viewTree.getFirstChildWithType(211);
    if (conditionFormatTree != null) {
      LinkedHashMap<String, CommonTree> conditionFormatMap = new LinkedHashMap<String, CommonTree>();
      for (int ind = 0; ind < conditionFormatTree.getChildCount(); ind++) {
        CommonTree conditionFormatAttrTree = (CommonTree) conditionFormatTree.getChild(ind);
        // Formats are keyed "0", "1" and so on in source order; deferred criteria use the same
        // index key.
        conditionFormatMap.put(""+ind, conditionFormatAttrTree);
        if((CommonTree)conditionFormatAttrTree != null) {
          CommonTree criteriaTree = (CommonTree) conditionFormatAttrTree.getFirstChildWithType(365);
          if(criteriaTree != null) {
            try {
              checkForLazyCompInCriteria(criteriaTree, viewBean);
              if(isAppMenuDS && viewBean.hasLazyComp()) {
                Map<String, Object> conditionalFormattingMap = new HashMap<>();
                if(postPopulationHolder.getConditionalFormattingCriteria() != null) {
                    conditionalFormattingMap = (HashMap<String, Object>) postPopulationHolder.getConditionalFormattingCriteria();
                }
                conditionalFormattingMap.put(""+ind, criteriaTree);
                postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.CONDITIONAL_FORMATTING_CRITERIA, conditionalFormattingMap);
                viewBean.setHasLazyComp(false);
              }
            } catch(Exception e) {
                logger.log(Level.INFO, "CONDITIONAL FORMATTING CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(), e);
            }
          }
        }
      }
      viewBean.setConditionalFormatting(conditionFormatMap);
    }
    // *********************** End Parse Conditional Formatting
    // *******************************
    // ************************** Parse related Groups
    // ********************************
    CommonTree relatedGroupTree = (CommonTree) viewTree.getFirstChildWithType(396);
    if (relatedGroupTree != null) {
      LinkedHashMap<String, CommonTree> relatedGroupsMap = new LinkedHashMap<String, CommonTree>();
      for (int ind = 0; ind < relatedGroupTree.getChildCount(); ind++) {
        CommonTree relatedGroupAttrTree = (CommonTree) relatedGroupTree.getChild(ind);
        // Keyed by index string in source order, the same way as conditional formatting.
        relatedGroupsMap.put(""+ind, relatedGroupAttrTree);
      }
      viewBean.setRelatedGroups(relatedGroupsMap);
    }
    // *********************** End Parse related Groups
    // *******************************
    CommonTree customLayoutTree = (CommonTree) viewTree.getFirstChildWithType(462);
    if (customLayoutTree != null){
      parseCustomLayoutTree(customLayoutTree, viewBean);
      // The holder is set only in app-menu mode, by this view or by one converted earlier on this
      // instance.
      if(postPopulationHolder != null) {
        postPopulationHolder.setLazyCustomLayouts("quick_view", true);
      }
    }
    
    // ************************** Parse Views Specific views Propterties
    // ********************************
    if (viewBean.getViewType() == 2 || viewBean.getViewType() == 15) {
      CommonTree calendarOptions = (CommonTree) viewTree.getFirstChildWithType(122);
      for (int calOptInd = 0; calOptInd < calendarOptions.getChildCount(); calOptInd++) {
        CommonTree calOptTree = (CommonTree) calendarOptions.getChild(calOptInd);
        String fieldVal = removeQuotes(calOptTree.getChild(0).getText());

        if (calOptTree.getType() == 428) {
          viewBean.setCalendayDispField(fieldVal);
        } else if (calOptTree.getType() == 159) {
          viewBean.setCalendarDispType(ViewConstants.getCalendarDisplayType(viewBean.getViewType(), fieldVal));
        } else if (calOptTree.getType() == 158) {
          viewBean.setStartDateField(fieldVal);
        } else if (calOptTree.getType() == 102) {
          viewBean.setEndDateField(fieldVal);
        } else if(calOptTree.getType() == 267) {
          String allowedViews="";
          for(int i = 0; i < calOptTree.getChildCount(); i++) {
            String calViewType = calOptTree.getChild(i).getText();
            allowedViews = (i==0) ? calViewType : allowedViews+","+calViewType; //No I18N
          }
          viewBean.setAllowedViews(allowedViews);
        } else if(calOptTree.getType() == 105) {
          viewBean.setWeekly(fieldVal);
        }else if (calOptTree.getType() == 560) {
          if (calOptTree.getChild(0).getType() == 430) {
            // Unlike the general options, alignment here depends on the value: anything other than
            // "left" turns left alignment off.
            if (!"left".equals(calOptTree.getChild(1).getText())) {
              viewBean.setIsLeftAligned(false);
            }
          }
        } else if (calOptTree.getType() == 184) {
            viewBean.setIcon(fieldVal);
        } else if (calOptTree.getType() == 276) {
           calOptTree = (CommonTree) calOptTree.getFirstChildWithType(54);//attribute
           // A single attribute means type "2" with one default date value. Several attributes
           // mean type "1" with separate day, month and year values.
           String defaultDateValueType = (calOptTree.getChildCount() == 1)  ? "2" : "1";
           viewBean.setDefaultDayType(defaultDateValueType);
           viewBean.setDefaultMonthType(defaultDateValueType);
           viewBean.setDefaultYearType(defaultDateValueType);
           if(calOptTree.getChildCount() == 1) {
             HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) calOptTree.getChild( 0 ));
             attributeEntity.get("LABEL").toString();
             String value = removeQuotes(attributeEntity.get("LABELCONTENT").toString());
             viewBean.setDefalutDateValue(value);
           } else {
             for(Object eachValTree : calOptTree.getChildren()) {
               HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) eachValTree);
               String label = attributeEntity.get("LABEL").toString();
               String valueStr = attributeEntity.get("LABELCONTENT").toString();
               int value = LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(valueStr);
               if(AppSyntax.VIEW.DAY.getLabel().equals(label)) {
                 viewBean.setDefaultDayValue(value);
               }else if (AppSyntax.VIEW.MONTH.getLabel().equals(label)) {
                 viewBean.setDefaultMonthValue(value);
               }else if (AppSyntax.VIEW.YEAR.getLabel().equals(label)) {
                 viewBean.setDefaultYearValue(value);
               }
             }
           }
        }
      }
    } else if (viewBean.getViewType() == 16) {
      CommonTree kanbanViewCompPropTree = (CommonTree) viewTree.getFirstChildWithType(122);
      for (int calOptInd = 0; calOptInd < kanbanViewCompPropTree.getChildCount(); calOptInd++) {
        CommonTree kanbanOptTree = (CommonTree) kanbanViewCompPropTree.getChild(calOptInd);
        if(kanbanOptTree.getType() == 50) {
          String value;
          String label;
          HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(kanbanOptTree);
          label = attributeEntity.get("LABEL").toString();
          value = attributeEntity.get("LABELCONTENT").toString();
          if(label.equals(AppSyntax.VIEW.SHOW_EMPTY_CATEGORY.getLabel())){
            viewBean.setIsShowEmptyCategory(true);
            viewBean.setKanbanEmptyCategoryName(removeQuotesAndEscapeChars(value));
          }
          else if(label.equals(AppSyntax.VIEW.SHOW_OTHER_CATEGORY.getLabel())){
            viewBean.setIsShowOtherCategory(true);
            viewBean.setKanbanOtherCategoryName(removeQuotesAndEscapeChars(value));
          }
          else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_TYPE.getLabel())){
            // Unknown values leave the filter type unchanged; the sort order below follows the
            // same rule.
            if("lookupcriteria".equalsIgnoreCase(value)) {
              viewBean.setKanbanGrpFilterType(1);
            }else if("customcriteria".equalsIgnoreCase(value)) {
              viewBean.setKanbanGrpFilterType(2);
            }else if("manual".equalsIgnoreCase(value)) {
              viewBean.setKanbanGrpFilterType(3);
            }
          }
          else if(label.equals(AppSyntax.VIEW.CATEGORY_FILTER_CRITERIA.getLabel())){
            viewBean.setKanbanFilterCriteriaStr(value);
          }
          else if(label.equals(AppSyntax.VIEW.CATEGORY_SORTING_ORDER.getLabel())){
            if("ascending".equalsIgnoreCase(value)) {
              viewBean.setKanbanGrpFieldSortOrder(1);
            }else if("descending".equalsIgnoreCase(value)) {
              viewBean.setKanbanGrpFieldSortOrder(2);
            }else if("custom".equalsIgnoreCase(value)) {
              viewBean.setKanbanGrpFieldSortOrder(3);
            }
          }
          
          // This is a separate check from the chain above, so it is evaluated for every label.
          if(label.equals(AppSyntax.VIEW.SHOW_RECORD_COUNT.getLabel())){
            viewBean.setIsKanbanShowCountEnabled(("enable").equalsIgnoreCase(value) ? true :false);
          }
        } else if(kanbanOptTree.getType() == 184) {
            String fieldVal = removeQuotes(kanbanOptTree.getChild(0).getText());
            viewBean.setIcon(fieldVal);
        } else {
        String fieldVal = removeQuotes(kanbanOptTree.getChild(0).getText());
          if (kanbanOptTree.getType() == 428) {
            viewBean.setKanbanGroupFieldLinkName(fieldVal);
        }
        }
      }
    } else if (viewBean.getViewType() == 20) {
      CommonTree mapViewCompPropTree = (CommonTree) viewTree.getFirstChildWithType(122);
      for (int calOptInd = 0; calOptInd < mapViewCompPropTree.getChildCount(); calOptInd++) {
        CommonTree mapOptTree = (CommonTree) mapViewCompPropTree.getChild(calOptInd);

        if(mapOptTree.getType() == 281) {
          viewBean.setLocationType(2);
          CommonTree locationTree = (CommonTree)mapOptTree.getFirstChildWithType(54);
          for(int latlongIndex = 0 ; latlongIndex< locationTree.getChildCount(); latlongIndex++) {
            CommonTree latLongtree = (CommonTree) locationTree.getChild(latlongIndex);
            HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(latLongtree);
            String label = attributeEntity.get("LABEL").toString();
            String value = removeQuotes(attributeEntity.get("LABELCONTENT").toString());
            int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
            int lineNum = (Integer) attributeEntity.get("LINE_NUM");
            // Coordinates with a content lexer type other than 748 are rejected and reported as a
            // decimal type mismatch.
            if (contentLexerType != 748) {
              throw new ApplicationException("notSupportedValueForProp", 
                  new String[] { label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.DECIMAL.getTypeAsString()), viewBean.getViewLinkName()}, lineNum);
            }
            if(label.equals(AppSyntax.VIEW.LONGITUDE.getLabel())) {
              viewBean.setLongitude(value);
            }
            else if(label.equals(AppSyntax.VIEW.LATITUDE.getLabel())) {
              viewBean.setLatitude(value);
            }
          }
        } else if(mapOptTree.getType() == 50) {
          HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(mapOptTree);
          String label = attributeEntity.get("LABEL").toString();
          CommonTree valueTree = (CommonTree)mapOptTree.getChild(1);
          if(label.equals(AppSyntax.VIEW.RADIUS.getLabel())) {
            String distance = valueTree.getChild(0).getText();
            viewBean.setRadius(Integer.parseInt(distance));
            // The unit is 2 for "kms" and 1 for any other unit; when the unit is omitted it
            // defaults to 2.
            if(valueTree.getChild(1) != null) {
              String unit = valueTree.getChild(1).getText();
              viewBean.setUnits(unit.equalsIgnoreCase("kms") ? 2 : 1);
            } else {
              viewBean.setUnits(2);
            }
          }
        } else if(mapOptTree.getType() == 184) {
            String fieldVal = removeQuotes(mapOptTree.getChild(0).getText());
            viewBean.setIcon(fieldVal);
        } else {
            String fieldVal = removeQuotes(mapOptTree.getChild(0).getText());
            if (mapOptTree.getType() == 428) {
              viewBean.setMappingFieldLinkName(fieldVal);
              DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) viewBean.getFormBean().getFormComponentBean(fieldVal);
                // Outside app-menu mode, a mapping field that is missing or lazy makes the view
                // lazy.
                if (!isAppMenuDS && (formCompBean == null
                  || formCompBean.isLazyComponent())) {
                  viewBean.setHasLazyComp(true);
                  ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
              }
          }
        }
      }
    }

    // The list and the map are attached before the layout configs are converted, because those
    // conversions read them from the bean.
    viewBean.setViewCompsList(viewCompsList);
    viewBean.setViewCompByLabelMap(viewCompBeansVsLabelName);
    if(!changeSubformPrimaryFieldsMap.isEmpty()){
      viewBean.setChangeSubformPrimaryFieldsMap(changeSubformPrimaryFieldsMap);
    }
    
    // The map is stored under layout key 1 even when it is empty. Either config present marks the
    // report as C5-based.
    HashMap<String, ViewBlock> layoutInfo = new HashMap<String, ViewBlock>();

    CommonTree quickViewConfigTree = (CommonTree) viewTree.getFirstChildWithType(481);
    CommonTree detailedViewConfigTree = (CommonTree) viewTree.getFirstChildWithType(482);
    
    if (quickViewConfigTree != null) {
        viewBean.setC5BasedReport(true);
      viewBean.setViewCompsList(viewCompsList);
      ViewBlock quickViewConfigObject = convertViewConfigTreeIntoObject(quickViewConfigTree,
          ViewConstants.getViewType(viewType), 1, false, viewBean);
      
      layoutInfo.put("quick_view", quickViewConfigObject);
    }

    if (detailedViewConfigTree != null) {
      viewBean.setC5BasedReport(true);
      ViewBlock detailedViewConfigObject = convertViewConfigTreeIntoObject(detailedViewConfigTree,
          ViewConstants.getViewType(viewType), 1, true, viewBean);
      layoutInfo.put("detail_view", detailedViewConfigObject);
    }
    
    viewBean.addToLayoutInfo(1, layoutInfo);

    // The bean is registered with the app before its lazy flag is final.
    viewBean.setAppBean((DelugeAppBean) symTable);
    viewTreeObj.setClientObject(viewBean);
    ((DelugeAppBean)symTable).addViewBean(viewBean);
    // hasLazyComp can only turn the bean flag on and never clears a flag set earlier. In app-menu
    // mode, lazy state lives only in the holder.
    if(!isAppMenuDS) {
    	if(hasLazyComp) {
    		viewBean.setHasLazyComp(hasLazyComp);
    	}
	    if (viewBean.hasLazyComp()) {
	    	viewTreeObj.setLazyComp(true);	
	    }
    }
    viewBean.setViewTree(viewTreeObj);
    return viewTreeObj;
  }

}
