/*
 * Stand-in for ksoap2's SoapPrimitive, not the real library (see org.ksoap2.SoapEnvelope): a
 * response element without child elements; toString() is its text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

	final String value;

	SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
