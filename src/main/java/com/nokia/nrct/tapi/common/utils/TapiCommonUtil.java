package com.nokia.nrct.tapi.common.utils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Helpers of the context retrieval: chunking of id lists, the TOP_TEMP_STRING selection table and
 * the YANG module of an element name.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiCommonUtil {

	private static final Logger logger = LoggerFactory.getLogger(TapiCommonUtil.class);

	private static final int DEFAULT_CHUNK_SIZE = 500;

	/** Element name prefix and the YANG module defining the elements so named. */
	private static final String[][] MODULES = { { "odu-", "tapi-odu" }, { "otsia-", "tapi-photonic-media" },
			{ "otsi-", "tapi-photonic-media" }, { "mca-", "tapi-photonic-media" }, { "mc-", "tapi-photonic-media" },
			{ "media-channel-", "tapi-photonic-media" }, { "dsr-", "tapi-dsr" } };

	@Autowired
	@Qualifier("primaryJdbcTemplate")
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private Environment environment;

	/**
	 * Splits the ids into lists of at most chunk.size ids (chunk.size.default.val when that is not
	 * set, else 500), in their order. context names the retrieval in the log.
	 */
	public Queue<List<String>> getChunkedQueue(List<String> ids, String context) {
		int size = chunkSize();
		Queue<List<String>> queue = new ArrayDeque<>();
		for (int from = 0; from < ids.size(); from += size) {
			queue.add(new ArrayList<>(ids.subList(from, Math.min(from + size, ids.size()))));
		}
		logger.debug("{}: {} ids in {} chunks of at most {}", context, ids.size(), queue.size(), size);
		return queue;
	}

	private int chunkSize() {
		for (String key : new String[] { "chunk.size", "chunk.size.default.val" }) {
			try {
				Integer size = environment.getProperty(key, Integer.class);
				if (size != null && size > 0) {
					return size;
				}
			} catch (RuntimeException e) {
				logger.warn("Invalid {} : {}", key, environment.getProperty(key));
			}
		}
		return DEFAULT_CHUNK_SIZE;
	}

	/**
	 * Replaces the rows of TOP_TEMP_STRING by the given uuids, which the bulk queries join with to
	 * read just those objects. Call it inside the transaction of the query.
	 */
	public void insertIntoTopTempString(List<String> uuids) {
		jdbcTemplate.update("DELETE FROM TOP_TEMP_STRING");
		List<Object[]> rows = new ArrayList<>(uuids.size());
		for (String uuid : uuids) {
			rows.add(new Object[] { uuid });
		}
		jdbcTemplate.batchUpdate("INSERT INTO TOP_TEMP_STRING (NAME) VALUES (?)", rows);
	}

	/**
	 * The element name with its module prefix, as a client writes it: "odu-connectivity-service-
	 * end-point-spec" gives "tapi-odu:odu-connectivity-service-end-point-spec". Other names are
	 * elements of tapi-connectivity.
	 */
	public String getNameSpaceName(String elementName) {
		for (String[] module : MODULES) {
			if (elementName.startsWith(module[0])) {
				return module[1] + ":" + elementName;
			}
		}
		return "tapi-connectivity:" + elementName;
	}
}
