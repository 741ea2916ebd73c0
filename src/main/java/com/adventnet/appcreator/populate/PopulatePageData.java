package com.adventnet.appcreator.populate;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.parser.page.PageCreator;
import com.adventnet.appcreator.parser.page.ParseException;
import com.adventnet.appcreator.parser.page.Token;
import com.adventnet.appcreator.parser.page.TokenMgrError;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.FieldValidator;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * Populates a page from its script. PageCreator (src/main/javacc/PageCreator.jj) reads the page
 * content into forms with their fields, views and html pages; the forms are created through the
 * program's form population (PopulationBean.addForm with a FormBean holding one component bean per
 * field, as AIFormCreationUtil does) and the views through the view script population
 * (DelugePopulationUtil.populateView) and the html pages through the html view script population
 * (DelugePopulationUtil.populateHtmlView), in the page the caller names. "delete" lines are read
 * but not carried out: they are refused.
 */
public class PopulatePageData {

	private static final Logger LOGGER = Logger.getLogger(PopulatePageData.class.getName());

	/** The status of a population that created the page's components. */
	public static final int POPULATED = 1;

	private final Long pageId;
	private Long appId;
	private int status;
	private final Hashtable returnHash = new Hashtable();
	/** The forms created from the script: lower-case script name to the link name they got. */
	private final Map<String, String> createdNames = new HashMap<String, String>();
	/** The link name of the page the forms go to, once known. */
	private String pageLinkName;
	/** Whether the forms made get their report; addNewContent's callers make it themselves. */
	private boolean autoView = true;

	/**
	 * For an existing page whose rows the caller already holds (the field-event populators).
	 */
	public PopulatePageData(Long pageId, DataObject dataObject) {
		this.pageId = pageId;
	}

	/**
	 * Reads the page content and creates its forms and views in the page pageId of the
	 * application appId. A script error is thrown as a PopulateException with its line.
	 */
	public PopulatePageData(HttpServletRequest request, long appId, String pageContent, Long pageId, boolean dspmode, String loginUser, boolean deleteComps, CreatorRequest populateRequest) throws Exception {
		this.pageId = pageId;
		this.appId = Long.valueOf(appId);
		populate(pageContent, loginUser);
	}

	/**
	 * As the other script constructor; the content is populated into the page pageId the same way
	 * (deleteFormAction, seqNo and compId are not used).
	 */
	public PopulatePageData(HttpServletRequest request, long appId, String pageContent, Long pageId, boolean dspmode, String loginUser, String deleteFormAction, int seqNo, String compId, CreatorRequest populateRequest) throws Exception {
		this.pageId = pageId;
		this.appId = Long.valueOf(appId);
		populate(pageContent, loginUser);
	}

	/** POPULATED once the content's components are created. */
	public int getStatus() {
		return status;
	}

	/**
	 * The result of the population: "forms", "views" and "htmlpages" (lists of the created
	 * components' link names), "PAGE_ID", and for the last form created "FORM_ID", "COMPONENT_NAME" and
	 * "DISPLAY_NAME".
	 */
	public Hashtable getReturnHash() {
		return returnHash;
	}

	private void populate(String pageContent, String loginUser) throws Exception {
		PageCreator page = PageCreator.createNewObject(pageId, pageContent, this);
		try {
			page.PageContent();
		} catch (ParseException pe) {
			Token at = pe.currentToken == null ? null : pe.currentToken.next != null ? pe.currentToken.next : pe.currentToken;
			int line = at == null ? -1 : at.beginLine;
			throw new PopulateException(line, pe.getMessage());
		} catch (TokenMgrError te) {
			throw new PopulateException(te.getMessage());
		}
		if (!page.getDeletions().isEmpty()) {
			String[] deletion = page.getDeletions().get(0);
			throw new PopulateException("delete " + deletion[0] + " " + deletion[1] + ": components cannot be deleted from a page script");
		}
		// Every field type is checked before anything is created.
		for (PageCreator.PageForm form : page.getForms()) {
			for (PageCreator.PageField field : form.fields) {
				if (componentType(field.type == null ? "" : field.type) < 0) {
					throw new PopulateException(field.line, "Form " + form.name + ", field " + field.name + ": field type \"" + field.type + "\" cannot be populated from a page script");
				}
			}
		}
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		if (app == null) {
			throw new PopulateException("No application with id " + appId);
		}
		String sharedBy = String.valueOf(AppCreatorUtil.getZohoSpaceId());
		List<String> formNames = new ArrayList<String>();
		List<String> viewNames = new ArrayList<String>();
		// The form population names a new form after its display name, so the views are pointed
		// at the names the forms got.
		for (PageCreator.PageForm form : page.getForms()) {
			FormBean formBean = addForm(app, sharedBy, form);
			formNames.add(formBean.getFormLinkName());
			createdNames.put(form.name.toLowerCase(), formBean.getFormLinkName());
			returnHash.put("FORM_ID", formBean.getFormID());
			returnHash.put("COMPONENT_NAME", formBean.getFormLinkName());
			returnHash.put("DISPLAY_NAME", formBean.getFormDisplayName());
		}
		for (PageCreator.PageView view : page.getViews()) {
			addView(app, sharedBy, loginUser, view, createdNames.get(view.formName == null ? "" : view.formName.toLowerCase()));
			viewNames.add(view.name);
		}
		List<String> htmlPageNames = new ArrayList<String>();
		for (PageCreator.PageHtml html : page.getHtmlPages()) {
			addHtmlPage(app, sharedBy, loginUser, html);
			htmlPageNames.add(html.name);
		}
		returnHash.put("forms", formNames);
		returnHash.put("views", viewNames);
		returnHash.put("htmlpages", htmlPageNames);
		if (pageId != null) {
			returnHash.put("PAGE_ID", pageId);
		}
		status = POPULATED;
	}

	/**
	 * Creates one form with its fields through the program's form population, as the form
	 * builder's add does: a FormBean for the page with one component bean per field.
	 */
	private FormBean addForm(ZCApplication app, String sharedBy, PageCreator.PageForm form) throws Exception {
		ApplicationBean appBean = BeanCreationUtil.getAppBean(sharedBy, app);
		FormBean formBean = new DelugeFormBean(form.name);
		formBean.setAppBean(appBean);
		formBean.setFormDisplayName(form.displayName);
		formBean.setAutoView(autoView);
		// The form population adds the form to the page of this link name; with an empty one it
		// makes a new page named after the form, which the later forms of the content then use.
		if (pageLinkName == null) {
			pageLinkName = getPageLinkName();
		}
		formBean.setPageLinkName(pageLinkName == null ? "" : pageLinkName);
		if (pageLinkName == null) {
			formBean.setPageName(form.displayName);
		}
		String successMessage = form.settings.get("success message");
		if (successMessage != null) {
			formBean.setSuccessMsg(successMessage);
		}
		HashMap<Integer, Integer> formLayoutInfo = new HashMap<Integer, Integer>();
		formLayoutInfo.put(2, DataModelConstants.FORM_LAYOUT.AUTO.getValue());
		formLayoutInfo.put(3, DataModelConstants.FORM_LAYOUT.AUTO.getValue());
		formBean.setLayoutInfo(formLayoutInfo);
		int sequenceNumber = 1;
		for (PageCreator.PageField field : form.fields) {
			FormComponentBean compBean = getComponentBean(field, formBean, form.name);
			compBean.setSequenceNumber(sequenceNumber++);
			FieldValidator.validateAdd(compBean, compBean.getFormBean());
			formBean.addFormComponentBean(compBean);
		}
		PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
		population.addForm(app, formBean);
		pageLinkName = formBean.getPageLinkName();
		return formBean;
	}

	/** The link name of the page pageId (Application_Page), or null when there is none. */
	private String getPageLinkName() throws DataAccessException {
		if (pageId == null) {
			return null;
		}
		DataObject dobj = AppCreatorUtil.getPersistence().get("Application_Page", new Criteria(new Column("Application_Page", "PAGE_ID"), pageId, QueryConstants.EQUAL));
		Row pageRow = dobj.getFirstRow("Application_Page");
		return pageRow == null ? null : (String) pageRow.get("PAGE_LINK_NAME");
	}

	/** The component bean of a field: its type, names and the common properties of the script. */
	private FormComponentBean getComponentBean(PageCreator.PageField field, FormBean formBean, String formName) throws Exception {
		String type = field.type == null ? "" : field.type;
		int compType = componentType(type);
		if (compType < 0) {
			throw new PopulateException(field.line, "Form " + formName + ", field " + field.name + ": unknown field type \"" + type + "\"");
		}
		FormComponentBean compBean = BeanCreationUtil.getFormComponentBean(compType, PopulationUtil.getCorrectedLabelName(field.name, formBean), field.displayName);
		compBean.setComponentType(compType);
		compBean.setExLabelName(compBean.getLabelName());
		compBean.setFormBean(formBean);
		compBean.setIsUpdate(Boolean.FALSE);
		compBean.setAdd(Boolean.TRUE);
		PopulationUtil.setTrackingFields(compBean);
		compBean.setIsMandatory(Boolean.valueOf(field.mandatory));
		compBean.setIsUnique(Boolean.valueOf(field.unique));
		String tooltip = field.properties.get("tooltip");
		if (tooltip != null) {
			compBean.setDescription(tooltip);
		}
		String hidden = field.properties.get("private");
		if (hidden != null) {
			compBean.setIsHidden(Boolean.valueOf(hidden));
		}
		String initial = field.properties.get("initial value");
		String maxChar = field.properties.get("maxchar");
		if (compBean instanceof SingleLineComponentBean) {
			SingleLineComponentBean textBean = (SingleLineComponentBean) compBean;
			if (initial != null) {
				textBean.setInitialValue(initial);
			}
			if (maxChar != null && maxChar.matches("\\d+")) {
				textBean.setMaxLength(Integer.parseInt(maxChar));
			}
		} else if (compBean instanceof NumberComponentBean) {
			NumberComponentBean numberBean = (NumberComponentBean) compBean;
			if (type.equals("decimal")) {
				numberBean.setDisplayType("DECIMAL");
			}
			if (initial != null) {
				numberBean.setInitialValue(initial.endsWith("%") ? initial.substring(0, initial.length() - 1).trim() : initial);
			}
			if (maxChar != null && maxChar.matches("\\d+")) {
				numberBean.setMaxLength(Integer.parseInt(maxChar));
			}
		} else if (compBean instanceof RelatedFormComponentBean && (compType == 12 || compType == 13)) {
			RelatedFormComponentBean selectBean = (RelatedFormComponentBean) compBean;
			String values = field.properties.get("values");
			if (values != null && !values.startsWith("{")) {
				// A lookup, written "[application.]form[criteria].field": select type 4 with the
				// referenced form and field; a form made earlier in this page goes by the name it got.
				String reference = values.replaceAll("\\[.*\\]", "");
				String[] parts = reference.split("\\.");
				if (parts.length < 2) {
					throw new PopulateException(field.line, "Form " + formName + ", field " + field.name + ": the values \"" + values + "\" are neither a list nor a form.field lookup");
				}
				String refForm = parts[parts.length - 2].trim();
				String created = createdNames.get(refForm.toLowerCase());
				selectBean.setSelectType(4);
				selectBean.setDisplayType(compType == 13 ? 102 : 100);
				selectBean.setReferenceForm(created != null ? created : refForm);
				selectBean.setReferenceField(parts[parts.length - 1].trim());
			} else {
				selectBean.setSelectType(1);
				selectBean.setDisplayType(selectDisplayType(type));
				if (compType == 12) {
					// A single choice keeps its value in the form's own column, as the form
					// creation makes it (AIFormCreationUtil): type 29, select type 6, display 1100/1101.
					selectBean.setComponentType(29);
					selectBean.setSelectType(6);
					selectBean.setDisplayType(selectDisplayType(type) + 1000);
				}
				List<String> options = listValues(values);
				if (!options.isEmpty()) {
					selectBean.setOptions(options.toArray(new String[options.size()]));
				}
			}
			if (initial != null) {
				selectBean.setDefaultValue(initial);
			}
		}
		return compBean;
	}

	/**
	 * The component type of a field type as GenerateForm writes it; -1 for a type the page
	 * population does not create (sub forms, lookups, users, integrations and the like).
	 */
	static int componentType(String type) {
		switch (type) {
			case "text": return 1;
			case "password": return 2;
			case "textarea": return 3;
			case "email": return 4;
			case "number": return 5;
			case "decimal": return 5;
			case "percentage": return 7;
			case "phonenumber": return 8;
			case "checkbox": return 9;
			case "date": return 10;
			case "picklist": return 12;
			case "radiobuttons": return 12;
			case "checkboxes": return 13;
			case "list": return 13;
			case "plaintext": return 14;
			case "formula": return 15;
			case "upload file": return 18;
			case "image": return 20;
			case "url": return 21;
			case "datetime": return 22;
			case "richtext": return 24;
			case "autonumber": return 31;
			case "name": return 33;
			case "address": return 34;
			default:
				// The currency fields are written as "dollar" or the three-letter currency code.
				return type.equals("dollar") || type.matches("[a-z]{3}") && !type.equals("url") ? 6 : -1;
		}
	}

	/** The display type of a choice field: 100 picklist, 101 radio buttons, 102 list, 103 check boxes. */
	private static int selectDisplayType(String type) {
		switch (type) {
			case "radiobuttons": return 101;
			case "list": return 102;
			case "checkboxes": return 103;
			default: return 100;
		}
	}

	/** The values of a "{"a",   "b"}" list, without quotes. */
	static List<String> listValues(String list) {
		List<String> values = new ArrayList<String>();
		if (list == null) {
			return values;
		}
		Matcher m = LIST_VALUE.matcher(list);
		while (m.find()) {
			values.add(m.group(1) != null ? m.group(1).replaceAll("\\\\(.)", "$1") : m.group(2).trim());
		}
		return values;
	}

	private static final Pattern LIST_VALUE = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"|([^{},\"\\s][^{},\"]*)");

	/**
	 * Creates one html page through the program's html view script population, with the page's
	 * own script text, in the page the caller names.
	 */
	private void addHtmlPage(ZCApplication app, String sharedBy, String loginUser, PageCreator.PageHtml html) throws Exception {
		WorkflowBean wfBean = newWorkflowBean(app, sharedBy, loginUser);
		wfBean.setScript(html.script);
		try {
			DelugePopulationUtil.populateHtmlView(wfBean, true, false);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Populating html page " + html.name + " failed", e);
			throw new PopulateException(html.line, "Html page " + html.name + ": " + e.getMessage());
		}
	}

	/** A workflow bean for the application's owner and the login user, in the page pageId. */
	private WorkflowBean newWorkflowBean(ZCApplication app, String sharedBy, String loginUser) {
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setOwnerZUID(Long.valueOf(sharedBy));
		if (loginUser != null && loginUser.matches("\\d+")) {
			wfBean.setLoginZUID(Long.valueOf(loginUser));
		}
		wfBean.setAppLinkName(app.getApplicationLinkName());
		if (pageId != null) {
			wfBean.setPageID(pageId);
		}
		return wfBean;
	}

	/**
	 * Creates one view through the program's view script population, with the view's own script
	 * text, in the page the caller names.
	 */
	private void addView(ZCApplication app, String sharedBy, String loginUser, PageCreator.PageView view, String formLinkName) throws Exception {
		String script = view.getScript();
		if (formLinkName != null && !formLinkName.equals(view.formName)) {
			Matcher m = Pattern.compile("(show\\s+(?:all\\s+)?rows\\s+from\\s+)" + Pattern.quote(view.formName) + "(?![A-Za-z0-9_])", Pattern.CASE_INSENSITIVE).matcher(script);
			if (m.find()) {
				script = script.substring(0, m.start()) + m.group(1) + formLinkName + script.substring(m.end());
			}
		}
		WorkflowBean wfBean = newWorkflowBean(app, sharedBy, loginUser);
		wfBean.setScript(script);
		try {
			DelugePopulationUtil.populateView(wfBean);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Populating view " + view.name + " failed", e);
			throw new PopulateException(view.line, "View " + view.name + ": " + e.getMessage());
		}
	}

	/**
	 * Populates the script's forms, without their reports, into the first page of the application
	 * appId (a new one named after the first form when it has none). The result is the population's with the stored Form and
	 * Page_Component rows of the last form made ("dataobject"), which the callers read, change and
	 * store again.
	 */
	public static Hashtable addNewContent(HttpServletRequest request, Long appId, String pageContent, String sharedBy, CreatorRequest populateRequest, int formCategory) throws Exception {
		List pages = AppCreatorUtil.getPageIdsForApp(appId, true);
		PopulatePageData population = new PopulatePageData(pages.isEmpty() ? null : (Long) pages.get(0), null);
		population.appId = appId;
		population.autoView = false;
		population.populate(pageContent, sharedBy);
		Hashtable result = population.returnHash;
		SelectQuery query = new SelectQueryImpl(new Table("Form"));
		query.addSelectColumn(new Column("Form", "*"));
		query.addSelectColumn(new Column("Page_Component", "*"));
		query.addJoin(new Join("Form", "Page_Component", new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, Join.INNER_JOIN));
		query.setCriteria(new Criteria(new Column("Form", "FORM_ID"), result.get("FORM_ID"), QueryConstants.EQUAL));
		result.put("dataobject", AppCreatorUtil.getPersistence().get(query));
		return result;
	}

	/**
	 * Runs the population the parameters name: "type" "newcontent" adds the script in "content" to
	 * the application "appid" for "sharedby", as addNewContent does for normal forms.
	 */
	public static Object populatePage(HttpServletRequest request, Hashtable params, CreatorRequest populateRequest) throws Exception {
		Object type = params.get("type");
		if ("newcontent".equals(type)) {
			return addNewContent(request, (Long) params.get("appid"), (String) params.get("content"), (String) params.get("sharedby"), populateRequest, FormEnums.FormCategory.NORMAL_FORM.getFormCategory());
		}
		throw new UnsupportedOperationException("Page population of type " + type + " is not available");
	}

	/**
	 * Not available: the callers hand the list to AppCreatorUtil.addToUserTableList and
	 * deleteFromUserTableList, which exist nowhere in the project, so what its entries hold is not
	 * shown.
	 */
	public static List getDetailsForOnUpdate(DataObject dataObject, Row formRow, Row formComponentRow) {
		throw new UnsupportedOperationException("The on-update details of a field are not available");
	}

	/** Not available: how a form's sub-form components map to their page components is not shown. */
	public HashMap getSubFormComponentsFormHash(Row formRow) {
		throw new UnsupportedOperationException("The sub-form components of a form are not available");
	}

	/**
	 * The application the page belongs to: WebApplication joined to the page through its layout
	 * (Tab_Layout). Looked up once.
	 */
	public Long getAppID() throws DataAccessException {
		if (appId == null && pageId != null) {
			SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
			query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			query.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
			query.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
			query.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
			query.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
			query.setCriteria(new Criteria(new Column("Tab_Layout", "PAGE_ID"), pageId, 0));
			Row appRow = AppCreatorUtil.getPersistence().get(query).getRow("WebApplication");
			if (appRow != null) {
				appId = (Long) appRow.get("APPLICATION_ID");
			}
		}
		return appId;
	}
}
