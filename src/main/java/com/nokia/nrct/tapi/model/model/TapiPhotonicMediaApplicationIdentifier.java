/*
 * Identifies an application by a type and a code, as a Jackson bean with kebab-case keys that
 * omits null fields. Equality and hashing use both fields, so the same code under another type is
 * a different identifier.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiPhotonicMediaApplicationIdentifier {
	/**
	 * The type enum offers a single constant, so a non-null value here is always PROPRIETARY.
	 */
	@JsonProperty("application-identifier-type")
	private TapiPhotonicMediaApplicationIdentifierType applicationIdentifierType;

	/**
	 * Free text; case and whitespace count in equality because String.equals is exact.
	 */
	@JsonProperty("application-code")
	private String applicationCode;

	public TapiPhotonicMediaApplicationIdentifierType getApplicationIdentifierType() {
		return applicationIdentifierType;
	}

	public void setApplicationIdentifierType(TapiPhotonicMediaApplicationIdentifierType applicationIdentifierType) {
		this.applicationIdentifierType = applicationIdentifierType;
	}

	public String getApplicationCode() {
		return applicationCode;
	}

	public void setApplicationCode(String applicationCode) {
		this.applicationCode = applicationCode;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiPhotonicMediaApplicationIdentifier other = (TapiPhotonicMediaApplicationIdentifier) o;
		return Objects.equals(applicationIdentifierType, other.applicationIdentifierType)
				&& Objects.equals(applicationCode, other.applicationCode);
	}

	@Override
	public int hashCode() {
		return Objects.hash(applicationIdentifierType, applicationCode);
	}

	/**
	 * Prints the type through its toString, which yields the wire string.
	 */
	@Override
	public String toString() {
		return "TapiPhotonicMediaApplicationIdentifier{applicationIdentifierType=" + applicationIdentifierType + ", applicationCode=" + applicationCode + "}";
	}
}
