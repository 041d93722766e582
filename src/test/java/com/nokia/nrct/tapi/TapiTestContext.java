package com.nokia.nrct.tapi;

import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The one application context of the tests: the real application on H2 with the test data, an
 * embedded Kafka broker, and MockMvc. Every test class extends it, so all share this context (the
 * pending-request cache is static, and a second context would reuse it).
 */
@SpringBootTest(properties = { "spring.sql.init.data-locations=classpath:data-small.sql,optional:classpath:data-prov.sql",
		"nrct.tapi.conn.cache.service.expire.timeout=10" })
@AutoConfigureMockMvc
@EmbeddedKafka(partitions = 1, topics = "mcp.wsrc.internal.events")
public abstract class TapiTestContext {

	@DynamicPropertySource
	static void broker(DynamicPropertyRegistry registry) {
		registry.add("KAFKA_BROKER", () -> brokerPart(0));
		registry.add("NFMT_KAFKA_SECURE_PORT", () -> brokerPart(1));
	}

	private static String brokerPart(int index) {
		return System.getProperty(EmbeddedKafkaBroker.SPRING_EMBEDDED_KAFKA_BROKERS).split(",")[0].split(":")[index];
	}
}
