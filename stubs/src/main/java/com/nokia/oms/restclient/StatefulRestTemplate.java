// Stand-in for the network manager's REST client: a RestTemplate whose URL prefix is a setting; it keeps each request and answers it here.
package com.nokia.oms.restclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

@Component
public class StatefulRestTemplate extends RestTemplate {

	private static final Logger logger = LoggerFactory.getLogger(StatefulRestTemplate.class);

	private static final ObjectMapper MAPPER = new ObjectMapper();

	/** One request given to the server: method, URL and body (null for a GET). */
	public record Request(String method, String url, Object body) {
	}

	private final List<Request> requests = new CopyOnWriteArrayList<>();

	@Value("${nfmt.rest.url-prefix:http://localhost:8080}")
	private String urlPrefix;

	public String getUrlPrefix() {
		return urlPrefix;
	}

	public List<Request> getRequests() {
		return requests;
	}

	/** Answers as the server does when it has nothing for the URL: an empty item list. */
	@Override
	public <T> T getForObject(String url, Class<T> responseType, Object... uriVariables) throws RestClientException {
		record("GET", url, null);
		return answer("{\"items\":[]}", responseType);
	}

	/** Answers as the server does when it accepted the request: an empty object. */
	@Override
	public <T> T postForObject(String url, Object request, Class<T> responseType, Object... uriVariables)
			throws RestClientException {
		record("POST", url, request instanceof HttpEntity<?> entity ? entity.getBody() : request);
		return answer("{}", responseType);
	}

	private void record(String method, String url, Object body) {
		logger.info("REST {} {} {}", method, url, body == null ? "" : body);
		requests.add(new Request(method, url, body));
	}

	private static <T> T answer(String json, Class<T> responseType) {
		try {
			return MAPPER.readValue(json, responseType);
		} catch (JsonProcessingException e) {
			throw new RestClientException("Cannot answer as " + responseType.getName(), e);
		}
	}
}
