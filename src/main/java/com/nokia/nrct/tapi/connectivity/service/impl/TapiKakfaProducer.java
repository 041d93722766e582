/*
 * Publishes internal event payloads as JSON strings to one fixed Kafka topic. init() runs once
 * after injection and builds a KafkaTemplate from the broker host and port with string
 * serializers, adding keystore and truststore settings when a property enables them. publish()
 * then serializes the data entry of each message and sends it. Failures in either step are logged
 * rather than thrown.
 */
package com.nokia.nrct.tapi.connectivity.service.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nfmt.sna.commonLib.AESEncrypter;
import com.nokia.oms.restclient.SecretVaultConfiguration;

import jakarta.annotation.PostConstruct;

import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.config.SslConfigs;
import org.apache.kafka.common.serialization.StringSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.env.Environment;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Component;

@Component("TapiKakfaProducer")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiKakfaProducer {

	private static final Logger logger = LoggerFactory.getLogger(TapiKakfaProducer.class);
	
	@Autowired
	private Environment environment;
	
	private KafkaTemplate<String, String> producer;

	private ObjectMapper objectMapper;

	private String kafkaTopic;
	
	@Autowired
	private AESEncrypter decrypter;
	
	@Value("${KAFKA_TRUSTSTORE}")
	private String kafkaTruststore;
	@Value("${KAFKA_KEYSTORE}")
	private String kafkaKeystore;
	@Value("${KAFKA_SECURE_PROTOCOL}")	
	private String kafkaSecureProtocol;

	@Value("${KAFKA_BROKER}")
	private String kafkaBroker;

	@Value("${NFMT_KAFKA_SECURE_PORT}")
	private String kafkaBrokerPort;

	@Autowired
	private SecretVaultConfiguration secretVaultConfiguration;

	@PostConstruct
	public void init() {
		try {
			String lBootstrapServers = getBootstrapServers();

			// Every message from this class goes to this one topic; publish takes no topic
			// argument.
			kafkaTopic = "mcp.wsrc.internal.events";

			Map<String, Object> configProps = new HashMap<>();
			configProps.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, lBootstrapServers);
			configProps.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
			configProps.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
			
			String enableKafkaSecurity = environment.getProperty("nfmt-access-enabled-via-stores");
			// SSL settings are added only for the value true, ignoring case and surrounding
			// spaces; a missing or other value leaves the client on Kafka's default plaintext
			// protocol.
			if (enableKafkaSecurity!=null && "true".equalsIgnoreCase(enableKafkaSecurity.trim()))
			{
				// A failure fetching the passwords is only logged; the settings below are still
				// added, so the producer is then built without passwords.
				try {	
					configProps.put(SslConfigs.SSL_TRUSTSTORE_PASSWORD_CONFIG, secretVaultConfiguration.getTrustStorePwd());
					configProps.put(SslConfigs.SSL_KEYSTORE_PASSWORD_CONFIG, secretVaultConfiguration.getKeyStorePwd());
					logger.info("got the passwords in TapiKakfaProducer");
				} catch (Exception e) {
					logger.warn("Exception while decrypting password : {}", e.getMessage());
				}

				// Locations and protocol come from the nrct-* properties, and a missing property
				// puts null into the map.
				configProps.put(SslConfigs.SSL_TRUSTSTORE_LOCATION_CONFIG, environment.getProperty("nrct-truststore"));
				configProps.put(SslConfigs.SSL_KEYSTORE_LOCATION_CONFIG, environment.getProperty("nrct-keystore"));
				configProps.put("security.protocol", environment.getProperty("nrct-secure-protocol"));
				// Both stores are read with the JVM default keystore type, so the files must be in
				// that format.
				configProps.put(SslConfigs.SSL_KEYSTORE_TYPE_CONFIG, KeyStore.getDefaultType());
				configProps.put(SslConfigs.SSL_TRUSTSTORE_TYPE_CONFIG, KeyStore.getDefaultType());

			}

			// Has no catch of its own, so a failure here lands in the outer catch and leaves
			// producer and objectMapper unset.
			producer = new KafkaTemplate<String, String>(new DefaultKafkaProducerFactory<>(configProps));				
			objectMapper = new ObjectMapper();

			logger.info("Message 111111 {}"+" "+"{}", producer, objectMapper);

			if (logger.isInfoEnabled()) {
				logger.info("T-API Kafka producer is initialized. " + "Bootstrap servers: [{}] and Kafka topic ({}).",
						lBootstrapServers, kafkaTopic);
			}
		} catch (Exception e) {
			logger.error("Exception occurred while initialising KafkaProducer:{}", e.toString());
		}
	}

	public void publish(HashMap<String, Object> message) {
		try {
			objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			// Only the value under the data key is sent; a map without that key sends the JSON
			// literal null.
			String lMsgToSend = objectMapper.writeValueAsString(message.get("data"));
			// Sent without a record key, so the partitioner picks the partition; send returns
			// before the broker answers, so only errors raised during the call reach the catches
			// below.
			producer.send(kafkaTopic, lMsgToSend);
		} catch (JsonProcessingException e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Unable to publish notification message for internal jobEvent: ", e);
			}
		} catch (Exception e) {
			if (logger.isWarnEnabled()) {
				logger.warn(
						"Unable to publish notification message for internal event:." + "Reason: cause ({}), message ({}).",
						e.getCause(), e.getMessage());
			}
		}
	}

	public String getBootstrapServers() {
		// Joins host and port with a colon, e.g. broker kafka1 and port 9192 give kafka1:9192.
		return kafkaBroker + ":" + kafkaBrokerPort;
	}

}
