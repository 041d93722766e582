/*
 * Holds the common ODU attributes of an end point: an ODU type as free text, a rate and a count,
 * all optional. Jackson maps them to kebab-case keys and skips nulls, and equals and hashCode
 * compare all three fields.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiOduOduCsepCommonPac {
	/**
	 * Kept as a String, so no set of allowed ODU types is enforced here.
	 */
	@JsonProperty("odu-type")
	private String oduType;

	/**
	 * A nullable Integer; oduRate and numberOfOduC are independent, and nothing checks one against
	 * the other.
	 */
	@JsonProperty("odu-rate")
	private Integer oduRate;

	@JsonProperty("number-of-odu-c")
	private Integer numberOfOduC;

	public String getOduType() {
		return oduType;
	}

	public void setOduType(String oduType) {
		this.oduType = oduType;
	}

	public Integer getOduRate() {
		return oduRate;
	}

	public void setOduRate(Integer oduRate) {
		this.oduRate = oduRate;
	}

	public Integer getNumberOfOduC() {
		return numberOfOduC;
	}

	public void setNumberOfOduC(Integer numberOfOduC) {
		this.numberOfOduC = numberOfOduC;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiOduOduCsepCommonPac other = (TapiOduOduCsepCommonPac) o;
		return Objects.equals(oduType, other.oduType)
				&& Objects.equals(oduRate, other.oduRate)
				&& Objects.equals(numberOfOduC, other.numberOfOduC);
	}

	/**
	 * With all three fields null, the hash is 31 cubed, which is 29791.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(oduType, oduRate, numberOfOduC);
	}

	@Override
	public String toString() {
		return "TapiOduOduCsepCommonPac{oduType=" + oduType + ", oduRate=" + oduRate + ", numberOfOduC=" + numberOfOduC + "}";
	}
}
