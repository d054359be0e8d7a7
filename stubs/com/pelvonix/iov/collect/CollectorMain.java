/*
 * Stand-in for the collector, the gateway that vehicles talk to, which can't be had: publishes the
 * frames given in hex as ReqStreamData records (dataBytes = the frame, reqDateTime = now), keyed by
 * the frame's VIN, to the topic of the frame's command, on the broker of kafka.bootstrap.servers.
 * The frames of one call go out together, in one batch of the producer.
 * Usage: CollectorMain <frame in hex> [<frame in hex> ...]
 */
package com.pelvonix.iov.collect;

import com.pelvonix.handle.real.util.Constants;
import com.pelvonix.handle.real.util.PropertyFactory;
import com.pelvonix.iov.collect.protocol.dto.ReqStreamData;
import com.pelvonix.iov.collect.protocol.utils.SerializeUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Future;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.apache.kafka.common.serialization.Serializer;
import org.apache.kafka.common.serialization.StringSerializer;

public class CollectorMain {

	/** 命令标识 -> 主题 */
	private static final Map<Integer, String> TOPICS = new HashMap<Integer, String>();
	static {
		TOPICS.put(0x01, Constants.VEHICLELOGINREQ);
		TOPICS.put(0x02, Constants.REALTIMEINFOREQ);
		TOPICS.put(0x04, Constants.VEHICLELOGOUTREQ);
		TOPICS.put(0x07, Constants.HEARTBEATREQ);
	}

	public static void main(String[] args) throws Exception {
		Properties props = new Properties();
		props.put("bootstrap.servers", PropertyFactory.getProperty(Constants.KAFKA_BOOTSTRAP_SERVERS));
		props.put("linger.ms", "100");
		try (KafkaProducer<String, ReqStreamData> producer = new KafkaProducer<String, ReqStreamData>(props,
				new StringSerializer(), new ReqStreamDataSerializer())) {
			List<Future<RecordMetadata>> sends = new ArrayList<Future<RecordMetadata>>();
			List<String> vins = new ArrayList<String>();
			for (String hex : args) {
				ReqStreamData data = new ReqStreamData();
				data.dataBytes = toBytes(hex.replaceAll("\\s", ""));
				data.reqDateTime = new Date();
				String topic = TOPICS.get(data.dataBytes[2] & 0xFF);
				if (topic == null) {
					throw new IllegalArgumentException("unknown command in " + hex);
				}
				String vin = new String(data.dataBytes, 4, 17, StandardCharsets.US_ASCII);
				vins.add(vin);
				sends.add(producer.send(new ProducerRecord<String, ReqStreamData>(Constants.TOPIC_PREFIX + topic, vin,
						data)));
			}
			for (int i = 0; i < sends.size(); i++) {
				RecordMetadata sent = sends.get(i).get();
				System.out.println(sent.topic() + "#" + sent.partition() + "@" + sent.offset() + " " + vins.get(i));
			}
		}
	}

	private static byte[] toBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	static class ReqStreamDataSerializer implements Serializer<ReqStreamData> {

		@Override
		public void configure(Map<String, ?> configs, boolean isKey) {
		}

		@Override
		public byte[] serialize(String topic, ReqStreamData data) {
			return SerializeUtils.serialize(data);
		}

		@Override
		public void close() {
		}
	}
}
