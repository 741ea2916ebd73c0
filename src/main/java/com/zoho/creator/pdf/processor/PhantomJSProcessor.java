/*
 * Turns HTML content into PDF bytes by running an external shell script with a JS file and reading
 * back the file it writes. When isHTMLPage is set, makeFileDir first builds a timestamped working
 * directory under the web root, fills in the bean's paths and writes the HTML and image files
 * there; otherwise the bean must already carry every path. The bean is shared mutable state: the
 * paths set by makeFileDir are read by the command and by getBytes. The working directory is
 * deleted after reading, or when the process call throws.
 */
package com.zoho.creator.pdf.processor;

import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.runtime.ProcessExecutor;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.pdf.bean.PhantomPDFBean;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PhantomJSProcessor implements PDFProcessor {
	private static Logger logger = Logger.getLogger(PhantomJSProcessor.class.getName());
	private PhantomPDFBean bean;

	private boolean isHTMLPage;
	private static final String HTML_EXT = ".html";
	private static final String PDF_EXT = ".pdf";
	private static final String REL_ROOT_PATH_FOR_PHANTOMJS = "../webapps/ROOT";
	
	public PhantomJSProcessor(PhantomPDFBean bean, boolean isHTMLPage) {
		this.bean = bean;
		this.isHTMLPage = isHTMLPage;
	}
	
	@Override
	public Map<String, Object> getPDFContent() throws Exception {
		Map<String, Object> respProperties = new HashMap<String, Object>();
		try {
			if (isHTMLPage) {
				makeFileDir();
			}
			// The arguments are positional, so their order must match what the shell script
			// expects.
			String[] cmd = {bean.getShellFilePath(), bean.getJsFilePath(), bean.getHtmlFilePath(), bean.getOutPutFilePath(),
				bean.getOrientation(), bean.getPageSize(), bean.getMargin(), bean.getScale(), bean.getPageOption(), bean.getIsWindowOS(), bean.getServerPrefix()};
		
			int status = ProcessExecutor.exec(cmd,0);
			logger.log(Level.SEVERE, "The status after the pdf execution::{0}", status);
		} catch (Exception e) {
			// Removes the partial working directory before rethrowing, so failed runs leave no
			// files behind.
			FileUtil.deleteDir(new File(bean.getOutDirPath()));
			throw e;
		}
		
		// SUCCESS is put without checking the exec status; pdfBytes is empty when no PDF was
		// written.
		respProperties.put("status", SendMailUtil.attachmentsStatus.SUCCESS);  
		respProperties.put("pdfBytes", getBytes());
		return respProperties;
	}
	
	public void makeFileDir() {
		String fileName = bean.getFileName();
		// For example, fileName "inv" at time 1700 gives "../webapps/ROOT/genpdf/1700_inv/", so
		// runs in different milliseconds get separate directories.
		String workDirPath	= isHTMLPage ? REL_ROOT_PATH_FOR_PHANTOMJS + "/genpdf/" +  System.currentTimeMillis() + "_" + fileName + "/" : REL_ROOT_PATH_FOR_PHANTOMJS + "/reports/" +  System.currentTimeMillis() + "_" + fileName + "/";
		bean.setOutDirPath( workDirPath );
		String htmlFilePath = workDirPath + fileName + HTML_EXT;
		bean.setHtmlFilePath( htmlFilePath );
		bean.setOutPutFilePath(workDirPath + fileName + PDF_EXT);
		bean.setShellFilePath(PropertiesUtil.Phanthom.getShellPath());
		String jsFilePath = isHTMLPage ? PropertiesUtil.Phanthom.getPagesJSPath() : PropertiesUtil.Phanthom.getReportsJSPath();
		bean.setJsFilePath(jsFilePath);
		
		// Clears any leftover directory at the same path so old files cannot mix in.
		FileUtil.deleteDir( new File( workDirPath ) );
		FileUtil.makeDirectory( workDirPath ); //No I18N
		
		//Write html file
		FileUtil.write(htmlFilePath, bean.getContent().getBytes());
		
		if ( bean.getImagesStream() != null ) {
			Map<String, InputStream> imagesStream = bean.getImagesStream();
			for ( String imageId : imagesStream.keySet() ) {				
				// Each image is written beside the HTML under its id; a failing image is logged
				// and skipped so the others are still written.
				String imageFilePath = workDirPath + imageId ;
				try {
					FileUtil.write( imageFilePath, imagesStream.get( imageId ).readAllBytes() );							
				} catch ( Exception ex ) {
					logger.log( Level.SEVERE, "Error while creating img resources required for pdf", ex );							
				}
			}
		}
	}

	public byte[] getBytes() throws Exception {
		byte[] resultContent = new byte[0];
		Path outPath = Paths.get(bean.getOutPutFilePath());
		if (Files.exists(outPath, LinkOption.NOFOLLOW_LINKS)) {
			resultContent = Files.readAllBytes(outPath);
		}
		// Deletes the whole working directory, HTML and images included, so the output can be read
		// only once.
		FileUtil.deleteDir(new File(bean.getOutDirPath()));
		return resultContent;
	}
}
