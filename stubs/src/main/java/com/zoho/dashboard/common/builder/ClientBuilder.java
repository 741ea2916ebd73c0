package com.zoho.dashboard.common.builder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

// Stand-in for the maker's page element library: a client template, read from the class path
// (the path pieces joined with "/").
public class ClientBuilder {

	private final String templateString;

	public ClientBuilder(String... path) throws IOException {
		String resource = String.join("/", path);
		try (InputStream in = ClientBuilder.class.getClassLoader().getResourceAsStream(resource)) {
			if (in == null) {
				throw new IOException("client template " + resource + " is not available");
			}
			templateString = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public String getTemplateString() {
		return templateString;
	}
}
