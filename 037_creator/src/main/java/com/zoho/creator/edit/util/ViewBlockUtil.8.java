package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.creator.canvas.CanvasAPI;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.page.content.ZMLContentGen;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class ViewBlockUtil {

	private static Logger logger = Logger.getLogger(ViewBlockUtil.class.getName());

	/**
	 * Resolves or creates a view component for each layout field in input order, then writes the
	 * fields to the template config and renumbers the columns. Errors are logged and rethrown.
	 */
	public static List<DataBlockField> addOrUpdateField(ZCApplication app, ZCView zcView, View view, ViewBean viewBean) throws Exception {
		try {
			JSONArray fields = viewBean.getLayoutFields();
			List<DataBlockField> dataBlockFields = new ArrayList<>();
			ZCForm zcForm = zcView.getBaseForm();
			for (int fieldIndex = 0; fieldIndex < fields.length(); fieldIndex++) {
				JSONObject fieldObject = fields.getJSONObject(fieldIndex);
				String viewCompDispName = String.valueOf(fieldObject.get("display_name"));
				String fieldLinkName = String.valueOf(fieldObject.get("link_name"));
				String fieldIdentifier = "";
				if (fieldObject.has("identifier")) {
					fieldIdentifier = String.valueOf(fieldObject.get("identifier"));
				} else {
					// With no identifier the slot is derived from its position, e.g. the third
					// entry becomes "datablock1.3".
					int seqNo = fieldIndex + 1;
					fieldIdentifier = "datablock1" + "." + seqNo;
				}
				Object viewCompId = null;
				// A "-zc_none-" entry resolves nothing, but still gets a DataBlockField with a
				// null component id, which keeps its slot.
				if (!fieldLinkName.equals("-zc_none-")) {
					if (fieldObject.has("actionId")) {
						Long appWorkFlowId = Long.parseLong(fieldObject.get("actionId").toString());
						if (fieldObject.has("viewcompid")) {
							viewCompId = Long.parseLong(fieldObject.get("viewcompid").toString());
						} else {
							Long functionId = zcView.getFunctionIdForWorkflowId(appWorkFlowId);
							if (functionId == null) {
								functionId = (Long) zcView.getWorkflowVsFunctionMap().get(appWorkFlowId);
							}
							if(functionId == null) {
								//Add action to zcView and get the function
								Actions action = new Actions();
								action.setType(ViewConstants.Actions.CUSTOM.getType());
								action.setActionId(appWorkFlowId);
								action.setName(viewCompDispName);
								action.setContextType(ViewConstants.ActionContext.BOTTOMMENU.getContext());

								String cri = null;
								// getString throws when criteriaType is absent, so a new custom
								// action needs it; "selectedRecords" takes the view criteria,
								// "allRecords" is stored as is, and any other value sets a null
								// criteria.
								String criType = fieldObject.getString("criteriaType");
								if (criType != null) {
									if (criType.equals("selectedRecords")) {
										cri = viewBean.getCriteria();
									} else if (criType.equals("allRecords")) {
										cri = criType;
									}

									action.setCriteriaString(cri);
								}
								if (fieldObject.has("confirmMessage")) {
									getCustomActionConfirmMessage(fieldObject, action);
								}
								// Commit and reload zcView so the new workflow-to-function mapping
								// is visible; the old zcView would still give a null function id.
								view.populateCustomAction(action, zcView);
								view.commitToDB();
								zcView = MetaManagerBeanImpl.getInstance().getView(zcView.getViewId());
								functionId = zcView.getFunctionIdForWorkflowId(appWorkFlowId);
								if (functionId == null) {
									functionId = (Long) zcView.getWorkflowVsFunctionMap().get(appWorkFlowId);
								}
							}
							// The new component is numbered after the last existing column;
							// sortViewCompSeqNum renumbers afterwards.
							int viewCompSeqNo = zcView.lastColumnSeqNumber() + 1;
							ViewComponentBean viewComponentBean = new ViewComponentBean();
							viewComponentBean.setComponentDisplayName(viewCompDispName);
							viewComponentBean.setSeqNo(viewCompSeqNo);
							viewComponentBean = view.addViewComponentforCustomActions(viewComponentBean, zcView.getViewId(), functionId);
							viewCompId = viewComponentBean.getViewComponentID();
							view.addViewComponentAction(viewCompDispName, viewCompId, zcView.getViewId(), appWorkFlowId);
						}
					} else {
						String mappingFormCompID = null;
						String mappingCompLinkName = null;
						Object primarySVCompId = null;
						if (fieldObject.has("mappingFormCompId")) {
							mappingFormCompID = String.valueOf(fieldObject.get("mappingFormCompId"));
						}
						if (fieldObject.has("mappingCompLinkName")) {
							mappingCompLinkName = String.valueOf(fieldObject.get("mappingCompLinkName"));
						}
						if (fieldObject.has("viewcompid")) {
							viewCompId = Long.parseLong(fieldObject.get("viewcompid").toString());
						} else {
							ZCFormField field = null;

							if (mappingCompLinkName != null) {
								ZCFormField relatedField = zcForm.getFormField(mappingCompLinkName);
								field = relatedField.getRefForm().getFormField(fieldLinkName);
							} else {
								field = zcForm.getFormField(fieldLinkName);
							}
							if (field.isSubForm()) {
								Iterator<ZCFormField> zcFormFieldItr = field.getRefForm().getFormFields();
								while (zcFormFieldItr.hasNext()) {
									ZCFormField subField = zcFormFieldItr.next();
									// Members of a composite group stand for their group's primary
									// field; the first one with a view field that is not a subform
									// merge field wins.
									subField = subField.isCompositeComponent() ? subField.getParentGroupField().getPrimaryField() : subField;
									Long subViewCompId = mappingFormCompID == null ? subField.getViewCompIdForFormCompId(zcView.getViewId()) : zcView.getRelFieldViewCompIdForFormCompId(subField.getFormComponentId(), Long.valueOf(Long.parseLong(mappingFormCompID)));
									if (subViewCompId != null) {
										ZCViewField subZCViewField = zcView.getField(subViewCompId);
										if (subZCViewField != null && !subZCViewField.isSubformMergeField()) {
											viewCompId = subZCViewField.getViewComponentId();
											primarySVCompId = subViewCompId;
											break;
										}
									}
								}
							} else if (field.isCompositeField()) {
								ZCFormField parentField = field.isPrimaryGroupField() ? field.getParentGroupField() : field;
								ZCViewField parentZCViewField = null;
								for (ZCFormField subField : parentField.getCompositeGroupFields().values()) {
									Long subFieldCompId = subField.getFormComponentId();
									Long subFieldViewCompId = null;
									ZCViewField zcViewField = zcView.getViewField(subFieldCompId);
									if (zcViewField != null && zcViewField.getMappingSelectField() == null) {
										subFieldViewCompId = subField.getViewCompIdForFormCompId(zcView.getViewId());
									}
									// When mappingCompLinkName is set, mappingFormCompId must also
									// be present and numeric, or parseLong throws.
									Long subViewCompId = mappingCompLinkName == null ? subFieldViewCompId : zcView.getRelFieldViewCompIdForFormCompId(subFieldCompId, Long.valueOf(Long.parseLong(mappingFormCompID)));
									if (subViewCompId == null) {
										continue;
									}
									ZCViewField subZCViewField = zcView.getField(subViewCompId);
									if (subZCViewField != null && subZCViewField.isPrimaryViewField()) {
										viewCompId = subZCViewField.getViewComponentId();
										primarySVCompId = subViewCompId;
										break;
									}
									// Keeps the last view field found, for the label fallback
									// below when no primary field matched.
									parentZCViewField = subZCViewField == null ? parentZCViewField : subZCViewField;
								}
								if (viewCompId == null && parentZCViewField != null) {
									Map<String, ZCViewField> compositeFieldMap = getCompositeFieldsInViewLayout(zcView);
									// The display label must be a key of the layout's composite
									// field map, or get returns null here.
									viewCompId = compositeFieldMap.get(parentZCViewField.getViewFieldDisplayLabelName()).getViewComponentId();
									primarySVCompId = compositeFieldMap.get(parentZCViewField.getViewFieldDisplayLabelName()).getSubViewComponentId();
								}
							} else {
								Long formComponentId = field.getFormComponentId();
								ZCViewField zcViewField = zcView.getViewField(formComponentId);
								if (zcViewField != null && zcViewField.getMappingSelectField() == null) {
									viewCompId = field.getViewCompIdForFormCompId(zcView.getViewId());
									primarySVCompId = zcViewField.getSubViewComponentId();
								}
								// A related-form mapping replaces the direct lookup, even when
								// that lookup found an id.
								viewCompId = mappingCompLinkName == null ? viewCompId : zcView.getRelFieldViewCompIdForFormCompId(formComponentId, Long.valueOf(Long.parseLong(mappingFormCompID)));
								if (viewCompId != null) {
									primarySVCompId = zcView.getField((Long) viewCompId).getSubViewComponentId();
								}
							}
						}
						// No existing component matched, so one is created; its id may be a
						// UniqueValueHolder until it is persisted, which is why viewCompId is an
						// Object.
						if (viewCompId == null) {
							ViewComponentBean viewComponentBean = view.addViewComponent(zcForm, zcView, view, fieldLinkName, viewCompDispName, mappingFormCompID, mappingCompLinkName);
							viewCompId = viewComponentBean.getViewComponentID();
							primarySVCompId = viewComponentBean.getSubViewComponentID();
						}
						// Only when adding a field to a type 1 view with template type 1, and only
						// if a user-view-comp row exists; the new component joins that row's user
						// unless it is already present.
						if (viewBean.isAddField() && zcView.getType() == 1 && viewBean.getTemplateType() == 1) {
							Row uvcRow = null;
							if ((uvcRow = ReportBuilderUtil.getUserViewCompRow(zcView.getViewId())) != null && (viewCompId instanceof UniqueValueHolder || !ReportBuilderUtil.isUVCpresentforViewComp(zcView.getViewId(), viewCompId))) {
								Object userId = uvcRow.get("USER_ID");
								view.addToUserViewCompRow(zcView.getViewId(), userId, viewCompId, primarySVCompId);
							}
						}
					}
				}
				DataBlockField dataBlockField = new DataBlockField();
				dataBlockField.setIdentifier(fieldIdentifier);
				dataBlockField.setViewComponentId(viewCompId);
				dataBlockFields.add(dataBlockField);
			}
			view.addOrUpdateTemplateField(dataBlockFields, viewBean.getViewTemplateConfigId());
			ViewUtil.sortViewCompSeqNum(zcView.getViewId());
			return dataBlockFields;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Rebuilds datablock1 for every device that shares the template, then removes the components
	 * of the previous fields.
	 */
	public static View deleteAndAddLayoutFields(Long sharedBy, ViewBean viewBean) throws Exception {
		try {
			ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
			ZCForm zcForm = zcView.getBaseForm();
			ZCApplication app = zcView.getApplication();
			if (app == null) {
				app = MetaManagerBeanImpl.getInstance().getApplication(viewBean.getAppBean().getAppID());
			}
			if (viewBean.getAppBean() == null) {
				viewBean.setAppBean(new DelugeAppBean(sharedBy, app.getApplicationLinkName()));
			}
			ApplicationBean appBean = viewBean.getAppBean();
			// The app bean must be a DelugeAppBean, or this cast throws.
			Boolean isFromAppIDE = ((DelugeAppBean) viewBean.getAppBean()).isFromAppIDE();
			if (zcForm != null) {
				FormBean formBean = new FormBean();
				formBean.setFormLinkName(zcForm.getFormLinkName());
				formBean.setFormID(zcForm.getFormId());
				formBean.setFormDisplayName(zcForm.getDisplayName());
				formBean.setAppBean(appBean);
				viewBean.setFormBean(formBean);
			}
			int actualDeviceType = viewBean.getDeviceType();
			ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(actualDeviceType, viewBean.getTemplateType());
			viewBean.setViewTemplateConfigId(zcReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId());
			viewBean.setSubViewID(zcView.getSubViewId());
			View view = new View(viewBean);
			ViewBlock viewBlock = zcReportTemplate.getViewBlock();
			// On an update during ADLM publish or from the app IDE an empty DataBlock is used, so
			// no previous fields are collected and the cleanup loop at the end deletes nothing;
			// otherwise the template's first data block supplies them.
			DataBlock dataBlock = viewBean.isUpdate() && ((Boolean) AppScriptUtil.isADLMPublish.get() || isFromAppIDE) ? new DataBlock() : (DataBlock) viewBlock.getDataBlocks().get(0);
			Long templateId = dataBlock.getTemplateId();
			// This list is read before the rebuild loop, so it holds the old fields whose
			// components are removed after the new ones exist.
			List<DataBlockField> dataBlockFieldList = dataBlock.getFields();
			// The current device's template is always rebuilt; another device is rebuilt only when
			// it has a device config and its first data block carries the same non-null template
			// id.
			for (int i = 0; i < DataModelConstants.DEVICELIST.size(); i++) {
				int deviceType = (Integer) DataModelConstants.DEVICELIST.get(i);
				if (deviceType == actualDeviceType) {
					viewBean.setViewTemplateConfigId(zcReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId());
				} else {
					if (zcView.getViewDeviceConfig(deviceType) == null) {
						continue;
					}
					int templateType = LayoutConstants.getTemplateType(deviceType, false);
					ZCViewTemplate zcReportTemplateForDevice = zcView.getReportTemplate(deviceType, templateType);
					ViewBlock deviceViewBlock = zcReportTemplateForDevice.getViewBlock();
					DataBlock deviceDataBlock = (DataBlock) deviceViewBlock.getDataBlocks().get(0);
					if (deviceDataBlock.getTemplateId() == null || !deviceDataBlock.getTemplateId().equals(templateId)) {
						continue;
					}
					viewBean.setViewTemplateConfigId(zcReportTemplateForDevice.getViewTemplateConfigEntity().getViewTemplateConfigId());
				}
				// Delete, commit and reload before adding, so addOrUpdateField resolves ids
				// against a view without the old datablock1 fields.
				view.deleteTemplateFields("datablock1");
				view.commitToDB();
				zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
				addOrUpdateField(app, zcView, view, viewBean);
				view.commitToDB();
			}
			// The loop leaves the config id of the last rebuilt device, so it is reset to the
			// current device's template.
			viewBean.setViewTemplateConfigId(zcReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId());
			for (DataBlockField dataBlockField : dataBlockFieldList) {
				if (dataBlockField.getViewComponentId() != null) {
					view.checkAndDeleteViewcomponent((Long) dataBlockField.getViewComponentId(), zcView, false);
				}
			}
			return view;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Fields are rebuilt first, so the saved ZML layout refers to the new components. Devices 2
	 * and 3 also update a device-specific package entry, besides the REPORT entry.
	 */
	public static void updateCustomLayout(Long sharedBy, ViewBean viewBean) throws Exception {
		try {
			View view = deleteAndAddLayoutFields(sharedBy, viewBean);
			ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
			ZCForm zcForm = zcView.getBaseForm();
			Map<String, Object> context = new HashMap<String, Object>();
			context.put("serviceType", "creator");
			context.put("formId", "" + zcForm.getFormId());
			ZMLContentGen panelContent = new ZMLContentGen(new StringBuffer(viewBean.getLayoutContent()), context);
			String layoutContent = panelContent.saveContent();
			Object templateId = viewBean.getTemplateId();
			view.addOrUpdateCustomLayoutTemplate(layoutContent, templateId, 0l);
			view.updateTrackingInfo();
			view.commitToDB();
			if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				if (viewBean.getDeviceType() == 2 || viewBean.getDeviceType() == 3) {
					int packageComponentType = PackageUtil.getReportTypeForDevice(viewBean.getDeviceType()).getIntValue();
					AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(packageComponentType), viewBean.getViewID(), true);
				}
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Rebuilds the fields only; no layout content is saved here.
	 */
	public static void updateCanvasLayout(Long sharedBy, ViewBean viewBean) throws Exception {
		View view = deleteAndAddLayoutFields(sharedBy, viewBean);
		view.commitToDB();
	}

	/**
	 * Failures are logged, not rethrown; a failing step skips the ones after it.
	 */
	public static void commitToDB(ZCApplication app, View view, String sharedBy, Long viewId) {
		try {
			view.commitToDB();
			view.saveAllComponents();
			view.doTranslation(app, sharedBy);
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewId, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Quick view and detail view templates are the device's template types for false and true.
	 */
	public static Map<String, Object> getViewRelatedInfo(Long sharedByZUID, ZCView view, Integer deviceType) throws Exception {
		Map<String, Object> returnMap = new LinkedHashMap<String, Object>();
		Integer quickViewTemplateType = LayoutConstants.getTemplateType(deviceType, false);
		Integer detailViewTemplateType = LayoutConstants.getTemplateType(deviceType, true);
		ZCViewTemplate qvReportTemplate = view.getReportTemplate(deviceType, quickViewTemplateType);
		ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
		ZCViewTemplate dvReportTemplate = view.getReportTemplate(deviceType, detailViewTemplateType);
		ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
		Integer reportType = view.getType();
		if (deviceType.intValue() != 1) {
			// For non-web devices, attach the mobile layout content and use the mobile report type
			JSONObject viewJson = new JSONObject();
			viewJson.put("reportType", reportType);
			viewJson.put("isThirdPartyComponent", view.getBaseForm().isThirdpartyForm());
			viewJson.put("layout_content", getZmlForApi(deviceType, view, "xml", Boolean.valueOf(true), null));
			viewJson.put("componentType", "report");
			JSONObject mobileContent = new JSONObject();
			mobileContent.put("MainContent", viewJson);
			returnMap.put("mobileContent", mobileContent);
			// Non-web devices report type 9; the view's own type has already been stored in the
			// mobile content.
			reportType = 9;
			quickViewBlock.setViewType(reportType);
			detailViewBlock.setViewType(reportType);
		}
		returnMap.put("ISWEB", deviceType.intValue() == 1);
		returnMap.put("REPORTTYPE", reportType);
		returnMap.put("QUICKVIEWBLOCK", quickViewBlock);
		returnMap.put("DETAILVIEWBLOCK", detailViewBlock);
		LinkedHashMap<Long, String> canvasTemplates = CanvasAPI.getAllCanvasForTabId(view.getViewId());
		// Canvas layouts are returned only for the web, and only when any exist.
		if (deviceType.intValue() == 1 && !canvasTemplates.isEmpty()) {
			returnMap.put("CANVASLAYOUTS", canvasTemplates);
		}
		boolean isSharedAnalyticsReport = isSharedAnalyticsReport(view.getViewId());
		returnMap.put("isSharedAnalyticsReport", isSharedAnalyticsReport);
		return returnMap;
	}
}
