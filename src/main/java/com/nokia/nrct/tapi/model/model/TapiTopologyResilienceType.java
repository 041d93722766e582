/*
 * Jackson bean combining a restoration policy enum and a protection type. It omits nulls on output
 * and compares by value on both fields.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiTopologyResilienceType {
	/**
	 * Serialized through the enum's toString, so PER_DOMAIN_RESTORATION or NA appears as written.
	 */
	@JsonProperty("restoration-policy")
	private TapiTopologyRestorationPolicy restorationPolicy;

	@JsonProperty("protection-type")
	private TapiTopologyProtectionType protectionType;

	public TapiTopologyRestorationPolicy getRestorationPolicy() {
		return restorationPolicy;
	}

	public void setRestorationPolicy(TapiTopologyRestorationPolicy restorationPolicy) {
		this.restorationPolicy = restorationPolicy;
	}

	public TapiTopologyProtectionType getProtectionType() {
		return protectionType;
	}

	public void setProtectionType(TapiTopologyProtectionType protectionType) {
		this.protectionType = protectionType;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// The getClass comparison keeps subclass instances unequal to this class.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiTopologyResilienceType other = (TapiTopologyResilienceType) o;
		// Enum constants are singletons, so Objects.equals on restorationPolicy is an identity
		// check; protectionType compares through its own equals.
		return Objects.equals(restorationPolicy, other.restorationPolicy)
				&& Objects.equals(protectionType, other.protectionType);
	}

	@Override
	public int hashCode() {
		return Objects.hash(restorationPolicy, protectionType);
	}

	@Override
	public String toString() {
		return "TapiTopologyResilienceType{restorationPolicy=" + restorationPolicy + ", protectionType=" + protectionType + "}";
	}
}
