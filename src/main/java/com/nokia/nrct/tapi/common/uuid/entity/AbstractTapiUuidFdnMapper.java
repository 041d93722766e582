package com.nokia.nrct.tapi.common.uuid.entity;

/**
 * Columns shared by the tapi_*_uuid_fdn_mapper tables: the T-API uuid of an object, the FDN of the
 * network manager's object it stands for, the network manager's id of that object (identifier), the
 * id the uuid was derived from (uuididentifier) and who wrote the row (insertedby).
 */
public abstract class AbstractTapiUuidFdnMapper {

	private String uuid;
	private String fdn;
	private String identifier;
	private String uuidIdentifier;
	private String insertedby;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getFdn() {
		return fdn;
	}

	public void setFdn(String fdn) {
		this.fdn = fdn;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getUuidIdentifier() {
		return uuidIdentifier;
	}

	public void setUuidIdentifier(String uuidIdentifier) {
		this.uuidIdentifier = uuidIdentifier;
	}

	public String getInsertedby() {
		return insertedby;
	}

	public void setInsertedby(String insertedby) {
		this.insertedby = insertedby;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [uuid=" + uuid + ", fdn=" + fdn + ", identifier=" + identifier + "]";
	}
}
