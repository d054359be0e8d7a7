/*
 * Builds Kafka consumers that read string keys and Java-serialized ReqStreamData values, with the
 * servers and group id taken from the classpath configuration. getMaxoffset creates one consumer
 * on first use, keeps it in a static field and reuses it for every lookup, so the class lock
 * serializes all lookups.
 */
package com.pelvonix.handle.real.util;

import com.pelvonix.iov.collect.protocol.dto.ReqStreamData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.Deserializer;
import org.apache.kafka.common.serialization.StringDeserializer;

/**
 * Kafka消费者的工具类
 */
public class KafkaHelper {

	/** 查询最新偏移量用的消费者（只在OffsetManager线程中使用） */
	private static KafkaConsumer<String, ReqStreamData> offsetConsumer;

	/**
	 * 读取采集器发布的ReqStreamData
	 * 
	 * @param clientId
	 *            topic#partition
	 */
	public static KafkaConsumer<String, ReqStreamData> createReqStreamDataConsumer(String clientId) {
		Properties props = new Properties();
		props.put("bootstrap.servers", PropertyFactory.getProperty(Constants.KAFKA_BOOTSTRAP_SERVERS));
		props.put("group.id", PropertyFactory.getProperty(Constants.KAFKA_GROUP_ID));
		props.put("client.id", clientId);
		return new KafkaConsumer<String, ReqStreamData>(props, new StringDeserializer(),
				new ReqStreamDataDeserializer());
	}

	/** 分片的最新偏移量 */
	public synchronized static Long getMaxoffset(String topic, String partition) {
		if (offsetConsumer == null) {
			offsetConsumer = createReqStreamDataConsumer("offset-manager");
		}
		TopicPartition tp = new TopicPartition(topic, Integer.valueOf(partition));
		// assign replaces the partition assigned by the previous call, so the shared consumer
		// tracks only the partition asked for; a partition string that isn't an integer fails
		// first in Integer.valueOf.
		offsetConsumer.assign(Arrays.asList(tp));
		offsetConsumer.seekToEnd(tp);
		// After seekToEnd, position looks up the end of the log, which is the offset the next
		// record will get; for a partition holding offsets 0 to 9 this returns 10.
		return offsetConsumer.position(tp);
	}

	static class ReqStreamDataDeserializer implements Deserializer<ReqStreamData> {

		@Override
		public void configure(Map<String, ?> configs, boolean isKey) {
		}

		@Override
		public ReqStreamData deserialize(String topic, byte[] data) {
			// The bytes are read back with Java serialization; a stream failure or a class-lookup
			// failure is rethrown as Kafka's SerializationException.
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
				return (ReqStreamData) in.readObject();
			} catch (IOException | ClassNotFoundException e) {
				throw new SerializationException(e);
			}
		}

		@Override
		public void close() {
		}
	}
}
