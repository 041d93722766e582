/*
 * Boots the Spring application, scanning components under com.nokia so beans outside this package
 * are also picked up.
 */
package com.nokia.nrct.tapi;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the TAPI 2.1.3 connectivity service.
 */
@SpringBootApplication(scanBasePackages = "com.nokia")
public class TapiApplication {

	public static void main(String[] args) {
		SpringApplication.run(TapiApplication.class, args);
	}
}
