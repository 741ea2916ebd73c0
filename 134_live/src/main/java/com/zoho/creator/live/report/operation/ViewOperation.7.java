package com.zoho.creator.live.report.operation;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.LayoutUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.entitymodel.appcreator.Related_List;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Related_List;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.report.relatedlist.InternalRelatedList;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ua.UAView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared rendering helpers for report operations. They read request flags from viewAttr and action
 * rules from parentView, which subclasses must set before use.
 */
public abstract class ViewOperation {

	protected ViewAttribute viewAttr;
	protected ZCView parentView;
	private int viewType = 1;

	/**
	 * Method to get custom action information
	 * @param finder
	 * @throws Exception
	 */
	public void getCustomActionInfo(Finder finder) throws Exception {
		JSONObject custActionInfo = ViewUtil.getRecordIdsForCustomAction(finder, false, null);
		// getJSONObject throws if the result lacks "custActionRecIdObj".
		addToMap(RendererCons.CUSTACTIONRECIDOBJ, custActionInfo.getJSONObject("custActionRecIdObj"));
	}

	/**
	 * This method is used to get the related list object and associated properties for it
	 * @param zcView
	 * @param dataBlock
	 * @param viewAttr
	 * @return
	 * @throws Exception
	 */
	public com.zoho.creator.live.report.relatedlist.RelatedList getRelatedListClient(ZCView zcView, DataBlock dataBlock, ViewAttribute viewAttr) throws Exception {
		Integer templateType = LayoutConstants.getTemplateType(viewAttr.getDeviceType(),true);
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(viewAttr.getDeviceType(),templateType);
		// The template must hold a related-list config for the block's base identifier.
		Template_Config_Related_List templateConfigRelatedList = zcReportTemplate.getTemplateConfigRelatedListEntity(dataBlock.getBaseIdentifier());
		Related_List relatedList = zcReportTemplate.getRelatedList(templateConfigRelatedList.getRelatedListId());
		Integer relatedListType = relatedList.getType();
		com.zoho.creator.live.report.relatedlist.RelatedList relatedListClient = null;
		// Only type 1 yields a client. Types 2, 3 and any other type return null, so callers must
		// handle null.
		if(relatedListType.equals(1)) {
			relatedListClient = new InternalRelatedList(viewAttr, dataBlock);
		}else if(relatedListType.equals(2)) {
			return null;
		}else if(relatedListType.equals(3)) {
			return null;
		}
		return relatedListClient;
	}

	public Collection<ZCViewField> getLayoutBasedFields(Integer viewType,ZCView parentView, boolean isQDViewPropFields,int deviceType) throws Exception {
		// Merges fields from both template kinds, removing duplicates by equals/hashCode.
		// First-seen order is kept, so the non-true template's order wins.
		if(isQDViewPropFields) {
			LinkedHashSet<ZCViewField> uniqueViewFields = new LinkedHashSet<>();
			uniqueViewFields.addAll(IteratorUtils.toList(parentView.getViewFieldsBasedOnLayout(deviceType,ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType,false))));
			uniqueViewFields.addAll(IteratorUtils.toList(parentView.getViewFieldsBasedOnLayout(deviceType,ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType,true))));
			List<ZCViewField> list = new ArrayList<>(uniqueViewFields);
			return list;
		}
		return IteratorUtils.toList(parentView.getViewFieldsBasedOnLayout(deviceType,ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType,false)));
	}

	/**
	 * Method to fill data block information
	 * @param recordLinkID
	 * @param dataBlock
	 * @param conFormatMap
	 * @param dataBlockJSONObject
	 * @param dataJson
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void fillDataBlockInfo(Long recordLinkID, DataBlock dataBlock, JSONObject conFormatMap, JSONObject dataBlockJSONObject, JSONArray dataJson)
			throws Exception {
		// Get data block fields
		List<DataBlockField> dataBlockFields = dataBlock.getFields();
		// JSONArray for data block fields
		JSONArray dataBlockFieldList = new JSONArray();

		List<Integer> dataBlockFieldIdentifierList = new ArrayList<Integer>();
		// Flag to check multiline presented in current data block
		boolean isMultiLinePresented = false;
		// Loop through the data block fields
		for (int fieldIndex = 0; fieldIndex < dataBlockFields.size(); fieldIndex++) {
			// Get current data block field
			DataBlockField dataBlockField = dataBlockFields.get(fieldIndex);
			// JSONObject for individual data block field
			JSONObject fieldJSONObject = new JSONObject();
			// The identifier must look like "<prefix>.<number>". The part after the first dot
			// becomes the slot number, so "1.3" gives 3. Without a dot this throws an index error,
			// and a non-numeric part throws NumberFormatException.
			Integer dataBlockFieldIdentifier = Integer.parseInt(dataBlockField.getIdentifier().split("\\.")[1]);
			// The slot is recorded before the none and access checks. Skipped or hidden fields
			// still count as filled, so the padding step below adds no placeholder for them.
			dataBlockFieldIdentifierList.add(dataBlockFieldIdentifier);
			if (!dataBlockField.isNone()) {
				// Get ZCViewField
				ZCViewField zcViewField = dataBlockField.getZCViewField();
				boolean isFieldAccessible = true;
				String labelName;
				String displayName;
				// Check view field is button or not
				if(zcViewField.isCustomAction()) {
					// Custom button
					labelName="" + MetaManagerBeanImpl.getInstance().getView(zcViewField.getViewId()).getViewComponentActionWorkflowId(zcViewField.getViewComponentId());
					displayName= LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("ReportField."+zcViewField.getViewComponentId(), zcViewField.getDisplayName()));
				}
				else {
					// Form field based view field
					ZCFormField zcFormField = zcViewField.getFormField();
					// Once a multiline-capable component is seen, later fields are not rechecked.
					// The check runs before the access check, so a hidden field can still set the
					// flag passed to the HTML customizer.
					if(!isMultiLinePresented) {
						isMultiLinePresented = LayoutConstants.DESCRIPTION_INCLUDE_FIELDS.contains(zcFormField.getComponentType().getIntValue());
					}
					labelName = zcFormField.getLabelName();
					boolean isLocalSubView = zcViewField.isInLocalSubView();
					ZCFormField mappingSelectField = zcViewField.getMappingSelectField();
					if(isLocalSubView && zcFormField.isCompositeComponent()) {
						ZCFormField parentField = zcFormField.getParentGroupField();
						labelName = parentField.getLabelName();
					}
					// A type-39 field whose wrapper reports an AR field flags the whole block.
					// This happens even if the field is later skipped for access.
					if (zcFormField.getComponentType().getIntValue() == 39) {
						ZCFormFieldWrapper fieldWarpper = ZCFormFieldWrapper.getInstance(zcFormField);
						if (fieldWarpper.isARField()) {
							dataBlockJSONObject.put("HAS_AR_FIELD", true);
						}
					}
					// Outside a local sub-view, the link name is qualified by the mapping select
					// field. With mapping "Customer" and field "Name", it becomes "Customer.Name".
					// Composite fields use their group's label instead of their own. The mapping
					// field must be non-null here.
					if (!isLocalSubView) {
						if (zcFormField.isCompositeComponent()) {
							ZCFormField groupFld = zcFormField.getParentGroupField();
							labelName = mappingSelectField.getLabelName() + "." + groupFld.getLabelName();
						}
						else {
							labelName = zcViewField.getMappingSelectField().getLabelName() + "." + labelName;
						}
					}
					
					displayName = LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("ReportField."+zcViewField.getViewComponentId(),zcViewField.getDisplayName()));
					// Fields the user may not see are dropped from FIELDS with no placeholder. So
					// IS_VISIBLE is written as true for every field that reaches the output.
					HashMap<String, Boolean> permissionDetails = ViewOperation.getPermissionDetails(zcViewField);
					isFieldAccessible = permissionDetails.get("hasAccess");
					if(isFieldAccessible == false) {
						continue;
					}
					
					// Formatting is looked up by the qualified link name, and only the first rule
					// is used. A style is set when this record's id is in the rule's id list. If
					// the list is non-empty and has no match, FORMATTING_OPTION stays unset rather
					// than " ".
					if(conFormatMap != null && conFormatMap.has(labelName)) {
						List<HashMap<String, Object>> field = (List<HashMap<String, Object>>)conFormatMap.get(labelName);
						if(field.size() != 0) {
							HashMap<String, Object> oneField = field.get(0);
							String recIdList = (String) oneField.get("conFormateRecIdList");	
							JSONArray recIdArr = new JSONArray(recIdList);

							if(recIdArr.length() == 0) {
								fieldJSONObject.put("FORMATTING_OPTION", " ");
							}
							else {
								for(int j=0;j<recIdArr.length();j++) {

									Long recId = (Long) recIdArr.get(j);		
									if(recId.equals(recordLinkID)) {
										fieldJSONObject.put("FORMATTING_OPTION", "style='"+ oneField.get("FORMATTING_OPTIONS") +"'");
									}
								}	
							}
						}
						else {
							fieldJSONObject.put("FORMATTING_OPTION", " ");
						}
					}
					else {
						fieldJSONObject.put("FORMATTING_OPTION", " ");
					}
				}
				fieldJSONObject.put("DISPLAY_NAME", displayName);
				fieldJSONObject.put("LINK_NAME", labelName);
				fieldJSONObject.put("IS_TO_BE_MERGED", zcViewField.isSubformMergeField());
				fieldJSONObject.put("IS_VISIBLE", isFieldAccessible);
				if(zcViewField.isCustomAction()) {
					fieldJSONObject.put("VIEW_COMP_TYPE", 2);
				}
				else {
					fieldJSONObject.put("VIEW_COMP_TYPE", 1);
					fieldJSONObject.put("FORM_COMP_TYPE", zcViewField.getComponentType().getIntValue());
					if(zcViewField.getMappingSelectField()!=null && zcViewField.getMappingSelectField().isSubForm()) {
						fieldJSONObject.put("IS_SUBFORM", zcViewField.getMappingSelectField().isSubForm());
					}
				}
				// The "${n}" placeholder matches slot n in the block HTML.
				fieldJSONObject.put("IDENTIFIER", "${"+dataBlockFieldIdentifier+"}");
				
			} else {
				fieldJSONObject.put("DISPLAY_NAME", "-zc_none-");
				fieldJSONObject.put("LINK_NAME", "-zc_none-");
				fieldJSONObject.put("IDENTIFIER", "${"+dataBlockFieldIdentifier+"}");
			}
			dataBlockFieldList.put(fieldJSONObject);
		}
		if(dataBlock.getLayoutType() > 0) {
			List<String> previewLayoutPatterns = LayoutConstants.LayoutPatterns.getLayoutPreviewPatterns(dataBlock.getLayoutType());
			// Pads each unused 1-based layout slot with a none entry. With 4 preview patterns and
			// slots {1,3}, it appends ${2} and ${4} after the real fields, so FIELDS is not
			// ordered by slot.
			if(previewLayoutPatterns.size() != dataBlockFields.size()) {
				for(int i=0 ; i<previewLayoutPatterns.size(); i++) {
					Integer previewFieldIdentifier = i+1;
					if(!dataBlockFieldIdentifierList.contains(previewFieldIdentifier)) {
						JSONObject fieldJSONObject = new JSONObject();
						fieldJSONObject.put("DISPLAY_NAME", "-zc_none-");
						fieldJSONObject.put("LINK_NAME", "-zc_none-");
						fieldJSONObject.put("IDENTIFIER", "${"+previewFieldIdentifier+"}");
						dataBlockFieldList.put(fieldJSONObject);
					}
				}
			}
		}
		// A block with 50 or more rows gets the more-records strip. dataJson is dereferenced here,
		// so it must be non-null.
		if (50 <= dataJson.length()) {
			dataBlockJSONObject.put("ISADD_MORE_RECORD_STRIP", true);
		} else {
			dataBlockJSONObject.put("ISADD_MORE_RECORD_STRIP", false);
		}
		// FROMINDEX is 1-based. When fromIDX is -1, numbering continues after the rows already in
		// dataJson: 50 rows give 51.
		Integer startIndex = 1;
		if(viewAttr.getFromIDX().intValue() == -1) {
			startIndex += dataJson.length();
		}

		JSONObject autoFilterObj = new JSONObject();
		ZCView zcView = dataBlock.getZCView();
		getAutoFiltersValues(zcView, autoFilterObj);
		addToMap(RendererCons.isShowSummaryOptions, viewAttr.isShowSummaryOptions());
		dataBlockJSONObject.put("BLOCK_AUTO_FILTER", autoFilterObj);
		dataBlockJSONObject.put("ISMULTICARD", dataBlock.isMultiCard());
		dataBlockJSONObject.put("FROMINDEX", startIndex);
		dataBlockJSONObject.put("IS_ONERECORD_PER_PAGE", viewAttr.getZc_Summary());
		dataBlockJSONObject.put("BLOCK_TYPE", dataBlock.getBlockType());
		dataBlockJSONObject.put("IDENTIFIER", dataBlock.getIdentifier());
		dataBlockJSONObject.put("LAYOUT_TYPE", dataBlock.getLayoutType());
		dataBlockJSONObject.put("ISSHOW_TITLE", dataBlock.isTitleConfigured());
		dataBlockJSONObject.put("TITLE", dataBlock.getTitle());
		dataBlockJSONObject.put("BLOCK_DATA", dataJson);
		dataBlockJSONObject.put("HAS_CONTENT", dataJson != null && dataJson.length() > 0);
		dataBlockJSONObject.put("HAS_CRITERIA", zcView.getBaseCriteiraString() != null);
		dataBlockJSONObject.put("RECORD_LINK_ID", recordLinkID);
		dataBlockJSONObject.put("FIELDS", dataBlockFieldList);
		dataBlockJSONObject.put("BLOCK_IDENTIFIER", dataBlock.getIdentifier());
		dataBlockJSONObject.put("BLOCK_BASEIDENTIFIER", dataBlock.getBaseIdentifier());
		// Only a non-empty template is customized. getHtml() must not return null.
		String dataBlockHtml = dataBlock.getHtml().isEmpty()?"":LayoutUtil.customizeHTMLContent(recordLinkID, dataBlock.getHtml(), isMultiLinePresented, dataBlock);
		dataBlockJSONObject.put("HTML", dataBlockHtml);
		// Keeps an ISSHOW_ADDRECORD value the caller already set, and defaults it to false.
		dataBlockJSONObject.put("ISSHOW_ADDRECORD", dataBlockJSONObject.has("ISSHOW_ADDRECORD") ? dataBlockJSONObject.getBoolean("ISSHOW_ADDRECORD") : false);
	}

	/**
	 * @param actions list of actions available for the view
	 * @param contextType context of the action / header menu or recordMenu
	 * @return list of allowed actions with action name
	 * @throws Exception 
	 */
	public JSONArray getAllowedActions(List<Actions> actions,Integer contextType) throws Exception {

		boolean isDetailView = viewAttr.getZc_Summary() && viewAttr.getShowHTMLOnly() && viewAttr.isPublicComponent();
		// Each flag read below is unboxed from this map. A missing key throws
		// NullPointerException.
		JSONObject viewPropsMap = (JSONObject) getToMap("VIEWPROPMAP");
		Locale l = viewAttr.getLocale();
		JSONArray actionArray = new JSONArray();
		
		UAView uaView = UAView.getInstance(parentView.getViewId(),parentView.getApplicationId());
		for(Actions action:actions) {
			// Hidden actions never appear. Any other action appears only if its case below sets
			// actionid.
			if(action.isHiddenAction()) {
				continue;
			}
			JSONObject actionJSON = new JSONObject();
			String msgName = LayoutConstants.Actions.getMsgNameForType(action.getType());
			// Names are HTML-encoded before use, including as a fallback to translation.
			String actionName = IAMEncoder.encodeHTML(action.getName());
			boolean hasTranslation = TranslationUtil.hasTranslation() && !TranslationUtil.isC5DefaultLanguage(((Variables) AuthUtil.variables.get()).getApplication().getLanguage(), parentView.getApplication());
			switch (LayoutConstants.Actions.getAction(action.getType())) {
			// Custom actions are always listed. They take a rebranded name keyed by their function
			// id, not by the message name.
			case CUSTOM:
				actionJSON.put("actionid", action.getType());
				actionJSON.put("viewActionId", action.getViewActionId().toString());
				Long funcutionID = parentView.getFunctionIdForWorkflowId(action.getActionId());
				actionJSON.put("actionname",TranslationUtil.getRebrandValue("CustomAction."+funcutionID,actionName));
				actionJSON.put("workflowId", action.getActionId().toString());
				break;
			case ADD:
				if(((Boolean)viewPropsMap.get("zc_Add"))&& viewAttr.getZc_AddRec() && uaView.isAddRecordAllowed()) {
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				}
				break;
			case EDIT:
				if((Boolean)viewPropsMap.get("allowEdit") && viewAttr.getZc_EditRec()) {
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				}
				break;
			case DELETE:
				// The ternary binds looser than the && chain. Bulk-delete rights apply only
				// outside the detail view, in the header menu, and when the bulk key is present.
				// Every other case uses single-record delete rights.
				boolean allowDelete = !isDetailView && contextType.equals(LayoutConstants.ActionContext.HEADERMENU.getContext()) && viewAttr.hasZcBulkDeleteKey() ? viewAttr.getZc_BulkDeleteRec() : viewAttr.getZc_DelRec();
				if((Boolean)viewPropsMap.get("allowDelete") && allowDelete) {
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				}
				break;
			case DUPLICATE:
				// Same precedence as delete: bulk-duplicate rights apply only outside the detail
				// view, in the header menu, with the bulk key present.
				boolean allowDuplicate = ! isDetailView && contextType.equals(LayoutConstants.ActionContext.HEADERMENU.getContext()) && viewAttr.hasZcBulkDuplicateKey() ? viewAttr.getZc_BulkDuplicateRec() : viewAttr.getZc_DuplRec();
				if((Boolean)viewPropsMap.get("allowDuplicate") && allowDuplicate) {
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				}
				break;
			case SEARCH:
				if((Boolean)viewPropsMap.get("zc_Search") && viewAttr.getZc_Search()) {
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", actionName);
				}
				break;
			case FILTER:
				if((Boolean)viewPropsMap.get("zc_Filter") && viewAttr.getZc_Filter()) {
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", actionName);
				}
				break;
			case GROUP:
				actionJSON.put("actionid", action.getType());
				actionJSON.put("actionname", actionName);
				break;
			case EXPORT:
				if((Boolean)viewPropsMap.get("zc_Export") &&  viewAttr.getZc_Export()) {
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				}
				break;
			case PRINT:
				// The header menu outside the detail view uses list printing. Every other context
				// uses record printing.
				if(!isDetailView && contextType.equals(LayoutConstants.ActionContext.HEADERMENU.getContext())) {
					if((Boolean)viewPropsMap.get("zc_Print") && viewAttr.getZc_Print()) {
						actionJSON.put("actionid", action.getType());
						actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
					}
				} else if((Boolean)viewPropsMap.get("zc_RecPrint") && viewAttr.getZc_RecPrint()) {
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				}
				break;
			case VIEWRECORD:
				actionJSON.put("actionid", action.getType());
				actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				break;
			case BULKEDIT:
				if(uaView.isBulkEditRecordAllowed() && viewAttr.getZc_EditBulkRec()) {
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				}
				break;
			case IMPORT:
				// Admins skip the user-access check but still need zc_Import.
				if(((Boolean)viewPropsMap.get("zc_Import") && ((viewAttr.isAdmin()) || uaView.isImportRecordAllowed()))){
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				}
				break;
			case SHOW_AS:
				if(viewAttr.getZc_ShowAs()){
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				}
				break;
			default:
				break;
			}
			if(actionJSON.has("actionid")) {
				actionArray.put(actionJSON);
			}
		}
		return actionArray;
	}
	private static int getPrevNextMonth(int currMonth, boolean isNext) throws Exception {

		if (isNext) {
			// Months are 0-based and wrap: 11 next gives 0, and 0 previous gives 11.
			return currMonth == 11 ? 0 : currMonth + 1;
		}
		return currMonth == 0 ? 11 : currMonth - 1;
	}
	private List<Integer> getPageSizeList() {

		List<Integer> pageSizeList = new ArrayList<>();

		// Type 3 prepends 1, 2 and 5. Type 4 stops at 30. The default type 1 gives 10, 20, 30, 40,
		// 50, 75, 100, 200.
		if (viewType == 3) {
			pageSizeList.add(Integer.valueOf(1));
			pageSizeList.add(Integer.valueOf(2));
			pageSizeList.add(Integer.valueOf(5));
		}
		pageSizeList.add(Integer.valueOf(10));
		pageSizeList.add(Integer.valueOf(20));
		pageSizeList.add(Integer.valueOf(30));

		if (viewType != 4) {
			pageSizeList.add(Integer.valueOf(40));
			pageSizeList.add(Integer.valueOf(50));
			pageSizeList.add(Integer.valueOf(75));
			pageSizeList.add(Integer.valueOf(100));
			pageSizeList.add(Integer.valueOf(200));
		}
		return pageSizeList;
	}

}
