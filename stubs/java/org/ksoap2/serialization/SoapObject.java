/*
 * Stand-in for ksoap2's SoapObject, not the real library (see org.ksoap2.SoapEnvelope): an element
 * with a namespace, a name and named properties, for the request and for parsed responses.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public void addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
	}
}
