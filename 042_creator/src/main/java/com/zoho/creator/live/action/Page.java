/*
 * Serves an application page in several forms: a JSON pair of client model and HTML for in-app
 * loads, value-stack results for perma, embed and print views, refreshed live or mobile markup, a
 * PDF built from posted content, and images from record summaries. Most entry points resolve the
 * application from the thread-bound authorization variables and look up the page by the link name
 * from PageContext. The rendering entry points then hand the page to a page Processor. Those entry
 * points run the read-only check first and then setCommomAttributes, which stores request
 * attributes and value-stack entries before the processor is built, so that order matters.
 */
package com.zoho.creator.live.action;

import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cdn.StaticResourceMapper;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.exception.general.WriteOperationInROException;
import com.zoho.creator.live.processor.Processor;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.content.PageContent;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.jsoup.nodes.Document;

public class Page extends PageContext {
	private static final long serialVersionUID = -3719875481205785641L;
	private static Logger logger = Logger.getLogger(Page.class.getName());
	private static final String MODEL= "MODEL";
	private static final String HTML= "HTML";
    /**
     * Result name returned by accessPerma, accessEmbed and printPage for the framework to choose
     * the view.
     */
    private static String granted ="granted";
    /**
     * Writes one JSON object: MODEL holds the processor's client JSON and HTML holds the rendered
     * markup. TRUE marks an in-app load, so the perma, embed, theme and rebrand setup is skipped.
     */
    public void access() throws Exception{
        doROModeCheck(request);
        MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
        ZCApplication application = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
        ZCPage pageMeta = application.getZCPage(getPageLinkName());
        setCommomAttributes(request, application, pageMeta, Boolean.TRUE );

        JSONObject responseJson = new JSONObject();
        Processor pageProcessor = Processor.getPageProcessor(request, pageMeta);
        responseJson.put(MODEL, pageProcessor.processClientJSON());
        responseJson.put(HTML, pageProcessor.processHTML());
        response.getWriter().print(responseJson.toString());
    }
	  @SuppressWarnings("unchecked")
	  public void updatePageLiveContent() throws Exception
	  {
	    MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
	    ZCApplication application = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
	    ZCPage newpageObj = application.getZCPage(getPageLinkName());
	    Map<String,Object> contextMap=new Hashtable<String,Object>();
	    contextMap.put("pageID", newpageObj.getPagesID());
	    contextMap.put("zcpage", newpageObj);
	    contextMap.put("pageObj", newpageObj);
	    contextMap.put("zcapp", newpageObj.getApplication());
	    contextMap.put("appLinkName", newpageObj.getApplication().getApplicationLinkName());
	    StringBuffer fileContent = new StringBuffer(newpageObj.getPageContent());
	    PageContent page = new PageContent(fileContent,contextMap,newpageObj);
	    response.getWriter().print(page.getUpdatedLiveContent());
	  }
	  @SuppressWarnings("unchecked")
	  public void updateMobileLiveContent() throws Exception
	  {
	    MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
	    ZCApplication application = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
	    ZCPage newpageObj = application.getZCPage(getPageLinkName());
	    Map<String,Object> contextMap=new Hashtable<String,Object>();
	    contextMap.put("pageID", newpageObj.getPagesID());
	    contextMap.put("zcpage", newpageObj);
	    contextMap.put("pageObj", newpageObj);
	    contextMap.put("zcapp", newpageObj.getApplication());
	    contextMap.put("appLinkName", newpageObj.getApplication().getApplicationLinkName());
	    StringBuffer fileContent = new StringBuffer(newpageObj.getPageContent());
	    
	    PageContent page = new PageContent(fileContent,contextMap,newpageObj);
	    response.getWriter().print(page.getUpdatedMobileContent());
	    
	  }
	/**
	 * Unlike access, this copies the HTML into the model and pushes both onto the value stack for
	 * a view to render. FALSE turns on the perma and embed flags and the theme, RTL and rebrand
	 * attributes.
	 */
	public String accessPerma() throws Exception{
		 doROModeCheck(request);
	     MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
	     ZCApplication application = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
	     ZCPage pageMeta = application.getZCPage(getPageLinkName());
	     setCommomAttributes(request, application, pageMeta,Boolean.FALSE);
	        
	      Processor pageProcessor = Processor.getPageProcessor(request, pageMeta);
	      JSONObject model = pageProcessor.processClientJSON();
	      String htmlContent = pageProcessor.processHTML();
	      model.put(HTML, htmlContent);
	        
	      addToValueStack( MODEL, model);
	      addToValueStack( HTML, htmlContent);
	        return granted;
	    }
	/**
	 * Follows the same steps as accessPerma. Whether isEmbed or isPerma is set depends only on
	 * what Variables reports inside setCommomAttributes.
	 */
	public String accessEmbed() throws Exception{
		 doROModeCheck(request);
	     MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
	     ZCApplication application = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
	     ZCPage pageMeta = application.getZCPage(getPageLinkName());
	     setCommomAttributes(request, application, pageMeta,Boolean.FALSE);
	        
	     Processor pageProcessor = Processor.getPageProcessor(request, pageMeta);
	     JSONObject model = pageProcessor.processClientJSON();
	     String htmlContent = pageProcessor.processHTML();
	     model.put(HTML, htmlContent);
	        
	     addToValueStack( MODEL, model);
	     addToValueStack( HTML, htmlContent);
	        return granted;
	    }
	/**
	 * The isPrint and isPrintToPdf attributes go on the request before the processor receives it.
	 * The remaining steps match accessPerma.
	 */
	public String printPage(Boolean isPrintToPdf) throws Exception{
		 doROModeCheck(request);
		 request.setAttribute("isPrint", Boolean.TRUE);
		 request.setAttribute("isPrintToPdf", isPrintToPdf);
	     MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
	     ZCApplication application = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
	     ZCPage pageMeta = application.getZCPage(getPageLinkName());
	     setCommomAttributes(request, application, pageMeta, Boolean.FALSE);

	     Processor pageProcessor = Processor.getPageProcessor(request, pageMeta);
	     JSONObject model = pageProcessor.processClientJSON();
	     String outputHTML = pageProcessor.processHTML();
	     model.put(HTML, outputHTML);
	        
	     addToValueStack( MODEL, model);
	     addToValueStack( HTML, outputHTML);
	        return granted;
	    }
	  /**
	   * Makes a PDF from markup posted by the client, not from stored page metadata, and does not
	   * run the read-only check.
	   */
	  public void pdfPrintContent() throws Exception  
	  {
		String pageContent = "";
		if(ZohoCreatorUtil.isCreator5App(request.getParameter("ZC-AppLinkName")))  //Creator5 apps send the content as an uploaded file
		{
		  // Only the first uploaded item is read, as UTF-8 text. An empty upload list would throw
		  // IndexOutOfBoundsException.
		  UploadedFileItem uploadedFileItem = ((List<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST")).get(0);
		  pageContent = FileUtils.readFileToString(uploadedFileItem.getUploadedFile(), StandardCharsets.UTF_8);
		}
		else
		{
		  pageContent = request.getParameter("pageContent");
		}
	    // Both the raw content and the parsed document with processed images are passed on.
	    // On-premise installs first get their CSS paths rewritten in that document.
	    Document doc = PagesUtil.processPDFImages(request, pageContent);
		if(ZohoCreatorUtil.IS_ONPREMISE)
		{
			doc = PagesUtil.processCSSPathChangesForOnPremise(doc);
		}
	    PagesUtil.generateHtmlPagePdf(request.getParameter("pageName"),pageContent,response,request,new Object[]{doc});
	  }
	  /**
	   * Streams an image only when the name belongs to the page's record summary and its bytes are
	   * found; otherwise nothing is written to the response.
	   */
	  public void downloadImage() throws Exception{
		  MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		  ZCApplication application = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		  ZCPage page = application.getZCPage(getPageLinkName());
		  String imgFileName= this.getImageName();
			if(TemplatesUtil.getInstance().isImageINRecordSummary(page.getFileId(),this.getImageName())){
				String  imageId = TemplatesUtil.getUploadImageId(this.getImageName());
				byte[] bytes = TemplatesUtil.getInstance().getImage(imageId);
				if(bytes != null){
		  			response.setContentLength(bytes.length);
				    // Drops everything up to and including the first underscore, so 123_logo.png
				    // becomes logo.png. With no underscore, indexOf gives -1 and the whole name
				    // stays.
				    String fName = imgFileName.substring(imgFileName.indexOf("_")+1);
				    response.setContentType(AppCreatorUtil.getMimeContenType(fName));
				    // This is a character class, so each listed character, including comma and
				    // space, becomes an underscore. For example, my file,v2.png becomes
				    // my_file_v2.png.
				    String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",\']";
				    fName = fName.replaceAll(pattern, "_");
				    String userAgent = request.getHeader("user-agent");
				    // 24*60*60*100 = 8,640,000 seconds. Expires multiplies by 1000L, so the
				    // 8,640,000,000 ms offset is computed in long and does not overflow int.
				    int CACHE_DURATION_IN_SECOND = 24 * 60 * 60 * 100; // 100 days
				    response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND);
				    response.setDateHeader("Expires", System.currentTimeMillis()+(1000L * CACHE_DURATION_IN_SECOND));
				    OutputStream outi = response.getOutputStream();
				    outi.write(bytes);
				    outi.close();
				}
				}
		  }

	    /**
	     * isNewPopulation and PAGE are set on every call. The block in between runs only for loads
	     * not made within the app; it adds the perma and embed flags, the theme and RTL file
	     * names, the rebrand values and the page title.
	     */
	    private void setCommomAttributes(HttpServletRequest request,ZCApplication application,ZCPage pageMeta, boolean isAccessedWithinApp) throws Exception{
	         String scopeId=AuthUtil.getScopeId().toString();
             request.setAttribute("isNewPopulation", BusinessUtil.isNewPopulation());
            if(isAccessedWithinApp==false){
                  Variables variables=((Variables)AuthUtil.variables.get());
                  if(variables.isPerma()){
                      request.setAttribute("isPerma", Boolean.TRUE);
                  }
                  if(variables.isEmbed()){
                      request.setAttribute("isEmbed", Boolean.TRUE);
                  }
                  request.setAttribute("defaultThemeFileName", LiveUtil.getDefaultThemeFileName(application,((Variables)AuthUtil.variables.get()).getScope().getScopeId()));
                  request.setAttribute("rtlFileName",LiveUtil.getRtlFileName(application,((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid()));
                  Map<String,String>  rebrandMap = LiveUtil.getRebrandProperties(request,scopeId);
                  addToValueStack(rebrandMap);
                  // The title is looked up as a rebrand value under the key Page. plus the pages
                  // ID, with the display name passed alongside, and is then stripped of HTML tags.
                  addToValueStack("pageName", LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Page."+pageMeta.getPagesID(), pageMeta.getDisplayName())));
            }
                addToValueStack("PAGE", pageMeta);

        }
 	/**
 	 * In read-only mode this throws WriteOperationInROException with a translated message, which
 	 * ends the calling action before any rendering.
 	 */
 	private static void doROModeCheck(HttpServletRequest request){
		if(ConfigUtil.getIsReadOnlyMode()){
			throw new WriteOperationInROException(LiveUtil.getTranslatedValue("zc.liverror.readonly.noaccessforpages", "Miscellaneous",null,false));
		}
	}

	@SuppressWarnings("unchecked")
	public String getMobilePage() throws Exception {
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		ZCPage page = app.getZCPage(getPageLinkName());
        if(page.isNewPages()){
            return getMobileZml();
        }
		doROModeCheck(request);
		setCommomAttributes(request, app, page, Boolean.TRUE);
        // On a dev setup the prefix is empty, giving a relative path ending in
        // /css/fonts-boot.css. Otherwise the URL is the request scheme, the CSS server, /creator/,
        // the static label and that path.
        request.setAttribute("FONTURL",(PropertiesUtil.StaticResource.getIsDevSetup() ? "" : request.getScheme() + "://" + PropertiesUtil.StaticResource.getCssServer())+"/creator/"+PropertiesUtil.StaticResource.getZCStaticLabel()+"/css/fonts-boot.css");
        // The same dev switch applies to the sanitizer script: a local path in dev, otherwise a
        // CDN-mapped URL under the stratus prefix.
        String sanitizeJSPath = PropertiesUtil.StaticResource.getIsDevSetup()?("/static_js/zcSecurity.js"):(request.getScheme() + "://" + PropertiesUtil.StaticResource.getStratusPrefix() + "/" + StaticResourceMapper.getCDNResource("zcs/js/security.js"));
        request.setAttribute("SANITIZEURL",sanitizeJSPath);
		request.setAttribute("ISMOBILEAPP",Boolean.TRUE);
		LayoutUtil.setCssPath(request, AppCreatorUtil.getAppDetailsForViewName(app.getApplicationLinkName(), page.getLinkName(), true));
		Processor pageProcessor = Processor.getPageProcessor(request, page);
		Map<String, Object> context = new Hashtable<String,Object>();
		String xml = pageProcessor.processHTML() ;
		context.put("xml",xml);
        ValueStack stack = ActionContext.getContext().getValueStack();
        // Pushing the map lets the view resolve xml by name from the value stack.
        stack.push(context);
        return "c4page";
	}
    
    @SuppressWarnings("unchecked")
    public String getMobileZml()
    {
        try{
            MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
            ZCPage page = app.getZCPage(getPageLinkName());
            StringBuffer fileContent = new StringBuffer(page.getPageContent());
            Map<String, Object> context = new Hashtable<String,Object>();
            context.put("zcapp", app);
            context.put("zcpage", page);
            context.put("request", request);
            context.put("appLinkName", app.getApplicationLinkName());
            context.put("reqScheme", request.getScheme());
            PageContent pagecontent = new PageContent(fileContent,context,page);
            context.put("xml",pagecontent.getMobileZml());
            ValueStack stack = ActionContext.getContext().getValueStack();
            stack.push(context);
        }
        catch(Exception ex){
            logger.log(Level.SEVERE,ex.getMessage(),ex);
        }
        return "c5page";
    }
	
}
