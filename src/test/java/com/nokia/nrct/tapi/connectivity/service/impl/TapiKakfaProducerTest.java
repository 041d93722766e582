/*
 * Publishes a map through the producer and reads it back from the embedded broker's topic. The
 * check is that only the value under "data" goes out, serialized as JSON.
 */
package com.nokia.nrct.tapi.connectivity.service.impl;

import static org.assertj.core.api.Assertions.assertThat;

import com.nokia.nrct.tapi.TapiTestContext;

import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.utils.KafkaTestUtils;

class TapiKakfaProducerTest extends TapiTestContext {

	@Autowired
	private TapiKakfaProducer producer;

	@Autowired
	private EmbeddedKafkaBroker broker;

	@Test
	void publishSendsTheDataEntryAsJson() {
		Map<String, Object> consumerProps = KafkaTestUtils.consumerProps("tapi-test", "true", broker);
		try (Consumer<String, String> consumer = new DefaultKafkaConsumerFactory<>(consumerProps,
				new StringDeserializer(), new StringDeserializer()).createConsumer()) {
			// The consumer subscribes and gets its partitions before publish runs, so the record
			// cannot be sent before anyone is listening.
			broker.consumeFromAnEmbeddedTopic(consumer, "mcp.wsrc.internal.events");

			HashMap<String, Object> message = new HashMap<>();
			message.put("data", Map.of("uuid", "cs-1"));
			// The expected payload leaves this entry out.
			message.put("type", "left out");
			producer.publish(message);

			// Polls the topic for the one record and fails if none arrives within the utility's
			// default timeout.
			ConsumerRecord<String, String> record = KafkaTestUtils.getSingleRecord(consumer, "mcp.wsrc.internal.events");
			assertThat(record.value()).isEqualTo("{\"uuid\":\"cs-1\"}");
		}
	}
}
