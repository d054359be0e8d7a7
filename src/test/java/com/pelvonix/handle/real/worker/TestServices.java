package com.pelvonix.handle.real.worker;

import com.pelvonix.handle.real.handler.P650EV2Handler;
import com.pelvonix.handle.real.util.Constants;
import com.pelvonix.handle.real.util.PropertyFactory;
import com.pelvonix.handle.real.util.RedisHelper;
import com.pelvonix.iov.collect.CollectorMain;
import com.pelvonix.iov.collect.protocol.utils.ByteArrayUtil;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import kafka.admin.AdminUtils;
import kafka.server.KafkaConfig;
import kafka.server.KafkaServerStartable;
import kafka.utils.ZkUtils;

import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.ZooKeeper;
import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import redis.clients.jedis.Jedis;

/**
 * ZooKeeper 与 Kafka broker（ZooKeeper 模式）在本进程的回环地址上运行，Redis 用 redis.host 的那个；
 * 消费者如 main 一样启动，每个 JVM 只注册一次。
 */
final class TestServices {

	static final String ZNODE = PropertyFactory.getProperty(Constants.WATCHER_ZNODE);

	static final String[] FRAME_TOPICS = { Constants.REALTIMEINFOREQ, Constants.VEHICLELOGINREQ,
			Constants.VEHICLELOGOUTREQ, Constants.HEARTBEATREQ };

	/** 四个分区的主题，用于分配 */
	static final String SPREAD_TOPIC = "spreadtest";

	static K650EV2Worker worker;

	/** 运维（测试）自己的会话 */
	static ZooKeeper zk;

	static synchronized K650EV2Worker start() throws Exception {
		// start is synchronized and returns the existing worker, so a second test class in the
		// same JVM reuses the servers instead of binding the ports again.
		if (worker != null) {
			return worker;
		}
		String connect = PropertyFactory.getProperty(Constants.KAFKA_ZOOKEEPER_CONNECT);
		// kafka.zookeeper.connect must hold a single host:port, and the ZooKeeper server binds
		// exactly that address.
		String[] hostPort = connect.split(":");
		File dir = Files.createTempDirectory("p650ev2").toFile();
		ServerCnxnFactory.createFactory(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), 100)
				.startup(new ZooKeeperServer(new File(dir, "zk"), new File(dir, "zk"), 2000));

		Properties broker = new Properties();
		broker.put("broker.id", "0");
		broker.put("listeners", "PLAINTEXT://" + PropertyFactory.getProperty(Constants.KAFKA_BOOTSTRAP_SERVERS));
		broker.put("zookeeper.connect", connect);
		broker.put("log.dirs", new File(dir, "kafka").getPath());
		broker.put("offsets.topic.replication.factor", "1");
		new KafkaServerStartable(KafkaConfig.fromProps(broker)).startup();
		ZkUtils zkUtils = ZkUtils.apply(connect, 30000, 30000, false);
		for (String topic : FRAME_TOPICS) {
			// Each frame topic gets one partition, and the spread topic gets four, so the
			// rebalance test has something to split.
			AdminUtils.createTopic(zkUtils, topic, 1, 1, new Properties());
		}
		AdminUtils.createTopic(zkUtils, SPREAD_TOPIC, 4, 1, new Properties());
		zk = new ZooKeeper(connect, 30000, event -> {
		});

		// 如 P650EV2RealTimeConsumerMain
		new ClassPathXmlApplicationContext("classpath:spring/application.xml");
		// The Spring context is loaded first, so SpringContextUtils holds it before the handler
		// and the worker exist.
		worker = new K650EV2Worker(new P650EV2Handler());
		// Long.valueOf throws NumberFormatException if either setting is missing.
		worker.setFetchInterval(Long.valueOf(PropertyFactory.getProperty(Constants.KAFKA_FETCH_INTERVAL)));
		worker.setOffsetThreshold(Long.valueOf(PropertyFactory.getProperty(Constants.HANDLE_OFFSET_THRESHOLD)));
		worker.start();
		switchOn();
		return worker;
	}

	/** 运维打开各主题（/owners/<topic> 为 true），等到每个帧主题都被消费 */
	static void switchOn() throws Exception {
		for (String topic : new String[] { FRAME_TOPICS[0], FRAME_TOPICS[1], FRAME_TOPICS[2], FRAME_TOPICS[3],
				SPREAD_TOPIC }) {
			String path = ZNODE + "/owners/" + topic;
			// A missing node is created as persistent; an existing one is overwritten with version
			// -1, which matches any version.
			if (zk.exists(path, false) == null) {
				zk.create(path, Constants.ISUSEDTOPIC.getBytes(), ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
			} else {
				zk.setData(path, Constants.ISUSEDTOPIC.getBytes(), -1);
			}
		}
		// 分区执行器从最新偏移量开始读：探测帧落入 Redis 后，之后的帧都会被消费
		String vin = "PROBE000000000001";
		// The probes line up with FRAME_TOPICS by index: real-time, login, logout, heartbeat.
		byte[][] probes = { Frames.realtime(vin, Frames.TIME, 1), Frames.login(vin, "89860000000000000000"),
				Frames.logout(vin), Frames.heartbeat(vin) };
		for (int i = 0; i < probes.length; i++) {
			// The real-time probe appears as the speed field of realtimeinforeq_<VIN>; each other
			// probe appears as the VIN field of <topic>_null.
			String key = FRAME_TOPICS[i] + "_" + (i == 0 ? vin : "null");
			String field = i == 0 ? "speed" : vin;
			redis().hdel(key, field);
			long end = System.currentTimeMillis() + 120000;
			while (!redis().hexists(key, field)) {
				if (System.currentTimeMillis() > end) {
					throw new IllegalStateException(FRAME_TOPICS[i] + " is not consumed");
				}
				// A probe published before the executor has positioned itself is never read, so it
				// is published again about every 3 s until it lands, for at most 120 s.
				publish(probes[i]);
				await(() -> redis().hexists(key, field), 3000);
			}
		}
	}

	/** 由采集器（替身）发布 */
	static void publish(byte[]... frames) throws Exception {
		String[] hex = new String[frames.length];
		for (int i = 0; i < frames.length; i++) {
			hex[i] = ByteArrayUtil.toHexString(frames[i]);
		}
		// The collector waits for every send to be acknowledged, so the frames are on the broker
		// when publish returns.
		CollectorMain.main(hex);
	}

	static Jedis redis() {
		return RedisHelper.getJedis(Thread.currentThread().getName());
	}

	static String consumerId() throws Exception {
		return InetAddress.getLocalHost().getHostName() + "-" + PropertyFactory.getProperty(Constants.HANDLER_ID);
	}

	/** 等到条件成立，超时返回 false */
	static boolean await(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// Polls every 200 ms; an exception thrown by the condition ends the wait.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(200);
		}
		return true;
	}
}
