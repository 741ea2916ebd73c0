/*
 * Converts HTML content to PDF bytes by running an external shell script, with a JS script, as a
 * child process and reading back the file it writes. The bean is shared mutable state: for HTML
 * pages makeFileDir fills its paths and writes the input file, getPDFContent passes those paths
 * and layout options to the process, and getBytes reads the output and removes the work directory.
 */
package com.zoho.creator.pdf.processor;

import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.runtime.ProcessExecutor;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.pdf.bean.PhantomPDFBean;

import java.io.File;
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
		Map<String, Object> respProperties = new HashMap<>();
		try {
			if (isHTMLPage) {
				makeFileDir();
			}
			// Arguments are positional: script, JS file, HTML input, PDF output, then orientation,
			// page size, margin and scale.
			String[] cmd = { bean.getShellFilePath(), bean.getJsFilePath(), bean.getHtmlFilePath(),
					bean.getOutPutFilePath(), bean.getOrientation(), bean.getPageSize(), bean.getMargin(),bean.getScale() };
			int status = ProcessExecutor.exec(cmd, 0);
			logger.log(Level.SEVERE, "The status after the pdf execution::{0}", status);
		} catch (Exception e) {
			// On failure the work directory is removed before rethrowing, since getBytes, which
			// normally cleans it up, is skipped.
			FileUtil.deleteDir(new File(bean.getOutDirPath()));
			throw e;
		}
		respProperties.put("status", SendMailUtil.attachmentsStatus.SUCCESS);
		respProperties.put("pdfBytes", getBytes());
		return respProperties;
	}

	public void makeFileDir() {
		String fileName = bean.getFileName();
		// The millisecond timestamp prefix keeps repeated calls with the same file name in
		// separate directories.
		String workDirPath = (isHTMLPage ? REL_ROOT_PATH_FOR_PHANTOMJS + "/genpdf/"
				: REL_ROOT_PATH_FOR_PHANTOMJS + "/reports/") + System.currentTimeMillis() + "_" + fileName + "/";
		bean.setOutDirPath(workDirPath);
		String htmlFilePath = workDirPath + fileName + HTML_EXT;
		bean.setHtmlFilePath(htmlFilePath);
		bean.setOutPutFilePath(workDirPath + fileName + PDF_EXT);
		bean.setShellFilePath(PropertiesUtil.Phanthom.getShellPath());
		String jsFilePath = isHTMLPage ? PropertiesUtil.Phanthom.getPagesJSPath()
				: PropertiesUtil.Phanthom.getReportsJSPath();
		bean.setJsFilePath(jsFilePath);
		// Deleting first guarantees the directory starts empty even if the same path already
		// exists.
		FileUtil.deleteDir(new File(workDirPath));
		FileUtil.makeDirectory(workDirPath);
		FileUtil.write(htmlFilePath, bean.getContent().getBytes());
	}

	public byte[] getBytes() throws Exception {
		byte[] resultContent = new byte[0];
		Path outPath = Paths.get(bean.getOutPutFilePath());
		// A missing output file yields an empty array rather than an error.
		if (Files.exists(outPath, LinkOption.NOFOLLOW_LINKS)) {
			resultContent = Files.readAllBytes(outPath);
		}
		// The work directory is deleted either way, so a second call finds no file.
		FileUtil.deleteDir(new File(bean.getOutDirPath()));
		return resultContent;
	}
}
