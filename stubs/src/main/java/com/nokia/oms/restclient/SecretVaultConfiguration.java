// Stand-in for the network manager's secret vault: the key and trust store passwords are settings.
package com.nokia.oms.restclient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SecretVaultConfiguration {

	@Value("${nrct-truststore-password:}")
	private String trustStorePwd;

	@Value("${nrct-keystore-password:}")
	private String keyStorePwd;

	public String getTrustStorePwd() {
		return trustStorePwd;
	}

	public String getKeyStorePwd() {
		return keyStorePwd;
	}
}
