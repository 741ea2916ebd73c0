package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PaymentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.util.FormDSUtil;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.util.OperatorConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

public class ValidateTree {
	
	SymbolTable symTable = null;
	boolean isUpdate=false;
	boolean isAdvanceFormTemplate = false;
	
	public FormTree validateForm(CommonTree formTree,String formLinkName,boolean isCustomParsing,boolean isFromTemplate,boolean isFromDS) throws Exception{
		boolean isStatelessForm = false;
		// A taken link name is rejected only when creating, and never for an advance form
		// template.
		if(!isUpdate && ((DelugeAppBean) symTable).hasComponent(formLinkName) && !isAdvanceFormTemplate) {
			throw new PopulateException("formLinkNameAlreadyExist", formLinkName,formTree.getLine()); //No I18N
		}
		FormTree frmObj = new FormTree(formTree,formLinkName);
		DelugeFormBean delugeFormBean = null;
		// A plain update edits the stored bean in place; custom parsing and creation start from a
		// new bean.
		if(isUpdate && !isCustomParsing) {
			delugeFormBean = (DelugeFormBean)symTable.getNView(formLinkName);
		}else {
			delugeFormBean = new DelugeFormBean(formLinkName);
		}
		// The old feature property, encryption flag and record owner are captured before being
		// reset. The attribute pass then rebuilds the feature property from 0, and the later
		// checks compare old and new to find bits that were switched on or off.
		Long oldFeatureProperty = delugeFormBean.getFeatureProperty();
		delugeFormBean.setFeatureProperty(0l);
		boolean encryptIP = delugeFormBean.isEncryptIP();
		String oldRecordOwner = delugeFormBean.getRecordOwner();
		delugeFormBean.setRecordOwner("Added_User");
	    delugeFormBean.setAppBean((DelugeAppBean)symTable);
	    delugeFormBean.setAutoView(false);
	    delugeFormBean.setIsStatelessForm(false);
	    delugeFormBean.setFormDisplayName(formLinkName);
	    delugeFormBean.setFormCategory(FormEnums.FormCategory.NORMAL_FORM.getFormCategory());
	    delugeFormBean.setSystemComponent(Boolean.FALSE);
	    
		preFillFormProperties(delugeFormBean);
		CommonTree attribute = (CommonTree)formTree.getFirstChildWithType(54);
        if(attribute!=null){
        	for(int attrInd=0;attrInd < attribute.getChildCount();attrInd++){
        		CommonTree attrTree = (CommonTree)attribute.getChild(attrInd);
        		int attrType = attrTree.getType();
        		String attrName = attrTree.getChild(0).getText();
        		if(attrType==50){
        			HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
        			validateFormAttributes(attributeEntity,delugeFormBean);
        		}
        	}
        }
        frmObj.setClientObject(delugeFormBean);
        // Read after the attribute pass, so any stateless flag set by the attributes already
        // applies here. Stateless forms skip titles.
        if(!delugeFormBean.isStatelessForm()) {
	        CommonTree formTitleTree = (CommonTree)formTree.getFirstChildWithType(291);
	        if(formTitleTree!=null) {
	        	CommonTree formTitleAttributeTree = (CommonTree)formTitleTree.getFirstChildWithType(54);
	        	if(formTitleAttributeTree!=null) {
	        		for(int i = 0; i < formTitleAttributeTree.getChildCount(); i++) {
	        			CommonTree eachTitleAttribute = (CommonTree)formTitleAttributeTree.getChild(i);
	        			if(eachTitleAttribute.getType() == 50) {
			            	HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachTitleAttribute);
			            	String label = attributeEntity.get("LABEL").toString();
			            	String labelContent = attributeEntity.get("LABELCONTENT").toString();
							labelContent = removeQuotesAndEscapeChars(labelContent);
			            	if(label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel()) || label.equals(AppSyntax.FORMTITLE.ONADD.getLabel()) || label.equals(AppSyntax.FORMTITLE.ONEDIT.getLabel())) {
			            		// Content is measured after quotes and escapes are removed. It
			            		// must be non-blank and at most 50 characters. The error key
			            		// depends on whether the entry is the display name or a title.
			            		if(StringUtils.isBlank(labelContent)) {
			            			throw new ApplicationException((label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel()) ? "formNameEmpty" : "formTitleEmpty"), eachTitleAttribute.getLine());
			            		}
			            		else if(labelContent.length() > 50) {
			            			throw new ApplicationException((label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel()) ? "formNameMaxCharLimit" : "formTitleMaxCharLimit"), eachTitleAttribute.getLine());
			            		}
			            		if(label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel())) {
			            			delugeFormBean.setFormDisplayName(labelContent);
			            		}
			            		else {
				        			if(label.equals(AppSyntax.FORMTITLE.ONADD.getLabel())) {
				        				delugeFormBean.setFormAddTitle(labelContent);
				        			}
				        			else {
				        				delugeFormBean.setFormEditTitle(labelContent);
				        			}
									delugeFormBean.setIsFormTitleConfigured(true);
			            		}
				        	}
			            }
	        		}
	        	}
	        }
	        // The configured flag is never cleared here, so on update it can come from the stored
	        // bean. Once titles are configured, a script that drops either the add or the edit
	        // title fails.
	        if(delugeFormBean.getIsFormTitleConfigured() && (delugeFormBean.getFormAddTitle() == null || delugeFormBean.getFormEditTitle() == null)) {
	        	throw new ApplicationException("Form title cannot be removed", formTitleTree != null ? formTitleTree.getLine() : formTree.getLine());
	        }
        }
		// Shared by the field and button link-name checks, so a button cannot reuse a field link
		// name in the same form.
		Set<String> fieldList = new HashSet<String>();
        CommonTree columnsTree = (CommonTree)formTree.getFirstChildWithType(65);
        boolean skipFieldValidation = FormDSUtil.isSkipValidationFlow(delugeFormBean);
		if(columnsTree!=null){
			int totalCols = columnsTree.getChildCount();
        	// At most two columns are accepted.
        	if(totalCols >2){
    			throw new PopulateException("twoColumnSupport", columnsTree.getLine());
        	}
			// Sequence numbers run across columns. With three fields in column 1, they get 1 to 3
			// and column 2 starts at 4.
			int seqNo=1;
			for(int colInd=0;colInd<totalCols;colInd++) {
				int colNo = colInd+1;
				CommonTree fieldsTree = (CommonTree)columnsTree.getChild(colInd);
				// Link-name checks are skipped for IDE custom parsing and when the data-source
				// flow skips validation.
				if((!((DelugeAppBean) symTable).isFromAppIDE() || !isCustomParsing) && !skipFieldValidation) {
					if(validateFieldLinkNames(fieldsTree.getChildren(), delugeFormBean, fieldList)) {
						frmObj.setHasLinkNameChanges(true);
					}
				}
				for (int fieldInd=0;fieldInd<fieldsTree.getChildCount();fieldInd++) {
					CommonTree fieldTree = (CommonTree)fieldsTree.getChild(fieldInd);
					DelugeFormComponentBean frmCompBean = validateField(fieldTree, delugeFormBean, isCustomParsing,isFromTemplate,colNo,isFromDS);
					frmCompBean.setDisplayColumn(colInd+1);
					frmCompBean.setSequenceNumber(seqNo++);
					String fieldLinkName = frmCompBean.getLabelName();
					int formCompType = frmCompBean.getComponentType();
					if(delugeFormBean.getIsThirdPartyForm()) {
						frmCompBean.setFieldAvailableInDefinition(true);
					}
					// The else branch runs for IDE input or skipped validation. There, stateless
					// forms reject field types 18, 15, 137, 138 and 42.
					if(!((DelugeAppBean) symTable).isFromAppIDE() && !skipFieldValidation) {						
						String restrictedField = FormDSUtil.isDefaultFieldNameAsCaseInSensitive(frmCompBean);
						if(StringUtils.isNotBlank(restrictedField)) {
							throw new ApplicationException("restrictedFieldLinkName",new String[]{restrictedField,formLinkName},fieldTree.getLine());
						}
					}
					else {
						if(delugeFormBean.isStatelessForm() && (formCompType == 18 || formCompType == 15 || formCompType == 137 || formCompType == 138 || formCompType == 42)) {
							String fieldCompType = ZCDBFormField.ComponentType.fromValue(formCompType).getStringValue();
							throw new PopulateException("notSupportedStatelessFields",new String[] {fieldLinkName,fieldCompType},fieldTree.getLine());
						}
					}
					// A type 15 field is marked lazy only when an earlier field has already been
					// pushed onto the lazy stack, so the field order in the script matters.
					if (frmCompBean.getComponentType().intValue() == 15) {
						if(frmObj.hasLazyComp()) {
							frmCompBean.setLazyComponent(Boolean.TRUE);
						}
					}
					else if (frmCompBean.getComponentType().intValue() == 25) {
						// A non-integrated type 25 field gets a hidden BIGINT companion named
						// "<link name>_ID", typed 26, with sequence -10. On update it reuses the
						// existing companion's component id.
						if(!((ExternalComponentBean)(Object)frmCompBean).isIntegratedComp()) {
							NumberComponentBean numCompBean = new NumberComponentBean(frmCompBean.getDisplayName(),frmCompBean.getLabelName()+"_ID");
							if(delugeFormBean!=null){
								DelugeFormComponentBean parentCompBean = (DelugeFormComponentBean)delugeFormBean.getFormComponentBean(frmCompBean.getLabelName()+"_ID");
								if(parentCompBean!=null){
									numCompBean.setFormComponentId(parentCompBean.getFormComponentId());
								}
							}
							numCompBean.setDataType("BIGINT");
							numCompBean.setComponentType(26);
							numCompBean.setColumnName(frmCompBean.getColumnName());
							numCompBean.setSequenceNumber(-10);
							delugeFormBean.addField(numCompBean);
						}
						else {
							ExternalComponentBean externalCompBean = (ExternalComponentBean)(Object)frmCompBean;
							if(externalCompBean.getFormCompTree() != null) {
								CommonTree valueTree = (CommonTree) externalCompBean.getFormCompTree().getFirstChildWithType(529);
								if(valueTree != null) {
									updateLookupDetails(valueTree,externalCompBean.getRelCompBean());
									externalCompBean.setReferenceField(externalCompBean.getRelCompBean().getReferenceField());
								}
							}
						}
					}
					else if (frmCompBean.getComponentType().intValue() == 13) {
						RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)frmCompBean;
						if (relCompBean.isSubForm()){
							FormBean inlineFrmBean = relCompBean.getReferenceFormBean();
							if(inlineFrmBean!=null && FormEnums.FormCategory.isInlineForm(inlineFrmBean.getFormCategory())) {
								frmObj.addInilineSubFormComp((RelatedFormComponentBean)frmCompBean);
							}
							if(relCompBean.isLinkNameChanged()) {
								frmObj.setHasLinkNameChanges(true);
							}
						}
					}
					else if((frmCompBean.getComponentType().intValue() == 34 || frmCompBean.getComponentType().intValue() == 33) && frmCompBean.isUniqueCompositeField()){
						frmObj.addUniqueCompositeField(frmCompBean);
					}
					// Lazy fields are stacked in script order. A lazy lookup or subform that is
					// bidirectional flags the whole form.
					if(frmCompBean.isLazyComponent()) {
						frmObj.addLazyStack(fieldLinkName);
						if(frmCompBean.isLookup() || frmCompBean.isSubForm()) {
							RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)frmCompBean;
							if(relCompBean.isBidirectional()) {
								frmObj.setHasBidirectionalFields(true);
							}
						}
					}
					if(frmCompBean.getInlineSubFormLazyStack() != null) {
						frmObj.addInlineSubFormLazyStack(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormLazyStack());
					}
					if(frmCompBean.getInlineSubFormUniqueCompositeFields() != null) {
						frmObj.addInlineSubFormUniqueCompositeField(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormUniqueCompositeFields());
					}
					// The field's action tree is wrapped under a type 17 node whose text is the
					// field link name, keeping the owner with the actions.
					CommonTree fieldActTree =(CommonTree)fieldTree.getFirstChildWithType(58);
					if(fieldActTree!=null) {
						CommonTree fieldNewTree = new CommonTree(new CommonToken(17,fieldLinkName));
						fieldNewTree.addChild(fieldActTree);
						frmObj.addChild(fieldNewTree);
					}
					// A field is added to the form only after all its checks pass, so a failing
					// field never reaches the bean.
					frmCompBean.setFormBean(delugeFormBean);
					delugeFormBean.addField(frmCompBean);
				}
				
			}
		}
        CommonTree automationTree =(CommonTree)formTree.getFirstChildWithType(208);
        if(automationTree!=null){
        	frmObj.addChild(automationTree);
        }
        CommonTree paymentsTree = (CommonTree)formTree.getFirstChildWithType(142);
        if(paymentsTree!=null){
        	PaymentBean paymentBean = validatePaymentConfig(paymentsTree, delugeFormBean);
        	addPaymentComponentBean(symTable.getOwnerZUID(),delugeFormBean);
        	if(isUpdate){
        		paymentBean.setUpdate(true);
        	}
        	delugeFormBean.setPayBean(paymentBean);
        }
        CommonTree actionTree =(CommonTree)formTree.getFirstChildWithType(58);
        // A missing button block is allowed for stateless forms, during package publish, and on a
        // plain update.
        boolean skipButtonValidation = delugeFormBean.isStatelessForm() || AppScriptUtil.isPackagePublish.get() || (isUpdate && !isCustomParsing);
        if(actionTree == null && !skipButtonValidation) {
        	throw new ApplicationException("mandatoryButtonNotExist",formTree.getLine()); //NO i18N
        }
        if(actionTree != null){        	
        	frmObj.addChild(actionTree);
	        List<CommonTree> buttonsTree = actionTree.getChildren();
	        // First pass: collects the link-name node (child 0 of each type 113) so names are
	        // checked before any button is converted. A stateless form takes type 113 at the top
	        // level, or the 113 inside a type 73.
	        if(!((DelugeAppBean) symTable).isFromAppIDE() || !isCustomParsing) {
	        	List<CommonTree> btsList = new ArrayList<>();
		        for(int i=0;i<buttonsTree.size();i++){
		        	CommonTree buttonTree = buttonsTree.get(i);
		        	if(!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 72 || buttonTree.getType() == 73)) {
		        		for(int j=0; j<buttonTree.getChildCount(); j++) {
		        			CommonTree butTree = (CommonTree)buttonTree.getChild(j);
		        			if(butTree.getType() == 113) {
		        				btsList.add((CommonTree)butTree.getChild(0));
		        			}
		        		}
		        	}
		        	else if(delugeFormBean.isStatelessForm()  && buttonTree != null && (buttonTree.getType() == 113 || buttonTree.getType() == 73 )) {
		        		buttonTree = ( buttonTree.getType() == 73 ) ? (CommonTree)buttonTree.getFirstChildWithType(113).getChild(0) : (CommonTree)buttonTree.getChild(0); 
		        		btsList.add(buttonTree);
		        	}
		        }
		        // On update, existing button details are loaded before the link-name check
		        // compares against them.
		        if(isUpdate && !isCustomParsing) {
		        	delugeFormBean.loadButtonCompDetails();
		        }
		        if(!skipFieldValidation && validateFieldLinkNames(btsList, delugeFormBean, fieldList)) {
		        	frmObj.setHasLinkNameChanges(true);
		        }
	        }
	        // Second pass: within each type 72 or 73 group, buttonList rejects a repeated button
	        // type. Type 64 is rejected under 72 and type 63 under 73. Type 62 gets sequence 1 and
	        // the others 2.
	        for(int i=0;i<buttonsTree.size();i++){
	        	CommonTree buttonTree = buttonsTree.get(i);
	        	if(!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 72 || buttonTree.getType() == 73)) {
	        		List<Integer> buttonList = new ArrayList<>();
	        		for(int j=0; j<buttonTree.getChildCount(); j++) {
	        			CommonTree butTree = (CommonTree)buttonTree.getChild(j);
	        			if(butTree.getType() == 113) {
				        	ButtonTree buttonObj = convertButtonTreeIntoObject(butTree,false,delugeFormBean);
				        	delugeFormBean.addButton(buttonObj);
				        	CommonTree actions =(CommonTree)buttonObj.getFirstChildWithType(58);
				        	ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
				        	// On a plain update, a type 62 button that the form does not already
				        	// have is rejected, not added.
				        	if(isUpdate && !isCustomParsing && !delugeFormBean.hasFormComponent(buttonCompBean.getLabelName()) && buttonCompBean.getButtonType() == 62){
				        		throw new PopulateException("buttonAdd",buttonCompBean.getLinkName(), butTree.getLine());
				        	}
				        	if(buttonTree.getType() == 72 && buttonCompBean.getButtonType() == 64) {
				        		throw new PopulateException("wrongbuttonactioncontxt", new String[]{"Cancel/Update","Submit/Reset"}, buttonTree.getLine());
				        	}
				        	if(buttonTree.getType() == 73 && buttonCompBean.getButtonType() == 63) {
				        		throw new PopulateException("wrongbuttonactioncontxt", new String[]{"Submit/Reset","Cancel/Update"}, buttonTree.getLine());
				        	}
				        	if(buttonList.contains(buttonCompBean.getButtonType())) {
				        		String buttonName;
				        		if(buttonCompBean.getButtonType() == 64) {
				        			buttonName = "Cancel";
				        		}
				        		else if(buttonCompBean.getButtonType() == 63) {
				        			buttonName = "Reset";
				        		}
				        		else if(buttonCompBean.getButtonType() == 62 && buttonTree.getType() == 73) {
				        			buttonName = "Update";
				        		}
				        		else {
				        			buttonName = "Submit";
				        		}
				        		throw new PopulateException("multiplebuttonsexcep", buttonName, buttonTree.getLine());
				        	}
				        	if(buttonCompBean.getButtonType() == 62) {
				        		buttonCompBean.setSequenceNumber(1);
				        	}
				        	else {
				        		buttonCompBean.setSequenceNumber(2);
				        	}
				        	buttonList.add(buttonCompBean.getButtonType());
				        	delugeFormBean.addField(buttonCompBean);
				        	if(actions!=null) {
				        		frmObj.addChild(buttonObj);
				        	}
				        }
	        		}
	        		// Skipped on a plain update, where the button group may omit type 62.
	        		if((!isUpdate || isCustomParsing) && !buttonList.contains(62)) {
	        			//At the minimum, the "after submit" button to be present
            			throw new ApplicationException("mandatoryButtonNotExist",buttonTree.getLine()); //No I18N
	        		}
    			}
	        	else if(delugeFormBean.isStatelessForm() && buttonTree != null && (buttonTree.getType() == 113 || buttonTree.getType() == 73) ) {
	        		ButtonTree buttonObj;
	        		if(buttonTree.getType() == 73) {
	        			buttonObj = convertButtonTreeIntoObject((CommonTree)buttonTree.getFirstChildWithType(113),false,delugeFormBean);
	        		} else {
	        			buttonObj = convertButtonTreeIntoObject(buttonTree,false,delugeFormBean);
	        		}
		        	delugeFormBean.addButton(buttonObj);
		        	CommonTree actions =(CommonTree)buttonObj.getFirstChildWithType(58);
		        	ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
		        	if(buttonTree.getType() == 113 && buttonCompBean.getButtonType() == 64) {
		        		throw new PopulateException("cancelnotsupported", buttonTree.getLine());
		        	}
		        	buttonCompBean.setSequenceNumber(i+1);
		        	if(isUpdate && !isCustomParsing && !delugeFormBean.hasFormComponent(buttonCompBean.getLabelName())){
		        		buttonCompBean.setAdd(true);
		        	}
		        	delugeFormBean.addField(buttonCompBean);
		        	if(actions!=null) {
		        		frmObj.addChild(buttonObj);
		        	}
	        	}
	        }
	        
        }
        
        // addLazyComponent is called once for every print template and record summary child.
        CommonTree printTemplateTree = (CommonTree)formTree.getFirstChildWithType(180);
        if(printTemplateTree!=null){
			for(int printTemplateInd=0;printTemplateInd<printTemplateTree.getChildCount();printTemplateInd++){
				convertRecordSummaryIntoObject(delugeFormBean,printTemplateTree,printTemplateInd,false);
				((DelugeAppBean) symTable).addLazyComponent(formLinkName);
			}
        }
        CommonTree recordSummaryTree = (CommonTree)formTree.getFirstChildWithType(179);
        if(recordSummaryTree!=null){
			for(int recordSummaryInd=0;recordSummaryInd<recordSummaryTree.getChildCount();recordSummaryInd++){
				convertRecordSummaryIntoObject(delugeFormBean,recordSummaryTree,recordSummaryInd,false);
				((DelugeAppBean) symTable).addLazyComponent(formLinkName);
			}
        }
        
        // The collected values are written to the bean only when a properties block exists.
        // Without one, the bean keeps whatever it already held, which on update is the stored
        // values.
        String formStartTime="", formStartMsg="", formEndTime="", formEndMsg="";
		Long noOfAllowedEntries=null;
		String allowedEntriesMsg=null;
		boolean oneEntryPerIP=false;
		String oneEntryPerIPMsg=null;
		boolean oneEntryPerUser=false;
		String oneEntryPerUserMsg=null;
		
        CommonTree formPropertiesTree = (CommonTree)formTree.getFirstChildWithType(165);
        if(formPropertiesTree!=null){
        	for(int propInd=0;propInd< formPropertiesTree.getChildCount();propInd++){
        		CommonTree attrTree = (CommonTree)formPropertiesTree.getChild(propInd);
        		int attrType = attrTree.getType();
        		if(attrType == 606) {
        			String attrValue = attrTree.getChild(0).getText();
					delugeFormBean.setEnableCaptcha(attrValue.toLowerCase().equals("true"));
        		} else if(attrType == 526) {
            		String attrValue = attrTree.getChild(0).getText();
            		delugeFormBean.setLabelAlignment(ZCDBForm.FormAlignment.fromStringValue(attrValue.toLowerCase()).getIntValue());
            	}  else if(attrType == 161) {
					CommonTree startTimeTree = (CommonTree)attrTree.getChild(0);
					if(startTimeTree!=null){
						// processDateString validates the time text. Messages may be at most 255
						// characters after escape characters are replaced.
						formStartTime = removeQuotes(startTimeTree.getChild(0).getText());
						OperatorConstants.processDateString(formStartTime,startTimeTree.getLine());
						CommonTree startMessageTree = (CommonTree)attrTree.getChild(1);
						if(startMessageTree!=null){
							formStartMsg = removeQuotes(startMessageTree.getChild(0).getText());
							if(replaceEscapeCharacters(formStartMsg).length()>255){
								throw new ApplicationException("formerrormessagecharlimit",startMessageTree.getLine());
							}
						}
					}
				}
				else if(attrType == 103) {
					CommonTree endTimeTree = (CommonTree)attrTree.getChild(0);
					if(endTimeTree!=null){
						formEndTime = removeQuotes(endTimeTree.getChild(0).getText());
						OperatorConstants.processDateString(formEndTime,endTimeTree.getLine());
						CommonTree endMessageTree = (CommonTree)attrTree.getChild(1);
						if(endMessageTree!=null){
							formEndMsg = removeQuotes(endMessageTree.getChild(0).getText());
							if(replaceEscapeCharacters(formEndMsg).length()>255){
								throw new ApplicationException("formerrormessagecharlimit",endMessageTree.getLine());
							}
						}
					}
				}
				else if(attrType == 162) {
					CommonTree totalEntriesTree = (CommonTree)attrTree.getFirstChildWithType(167);
					if(totalEntriesTree!=null){
						// A non-numeric count throws NumberFormatException; zero or negative
						// counts are rejected.
						noOfAllowedEntries = new Long(totalEntriesTree.getChild(0).getText());
						if(noOfAllowedEntries<=0){
							throw new PopulateException("invalidAllowedCountMsg",new String[]{totalEntriesTree.getChild(0).getText(),"total entries"},totalEntriesTree.getLine());
						}
						CommonTree exceedMessageTree = (CommonTree)attrTree.getFirstChildWithType(598);
						if(exceedMessageTree!=null){
							allowedEntriesMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
							if(replaceEscapeCharacters(allowedEntriesMsg).length()>255){
								throw new ApplicationException("formerrormessagecharlimit",exceedMessageTree.getLine());
							}
						}
					}
				}
				else if(attrType == 163) {
					CommonTree entriesPerUser = (CommonTree)attrTree.getFirstChildWithType(167);
					if(entriesPerUser!=null){
						// Per-user and per-IP limits accept only the value "1"; any other count is
						// rejected.
						if("1".equals(entriesPerUser.getChild(0).getText())){
							oneEntryPerUser=true;
							CommonTree exceedMessageTree = (CommonTree)attrTree.getFirstChildWithType(598);
							if(exceedMessageTree!=null){
								oneEntryPerUserMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
								if(replaceEscapeCharacters(oneEntryPerUserMsg).length()>255){
									throw new ApplicationException("formerrormessagecharlimit",exceedMessageTree.getLine());
								}
							}
						}
						else{
							throw new PopulateException("invalidAllowedCountMsg",new String[]{entriesPerUser.getChild(0).getText(),"one entry per user"},entriesPerUser.getLine());
						}
					}
				}
				else if(attrType == 164) {
					CommonTree entriesPerIP = (CommonTree)attrTree.getFirstChildWithType(167);
					if(entriesPerIP!=null){
						if("1".equals(entriesPerIP.getChild(0).getText())){
							oneEntryPerIP=true;
							CommonTree exceedMessageTree = (CommonTree)attrTree.getFirstChildWithType(598);
							if(exceedMessageTree!=null){
								oneEntryPerIPMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
								if(replaceEscapeCharacters(oneEntryPerIPMsg).length()>255){
									throw new ApplicationException("formerrormessagecharlimit",exceedMessageTree.getLine());
								}
							}
						}
						else{
							throw new PopulateException("invalidAllowedCountMsg",new String[]{entriesPerIP.getChild(0).getText(),"one entry per IP"},entriesPerIP.getLine());
						}
					}
				}
        	}
			delugeFormBean.setFormStartTime(formStartTime);
			delugeFormBean.setFormStartMsg(formStartMsg);
			delugeFormBean.setFormEndTime(formEndTime);
			delugeFormBean.setFormEndMsg(formEndMsg);
			delugeFormBean.setNoOfAllowedEntries(noOfAllowedEntries);
			delugeFormBean.setAllowedEntriesMsg(allowedEntriesMsg);
			delugeFormBean.setOneEntryPerIP(oneEntryPerIP);
			delugeFormBean.setOneEntryPerIPMsg(oneEntryPerIPMsg);
			delugeFormBean.setOneEntryPerUser(oneEntryPerUser);
			delugeFormBean.setOneEntryPerUserMsg(oneEntryPerUserMsg);
        }
        CommonTree geoFencingTree = (CommonTree)formTree.getFirstChildWithType(166);
		if(geoFencingTree != null){
			CommonTree geoFencingAttributeTree = (CommonTree) geoFencingTree.getFirstChildWithType(54);
			if(geoFencingAttributeTree != null){
				for(int i=0;i<geoFencingAttributeTree.getChildCount();i++) {
					CommonTree eachGeoAttribute = (CommonTree)geoFencingAttributeTree.getChild(i);
		            if(eachGeoAttribute.getType() == 50) {
		            	HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachGeoAttribute);
		            	String label = attributeEntity.get("LABEL").toString();
		            	String labelContent = attributeEntity.get("LABELCONTENT").toString();
						labelContent = removeQuotesAndEscapeChars(labelContent);
		            	if(label.equals(AppSyntax.GEOFENCING.LATITUDE.getLabel())) {
		            		// Latitude must lie in [-90, 90] and longitude in [-180, 180]. The
		            		// text is stored as written.
		            		float latitude = Float.parseFloat(labelContent);
		            		if(latitude > 90.0F || latitude < -90.0F) {
		            			throw new ApplicationException("geofencingLatituteLimit",eachGeoAttribute.getLine());
		            		}
		            		delugeFormBean.setLatitude(labelContent);
			        	}
		            	if(label.equals(AppSyntax.GEOFENCING.LONGITUDE.getLabel())) {
		            		float longitude = Float.parseFloat(labelContent);
		            		if(longitude > 180.0F || longitude < -180.0F) {
		            			throw new ApplicationException("geofencingLongituteLimit",eachGeoAttribute.getLine());
		            		}
		            		delugeFormBean.setLongitude(labelContent);
			        	}
		            	if(label.equals(AppSyntax.GEOFENCING.RADIUS.getLabel())) {
		            		// Commas are stripped only for the range check, so "1,500" checks as
		            		// 1500 but is stored with the comma.
		            		if(Double.parseDouble(labelContent.replace(",", "")) < 0.0) {
		            			throw new ApplicationException("geofencingRadiusLimit",eachGeoAttribute.getLine());
		            		}
		            		delugeFormBean.setRadius(labelContent);
			        	}
		            	if(label.equals(AppSyntax.GEOFENCING.MESSAGE.getLabel())) {
		            		if(replaceEscapeCharacters(labelContent).length()>255) {
		            			throw new ApplicationException("formerrormessagecharlimit",eachGeoAttribute.getLine());
		            		}
		            		delugeFormBean.setGeoFencingEnabledMsg(labelContent);
			        	}
		            	if(label.equals(AppSyntax.GEOFENCING.UNIT.getLabel())) {
		            		// Only the first character is checked, so "km" and "k" pass alike.
		            		// Empty content throws StringIndexOutOfBoundsException.
		            		char unit = labelContent.charAt(0);
		            		if((unit != DataModelConstants.GEOFENCING_UNIT_MILE) && (unit != DataModelConstants.GEOFENCING_UNIT_KILOMETER) && (unit != DataModelConstants.GEOFENCING_UNIT_NAUTICALMILE)) {
		            			throw new ApplicationException("geofencingInvalidUnit",eachGeoAttribute.getLine());
		            		}
		            		delugeFormBean.setUnit(unit);
			        	} 
		            }
				}
				// Geofencing is enabled whenever an attribute block exists, even an empty one.
				delugeFormBean.setGeoFencingEnabled(true);
			}
		}
//		properties of Form
		CommonTree formCustTree = (CommonTree) formTree.getFirstChildWithType(687);
		if(formCustTree != null){
			for(int indx = 0; indx < formCustTree.getChildCount(); indx++){
				CommonTree childAttrTree = (CommonTree)formCustTree.getChild(indx);
				int attrType = childAttrTree.getType();
				if(attrType == 184){
					delugeFormBean.setIcon(removeQuotes(childAttrTree.getChild(0).getText()));
				}else if(attrType == 543){
					delugeFormBean.setLabelWidth(Integer.parseInt(childAttrTree.getChild(0).getText()));
					if(childAttrTree.getChildCount() > 1) {
						// Unit 2 for "px"; any other given unit becomes 1.
						delugeFormBean.setLabelWidthUnit("px".equalsIgnoreCase(childAttrTree.getChild(1).getText())? 2:1);
					}
				}
			}
		}
		boolean isAddedUserIdEnabled=FeatureUtil.isFeatureEnabled(31); 
		delugeFormBean.setIsAddedUserIdEnabled(isAddedUserIdEnabled);
		delugeFormBean.setUpdate(isUpdate);
		CommonTree blueprintStageTree = (CommonTree)formTree.getFirstChildWithType(290);
		// Blueprint stages are ignored during package publish. They are rejected for stateless
		// forms, platform data-source forms and C5 developer-zone owners.
		if(blueprintStageTree != null && !AppScriptUtil.isPackagePublish.get()) {
			if(delugeFormBean.isStatelessForm() || (((DelugeAppBean) symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) || PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID())) {
				throw new ApplicationException("Blueprint Stages is not supported.", formTree.getLine());
			}
			CommonTree blueprintStageAttributeTree = (CommonTree) blueprintStageTree.getFirstChildWithType(530);
			if(blueprintStageAttributeTree != null) {
				List<CommonTree> stagesTree = blueprintStageAttributeTree.getChildren();
				List<String> stagesList = new ArrayList<>();
				if(stagesTree != null){
					for(CommonTree stageVal : stagesTree){
						String optionVal = removeQuotesAndEscapedSpecialCharacter(stageVal.getText());
						if(StringUtils.isBlank(optionVal)) {
							throw new ApplicationException("Empty Stage is not supported", formTree.getLine());
						}
						stagesList.add(optionVal);
					}
				}
				HashMap<String, String> renamedChoicesMap = null;
				CommonTree renamedValues = (CommonTree) blueprintStageTree.getFirstChildWithType(53);
				if(renamedValues != null) {
					renamedChoicesMap = new HashMap<>();
					List<CommonTree> values = renamedValues.getChildren();
					for(CommonTree valueTree : values){
						CommonTree choiceNewName = (CommonTree) valueTree.getFirstChildWithType(157);
						// Maps each old choice to its new name. Each renamed value must carry a
						// type 157 child.
						renamedChoicesMap.put(removeQuotesAndEscapeChars(valueTree.getText()), removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText()));
					}
				}
				DelugeAppBean appBean = (DelugeAppBean) delugeFormBean.getAppBean();
				boolean isBlueprintFormUpdate = FormUtil.hasFieldinForm("Blueprint", delugeFormBean);
				// An existing Blueprint field reuses its referenced form; otherwise a new
				// blueprint form is created.
				DelugeFormBean blueprintFormBean = !isBlueprintFormUpdate ? (DelugeFormBean) FormsBluePrintUtil.createBluePrintFormBean(appBean, delugeFormBean, false) : (DelugeFormBean)((RelatedFormComponentBean)delugeFormBean.getFormComponentBean("Blueprint")).getReferenceFormBean();
				delugeFormBean.setHasBluePrintField(true);
    			delugeFormBean.getFormComponentBean("Blueprint").setIsUpdate(isBlueprintFormUpdate);
				delugeFormBean.setBluePrintStages(stagesList);
				LinkComponentBean linkCompBean = null;
				// With the newer property, stages go on the blueprint form's current-stage field.
				// Otherwise a hidden stage field is added to this form.
				if(FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(appBean)){
					linkCompBean = (LinkComponentBean) blueprintFormBean.getFormComponentBean(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname());
					linkCompBean.setLinkFieldOptions(stagesList);
					if(isBlueprintFormUpdate){
						linkCompBean.setIsUpdate(true);
						blueprintFormBean.addModifiedFormComps(linkCompBean);
					}
				}else{
					linkCompBean = addBluePrintHiddenStageField(delugeFormBean,isBlueprintFormUpdate); 
				}
				if(renamedChoicesMap != null) {
					linkCompBean.setRenamedChoices(renamedChoicesMap);
				}
			}
		}
        // Keeps only the bits that some FormProperty.PROPERTY value covers. For example, if the
        // known values are 8 and 32 and the property is 1064 (8 + 32 + 1024), the 1024 left over
        // is subtracted, giving 40. A value equal to oldFeatureProperty is left as it is.
        if(delugeFormBean.getFeatureProperty() != oldFeatureProperty) {
        	Long updatedFeatureProperty = delugeFormBean.getFeatureProperty();
        	for(FormProperty.PROPERTY property : FormProperty.PROPERTY.values()) {
    			if((updatedFeatureProperty & property.getNumValue()) != 0) {
    				updatedFeatureProperty -= property.getNumValue();
    			}
    		}
        	if(updatedFeatureProperty != 0) {
        		delugeFormBean.setFeatureProperty(delugeFormBean.getFeatureProperty() - updatedFeatureProperty);
        	}
        }
        if(!delugeFormBean.isStatelessForm()) {
	        Long IP_ADDR_PROPERTY_BITMASK = 32l;
			// This branch runs on a plain update, or on custom parsing when the app is not being
			// updated. Newly switched-on geo location or IP capture adds its fields only if the
			// bit was off before. Switching a bit off is rejected unless the app itself is being
			// updated. New forms get the default fields instead.
			if(isUpdate && (!isCustomParsing || !((DelugeAppBean) symTable).isUpdate())) {
				if(delugeFormBean.getFeatureProperty() != oldFeatureProperty && !delugeFormBean.getIsThirdPartyForm()) {
					Long GEO_LOC_PROPERTY_BITMASK = 8l;
					if((delugeFormBean.getFeatureProperty() & GEO_LOC_PROPERTY_BITMASK) != 0) {
						// In IDE apps, enabling geo location or IP capture fails when the package
						// reports that property for the form.
						if(((DelugeAppBean) symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(), delugeFormBean.getAppBean().getAppID(), PackageConstants.FormFieldTypes.LOCATIONCAPTURE)) {
							throw new ApplicationException("geoippropenableerror",new String[] { "capture Location" }, formTree.getLine()); //No I18N
						}
						if((oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) == 0) {
							addGeoLocFields(delugeFormBean);
						}
					}
					//not allowed to disable Geo Location once enabled
					else {
						if(!((DelugeAppBean) symTable).isUpdate() && ((oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) != 0)) {
							throw new ApplicationException("disableNotSupported", new String[] { "capture Location" }, formTree.getLine()); //No I18N
						}
					}
					if((delugeFormBean.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0) {
						if(((DelugeAppBean) symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(), delugeFormBean.getAppBean().getAppID(), PackageConstants.FormFieldTypes.IPADDRESS)) {
							throw new ApplicationException("geoippropenableerror",new String[] { "capture IP Address" }, formTree.getLine()); //No I18N
						}
						if((oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) == 0) {
							addIPAddressFields(delugeFormBean);
						}
					}
					//not allowed to disable IP Address once enabled
					else {
						if(!((DelugeAppBean) symTable).isUpdate() && ((oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) != 0)) {
							throw new ApplicationException("disableNotSupported", new String[] { "capture IP Address" }, formTree.getLine()); //No I18N
						}
					}
				}
			}
			else {
				addDefaultFields(delugeFormBean, false);
			}
			if(delugeFormBean.getFeatureProperty() != oldFeatureProperty) {
				Long SAVE_DRAFT_PROPERTY_BITMASK = 64l;
				// From the IDE, switching Save As Draft off once it was on is rejected.
				if(((DelugeAppBean) symTable).isFromAppIDE() && ((delugeFormBean.getFeatureProperty() & SAVE_DRAFT_PROPERTY_BITMASK) == 0) && ((oldFeatureProperty & SAVE_DRAFT_PROPERTY_BITMASK) != 0)) {
					throw new ApplicationException("disableNotSupported", new String[] { "Save As Draft" }, formTree.getLine()); //No I18N
				}
			}
	        if(((DelugeAppBean) symTable).isUpdate() && delugeFormBean.isUpdate()) {
				// Runs only when encryptIP changed and IP capture was on before or is on now. Both
				// IP fields are then re-flagged as modified, not added, carrying the new
				// encryption setting.
				if(encryptIP != delugeFormBean.isEncryptIP() && (delugeFormBean.isEncryptIP() && (oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) != 0 || (encryptIP && (delugeFormBean.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0))) {
					FormComponentBean addedIPBean = delugeFormBean.getFormComponentBean("Added_User_IP_Address");
					addedIPBean.setIsEncrypted(delugeFormBean.isEncryptIP());
					addedIPBean.setAdd(false);
					addedIPBean.setIsUpdate(true);
					delugeFormBean.addModifiedFormComps(addedIPBean);
					FormComponentBean modifiedIPBean = delugeFormBean.getFormComponentBean("Modified_User_IP_Address");
					modifiedIPBean.setIsEncrypted(delugeFormBean.isEncryptIP());
					modifiedIPBean.setAdd(false);
					modifiedIPBean.setIsUpdate(true);
					delugeFormBean.addModifiedFormComps(modifiedIPBean);
				}
			}
		}
        else if(!isCustomParsing) {
        	// Stateless forms always end with feature property 0. From the IDE, a non-zero change
        	// is rejected first.
        	if(((DelugeAppBean) symTable).isFromAppIDE() && !delugeFormBean.getFeatureProperty().equals(oldFeatureProperty) && !delugeFormBean.getFeatureProperty().equals(0l)) {
        		throw new ApplicationException("statelessFormFeaturePropertyChangeNotSupported",formTree.getLine());
        	}
        	delugeFormBean.setFeatureProperty(0l);
        }
        // Custom parsing validates without registering the form in the app.
        if(!isCustomParsing) {
        	((DelugeAppBean) symTable).addNView(delugeFormBean);
        }
		// Stateless forms drop the default owner. The owner is then validated only if it differs
		// from the old one.
		if(delugeFormBean.isStatelessForm() && delugeFormBean.getRecordOwner().equals("Added_User")) {
			delugeFormBean.setRecordOwner(null);
		}
		if(!StringUtils.equals(oldRecordOwner, delugeFormBean.getRecordOwner())) {
			validateRecordOwner(delugeFormBean, formTree.getLine());
		}
        delugeFormBean.setAppBean((DelugeAppBean)symTable);
        if(delugeFormBean.hasUniqueCompositeComp()) {
        	((DelugeAppBean) symTable).addUniqueCompositeFieldFormComponent(formLinkName);
        }
        return frmObj;
	}

}
