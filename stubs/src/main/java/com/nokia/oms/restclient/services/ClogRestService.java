// Stand-in for the client of the network manager's operation log (CLOG) server: it keeps each
// message it is given, in order, so that a run or a test can read back what was logged.
package com.nokia.oms.restclient.services;

import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ClogRestService {

	private static final Logger logger = LoggerFactory.getLogger(ClogRestService.class);

	private final List<NbiClogMessageWrapper> messages = new CopyOnWriteArrayList<>();

	public void postStartOpMessage(NbiClogMessageWrapper msg) {
		post("start", msg);
	}

	public void postIntermediateOpMessage(NbiClogMessageWrapper msg) {
		post("intermediate", msg);
	}

	public void postStopOpMessage(NbiClogMessageWrapper msg) {
		post("stop", msg);
	}

	public List<NbiClogMessageWrapper> getMessages() {
		return messages;
	}

	private void post(String kind, NbiClogMessageWrapper msg) {
		logger.info("CLOG {} message: {}", kind, msg);
		messages.add(msg);
	}
}
