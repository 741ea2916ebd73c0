/*
 * Renders FreeMarker templates kept under the context home's classes/template/live folder, where
 * each subclass names a subdirectory and a file and the static factories choose the subclass.
 * renderInStream builds a fresh Configuration on every call and chains loaders for the subclass
 * directory, then common, then comments when the data map turns record comments on. render routes
 * the same work into a StringWriter and returns the text. The data map is changed in place, since
 * a statics entry is added just before processing.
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

public abstract class CreatorTemplate 
{
	/**
	 * Ends with a separator, so a subclass path such as form/fields is appended directly.
	 */
	private static final String TEMPLATE_PATH = ConfigUtil.getContextHome()+File.separator+"classes"+File.separator+"template"+File.separator+"live"+File.separator;
	protected abstract String getTemplatePath();
	protected abstract String getTemplateFile();
	
	
	public final String render(DataMap dataMap) throws FileNotFoundException,IOException, TemplateException 
	{
		StringWriter sw = new StringWriter();
		renderInStream(dataMap, sw);
		return sw.toString();
	}
	/**
	 * Nothing is cached between calls: each render rebuilds the configuration and loaders, so
	 * template edits on disk show up on the next call.
	 */
	public final void renderInStream(DataMap dataMap , Writer writer) throws FileNotFoundException, IOException, TemplateException {
		Configuration configuration = new Configuration();
		// No grouping separators and at most six decimals, so 1234.5 prints as 1234.5 and
		// 0.1234567 as 0.123457.
		configuration.setNumberFormat("0.######");
		// MultiTemplateLoader searches in list order, so a file in the subclass directory hides
		// one of the same name in common or comments.
		FileTemplateLoader templatePathLoader = new FileTemplateLoader(new File(TEMPLATE_PATH+getTemplatePath()));
		FileTemplateLoader commonLoader = new FileTemplateLoader(new File(TEMPLATE_PATH+"common"));
		List<FileTemplateLoader> templateLoaderList = new ArrayList<FileTemplateLoader>();
		templateLoaderList.add(templatePathLoader);
		templateLoaderList.add(commonLoader);
		// The flag's value must be a Boolean, because it is cast and unboxed once the key is
		// present.
		if(dataMap.containsKey(RendererCons.ENABLERECCOMMENTS.toString()) && (Boolean)dataMap.get(RendererCons.ENABLERECCOMMENTS.toString())){
			FileTemplateLoader commentsLoader = new FileTemplateLoader(new File(TEMPLATE_PATH+"comments"));
			templateLoaderList.add(commentsLoader);
		}
		TemplateLoader[] tempLoaders = new TemplateLoader[templateLoaderList.size()];
		tempLoaders = templateLoaderList.toArray(tempLoaders);	
		MultiTemplateLoader multiTemplateLoader = new MultiTemplateLoader(tempLoaders);
		configuration.setTemplateLoader(multiTemplateLoader);
		// Template errors go to a handler chosen by the subclass path, so each template family can
		// report them its own way.
		configuration.setTemplateExceptionHandler(ErrorUtil.getTemplateExceptionHandler(getTemplatePath()));
		configuration.setWhitespaceStripping(true);
		// Shared variables reach every template and include, so translate needs no entry in the
		// data map.
		configuration.setSharedVariable("translate", LiveUtil.getFTLTranslator());
		
		// The name is resolved only after the loader is set, so it may live in any of the chained
		// directories.
		Template template = configuration.getTemplate(getTemplateFile());
		dataMap.put(RendererCons.STATICS, BeansWrapper.getDefaultInstance().getStaticModels());
		// Output goes straight to the caller's writer, which is neither flushed nor closed here.
		template.process(dataMap, writer);
		dataMap.remove(RendererCons.STATICS.toString());
	}
	
	
	/**
	 * Each factory call returns a new instance, so per-field or per-view state is never shared
	 * between renders.
	 */
	public static CreatorTemplate getFormTemplate()
	{
		return new Form();
	}
	
	public static CreatorTemplate getFormLayoutTemplate()
	{
		return new FormLayout();
	}
	
	public static CreatorTemplate getColumnLayoutTemplate()
	{
		return new FormColumnLayout();
	}
	
	public static CreatorTemplate getColumnBlockTemplate()
	{
		return new FormColumnBlock();
	}
	
	public static CreatorTemplate getFormPageTemplate()
	{
		return new FormPage();
	}
	
	public static CreatorTemplate getFormRowTemplate()
	{
		return new FormRow();
	}
	
	public static CreatorTemplate getFormColumnTemplate()
	{
		return new FieldColumn();
	}
	
	public static CreatorTemplate getSubformTemplate() {
		return new SubformLayout();
	}
	
	public static CreatorTemplate getFormCaptchaTemplate()
	{
		return new FormCaptcha();
	}
	
	public static CreatorTemplate getFormFieldTemplate(ZCFormField field, boolean isParentForm)
	{
		return new FormField(field, isParentForm);
	}
	
	public static CreatorTemplate getViewTemplate(int viewType)
	{
		return new View(viewType);
	}
	
	public static CreatorTemplate getRelatedViewTemplate()
	{
		return new RelatedList();
	}
	
	public static CreatorTemplate getReportTemplate()
	{
		return new Report();
	}
	
	public static CreatorTemplate getPageTemplate()
	{
		return new Page();
	}
	
	public static CreatorTemplate getApprovalTemplate(Boolean isReportClick, Boolean isHideFilter)
	{
		return new Approval(isReportClick, isHideFilter);
	}
	
	public static CreatorTemplate getErrorTemplate(String formURLName)
	{
		return new Error(formURLName);
	}
	
	public static CreatorTemplate getSaveChangesTemplate()
	{
		return new SaveChanges();
	}
	
	public static CreatorTemplate getExportHTMLTemplate(boolean addHeadFooter)
	{
		return new ExportHTML(addHeadFooter);
	}
}
