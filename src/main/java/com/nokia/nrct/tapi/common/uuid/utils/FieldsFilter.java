/*
 * Narrows a retrieval result to a RESTCONF fields selection by passing it through a Jackson tree.
 * apply parses the expression with TapiRestFields.parse, turns the object into a tree, prunes that
 * tree with retain and maps it back to the object's own runtime class. getTapiFields wraps the
 * expression in a TapiRestFields for callers that ask about components. The bean exists only when
 * tapiVersion is Tapi213.
 */
package com.nokia.nrct.tapi.common.uuid.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;
import java.util.Map;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Applies the RESTCONF "fields" selection of a retrieval to what it returns.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class FieldsFilter {

	/**
	 * Ignoring unknown properties lets treeToValue rebuild the class from a tree whose JSON names
	 * it cannot all bind, instead of failing.
	 */
	private final ObjectMapper objectMapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public TapiRestFields getTapiFields(String fields, TapiRestFields.TapiContextEnumType contextType) {
		return new TapiRestFields(fields);
	}

	/**
	 * A copy of the object holding only the selected members (by their JSON names, in lists
	 * applied to each element); the object itself when no selection is given.
	 */
	public Object apply(Object object, String fields) {
		// A null or blank expression gives a null selection, so the object is returned unchanged;
		// unbalanced parentheses throw IllegalArgumentException here, before any conversion.
		TapiRestFields.Selection selection = TapiRestFields.parse(fields);
		if (object == null || selection == null) {
			return object;
		}
		JsonNode tree = objectMapper.valueToTree(object);
		retain(tree, selection);
		try {
			// The result is a new instance: members pruned from the tree are just absent, so they
			// keep what the class's constructor gives them.
			return objectMapper.treeToValue(tree, object.getClass());
		} catch (JsonProcessingException e) {
			throw new IllegalStateException("Cannot apply fields " + fields, e);
		}
	}

	private static void retain(JsonNode node, TapiRestFields.Selection selection) {
		// A wholly selected member keeps its entire subtree.
		if (selection.all) {
			return;
		}
		// Arrays use no level of the selection: each element is matched against the same
		// selection, so "connection(uuid)" keeps the uuid of every connection. Scalars under a
		// partial selection are kept as they are.
		if (node.isArray()) {
			node.forEach(element -> retain(element, selection));
		} else if (node.isObject()) {
			Iterator<Map.Entry<String, JsonNode>> members = ((ObjectNode) node).properties().iterator();
			while (members.hasNext()) {
				Map.Entry<String, JsonNode> member = members.next();
				// Keys are compared with the local names the parser stored, which have their
				// module prefix stripped.
				TapiRestFields.Selection child = selection.children.get(member.getKey());
				if (child == null) {
					// Removing through the iterator deletes the member while iterating, without a
					// ConcurrentModificationException.
					members.remove();
				} else {
					retain(member.getValue(), child);
				}
			}
		}
	}
}
