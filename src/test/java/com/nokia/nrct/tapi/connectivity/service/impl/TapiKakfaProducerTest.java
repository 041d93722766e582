package com.nokia.nrct.tapi.connectivity.service.impl;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.annotation.DirtiesContext;

/**
 * The context is closed after this class, so that the pending-request cache it started (a static
 * one) is not reused by another context.
 */
@SpringBootTest
@DirtiesContext
@EmbeddedKafka(partitions = 1, topics = "mcp.wsrc.internal.events")
class TapiKakfaProducerTest {

	@DynamicPropertySource
	static void broker(DynamicPropertyRegistry registry) {
		registry.add("KAFKA_BROKER", () -> brokerPart(0));
		registry.add("NFMT_KAFKA_SECURE_PORT", () -> brokerPart(1));
	}

	private static String brokerPart(int index) {
		return System.getProperty(EmbeddedKafkaBroker.SPRING_EMBEDDED_KAFKA_BROKERS).split(",")[0].split(":")[index];
	}

	@Autowired
	private TapiKakfaProducer producer;

	@Autowired
	private EmbeddedKafkaBroker broker;

	@Test
	void publishSendsTheDataEntryAsJson() {
		Map<String, Object> consumerProps = KafkaTestUtils.consumerProps("tapi-test", "true", broker);
		try (Consumer<String, String> consumer = new DefaultKafkaConsumerFactory<>(consumerProps,
				new StringDeserializer(), new StringDeserializer()).createConsumer()) {
			broker.consumeFromAnEmbeddedTopic(consumer, "mcp.wsrc.internal.events");

			HashMap<String, Object> message = new HashMap<>();
			message.put("data", Map.of("uuid", "cs-1"));
			message.put("type", "left out");
			producer.publish(message);

			ConsumerRecord<String, String> record = KafkaTestUtils.getSingleRecord(consumer, "mcp.wsrc.internal.events");
			assertThat(record.value()).isEqualTo("{\"uuid\":\"cs-1\"}");
		}
	}
}
