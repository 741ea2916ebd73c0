package com.zoho.creator.deluge.populate;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.objects.ContextualMessagesTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.customMessages.CustomMessagesObj;
import com.zoho.creator.edit.customMessages.bean.ContextualMessagesBean;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.CustomMessagesUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCTemplate;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

/**
 * Holds the form and report trees that are populated in later phases. Run populateLazyFields
 * before populateBidirectionalLookupFields, and populatePrintTemplates before
 * populatePrintTemplatesContent.
 */
public class PopulateData {

    private static Logger logger = Logger.getLogger(PopulateData.class.getName());
    private Long ownerZUID = null;
    private SymbolTable symTable = null;
    private List<FormTree> formLazyStack = new ArrayList<FormTree>();
    private List<CommonTree> viewParentLazyStack = new ArrayList<CommonTree>();

    private List<FormTree> criteriaComps = new ArrayList<FormTree>();

    private List<FormTree> bidirectionalComps = new ArrayList<FormTree>();

    private List<FormTree> inlineSubformCriteriaComps = new ArrayList<FormTree>();


    //populate lazy components for forms
    public void populateLazyFields() throws Exception{
        if(formLazyStack.size() >0){
            for(int lazyCompInd =0;lazyCompInd < formLazyStack.size();lazyCompInd++){
                FormTree formComp = formLazyStack.get(lazyCompInd);
                HashMap<String, FormComponentBean> lazyComp = formComp.getLazyComponents();       
                
                FormBean frmBean = (FormBean)formComp.getClientObject();
                
                
                //changing the is update flag to true before populating lazy fields
                frmBean.setUpdate(true);
                
                if(lazyComp.size() > 0){
                    Form populateObj = new Form(frmBean);
                    populateObj.populateLayzeComp(lazyComp);
                }
                //If any of the sub form lazy fields or criteria to be populated

                if(formComp.getInlineSubFormLazyStack() != null) {
                    HashMap<DelugeFormBean, HashMap<String, HashMap<String, FormComponentBean>>>  inlineSubFormLazyStack = formComp.getInlineSubFormLazyStack();
                    Iterator<DelugeFormBean> inlineSubFormLazyStackItr = inlineSubFormLazyStack.keySet().iterator();

                    while(inlineSubFormLazyStackItr.hasNext()) {
                        DelugeFormBean inlineSubFormBean = (DelugeFormBean) inlineSubFormLazyStackItr.next();
                            HashMap<String, HashMap<String, FormComponentBean>>  inlineSubFormFieldsCompsMap = (HashMap<String, HashMap<String, FormComponentBean>>) inlineSubFormLazyStack.get(inlineSubFormBean);
                            Form populateObj = new Form(inlineSubFormBean);

                            HashMap<String, FormComponentBean>  inlineSubFormLazyFieldsMap = (HashMap<String, FormComponentBean>) inlineSubFormFieldsCompsMap.get("inlineSubFormLazyFields");
                            // The criteria map is checked for null below, but this lazy-fields map
                            // is dereferenced directly, so every subform entry must carry it.
                            if(!inlineSubFormLazyFieldsMap.isEmpty()){
                                populateObj.populateLayzeComp(inlineSubFormLazyFieldsMap);
                            }

                            HashMap<String, FormComponentBean>  inlineSubFormFieldsCriteriaMap = (HashMap<String, FormComponentBean>) inlineSubFormFieldsCompsMap.get("inlineSubFormFieldsCriteria");
                            if(inlineSubFormFieldsCriteriaMap != null  && !inlineSubFormFieldsCriteriaMap.isEmpty()){
                                // The form is added once for each inline subform that has
                                // criteria, so a form with two such subforms appears twice in the
                                // list.
                                inlineSubformCriteriaComps.add(formComp);
                            }
                    }

                }

                // Forms collected here are the only input of populateBidirectionalLookupFields, so
                // that method does nothing unless this one has run first.
                if(formComp.getBidirectionalComp().size()>0){
                    bidirectionalComps.add(formComp);
                }
                // Forms are only collected here for the criteria phase; their criteria are not
                // populated in this method.
                if(formComp.hasCriteriaComps()){
                    criteriaComps.add(formComp);
                }
            }
        }
    }

    /**
     * Works only on forms gathered by populateLazyFields, each marked as an update before its
     * bidirectional components are populated.
     */
    public void populateBidirectionalLookupFields() throws Exception{
        if(bidirectionalComps.size() > 0) {
            for (int bidirectComp = 0; bidirectComp < bidirectionalComps.size(); bidirectComp++) {
                FormTree formComp = bidirectionalComps.get(bidirectComp);
                FormBean frmBean = (FormBean) formComp.getClientObject();

                //changing the is update flag to true before populating the bidirectional lookup fields
                frmBean.setUpdate(true);

                Form populateObj = new Form(frmBean);
                populateObj.populateLayzeComp(formComp.getBidirectionalComp());
            }
        }
    }

    //populate print template

    public void populatePrintTemplates(boolean withContent) throws Exception{
        if(formLazyStack.size() >0){
            for(int lazyCompInd =0;lazyCompInd < formLazyStack.size();lazyCompInd++){
                FormTree formComp = formLazyStack.get(lazyCompInd);
                FormBean frmBean = (FormBean)formComp.getClientObject();
                HashMap<String,RecordSummaryEditBean> templatesMap = ((DelugeFormBean)frmBean).getTemplates();

                Iterator templatesItr = templatesMap.keySet().iterator();
                while(templatesItr.hasNext()){
                    String templateLinkName = (String)templatesItr.next();
                    RecordSummaryEditBean recordSummaryEditBean = templatesMap.get(templateLinkName);
                    recordSummaryEditBean.setFormId(frmBean.getFormID());
                    Long templateId;
                    if(withContent){
                        templateId = TemplatesUtil.getInstance().importJSON(recordSummaryEditBean,true);
                    }else{
                        templateId = TemplatesUtil.getInstance().importJSON(recordSummaryEditBean,false);
                    }
                    // populatePrintTemplatesContent later reads this id back with Long.parseLong,
                    // so this method must run first; a template never imported here has no id and
                    // parsing it fails.
                    recordSummaryEditBean.setTemplateId(templateId.toString());
                }
            }

        }
    }

    //update print template content
    public void populatePrintTemplatesContent() throws Exception{
        if(formLazyStack.size() >0){
            for(int lazyCompInd =0;lazyCompInd < formLazyStack.size();lazyCompInd++){
                FormTree formComp = formLazyStack.get(lazyCompInd);
                FormBean frmBean = (FormBean)formComp.getClientObject();
                HashMap<String,RecordSummaryEditBean> templatesMap = ((DelugeFormBean)frmBean).getTemplates();

                Iterator templatesItr = templatesMap.keySet().iterator();
                while(templatesItr.hasNext()){
                    String templateLinkName = (String)templatesItr.next();
                    RecordSummaryEditBean bean = templatesMap.get(templateLinkName);
                    String content = bean.getPageContent();
                    // This expects populatePrintTemplates to have stored the imported id on the
                    // bean before this call.
                    long templateId = Long.parseLong(bean.getTemplateId());

                    String modifiedString =  null;
                    ZCTemplate template = MetaManagerBeanImpl.getInstance().getTemplate(templateId);
                    // A template without page content is left as imported; only non-null content
                    // is passed through dsJSONImport and written back.
                    if(content != null) {
                        modifiedString = template.dsJSONImport(new JSONObject(content)).toString();
                    }
                    if(modifiedString != null) {
                        TemplatesUtil.getInstance().updateTemplateContent(templateId, modifiedString);
                    }
                }
            }
        }
    }

    /**
     * A null tree is ignored; otherwise every contextual message is stored under the app link name
     * of the symbol table.
     */
    public void populateContextualMessagesToDB(CommonTree contextualMessagesTree) throws Exception{
        if(contextualMessagesTree != null)
        {
            ContextualMessagesBean contextualMessagesBean = ((ContextualMessagesTree)contextualMessagesTree).getContextualMsgBean();
            for(CustomMessagesObj customMessagesObj : contextualMessagesBean.getContextualMessagesList())
            {
                // The owner id is passed as text, so an unset owner becomes the string "null".
                CustomMessagesUtil.populateCustomMessages(symTable.getAppLinkName(), customMessagesObj, ownerZUID+"");
            }
        }
    }

    //populate lazy components for reports
    public void populateViewParentLazyStack() throws Exception{

        // The start and end markers are only logged when this publish flag is set.
        boolean isALDMPublish    = AppScriptUtil.isADLMPublish.get();

        if(isALDMPublish) {
            logger.log(Level.SEVERE, "ADLMREPORTPOPULATION POPULATEVIEWPARENTLAZYSTACK :: STARTED");
        }

        Long viewParentPopulationStartTime = System.currentTimeMillis();
        if(viewParentLazyStack != null){
            for(int lazyCompInd =0;lazyCompInd < viewParentLazyStack.size();lazyCompInd++) {
                CommonTree viewTree = viewParentLazyStack.get(lazyCompInd);
                ViewTree viewComp = (ViewTree) viewTree;
                ViewBean viewBean = (ViewBean) viewComp.getClientObject();
                if(viewComp.isLazyComp()){
                    // The view bean's update flag decides whether the existing view is updated or
                    // a new one is added.
                    if(viewBean.isUpdate()){
                        updateView(viewComp);
                    }
                    else {
                        addView(viewBean);
                    }
                    // Clearing the flag means a second call over the same stack neither adds nor
                    // updates this view again.
                    viewComp.setLazyComp(false);
                }
            }
        }
        // The elapsed time is in milliseconds and is logged on every call, not only for the
        // publish flow.
        logger.log(Level.SEVERE, "DSIMPORT Time Taken for View Population :: Time Taken: {0} IsZipDSImport : {1}",
                new Object[]{(System.currentTimeMillis() - viewParentPopulationStartTime), symTable.isZipDSImport()});
        if(isALDMPublish) {
            logger.log(Level.SEVERE, "ADLMREPORTPOPULATION POPULATEVIEWPARENTLAZYSTACK :: ENDED");
        }
    }    
}
