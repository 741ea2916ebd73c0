/*
 * Compiles JavaScript with the Closure compiler at simple-optimization level in two modes: one
 * output lowered to ES5 and one left untranspiled. The constructor prepares both option sets and
 * then their built-in externs. The config-driven runCompression reads an XML file whose top-level
 * elements each name an output and list sources as child elements, writing both outputs per
 * element; the list overload compiles given paths to whichever targets are non-null. The compiler
 * field is replaced on each compile and read back for output, so calls on one instance must not
 * overlap.
 */
package com.zoho.creator.compression;

import com.adventnet.iam.security.SecurityUtil;
import com.google.javascript.jscomp.AbstractCommandLineRunner;
import com.google.javascript.jscomp.CheckLevel;
import com.google.javascript.jscomp.CompilationLevel;
import com.google.javascript.jscomp.Compiler;
import com.google.javascript.jscomp.CompilerOptions;
import com.google.javascript.jscomp.CompilerOptions.LanguageMode;
import com.google.javascript.jscomp.DiagnosticGroups;
import com.google.javascript.jscomp.JSError;
import com.google.javascript.jscomp.Result;
import com.google.javascript.jscomp.SourceFile;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ClosureCompressionImpl {
	private CompilerOptions compilerOptionsES5, compilerOptionsES6;
	private Compiler compiler;
	private List<SourceFile> externFilesES5, externFilesES6;

	/**
	 * Each version carries a folder suffix appended to an output path; ES5 has none, so its output
	 * stays in the base folder.
	 */
	public enum JSVersion {
		ES5(5, ""), ES6(6, "/es6"), ES7(7, "/es7");

		private int jsVersion;
		private String path;

		JSVersion(int version, String s) {
			this.path = s;
			this.jsVersion = version;
		}

		public int getJSVersion() {
			return this.jsVersion;
		}

		public String getPath() {
			return this.path;
		}

	}

	public enum ES6BrowserCompt {
		CHROME("chrome", 58), FIREFOX("firefox", 54), OPERA("opera", 55), SAFARI("safari", 11), EDGE("edge", 14);

		private String browser;
		private int supportedVersion;

		ES6BrowserCompt(String browser, int supportedVersion) {
			this.browser = browser;
			this.supportedVersion = supportedVersion;
		}

		/**
		 * Matches the name ignoring case, so "Chrome" gives 58; an unknown or null name gives 0.
		 */
		public static int getSupportedVersion(String browser) {
			for (ES6BrowserCompt es6BrowserCompt : ES6BrowserCompt.values()) {
				if (es6BrowserCompt.browser.equalsIgnoreCase(browser)) {
					return es6BrowserCompt.supportedVersion;
				}
			}
			return 0;
		}
	}

	private static final Logger LOGGER = Logger.getLogger(ClosureCompressionImpl.class.getName());

	/**
	 * These hold XML attribute names read from each config element, not paths or values.
	 */
	private String outputPath = "outpath", name = "name", fileType = "filetype", path = "path";
	public static final String NO_COMPRESS = "NoCompress";

	public ClosureCompressionImpl() {
		// Options must be set first, because the externs are chosen from each option set's
		// environment.
		getClosureOptions();
		getExternSourceFiles();
	}

	private void getClosureOptions() {
		compilerOptionsES5 = new CompilerOptions();
		CompilationLevel.SIMPLE_OPTIMIZATIONS.setOptionsForCompilationLevel(compilerOptionsES5);
		// The ES5 set lowers newer syntax, turns strict-mode checks off and adds no "use strict".
		compilerOptionsES5.setLanguageOut(LanguageMode.ECMASCRIPT5);
		compilerOptionsES5.setWarningLevel(DiagnosticGroups.ES5_STRICT, CheckLevel.OFF);
		compilerOptionsES5.setStrictModeInput(false);
		compilerOptionsES5.setEmitUseStrict(false);
		LOGGER.log(Level.INFO, "CLOSURE COMPILER ES5 OPTIONS ARE SET.");
		compilerOptionsES6 = new CompilerOptions();
		CompilationLevel.SIMPLE_OPTIMIZATIONS.setOptionsForCompilationLevel(compilerOptionsES6);
		compilerOptionsES6.setEmitUseStrict(false);
		compilerOptionsES6.setStrictModeInput(false);
		// NO_TRANSPILE keeps the input's language features; only the simple optimizations apply.
		compilerOptionsES6.setLanguageOut(LanguageMode.NO_TRANSPILE);
		compilerOptionsES6.setWarningLevel(DiagnosticGroups.ES5_STRICT, CheckLevel.OFF);
	}

	private void getExternSourceFiles() {
		try {
			externFilesES5 = AbstractCommandLineRunner.getBuiltinExterns(compilerOptionsES5.getEnvironment());
			LOGGER.log(Level.INFO, "FETCHING EXTERNAL ES5 REQUIRED FILES ARE SET.");
			externFilesES6 = AbstractCommandLineRunner.getBuiltinExterns(compilerOptionsES6.getEnvironment());
			LOGGER.log(Level.INFO, "FETCHING EXTERNAL REQUIRED FILES ARE SET.");
		} catch (Exception ioException) {
			LOGGER.log(Level.INFO, ioException.getMessage(), ioException);
		}
	}

	private void getFilesCompressedES5(List<SourceFile> inputFiles, String outputFileLocationES5) throws Exception {
		// toSource below reads from this same compiler, so the field must not be replaced between
		// compile and write.
		compiler = new Compiler();
		Result result = compiler.compile(externFilesES5, inputFiles, compilerOptionsES5);

		JSError[] resultError = result.errors.toArray(new JSError[0]);
		for (JSError errorObject : resultError) {
			LOGGER.log(Level.INFO, errorObject.getSourceName() + errorObject.getLineNumber() + ": " + errorObject.getDescription());
		}

		// Any error throws before writing, so an existing output keeps its old content; warnings
		// alone do not stop the write.
		if (resultError.length != 0) {
			LOGGER.log(Level.INFO, "OUTPUT FILE IS " + outputFileLocationES5 + " IS NOT COMPRESSED COMPLETLY DUE TO ERRORS.");
			throw new Exception("ERRORS IN ABOVE JS FILE");
		}
		FileWriter outputFile;
		try {
			File file = new File(outputFileLocationES5);
			LOGGER.log(Level.INFO, "outputFileLocation :: " + outputFileLocationES5);
			if (!file.exists()) {
				file.createNewFile();
			}
			outputFile = new FileWriter(file);
			outputFile.write(compiler.toSource());
			outputFile.close();
		} catch (IOException ioException) {
			LOGGER.log(Level.INFO, ioException.getMessage(), ioException);
		}
	}

	private void getFilesCompressedES6(List<SourceFile> inputFiles, String outputFileLocationES6) throws Exception {
		// Same flow as the ES5 method, but with the untranspiled options and their externs.
		compiler = new Compiler();
		Result result = compiler.compile(externFilesES6, inputFiles, compilerOptionsES6);

		JSError[] resultError = result.errors.toArray(new JSError[0]);
		for (JSError errorObject : resultError) {
			LOGGER.log(Level.INFO, errorObject.getSourceName() + errorObject.getLineNumber() + ": " + errorObject.getDescription());
		}

		if (resultError.length != 0) {
			LOGGER.log(Level.INFO, "OUTPUT FILE IS " + outputFileLocationES6 + " IS NOT COMPRESSED COMPLETLY DUE TO ERRORS.");
			throw new Exception("ERRORS IN ABOVE JS FILE");
		}
		FileWriter outputFile;
		try {
			File file = new File(outputFileLocationES6);
			LOGGER.log(Level.INFO, "outputFileLocation :: " + outputFileLocationES6);
			if (!file.exists()) {
				file.createNewFile();
			}
			outputFile = new FileWriter(file);
			outputFile.write(compiler.toSource());
			outputFile.close();
		} catch (IOException ioException) {
			LOGGER.log(Level.INFO, ioException.getMessage(), ioException);
		}
	}

	private List<SourceFile> fetchFiles(NodeList childNodelist, String webAppsDir) {
		Node childNode;
		List<SourceFile> inputFiles = new ArrayList<>();
		// Only element children count, so whitespace and comments between entries are skipped;
		// each path attribute is appended to the webapps directory, so "/w" plus "/js/a.js" gives
		// "/w/js/a.js".
		for (int childCount = 0; childCount < childNodelist.getLength(); childCount++) {
			childNode = childNodelist.item(childCount);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				inputFiles.add(SourceFile.fromFile(webAppsDir + ((Element) childNode).getAttribute(path)));
			}
		}
		return inputFiles;
	}

	public void runCompression(String configFileDirectory, String fileName, String webAppsDir, String buildLabel) throws Exception {
		NodeList nodelist, childNodelist;
		Node parentNode;
		Element element;
		// ESFolder becomes "/es6/", placed between the output path and file name for the ES6 copy.
		String NodeName, outputFilePath, outputFileName, outputFileType, ESFolder = JSVersion.ES6.getPath() + "/";
		try {
			// Parse and I/O failures are caught below and logged; compile errors are not caught
			// and propagate to the caller.
			Document document = SecurityUtil.getDocumentBuilder().parse(new File(configFileDirectory + fileName));
			nodelist = document.getDocumentElement().getChildNodes();
			for (int nodeCount = 0; nodeCount < nodelist.getLength(); nodeCount++) {
				List<SourceFile> inputFiles = new ArrayList<>();
				parentNode = nodelist.item(nodeCount);
				if (parentNode.getNodeType() == Node.ELEMENT_NODE) {
					element = (Element) parentNode;
					NodeName = element.getNodeName();
					// Elements named NoCompress are skipped entirely, as are css outputs just
					// below.
					if (!NO_COMPRESS.equals(NodeName)) {
						outputFilePath = element.getAttribute(outputPath);
						outputFileName = element.getAttribute(name);
						outputFileType = element.getAttribute(fileType);
						// A missing filetype attribute reads as empty, so that element is compiled
						// and its file name ends in a bare dot.
						if (!outputFileType.equals("css")) {
							// This folder matches the ES6 output folder only when outpath ends
							// with a slash: "/js/" makes ".../js/es6", and ".../js//es6/app.js"
							// resolves there because File collapses the doubled separator.
							new File(webAppsDir + "/creator/" + buildLabel + outputFilePath + "es6").mkdirs();
							childNodelist = parentNode.getChildNodes();
							inputFiles = fetchFiles(childNodelist, webAppsDir);
							// With webapps "/w", label "B", outpath "/js/", name "app" and
							// filetype "js", this writes "/w/creator/B/js/app.js"; the ES6 step
							// runs second and is skipped if this one throws.
							getFilesCompressedES5(inputFiles, webAppsDir + "/creator/" + buildLabel + outputFilePath + outputFileName + "." + outputFileType);
							getFilesCompressedES6(inputFiles, webAppsDir + "/creator/" + buildLabel + outputFilePath + ESFolder + outputFileName + "." + outputFileType);
						}
					}
				}
			}
		} catch (SAXException saxexception) {
			LOGGER.log(Level.INFO, saxexception.getMessage(), saxexception);
		} catch (IOException ioexception) {
			LOGGER.log(Level.INFO, ioexception.getMessage(), ioexception);
		}
	}

	/**
	 * Wraps each path as a SourceFile; no existence check is made here.
	 */
	public List<SourceFile> getSourcefiles(List<String> files) {
		List<SourceFile> sourceFiles = new ArrayList<>();
		for (String file : files) {
			sourceFiles.add(SourceFile.fromFile(file));
		}
		return sourceFiles;
	}

	/**
	 * Either target may be null to skip it; any exception, compile errors included, is logged
	 * here, and an ES5 failure also skips the ES6 target.
	 */
	public void runCompression(List<String> inputFiles, String outputFileLocationES5, String outputFileLocationES6) {
		List<SourceFile> inputSourceFiles = getSourcefiles(inputFiles);
		try {
			if (outputFileLocationES5 != null) {
				getFilesCompressedES5(inputSourceFiles, outputFileLocationES5);
			}
			if (outputFileLocationES6 != null) {
				getFilesCompressedES6(inputSourceFiles, outputFileLocationES6);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "An error occured. Kindly check the above logs for more info", e);
		}
	}
}
