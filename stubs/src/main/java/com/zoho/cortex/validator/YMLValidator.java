// Stand-in for the agent framework's YMLValidator: checks a definition file and lists the problems found.
package com.zoho.cortex.validator;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public abstract class YMLValidator {

	/** Top-level keys the definition must have. */
	protected abstract String[] getRequiredKeys();

	public List<String> validate(String filePath) {
		List<String> errors = new ArrayList<>();
		Object data;
		try (InputStream in = Files.newInputStream(Paths.get(filePath))) {
			data = new Yaml().load(in);
		} catch (Exception e) {
			errors.add(filePath + ": cannot be read as YAML: " + e.getMessage());
			return errors;
		}
		if (!(data instanceof Map)) {
			errors.add(filePath + ": top level must be a mapping");
			return errors;
		}
		Map<?, ?> map = (Map<?, ?>) data;
		for (String key : getRequiredKeys()) {
			Object value = map.get(key);
			if (value == null || (value instanceof String && ((String) value).trim().isEmpty())) {
				errors.add(filePath + ": missing required key '" + key + "'");
			}
		}
		return errors;
	}
}
