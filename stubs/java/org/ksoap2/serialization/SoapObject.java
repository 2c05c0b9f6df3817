// Stand-in for the ksoap2 library (see org.ksoap2.SoapEnvelope): a SOAP method call and its properties.
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {

	final String namespace;
	final String name;
	/**
	 * Keyed by name, so adding a property whose name is already present replaces its value in this
	 * stub, whereas ksoap2 keeps both.
	 */
	final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		properties.put(name, value);
		return this;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append('{');
		for (Map.Entry<String, Object> property : properties.entrySet()) {
			text.append(property.getKey()).append('=').append(property.getValue()).append("; ");
		}
		return text.append('}').toString();
	}
}
