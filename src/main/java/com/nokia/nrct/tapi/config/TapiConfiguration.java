/*
 * Builds the JDBC templates on the application's single DataSource and a set of String-to-String
 * maps read from classpath properties files. Each map is a bean named after its method, so
 * injection points can pick one by name. Nothing here is created unless tapiVersion is Tapi213; an
 * absent property does not match.
 */
package com.nokia.nrct.tapi.config;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * The JdbcTemplates on the one datasource and the settings maps that the code injects by name. Each
 * map is loaded from the properties file of the same stem in the classpath root.
 */
@Configuration
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213")
public class TapiConfiguration {

	/**
	 * Plain JdbcTemplate, found by type or by the bean name primaryJdbcTemplate.
	 */
	@Bean
	public JdbcTemplate primaryJdbcTemplate(DataSource dataSource) {
		return new JdbcTemplate(dataSource);
	}

	/** Primary, because some classes inject a NamedParameterJdbcTemplate without a qualifier. */
	@Bean
	@Primary
	public NamedParameterJdbcTemplate primaryNamedParameterJdbcTemplate(DataSource dataSource) {
		return new NamedParameterJdbcTemplate(dataSource);
	}

	@Bean
	public NamedParameterJdbcTemplate namedParameterJdbcTemplatePrimaryForSmallQuery(DataSource dataSource) {
		return new NamedParameterJdbcTemplate(dataSource);
	}

	/**
	 * A missing file makes loadProperties throw an IOException (FileNotFoundException), which
	 * stops the context from starting; the same holds for every map below.
	 */
	@Bean
	public Map<String, String> signalTypeDsrProperties() throws IOException {
		return load("signalTypeDsr.properties");
	}

	@Bean
	public Map<String, String> signalTypeOduProperties() throws IOException {
		return load("signalTypeOdu.properties");
	}

	@Bean
	public Map<String, String> signalTypePhotonicMediaProperties() throws IOException {
		return load("signalTypePhotonicMedia.properties");
	}

	@Bean
	public Map<String, String> signalTypeOcsDeployTypeProperties() throws IOException {
		return load("signalTypeOcsDeployType.properties");
	}

	@Bean
	public Map<String, String> tapiCapacityRateProperties() throws IOException {
		return load("tapiCapacityRate.properties");
	}

	@Bean
	public Map<String, String> otuTypeMapping() throws IOException {
		return load("otuTypeMapping.properties");
	}

	@Bean
	public Map<String, String> cardType() throws IOException {
		return load("cardType.properties");
	}

	@Bean
	public Map<String, String> electricalShelfIdentifier() throws IOException {
		return load("electricalShelfIdentifier.properties");
	}

	@Bean
	public Map<String, String> pmDefaultMappings() throws IOException {
		return load("pmDefaultMappings.properties");
	}

	/**
	 * Copies the Properties into a HashMap, so every value is a String. A line "key=value" becomes
	 * one entry, and when a key appears twice in the file, the later line wins. The singleton map
	 * is mutable and shared by every class that injects it.
	 */
	private static Map<String, String> load(String file) throws IOException {
		Properties properties = PropertiesLoaderUtils.loadProperties(new ClassPathResource(file));
		Map<String, String> map = new HashMap<>();
		properties.stringPropertyNames().forEach(key -> map.put(key, properties.getProperty(key)));
		return map;
	}
}
