package com.zoho.creator.deluge.populate;

import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.deluge.objects.ContextualMessagesTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.PresetTree;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.dmo.util.ApplicationWidget;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.bean.WidgetBean;
import com.zoho.creator.edit.customMessages.CustomMessagesObj;
import com.zoho.creator.edit.customMessages.bean.ContextualMessagesBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.CustomMessagesUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.page.bean.PageDataBean;
import com.zoho.creator.page.bean.PresetDSBean;
import com.zoho.creator.page.util.PagePresetUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.adlm.ADLMLimit;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.object.RecordSummary;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds form, view and preset trees gathered during parsing and writes them out in separate
 * populate passes.
 */
public class PopulateData{
	
	private static Logger logger = Logger.getLogger(PopulateData.class.getName());
	
	private Long ownerZUID = null;
	private SymbolTable symTable = null;
	
	private List<FormTree> formLazyStack = new ArrayList<FormTree>();
	private List<CommonTree> viewParentLazyStack = new ArrayList<CommonTree>();
	
	private List<PresetTree> presetStack = new ArrayList<PresetTree>();

	public void populatePrintTemplates(boolean withContent) throws Exception {
		
		if(formLazyStack.size() > 0){
			
			for(int lazyCompInd = 0; lazyCompInd < formLazyStack.size(); lazyCompInd++){
				
				FormTree formComp = formLazyStack.get(lazyCompInd);
				FormBean frmBean = formComp.getClientObject();
				HashMap<String, RecordSummaryEditBean> templatesMap = ((DelugeFormBean)frmBean).getTemplates();
				Iterator templatesItr = templatesMap.keySet().iterator();
				while(templatesItr.hasNext()){
					String templateLinkName = (String)templatesItr.next();
					RecordSummaryEditBean recordSummaryEditBean = templatesMap.get(templateLinkName);
					// With withContent every template is imported. Otherwise only templates
					// flagged add or update are imported, and the rest keep whatever id they
					// already had.
					if(withContent || recordSummaryEditBean.isAddOrUpdate()){
						// The owning form's id and link name are set before importJSON, so the
						// import sees them.
						recordSummaryEditBean.setFormId(frmBean.getFormID());
						recordSummaryEditBean.setFormLinkName(frmBean.getFormLinkName());
						
						
						Long templateId;
						if(withContent){
							templateId = TemplatesUtil.getInstance().importJSON(recordSummaryEditBean, true);
						}
						else{
							templateId = TemplatesUtil.getInstance().importJSON(recordSummaryEditBean, false);
						}
						recordSummaryEditBean.setTemplateId(templateId.toString());
					}
				}
			}
		}
	}
	public void populatePrintTemplatesContent() throws Exception {
		if(formLazyStack.size() > 0){
			for(int lazyCompInd = 0; lazyCompInd < formLazyStack.size(); lazyCompInd++){
				FormTree formComp = formLazyStack.get(lazyCompInd);
				FormBean frmBean = formComp.getClientObject();

				RecordSummary recSummary = new RecordSummary();
				HashMap<String, RecordSummaryEditBean> templatesMap = ((DelugeFormBean)frmBean).getTemplates();
				Iterator templatesItr = templatesMap.keySet().iterator();
				
				while(templatesItr.hasNext()){
					String templateLinkName = (String)templatesItr.next();
					RecordSummaryEditBean bean = templatesMap.get(templateLinkName);
					String content = bean.getPageContent();
					// Every template of every form is parsed here, so each must already hold a
					// numeric id, normally set by populatePrintTemplates. A null id makes
					// Long.parseLong throw NumberFormatException.
					long templateId = Long.parseLong(bean.getTemplateId());
					
					// dsJSONImport fills usedFields, which is then handed to updateFormComps for
					// the same template.
					JSONArray usedFields = new JSONArray();
					String modifiedString = null;
					// A template with no content is skipped, leaving its stored content and form
					// components unchanged.
					if(content != null){
						modifiedString = TemplatesUtil.getInstance().dsJSONImport(new JSONObject(content),bean,usedFields).toString();
					}
					if(modifiedString != null){
						TemplatesUtil.getInstance().updateTemplateContent(templateId,modifiedString);

						recSummary.updateFormComps(templateId,usedFields);
					}
				}
			}
		}
	}
	
	public void populateContextualMessagesToDB(CommonTree contextualMessagesTree) throws Exception {
		if(contextualMessagesTree != null){
			ContextualMessagesBean contextualMessagesBean = ((ContextualMessagesTree)contextualMessagesTree).getContextualMsgBean();
			for(CustomMessagesObj customMessagesObj :  contextualMessagesBean.getContextualMessagesList()){
				// If ownerZUID was never set, this concatenation passes the string "null".
				CustomMessagesUtil.populateCustomMessages(symTable.getAppLinkName(), customMessagesObj, ownerZUID+"");
			}
		}
	}

	public void populateViewParentLazyStack() throws Exception {
		boolean isALDMPublish = AppScriptUtil.isADLMPublish.get();
		if(isALDMPublish){
			logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWPARENTLAZYSTACK :: STARTED");
		}
		Long viewParentPopulationStartTime = System.currentTimeMillis();
		if(viewParentLazyStack != null){
			for(int lazyCompInd = 0; lazyCompInd < viewParentLazyStack.size(); lazyCompInd++){
				CommonTree viewTree = viewParentLazyStack.get(lazyCompInd);
				ViewTree viewComp = (ViewTree)viewTree;
				ViewBean viewBean = viewComp.getClientObject();
				// Only views still marked lazy are written. The flag is cleared afterwards, so a
				// second call does not add or update them again. If addView or updateView throws,
				// the flag stays set.
				if(viewComp.isLazyComp()){
					if(viewBean.isUpdate()){
						updateView(viewComp);
					}else{
						addView(viewBean);
					}
					viewComp.setLazyComp(false);
				}
			}
		}
		
		// This is logged at SEVERE on every call, not only for ADLM publish. The time is in
		// milliseconds.
		logger.log(Level.SEVERE,"DSIMPORT Time Taken for View Population :: Time Taken: {0} IsZipDSImport : {1}", new Object[]{(System.currentTimeMillis()-viewParentPopulationStartTime), symTable.isZipDSImport()});
		
		if(isALDMPublish){
			logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWPARENTLAZYSTACK :: ENDED");
		}
	}
	
	private void handlePagePanelPresetImport(Tree presetsTree) throws Exception{
		// A null tree queues nothing.
		CommonTree presets = presetsTree != null ? (CommonTree) presetsTree : null;
		
		if(presets != null){
			List<CommonTree> presetsList = presets.getChildren();
			for(CommonTree preset : presetsList){
				PresetTree ptree = (PresetTree) preset;
				PresetDSBean presetDSBean =  ptree.getClientObject();
				
				presetDSBean.setAppBean((DelugeAppBean)symTable);
				// A preset whose name already exists in the app reuses that preset's id. Otherwise
				// the import creates the preset and returns the new id.
				boolean isPresetUpdate = PagePresetUtil.isPresetUpdate(preset.getText(), symTable.getAppID());
				presetDSBean.setIsUpdate(isPresetUpdate);
				
				PageDataBean pageDataBean = (PageDataBean)BeanUtil.lookup("PageDataBean");
				Long presetId;
				if(!isPresetUpdate){
					presetId = pageDataBean.handlePresetDSImport(presetDSBean);
				}
				else{
					presetId = PagePresetUtil.getPanelPresetIdFromName(preset.getText(), symTable.getAppID());
				}
				presetDSBean.setPresetId(presetId);
				// Presets are only queued here. They reach the database when
				// populatePagePanelPresets runs, which must come after this method.
				PresetTree presetTree = new PresetTree(preset);
				presetTree.setClientObject(presetDSBean);
				presetStack.add(presetTree);
			}
		}
	}
	
	public void populatePagePanelPresets() throws Exception{
		for(PresetTree presetTree : presetStack){
			PresetDSBean presetDSBean = presetTree.getClientObject();
			JSONObject presetData = new JSONObject();
			presetData.put("formLinkName", presetDSBean.getFormLinkName());
			presetData.put("functionName", presetDSBean.getAggFunc());
			presetData.put("fieldLinkName", presetDSBean.getFieldLinkName());
			presetData.put("criteriaTree", presetDSBean.getCriteriaTree());
			PagePresetUtil.validateAndPopulatePresetToDB(presetDSBean,presetData);
		}
	}
	
	public void populateAppWidgets() throws Exception{
		Map<String,ApplicationWidget> applicationWidgetMap = ((DelugeAppBean)symTable).getApplicationWidgets();
		if(applicationWidgetMap != null){
			for (Map.Entry<String,ApplicationWidget> widget : applicationWidgetMap.entrySet()) {
				
				// The limit is checked before each widget. Widgets added earlier in the loop stay
				// when the limit is hit, and the remaining ones are not added.
				if(!ADLMLimit.isCreationAllowed(symTable.getAppID(), Limit.WIDGETS)){
					throw new PopulateException("Widget Limit Exceeded");
				}
				
				ApplicationWidget applicationWidget = widget.getValue();
				// Externally hosted widgets store only name, key, index file and the flag 1.
				// Hosted ones store full metadata with version fixed at "1.0" and revision "r1".
				if(applicationWidget.getExternalHosting()) {
					WidgetsUtil.addWidgetInfo(symTable.getAppID(),applicationWidget.getDisplayName(), widget.getKey(),applicationWidget.getIndexFile(),1);
				}
				else{
					JSONObject widgetInfo = new JSONObject();
					widgetInfo.put("appId", applicationWidget.getZappsId());
					widgetInfo.put("indexFile", applicationWidget.getIndexFile());
					widgetInfo.put("appName", applicationWidget.getDisplayName());
					widgetInfo.put("appLinkName", widget.getKey());
					widgetInfo.put("isExternalHosting", applicationWidget.getExternalHosting());
					widgetInfo.put("sourceFile", applicationWidget.getSourceFileName());
					widgetInfo.put("encryptedHash", applicationWidget.getHash());
					widgetInfo.put("appUUID", applicationWidget.getAppUuid());
					widgetInfo.put("highestVersion","1.0");
					widgetInfo.put("revision","r1");
					
					WidgetBean widgetBean = WidgetBean.getInstance(widgetInfo);
					WidgetsUtil.addWidgetInfo(widgetBean,symTable.getAppID());
				}
			}
		}
	}
}
