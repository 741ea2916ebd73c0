/*
 * Base of every live template: a subclass names a folder and a file, and render or renderInStream
 * loads that file with FreeMarker and fills it from a DataMap. The static factories hand out a new
 * subclass instance per call, so callers pick a template without seeing the concrete classes. Each
 * render builds its own FreeMarker configuration. Its loaders search the subclass folder, then
 * common, then comments when record comments are enabled.
 */
package com.zoho.creator.live.template;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import freemarker.cache.FileTemplateLoader;
import freemarker.cache.MultiTemplateLoader;
import freemarker.cache.TemplateLoader;
import freemarker.ext.beans.BeansWrapper;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public abstract class CreatorTemplate {

	/**
	 * Root under the context home, computed once at class load. It ends in a separator, so folder
	 * names are appended directly.
	 */
	private static final String TEMPLATE_PATH = ConfigUtil.getContextHome()
			+ File.separator + "classes" + File.separator + "template"
			+ File.separator + "live" + File.separator;

	protected abstract String getTemplatePath();

	protected abstract String getTemplateFile();

	/**
	 * Buffers the whole output in memory and returns it as one string.
	 */
	public final String render(DataMap dataMap)
			throws FileNotFoundException, IOException, TemplateException {
		Writer out = new StringWriter();
		renderInStream(dataMap, out);
		return out.toString();
	}

	public final void renderInStream(DataMap dataMap,Writer out) throws FileNotFoundException, IOException, TemplateException {

		Configuration configuration = new Configuration();

		// Numbers print with no grouping and up to six decimals, so 1234.5 prints as 1234.5 and
		// one third as 0.333333.
		configuration.setNumberFormat("0.######");

		FileTemplateLoader pathTemplateLoader = new FileTemplateLoader(
				new File(TEMPLATE_PATH + getTemplatePath()));
		FileTemplateLoader commonTemplateLoader = new FileTemplateLoader(
				new File(TEMPLATE_PATH + "common"));
		// Loaders are searched in list order, so a file in the subclass folder hides a file of the
		// same name in common.
		List<FileTemplateLoader> templateLoaderList = new ArrayList<FileTemplateLoader>();
		templateLoaderList.add(pathTemplateLoader);
		templateLoaderList.add(commonTemplateLoader);
		// The comments folder is added only when the flag key is present and true, and its value
		// must be a Boolean for the cast.
		if (dataMap.containsKey(RendererCons.ENABLERECCOMMENTS.toString())
				&& ((Boolean) dataMap.get(RendererCons.ENABLERECCOMMENTS.toString()))) {
			FileTemplateLoader commentsTemplateLoader = new FileTemplateLoader(
					new File(TEMPLATE_PATH + "comments"));
			templateLoaderList.add(commentsTemplateLoader);
		}
		TemplateLoader[] tempLoaders = new TemplateLoader[templateLoaderList
				.size()];
		tempLoaders = templateLoaderList.toArray(tempLoaders);
		MultiTemplateLoader multiTemplateLoader = new MultiTemplateLoader(
				tempLoaders);
		configuration.setTemplateLoader(multiTemplateLoader);
		// Template errors are handled per folder through the handler ErrorUtil returns for this
		// path.
		configuration.setTemplateExceptionHandler(
				ErrorUtil.getTemplateExceptionHandler(getTemplatePath()));
		configuration.setWhitespaceStripping(true);// It is used to trim the
													// spaces and new lines
		configuration.setSharedVariable("translate", LiveUtil.getFTLTranslator());
		Template template = configuration.getTemplate(getTemplateFile());
		
		
		// Java static members are exposed to the template only during processing and removed
		// afterwards. If processing throws, the removal is not reached.
		dataMap.put(RendererCons.STATICS,BeansWrapper.getDefaultInstance().getStaticModels());
		template.process(dataMap, out);
		dataMap.remove(RendererCons.STATICS.toString());
	}


	public static CreatorTemplate getFormTemplate() {
		return new Form();
	}

	public static CreatorTemplate getFormLayoutTemplate() {
		return new FormLayout();
	}

	public static CreatorTemplate getColumnLayoutTemplate() {
		return new FormColumnLayout();
	}

	public static CreatorTemplate getColumnBlockTemplate() {
		return new FormColumnBlock();
	}

	public static CreatorTemplate getFormPageTemplate() {
		return new FormPage();
	}

	public static CreatorTemplate getFormRowTemplate() {
		return new FormRow();
	}

	public static CreatorTemplate getFormColumnTemplate() {
		return new FieldColumn();
	}

	public static CreatorTemplate getSubformTemplate() {
		return new SubformLayout();
	}

	public static CreatorTemplate getFormCaptchaTemplate() {
		return new FormCaptcha();
	}

	/**
	 * The field and the parent-form flag are kept for later, and the template file is decided only
	 * when rendering.
	 */
	public static CreatorTemplate getFormFieldTemplate(ZCFormField field,
			boolean isParentForm) {
		return new FormField(field, isParentForm);
	}

	public static CreatorTemplate getViewTemplate(int viewType) {
		return new View(viewType);
	}

	public static CreatorTemplate getRelatedViewTemplate() {
		return new RelatedList();
	}

	public static CreatorTemplate getReportTemplate() {
		return new Report();
	}

	public static CreatorTemplate getPageTemplate() {
		return new Page();
	}

	public static CreatorTemplate getApprovalTemplate(Boolean isSummary, Boolean isLoadMore) {
		return new Approval(isSummary, isLoadMore);
	}

	public static CreatorTemplate getErrorTemplate(String fileName) {
		return new Error(fileName);
	}

	public static CreatorTemplate getSaveChangesTemplate() {
		return new SaveChanges();
	}

	public static CreatorTemplate getExportHTMLTemplate(boolean isPDFHeaderFooter) {
		return new ExportHTML(isPDFHeaderFooter);
	}

}
