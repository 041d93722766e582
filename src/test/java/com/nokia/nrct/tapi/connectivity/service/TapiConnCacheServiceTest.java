/*
 * Checks the cache's timeout reporting: an entry left in the cache is logged as timed out and
 * evicted, while an entry removed beforehand is never logged. Messages are read back from
 * ClogRestService and filtered by request id.
 */
package com.nokia.nrct.tapi.connectivity.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.nokia.nrct.tapi.TapiTestContext;
import com.nokia.oms.ason.common.factoryMessage.RequestStatus;
import com.nokia.oms.restclient.services.ClogRestService;
import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class TapiConnCacheServiceTest extends TapiTestContext {

	@Autowired
	private TapiConnCacheService connCache;

	@Autowired
	private ClogRestService clogRestService;

	@Test
	void unansweredRequestIsReportedAsTimedOutAndAnsweredOneIsNot() {
		connCache.put("Create Connectivity Servicepending", new NbiClogMessageWrapper("s1", "pending"));
		connCache.put("Create Connectivity Serviceanswered", new NbiClogMessageWrapper("s1", "answered"));
		// Removing the entry before it expires is what makes it count as answered here; the last
		// assertion expects no log message for it.
		connCache.remove("Create Connectivity Serviceanswered");

		// Polls until both timeout messages for the pending request are logged; Awaitility throws
		// ConditionTimeoutException if they are not there within 30 seconds.
		await().atMost(Duration.ofSeconds(30)).until(() -> messagesOf("pending").size() == 2);
		List<NbiClogMessageWrapper> pending = messagesOf("pending");
		// Relies on the log returning the message-text entry before the status entry.
		assertThat(pending.get(0).getMessage()).isEqualTo("Response timeout");
		assertThat(pending.get(1).getStatus()).isEqualTo(RequestStatus.FailedForTimeout);
		assertThat(connCache.getIfPresent("Create Connectivity Servicepending")).isNull();
		assertThat(messagesOf("answered")).isEmpty();
	}

	private List<NbiClogMessageWrapper> messagesOf(String requestId) {
		return clogRestService.getMessages().stream().filter(m -> requestId.equals(m.getRequestId()))
				.collect(Collectors.toList());
	}
}
