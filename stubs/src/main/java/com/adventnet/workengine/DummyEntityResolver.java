// Stand-in for the script/workflow engine: DummyEntityResolver, an XML entity resolver that resolves every
// external entity to empty content (no outside reads).
package com.adventnet.workengine;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class DummyEntityResolver implements EntityResolver {
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}
}
