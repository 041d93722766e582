/*
 * Pairs an integer value with an integer priority, both optional, under the JSON keys value and
 * priority. When both are null, the object serializes as {} and hashes to 961.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiPathComputationValueOrPriority {
	@JsonProperty("value")
	private Integer value;

	@JsonProperty("priority")
	private Integer priority;

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiPathComputationValueOrPriority other = (TapiPathComputationValueOrPriority) o;
		// Both fields must match, so value 5 with a null priority differs from value 5 with
		// priority 0.
		return Objects.equals(value, other.value)
				&& Objects.equals(priority, other.priority);
	}

	@Override
	public int hashCode() {
		return Objects.hash(value, priority);
	}

	@Override
	public String toString() {
		return "TapiPathComputationValueOrPriority{value=" + value + ", priority=" + priority + "}";
	}
}
