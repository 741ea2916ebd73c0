package com.zoho.creator.deluge.validate;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.GroupTransitionBean;
import com.zoho.creator.edit.blueprint.bean.TransitionBean;
import com.zoho.creator.edit.blueprint.promptaction.bean.FormPromptActionBean;
import com.zoho.creator.edit.blueprint.promptaction.bean.PromptActionBean;
import com.zoho.creator.edit.chatagent.bean.ChatAgentBean;
import com.zoho.creator.edit.device.bean.AppDeviceBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.systemcomponent.bean.ConnectionBean;
import com.zoho.creator.edit.systemcomponent.bean.LocalizationBean;
import com.zoho.creator.edit.systemcomponent.bean.SystemComponentBean;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ThemeColors;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import org.json.JSONObject;

/**
 * Validates parts of a Deluge application. Prompt actions report errors in a JSON object, and
 * blueprint limits and app menu duplicates throw ApplicationException. The theme and app menu
 * checks correct their input in place.
 */
public class ValidateApplication {
	SymbolTable symTable;
	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	
	/**
	 * Reports the first problem by putting "errorCode" and context keys into validationErrorObj
	 * instead of throwing, and callers test for "errorCode". Record action types other than 1 and
	 * 2 are not checked. Reads symTable, which must be set before the call.
	 */
	private void validatePromptAction(PromptActionBean promptActionBean, ApplicationBean appBean, JSONObject validationErrorObj) throws Exception {
		FormPromptActionBean formPromptActionBean = (FormPromptActionBean)promptActionBean;
		switch (formPromptActionBean.getRecordActionType()) {
			case 1:
				FormPromptActionBean.OpenFormActionBean openFormActionBean = (FormPromptActionBean.OpenFormActionBean)formPromptActionBean;
				String formLinkName = openFormActionBean.getFormLinkName();
				// Code 1 means no target form, and code 2 means the target form is not in the
				// symbol table.
				if(formLinkName == null) {
					validationErrorObj.put("errorCode",1);
					break;
				}
				if(!symTable.hasForm(formLinkName)) {
					validationErrorObj.put("errorCode", 2);
					validationErrorObj.put("formLinkName", formLinkName);
					break;
				}
				List<FormPromptActionBean.PromptActionFormComponent> fieldMapping = openFormActionBean.getFieldMapping();
				if(fieldMapping.size()>0) {
					FormBean baseFormBean = openFormActionBean.getBaseFormBean();
					FormBean actionFormBean = appBean.getFormBean(formLinkName);
					for(FormPromptActionBean.PromptActionFormComponent promptActionFormComponent : fieldMapping) {
						String field = promptActionFormComponent.getLinkName();
						// The helper signals failure only through validationErrorObj, so the key
						// is checked after each call to stop at the first bad mapping.
						isValidPromptActionFieldMapping(actionFormBean, field, validationErrorObj);
						if(validationErrorObj.has("errorCode")) {
							return;
						}
						String value = promptActionFormComponent.getValue();
						// Type 2 values name a field on the base form, and type 3 values a system
						// variable. Other types are not checked.
						switch (promptActionFormComponent.getType()) {
							case 2:	isValidPromptActionFieldMapping(baseFormBean, value, validationErrorObj);
									if(validationErrorObj.has("errorCode")) {
										return;
									}
									break;
							case 3:	if(!BlueprintConstants.PROMPT_ACTION_SYSTEM_VARIABLES.isSystemVariable(value)) {
										validationErrorObj.put("errorCode", 5);
										validationErrorObj.put("value", value);
										validationErrorObj.put("fieldLinkName", promptActionFormComponent.getLinkName());
										return;
									}
									break;
						}
					}
				}
				break;
			case 2:
				FormPromptActionBean.UpdateFieldActionBean updateFieldActionBean = (FormPromptActionBean.UpdateFieldActionBean)formPromptActionBean;
				FormBean baseFormBean = updateFieldActionBean.getBaseFormBean();
				List<FormPromptActionBean.PromptActionFormComponent> visibleFields = updateFieldActionBean.getVisibleFields();
				for(FormPromptActionBean.PromptActionFormComponent promptActionFormComponent : visibleFields) {
					String formComp = promptActionFormComponent.getLinkName();
					// Visible fields of an update action must exist on the base form. Code 6 names
					// the first one missing.
					if(baseFormBean.getFormComponentBeanByFormattedLabelName(formComp) == null) {
						validationErrorObj.put("errorCode", 6);
						validationErrorObj.put("fieldLinkName",promptActionFormComponent.getLinkName());
						return;
					}
				}
				break;

		}
	}
	
	/**
	 * Code 3 means no field has this formatted label name, and code 4 means the field cannot take
	 * part in a mapping. An accepted field leaves validationErrorObj untouched.
	 */
	private void isValidPromptActionFieldMapping(FormBean formBean, String formComp, JSONObject validationErrorObj) {
		FormComponentBean formCompBean = formBean.getFormComponentBeanByFormattedLabelName(formComp);
		if(formCompBean == null) {
			validationErrorObj.put("errorCode", 3);
			validationErrorObj.put("fieldLinkName",formComp);
			validationErrorObj.put("formLinkName", formBean.getFormLinkName());
			return;
		}
		// A mapped field is rejected with code 4 if it is a user field (positive sequence number)
		// whose type is excluded from lookup parameter passing, a system field (negative sequence
		// number) in the excluded system fields, a subform or a Zia field. The casts require every
		// component here to be a DelugeFormComponentBean.
		if((formCompBean.getSequenceNumber().intValue() > 0 && Fields.lookupPassParamExcludedFields.contains(formCompBean.getComponentType()))
				|| (formCompBean.getSequenceNumber().intValue() < 0 && BlueprintConstants.fieldMappingExcludedSystemFields.contains(formCompBean.getSequenceNumber())) || ((DelugeFormComponentBean)formCompBean).isSubForm() || ((DelugeFormComponentBean)formCompBean).isZiaField()) {
			validationErrorObj.put("errorCode", 4);
			validationErrorObj.put("fieldLinkName",formComp);
			validationErrorObj.put("formLinkName", formBean.getFormLinkName());
			return;
		}
	}

	/**
	 * Normalises web theme settings in place. An unknown layout becomes a default theme, and a
	 * preset colour the chosen theme does not offer is reset to "1".
	 */
	public static void validateThemesAndColorsForWeb(Hashtable<String, Object> customizeKeyValue) {
		boolean isPresetColorAvailable = customizeKeyValue.containsKey("presetColor");
		// Both keys are read through String.valueOf, so a String or a number works, but a
		// non-numeric value makes parseInt throw NumberFormatException. -1 marks an absent key and
		// is only read behind the matching availability flag.
		int colorCode = isPresetColorAvailable ? Integer.parseInt(String.valueOf(customizeKeyValue.get("presetColor"))) : -1;
		boolean isLayoutAvailable = customizeKeyValue.containsKey("LAYOUT");
		int layoutType = isLayoutAvailable ? Integer.parseInt(String.valueOf(customizeKeyValue.get("LAYOUT"))) : -1;
		List<Integer> oldThemes = Arrays.stream(ApplicationThemeUtil.DefaultThemes.values()).map(ApplicationThemeUtil.DefaultThemes::getThemeId).collect(Collectors.toList());
		List<Integer> newThemes = Arrays.stream(CustomThemeUtil.NewThemes.values()).map(CustomThemeUtil.NewThemes::getThemeId).collect(Collectors.toList());
		Map<Integer, Set<Integer>> newThemeVsColor = Arrays.stream(ThemeColors.ThemeBrandColors.values())
													.collect(Collectors.groupingBy(ThemeColors.ThemeBrandColors::getLayoutType, Collectors.mapping(ThemeColors.ThemeBrandColors:: getPresetColorCode, Collectors.toSet())));
		if(isLayoutAvailable && (oldThemes.contains(layoutType) || newThemes.contains(layoutType))){
			if (oldThemes.contains(layoutType)) {
				// An old theme's value is a comma-separated list with one entry per preset colour,
				// so its length is the highest accepted colour code. Example: a value with 3
				// entries keeps presetColor 3 and resets 4 to "1".
				if(isPresetColorAvailable && colorCode > ApplicationThemeUtil.DefaultThemes.getTheme(layoutType).getValue().split(",").length){
					customizeKeyValue.put("presetColor", "1");
				}
			} else if (newThemes.contains(layoutType) && isPresetColorAvailable && !newThemeVsColor.get(layoutType).contains(colorCode)) {
				customizeKeyValue.put("presetColor", "1");
			}
		}else{
			// A missing or unknown layout falls back to the first theme. With theme customisation
			// enabled this is the first new theme with its first variant, otherwise the legacy
			// THEME_1. This branch stores LAYOUT as returned, the legacy branch as a String.
			if (FeatureStatusUtil.isThemeCustomisationEnabled()) {
				layoutType = CustomThemeUtil.NewThemes.getThemeByDelugeName("theme_1");
				customizeKeyValue.put("LAYOUT", layoutType);
				customizeKeyValue.put("variant", CustomThemeUtil.ThemeVariants.getThemeVariantByName("variant_1"));
				if (isPresetColorAvailable && !newThemeVsColor.get(layoutType).contains(colorCode)) {
					customizeKeyValue.put("presetColor", "1");
				}
			} else {
				layoutType = LiveUtil.DefaultThemes.THEME_1.key;
				customizeKeyValue.put("LAYOUT", String.valueOf(layoutType));
				if(isPresetColorAvailable && colorCode > ApplicationThemeUtil.DefaultThemes.getTheme(layoutType).getValue().split(",").length){
					customizeKeyValue.put("presetColor", "1");
				}
			}
		}
	}

	/**
	 * Cross-validates components mapped in app menu with pages metadata and system components.
	 * If any component present in pages metadata is not mapped to any space/section, then it will be added to inventory space.
	 * If any system component of the application is not mapped to any space/section, then it will be added to the hidden section of the inventory space.
	 *
	 */
	public void validateAppMenuComponentMapping(DelugeAppBean appBean, int deviceType) throws Exception {
		// Only app-menu apps with a menu for this device type are checked. Otherwise nothing
		// changes.
		if (!AppMenuCommonUtil.isAppMenuDS(appBean)) {
			return;
		}
		AppDeviceBean appDeviceBean = appBean.getAppDeviceBean(deviceType);
		if (appDeviceBean == null) {
			return;
		}

		Set<String> mappedForms = new HashSet<String>();
		Set<String> mappedViews = new HashSet<String>();
		Set<String> mappedReports = new HashSet<String>();
		Set<String> mappedPages = new HashSet<String>();
		Set<Integer> mappedSystemCompTypes = new HashSet<Integer>();
		Set<String> spaceLinkNameSet = new HashSet<String>();
		Set<String> sectionLinkNameSet = new HashSet<String>();

		for (AppDeviceSpaceBean spaceBean : appDeviceBean.getAppDeviceSpaceList()) {
			String spaceLinkName = spaceBean.getAppDeviceSpaceLinkName();
			// Space link names must be unique across the menu, and section link names across all
			// spaces, not just within one space. A duplicate aborts the whole check.
			if(!spaceLinkNameSet.add(spaceLinkName)) {
				throw new ApplicationException("Duplicate space link name found in app menu : " + spaceLinkName);
			}
			for (AppDeviceSectionBean sectionBean : spaceBean.getAppDeviceSectionList()) {
				String sectionLinkName = sectionBean.getAppDeviceSectionLinkName();
				if (!sectionLinkNameSet.add(sectionLinkName)) {
					throw new ApplicationException("Duplicate section link name found in app menu : " + sectionLinkName);
				}
				for (Object comp : sectionBean.getCompList()) {
					if (comp instanceof FormBean) {
						mappedForms.add(((FormBean) comp).getFormLinkName());
					} else if (comp instanceof ViewBean) {
						mappedViews.add(((ViewBean) comp).getViewLinkName());
					} else if (comp instanceof ReportBean) {
						mappedReports.add(((ReportBean) comp).getReportLinkName());
					} else if (comp instanceof PageDSBean) {
						mappedPages.add(((PageDSBean) comp).getPageLinkName());
					} else if (comp instanceof ChatAgentBean) {
						continue;
					} else if (comp instanceof LocalizationBean) {
						// These codes match the switch below: 1 is localization and 2 is
						// connection. Approvals use their own approval type, 3 for pending and 4
						// for completed.
						mappedSystemCompTypes.add(1);
					} else if (comp instanceof ConnectionBean) {
						mappedSystemCompTypes.add(2);
					} else if (comp instanceof com.zoho.creator.edit.systemcomponent.bean.ApprovalBean) {
						mappedSystemCompTypes.add(((com.zoho.creator.edit.systemcomponent.bean.ApprovalBean) comp).getApprovalType());
					}
				}
			}
		}

		Map<String, ComponentMetadataConstants.ComponentStatus> formComps = appBean.getPageCompLinkVsStatusByType("form");
		if (formComps != null) {
			for (String formLinkName : formComps.keySet()) {
				// A component listed in pages metadata but in no section goes to the inventory
				// space, unless it is a system component or already there. Reports skip the system
				// component test.
				if (!mappedForms.contains(formLinkName)) {
					FormBean formBean = appBean.getNView(formLinkName);
					if (formBean != null && !formBean.isSystemComponent() && !appBean.isCompAlreadyMappedInInventorySpaceSection(deviceType, formBean)) {
						appBean.addUnmappedCompToInventorySpaceSection(deviceType, formBean);
					}
				}
			}
		}

		Map<String, ComponentMetadataConstants.ComponentStatus> viewComps = appBean.getPageCompLinkVsStatusByType("view");
		if (viewComps != null) {
			for(String viewLinkName : viewComps.keySet()) {
				if (!mappedViews.contains(viewLinkName)) {
					ViewBean viewBean = (ViewBean) appBean.getViewOrReportBean(viewLinkName, false);
					if (viewBean != null && !viewBean.isSystemComponent() && !appBean.isCompAlreadyMappedInInventorySpaceSection(deviceType, viewBean)) {
						appBean.addUnmappedCompToInventorySpaceSection(deviceType, viewBean);
					}
				}
			}
		}

		Map<String, ComponentMetadataConstants.ComponentStatus> reportComps = appBean.getPageCompLinkVsStatusByType("report");
		if (reportComps != null) {
			for(String reportLinkName : reportComps.keySet()) {
				if (!mappedReports.contains(reportLinkName)) {
					ReportBean reportBean = (ReportBean) appBean.getViewOrReportBean(reportLinkName, true);
					if(reportBean != null && !appBean.isCompAlreadyMappedInInventorySpaceSection(deviceType, reportBean)) {
						appBean.addUnmappedCompToInventorySpaceSection(deviceType, reportBean);
					}
				}
			}
		}

		Map<String, ComponentMetadataConstants.ComponentStatus> pageComps = appBean.getPageCompLinkVsStatusByType("page");
		if (pageComps != null) {
			for(String pageLinkName : pageComps.keySet()) {
				if (!mappedPages.contains(pageLinkName)) {
					PageDSBean pageBean = appBean.getNewPagesBean(pageLinkName);
					// A page missing from the app bean is looked up again by app and page link
					// name. If that also yields null, the page is skipped.
					if (pageBean == null) {
						pageBean = BeanCreationUtil.getPageDSBean(appBean.getAppLinkName(), pageLinkName);
					}
					if (pageBean != null && !appBean.isCompAlreadyMappedInInventorySpaceSection(deviceType, pageBean)) {
						appBean.addUnmappedCompToInventorySpaceSection(deviceType, pageBean);
					}
				}
			}
		}

		Map<String, ComponentMetadataConstants.ComponentStatus> chatAgents = appBean.getPageCompLinkVsStatusByType("chat_agent");
		if (chatAgents != null) {
			for(String chatLinkName : chatAgents.keySet()) {
				if (!mappedPages.contains(chatLinkName)) {
					ChatAgentBean chatAgentBean = BeanCreationUtil.getChatAgentBean(appBean.getAppLinkName(), chatLinkName);
					if (chatAgentBean != null) {
						appBean.addUnmappedCompToInventorySpaceSection(deviceType, chatAgentBean);
					}
				}
			}
		}

		appBean.fillSystemComponentBeansFromDB();
		HashMap<Integer, SystemComponentBean> systemComps = appBean.getSystemComponentBeans();
		if (systemComps != null && !systemComps.isEmpty()) {
			AppDeviceSpaceBean inventorySpaceBean = appDeviceBean.getAppDeviceSpace("ZC_Inventory_Space");
			AppDeviceSectionBean inventoryHiddenSection = null;
			if (inventorySpaceBean != null) {
				for (AppDeviceSectionBean section : inventorySpaceBean.getAppDeviceSectionList()) {
					// The hidden section is matched by substring, and the first match wins. If the
					// inventory space or this section is absent, unmapped system components are
					// left as they are.
					if (section.getAppDeviceSectionLinkName().contains("Unused_Page_Components_Hidden_Section")) {
						inventoryHiddenSection = section;
						break;
					}
				}
			}
			if (inventoryHiddenSection != null) {
				for (Map.Entry<Integer, SystemComponentBean> entry : systemComps.entrySet()) {
					int type = entry.getKey();
					if (!mappedSystemCompTypes.contains(type)) {
						// Add the unmapped system component to the inventory hidden section
						switch (type) {
							case 1:
								LocalizationBean locBean = LocalizationBean.getInstance(inventoryHiddenSection);
								locBean.setIcon("education-language");
								appBean.addUnmappedCompToInventorySpaceSection(deviceType, locBean);
								break;
							case 2:
								ConnectionBean connBean = ConnectionBean.getInstance(inventoryHiddenSection);
								connBean.setIcon("tech-2-connection");
								appBean.addUnmappedCompToInventorySpaceSection(deviceType, connBean);
								break;
							case 3:
								com.zoho.creator.edit.systemcomponent.bean.ApprovalBean pendingBean = com.zoho.creator.edit.systemcomponent.bean.ApprovalBean.getInstance(inventoryHiddenSection);
								pendingBean.setApprovalType(3);
								pendingBean.setIcon("ui-2-hourglass");
								appBean.addUnmappedCompToInventorySpaceSection(deviceType, pendingBean);
								break;
							case 4:
								com.zoho.creator.edit.systemcomponent.bean.ApprovalBean completedBean = com.zoho.creator.edit.systemcomponent.bean.ApprovalBean.getInstance(inventoryHiddenSection);
								completedBean.setApprovalType(4);
								completedBean.setIcon("design-todo");
								appBean.addUnmappedCompToInventorySpaceSection(deviceType, completedBean);
								break;
						}
						// Types other than 1 to 4 add nothing but are still logged. SEVERE makes
						// the addition visible in tracking.
						LOGGER.log(Level.SEVERE, "APPMENU TRACKING :: Unmapped system comp type {0} added to inventory section", type);
					}
				}
			}
		}
	}

	/**
	 * Enforces blueprint size limits and throws ApplicationException at the first limit exceeded,
	 * so later limits go unchecked.
	 */
	private void blueprintLimitValidations( BlueprintBean blueprintBean) throws Exception {
		// 100 transitions pass and 101 throw. This counts the link-name list, not the transition
		// map iterated below.
		if(blueprintBean.getTransitionLinkNames() != null && blueprintBean.getTransitionLinkNames().size() > 100) {
			throw new ApplicationException("Number of transitions per blueprint is exceeding the limit of 100 in the blueprint : "+ blueprintBean.getBlueprintLinkName());
		}
		int groupTransitionCount = 0;
		int commonTransitioncount = 0;
		Map<String, Integer> outgoingTransDetails = new HashMap<String, Integer>();
		Map<String, List<String>> incomingTransDetails = new HashMap<String, List<String>>();

		Map<String, TransitionBean> transitions = blueprintBean.getTransitionsMap();
		if( transitions != null && !transitions.isEmpty()) {
			for( TransitionBean transitionBean : transitions.values() ) {
				// Type 1 transitions are exempt from every limit below. Type 3 counts only toward
				// the common-transition limit of 5. Every other type is treated as a group
				// transition, which the cast below requires.
				if( transitionBean.getType() == 1 ) {
					continue;
				}
				else if( transitionBean.getType() == 3 ) {
					commonTransitioncount++;
					if( commonTransitioncount > 5) {
						throw new ApplicationException("Number of common transitions per blueprint is exceeding the limit of  5 in the blueprint : "+ blueprintBean.getBlueprintLinkName());
					}
					continue;
				} 
				//Group transition validations
				groupTransitionCount++;
				if( groupTransitionCount > 5) {
					throw new ApplicationException("Number of parallel transitions per blueprint is exceeding the limit of  5 in blueprint : "+ blueprintBean.getBlueprintLinkName());
				}

				if( ( (GroupTransitionBean)transitionBean ).getParticipateTransitionMap().size() > 5) {
					throw new ApplicationException("Number of participant transitions per parallel transition is exceeding the limit of  5. Blueprint : "+ blueprintBean.getBlueprintLinkName() + ", Group Transition : " + transitionBean.getLinkName() );
				}
				String fromStage = transitionBean.getFromStage();
				String toStage = transitionBean.getToStage();
				String transitionLinkName = transitionBean.getLinkName();
				// Each source stage may start at most two group transitions. The third one from
				// the same stage throws.
				if(outgoingTransDetails.containsKey(fromStage)) {
					Integer count = outgoingTransDetails.get(fromStage);
					count = (int) count + 1;
					if( count > 2 ) {
						throw new ApplicationException("Number of outgoing group transition per stage is exceeding the limit of  2. Blueprint : "+ blueprintBean.getBlueprintLinkName() + ", From Stage : " + fromStage);
					}
					outgoingTransDetails.put(fromStage, count);
				} else {
					Integer count = 1;
					outgoingTransDetails.put(fromStage, count);
				}
				if(incomingTransDetails.containsKey(toStage)) {
					List<String> transitionList = incomingTransDetails.get(toStage);
					transitionList.add(transitionLinkName);
				} else {
					List<String> transitionList = new ArrayList<String>();
					transitionList.add(transitionLinkName);
					incomingTransDetails.put(toStage, transitionList);
				}
			}
		}
		// Allows at most one group transition per ordered pair of stages. For each target stage
		// the incoming group transitions are grouped by source stage, and a second one from the
		// same source throws. Example: two group transitions from A to B fail, while A to B plus B
		// to A pass because they land on different target stages. Type 1 and common transitions
		// never enter this map, so they do not count here.
		for(Map.Entry<String, List<String>> incomingTransDetail :  incomingTransDetails.entrySet()) {
			String toStageName =  incomingTransDetail.getKey();
			List<String> incomingTransitions = incomingTransDetail.getValue();
			Map<String,Integer> transWithSameFromStage = new HashMap<String, Integer>();
			for( String transitionLinkName : incomingTransitions) {
				String fromStage = blueprintBean.getTransition(transitionLinkName).getFromStage();
				if(transWithSameFromStage.containsKey(fromStage)) {
					Integer count = transWithSameFromStage.get(fromStage);
					count = (int) count + 1;
					if( count > 1 ) {
						throw new ApplicationException("Number of group transition between two stages " + fromStage + " and " + toStageName + " is exceeding the limit per direction of  1");
					}
				} else {
					Integer count = 1;
					transWithSameFromStage.put(fromStage, count);
				}
			}
		}
	}
}
