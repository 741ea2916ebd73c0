// Stand-in for the AI service client library's Document (entry of a vector database).
package com.zoho.llm_interface.vector_search;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.json.JSONObject;

public class Document {

	private String id;
	private String title;
	private String text;
	private float[] embedding;
	private JSONObject metadata;
	private String tenant;
	private UUID UDID;

	public Document(String title, String text, JSONObject metadata) {
		this(title, text, null, metadata);
	}

	public Document(String title, String text, float[] embedding, JSONObject metadata) {
		this.title = title;
		this.text = text;
		this.embedding = embedding;
		this.metadata = metadata;
		this.id = title;
		this.UDID = title == null ? UUID.randomUUID() : UUID.nameUUIDFromBytes(title.getBytes(StandardCharsets.UTF_8));
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public float[] getEmbedding() {
		return embedding;
	}

	public void setEmbedding(float[] embedding) {
		this.embedding = embedding;
	}

	public JSONObject getMetadata() {
		return metadata;
	}

	public void setMetadata(JSONObject metadata) {
		this.metadata = metadata;
	}

	public String getTenant() {
		return tenant;
	}

	public void setTenant(String tenant) {
		this.tenant = tenant;
	}


	public UUID getUDID() {
		return UDID;
	}

	public String getUDIDString() {
		return UDID.toString();
	}

}
