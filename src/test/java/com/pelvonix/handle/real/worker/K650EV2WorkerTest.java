/*
 * Runs against the ZooKeeper server, broker and worker that TestServices starts once, and reads
 * state from two sides: the znodes under the watcher root, and the worker's taskMap of executors
 * keyed topic#partition. It checks registration and ownership, how a four-partition topic is split
 * when a second consumer appears, the offset record written for each partition, and that stop ends
 * the executor threads.
 */
package com.pelvonix.handle.real.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvonix.handle.real.util.Constants;
import com.pelvonix.handle.real.util.PropertyFactory;
import com.pelvonix.handle.real.worker.K650EV2Worker.PartitionExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sf.json.JSONObject;

import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.ZooKeeper;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * K650EV2Worker 在真实的 ZooKeeper 与 Kafka broker 上的注册、分配、偏移量与停止
 */
public class K650EV2WorkerTest {

	private static K650EV2Worker worker;

	@BeforeClass
	public static void startServices() throws Exception {
		worker = TestServices.start();
	}

	@Test
	public void startRegistersTheConsumerWhichOwnsAndConsumesEverySwitchedOnPartition() throws Exception {
		String id = TestServices.consumerId();
		// The consumer registers under ids with the name from consumerId, the host name followed
		// by the handler id.
		assertTrue(TestServices.zk.getChildren(TestServices.ZNODE + "/ids", false).contains(id));
		for (String topic : TestServices.FRAME_TOPICS) {
			for (String partition : TestServices.zk.getChildren(TestServices.ZNODE + "/owners/" + topic, false)) {
				// Each partition node under owners/<topic> holds the id of the owning consumer as
				// its data.
				assertEquals(id, owner(topic, partition));
				assertTrue(worker.taskMap.get(topic + "#" + partition).isAlive());
			}
		}
	}

	@Test
	public void rebalancerSpreadsThePartitionsOverTheRegisteredConsumers() throws Exception {
		String id = TestServices.consumerId();
		// The fake consumer's id is this one with a 0 appended, so it sorts right after it; the
		// test expects this worker to keep partitions 0 and 1 and hand over 2 and 3.
		String other = id + "0";
		String topic = TestServices.SPREAD_TOPIC;
		ZooKeeper second = new ZooKeeper(PropertyFactory.getProperty(Constants.KAFKA_ZOOKEEPER_CONNECT), 30000, e -> {
		});
		try {
			// 如第二个消费者注册：ids 下的 id 与 rebalancers 下的节点
			second.create(TestServices.ZNODE + "/ids/" + other, new byte[0], ZooDefs.Ids.OPEN_ACL_UNSAFE,
					CreateMode.EPHEMERAL);
			second.create(TestServices.ZNODE + "/rebalancers/" + other, new byte[0], ZooDefs.Ids.OPEN_ACL_UNSAFE,
					CreateMode.EPHEMERAL_SEQUENTIAL);
			// Waits up to 60 s for the worker's executors for this topic to shrink to exactly the
			// first two partitions.
			assertTrue(TestServices.await(() -> executors(topic).equals(set(topic + "#0", topic + "#1")), 60000));
			assertEquals(Arrays.asList(id, id, other, other),
					Arrays.asList(owner(topic, "0"), owner(topic, "1"), owner(topic, "2"), owner(topic, "3")));
		} finally {
			// Closing the session deletes its ephemeral nodes, and the worker is then expected to
			// take back all four partitions.
			second.close();
		}
		assertTrue(TestServices.await(() -> executors(topic).size() == 4, 60000));
	}

	@Test
	public void offsetsOfAConsumedPartitionAreWrittenToZooKeeper() throws Exception {
		String vin = "LVOFFSET000000001";
		TestServices.publish(Frames.heartbeat(vin));
		assertTrue(TestServices.await(() -> TestServices.redis().hexists("heartbeatreq_null", vin), 20000));
		String path = TestServices.ZNODE + "/offsets/heartbeatreq/0";
		// 探测帧之后的记录被消费后，current_offset 至少为 1
		assertTrue(TestServices.await(() -> offsets(path).optLong("current_offset") > 0, 20000));
		JSONObject offsets = offsets(path);
		// lag_offset is max_offset minus current_offset; with both at 5 it is 0.
		assertEquals(offsets.getLong("max_offset") - offsets.getLong("current_offset"), offsets.getLong("lag_offset"));
	}

	@Test
	public void stopEndsTheExecutors() throws Exception {
		// The executors are copied before stop, so the list stays fixed whatever stop does to
		// taskMap.
		List<PartitionExecutor> executors = new ArrayList<PartitionExecutor>(worker.taskMap.values());
		assertFalse(executors.isEmpty());
		worker.stop();
		for (PartitionExecutor executor : executors) {
			// Each thread gets up to 10 s to end.
			executor.join(10000);
			assertFalse(executor.getName(), executor.isAlive());
		}
		// 运维重新打开各主题，执行器重新启动
		TestServices.switchOn();
	}

	private static JSONObject offsets(String path) throws Exception {
		return JSONObject.fromObject(new String(TestServices.zk.getData(path, false, null)));
	}

	private static String owner(String topic, String partition) throws Exception {
		return new String(TestServices.zk.getData(TestServices.ZNODE + "/owners/" + topic + "/" + partition, false,
				null));
	}

	private static Set<String> executors(String topic) {
		Set<String> keys = new HashSet<String>();
		for (String key : worker.taskMap.keySet()) {
			if (key.startsWith(topic + "#")) {
				keys.add(key);
			}
		}
		return keys;
	}

	private static Set<String> set(String... keys) {
		return new HashSet<String>(Arrays.asList(keys));
	}
}
