package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Fields;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.migration.command.ReportMigration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds default layout blocks and their actions for report views, and reads layout templates
 * across device types.
 */
public class ViewBlockUtil {

	private static Logger logger = Logger.getLogger(ViewBlockUtil.class.getName());

	private static ViewBlock getDefaultQuickViewBlock(int deviceType,int viewType,HashMap<String, Integer> layoutInfo,Long appId){
		// The layout type comes from the view type and app, not from layoutInfo; only
		// "template_type" is read from it, and a missing key fails on unboxing.
		int layoutType = getLayoutTypeForViewType(viewType,appId);
		int templateType = layoutInfo.get("template_type");
		ViewBlock viewBlock = new ViewBlock();
		viewBlock.setTemplateType(templateType);
		viewBlock.setLayoutType(layoutType);
		List<DataBlock> quickViewDataBlocks = new ArrayList<>();
		DataBlock dataBlock = getDataBlock("datablock1", templateType, layoutType, ViewConstants.FIELDSBLOCK, "Overview", false);
		quickViewDataBlocks.add(dataBlock);
		viewBlock.setDataBlocks(quickViewDataBlocks);
		String abstractZML = getAbstractZmlForViewBlock(viewBlock);
		viewBlock.setAbstractZML(abstractZML);
		setQuickViewDefaultActions(deviceType, viewType, viewBlock);
		return viewBlock;
	}
	
	private static ViewBlock getDefaultDetailViewBlock(int deviceType,int viewType,HashMap<String, Integer> layoutInfo){
		int layoutType = layoutInfo.get("layout_type");
		int templateType = layoutInfo.get("template_type");
		ViewBlock viewBlock = new ViewBlock();
		viewBlock.setTemplateType(templateType);
		viewBlock.setLayoutType(layoutType);
		List<DataBlock> dataBlocks = new ArrayList<>();
		// The data block gets layout type -2 rather than the layout type read from layoutInfo,
		// which only the view block keeps.
		DataBlock dataBlock = getDataBlock("datablock1", templateType, -2, ViewConstants.FIELDSBLOCK, "Overview", false);
		dataBlocks.add(dataBlock);
		viewBlock.setDataBlocks(dataBlocks);
		String abstractZML = getAbstractZmlForViewBlock(viewBlock);
		viewBlock.setAbstractZML(abstractZML);
		setDetailViewDefaultActions(deviceType, viewType, viewBlock);
		return viewBlock;
	}
	
	private static void setQuickViewDefaultActions (int deviceType,int viewType,ViewBlock viewBlock){
		List<Actions> headerActions = new ArrayList<>();
		// View types 2 and 15 get an empty header menu, which is still stored under HEADERMENU.
		if(viewType!=2 && viewType!=15){
			if(viewType==6 || viewType==4){
				headerActions.add(getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + ".1", null));
			}else{
				headerActions.add(getAction(LayoutConstants.Actions.BULKEDIT.getName(), LayoutConstants.Actions.BULKEDIT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + ".1", null));
				headerActions.add(getAction(LayoutConstants.Actions.DUPLICATE.getName(), LayoutConstants.Actions.DUPLICATE.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + ".2", null));
				headerActions.add(getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + ".3", null));
			}
		}

		Map<Integer,List<Actions>> viewBlockActions = new HashMap<>();
		viewBlockActions.put(LayoutConstants.ActionContext.HEADERMENU.context, headerActions);
		viewBlock.setActions(viewBlockActions);

		// The view block needs at least one data block; only the first one gets record actions.
		DataBlock dataBlock = viewBlock.getDataBlocks().get(0);
		String identifier = dataBlock.getIdentifier();
		Map<Integer,List<Actions>> dataBlockActions = new HashMap<>();
		/**For every quick view datablock edit, duplicate, delete actions will be added in the bottom menu*/
		List<Actions> recordmenuActions = new ArrayList<>();
		recordmenuActions.add(getAction(LayoutConstants.Actions.EDIT.getName(), LayoutConstants.Actions.EDIT.getType(), identifier+"."+LayoutConstants.ActionContext.BOTTOMMENU.getName() + ".1", null));
		// The position is taken from the list size before each add, so EDIT is 1, DUPLICATE 2 and
		// DELETE 3; reordering these adds renumbers them.
		recordmenuActions.add(getAction(LayoutConstants.Actions.DUPLICATE.getName(), LayoutConstants.Actions.DUPLICATE.getType(), identifier+"."+LayoutConstants.ActionContext.BOTTOMMENU.getName() + "."+String.valueOf(recordmenuActions.size()+1), null));	
		recordmenuActions.add(getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), identifier+"."+LayoutConstants.ActionContext.BOTTOMMENU.getName() + "."+String.valueOf(recordmenuActions.size()+1), null));
		dataBlockActions.put(LayoutConstants.ActionContext.BOTTOMMENU.context,recordmenuActions);
		/**For every quick view datablock view record action will be added in onclick for web and ontap for mobile*/
		if(deviceType == 1) {
			List<Actions> onclickAction = new ArrayList<>();
			onclickAction.add(getAction(LayoutConstants.Actions.VIEWRECORD.getName(), LayoutConstants.Actions.VIEWRECORD.getType(), identifier+"."+LayoutConstants.ActionContext.ONCLICK.getName()+".1", null));
			dataBlockActions.put(LayoutConstants.ActionContext.ONCLICK.context,onclickAction);
		}else {
			List<Actions> onTapActions = new ArrayList<>();
			onTapActions.add(getAction(LayoutConstants.Actions.VIEWRECORD.getName(), LayoutConstants.Actions.VIEWRECORD.getType(), identifier+"."+LayoutConstants.ActionContext.ONTAP.getName()+".1", null));
			dataBlockActions.put(LayoutConstants.ActionContext.ONTAP.context, onTapActions);
		}
		/**
		 *  in case of web, add default rightclick actions (edit, delete, duplicate, view record) for the quick view datablock.
		 **/
		if(deviceType == 1) {
			List<Actions> onrightclickAction = new ArrayList<>();
			onrightclickAction.add(getAction(LayoutConstants.Actions.EDIT.getName(), LayoutConstants.Actions.EDIT.getType(), identifier+"."+LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+".1", null));
			onrightclickAction.add(getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), identifier+"."+LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+".2", null));
			onrightclickAction.add(getAction(LayoutConstants.Actions.DUPLICATE.getName(), LayoutConstants.Actions.DUPLICATE.getType(), identifier+"."+LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+".3", null));
			onrightclickAction.add(getAction(LayoutConstants.Actions.VIEWRECORD.getName(), LayoutConstants.Actions.VIEWRECORD.getType(), identifier+"."+LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+".4", null));
			dataBlockActions.put(LayoutConstants.ActionContext.ONRIGHTCLICK.context,onrightclickAction);
		}
		dataBlock.setActions(dataBlockActions);

	}
	
	/**
	 * Detail views get header-menu actions only; their data blocks get no actions here.
	 */
	private static void setDetailViewDefaultActions (int deviceType,int viewType,ViewBlock viewBlock){
		Map<Integer,List<Actions>> viewBlockActions = new HashMap<>();
		List<Actions> headerActions = new ArrayList<>();
		headerActions.add(getAction(LayoutConstants.Actions.EDIT.getName(), LayoutConstants.Actions.EDIT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + ".1", null));
		headerActions.add(getAction(LayoutConstants.Actions.DUPLICATE.getName(), LayoutConstants.Actions.DUPLICATE.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + ".2", null));
		headerActions.add(getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + ".3", null));
		viewBlockActions.put(LayoutConstants.ActionContext.HEADERMENU.getContext(), headerActions);
		viewBlock.setActions(viewBlockActions);
	}

	public static void triggerInServiceMigration(ZCView view,Long scopeId) throws Exception {
		long inServiceMigrationStart=System.currentTimeMillis();
		logger.log(Level.INFO, "InServiceMigration Time taken for inServiceMigrationStart "+inServiceMigrationStart);

		AppCreator_Views viewEntity = view.getViewEntity();
		// Linked views are only known once the view itself is migrated, so their migration has to
		// follow; views linked from those are not migrated here.
		List<AppCreator_Views> linkedViews = ReportMigration.migrateView(scopeId,view.getApplication(),Arrays.asList(viewEntity));
		logger.log(Level.INFO, "InServiceMigration Time taken for inServiceMigrationStart ENDS "+(System.currentTimeMillis()-inServiceMigrationStart));

		long linkedViewMigrationStartTime=System.currentTimeMillis();
		logger.log(Level.INFO, "InServiceMigration Time taken for inServiceMigrationStart "+linkedViewMigrationStartTime);

		ReportMigration.migrateView(scopeId, view.getApplication(), linkedViews);
		logger.log(Level.INFO, "InServiceMigration Time taken for inServiceMigration ENDS "+(System.currentTimeMillis()-linkedViewMigrationStartTime));
	}
	
	
	/**	Adds the newly added field to the "quick_view" & "detail_view" templates.
	* The quick view only takes the field while it is within the layout's limit and fits the layout pattern
	* at its position; the detail view takes it unless all fields are added and its limit is reached.
	* The next sequence number (seqNoInfo) of each data block is maintained and returned.
	**/
	public static HashMap<String, Integer> addToLayoutFields(boolean isAddAllFields, HashMap<String, Integer> seqNoInfo, int fieldType,int viewType,Object viewCompId,View view,HashMap<String, ViewBlock> deviceSpecificLayoutInfo) throws DataAccessException{
		String identifier = "datablock1";
		ViewBlock quickViewBlock = deviceSpecificLayoutInfo.get("quick_view");
		int layoutType = quickViewBlock.getDataBlocks().get(0).getLayoutType();
		List<String> previewLayoutPatterns = LayoutConstants.LayoutPatterns.getLayoutPreviewPatterns(layoutType);
		Integer qvSeqNo = seqNoInfo.get("quick_view");
		Integer dvSeqNo = seqNoInfo.get("detail_view");
		boolean isCreator5 = ZohoCreatorUtil.isCreator5App(0l);
		// Unboxing throws if seqNoInfo has no "quick_view" entry; with numbering from 1, the
		// default layout takes at most seven fields.
		boolean isDefaultLayoutMaxFieldLimit = (viewType == 1 && qvSeqNo <= 7);
		// Card layouts take one field per preview pattern, e.g. four patterns allow sequence
		// numbers 1 to 4.
		boolean isCardLayoutMaxFieldLimit = (viewType == 16 || viewType == 2 || viewType == 15 || viewType == 20) && qvSeqNo <= previewLayoutPatterns.size();
		// When isCreator5App is false the quick view always tries the field; otherwise only within
		// the limits above, or for view type 6 with no limit.
		if(!isCreator5 || (isCreator5 && (isDefaultLayoutMaxFieldLimit || isCardLayoutMaxFieldLimit || viewType == 6))){
			boolean isNeedToAdd = true;
			/**In creator5 if layout type is configured then we need to check whether the field to be added is valid for that field position*/
			if(layoutType > 0){
				// Sequence numbers start at 1, so position 3 reads the pattern at index 2.
				String layoutFieldPattern =previewLayoutPatterns.get(qvSeqNo - 1);
				if(layoutFieldPattern.equals("T") || layoutFieldPattern.equals("D")){
					// A text or description slot rejects field type 4 and types listed in both
					// exclusion lists; a type in only one of them is still added.
					if((LayoutConstants.TEXT_EXCLUDE_FIELDS.contains(fieldType) && LayoutConstants.DESCRIPTION_EXCLUDE_FIELDS.contains(fieldType)) || fieldType == 4){
						isNeedToAdd = false;
					}
				}
				else if(layoutFieldPattern.equals("I")){
					if(fieldType != ZCDBFormField.ComponentType.IMAGE.toValue()){
						isNeedToAdd = false;
					}
				}
			}
			if(isNeedToAdd){
				// The field is keyed by data block and position, e.g. "datablock1.3" for qvSeqNo
				// 3, after which 4 is stored.
				DataBlockField dataBlockField = getDataBlockField(identifier + "." + qvSeqNo, viewCompId);
				view.addTemplateField(dataBlockField, quickViewBlock.getViewTemplateConfigId());
				qvSeqNo++;
			}
			// The sequence number is written back even when the field was rejected, so the next
			// field is tried at the same position.
			seqNoInfo.put("quick_view", qvSeqNo);
		}
		// When all fields are being added the detail view stops after position 7; a single added
		// field is always placed.
		boolean isNeedToAdd = isAddAllFields ? (dvSeqNo <= 7) : true;
		if(isNeedToAdd){
			DataBlockField dataBlockField = getDataBlockField(identifier + "." + dvSeqNo, viewCompId);
			ViewBlock detailViewBlock = deviceSpecificLayoutInfo.get("detail_view");
			view.addTemplateField(dataBlockField, detailViewBlock.getViewTemplateConfigId());
			dvSeqNo++;
			seqNoInfo.put("detail_view", dvSeqNo);
		}
		// The caller's map is changed in place and the same map is returned.
		return seqNoInfo;
	}

	public static String getZmlForApi(Integer actualDeviceType,ZCView zcView,String responseType,Boolean isPreview,Float apiVersion) throws Exception {
		StringBuffer layoutsBuffer = new StringBuffer();
		layoutsBuffer.append("<layout>");
		int qvViewTemplateType = LayoutConstants.getTemplateType(actualDeviceType, false);
		ZCViewTemplate qvReportTemplate = zcView.getReportTemplate(actualDeviceType, qvViewTemplateType);
		ViewBlock qvViewBlockBlock = qvReportTemplate.getViewBlock();
		String qvZml = getZMLForViewBlock(zcView, qvViewBlockBlock.getAbstractZML(), qvViewBlockBlock, isPreview,actualDeviceType,apiVersion);
		layoutsBuffer.append("<quickview>");
		layoutsBuffer.append(qvZml);
		layoutsBuffer.append("</quickview>");


		int dvViewTemplateType = LayoutConstants.getTemplateType(actualDeviceType, true);
		ZCViewTemplate dvReportTemplate = zcView.getReportTemplate(actualDeviceType, dvViewTemplateType);
		ViewBlock dvViewBlockBlock = dvReportTemplate.getViewBlock();
		String dvZml = getZMLForViewBlock(zcView, dvViewBlockBlock.getAbstractZML(), dvViewBlockBlock, isPreview,actualDeviceType,apiVersion);
		layoutsBuffer.append("<detailview>");
		layoutsBuffer.append(dvZml);
		layoutsBuffer.append("</detailview>");

		layoutsBuffer.append("</layout>");
		StringBuffer build = new StringBuffer();
		// Non-XML responses and previews get the bare layout; only a non-preview XML response is
		// wrapped in CDATA under layouts. isPreview is only unboxed when the response type is xml.
		if(!responseType.equals("xml") || isPreview){
			build = layoutsBuffer;
		}else{
			build.append("<layouts><![CDATA[");
			build.append(layoutsBuffer.toString());
			build.append("]]></layouts>");
		}
		return build.toString();
	}
	
	public static Template_Config_Fields getTempConfigFieldViewComp(ZCView zcView , Long viewComponentId) throws Exception{
		List<Integer> deviceList = DataModelConstants.DEVICELIST;
		// Devices are searched in DEVICELIST order and the first match wins, quick view before
		// detail view; devices without a configuration are skipped.
		for(int i=0; i<deviceList.size(); i++){		
			Integer deviceType = deviceList.get(i);
			HashMap<String, HashMap<String, Integer>> deviceTemplatesInfo = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getViewLayoutTemplateTypes(deviceType);
			View_Device_Config viewDeviceConfig =  zcView.getViewDeviceConfig(deviceType);
			if(viewDeviceConfig !=  null){
				// System components are looked up only in the detail view.
				if(!zcView.isSystemComponent()){
					Integer qvTemplateType = deviceTemplatesInfo.get("quick_view").get("template_type");
					ZCViewTemplate qvReportTemplate = zcView.getReportTemplate(deviceType, qvTemplateType);
					if(qvReportTemplate.getTempConfigFieldViewCompEntity(viewComponentId) != null){
						return  qvReportTemplate.getTempConfigFieldViewCompEntity(viewComponentId);
					}
				}
				Integer dvTemplateType = deviceTemplatesInfo.get("detail_view").get("template_type");
				ZCViewTemplate dvReportTemplate = zcView.getReportTemplate(deviceType, dvTemplateType);
				if(dvReportTemplate.getTempConfigFieldViewCompEntity(viewComponentId) != null){
					return  dvReportTemplate.getTempConfigFieldViewCompEntity(viewComponentId);
				}
			}
		}
		return null;
	}
	
	/**
	 * This method is used to return the composite fields that are included in the view layout
	 * @param zcView
	 * @return it returns the Hash Map containing display label as key and composite ZCViewField as value
	 * @throws Exception
	 */
	public static Map<String,ZCViewField> getCompositeFieldsInViewLayout(ZCView zcView) throws Exception
	{
		Map<String, ZCViewField> compositeFieldMap = new HashMap<String,ZCViewField>();
		List<Integer> deviceList = DataModelConstants.DEVICELIST;
		for(int i=0; i<deviceList.size(); i++){		
			Integer deviceType = deviceList.get(i);
			HashMap<String, HashMap<String, Integer>> deviceTemplatesInfo = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getViewLayoutTemplateTypes(deviceType);
			View_Device_Config viewDeviceConfig =  zcView.getViewDeviceConfig(deviceType);
			if(viewDeviceConfig !=  null){
				if(!zcView.isSystemComponent()){
					Integer qvTemplateType = deviceTemplatesInfo.get("quick_view").get("template_type");
					ZCViewTemplate qvReportTemplate = zcView.getReportTemplate(deviceType, qvTemplateType);
					List<DataBlock> qvDataBlocks = qvReportTemplate.getViewBlock().getDataBlocks();
					for(DataBlock datablock : qvDataBlocks)
					{
						List<DataBlockField> dataBlockFields = datablock.getFields();
						for (DataBlockField dataBlockField : dataBlockFields){
							ZCViewField zcViewField = dataBlockField.getZCViewField();
							if (zcViewField != null && !zcViewField.isCustomAction() && zcViewField.isCompositeComponent()){
								String labelName = zcViewField.getViewFieldDisplayLabelName();
								// The map is keyed by display label, so a later field with the
								// same label replaces an earlier one: detail view entries override
								// quick view ones, and later devices override earlier ones.
								compositeFieldMap.put(labelName, zcViewField);
							}
						}
					}
				}
				Integer dvTemplateType = deviceTemplatesInfo.get("detail_view").get("template_type");
				ZCViewTemplate dvReportTemplate = zcView.getReportTemplate(deviceType, dvTemplateType);
				List<DataBlock> dvDataBlocks = dvReportTemplate.getViewBlock().getDataBlocks();
				for(DataBlock datablock : dvDataBlocks)
				{
					// Only fields blocks are read in the detail view, while the quick view reads
					// every data block.
					if(datablock.getBlockType() == ViewConstants.FIELDSBLOCK){
						List<DataBlockField> dataBlockFields = datablock.getFields();
						for (DataBlockField dataBlockField : dataBlockFields){
							ZCViewField zcViewField = dataBlockField.getZCViewField();
							if (zcViewField != null && !zcViewField.isCustomAction() && zcViewField.isCompositeComponent()){
								String labelName = zcViewField.getViewFieldDisplayLabelName();
								compositeFieldMap.put(labelName, zcViewField);
							}
						}
					}
				}
			}
		}
		return compositeFieldMap;
	}
	/**
	 * decides the device type to use when the view has no
	 * configuration for the actual device type: mobile and tablet
	 * fall back to each other, otherwise web is used.
	 * @throws Exception 
	 */
	public static int getDeviceTypeBasedOnViewConfiguraion(int actualDeviceType,ZCView zcView) throws Exception{
		if(zcView.getViewDeviceConfig(actualDeviceType) == null){
			if(actualDeviceType == 2){
				if(zcView.getViewDeviceConfig(3)!=null){
					return 3;
				}
			}
			else if(actualDeviceType == 3){
				if(zcView.getViewDeviceConfig(2)!=null){
					return 2;
				}
			}
			// Type 1 is returned without checking that it has a configuration of its own.
			return 1;
		}
		return actualDeviceType;
	}
	/**
	 * decides the template type to use when the view has no
	 * configuration for the actual device type, based on the
	 * fallback device type.
	 * @throws Exception 
	 */
	public static int getTemplateTypeBasedOnViewConfiguraion(int actualDeviceType,int actualTemplateType,ZCView zcView) throws Exception{
		Integer deviceType = getDeviceTypeBasedOnViewConfiguraion(actualDeviceType, zcView);
		// The template type is only remapped when the device fell back; the fallback device's
		// quick or detail template is chosen to match the kind of the requested one.
		if(actualDeviceType != deviceType){
			HashMap<String, HashMap<String, Integer>> deviceTemplatesInfo = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getViewLayoutTemplateTypes(deviceType);
			if(LayoutConstants.isDetailView(actualTemplateType)){
				return deviceTemplatesInfo.get("detail_view").get("template_type");
			}
			return deviceTemplatesInfo.get("quick_view").get("template_type");
		}
		return actualTemplateType;
	}

}
