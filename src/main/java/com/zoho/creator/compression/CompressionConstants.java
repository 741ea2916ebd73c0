package com.zoho.creator.compression;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompressionConstants 
{
	/** <center><b>Compression Build Files:</b></center><br/>
	 * The compression configuration files.
	 */
	public static final List<String> COMPRESSION_FILES = Arrays.asList(
		"compress-config-userhome.xml",
		"compress-config-ipaas.xml",
		"compress-config-homepage.xml",
		"compress-config-onpremise.xml",
		"compress-config-appbuilder5.xml",
		"compress-config-oldlive.xml",
		"compress-config-app.xml",
		"compress-config-service.xml",
		"compress-config-common.xml"
	);

	/**
	 * <center><b>Closure Compilation files:</b></center><br/>
	 * The following files are related to the files which are to be
	 * compiled by closure compiler.
	 */
	public static final List<String> CLOSURE_FILES;
	/**
	 * Both lists are mutable ArrayList copies, unlike the fixed-size COMPRESSION_FILES.
	 * ClosureCompression processes CLOSURE_FILES in the order listed here.
	 */
	public static final List<String> CLOSURE_ES5_FILES;
	static {
		CLOSURE_FILES = new ArrayList<String>( 
				Arrays.asList(
						"compress-config-ipaas.xml",
						"compress-config-common.xml",
						"compress-config-homepage.xml",
						"compress-config-onpremise.xml",
						"compress-config-appbuilder5.xml",
						
						"compress-config-service.xml",

						"compress-config-app.xml",

						"compress-config-userhome.xml"
				)
		);
		// Every file in the ES5 list is also in CLOSURE_FILES.
		CLOSURE_ES5_FILES = new ArrayList<String>(
				Arrays.asList(
						"compress-config-app.xml",
						"compress-config-userhome.xml"
						)
				);
	}
}
