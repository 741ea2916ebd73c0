package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppScriptUtil;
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
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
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

/**
 * Checks parsed Deluge trees and builds the matching form beans. symTable must hold a
 * DelugeAppBean before validateForm runs, because it is cast to one throughout.
 */
public class ValidateTree 
{
	public enum TreeType
	{
		FIELD,
		REPORT_BASEFORM,
		VIEW,
	}
	
	/**
	 * Rejects constructs that on-premise setups do not support. For fields: a child of type 449,
	 * or field type 37. For report base forms: report types 1 and 2.
	 */
	public void ValidateOnpremise(CommonTree tree,TreeType treeType) throws ApplicationException
	{
		if(treeType == TreeType.FIELD)
		{
			int fieldType = getFieldTypeAsInt(tree);
			CommonTree AIFieldCheck  = (CommonTree)tree.getFirstChildWithType(449);
			if(AIFieldCheck !=null)
			{
				throw new ApplicationException("onpremiseZiaError", tree.getLine());
			}
			if(fieldType == 37)
			{
				throw new ApplicationException("onpremiseFieldError", "Integration", tree.getLine());
			}
		}
		else if (treeType == TreeType.REPORT_BASEFORM) 
		{
			CommonTree attrTree = (CommonTree) tree.getFirstChildWithType(53);
			CommonTree typeAttr = (CommonTree) attrTree.getFirstChildWithType(585);
			String value = (removeQuotesAndEscapeChars(typeAttr.getChild(0).getText()));
			int reportBaseformType = ViewConstants.getReportType(value);
			if (reportBaseformType == 1) 
			{
				throw new ApplicationException("onpremiseReportError", "Pivot Chart", tree.getLine());
			}
			if (reportBaseformType == 2) 
			{
				throw new ApplicationException("onpremiseReportError", "Pivot Table", tree.getLine());
			}
		}
	}
	
	SymbolTable symTable = null;
	boolean isUpdate = false;
	boolean isAdvanceFormTemplate = false;
	/**
	 * Runs the on-premise check only on on-premise setups, and the platform check only for
	 * platform-service apps coming from a data source.
	 */
	public void ValidateReport(CommonTree tree, SymbolTable applicationBean, boolean isFromDS) 
	{
		if (ZohoCreatorUtil.IS_ONPREMISE) 
		{
			ValidateOnpremise(tree, TreeType.REPORT_BASEFORM);
		}
		if (((DelugeAppBean)applicationBean).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS)  
		{
			ValidatePlatform(tree, TreeType.REPORT_BASEFORM);
		}
	}
	
	/**
	 * Parses one form tree into a FormTree, filling its DelugeFormBean with attributes, fields,
	 * buttons, templates, properties, geofencing, blueprint stages and feature fields. Unless
	 * custom parsing, the bean is registered in the app symbol table.
	 */
	public FormTree validateForm(CommonTree formTree, String formLinkName, boolean isCustomParsing,boolean isFromTemplate,boolean isFromDS) throws Exception
	{
		boolean isStatelessForm = false;
		// Duplicate form names are rejected only when creating, and not for advance form
		// templates.
		if(isUpdate == false && ((DelugeAppBean)symTable).hasComponent(formLinkName) && !isAdvanceFormTemplate)
		{
			throw new PopulateException("formLinkNameAlreadyExist", formLinkName, formTree.getLine());
		}
		FormTree frmObj = new FormTree(formTree, formLinkName);
		DelugeFormBean delugeFormBean = null;
		// A plain update reuses the bean already in the symbol table, so existing ids and
		// components carry over. Creation and custom parsing start from a fresh bean.
		if(isUpdate && !isCustomParsing)
		{
			delugeFormBean = (DelugeFormBean)symTable.getNView(formLinkName);
		}
		else
		{
			delugeFormBean = new DelugeFormBean(formLinkName);
		}
		// The feature property in effect before this parse is kept so the bit checks further down
		// can tell what the script turned on or off. For example, old value 8 and parsed value 40
		// means only bit 32 was newly set, so IP address fields get added and location fields do
		// not.
		Long oldFeatureProperty = delugeFormBean.getFeatureProperty();
		delugeFormBean.setFeatureProperty(0L);		//reset to default before the form's properties are read
		// Captured before the attributes are read, so a change to the encrypt-IP flag can be
		// spotted after parsing and pushed to both IP address fields.
		boolean encryptIP =  delugeFormBean.isEncryptIP();
		// Record owner defaults to "Added_User" for this parse. The previous owner is kept so
		// validateRecordOwner runs only when the owner actually changes.
		String oldRecordOwner = delugeFormBean.getRecordOwner();
		delugeFormBean.setRecordOwner("Added_User");
		delugeFormBean.setAppBean((DelugeAppBean)symTable);
		delugeFormBean.setAutoView(false); //false by default
		delugeFormBean.setIsStatelessForm(false);
		delugeFormBean.setFormDisplayName(formLinkName);
		delugeFormBean.setFormCategory(FormEnums.FormCategory.NORMAL_FORM.getFormCategory());	
		delugeFormBean.setSystemComponent(Boolean.FALSE);
		preFillFormProperties(delugeFormBean);
		CommonTree attribute = (CommonTree)formTree.getFirstChildWithType(53);
		if(attribute != null)
		{
			for (int attrInd=0; attrInd<attribute.getChildCount(); attrInd++)
			{
				CommonTree attrTree = (CommonTree)attribute.getChild(attrInd);
				int attrType = attrTree.getType();
				attrTree.getChild(0).getText();
				if(attrType == 49)
				{
					HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
					validateFormAttributes(attributeEntity,delugeFormBean);
				}
			}
		}
		frmObj.setClientObject(delugeFormBean);
		
		// The attribute loop runs first, so this sees whatever stateless flag the attributes left.
		// Stateless forms skip title handling entirely.
		if(!delugeFormBean.isStatelessForm())
		{
			CommonTree formTitleTree = (CommonTree)formTree.getFirstChildWithType(288);
			if(formTitleTree != null)
			{
				CommonTree formTitleAttributeTree = (CommonTree)formTitleTree.getFirstChildWithType(53);
				if(formTitleAttributeTree != null)
				{
					for(int i = 0; i < formTitleAttributeTree.getChildCount(); i++)
					{
						CommonTree eachTitleAttribute = (CommonTree) formTitleAttributeTree.getChild(i);
						if(eachTitleAttribute.getType() == 49)
						{
							HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(eachTitleAttribute);
							String label = attributeEntity.get("LABEL").toString();
							String labelContent = attributeEntity.get("LABELCONTENT").toString();
							labelContent = removeQuotesAndEscapeChars(labelContent);
							
							if(label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel()) || label.equals(AppSyntax.FORMTITLE.ONADD.getLabel()) || label.equals(AppSyntax.FORMTITLE.ONEDIT.getLabel()))
							{
								// Display name and add/edit titles must be non-blank and at most
								// 50 characters after quotes and escapes are removed.
								if(StringUtils.isBlank(labelContent))
								{
									throw new ApplicationException((label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel())) ? "formNameEmpty" : "formTitleEmpty", eachTitleAttribute.getLine());
								}
								if(labelContent.length() > 50)
								{
									throw new ApplicationException((label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel())) ? "formNameMaxCharLimit" : "formTitleMaxCharLimit", eachTitleAttribute.getLine());
								}
								if(label.equals(AppSyntax.FORMTITLE.DISPLAYNAME.getLabel()))
								{
									delugeFormBean.setFormDisplayName(labelContent);
								}
								else
								{
									if(label.equals(AppSyntax.FORMTITLE.ONADD.getLabel()))
									{
										delugeFormBean.setFormAddTitle(labelContent);	
									}
									else
									{
										delugeFormBean.setFormEditTitle(labelContent);	
									}
									delugeFormBean.setIsFormTitleConfigured(true);
								}
							}
						}
					}
				}
			}

			// Once any add or edit title is set, both must be present. The error points at the
			// title block if there is one, otherwise at the form.
			if(delugeFormBean.getIsFormTitleConfigured() && (delugeFormBean.getFormAddTitle() == null || delugeFormBean.getFormEditTitle() == null))
			{
				throw new ApplicationException("Form title cannot be removed", (formTitleTree != null) ? formTitleTree.getLine() : formTree.getLine());
			}
		}

		// One set is shared by all columns and later by the buttons, so a name seen in the fields
		// is already in the set when button names are checked.
		Set<String> fieldList = new HashSet<>();
		CommonTree columnsTree = (CommonTree)formTree.getFirstChildWithType(64);
		
		if(columnsTree != null)
		{
			int totalCols = columnsTree.getChildCount();
			// At most two columns are accepted.
			if(totalCols > 2)
			{
				throw new PopulateException("twoColumnSupport", columnsTree.getLine());
			}
			// Numbering runs across both columns and does not restart per column. Three fields in
			// column 1 and two in column 2 get 1 to 5.
			int seqNo = 1;
			for(int colInd = 0; colInd < totalCols; colInd++)
			{
				CommonTree fieldsTree = (CommonTree)columnsTree.getChild(colInd);
				// Link-name validation is skipped only when the parse is both from the app IDE and
				// custom parsing.
				if(!((DelugeAppBean)symTable).isFromAppIDE() || !isCustomParsing)
				{
					if(validateFieldLinkNames(fieldsTree.getChildren(), delugeFormBean, fieldList))
					{
						frmObj.setHasLinkNameChanges(true);
					}
				}
	
				for(int fieldInd = 0; fieldInd < fieldsTree.getChildCount(); fieldInd++)
				{
					CommonTree fieldTree = (CommonTree)fieldsTree.getChild(fieldInd);
					DelugeFormComponentBean frmCompBean = validateField(fieldTree, delugeFormBean, isCustomParsing, isFromTemplate, colInd+1, isFromDS);
					frmCompBean.setDisplayColumn(colInd+1);
					frmCompBean.setSequenceNumber(seqNo++);
					String fieldLinkName = frmCompBean.getLabelName();
					int formCompType = frmCompBean.getComponentType();
					if(delugeFormBean.getIsThirdPartyForm())
					{
						frmCompBean.setFieldAvailableInDefinition(true); 
					}
					// Duplicate field names are rejected only when creating. On update the
					// existing component is expected.
					if(isUpdate == false && delugeFormBean.hasNViewCompWithSubfields(fieldLinkName))
					{
						throw new PopulateException("formCompAlreadyExist", new String[]{fieldLinkName, formLinkName}, fieldTree.getLine());
					}
					// Stateless forms reject component types 18, 15, 137 and 138.
					if(delugeFormBean.isStatelessForm() && (formCompType == 18 || formCompType == 15 || formCompType == 137 || formCompType == 138))
					{
						String fieldCompType = ZCDBFormField.ComponentType.fromValue(formCompType).getStringValue();
						throw new PopulateException("notSupportedStatelessFields", new String[]{fieldLinkName, fieldCompType}, fieldTree.getLine());
					}
					if(frmCompBean.getComponentType() == 15)
					{
						// A type 15 field is made lazy only if the form tree already reports a
						// lazy component.
						if(frmObj.hasLazyComp())
						{
							frmCompBean.setLazyComponent(true);
						}
					}
					else if(frmCompBean.getComponentType() == 25)
					{
						if(!((ExternalComponentBean)(Object)frmCompBean).isIntegratedComp())
						{
							// A non-integrated type 25 field gets a hidden companion number field
							// named label+"_ID". It is BIGINT, component type 26, shares the
							// column name and has sequence -10. On update it reuses the existing
							// companion's component id.
							NumberComponentBean numCompBean = new NumberComponentBean(frmCompBean.getDisplayName(), frmCompBean.getLabelName()+"_ID");
							if(delugeFormBean != null)
							{
								DelugeFormComponentBean parentCompBean = (DelugeFormComponentBean)delugeFormBean.getFormComponentBean(frmCompBean.getLabelName()+"_ID");
								if(parentCompBean != null)
								{
									numCompBean.setFormComponentId(parentCompBean.getFormComponentId());
								}
							}
							numCompBean.setDataType("BIGINT");
							numCompBean.setComponentType(26); //internal lookup ID field
							numCompBean.setColumnName(frmCompBean.getColumnName());
							numCompBean.setSequenceNumber(-10);
							delugeFormBean.addField(numCompBean);
						}
						else
						{
							ExternalComponentBean externalCompBean = (ExternalComponentBean)(Object)frmCompBean;
							if(externalCompBean.getFormCompTree()!= null)
							{
								CommonTree valueTree = (CommonTree)externalCompBean.getFormCompTree().getFirstChildWithType(514);
								if(valueTree != null)
								{
									updateLookupDetails(valueTree, externalCompBean.getRelCompBean());
									externalCompBean.setReferenceField(externalCompBean.getRelCompBean().getReferenceField());
								}
							}
						}
					}
					else if(frmCompBean.getComponentType() == 13)
					{
						RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)frmCompBean;
						if(relCompBean.isSubForm())
						{
							FormBean inlineFrmBean = relCompBean.getReferenceFormBean() ; 
							// Only a subform whose reference form has page ID 0 is recorded as
							// inline.
							if(inlineFrmBean != null && inlineFrmBean.getPageID() != null && inlineFrmBean.getPageID() == 0)
							{
								frmObj.addInilineSubFormComp(relCompBean);
							}
							if(relCompBean.isLinkNameChanged())
							{
								frmObj.setHasLinkNameChanges(true);
							}
						}
					}
					else if((frmCompBean.getComponentType() == 34 || frmCompBean.getComponentType() == 33) && frmCompBean.isUniqueCompositeField())
					{
						frmObj.addUniqueCompositeField(frmCompBean);
					}
					if(frmCompBean.isLazyComponent())
					{
						frmObj.addLazyStack(fieldLinkName);
						if(frmCompBean.isLookup() || frmCompBean.isSubForm()) 
						{
							RelatedFormComponentBean relCompBean = ((RelatedFormComponentBean)frmCompBean);
							if(relCompBean.isBidirectional())
							{
								frmObj.setHasBidirectionalFields(true);
							}
						}
					}
					if(frmCompBean.getInlineSubFormLazyStack() != null)
					{
						frmObj.addInlineSubFormLazyStack(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormLazyStack());
					}
					if(frmCompBean.getInlineSubFormUniqueCompositeFields() != null)
					{
						frmObj.addInlineSubFormUniqueCompositeField(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormUniqueCompositeFields());
					}
		
					CommonTree fieldActTree = (CommonTree)fieldTree.getFirstChildWithType(57);
					if(fieldActTree != null)
					{
						// The field's action subtree is wrapped in a node whose text is the field
						// link name, so the action stays tied to its field in the form tree.
						CommonTree fieldNewTree = new CommonTree(new CommonToken(16,fieldLinkName));
						fieldNewTree.addChild(fieldActTree);
						frmObj.addChild(fieldNewTree);
					}
					frmCompBean.setFormBean(delugeFormBean); //In update case and for custom parsing those fields which are lazy loaded, formbean should be set explicitly here.
					delugeFormBean.addField(frmCompBean);
				}
			}
		}
		CommonTree automationTree = (CommonTree)formTree.getFirstChildWithType(207);
		if(automationTree != null) 
		{
			frmObj.addChild(automationTree);
		}
		CommonTree paymentsTree = (CommonTree)formTree.getFirstChildWithType(141);
		if(paymentsTree != null)
		{
			// The payment component bean is added to the form, and the payment bean is flagged as
			// an update on update parses.
			PaymentBean paymentBean = validatePaymentConfig(paymentsTree,delugeFormBean);
			addPaymentComponentBean(symTable.getOwnerZUID(),delugeFormBean);
			if(isUpdate)
			{
				paymentBean.setUpdate(true);
			}
			delugeFormBean.setPayBean(paymentBean);
		}
		CommonTree actionTree = (CommonTree)formTree.getFirstChildWithType(57);
		// && binds tighter than ||, so a plain update counts only when it is not custom parsing.
		// Stateless forms and package publishing also skip the check that buttons must exist.
		boolean skipButtonValidation = delugeFormBean.isStatelessForm() 
				|| AppScriptUtil.isPackagePublish.get().booleanValue() 
				|| isUpdate &&!isCustomParsing;
		if(actionTree == null && !skipButtonValidation)
		{
			throw new ApplicationException("mandatoryButtonNotExist",formTree.getLine());
		}
		
		if(actionTree != null)
		{
			frmObj.addChild(actionTree);
			List<CommonTree> buttonsTree = actionTree.getChildren();
			
			// First pass: collect the button name nodes so their link names go through
			// validateFieldLinkNames with the same set as the fields. This must finish before the
			// buttons are turned into beans in the second pass.
			if(!((DelugeAppBean)symTable).isFromAppIDE() || !isCustomParsing)
			{
				List<CommonTree> btsList = new ArrayList<>();
				for(int i=0; i < buttonsTree.size(); i++)
				{
					CommonTree buttonTree = buttonsTree.get(i);
					if(!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 71 || buttonTree.getType() == 72))
					{
						for(int j=0; j<buttonTree.getChildCount(); j++)
						{
							CommonTree butTree = (CommonTree)buttonTree.getChild(j);
							if(butTree.getType() == 112)
							{
								btsList.add((CommonTree)butTree.getChild(0));	
							}
						}
					}
					else if(delugeFormBean.isStatelessForm() && buttonTree != null)
					{ 	
						if(buttonTree.getType() == 112 || buttonTree.getType() == 72)
						{
							// In a stateless form a 72 node wraps a 112 node, and the name is that
							// node's first child. A bare 112 node has the name as its own first
							// child.
							buttonTree = (buttonTree.getType() == 72) ? (CommonTree)(((CommonTree)buttonTree.getFirstChildWithType(112)).getChild(0)) : (CommonTree)buttonTree.getChild(0);
							btsList.add(buttonTree); 
						}
					}
				}
				// On a plain update the existing button details are loaded before the names are
				// checked, so names that already exist can be matched.
				if(isUpdate && !isCustomParsing)
				{
					delugeFormBean.loadButtonCompDetails();
				}
				if(validateFieldLinkNames(btsList, delugeFormBean, fieldList))
				{
					frmObj.setHasLinkNameChanges(true);
				}
			}
			// Second pass: turn each button into a bean and enforce the rules for its block. A 71
			// block may not hold button type 64, and a 72 block may not hold type 63. Each button
			// type may appear at most once per block. Type 62 is required unless this is a plain
			// update.
			for(int i=0; i < buttonsTree.size(); i++)
			{
				CommonTree buttonTree = buttonsTree.get(i); 
				if(!delugeFormBean.isStatelessForm() && (buttonTree.getType() == 71 || buttonTree.getType() == 72))
				{
					List<Integer> buttonList = new ArrayList<>();
					for(int j=0; j<buttonTree.getChildCount(); j++)
					{
						CommonTree butTree = (CommonTree)buttonTree.getChild(j);
						if(butTree.getType() == 112)
						{
							ButtonTree buttonObj = convertButtonTreeIntoObject(butTree, false, delugeFormBean);
							delugeFormBean.addButton(buttonObj);
							CommonTree actions = (CommonTree)buttonObj.getFirstChildWithType(57);
							ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
							// On a plain update a type 62 button that is not already on the form
							// cannot be added.
							if(isUpdate && !isCustomParsing && (!delugeFormBean.hasFormComponent(buttonCompBean.getLabelName()) && buttonCompBean.getButtonType() == 62))	//No I18N
							{
								throw new PopulateException("buttonAdd", buttonCompBean.getLinkName(), butTree.getLine()); //No I18N
							}
							if(buttonTree.getType() == 71 && buttonCompBean.getButtonType() == 64)
							{
								throw new PopulateException("wrongbuttonactioncontxt", new String[]{"Cancel/Update", "Submit/Reset"}, buttonTree.getLine());
							}
							if(buttonTree.getType() == 72 && buttonCompBean.getButtonType() == 63)
							{
								throw new PopulateException("wrongbuttonactioncontxt", new String[]{"Submit/Reset", "Cancel/Update"}, buttonTree.getLine());
							}
							if(buttonList.contains(buttonCompBean.getButtonType()))
							{
								String buttonName;
								if(buttonCompBean.getButtonType() == 64)
								{
									buttonName = "Cancel";
								}
								else if(buttonCompBean.getButtonType() == 63)
								{
									buttonName = "Reset";
								}
								else if(buttonCompBean.getButtonType() == 62 && buttonTree.getType() == 72)
								{
									buttonName = "Update";
								}
								else
								{
									buttonName ="Submit";
								}
								throw new PopulateException("multiplebuttonsexcep", buttonName, buttonTree.getLine());
							}
							// Type 62 always sorts first (sequence 1). Every other button in the
							// block gets sequence 2.
							if(buttonCompBean.getButtonType() == 62)
							{
								buttonCompBean.setSequenceNumber(1);
							}
							else
							{
								buttonCompBean.setSequenceNumber(2);
							}
							buttonList.add(buttonCompBean.getButtonType());
							delugeFormBean.addField(buttonCompBean);
							
							// Only buttons that carry an action subtree are attached to the form
							// tree.
							if(actions != null)
							{
								frmObj.addChild(buttonObj);
							}
						}
					}
					if((!isUpdate || isCustomParsing) && !buttonList.contains(62))
					{
						throw new ApplicationException("mandatoryButtonNotExist",buttonTree.getLine());
					}
				}
				else if(delugeFormBean.isStatelessForm() && buttonTree != null)
				{
					if(buttonTree.getType() == 112 || buttonTree.getType() == 72)
					{
						ButtonTree buttonObj;
						if(buttonTree.getType() == 72)
						{
							buttonObj = convertButtonTreeIntoObject((CommonTree)buttonTree.getFirstChildWithType(112), false, delugeFormBean);
						}
						else
						{
							buttonObj = convertButtonTreeIntoObject(buttonTree, false, delugeFormBean);
						}
						delugeFormBean.addButton(buttonObj);
						CommonTree actions = (CommonTree)buttonObj.getFirstChildWithType(57);
						ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
						if(buttonTree.getType() == 112 && buttonCompBean.getButtonType() == 64)
						{
							throw new PopulateException("cancelnotsupported", buttonTree.getLine());
						}
						// In stateless button tree, there is no header and footer.
						buttonCompBean.setSequenceNumber(i + 1);
						// On a plain update a stateless button that does not exist yet is flagged
						// as an add rather than rejected.
						if(isUpdate && !isCustomParsing && (!delugeFormBean.hasFormComponent(buttonCompBean.getLabelName()))) 
						{
							buttonCompBean.setAdd(true);
						}
						delugeFormBean.addField(buttonCompBean);
						if(actions != null)
						{
							frmObj.addChild(buttonObj);
						}
					}
				}
			}
		}

		CommonTree printTemplateTree = (CommonTree)formTree.getFirstChildWithType(179);
		if(printTemplateTree != null)
		{
			for(int printTemplateInd = 0; printTemplateInd < printTemplateTree.getChildCount(); printTemplateInd++)
			{
				// Each print template and record summary entry also marks this form as a lazy
				// component of the app.
				convertRecordSummaryIntoObject(delugeFormBean, printTemplateTree, printTemplateInd, false);
				((DelugeAppBean)symTable).addLazyComponent(formLinkName);
			}
		}
		CommonTree recordSummaryTree = (CommonTree)formTree.getFirstChildWithType(178);
		if(recordSummaryTree != null)
		{
			for(int recordSummaryInd = 0; recordSummaryInd < recordSummaryTree.getChildCount(); recordSummaryInd++)
			{
				convertRecordSummaryIntoObject(delugeFormBean, recordSummaryTree, recordSummaryInd, false);
				((DelugeAppBean)symTable).addLazyComponent(formLinkName);
			}
		}
		// These defaults reach the bean only when a form properties block exists. Without one, the
		// bean keeps its prefilled values.
		String formStartTime = "";
		String formStartMsg  = "";
		String formEndTime = "";
		String formEndMsg = "";
		Long noOfAllowedEntries = null;
		String allowedEntriesMsg = null;
		boolean oneEntryPerIP = false;
		String oneEntryPerIPMsg =  null;
		boolean oneEntryPerUser = false;
		String oneEntryPerUserMsg = null;
		CommonTree formPropertiesTree = (CommonTree)formTree.getFirstChildWithType(164);
		if(formPropertiesTree != null) 
		{
			for (int propInd=0; propInd < formPropertiesTree.getChildCount(); propInd++) 
			{
				CommonTree attrTree = (CommonTree) formPropertiesTree.getChild(propInd);
				int attrType = attrTree.getType();
				if(attrType == 591)
				{
					CommonTree captchaTree = (CommonTree)attrTree.getChild(0);
					String attrValue = (captchaTree.getText());
					// Only "true", in any case, enables captcha. Any other text disables it.
					delugeFormBean.setEnableCaptcha(attrValue.toLowerCase().equals("true") ? true : false); 
				}
				
				else if(attrType == 511)
				{
					CommonTree labelAlignmentTree = (CommonTree)attrTree.getChild(0);
					String attrValue = (labelAlignmentTree.getText());
					delugeFormBean.setLabelAlignment(ZCDBForm.FormAlignment.fromStringValue(attrValue.toLowerCase()).getIntValue());
				}
				else if (attrType==160 ) 
				{
					CommonTree startTimeTree = (CommonTree)attrTree.getChild(0);
					if(startTimeTree != null)
					{
						formStartTime = removeQuotes(startTimeTree.getChild(0).getText());
						// The return value is unused. The call is there so a malformed date fails
						// at this node's line.
						OperatorConstants.processDateString(formStartTime, startTimeTree.getLine());
						CommonTree startMessageTree = (CommonTree)attrTree.getChild(1);
						if(startMessageTree != null)
						{
							formStartMsg = removeQuotes(startMessageTree.getChild(0).getText());
							// The 255-character limit is measured on the text after
							// replaceEscapeCharacters, not on the raw quoted text. The same limit
							// applies to every message below.
							if(replaceEscapeCharacters(formStartMsg).length()>255) 
							{
								throw new ApplicationException("formerrormessagecharlimit",startMessageTree.getLine());
							}
						}
					}
				}
				else if (attrType==102 ) 
				{
					CommonTree endTimeTree = (CommonTree)attrTree.getChild(0);
					if(endTimeTree != null)
					{
						formEndTime = removeQuotes(endTimeTree.getChild(0).getText());
						OperatorConstants.processDateString(formEndTime, endTimeTree.getLine());
						CommonTree endMessageTree = (CommonTree)attrTree.getChild(1);
						if(endMessageTree != null)
						{	
							formEndMsg = (removeQuotes(endMessageTree.getChild(0).getText()));
							if(replaceEscapeCharacters(formEndMsg).length() >255)
							{
								throw new ApplicationException("formerrormessagecharlimit",endMessageTree.getLine());
							}
						}
					}
				}
				else if(attrType==161 )
				{
					CommonTree totalEntriesTree = (CommonTree)attrTree.getFirstChildWithType(166);
					if(totalEntriesTree != null)
					{
						// The count must be a positive whole number. Non-numeric text fails while
						// the Long is built, and 0 or less is rejected.
						noOfAllowedEntries = new Long(totalEntriesTree.getChild(0).getText());
						if(noOfAllowedEntries <= 0) 
						{
							throw new PopulateException("invalidAllowedCountMsg",new String[] {totalEntriesTree.getChild(0).getText(),"total entries"},totalEntriesTree.getLine());
						}
						CommonTree exceedMessageTree = (CommonTree)attrTree.getFirstChildWithType(583);
						if(exceedMessageTree != null)
						{
							allowedEntriesMsg =  removeQuotes(exceedMessageTree.getChild(0).getText());
							if(replaceEscapeCharacters(allowedEntriesMsg).length()>255)
							{
								throw new ApplicationException("formerrormessagecharlimit",exceedMessageTree.getLine());
							}
						}
					}
				}
				else if(attrType == 162)
				{
					CommonTree entriesPerUser = (CommonTree)attrTree.getFirstChildWithType(166);
					if(entriesPerUser != null)
					{
						// The per-user and per-IP counts must be the exact text "1". For example,
						// "01" or "2" is rejected.
						if(!"1".equals(entriesPerUser.getChild(0).getText())) 
						{
							throw new PopulateException("invalidAllowedCountMsg",new String[] {entriesPerUser.getChild(0).getText(),"one entry per user"},entriesPerUser.getLine());
						}
						oneEntryPerUser=true;
						CommonTree exceedMessageTree = (CommonTree)attrTree.getFirstChildWithType(583);
						if(exceedMessageTree != null)
						{	
							oneEntryPerUserMsg = removeQuotes(exceedMessageTree.getChild(0).getText());
							if(replaceEscapeCharacters(oneEntryPerUserMsg).length() > 255)
							{
								throw new ApplicationException("formerrormessagecharlimit", exceedMessageTree.getLine());
							}
						}
					}
				}
				else if(attrType == 163)
				{
					CommonTree entriesPerIP = (CommonTree)attrTree.getFirstChildWithType(166);
					if(entriesPerIP != null)
					{
						if(!"1".equals(entriesPerIP.getChild(0).getText())) 
						{
							throw new PopulateException("invalidAllowedCountMsg",new String[] {entriesPerIP.getChild(0).getText(),"one entry per IP"},entriesPerIP.getLine());
						}
						oneEntryPerIP=true;
						CommonTree exceedMessageTree = (CommonTree)attrTree.getFirstChildWithType(583);
						if(exceedMessageTree != null)
						{		
							oneEntryPerIPMsg =  removeQuotes(exceedMessageTree.getChild(0).getText());
							if(replaceEscapeCharacters(oneEntryPerIPMsg).length()>255)
							{
								throw new ApplicationException("formerrormessagecharlimit",exceedMessageTree.getLine());
							}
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
		
	
		CommonTree geoFencingTree = (CommonTree)formTree.getFirstChildWithType(165);
		if(geoFencingTree != null)
		{
			CommonTree geoFencingAttributeTree = (CommonTree) geoFencingTree.getFirstChildWithType(53);
			if(geoFencingAttributeTree != null)
			{
				for(int i = 0; i < geoFencingAttributeTree.getChildCount(); i++)
				{
					CommonTree eachGeoAttribute = (CommonTree) geoFencingAttributeTree.getChild(i);

					if(eachGeoAttribute.getType() == 49)
					{
						HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(eachGeoAttribute);
						String label = attributeEntity.get("LABEL").toString();
						String labelContent = attributeEntity.get("LABELCONTENT").toString();
						labelContent = removeQuotesAndEscapeChars(labelContent);
						if(label.equals(AppSyntax.GEOFENCING.LATITUDE.getLabel()))
						{
							delugeFormBean.setLatitude(labelContent);
						}
						if(label.equals(AppSyntax.GEOFENCING.LONGITUDE.getLabel()))
						{
							delugeFormBean.setLongitude(labelContent);
						}
						if(label.equals(AppSyntax.GEOFENCING.RADIUS.getLabel()))
						{
							delugeFormBean.setRadius(labelContent);
						}
						if(label.equals(AppSyntax.GEOFENCING.MESSAGE.getLabel()))
						{
							if(replaceEscapeCharacters(labelContent).length() > 255)
							{
								throw new ApplicationException("formerrormessagecharlimit",eachGeoAttribute.getLine());
							}
							delugeFormBean.setGeoFencingEnabledMsg(labelContent);
						}
						if(label.equals(AppSyntax.GEOFENCING.UNIT.getLabel()))
						{
							// Only the first character of the unit is kept. Empty content would
							// throw here.
							delugeFormBean.setUnit(labelContent.charAt(0));
						}
					}
				}
				// Geofencing is switched on whenever the attribute block exists, even if it holds
				// no recognised labels.
				delugeFormBean.setGeoFencingEnabled(true);
			}
		}
		CommonTree formCustTree = (CommonTree)formTree.getFirstChildWithType(672);
		if(formCustTree != null)
		{
			for(int indx=0;indx < formCustTree.getChildCount();indx++)
			{
				CommonTree childAttrTree = (CommonTree)formCustTree.getChild(indx);
				int attrType = childAttrTree.getType();
				if(attrType == 183)
				{
					delugeFormBean.setIcon(removeQuotes(childAttrTree.getChild(0).getText()));
				}
				else if(attrType==528)
				{
					// The width must parse as an int. The unit is 2 for "px" in any case and 1 for
					// anything else. Without a unit the stored unit is left as it was.
					delugeFormBean.setLabelWidth(Integer.parseInt(childAttrTree.getChild(0).getText()));
					if(childAttrTree.getChildCount() > 1)
					{
						delugeFormBean.setLabelWidthUnit(("px".equalsIgnoreCase(childAttrTree.getChild(1).getText())) ? 2 : 1);
					}
				}
			}
		}
		boolean isAddedUserIdEnabled = FeatureUtil.isFeatureEnabled(31);
		delugeFormBean.setIsAddedUserIdEnabled(isAddedUserIdEnabled);
		delugeFormBean.setUpdate(isUpdate);
		CommonTree blueprintStageTree = (CommonTree)formTree.getFirstChildWithType(287);
		// Blueprint stages are ignored during package publishing. They are rejected for stateless
		// forms, platform service data-source parses and developer spaces.
		if(blueprintStageTree != null && !AppScriptUtil.isPackagePublish.get().booleanValue() )
		{
			if(delugeFormBean.isStatelessForm() || ((((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) || WorkflowUtil.isDeveloperSpace(symTable.getOwnerZUID())))
			{
				throw new ApplicationException("Blueprint Stages is not supported.", formTree.getLine());
			}
			else
			{
				CommonTree blueprintStageAttributeTree = (CommonTree) blueprintStageTree.getFirstChildWithType(515);
				if(blueprintStageAttributeTree != null)
				{
					List<CommonTree> stagesTree = blueprintStageAttributeTree.getChildren();
					List<String> stagesList = new ArrayList<>();
					if(stagesTree != null)
					{
						for(CommonTree stageVal: stagesTree)
						{
							String optionVal = removeQuotesAndEscapedSpecialCharacter(stageVal.getText());
							// Every stage must be non-blank after quotes and escapes are removed.
							if(StringUtils.isBlank(optionVal))
							{
								throw new ApplicationException("Empty Stage is not supported", formTree.getLine());
							}
							stagesList.add(optionVal);
						}
					}
					HashMap<String, String> renamedChoicesMap = null;
					CommonTree renamedValues = (CommonTree) blueprintStageTree.getFirstChildWithType(52);
					if(renamedValues != null)
					{
						renamedChoicesMap = new HashMap<>();
						List<CommonTree> values = renamedValues.getChildren();
						for(CommonTree valueTree : values)
						{
							CommonTree choiceNewName = (CommonTree) valueTree.getFirstChildWithType(156);
							renamedChoicesMap.put(removeQuotesAndEscapeChars(valueTree.getText()), 
									removeQuotesAndEscapeChars(choiceNewName.getChild(0).getText()));
						}
					}
					DelugeAppBean appBean = (DelugeAppBean)delugeFormBean.getAppBean();
					boolean isBlueprintFormUpdate = FormUtil.hasFieldinForm("Blueprint", delugeFormBean);
					// If the form already has a "Blueprint" field, its reference form is reused.
					// Otherwise a new blueprint form bean is created.
					DelugeFormBean blueprintFormBean = !isBlueprintFormUpdate ? (DelugeFormBean) FormsBluePrintUtil.createBluePrintFormBean(appBean, delugeFormBean, false)
									:(DelugeFormBean) ((RelatedFormComponentBean) delugeFormBean
											.getFormComponentBean("Blueprint")).getReferenceFormBean();
					delugeFormBean.setHasBluePrintField(true);
					delugeFormBean.getFormComponentBean("Blueprint").setIsUpdate(isBlueprintFormUpdate);
					delugeFormBean.setBluePrintStages(stagesList);
					LinkComponentBean linkCompBean = null;
					// With the new property enabled, stages become options of the blueprint form's
					// current-stage field. Otherwise a hidden stage field is added to this form.
					if(FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(appBean))
					{
						linkCompBean = (LinkComponentBean) blueprintFormBean.getFormComponentBean(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname());
						linkCompBean.setLinkFieldOptions(stagesList);
						if(isBlueprintFormUpdate)
						{
							linkCompBean.setIsUpdate(true);
							blueprintFormBean.addModifiedFormComps(linkCompBean);
						}
					}
					else
					{
						linkCompBean = addBluePrintHiddenStageField(delugeFormBean, isBlueprintFormUpdate);
					}
					if(renamedChoicesMap != null)
					{
						linkCompBean.setRenamedChoices(renamedChoicesMap);
					}
				}
			}
		}
		
		if(!delugeFormBean.isStatelessForm())
		{
			// Feature property bits: 8 is location capture, 32 is IP address capture, 64 is save
			// as draft.
			Long IP_ADDR_PROPERTY_BITMASK = 32L;
			// On update, default fields are not auto-added. Only a newly set bit adds its fields,
			// and clearing a bit is rejected unless the app bean is itself in update mode. For
			// example, old 40 and new 8 rejects the IP change.
			if(isUpdate && (!isCustomParsing || !((DelugeAppBean)symTable).isUpdate())) //If "update" condition is true then there is no autoAdd for default fields.
			{
				if(delugeFormBean.getFeatureProperty() != oldFeatureProperty && !delugeFormBean.getIsThirdPartyForm())
				{
					Long GEO_LOC_PROPERTY_BITMASK = 8L;
					if((delugeFormBean.getFeatureProperty() & GEO_LOC_PROPERTY_BITMASK) != 0)
					{
						// Enabling the bit for an IDE app is rejected when the package reports
						// that form field property status as set.
						if(((DelugeAppBean)symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && (PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(), delugeFormBean.getAppBean().getAppID(), PackageConstants.FormFieldTypes.LOCATIONCAPTURE)))
						{
							throw new ApplicationException("geoippropenableerror", new String[]{"capture Location"}, formTree.getLine());
						}
						if((oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) == 0)
						{
							addGeoLocFields(delugeFormBean);
						}
					}
					else if(!((DelugeAppBean)symTable).isUpdate() && ((oldFeatureProperty & GEO_LOC_PROPERTY_BITMASK) != 0))
					{
						throw new ApplicationException("disableNotSupported", new String[]{"capture Location"}, formTree.getLine());
					}
					if((delugeFormBean.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0)
					{
						if(((DelugeAppBean)symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(delugeFormBean.getAppBean().getAppLinkName()) && (PackageUtil.getFormFieldPropertyStatus(delugeFormBean.getFormID(), delugeFormBean.getAppBean().getAppID(), PackageConstants.FormFieldTypes.IPADDRESS)))
						{
							throw new ApplicationException("geoippropenableerror", new String[]{"capture IP Address"}, formTree.getLine());
						}
						if((oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) == 0)
						{
							addIPAddressFields(delugeFormBean);
						}
					}
					else if(!((DelugeAppBean)symTable).isUpdate() && ((oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) != 0))
					{
						throw new ApplicationException("disableNotSupported", new String[]{"capture IP Address"}, formTree.getLine());
					}
				}
			}
			else
			{
				addDefaultFields(delugeFormBean, false);
			}
			if(delugeFormBean.getFeatureProperty() != oldFeatureProperty)
			{
				Long SAVE_DRAFT_PROPERTY_BITMASK = 64L;
				// Save as draft cannot be turned off from the app IDE once it was on.
				if(((DelugeAppBean)symTable).isFromAppIDE() && ((delugeFormBean.getFeatureProperty() & SAVE_DRAFT_PROPERTY_BITMASK) == 0 && ((oldFeatureProperty & SAVE_DRAFT_PROPERTY_BITMASK) != 0)))
				{
					throw new ApplicationException("disableNotSupported", new String[]{"Save As Draft"}, formTree.getLine());
				}
			}
			if(((DelugeAppBean)symTable).isUpdate())
			{
				if(delugeFormBean.isUpdate() && encryptIP != delugeFormBean.isEncryptIP()) //Encrypt IP check box is changed
				{
					// The IP fields are re-flagged when encryption is switched on while IP capture
					// was already on, or switched off while IP capture is on now.
					if((delugeFormBean.isEncryptIP() && (oldFeatureProperty & IP_ADDR_PROPERTY_BITMASK) != 0) || (encryptIP && (delugeFormBean.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0))
					{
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
		}
		else
		{
			if(!isCustomParsing)
			{
				// Stateless forms never keep feature properties. From the app IDE, changing them
				// to any non-zero value is rejected, and the value is forced to 0.
				if(((DelugeAppBean)symTable).isFromAppIDE() && !delugeFormBean.getFeatureProperty().equals(oldFeatureProperty))
				{
					if(!delugeFormBean.getFeatureProperty().equals(0L))
					{
						throw new ApplicationException("statelessFormFeaturePropertyChangeNotSupported", formTree.getLine());
					}
				}
				delugeFormBean.setFeatureProperty(0L);
			}
		}
		if(!isCustomParsing)
		{
			((DelugeAppBean)symTable).addNView(delugeFormBean);
		}
		if(delugeFormBean.isStatelessForm())
		{
			// The "Added_User" default set at the start does not apply to stateless forms.
			if(delugeFormBean.getRecordOwner().equals("Added_User"))
			{
				delugeFormBean.setRecordOwner(null);
			}
		}
		// Record owner is validated only when it differs from the value before this parse.
		if(!StringUtils.equals(oldRecordOwner,delugeFormBean.getRecordOwner()))
		{
			validateRecordOwner(delugeFormBean, formTree.getLine());
		}
		delugeFormBean.setAppBean((DelugeAppBean)symTable);
		if(delugeFormBean.hasUniqueCompositeComp())
		{
			((DelugeAppBean)symTable).addUniqueCompositeFieldFormComponent(formLinkName);
		}
		return frmObj;
	}
}
