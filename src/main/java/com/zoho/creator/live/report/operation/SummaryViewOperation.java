/*
 * Builds the render data for a summary (record-detail) view and stores it through the inherited
 * addToMap/getToMap map. fillDataMap is the entry point. In preview it repeats one placeholder
 * record; otherwise it loads real records through getFinderRecords and builds column definitions
 * through getColumnMetaDetails. It then adds record-template HTML, a no-data flag and one of two
 * outputs: a single-record layout (field blocks, related lists, payment details and comments) or a
 * flat record list for print. addCriteria narrows record queries to one RECORD_LINK_ID, and
 * getPaymentDetails looks up a record's payment transaction.
 */
package com.zoho.creator.live.report.operation;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.conversation.postkey.PostKey;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Internal_Related_List;
import com.zoho.creator.iengine.constants.PaymentConstants;
import com.zoho.creator.iengine.dto.payment.PaymentSettingInfo;
import com.zoho.creator.iengine.dto.payment.TransactionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentSettingIntegrator;
import com.zoho.creator.live.comments.CommentOperation;
import com.zoho.creator.live.comments.PostKeyFactory;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.report.approval.ApprovalActionTable;
import com.zoho.creator.live.report.approval.ApprovalValueObject;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ua.UAFormField;
import com.zoho.creator.metaobject.ua.UAView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.themes.CustomThemeUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Summary-view specialisation of ViewOperation; everything it produces reaches the renderer
 * through the inherited map rather than through return values.
 */
public class SummaryViewOperation extends ViewOperation
{
	private static final Logger LOGGER = Logger.getLogger(SummaryViewOperation.class.getName());
	/**
	 * Request attributes for this view, kept in a field for every method here; both constructors
	 * set it after the superclass constructor has run.
	 */
	private ViewAttribute viewAttr;
	public SummaryViewOperation(ViewAttribute viewAttr) throws Exception
	{
		super(viewAttr);
		this.viewAttr = viewAttr;
	}
	
	public SummaryViewOperation(ViewAttribute viewAttr, ZCView parentView) throws Exception
	{
		super(viewAttr,parentView);
		this.viewAttr = viewAttr;
	}
	/**
	 * Fills the data map in a fixed order: records first, then template HTML, the no-data flag,
	 * the layout-specific keys and finally the view-type key. Later steps read the record list
	 * built by the first step.
	 */
	protected void fillDataMap() throws Exception {
		
		List masterArray = new ArrayList(); 
		String isNoDateAvaiable = "hasData";
		// Preview requests never query data: one placeholder record is shown 1 time for a
		// zc_Summary view and 10 times otherwise, and its zohoRecId is set to -1.
		if(((Variables) AuthUtil.variables.get()).isPreviewAction()){
			JSONObject jobj = fillPreviewData(parentView);
			jobj.put("zohoRecId", "-1");
			Integer previewCount = this.viewAttr.getZc_Summary() ? 1 : 10;
			for(int i=0; i< previewCount; i++){
				masterArray.add(jobj);
			}
			// Preview sets these renderer keys to empty strings, so the renderer still finds each
			// key.
			addToMap(RendererCons.CONDITIONFORMATEMAP,"");
			addToMap(RendererCons.SUBFORMDATAOBJ,"");
			addToMap(RendererCons.CONDITIONFORMATEARRAY,"");
			JSONObject viewPropMap	=	(JSONObject)getToMap("VIEWPROPMAP");
			// A missing totalRecords becomes 0. It is then formatted with the view's locale, so
			// 12345 under an English locale is stored as "12,345".
			Integer totalRecords 	=	viewPropMap.get("totalRecords") != null ? (Integer)viewPropMap.get("totalRecords") : 0 ;
			viewPropMap.put("totalRecords", totalRecords);
			viewPropMap.put("dataSize",previewCount);
			viewPropMap.put("previousfromIDX",1);
			addToMap(RendererCons.formattedTotalRecords,NumberFormat.getNumberInstance(this.viewAttr.getLocale()).format(totalRecords));
		}else{
			// getFinderRecords also fills the paging and search keys of VIEWPROPMAP, and
			// getColumnMetaDetails publishes COLUMNDEFS and HEADINGNAMELIST; its return value is
			// not used here.
			masterArray = getFinderRecords();
			getColumnMetaDetails();
		}

		addToMap(RendererCons.ISPREVIEWACTION,((Variables) AuthUtil.variables.get()).isPreviewAction());
		Boolean isPrintTemplate = view.getSelectedPrintTemplate() != null  ? true : false;

		// On a normal screen, the template HTML is built only when a record template is selected.
		// In print, PDF or export-preview mode, a selected print template is also enough.
		if((!this.viewAttr.isPrint() && !this.viewAttr.getIsPDFGeneration() && !this.viewAttr.isExportPrintPreview()) ? (view.getSelectedTemplate() != null) : (isPrintTemplate || (view.getSelectedTemplate() != null))){
			getRecSummaryTemplate(masterArray);
		}

		// The print/PDF option needs a print template, export permission on the parent view, and
		// the view property read below to be unset or "true".
		if((isPrintTemplate) && UAView.getInstance(this.parentView.getViewId(),parentView.getApplicationId()).isExportRecordAllowed()){
			String showPrintAction = parentView.getViewProperty(21);
			if(showPrintAction == null || Boolean.parseBoolean(showPrintAction)) {
				addToMap(RendererCons.ISPRINTPDFALLOWED, true);          // Ui Access param
			}
		}
		// The no-data reason is set only for real data. With zero records, a view that has a
		// criteria expression or base criteria file gets "hasDataWithCriteria" and any other view
		// gets "hasDataWithOutCriteria". Preview, or a non-empty result, keeps "hasData".
		if(!((Variables) AuthUtil.variables.get()).isPreviewAction()){
			if((view.getCriteriaExpressionId() != null  || view.getBaseCriteriaFileID() != null) && masterArray.size() == 0){
				isNoDateAvaiable="hasDataWithCriteria";
			}else if(masterArray.size() == 0){
				isNoDateAvaiable="hasDataWithOutCriteria";
			}
		}
		addToMap(RendererCons.ISNODATAAVAILABLE,isNoDateAvaiable);

		// The single-record layout is built only when zc_Summary and showHTMLOnly are both set;
		// every other case falls to the flat list branch at the end.
		if(this.viewAttr.getZc_Summary() && this.viewAttr.getShowHTMLOnly() ){

			if(masterArray.size() > 0){
				// Only the first record is laid out, even when the list holds more, and DATALENGTH
				// is fixed at 1.
				JSONObject viewJsonList = (JSONObject)masterArray.get(0);
				addToMap(RendererCons.data,viewJsonList);
				addToMap(RendererCons.DATALENGTH,1);
				addToMap(RendererCons.DATAJSONARRAY,masterArray);
				Long recordLinkID = 0L;
				// recordLinkID stays 0 for third-party forms. Otherwise it comes from the linked
				// view's destrecordid when linked view info exists, else from the request's record
				// link id. A non-numeric value throws NumberFormatException.
				if(!form.isThirdpartyForm()) {
					recordLinkID = this.viewAttr.getLinkedViewInfo() != null ? Long.parseLong(this.viewAttr.getLinkedViewInfo().getString("destrecordid")) : Long.parseLong(this.viewAttr.getRecLinkID().toString());						
				}
				
				
				ZCViewTemplate zcReportTemplate=view.getReportTemplate(1,2);
				ViewBlock detailViewBlock = zcReportTemplate.getViewBlock();
				JSONObject viewPropMap	= (JSONObject)getToMap("VIEWPROPMAP");
				viewPropMap.put("SUMMARY_LAYOUTTYPE",detailViewBlock.getLayoutType());
				
				JSONObject conFormatMap = new JSONObject();
				
				// Preview keeps an empty condition-format object; real data uses the map filled
				// earlier.
				if(!((Variables) AuthUtil.variables.get()).isPreviewAction()) {
					conFormatMap = (JSONObject)getToMap("CONDITIONFORMATEMAP");
				}
				
				
				List<DataBlock> detailViewDataBlocks = detailViewBlock.getDataBlocks();
				Integer relatedDataBlockCount = 0;
				
				List<JSONObject> dataBlockList = new ArrayList<JSONObject>();
				// Each block of the detail layout becomes one JSON entry in layout order. A
				// related block that is skipped by the continue statements below is never added,
				// so dataBlockList can be shorter than the layout.
				for(int i=0;i<detailViewDataBlocks.size();i++){
					DataBlock dataBlock = detailViewDataBlocks.get(i);
					JSONObject dataBlockJSONObject = new JSONObject();
					Boolean isRelatedBlockMaxReached = false;
					if(dataBlock.getBlockType().equals(ViewConstants.FIELDSBLOCK)){
						dataBlockJSONObject.put("VISIBILITY", true);
						// A fields block receives only the first record, wrapped in a one-element
						// array.
						fillDataBlockInfo(recordLinkID, dataBlock, conFormatMap, dataBlockJSONObject,new JSONArray().put(viewJsonList));
						if(dataBlockJSONObject.has("HAS_AR_FIELD")){
							addToMap(RendererCons.HASARFIELD, dataBlockJSONObject.get("HAS_AR_FIELD"));
						}
					}else if(dataBlock.getBlockType().equals(ViewConstants.RELATEDDATABLOCK)){
						// In preview, a related block shows one placeholder record built from the
						// related view's fields, and it is always visible.
						if(((Variables) AuthUtil.variables.get()).isPreviewAction()){
							JSONArray previewRecords = new JSONArray();
							JSONObject jobj = fillPreviewData(dataBlock.getZCView());
							previewRecords.put(jobj);
							dataBlockJSONObject.put("VISIBILITY", true);
							fillDataBlockInfo(recordLinkID, dataBlock, conFormatMap, dataBlockJSONObject,previewRecords);
						}else{
							// This local viewAttr describes the related view and shadows the
							// field. The isPrint check further down therefore reads the related
							// view's attribute, not this summary's.
							ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(((Variables) AuthUtil.variables.get()).getRequest(), dataBlock.getZCView(), dataBlock.getBaseZCView());
							com.zoho.creator.live.report.relatedlist.RelatedList relatedClient = getRelatedListClient(view, dataBlock, viewAttr);
							Internal_Related_List internalRelatedList = zcReportTemplate.getInternalRelatedListEntity(dataBlock.getBaseIdentifier());
							Long formComponentId = internalRelatedList.getFormComponentId();
							// The relation field id is looked up in the related view's base form.
							// If that form holds the field, the id is resolved against this
							// summary's form; otherwise it is resolved against the related view's
							// base form. Access to that field decides the block's visibility.
							Boolean isSameRelationShip = dataBlock.getBaseZCView().getBaseForm().getFormField(formComponentId) != null;
							
							ZCFormField relatedFormField = isSameRelationShip ? form.getFormField(formComponentId) : dataBlock.getZCView().getBaseForm().getFormField(formComponentId); 
							boolean datablockVisibility = UAFormField.getInstance(relatedFormField.getFormComponentId()).isFieldAccessible();
							dataBlockJSONObject.put("VISIBILITY", datablockVisibility);
							// In the customer portal, a related block whose application is not
							// accessible is dropped entirely, before the visibility check.
							if(((Variables) AuthUtil.variables.get()).isCustomerPortal() ){
								AuthModel authModelRefApp = AuthModel.getInstance(dataBlock.getZCView().getBaseForm().getApplicationMetaId());
								if(!authModelRefApp.isAppAccessible()){
									continue;
								}								
							}
							if(!datablockVisibility){
								continue;
							}

							JSONArray dataJson = new JSONArray();
							// Only the first INITIAL_RELATEDBLOCK_MAX_SIZE visible related blocks
							// fetch their data on screen. Later ones get an empty array and
							// ISSHOW_LOADING=true. For example, with a limit of 3 the fourth
							// visible block is not loaded. Print checks the related attribute and
							// loads every block.
							if(relatedDataBlockCount >= ViewConstants.INITIAL_RELATEDBLOCK_MAX_SIZE && !viewAttr.isPrint()){
								isRelatedBlockMaxReached = true;
							}else{
								dataJson = relatedClient.getRelatedListDataMap();
								relatedDataBlockCount += 1;
							}

							// fillRelatedBlockInfo runs before fillDataBlockInfo, so both write
							// into the same block object, which is then tagged with the loading
							// flag.
							relatedClient.fillRelatedBlockInfo(dataBlockJSONObject);
							fillDataBlockInfo(recordLinkID, dataBlock, conFormatMap, dataBlockJSONObject,dataJson);

						}
					}
					dataBlockJSONObject.put("ISSHOW_LOADING", isRelatedBlockMaxReached);
					dataBlockList.add(dataBlockJSONObject);
				}
				addToMap(RendererCons.DATABLOCKS, dataBlockList);
				addToMap(RendererCons.ISCREATORFIVE, ZohoCreatorUtil.isCreator5App(app));
				addToMap(RendererCons.PRINTASSUMMARY, false);
				addToMap(RendererCons.PAYMENTINFO, getPaymentDetails());


				Long formId = form.getFormId();
				Long appId = form.getApplicationId();
				JSONObject commentsPermission = new JSONObject();

				boolean isRecordCommentsEnabled = false;
				// Record comments are only considered on a normal screen, for forms that are
				// neither inline subforms nor third-party; otherwise commentsPermission stays
				// empty and the flag stays false.
				if(!form.isInlineSubForm() && !this.viewAttr.isPrint() && !this.viewAttr.isExportPrintPreview() && !this.viewAttr.getIsPDFGeneration() && !form.isThirdpartyForm()) {
					commentsPermission  = CommentOperation.getRecordCommentsPermission(appId,formId);
					isRecordCommentsEnabled = commentsPermission.getBoolean("enabled");
				}
				addToMap(RendererCons.ENABLERECCOMMENTS,isRecordCommentsEnabled);

				HttpServletRequest request = ((Variables) AuthUtil.variables.get()).getRequest();
				// Requests whose URI contains "/record_summary/" use the newer record-summary
				// page, which also gets the HTML-encoded application and view display names.
				Boolean isNewRecSummary = request.getRequestURI().contains("/record_summary/");

				if(isNewRecSummary) {
					addToMap(RendererCons.ACTUALAPPDISPLAYNAME,IAMEncoder.encodeHTML(app.getApplicationDisplayName()));
					addToMap(RendererCons.ACTUALVIEWDISPLAYNAME,IAMEncoder.encodeHTML(view.getDisplayName()));
				}
				addToMap(RendererCons.ISNEWRECSUMMARY,isNewRecSummary);

				if(isRecordCommentsEnabled) {

					boolean isReadOnly		= commentsPermission.getBoolean("isReadOnly");
					addToMap(RendererCons.ISREADONLYRECCOMMENTS,isReadOnly);

					boolean showAddCommentLink = false;
					Variables variables = (Variables) AuthUtil.variables.get();
					boolean isAppOwner	= variables.isAppOwner();
					boolean isAdmin		= variables.isAdministrator();
					boolean isDeveloper	= variables.isDeveloper();
					boolean isSuperAdmin	= variables.isAdmin();
					// isEditSupport holds only when the login exists, has a zuid, and that zuid
					// equals the fixed value compared here.
					boolean isEditSupport	= (variables.getLogin() != null) && (variables.getLogin().getLoginZuid() != null) && variables.getLogin().getLoginZuid().equals(-104L);

					JSONObject postKeyJSON = new JSONObject();
					postKeyJSON.put("formId",formId.toString());
					postKeyJSON.put("recordLinkId",recordLinkID.toString());

					// Privileged users get the add-comment link only while the record's post is
					// missing or has no comments. Every other user, and a privileged user once
					// comments exist, goes to the comment-fetch path instead.
					if(isAppOwner || isAdmin || isDeveloper||isSuperAdmin || isEditSupport) {

						showAddCommentLink = true;

						// The post key is built from the form id and record link id strings with
						// post type 0, the same type used for the fetch request below.
						PostKey postKey = PostKeyFactory.getInstance(0, postKeyJSON);
						if(ConversationManager.checkPostExists(postKey) && ConversationManager.getPost(postKey).getCommentCount() > 0) {
							showAddCommentLink = false;
						}
					}

					addToMap(RendererCons.SHOWADDLINK,showAddCommentLink);

					if(!showAddCommentLink) {

						JSONObject requestJSON = new JSONObject();

						JSONObject getCommentsJSON = new JSONObject();

						getCommentsJSON.put("postType",0);
						getCommentsJSON.put("postKey",postKeyJSON);

						requestJSON.put("post", getCommentsJSON);

						ZCApplication thisApp = form.getApplication();

						// Comments are fetched only if validatePost accepts the post for this
						// application. Otherwise no comment keys are added apart from SHOWADDLINK.
						boolean isPostAccessible = CommentOperation.validatePost(thisApp, getCommentsJSON);

						if(isPostAccessible) {

							// An optional commentId request parameter is passed along so the fetch
							// can target that comment. A non-numeric value throws
							// NumberFormatException.
							Long commentId = ((request.getParameter("commentId") != null)? Long.parseLong(request.getParameter("commentId")):null);

							requestJSON.put("commentId",commentId);
							requestJSON.put("viewType","notification");

							JSONObject commentsJSON = CommentOperation.fetchComments(thisApp,requestJSON);

							commentsJSON = CommentOperation.convertJSONtoList(commentsJSON);

							addToMap(RendererCons.DISPLAYCOMMENTS,commentsJSON);

							addToMap(RendererCons.ISRECSUMMARY,this.viewAttr.isRecSummaryUrl());

							if(commentsJSON != null) {
								addToMap(RendererCons.DISPLAYCOMMENTSFORMAT,commentsJSON.getJSONObject("commentsdisplay"));
							}
						}
					}
				}

				// The linked-view JSON is rewritten so that its three dest* keys become
				// level-suffixed keys. For example, linklevelcount 2 turns destapplinkname into
				// applinkname_level_2, and the dest* keys are removed. destrecordid was already
				// read near the start of this branch.
				if(this.viewAttr.getLinkedViewInfo() != null) {
					JSONObject linkedViewJson = this.viewAttr.getLinkedViewInfo();			
					String linkLevelCount = linkedViewJson.get("linklevelcount").toString();
					linkedViewJson.put("applinkname_level_"+linkLevelCount, linkedViewJson.getString("destapplinkname"));
					linkedViewJson.put("viewlinkname_level_"+linkLevelCount, linkedViewJson.getString("destviewlinkname"));
					linkedViewJson.put("linkedrecordid_level_"+linkLevelCount, linkedViewJson.getString("destrecordid"));
					linkedViewJson.remove("destapplinkname");
					linkedViewJson.remove("destviewlinkname");
					linkedViewJson.remove("destrecordid");
					viewPropMap.put("linkedviewinfo", linkedViewJson);
				}
			}
			else{
				// With no records, the single-record layout gets an empty data object and none of
				// the block, comment or payment keys.
				addToMap(RendererCons.data,new JSONObject());
			}
		}
		else {
			// Print-as-summary output: every record is passed through, and DATALENGTH is the full
			// list size.
			addToMap(RendererCons.DATAJSONARRAY,masterArray);
			addToMap(RendererCons.PRINTASSUMMARY, true);
			addToMap(RendererCons.DATALENGTH,masterArray.size());
		}
		
		addToMap(RendererCons.ISONERECPERPAGE, this.viewAttr.isoneRecPerPage());

		addToMap(RendererCons.ISUPDATERECORDS, this.viewAttr.isUpdateRecords());
		
		addToMap(RendererCons.isShowSummaryOptions, this.viewAttr.isShowSummaryOptions());
		
		// The request and URI flag are read again here because the earlier copies exist only
		// inside the single-record branch; the logo and icon keys apply to both outputs.
		HttpServletRequest request	= ((Variables) AuthUtil.variables.get()).getRequest();
		Boolean 	isNewRecSummary	= request.getRequestURI().contains("/record_summary/");
		
		if(isNewRecSummary){
			
		    JSONObject logoDetails = CustomThemeUtil.getAppLogoAndIconDetails(app.getApplicationId());
			
			addToMap(RendererCons.ISCOMPANYLOGOUPLOADED, logoDetails.get("ISCOMPANYLOGOUPLOADED"));
			addToMap(RendererCons.iconName, logoDetails.get("iconName"));
			addToMap(RendererCons.iconType, logoDetails.get("iconType"));
			addToMap(RendererCons.iconTheme, logoDetails.get("iconTheme"));
			addToMap(RendererCons.iconForegroundTheme, logoDetails.get("iconForegroundTheme"));
			addToMap(RendererCons.LOGOPREFERENCE, logoDetails.get("logoPreference"));
			addToMap(RendererCons.logoliveSRC, logoDetails.get("logoliveSRC"));
		}
		
		// A non-empty parentViewType request value is parsed as the view type, otherwise the
		// parent view's own type is used. A non-numeric string throws NumberFormatException.
		int viewType = !this.viewAttr.getParentViewType().equals("") ? Integer.parseInt(this.viewAttr.getParentViewType()) : parentView.getType();
		addToMap(RendererCons.DATABLOCK_VIEWTYPE,viewType);
	}
	
/**
 * Builds one fake record for preview. Each field label maps to placeholder icon markup chosen by
 * component type, custom actions map to stub action objects, and ID is set to "-1".
 */
private JSONObject fillPreviewData(ZCView view) throws JSONException, Exception 
{
		JSONObject jobj = new JSONObject();
		int aggrColSize = 0;
		JSONObject viewPropMap = (JSONObject)getToMap("VIEWPROPMAP");
		Collection<ZCViewField> fields =  view.getViewFields();
		for(Iterator<ZCViewField> it = fields.iterator(); it.hasNext();){
	    	ZCViewField zcViewField = it.next();
	    	// Custom actions are keyed by the view's action-workflow id for that component, with
	    	// fixed stub function and record ids, and carry no field markup.
	    	if(zcViewField.isCustomAction()){
	    		JSONObject customActionobj = new JSONObject() ;
	    		customActionobj.put("actionName", IAMEncoder.encodeHTML(zcViewField.getDisplayName()));
		    	customActionobj.put("functionID", "123");
	    		customActionobj.put("recLinkID", 123);
	    		customActionobj.put("isEnable",true);
		    	jobj.put("" + view.getViewComponentActionWorkflowId(zcViewField.getViewComponentId()),customActionobj);
		    	continue;
	    	}
	       	ZCFormField zcfrmfield = zcViewField.getFormField();
	       	// Composite sub-fields use their group field's label. Fields outside the local
	       	// sub-view are prefixed with the mapping select field's label and a dot. Two fields
	       	// that resolve to the same label keep only the later markup.
	       	String lableName = zcfrmfield.getGroupField()!= null ? zcfrmfield.getGroupField().getLabelName() ://NO I18N
	       											zcfrmfield.getLabelName();
			if(!zcViewField.isInLocalSubView()){
				lableName = zcViewField.getMappingSelectField().getLabelName()+"."+lableName;
			}
			int compType	= zcViewField.getComponentType().getIntValue();
			// Placeholder markup per component type
			switch(compType){
				// Each listed component type has its own placeholder; the number, choice and
				// multi-choice cases also branch on display type, and any other type gets the
				// single-line placeholder.
				case 6:
					jobj.put(lableName,"<i class='zc-pv zc-prv-currency'></i>");
				break;
				case 7:
					jobj.put(lableName,"<i class='zc-pv zc-prv-percent'></i>");
				break;
				case 5:
					jobj.put(lableName,zcfrmfield.getDisplayType() == 19 ? "<i class='zc-pv zc-prv-decimal'></i>" : "<i class='zc-pv zc-prv-number'></i>");
				break;
				case 15:
					jobj.put(lableName,"<i class='zc-pv zc-prv-formula'></i>");
				break;
				case 31:
					jobj.put(lableName,"<i class='zc-pv zc-prv-auto-number'></i>");
				break;
				case 8:
					jobj.put(lableName,"<i class='zc-pv zc-prv-phone-number'></i>");
				break;
				
				case 4:
					jobj.put(lableName,"<i class='zc-pv zc-prv-email'></i>");
				break;
				case 21:
					jobj.put(lableName,"<i class='zc-pv zc-prv-url'></i>");
				break;
				case 3:
					jobj.put(lableName,"<i class='zc-pv zc-prv-multi-line'></i>");
				break;
				case 9:
					jobj.put(lableName,"<i class='zc-pv zc-prv-decision-checkbox'></i>");
				break;
				case 12:
				case 29:
					jobj.put(lableName,zcfrmfield.getDisplayType() == 100 || zcfrmfield.getDisplayType() == 1100  ? "<i class='zc-pv zc-prv-drop-down'></i>" : "<i class='zc-pv zc-prv-radio'></i>");
				break;
				case 13:
					jobj.put(lableName,zcfrmfield.getDisplayType() == 102 ?"<i class='zc-pv zc-prv-multi-select'></i>" : "<i class='zc-pv zc-prv-checkbox'></i>");
				break;
				case 22:
					jobj.put(lableName,"<i class='zc-pv zc-prv-date-time'></i>");
				break;				
				case 10:
					jobj.put(lableName,"<i class='zc-pv zc-prv-date'></i>");
				break;				
				case 24:
					jobj.put(lableName,"<i class='zc-pv zc-prv-rich-text'></i>");
				break;
				case 20:
					jobj.put(lableName,"<i class='zc-pv zc-prv-image'></i>");
				break;
				case 34:
					jobj.put(lableName,"<i class='zc-pv zc-prv-address'></i>");
				break;
				case 33:
					jobj.put(lableName,"<i class='zc-pv zc-prv-name'></i>");
				break;
				case 18:
					jobj.put(lableName,"<i class='zc-pv zc-prv-file-upload'></i>");
				break;
				case 36:
					jobj.put(lableName,"<i class='zc-pv zc-prv-signature'></i>");
				break;
				case 25:
					jobj.put(lableName,"<i class='zc-pv zc-prv-crm'></i>");
				break;
				default:
					jobj.put(lableName,"<i class='zc-pv zc-prv-single-line'></i>");
			}
	    }
		/*View Props*/
		viewPropMap.put("aggrColSize",aggrColSize);
		viewPropMap.put("isPrint",true);
		viewPropMap.put("isHTML",true);
		jobj.put("ID", "-1");
		return jobj;
	}
/**
 * Returns the record's approval state. The map holds isApprovalSummaryAvailable=false when no
 * approval id exists; otherwise it holds the live value map plus HISTORY and recordLinkId.
 */
private JSONObject getApprovalValueMap(Long recordLinkId) throws DataAccessException, MissingMetaObjectException, Exception{

	JSONObject approvalValueObject = new JSONObject();
	try {
		ApprovalActionTable approvalReport = ApprovalValueObject.getInstance(form.getFormId(), recordLinkId).getApprovalAction();
		approvalValueObject.put("isApprovalSummaryAvailable", true);
		if(approvalReport.getApprovalId()==null){
			approvalValueObject.put("isApprovalSummaryAvailable", false);
			return approvalValueObject;
		}

		approvalValueObject = approvalReport.getLiveValueMap();
		approvalValueObject.put("HISTORY",approvalReport.getApprovalId() != null ? ApprovalValueObject.getInstance(form.getFormId(), recordLinkId).getApprovalHistory() : Collections.EMPTY_LIST);
		approvalValueObject.put("recordLinkId",recordLinkId);
	} catch (Exception ex) {
		LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
	}
	return approvalValueObject;
}

	/**
	 * Runs the Finder for this view and copies its paging, filter, search and export details into
	 * VIEWPROPMAP, VIEWVARIABLESMAP and VIEWACTIONMAP before returning the raw record list.
	 */
	protected List getFinderRecords() throws Exception 
	{
		JSONObject viewPropMap	= (JSONObject)getToMap("VIEWPROPMAP");
		JSONObject viewVariableMap	= (JSONObject)getToMap("VIEWVARIABLESMAP");

		HashMap viewActionMap	= (HashMap)getToMap("VIEWACTIONMAP");
		Finder finder = Finder.getInstance(view, parentView , viewAttr);

		viewVariableMap.put("isSearchCriteia", finder.isSearchCriteriaEnabled());

		viewPropMap.put("filterVal", viewAttr.getFilterVal());
		viewPropMap.put("filterCritExprID",finder.getCustomFilterCritExprId());
		// A custom filter also marks the view as modified and records the filter name for the
		// action bar.
		if(finder.getCustomFilterCritExprId() != null){
			viewPropMap.put("filterCritExprID",finder.getCustomFilterCritExprId());
			viewActionMap.put("VIEW_CUSTOMFILTER",finder.getCustomFilterName());
			viewActionMap.put("viewModified","true");
		}
		viewVariableMap.put("critStr", finder.getCritStr());
		viewPropMap.put("previousfromIDX", finder.prevFromIDX());
		viewPropMap.put("previoustoIDX", finder.prevToIDX());
		viewPropMap.put("fromIDX", finder.fromIDX());
		viewPropMap.put("toIDX", finder.toIDX());
		viewPropMap.put("isLastPage", finder.isLastPage());
		viewPropMap.put("isFirstPage", finder.isFirstPage());

		List finderData = (List)finder.getData();

		// Each search-criteria group's properties are copied flat into VIEWPROPMAP, so a key
		// repeated across groups keeps the value from the last group iterated.
		if(finder.isSearchCriteriaEnabled()){
			LinkedHashMap<String,LinkedHashMap> searchCriteria = finder.getSearchCriteria();
			for (Map.Entry<String, LinkedHashMap> entry : searchCriteria.entrySet()) {
				LinkedHashMap<String,Object> value = entry.getValue();
				for(Map.Entry<String, Object> prop : value.entrySet()){
					viewPropMap.put(prop.getKey(), prop.getValue());
				}
			}
		}
		addToMap(RendererCons.isAllowd, finder.isAllowed);
		addToMap(RendererCons.RESTRICTEDSEARCH, finder.isRestrictedChangeDone());
		// A dataSize request parameter is treated as a running offset. For example, 50 fetched
		// records with dataSize=200 store 250.
		if(viewAttr.getParameterValue("dataSize") != null){
			viewPropMap.put("dataSize", finder.getDataLength()+Integer.parseInt(viewAttr.getParameterValue("dataSize").toString()) );
		}else{
			viewPropMap.put("dataSize", finder.getDataLength());
		}
		viewPropMap.put("aggrColSize",finder.getAggrColSize());
		viewPropMap.put("isPrint",viewAttr.isPrint());
		viewPropMap.put("isHTML",viewAttr.getIsHTML());

		if(viewAttr.getIsHTML()){
			JSONObject aggrData = getAggregateSummaryData(finder);
			viewPropMap.put("aggrDataHTML",aggrData);
		}
		// Fewer than 200 records in this fetch forces isLastPage to true, overriding the Finder's
		// own value set above. For example, 150 records mark the last page.
		if(finder.getDataLength() < 200 ){
			viewPropMap.put("isLastPage", true);
		}
		getCustomActionInfo(finder);
		// Export and print requests also publish the record count, columns and criteria that the
		// Finder used.
		if(finder.getFinderAttribute().isExportOrPrint()){
			addToMap(RendererCons.EXPORTEDRECORDCOUNT, finderData.size());
			addToMap(RendererCons.EXPORTEDCOLUMNS,finder.getExportedColumns());
			addToMap(RendererCons.EXPORTEDCRITERIA,finder.getExportedCriteria());
		}
		return finderData;

	}
	/**
	 * Narrows a query to the single record in the request. This applies only when the record link
	 * id is not -1 and no showPage is set; otherwise the criteria are returned unchanged, and that
	 * may be null.
	 */
	public Criteria addCriteria(Criteria criteria)
	{
		if(Long.parseLong(viewAttr.getRecLinkID().toString()) != -1 && viewAttr.getShowPage().isEmpty()){
			Criteria tempCrit = null;
			// Subform views match RECORD_LINK_ID on the request's reference table instead of the
			// form's own table.
			if(!viewAttr.isSubFormView()){
				tempCrit = new Criteria(new Column(form.getTableName(), "RECORD_LINK_ID"), viewAttr.getRecLinkID(), 0);
			}
			else{
				String refTableName = viewAttr.getRefTableName();
				tempCrit = new Criteria(new Column(refTableName, "RECORD_LINK_ID"), viewAttr.getRecLinkID(), 0);
			}
			boolean isAllowd = false;
			try {
				// A linked view (id other than -1) runs the report permission check and publishes
				// its result. A failing check is logged and leaves isAllowd false.
				if(viewAttr.getLinkedViewID() != -1){
					isAllowd = checkPermissionFromReport();
					addToMap(RendererCons.isAllowd, isAllowd);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
			}
			// An allowed linked view replaces any incoming criteria with the record criterion. In
			// every other case the record criterion is ANDed in, or used alone when the incoming
			// criteria are null. For example, criteria C with record 42 become C AND a
			// RECORD_LINK_ID criterion for 42.
			if(viewAttr.getLinkedViewID() != -1 && isAllowd){
				criteria = tempCrit;
			}else{
				criteria  = (criteria == null ? tempCrit  : criteria.and(tempCrit));
			}
		}
		return criteria;
	}

/**
 * Builds the record-template HTML for the given records and stores it under TEMPLATE. An empty or
 * null list stores the translated no-data message instead.
 */
private void getRecSummaryTemplate(List masterDataList) throws Exception{
		
		String template = "";
		JSONObject templateFields = null;
		if(masterDataList != null && masterDataList.size() > 0){
			
			// The print template is used only in print, PDF or export-preview mode and only when
			// one is selected; otherwise the normal selected template is used.
			ZCRecordTemplate zcTemplate = ((!viewAttr.isPrint() && !viewAttr.getIsPDFGeneration() && !viewAttr.isExportPrintPreview() || view.getSelectedPrintTemplate() == null) ?  view.getSelectedTemplate() : view.getSelectedPrintTemplate());
			
			// Fill Context Map
			Map<String,Object> contextMap = new Hashtable<String,Object>();
			contextMap.put("serverURL", viewAttr.getServerPrefix());
			contextMap.put("sharedBy", viewAttr.getScopeName());
			contextMap.put("sharedByZUID", viewAttr.getScopeZuid());
			contextMap.put("appLinkName", app.getApplicationLinkName());
			contextMap.put("viewLinkName", view.getViewLinkName());
			contextMap.put("viewId", view.getViewId());
			contextMap.put("templateLinkName", zcTemplate.getLinkName());
			
			MetaManagerBeanImpl.getInstance();
			
			ZCAccountUsers usersInstance = ZCAccountUsers.getInstance();
			Variables variables = (Variables) AuthUtil.variables.get();
			
			contextMap.put("adminuserid", usersInstance.getSuperAdminEmail());
			contextMap.put("loginuserid",variables.getLogin().getLoginEmail() == null ? "" : variables.getLogin().getLoginEmail());
			// The Public login is given the platform's public user email instead of its own.
			if(variables.getLogin().getLoginName().equals("Public")){
				contextMap.put("loginuserid", DataModelConstants.PUBLIC_USER_EMAILID);
			}
			contextMap.put("loginuser", variables.getLogin().getLoginName());
			contextMap.put("ipaddress", variables.getIPAddress());
			if(((Variables) AuthUtil.variables.get()).isPreviewAction()){
				contextMap.put("isPreviewAction", true);
			}
			contextMap.put("masterDataList", masterDataList);
			String privateLink = viewAttr.getPrivateLink();
			if(StringUtils.isNotEmpty(privateLink)){
				contextMap.put("privateLink", privateLink);
			}
			contextMap.put("isNewLiveTemplate", Boolean.TRUE);
			template = getRecordSummaryTemplates(masterDataList,contextMap, zcTemplate);
			templateFields = zcTemplate.getHipaaData();
		}else{
			String noDataAvailable	=	"zc.viewlive.nodataavailable";
			Locale l				=	((Variables) AuthUtil.variables.get()).getRequest().getLocale();
			template	=	TranslationUtil.hasTranslation() ?	LiveUtil.getTranslatedValue(noDataAvailable, "Miscellaneous", l, false) : LiveUtil.getMessage(l, noDataAvailable);
		}
		// When export columns were published earlier, they are replaced with the template's field
		// data, or with an empty object when no records were rendered.
		if(getToMap("EXPORTEDCOLUMNS") != null){
			addToMap(RendererCons.EXPORTEDCOLUMNS, templateFields != null ? templateFields : new JSONObject());
		}
		addToMap(RendererCons.TEMPLATE, template);
	}

	/**
	 * Concatenates one live template per record. The first record's id is also published as
	 * recLinkId, and each later record is preceded by a page-break div. For example, three records
	 * give T1 + break + T2 + break + T3.
	 */
	private String getRecordSummaryTemplates(List recordDataList, Map<String,Object> contextMap, ZCRecordTemplate zcTemplate){
		Long recID;
		StringBuffer finalTemplate = new StringBuffer();
		try{
			JSONObject recordData = (JSONObject)recordDataList.get(0);
			recID = Long.parseLong("" + recordData.get("zohoRecId"));

			if(recID != null){
				addToMap(RendererCons.recLinkId, ""+recID);
				// contextMap is shared across records, and recordLinkId is overwritten before each
				// render so each template sees its own record.
				contextMap.put("recordLinkId", String.valueOf(recID));
				finalTemplate.append(zcTemplate.getLiveHTMLTemplate(recID, contextMap));
			}
			for(int m=1;m<recordDataList.size();m++){
				recordData = (JSONObject)recordDataList.get(m);
				recID = Long.parseLong("" + recordData.get("zohoRecId"));
				if(recID != null){
					contextMap.put("recordLinkId", String.valueOf(recID));
					finalTemplate.append("<div class = \"page-break\"></div>"+zcTemplate.getLiveHTMLTemplate(recID, contextMap));//No I18N
				}
			}
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
		}

		return finalTemplate.toString();
	}

/**
 * Builds the grid column definitions and headings from the parent view's fields and publishes them
 * as COLUMNDEFS and HEADINGNAMELIST. The returned map is left empty.
 */
private HashMap<RendererCons,Object> getColumnMetaDetails() throws Exception
	{
		HashMap<RendererCons,Object> columnMetaDetails = new HashMap<RendererCons,Object>();
		List<String> hideColumnList = viewAttr.getHideColumnsList();
		List<String> showColumnList = viewAttr.getShowColumnsList();
		JSONArray columnHeadingArray = new JSONArray();
		Boolean hasUserViewComps = view.hasUserViewComps();
		Long sharedById	= viewAttr.getSharedById();
		JSONArray columnDefs	= new JSONArray();
		JSONObject viewVariableMap = (JSONObject)getToMap("VIEWVARIABLESMAP");
		Collection<ZCViewField> fields =  parentView.getViewFields();
		List groupedViewCompIds	=	IteratorUtils.toList(view.getGroupingCompIds());
		if(!fields.isEmpty()){

			for(Iterator<ZCViewField> fieldsItr = fields.iterator(); fieldsItr.hasNext();){
				ZCViewField viewField = fieldsItr.next();
				if(viewField != null){
					JSONObject columnDef	= new JSONObject();
					if(viewField.isCustomAction())	{
						continue;
					}
					ZCFormField formField	= viewField.getFormField();
					int viewCompType = formField.getComponentType().toValue();
					// Fields outside the local sub-view use two names: "mapping_label" as the data
					// key and "mapping.label" for matching the hide, show and group-by lists. For
					// example, Customer and City give Customer_City and Customer.City.
					String delugeName = formField.getLabelName();
					String orgDelugeName = delugeName;
					if(viewField.isSubformMergeField())	{
						continue;
					}
					if(!viewField.isInLocalSubView()){
						ZCFormField mappingSelectField = viewField.getMappingSelectField();
						delugeName = mappingSelectField.getLabelName() + "_" + formField.getLabelName();//No I18N
						orgDelugeName = mappingSelectField.getLabelName() + "." +formField.getLabelName();
					}
					else {
						ZCFormField primaryGroupField = viewField.getFormField();
						// A composite sub-field in the local sub-view takes its parent field's
						// label and component type, so the column describes the whole composite
						// field.
						if(primaryGroupField.isCompositeComponent()){
							ZCFormField parentField = viewField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
							delugeName = parentField.getLabelName();
							viewCompType	= parentField.getComponentType().toValue();
						}
					}
					if(hideColumnList.contains(orgDelugeName))	{
						continue;
					}
					// When the view has per-user components, a field missing from this sharer's
					// set is dropped unless the request explicitly shows it.
					if( hasUserViewComps && !viewField.getUserViewCompsEntity(sharedById) && !showColumnList.contains(orgDelugeName)){
						continue;
					}
					// Grouped columns, whether grouped by the view or by the request's group-by
					// list, are dropped unless explicitly shown, or unless they are sort fields
					// included in this sharer's user components.
					if((groupedViewCompIds.contains(viewField.getViewComponentId()) || viewAttr.getGroupByList().contains(orgDelugeName)) && !showColumnList.contains(orgDelugeName) )	{
						if(!viewField.isSortField() ||  (!viewField.getUserViewCompsEntity(sharedById)))	{
							continue;
						}
					}
					if(viewField.isInLocalSubView()){
						// Local fields also need hasAccess in the view's permission details; a
						// field without access gets no column and no heading.
						HashMap<String, Boolean> permissionDetails =  ViewOperation.getPermissionDetails(viewField);
						if(!permissionDetails.get("hasAccess"))	{
							continue;
						}
					}
				
					columnHeadingArray.put(viewField.getDisplayName());
					columnDef.put("readOnly", true);	//No I18N
					columnDef.put("renderer", "html");	//No I18N
					ZCFormField mappingField = viewField.getMappingSelectField();
					if(viewField.isInLocalSubView()){
						// Local fields get their data key and a type by component type: date types
						// are "date", fields evaluating to BIG_INT or DOUBLE are "numeric", and
						// number-like types are numeric unless the deluge name is ID. Every column
						// keeps the html renderer set above.
						switch(viewCompType){
							case 10:
							case 22:
								columnDef.put("data", delugeName);
								columnDef.put("type", "date");
							break;
							case 9:
							case 29:
								columnDef.put("data",delugeName);
								columnDef.put("type","text");
							break;
							case 1:
							case 15:
							case 33:
							case 34:
								columnDef.put("data",delugeName);
								if(formField.getExpDataType().equalsIgnoreCase("BIG_INT") || formField.getExpDataType().equalsIgnoreCase("DOUBLE")) {	//No I18N	
									columnDef.put("type", "numeric");									
								}else{
									columnDef.put("type","text");
								}	
							break;
							case 3:
							case 4:
							case 12:
							case 13:
							case 18:
							case 20:
							case 21:
							case 24:
							case 25:
							case 36:
								columnDef.put("data",delugeName);
								columnDef.put("renderer", "html");
							break;
							case 5:
							case 6:
							case 7:
							case 19:
							case 31:
								columnDef.put("data",delugeName);
								if(formField.getDelugeName() != null && formField.getDelugeName().equals("ID")){//No I18N
									columnDef.put("type","text");
								}else{
									columnDef.put("type","numeric");
								}
								columnDef.put("renderer", "html");
							break;
							default:
								columnDef.put("data",delugeName);
								columnDef.put("type","text");
						}
					}
					else{
						columnDef.put("data",delugeName);
						// Related fields are numeric only for number, decimal, percentage,
						// currency or auto-number types, or for script fields evaluating to
						// BIG_INT or DOUBLE. They must also not be ID and must have a mapping
						// field that is not a subform; otherwise they are text.
						if(((formField.getComponentType() == ZCDBFormField.ComponentType.NUMBER 
								|| formField.getComponentType() == ZCDBFormField.ComponentType.DECIMAL 
								|| formField.getComponentType() == ZCDBFormField.ComponentType.PERCENTAGE 
								|| formField.getComponentType() == ZCDBFormField.ComponentType.CURRENCY 
								|| formField.getComponentType() == ZCDBFormField.ComponentType.AUTO_NUMBER) 
								||(formField.getComponentType() == ZCDBFormField.ComponentType.SCRIPT && (formField.getExpDataType().equalsIgnoreCase("BIG_INT") || formField.getExpDataType().equalsIgnoreCase("DOUBLE")))) 
								&& !formField.getDelugeName().equalsIgnoreCase("ID") && mappingField != null && !mappingField.isSubForm()){	//No I18N
							columnDef.put("type","numeric");
						}
						else{
							columnDef.put("type","text");
						}
					}
					columnDefs.put(columnDef);
				}
			}
		}
		addToMap(RendererCons.COLUMNDEFS, columnDefs);
		addToMap(RendererCons.HEADINGNAMELIST, columnHeadingArray);
		return columnMetaDetails;
	}

	private Map<String, Object> getPaymentDetails(){
		Map<String, Object> pmtDetails = new LinkedHashMap<String, Object>();
		try{
			String pmtHistoryTable = form.getPaymentHistoryTable();
			// A form counts as a payment form if it is flagged as one or if its payment-history
			// table is defined in the metadata.
			if((form.isC5PaymentForm() || (MetaDataUtil.getTableDefinitionByName(pmtHistoryTable) != null))){		//C5 Payment Form 
				// Payment details are shown only in the form's auto-generated views
				Iterator<Long> defalutViewIds = form.getAutoViewIds();
				List<Long> defaultIdList = new ArrayList<Long>();
				defalutViewIds.forEachRemaining(defaultIdList::add);
				if(defaultIdList.contains(view.getViewId())) {
					Long recLinkId = Long.parseLong(viewAttr.getRecLinkID().toString());
					// The payment-history table is joined to the form table through the history
					// table's _PK column and the form's primary key, then filtered on the record's
					// RECORD_LINK_ID. Only the first returned row is used.
					SelectQuery query = new SelectQueryImpl(new Table(pmtHistoryTable));
					query.addSelectColumn( new Column(null, "*"));
					Column searchColumn = new Column(form.getTableName(), "RECORD_LINK_ID");
					Join tTableJoin = new Join(pmtHistoryTable, form.getTableName(), new String[]{pmtHistoryTable+"_PK"}, new String[]{form.getPKColumnName()}, 2);
					query.addJoin(tTableJoin);
					query.setCriteria(new Criteria(searchColumn, recLinkId, 0));

					DataObject dob = ZohoCreatorUtil.getPersistence().get(query);

					Row pmtRow = dob.getRow(pmtHistoryTable);
					if(pmtRow != null) {
						String hostedPageId = (String)pmtRow.get("HOSTED_PAGE_ID");
						// The stored hosted page id is looked up with the payment service. Nothing
						// is added unless that response is SUCCESS.
						TransactionInfo transactionInfo = PaymentPageIntegrator.getInstance().getTransactionDetails(hostedPageId);
						if(transactionInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
							String hostedPageStatus = transactionInfo.getTransactionStatus();
							// A successful hosted page yields the invoice status, customer, and
							// amount; the amount is the currency symbol followed directly by the
							// payment amount. Any other page status yields its display status and
							// a fixed error message.
							if(hostedPageStatus.equals(PaymentConstants.HostedPageStatusVsDisplayStatus.SUCCESS.getKey())) {
								String invoiceStatus = transactionInfo.getInvoiceStatus();
								pmtDetails.put("Status" , PaymentConstants.TransactionStatusVsDisplayStatus.getDisplayStatus(invoiceStatus));//No I18N
								pmtDetails.put("Customer Name", transactionInfo.getCustomerName());	//No I18N
								pmtDetails.put("Customer Email", transactionInfo.getEmail());	//No I18N
								pmtDetails.put("Amount" , transactionInfo.getCurrencySymbol()+transactionInfo.getPaymentAmount());	//No I18N

								// Recurring payments also list each billing cycle's date from the
								// subscription's payments array, plus the next billing date.
								if(transactionInfo.isRecurring()) {		//Recurring payment
									String subscriptionId = transactionInfo.getSubscriptionId();
									PaymentSettingInfo paymentSettingInfo = PaymentSettingIntegrator.getInstance().getRecurringSubscriptionDetails(subscriptionId);
									JSONArray payments = paymentSettingInfo.getPaymentsArray();
									List<String> pmts = new ArrayList<String>();
									for(int i=0;i< payments.length();i++) {
										JSONObject pmt = payments.getJSONObject(i);
										pmts.add(pmt.get("date").toString());	//No I18N 
									}
									pmtDetails.put("Payment Cycles", pmts);	//No I18N
									pmtDetails.put("Next Billing", transactionInfo.getNext_billing_at());	//No I18N
								}
							}
							else{
								pmtDetails.put("Status" , PaymentConstants.HostedPageStatusVsDisplayStatus.getDisplayStatus(hostedPageStatus));//No I18N
								pmtDetails.put("Message" , "Error in processing payment");//No I18N
							}
							// Gateway, transaction id and reference number are added for every
							// successful lookup, whatever the page status.
							pmtDetails.put("Payment Gateway", transactionInfo.getPaymentGateway());	//No I18N
							pmtDetails.put("Transaction ID", transactionInfo.getGatewayTransactionId());	//No I18N
							pmtDetails.put("Creator Reference Number", hostedPageId);	//No I18N
						}
					}
				}
			}
		}
		catch(ResourceException resourceException){
			LOGGER.log(Level.SEVERE,"Failed to retrieve payment transaction details ",resourceException);	//No I18N
		}
		catch(Exception ex){
			LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
		}
		return pmtDetails;
	}
}
