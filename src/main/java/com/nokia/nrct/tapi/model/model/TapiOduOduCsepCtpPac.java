/*
 * Holds the tributary placement of an ODU connection point: one port number and the list of slots
 * it uses. Both are optional, null ones are left out of the JSON, and both take part in equality.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiOduOduCsepCtpPac {
	@JsonProperty("tributary-port-number")
	private Integer tributaryPortNumber;

	/**
	 * Slot numbers are kept in the given order and may repeat; equality depends on order, so [1,
	 * 2] and [2, 1] are different.
	 */
	@JsonProperty("tributary-slot-list")
	private List<Integer> tributarySlotList;

	public Integer getTributaryPortNumber() {
		return tributaryPortNumber;
	}

	public void setTributaryPortNumber(Integer tributaryPortNumber) {
		this.tributaryPortNumber = tributaryPortNumber;
	}

	public List<Integer> getTributarySlotList() {
		return tributarySlotList;
	}

	public void setTributarySlotList(List<Integer> tributarySlotList) {
		this.tributarySlotList = tributarySlotList;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiOduOduCsepCtpPac other = (TapiOduOduCsepCtpPac) o;
		return Objects.equals(tributaryPortNumber, other.tributaryPortNumber)
				&& Objects.equals(tributarySlotList, other.tributarySlotList);
	}

	@Override
	public int hashCode() {
		// The hash follows the list contents, so adding a slot after the object goes into a
		// HashSet leaves it in the wrong bucket.
		return Objects.hash(tributaryPortNumber, tributarySlotList);
	}

	@Override
	public String toString() {
		return "TapiOduOduCsepCtpPac{tributaryPortNumber=" + tributaryPortNumber + ", tributarySlotList=" + tributarySlotList + "}";
	}
}
