package com.nokia.nrct.tapi.common.uuid.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The RESTCONF "fields" selection of a context retrieval (RFC 8040, 4.8.3), such as
 * "connectivity-service(uuid;name)" or "connection/uuid;tapi-connectivity:connectivity-service".
 * Members are compared without their module prefix. No selection (null or blank) selects
 * everything.
 */
public class TapiRestFields {

	/** The context the selection applies to: the connectivity context, of connections and services. */
	public enum TapiContextEnumType {
		TAPI_CONTEXT_CONN
	}

	private static final String CONNECTION = "connection";
	private static final String CONNECTIVITY_SERVICE = "connectivity-service";

	/** A selected member: either wholly selected or selected in the listed children only. */
	static final class Selection {
		boolean all;
		final Map<String, Selection> children = new LinkedHashMap<>();

		Selection child(String name) {
			return children.computeIfAbsent(name, n -> new Selection());
		}
	}

	private final String fields;
	private final Selection selection;

	public TapiRestFields(String fields) {
		this.fields = fields;
		this.selection = parse(fields);
	}

	public String getFields() {
		return fields;
	}

	public boolean queryTapiConnConnections() {
		return selects(CONNECTION);
	}

	public boolean queryTapiConnServices() {
		return selects(CONNECTIVITY_SERVICE);
	}

	/** True when a selection is given and it names neither connections nor connectivity services. */
	public boolean noTapiConnContextComponents() {
		return !queryTapiConnConnections() && !queryTapiConnServices();
	}

	/** True when of the component only its uuid is selected, as in "connection(uuid)". */
	public boolean isTapiContext_with_UUIDField(String component) {
		Selection member = selection == null ? null : selection.children.get(component);
		return member != null && !member.all && member.children.size() == 1
				&& member.children.containsKey("uuid");
	}

	private boolean selects(String component) {
		return selection == null || selection.all || selection.children.containsKey(component);
	}

	/**
	 * The selection tree of a fields expression, or null for no selection. Throws
	 * IllegalArgumentException for unbalanced parentheses.
	 */
	static Selection parse(String fields) {
		if (fields == null || fields.isBlank()) {
			return null;
		}
		Selection root = new Selection();
		int end = parseList(fields.replaceAll("\\s", ""), 0, root);
		if (end != fields.replaceAll("\\s", "").length()) {
			throw new IllegalArgumentException("Invalid fields: " + fields);
		}
		return root;
	}

	/** Parses "path[(list)];path..." into parent, up to a closing parenthesis or the end. */
	private static int parseList(String text, int pos, Selection parent) {
		while (pos < text.length()) {
			Selection current = parent;
			StringBuilder name = new StringBuilder();
			while (pos < text.length() && "();".indexOf(text.charAt(pos)) < 0) {
				char c = text.charAt(pos++);
				if (c == '/') {
					current = current.child(localName(name));
					name.setLength(0);
				} else {
					name.append(c);
				}
			}
			if (name.length() > 0) {
				current = current.child(localName(name));
			}
			if (pos < text.length() && text.charAt(pos) == '(') {
				pos = parseList(text, pos + 1, current);
				if (pos >= text.length() || text.charAt(pos) != ')') {
					throw new IllegalArgumentException("Missing ) in fields: " + text);
				}
				pos++;
			} else if (current != parent) {
				current.all = true;
			}
			if (pos < text.length() && text.charAt(pos) == ';') {
				pos++;
			} else {
				break;
			}
		}
		return pos;
	}

	private static String localName(CharSequence name) {
		String text = name.toString();
		return text.substring(text.indexOf(':') + 1);
	}
}
