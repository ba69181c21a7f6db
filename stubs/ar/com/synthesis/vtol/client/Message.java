/*
 * Stand-in for the VTOL client library's Message (ar.com.synthesis.vtol.client): numbered fields with text
 * values. Wire form, one message a line: {1:store;2:node;11:Sale}; a value holds no ';' and no '}'.
 */
package ar.com.synthesis.vtol.client;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Message {

	public static class Field {

		private String value;

		Field(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	private Map fields = new TreeMap();

	/**
	 * Sets the field, replacing its former value.
	 */
	public void addField(int number, String value) {
		fields.put(new Integer(number), new Field(value));
	}

	/**
	 * @return the field, null when the message does not have it.
	 */
	public Field getField(int number) {
		return (Field) fields.get(new Integer(number));
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("{");
		for (Iterator it = fields.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sb.append(entry.getKey()).append(":").append(((Field) entry.getValue()).getValue());
			if (it.hasNext())
				sb.append(";");
		}
		return sb.append("}").toString();
	}

	/**
	 * @return the message of its wire form.
	 */
	public static Message parse(String text) throws VtolClientException {
		if (!text.startsWith("{") || !text.endsWith("}"))
			throw new VtolClientException(new StringBuffer("Malformed VTOL message: ").append(text).toString());
		Message message = new Message();
		String body = text.substring(1, text.length() - 1);
		String[] pairs = body.length() > 0 ? body.split(";") : new String[0];
		for (int i = 0; i < pairs.length; i++) {
			int colon = pairs[i].indexOf(':');
			try {
				message.addField(Integer.parseInt(pairs[i].substring(0, colon)), pairs[i].substring(colon + 1));
			} catch (RuntimeException e) {
				throw new VtolClientException(new StringBuffer("Malformed VTOL field: ").append(pairs[i]).toString());
			}
		}
		return message;
	}
}
