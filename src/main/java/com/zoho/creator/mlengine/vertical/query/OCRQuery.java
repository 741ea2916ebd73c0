/*
 * Describes a POST request to the OCR module for one image. The constructor fixes the OCR type and
 * records its enum name as the modelType parameter. The image can be given as a file, a stream or
 * both, and each is sent under the body key queryFile.
 */
package com.zoho.creator.mlengine.vertical.query;

import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.mlengine.vertical.algo.OCRService;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class OCRQuery implements MLQuery {

	private OCRService.OCRType ocrType;
	private File queryImage;
	private InputStream imageStream;
	private Map<String, String> paramsMap = new HashMap<>();

	/**
	 * Calling name() means a null type throws NullPointerException here.
	 */
	public OCRQuery(OCRService.OCRType ocrType) {
		this.ocrType = ocrType;
		paramsMap.put("modelType", ocrType.name());
	}

	public void addImage(File image) {
		queryImage = image;
	}

	public void addImage(InputStream inputStream) {
		this.imageStream = inputStream;
	}

	public OCRService.OCRType getOcrType() {
		return ocrType;
	}

	public File getQueryImage() {
		return queryImage;
	}

	@Override
	public MLUtils.MLResources.MLModule getModule() {
		return MLUtils.MLResources.MLModule.OCR;
	}

	@Override
	public MLConnection.HttpMethod getRequestMethod() {
		return MLConnection.HttpMethod.POST;
	}

	@Override
	public Map<String, String> getQueryParamsMap() {
		// Returns a read-only snapshot copy, so later changes to paramsMap do not reach earlier
		// callers.
		return Collections.unmodifiableMap(new HashMap<>(paramsMap));
	}

	@Override
	public Map<String, File> getBodyFilesMap() {
		// Null when no file was added, meaning no file part is sent; a second addImage call
		// replaces the earlier file.
		return Objects.isNull(queryImage) ? null : Collections.singletonMap("queryFile", queryImage);
	}

	@Override
	public Map<String, InputStream> getBodyStreamsMap() {
		return Objects.isNull(imageStream) ? null : Collections.singletonMap("queryFile", imageStream);
	}

}
