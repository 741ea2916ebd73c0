/*
 * Describes a POST request to the object detection module with no query parameters and a single
 * image. The image is supplied as a file or a stream through the overloaded addImage methods and
 * is sent under the body key image.
 */
package com.zoho.creator.mlengine.vertical.query;

import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.utils.MLUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public class ODQuery implements MLQuery {

	private File queryImage;
	private InputStream imageStream;

	public void addImage(File queryImage) {
		this.queryImage = queryImage;
	}

	public void addImage(InputStream queryImage) {
		imageStream = queryImage;
	}

	public File getQueryImage() {
		return queryImage;
	}

	@Override
	public Map<String, String> getQueryParamsMap() {
		return Collections.emptyMap();
	}

	@Override
	public MLUtils.MLResources.MLModule getModule() {
		return MLUtils.MLResources.MLModule.OBJECT_DETECTION;
	}

	@Override
	public MLConnection.HttpMethod getRequestMethod() {
		return MLConnection.HttpMethod.POST;
	}

	@Override
	public Map<String, File> getBodyFilesMap() {
		// A null map means no file part is sent; if both a file and a stream are set, both maps
		// are non-null and each uses the key image.
		return Objects.isNull(queryImage) ? null : Collections.singletonMap("image", queryImage);
	}

	@Override
	public Map<String, InputStream> getBodyStreamsMap() {
		return Objects.isNull(imageStream) ? null : Collections.singletonMap("image", imageStream);
	}

}
