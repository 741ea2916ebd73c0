package com.zoho.creator.edit.view.objects;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ReportUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public abstract class LayoutTemplate {
	protected static final Logger LOGGER = Logger.getLogger(LayoutTemplate.class.getName());
	/**
	 * Filled lazily from MetaManagerBean by getOwnerZid while it is null, and setOwnerZid
	 * overrides it.
	 */
	private Long ownerZid;
	/**
	 * The constructor always overwrites this initial true with LAYOUT_TYPE > 0.
	 */
	private boolean isDefault = true;
	private String displayName;
	private String linkName;
	private String templateName;
	private String fileName;
	private Integer layoutType;
	private Integer templateType;
	private Long zfsFileId;
	private Long templateId;
	private JSONObject templateMeta;
	/**
	 * Trimmed template HTML cached per instance; it is filled on the first live render and
	 * refreshed on every call on development setups.
	 */
	private String templateFileContent;
	
	public static LayoutTemplate getInstance(Row layoutTemplateRow) {
		// Only the two web template types get a real subclass; every other value falls through to
		// default.
		ReportUtil.TemplateType type = ReportUtil.TemplateType.getType((Integer) layoutTemplateRow.get("TEMPLATE_TYPE"));
		
		switch (type) {
			case WEB_RECORD_LISTING:
				return WebReportTemplate.getInstance(layoutTemplateRow);
			case WEB_RECORD_SUMMARY:
				return WebSummaryTemplate.getInstance(layoutTemplateRow);
			default:
				LOGGER.log(Level.SEVERE, "No TemplateType for the value "+(Integer)layoutTemplateRow.get("TEMPLATE_TYPE"));
				// Returning an instance instead of null keeps callers working, but persist only
				// logs and getDefaultConfigMap returns null, so callers using the config map must
				// handle null.
				return new LayoutTemplate(layoutTemplateRow) {

					@Override
					public void persist() {
						LOGGER.log(Level.SEVERE, "Dummy instance..Something is wrong if this log message is being printed.. ");
					}

					@Override
					protected Map<Integer, JSONObject> getDefaultConfigMap() {
						return null;
					}
				};
		}
	}
	
	public static LayoutTemplate getInstance(Long templateId) {
		// A null id fails with NullPointerException before any query is built.
		Objects.requireNonNull(templateId,"TemplateId can not be null");
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Layout_Templates"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.setCriteria(new Criteria(Column.getColumn("Layout_Templates", "TEMPLATE_ID"), templateId, 0));

		DataObject dob = null;
		Row templateRow = null;
		// A DataAccessException is logged and swallowed, which leaves templateRow null, so the
		// method returns null instead of throwing.
		try {
			dob = MetaManagerBeanImpl.getCachePersistence().get(sq);
			templateRow = dob != null? dob.getRow("Layout_Templates"): null;
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		
		if(templateRow != null) {
			return getInstance(templateRow);
		}
		
		LOGGER.log(Level.SEVERE, "No template row found for the templateId "+templateId);
		
		// The query text is only built into the log message when INFO is loggable.
		if(LOGGER.isLoggable(Level.INFO)) {
			LOGGER.log(Level.INFO, "SelectQuery is " + sq);
		}
		
		// Callers must handle null both for a missing row and for a failed lookup.
		return null;
	}
	
	protected LayoutTemplate(Row templateRow) {
		// A LAYOUT_TYPE of 2 gives true, while 0 or a negative value gives false; a null value
		// throws NullPointerException while unboxing.
		this.isDefault = ((Integer)templateRow.get("LAYOUT_TYPE")) > 0;
		this.templateType =  (Integer) templateRow.get("TEMPLATE_TYPE");
		this.layoutType = (Integer) templateRow.get("LAYOUT_TYPE");
		this.templateId = (Long) templateRow.get("TEMPLATE_ID");
		this.displayName = (String) templateRow.get("DISPLAY_NAME");
		this.linkName = (String) templateRow.get("LINK_NAME");
		this.zfsFileId = (Long) templateRow.get("ZFS_FILE_ID");
	}
	
	public abstract void persist();
	
	public boolean isDefault() {
		return isDefault;
	}

	public String getDisplayName() {
		return displayName;
	}
	
	public String getLinkName() {
		return linkName;
	}

	public Integer getLayoutType() {
		return layoutType;
	}
	
	public void setLayoutType(Integer layoutType) {
		this.layoutType = layoutType;
	}

	public Integer getTemplateType() {
		return templateType;
	}

	public Long getZfsFileId() {
		return zfsFileId;
	}

	public void setZfsFileId(Long zfsFileId) {
		this.zfsFileId = zfsFileId;
	}

	public Long getTemplateId() {
		return templateId;
	}

	public String getTemplateName() {
		return templateName;
	}
	
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	
	public String getFileName() {
		return fileName;
	}

	public JSONObject getTemplateMeta() {
		return templateMeta;
	}
	
	public void setTemplateMeta(JSONObject templateMeta) {
		this.templateMeta = templateMeta;
	}

	public Long getOwnerZid() {
		// If the lookup throws, the error is logged and null is returned; the field stays null, so
		// the next call tries again.
		if(this.ownerZid == null) {
			try {
				this.ownerZid = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
				LOGGER.log(Level.FINE, "Getting ownerZid from MMB :: "+this.ownerZid);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while getting ownerZid from MMB :: "+System.lineSeparator()+e.getMessage(), e);
			}
		}
		return this.ownerZid;
	}

	public void setOwnerZid(Long ownerZid) {
		// For default templates this only logs, and the value is still stored.
		if(isDefault()) {
			LOGGER.severe("Setting ownerZid for default template is useless.");
		}
		this.ownerZid = ownerZid;
	}
	
	protected static final void persistWarningForDefault() {
		LOGGER.log(Level.WARNING, "Persisting a default template");
	}
	
	/**
	 * Any read or parse failure gives an empty JSONObject instead of an exception, so callers
	 * can't tell a failure apart from an empty template.
	 */
	protected final JSONObject readFileToJson(File file) {
		try {
			return new JSONObject(FileUtils.readFileToString(file));
		} catch (JSONException | IOException e) {
			LOGGER.log(Level.SEVERE, "Exception while reading/parsing file ::"+file.getName(), e);
		}
		return new JSONObject();
	}
	
	protected abstract Map<Integer,JSONObject> getDefaultConfigMap();
	
	/**
	 * Any exception is logged, and the method returns whatever templateContent holds at that
	 * point: "" if the failure came before the first assignment, or partly processed HTML if it
	 * came later.
	 */
	public String getLiveHTMLTemplate(Long recId, Long viewId, Map<String, Object> paramsMap){
		Map<String, Object> valuesMap = new HashMap<>();
		String templateContent="";
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCView view = mmb.getView(viewId);
			ZCForm form = view.getBaseForm();
			// Development setups skip the cache so that template edits show up without a restart.
			if (templateFileContent==null || LiveUtil.IS_DEVELOPMENT_SETUP) {
				templateFileContent = getHtmlTemplate();
				templateFileContent = getTrimmedHTMLContent(templateFileContent);
			}
			
			templateContent = templateFileContent;
			// Record-specific changes are applied to a local copy, so the cached content stays
			// free of any one record.
			templateContent = customizeHTMLContent(recId, templateContent);
			
			SimpleDateFormat DateFormat = new SimpleDateFormat(form.getApplication().getDateFormat());
			DateFormat.setTimeZone(TimeZone.getTimeZone(form.getApplication().getTimeZone()));
			// The time format appends " HH:mm:ss" to the app's date format, so dd-MMM-yyyy becomes
			// dd-MMM-yyyy HH:mm:ss, in the app's time zone.
			SimpleDateFormat TimeFormat = new SimpleDateFormat(form.getApplication().getDateFormat()+" HH:mm:ss");
			TimeFormat.setTimeZone(TimeZone.getTimeZone(form.getApplication().getTimeZone()));
			
			// With sharedBy "owner" and a formatted app link name of "crm", this gives
			// "/owner/crm/".
			String appUri = "/"+paramsMap.get("sharedBy")+"/"+TemplatesUtil.getFormattedAppLinkName(paramsMap)+"/";

			valuesMap.put("adminuserid",paramsMap.get("adminuserid"));
			valuesMap.put("loginuserid",paramsMap.get("loginuserid"));
			valuesMap.put("adminuser",paramsMap.get("sharedBy"));
			valuesMap.put("loginuser",paramsMap.get("loginuser"));
			valuesMap.put("appuri",appUri);
			valuesMap.put("currentdate",DateFormat.format(new Date()));
			valuesMap.put("currenttime",TimeFormat.format(new Date()));
			valuesMap.put("appname",paramsMap.get("appLinkName"));
			valuesMap.put("ipaddress",paramsMap.get("ipaddress"));
			// Set to an empty string so that the comment placeholder renders as nothing.
			valuesMap.put("commentElement", "");
			
			templateContent = ContentGenerationUtil.getInstance().getValueString(valuesMap, templateContent);

		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Error occurred while preparing live template", e);
		}
		return templateContent;
	}

	public String getHtmlTemplate() throws Exception {
		Map<String, Object> templateMap = new HashMap<>();
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCAccount account = mmbi.getAccount();
		templateMap = TemplatesUtil.getInstance().getHtmlTemplate(layoutType, templateType, templateId, account.getZohoSpaceId(), null);
		// Returns "" when the map is null or has no "template" key; exceptions from the account
		// lookup propagate to the caller.
		String templateString = templateMap != null && templateMap.containsKey("template")?String.valueOf(templateMap.get("template")):"";
		return templateString;
	}
	
	/**
	 * Cleans the zppages element, then keeps only the combined inner HTML of its zpelement-wrapper
	 * descendants; the outerHtml value survives only if that lookup throws. A template without
	 * zppages makes e null, and the resulting NullPointerException reaches getLiveHTMLTemplate's
	 * catch.
	 */
	private static final String getTrimmedHTMLContent(String templateFileContent) {
		Document d = Jsoup.parse(templateFileContent);
		Element e = d.getElementById("zppages");
		ATTRIBUTES_TO_REMOVE.forEach(e.attributes()::remove);
		CLASSES_TO_REMOVE.forEach(e::removeClass);
		CLASSES_TO_ADD.forEach(e::addClass);
		templateFileContent = e.outerHtml();
		try {
			templateFileContent = e.getElementsByClass("zpelement-wrapper").html();
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		
		return removeNewLines(templateFileContent);
	}
	
	private static final String customizeHTMLContent(Long recId, String templateFileContent) {
		Document d = Jsoup.parse(templateFileContent);
		// Only the first body element is tagged and returned, and any sibling elements are
		// dropped.
		Element e = d.body().child(0);
		// For recId 42 this sets id "zc-record-42" and reclinkid "42".
		e.attr("id", "zc-record-"+recId);
		e.attr("reclinkid",""+recId);
		e.attr("elname", "zc-record");

		// Preview actions don't get the recordlive class.
		if(!((Variables) AuthUtil.variables.get()).isPreviewAction()) {
			e.attr("class", e.attr("class") + " recordlive");
		}

		templateFileContent = e.outerHtml();
		return removeNewLines(templateFileContent);
	}
	
	/**
	 * Splits on the platform line separator, trims each piece and joins them, so on Linux "<div>\n
	 * <p>x</p>\n</div>" becomes "<div><p>x</p></div>".
	 */
	private static final String removeNewLines(String str) {
		final String lineSeparator = System.lineSeparator();
		StringBuffer sb = new StringBuffer(str.length());
		Arrays.asList(str.split(lineSeparator)).forEach(oneString -> sb.append(oneString.trim())) ;	
		return sb.toString();
	}
	
	/**
	 * Attributes stripped from the zppages element by getTrimmedHTMLContent.
	 */
	private static final List<String> ATTRIBUTES_TO_REMOVE = Arrays.asList(new String[] {"id","isfooterenabled", "isheaderenabled", "resize", "orientation", "layouttype","style"});
	/**
	 * Builder-only classes removed from zppages before its wrapper contents are taken.
	 */
	private static final List<String> CLASSES_TO_REMOVE = Arrays.asList(new String[] {"zpcontent-wrapper", "builderContent", "builder_body_outer_wrapper", "recordSummarybuilder"});
	private static final List<String> CLASSES_TO_ADD = Arrays.asList(new String[] {"row", "summary-wrapper"});
	
}
