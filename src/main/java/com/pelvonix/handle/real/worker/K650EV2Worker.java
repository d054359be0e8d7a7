/*
 * Consumes Kafka partitions handed out through ZooKeeper, parses each record and passes each
 * polled batch to an IHandler. start brings up four cooperating parts in order. RegisterWatcher
 * creates the group's ids, owners and offsets nodes and registers an ephemeral consumer id.
 * TaskWatcher watches the owners tree and runs one PartitionExecutor thread for every partition
 * whose owner data equals that id. RebalancerWatcher joins an ephemeral sequential election, and
 * when it ranks first it writes consumer ids into the owner nodes. OffsetManager periodically
 * writes current, max and lag offsets under the offsets node and feeds the max offset back to the
 * executors, which use it to skip ahead when far behind.
 */
package com.pelvonix.handle.real.worker;

import com.pelvonix.handle.real.IHandler;
import com.pelvonix.handle.real.IWorker;
import com.pelvonix.handle.real.util.Constants;
import com.pelvonix.handle.real.util.HandleException;
import com.pelvonix.handle.real.util.KafkaHelper;
import com.pelvonix.handle.real.util.PropertyFactory;
import com.pelvonix.handle.real.util.Tools;
import com.pelvonix.handle.real.util.ZookeeperHelper;
import com.pelvonix.iov.collect.protocol.dto.ReqStreamData;
import com.pelvonix.iov.collect.protocol.utils.ByteArrayUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.json.JSONObject;

import org.apache.commons.lang.time.FastDateFormat;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.ZooKeeper;
import org.apache.zookeeper.data.ACL;
import org.apache.zookeeper.data.Id;
import org.apache.zookeeper.data.Stat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class K650EV2Worker implements IWorker {
	private static Logger logger = LoggerFactory
			.getLogger(K650EV2Worker.class);
	/**
	 * FastDateFormat is thread-safe, so one shared instance serves znode timestamps and error logs
	 * across all executor and watcher threads.
	 */
	private static FastDateFormat sdf = FastDateFormat.getInstance(
			"yyyy-MM-dd_HH:mm:ss.SSS");

	/** 任务映射关系（参考：Storm实现）,初始为线程安全的类型 */
	Map<String, PartitionExecutor> taskMap = new ConcurrentHashMap<String, PartitionExecutor>();

	/**
	 * Milliseconds between offset writes, used when the sync-interval property is null or empty.
	 */
	private static final long KAFKA_DEFAULT_OFFSET_SYNC_INTERVAL = 3000;

	/** 数据处理器 */
	private IHandler<Map<String, Object>> handler;

	/**
	 * Milliseconds each executor sleeps after a poll, used by the one-argument constructor.
	 */
	private static final long DEFAULT_FETCH_INTERVAL = 500;
	/**
	 * Milliseconds poll blocks waiting for records before returning an empty batch.
	 */
	private static final long DEFAULT_POLLTIMEOUT = 100;// 100ms

	/**
	 * Default lag, in offsets, beyond which an executor jumps to the latest offset.
	 */
	private static final long DEFAULT_OFFSE_THRESHOLD = 30000;
	/** 拉取数据间隔时间,单位：ms */
	private Long fetchInterval;
	/** 偏移量阀值：超过之后进行重置偏移量 */
	private Long offsetThreshold;

	/**
	 * Kafka's broker registry path, read to list the partitions of each topic.
	 */
	private String brokersNode = "/brokers/topics";// zk节点

	/**
	 * Set only by RebalancerWatcher.handle; every rebalance method checks it and does nothing
	 * while it is false.
	 */
	private boolean isRebalancer = false;
	/**
	 * Filled once by RegisterWatcher.initNodes, and the other three paths are derived from it;
	 * they stay null until that init has run, so TaskWatcher, RebalancerWatcher and OffsetManager
	 * depend on it running first.
	 */
	private String groupNode = null;
	private String idsNode = null;
	private String ownersNode = null;
	private String offsetsNode = null;

	/**
	 * Built once as host plus "-" plus handler id. Owner node data is compared against it, and the
	 * election node is named after it.
	 */
	private String consumerId = null;

	/**
	 * Tells a reconnect of this process, whose ids node may still exist, apart from a second
	 * process using the same handler id.
	 */
	private boolean isRegistered = false;

	/**
	 * 数据解析的处理器
	 * 
	 * @param handler
	 * @throws IOException
	 */
	public K650EV2Worker(IHandler<Map<String, Object>> handler)
			throws IOException {
		this(handler, DEFAULT_FETCH_INTERVAL, DEFAULT_OFFSE_THRESHOLD);
	}

	/**
	 * 
	 * @param handler
	 *            数据处理器，从kafka拉取到数据之后，对数据的处理
	 * @param fetchInterval
	 *            单位：ms 从kafka拉取数据的间隔时间
	 * @param offsetThreshold
	 *            落后的偏移量超过该值时重置到最新偏移量
	 */
	public K650EV2Worker(IHandler<Map<String, Object>> handler,
			Long fetchInterval, Long offsetThreshold) {
		this.handler = handler;
		this.fetchInterval = fetchInterval;
		this.offsetThreshold = offsetThreshold;
	}

	/**
	 * 启动应用程序
	 * 
	 * @throws IOException
	 * @throws InterruptedException
	 * @throws KeeperException
	 * @throws UnknownHostException
	 */
	public void start() throws IOException, KeeperException,
			InterruptedException, UnknownHostException {

		// 初始化kafka的连接-1.连接zookeeper
		logger.info(Thread.currentThread().getName()
				+ "-Initialization start");

		logger.info(Thread.currentThread().getName()
				+ "-register start");
		// AbstractWatcher.start calls init on this thread, so groupNode, idsNode and consumerId
		// are set before the watchers below read them.
		RegisterWatcher register = new RegisterWatcher();
		register.start();

		// 启动任务监听，从zk获取监听的对象或任务-2.new出跟topic和partition一样多的

		logger.info(Thread.currentThread().getName()
				+ "-TaskWatcher start");
		TaskWatcher tw = new TaskWatcher();
		tw.start();

		logger.info(Thread.currentThread().getName()
				+ "-RebalancerWatcher start");
		// Its init sleeps five seconds and then enters the rebalancer election under
		// groupNode/rebalancers.
		RebalancerWatcher rw = new RebalancerWatcher();
		rw.start();
		// 定时获取最新的offset并更新zk
		Thread.sleep(10000);
		// Its constructor already opens its own ZooKeeper session; the loop starts after the
		// ten-second pause above.
		OffsetManager om = new OffsetManager();
		om.start();
	}

	/**
	 * 解析二进制数据
	 * 
	 * @param topic
	 * @param key
	 * @return
	 * @throws Exception
	 */
	private Map<String, Object> parse(String topic, String key, byte[] bytes)
			throws Exception {
		// 解析数据
		return Tools.parse(topic, key, bytes);
	}

	/**
	 * 停止工作线程
	 */
	@Override
	public void stop() {
		// close only clears the executor's flag; each thread leaves its loop after the current
		// poll or sleep and closes its own consumer. Removing while iterating is allowed on a
		// ConcurrentHashMap.
		if (taskMap != null) {
			for (Map.Entry<String, PartitionExecutor> entry : taskMap.entrySet()) {
				entry.getValue().close();
				taskMap.remove(entry.getKey());
			}
		}

	}

	/**
	 * 每个线程对应在zk中的一个znode，key为：tp=topic#partition
	 */
	private Map<String, PartitionExecutor> pwMap = new ConcurrentHashMap<>();

	Map<String, Long> ownersMap = new ConcurrentHashMap<>();

	/**
	 * 消费分片上的数据的工作线程
	 */
	class PartitionExecutor extends Thread {
		/** 当前偏移量 */
		private Long offset;

		/**
		 * Created and positioned in the constructor, then polled and sought only inside run.
		 */
		private KafkaConsumer<String, ReqStreamData> pconsumer;
		/** 线程是否工作 */
		private volatile boolean isStarted = true;

		/** 主题 */
		private String topic;

		private Integer partition;

		/** 最新偏移量 */
		private Long maxoffset = null;

		public PartitionExecutor(String topic, int partition) {
			super();
			this.topic = topic;
			this.partition = partition;
			// The consumer is built from a string of topic, separator and partition, the same
			// shape as the task map keys.
			this.pconsumer = KafkaHelper.createReqStreamDataConsumer(topic
					+ Constants.TOPICANDPARTITIONLINK + partition);

			TopicPartition tp = new TopicPartition(topic, partition);
			// Manual assignment, so Kafka's group rebalancing is not involved; which partitions
			// this process reads is decided by the owner nodes in ZooKeeper.
			this.pconsumer.assign(Arrays.asList(tp));
			// A new executor starts from the latest offset, so records written before it started
			// are not consumed; nothing in this class reads the stored offsets back.
			this.pconsumer.seekToEnd(tp);

			// Daemon threads do not keep the JVM alive once the non-daemon threads end.
			this.setDaemon(true);
			this.setName("PARTITION-EXECUTOR-" + topic + "#" + partition);
		}

		/**
		 * Called from the OffsetManager thread each sync cycle; run compares it with the last
		 * consumed offset.
		 */
		public void setMaxoffset(Long maxoffset) {
			this.maxoffset = maxoffset;
		}

		public Long getMaxoffset() {
			return maxoffset;
		}

		@Override
		public void run() {
			logger.info(" running...");

			ConsumerRecord<String, ReqStreamData> record = null;

			// Runs until close clears isStarted; exceptions are logged inside the loop and never
			// end it.
			while (isStarted) {
				try {
					// Cleared each pass so the outer catch reports only a record from the current
					// batch.
					record = null;

					ConsumerRecords<String, ReqStreamData> records = pconsumer
							.poll(DEFAULT_POLLTIMEOUT);
					logger.debug("topic=" + topic + ",partion=" + partition
							+ ",records.count=" + records.count());
					if (records.count() > 0) {
						List<Map<String, Object>> msges = new ArrayList<Map<String, Object>>(
								records.count());
						Iterator<ConsumerRecord<String, ReqStreamData>> it = records
								.iterator();
						while (it.hasNext()) {
							record = it.next();
							logger.debug("topic=" + record.topic()
									+ ",partition=" + record.partition()
									+ ",offset =" + record.offset()
									+ ", key = " + record.key() + ", value = "
									+ ByteArrayUtil.toHexString(record.value()
											.dataBytes));

							// 处理最新的数据，解析失败的记录只记日志，不影响同批的其他记录
							try {
								// The key passed to parse is the record key, "_" and the request
								// time in epoch milliseconds; for example key "abc" at 1000 ms
								// gives "abc_1000".
								Map<String, Object> cvMap = parse(record.topic(),
										record.key() + "_"
												+ record.value().reqDateTime
														.getTime(), record.value()
												.dataBytes);

								// Only records that parsed successfully are collected; a parse
								// failure is logged with the raw bytes in hex and the loop moves
								// on.
								msges.add(cvMap);
							} catch (Exception e) {
								logger.error(String.format(
										"\ntopic=%s,key=%s,reqDateTime=%s,value=%s",
										record.topic(), record.key(),
										sdf.format(record.value().reqDateTime),
										ByteArrayUtil.toHexString(record.value().dataBytes)), e);
							}
						}
						// msges may be empty if every record failed to parse; the handler is still
						// called with that empty list.
						logger.info(
								"topic={},partition={},size={}",
								new Object[] { topic, partition, msges.size() });

						// 处理数据
						handler.handle(msges);

						// 记录当前偏移量
						if (record != null) {
							// record still holds the last record iterated, so offset is the offset
							// of the batch's final record, not the next one to read.
							offset = record.offset();
							// 当消费者处理数据慢，导致处理数据落后时，重置消费数据的游标到最新的偏移量
							if (maxoffset != null
									&& ((maxoffset - offset) > offsetThreshold)) {
								// Example: max 50000, offset 10000, threshold 30000; the lag of
								// 40000 exceeds 30000, so the consumer jumps to 50000 and the
								// records in between are never handled.
								getPconsumer().seek(
										new TopicPartition(record.topic(),
												record.partition()), maxoffset);
							}
						}
					}
					// A zero or negative interval polls again immediately.
					if (fetchInterval > 0) {
						Thread.sleep(fetchInterval);
					}
				} catch (Exception e) {
					// Catches failures from poll, the handler, seek and sleep, including an
					// interrupt; the loop continues until close is called.
					String msg = "";
					if (record != null) {
						msg = String
								.format("\ntopic=%s,key=%s,reqDateTime=%s,value=%s",
										record.topic(),
										record.key(),
										sdf.format(record.value().reqDateTime),
										ByteArrayUtil.toHexString(record
												.value().dataBytes));
					}
					logger.error(msg, e);

				}
			}// while end
			// The consumer is closed here, on its own thread, after close has stopped the loop.
			pconsumer.close();
			logger.info("Thread[" + Thread.currentThread().getName()
					+ "] is stoped!");
		}

		public KafkaConsumer<String, ReqStreamData> getPconsumer() {
			return pconsumer;
		}

		public void setPconsumer(KafkaConsumer<String, ReqStreamData> pconsumer) {
			this.pconsumer = pconsumer;
		}

		/**
		 * Only signals the thread; it does not wait for it to finish.
		 */
		public void close() {
			this.isStarted = false;

		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// The outer worker is included so executors of different workers never compare equal;
			// equals checks the same three fields, keeping the two consistent.
			result = prime * result + getOuterType().hashCode();
			result = prime * result + partition;
			result = prime * result + ((topic == null) ? 0 : topic.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			PartitionExecutor other = (PartitionExecutor) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			// partition is a boxed Integer, so equals is used here rather than ==.
			if (!partition.equals(other.partition))
				return false;
			if (topic == null) {
				if (other.topic != null)
					return false;
			} else if (!topic.equals(other.topic))
				return false;
			return true;
		}

		private K650EV2Worker getOuterType() {
			return K650EV2Worker.this;
		}

	}

	/**
	 * 创建节点(默认为根据需要创建永久节点)
	 * 
	 * @param zooKeeper
	 * @param watcher
	 * @param path
	 * @return
	 */
	private String ensureNode(ZooKeeper zooKeeper, Watcher watcher, String path)
			throws KeeperException, InterruptedException {
		// Persistent node whose data holds only a timestamp.
		return ensureNode(zooKeeper, watcher, path, CreateMode.PERSISTENT, null);
	}

	/** 存储已经存在的path */
	private Set<String> pathset = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * 创建节点
	 * 
	 * @param zooKeeper
	 * @param watcher
	 * @param path
	 * @param createMode
	 * @param data
	 * @return
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	private String ensureNode(ZooKeeper zooKeeper, Watcher watcher,
			String path, CreateMode createMode, String data)
			throws KeeperException, InterruptedException {

		// pathset caches paths known to exist, so a cached path skips ZooKeeper entirely,
		// including the watch registration. For sequential modes create returns the suffixed path,
		// and only that path is cached, never the requested base path.
		if (!pathset.contains(path)) {
			Stat state = zooKeeper.exists(path, watcher);
			if (state == null) {
				// 所有权限，world:anyone授权模式
				List<ACL> acls = new ArrayList<ACL>();
				// Open ACL: world:anyone gets all permissions on the created node.
				acls.add(new ACL(ZooDefs.Perms.ALL, new Id("world", "anyone")));

				// data is inserted as raw JSON members after the timestamp, so it must already be
				// in "key":value form; for example "\"a\":1" gives {"timestamp":"...","a":1}.
				String d = "{\"timestamp\":\""
						+ sdf.format(new Date())
						+ "\""
						+ ((data != null && !"".equals(data)) ? ("," + data)
								: "") + "}";

				// If another client creates the node between the exists check and this call, the
				// resulting KeeperException propagates to the caller.
				path = zooKeeper.create(path, d.getBytes(), acls, createMode);
			}
			// Checked again so the watcher, if any, is registered on the node and only an existing
			// path is cached.
			state = zooKeeper.exists(path, watcher);
			if (state != null) {
				pathset.add(path);
			}

		}
		return path;

	}

	/**
	 * 定时把各分片的偏移量写入zk
	 */
	class OffsetManager extends Thread {
		/**
		 * Its own session, separate from the watchers' sessions, used only for offset writes.
		 */
		private ZooKeeper ow_zk;

		public OffsetManager() {
			super();
			this.setName("Thread-OffsetManager");
			this.setDaemon(true);
			this.init(true);
		}

		private int initNums = 0;

		/**
		 * On session expiry a new client is created; other session events are ignored.
		 */
		private Watcher sessionWatcher = new Watcher() {
			@Override
			public void process(WatchedEvent event) {
				if (event != null && event.getState() != null
						&& event.getState() == Watcher.Event.KeeperState.Expired) {
					init(true);
				}
			}
		};

		@Override
		public void run() {
			logger.info(Thread.currentThread().getName() + " begin");
			while (true) {
				try {
					// The interval is read on every cycle; a value that is not a number throws,
					// and the catch below then opens a new session.
					String syncIntervalStr = PropertyFactory
							.getProperty(Constants.KAFKA_OFFSET_SYNC_INTERVAL);
					long syncInterval = (syncIntervalStr != null && !""
							.equals(syncIntervalStr)) ? Long
							.valueOf(syncIntervalStr)
							: KAFKA_DEFAULT_OFFSET_SYNC_INTERVAL;
					// 更新对应分片的偏移量
					updateOffsetMsg();
					logger.info("sleep " + syncInterval + "ms");
					Thread.sleep(syncInterval);
				} catch (Exception e) {
					logger.error("", e);
					// On connection loss the current client is kept, since a ZooKeeper client
					// reconnects by itself; any other failure replaces the session.
					if (e instanceof KeeperException
							&& ((KeeperException) e).code() == KeeperException.Code.CONNECTIONLOSS) {
						init(false);
					} else {
						init(true);
					}
				}
			}

		}

		/**
		 * 更新各个分片的偏移量
		 * 
		 * @throws InterruptedException
		 * @throws KeeperException
		 * @throws IOException
		 */
		private void updateOffsetMsg() throws KeeperException,
				InterruptedException, IOException {

			// Iterates whichever map taskMap refers to when the loop starts; TaskWatcher may swap
			// in a new map meanwhile.
			for (Map.Entry<String, PartitionExecutor> entry : taskMap.entrySet()) {
				// Keys are topic, separator, partition, so index 0 is the topic and index 1 the
				// partition number.
				String[] topicAndPartition = entry.getKey().split(
						Constants.TOPICANDPARTITIONLINK);

				PartitionExecutor pw = entry.getValue();

				String topic = topicAndPartition[0];
				int partition = Integer.valueOf(topicAndPartition[1]);
				logger.info("topic={},partition={},offset={}", new Object[] {
						topic, partition, pw.offset });
				Long maxoffset = KafkaHelper.getMaxoffset(topic,
						String.valueOf(partition));

				// 更新zk对应的节点数据
				long lagoffset = -1;
				Map<String, String> offsetMap = new HashMap<String, String>();
				offsetMap.put("timestamp", sdf.format(new Date()));
				if (pw.offset != null) {
					offsetMap.put("current_offset", String.valueOf(pw.offset));
				}
				if (maxoffset != null) {
					offsetMap.put("max_offset", String.valueOf(maxoffset));
					// 同步一份最新的offset
					pw.setMaxoffset(maxoffset);
				}
				if (pw.offset != null && maxoffset != null) {
					// Example: max 1200 and current 1000 give a lag of 200.
					lagoffset = maxoffset - pw.offset;
					offsetMap.put("lag_offset", String.valueOf(lagoffset));
				}
				logger.debug("topic={},partition={},offset={},maxoffset={},lagoffset={}",
						new Object[] { topic, partition, pw.offset, maxoffset,
								lagoffset });
				// Version -1 overwrites whatever is stored. The node must already exist;
				// TaskWatcher creates it before starting the executor, and a missing node ends in
				// init(true).
				this.ow_zk.setData(offsetsNode + "/" + topic + "/" + partition,
						JSONObject.fromObject(offsetMap).toString().getBytes(),
						-1);
			}
		}

		/**
		 * isConnected true always closes and replaces the client; false keeps an existing client
		 * and only creates one when none exists. Failures retry recursively after one second with
		 * no limit.
		 */
		protected void init(boolean isConnected) {

			logger.info("RebalancerWatcher[" + (++initNums)
					+ "] is initing...");

			try {

				if (this.ow_zk == null || isConnected) {
					if (this.ow_zk != null) {
						this.ow_zk.close();
					}

					// 创建ZooKeeper客户端
					this.ow_zk = ZookeeperHelper.createZooKeeper(sessionWatcher);
				}
			} catch (Exception e) {
				logger.error("", e);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					logger.error("", e1);
				}
				if (e instanceof KeeperException
						&& ((KeeperException) e).code() == KeeperException.Code.CONNECTIONLOSS) {
					init(false);
				} else {
					init(true);
				}
			}

			logger.info("TaskWatcher[" + initNums + "] is inited!");

		}

	}

	/**
	 * 创建所需节点并注册当前消费者
	 */
	class RegisterWatcher extends AbstractWatcher {

		private ZooKeeper zk;
		private int initNums = 0;

		/**
		 * Runs its body only while groupNode is null, so the persistent group nodes are created
		 * once per process.
		 */
		private void initNodes() throws KeeperException, InterruptedException,
				UnknownHostException, IOException {
			// ids：consumer的注册id
			// owners：保存consumer对应partition的关系 key：topic_name+"/"+partition_name
			// value:partition在集群里的owner
			if (groupNode == null) {
				groupNode = PropertyFactory
						.getProperty(Constants.WATCHER_ZNODE);
				idsNode = groupNode + "/ids";
				ownersNode = groupNode + "/owners";
				offsetsNode = groupNode + "/offsets";

				// 确保节点存在
				ensureNode(zk, null, groupNode);
				// ZooKeeper needs a parent before a child, so groupNode is created before its
				// children; groupNode's own parent must already exist.
				ensureNode(zk, null, idsNode);
				ensureNode(zk, null, ownersNode);
				ensureNode(zk, null, offsetsNode);
			}
		}

		/**
		 * 在ids节点下注册当前消费者
		 * 
		 * @throws InterruptedException
		 * @throws KeeperException
		 * @throws HandleException
		 */
		private String registerConsumer() throws KeeperException,
				InterruptedException, HandleException {
			// 1,服务注册，在[ids节点]/[consumer_id]
			String path = null;
			/** 消费者id：主机名-handler.id */
			if (consumerId == null) {
				// If the host name cannot be resolved, a random UUID is used instead, so the id
				// changes on every such start.
				String host = "";
				try {
					host = InetAddress.getLocalHost().getHostName();
				} catch (UnknownHostException e1) {
					logger.error("", e1);
					host = UUID.randomUUID().toString();
				}
				// Example: host "node1" and handler id "7" give consumer id "node1-7".
				consumerId = host + "-" + PropertyFactory.getProperty(Constants.HANDLER_ID);
			}

			path = idsNode + "/" + consumerId;

			List<ACL> acls = new ArrayList<ACL>();
			acls.add(new ACL(ZooDefs.Perms.ALL, new Id("world", "anyone")));

			String d = "{\"timestamp\":\"" + sdf.format(new Date()) + "\"}";
			// 2，注册Consumer Id

			Stat state = zk.exists(path, this);
			logger.info("path[{}] exists", path);

			// Ephemeral, so the node disappears when this session ends and is created again on the
			// next init after expiry.
			if (state == null) {
				zk.create(path, d.getBytes(), acls, CreateMode.EPHEMERAL);
				isRegistered = true;
			} else {
				// The node exists but this process never created it, so another process holds the
				// same id; the HandleException makes init exit the JVM.
				if (!isRegistered) {// 判断是否是当前机器已经创建
					throw new HandleException("handler.id["
							+ PropertyFactory.getProperty(Constants.HANDLER_ID)
							+ "] is repeated");
				}
			}
			// Re-registers a watch on this node with this watcher.
			state = zk.exists(path, this);
			return path;

		}

		/**
		 * No work per event; expiry and reconnection are handled in AbstractWatcher.process.
		 */
		@Override
		protected void handle(WatchedEvent event) throws KeeperException,
				InterruptedException, IOException {

		}

		@Override
		public void init(boolean isConnected) {
			logger.info("RegisterWatcher[" + (++initNums) + "] is initing...");

			try {
				if (zk == null || isConnected) {
					// 关闭原有的连接
					if (this.zk != null) {
						this.zk.close();
					}
					// 创建ZooKeeper客户端
					this.zk = ZookeeperHelper.createZooKeeper(this);
				}
				initNodes();

				registerConsumer();

			} catch (KeeperException | InterruptedException | IOException e) {
				logger.error("", e);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					logger.error("", e1);
				}
				if (e instanceof KeeperException
						&& ((KeeperException) e).code() == KeeperException.Code.CONNECTIONLOSS) {
					init(false);
				} else {
					init(true);
				}
			} catch (HandleException e) {
				logger.error("", e);
				// A duplicate handler id ends the whole process with status 0.
				System.exit(0);
			}

			logger.info("RegisterWatcher[" + (initNums) + "] is inited!");
		}

	}

	/**
	 * 给topic/partition 分配消费者
	 */
	class RebalancerWatcher extends AbstractWatcher {

		private ZooKeeper rw_zk;
		private int initNums = 0;

		/**
		 * Name of this process's election node relative to rebalancersNode, for example
		 * "node1-70000000003", to match getChildren results.
		 */
		private String rebalancerNode;

		private String rebalancersNode;

		@Override
		protected void handle(WatchedEvent event) throws KeeperException,
				InterruptedException, IOException {
			// 变为rebalancer
			Thread.sleep(5000);
			List<String> childrenNodes = rw_zk.getChildren(rebalancersNode,
					this);
			// Sorting is by full name, and names start with the consumer id, so the smallest
			// consumer id wins before the sequence number is compared.
			Collections.sort(childrenNodes);
			// 获取当前rebalancer在同胞中的序号
			int index = childrenNodes.indexOf(rebalancerNode);// startIndex=0
			logger.info("rebalancerIndex=" + index);
			if (index == -1) {
				logger.warn("Not added to rebalancersPath!");
				isRebalancer = false;
			} else if (index == 0) {
				logger.info("Become a rebalancer!");
				isRebalancer = true;
				rebalanceAllTopicPartitionConsumer();
			} else {
				isRebalancer = false;
				logger.info("Waiting for " + index + " rebalancer!");
			}

		}

		/**
		 * 重新平衡消费者和分区的关系（遍历消费分配）
		 * 
		 * @throws KeeperException
		 * @throws InterruptedException
		 */
		private synchronized void rebalanceAllTopicPartitionConsumer()
				throws KeeperException, InterruptedException {
			logger.info("rebalanceAllTopicPartitionConsumer");
			// 只有是rebalancer才可以再平衡
			if (isRebalancer) {// 是rebalancer
				Thread.sleep(1000);
				// Topics come from the owners node, not from the broker registry, so a topic must
				// already have a node under owners to be balanced.
				List<String> topics = rw_zk.getChildren(ownersNode, this);
				for (int i = 0; topics != null && i < topics.size(); i++) {
					String topic = topics.get(i);
					// 重新刷新当前topic的partition，然后重新分配group成员给partition
					List<String> broker_topic_partitions = rw_zk.getChildren(
							brokersNode + "/" + topic + "/partitions", this);

					// 为新增的partition创建owner节点
					updateOwnersNode(topic, broker_topic_partitions);
					// 重新分配
					rebalanceUpdatingTopicPartitionConsumer(topic);
				}
			}
		}

		/**
		 * 为owners下还没有的partition创建节点
		 * 
		 * @param topic
		 * @param broker_topic_partitions
		 * @throws InterruptedException
		 * @throws KeeperException
		 */
		private synchronized void updateOwnersNode(String topic,
				List<String> broker_topic_partitions) throws KeeperException,
				InterruptedException {
			logger.info("updateOwnersNode");
			if (isRebalancer) {// 是rebalancer
				// Owner partitions already present; each broker partition missing from this list
				// gets a persistent owner node.
				List<String> owner_topic_partitions = rw_zk.getChildren(
						ownersNode + "/" + topic, false);
				for (int i = 0; broker_topic_partitions != null
						&& i < broker_topic_partitions.size(); i++) {
					String bPartition = broker_topic_partitions.get(i);
					if (broker_topic_partitions == null
							|| broker_topic_partitions.size() == 0
							|| !owner_topic_partitions.contains(bPartition)) {
						// 为topic新增的partition创建owner节点
						ensureNode(rw_zk, null, ownersNode + "/" + topic + "/"
								+ bPartition);
					}
				}
			}
		}

		/**
		 * 平衡具体主题/分区的group成员（同一组成员共同消费）
		 * 
		 * @param topic
		 * @throws InterruptedException
		 * @throws KeeperException
		 */
		private synchronized void rebalanceUpdatingTopicPartitionConsumer(
				String topic) throws KeeperException, InterruptedException {
			logger.info("rebalanceUpdatingTopicPartitionConsumer");
			// 只有是rebalancer才可以再平衡
			if (isRebalancer) {// 是rebalancer
				Thread.sleep(1000);
				List<String> ps = rw_zk
						.getChildren(ownersNode + "/" + topic, this);
				if (ps != null && ps.size() > 0) {
					List<String> consumers = rw_zk.getChildren(idsNode, false);
					if (consumers != null && consumers.size() > 0) {
						Collections.sort(consumers);
						// 平衡成员与partition的关系,（每个服务器的分片数量 没必要非得相等）
						int perSize = ps.size() / consumers.size();
						int remainingNum = ps.size() % consumers.size();

						// 重新设定
						int partitionIndex = 0;
						for (int i = 0; partitionIndex < ps.size()
								&& i < consumers.size(); i++) {
							String consumer = consumers.get(i);
							int tmpPerSize = perSize;
							while (tmpPerSize > 0) {
								// Owner nodes are addressed by the counter 0..n-1, not by the
								// names in ps, so partitions must be named by consecutive numbers
								// starting at 0.
								String path = ownersNode + "/" + topic + "/"
										+ partitionIndex++;

								// Writes the consumer id that TaskWatcher compares with its own
								// consumerId; version -1 overwrites any version.
								rw_zk.setData(path, consumer.getBytes(), -1);
								tmpPerSize--;
							}

							// 分配剩余的
							if (remainingNum > 0) {
								String path = ownersNode + "/" + topic + "/"
										+ partitionIndex++;

								rw_zk.setData(path, consumer.getBytes(), -1);
								remainingNum--;

							}

						}

					}

				}

			}

		}

		@Override
		public void init(boolean isConnected) {
			logger.info("RebalancerWatcher[" + (++initNums)
					+ "] is initing...");
			try {
				if (rw_zk == null || isConnected) {
					// 关闭原有的连接
					if (this.rw_zk != null) {
						this.rw_zk.close();
					}
					// 创建ZooKeeper客户端
					this.rw_zk = ZookeeperHelper.createZooKeeper(this);
					// Derived from groupNode, so it requires RegisterWatcher's init to have run
					// first.
					if (rebalancersNode == null) {
						// 确保/rebalancers永久节点存在
						rebalancersNode = groupNode + "/rebalancers";
						ensureNode(rw_zk, null, rebalancersNode);

					}
				}

				Thread.sleep(5000);
				List<String> childrenNodes = rw_zk.getChildren(rebalancersNode,
						this);
				// Registers only when this process's node is not among the children, as on first
				// start or after an expired session removed the ephemeral node.
				if (childrenNodes == null
						|| !childrenNodes.contains(rebalancerNode)) {
					// 增加一个以消费者id命名的临时顺序节点
					rebalancerNode = ensureNode(rw_zk, this, rebalancersNode
							+ "/" + consumerId, CreateMode.EPHEMERAL_SEQUENTIAL,
							null);
					if (rebalancerNode != null) {
						// Strips the parent path so the stored name matches the child names
						// returned by getChildren.
						rebalancerNode = rebalancerNode.substring((rebalancersNode
								+ "/").length());
					} else {
						logger.error("The register of rebalancer is failed!");
					}
				}

			} catch (KeeperException | InterruptedException | IOException e) {
				logger.error("", e);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					logger.error("", e1);
				}
				if (e instanceof KeeperException
						&& ((KeeperException) e).code() == KeeperException.Code.CONNECTIONLOSS) {
					init(false);
				} else {
					init(true);
				}
			}

			logger.info("RebalancerWatcher[" + (initNums) + "] is inited!");

		}

	}

	/**
	 * 监听/owners下面的节点信息，为分配给自己id的分片启动工作线程
	 */
	class TaskWatcher extends AbstractWatcher {

		private ZooKeeper tw_zk;
		private int initNums = 0;

		@Override
		protected void handle(WatchedEvent event) throws KeeperException,
				InterruptedException, IOException {
			// 查看该项目对应的消费者列表，看是否有属于自己的。有则创建工作线程
			List<String> topices = tw_zk.getChildren(ownersNode, this);
			if (topices != null && topices.size() > 0) {
				Map<String, PartitionExecutor> tmp_taskMap = new ConcurrentHashMap<>();
				for (String topic : topices) {
					logger.debug("topic:" + topic);
					byte[] topicDataBytes = tw_zk.getData(ownersNode + "/"
							+ topic, this, new Stat());
					String topicData = new String(topicDataBytes);
					// Partitions are read only for topics whose node data equals ISUSEDTOPIC,
					// ignoring case; executors of any other topic are stopped by updateTaskMap.
					if (topicData != null && topicData.equalsIgnoreCase(Constants.ISUSEDTOPIC)) {
						List<String> partitions = tw_zk.getChildren(ownersNode
								+ "/" + topic, this);
						for (int j = 0; partitions != null
								&& j < partitions.size(); j++) {// partition节点的数据就是对应的consumerid
							String partition = partitions.get(j);
							byte[] data = tw_zk.getData(ownersNode + "/"
									+ topic + "/" + partition, this, null);
							String tmp_consumerId = new String(data);
							logger.debug("consumerId:" + consumerId
									+ ",tmp_consumerId:" + tmp_consumerId);
							// The partition is owned here only when its node data equals this
							// consumer id exactly.
							if (tmp_consumerId.equals(consumerId)) {// 找到对应的消费者，也就是分配partition
								String key = topic + Constants.TOPICANDPARTITIONLINK
										+ partition;
								// An existing executor is reused, so its consumer keeps its
								// position.
								PartitionExecutor worker = taskMap.get(key);
								if (worker == null) {
									// The offsets nodes are created before the executor starts,
									// because OffsetManager's setData needs them to exist.
									ensureNode(tw_zk, null, offsetsNode + "/"
											+ topic);
									ensureNode(tw_zk, null, offsetsNode + "/"
											+ topic + "/" + partition);
									// 创建一个工作线程
									worker = new PartitionExecutor(topic,
											Integer.valueOf(partition));
									worker.start();
									taskMap.put(key, worker);
								}
								tmp_taskMap.put(key, worker);
							}
						}
					}
				}
				// Stops executors that are no longer owned, then swaps in the new map. If owners
				// has no topics, nothing changes and running executors continue.
				updateTaskMap(tmp_taskMap);
				taskMap = tmp_taskMap;
				logger.info("taskMap=" + taskMap.keySet());
			}

		}

		/**
		 * 停止并移除不再分配给当前消费者的工作线程，移除已停止的工作线程
		 * 
		 * @param tmp_taskMap
		 * @throws IOException
		 */
		private void updateTaskMap(Map<String, PartitionExecutor> tmp_taskMap)
				throws IOException {
			if (taskMap != null) {
				for (Map.Entry<String, PartitionExecutor> entry : taskMap
						.entrySet()) {
					PartitionExecutor pw = entry.getValue();
					logger.info("key:" + entry.getKey() + "," + pw.getName()
							+ " status :" + pw.getState().name());
					// An executor no longer owned is signalled to stop and removed; removal during
					// iteration works because both maps are ConcurrentHashMaps.
					if (!tmp_taskMap.containsKey(entry.getKey())) {
						pw.close();
						taskMap.remove(entry.getKey());
					}
					// Executors whose flag is already cleared are dropped as well.
					if (!pw.isStarted) {
						taskMap.remove(entry.getKey());
					}
				}
			}

		}

		@Override
		public void init(boolean isConnected) {
			logger.info("TaskWatcher[" + (++initNums) + "] is initing...");

			try {

				if (tw_zk == null || isConnected) {
					// 关闭原有的连接
					if (this.tw_zk != null) {
						this.tw_zk.close();
					}
					// 创建ZooKeeper客户端
					this.tw_zk = ZookeeperHelper.createZooKeeper(this);
				}
				// After this pause, getChildren sets a child watch on owners, so later changes
				// there reach handle through process.
				Thread.sleep(1000);
				// 获取通知
				this.tw_zk.getChildren(ownersNode, this);

			} catch (KeeperException | InterruptedException | IOException e) {
				logger.error("", e);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					logger.error("", e1);
				}
				if (e instanceof KeeperException
						&& ((KeeperException) e).code() == KeeperException.Code.CONNECTIONLOSS) {
					init(false);
				} else {
					init(true);
				}
			}

			logger.info("TaskWatcher[" + (initNums) + "] is inited!");
		}
	}

	/**
	 * zookeeper回调接口
	 */
	abstract class AbstractWatcher implements Watcher {

		/**
		 * Counts reconnects, used only in log messages.
		 */
		private int reconnnectNums;

		/**
		 * 初始化
		 */
		protected abstract void init(boolean isConnected);

		/**
		 * Runs init synchronously on the caller's thread.
		 */
		public void start() {
			this.init(true);
		}

		/**
		 * 事件处理
		 */
		protected abstract void handle(WatchedEvent event)
				throws KeeperException, InterruptedException, IOException;

		public AbstractWatcher() {
			super();
		}

		@Override
		public void process(WatchedEvent event) {
			logger.info("回调watcher实例:" + getClass().getName() + ",路径"
					+ event.getPath() + ",类型:" + event.getType());
			// 会话过期时重新建立连接
			if (event != null && event.getState() != null
					&& event.getState() == Watcher.Event.KeeperState.Expired) {
				logger.error("Error state of the Event:" + event.getState());
				// After an expired session a new client is created, and handle then runs the same
				// event on that new client.
				reconnnectNums++;
				logger.info(reconnnectNums + ":Zookeeper is reconnnecting ...");
				this.init(true);
				logger.info(reconnnectNums + ":Zookeeper is reconnnected!");
			}

			try {
				handle(event);
			} catch (IOException | KeeperException
					| InterruptedException e) {
				logger.error("", e);

				// Connection loss keeps the existing client; any other failure from handle opens a
				// new session.
				if (e instanceof KeeperException
						&& ((KeeperException) e).code() == KeeperException.Code.CONNECTIONLOSS) {
					init(false);
				} else {
					reconnnectNums++;
					logger.info("[" + reconnnectNums
							+ "]Zookeeper is reconnnecting ...");
					this.init(true);
					logger.info("[" + reconnnectNums
							+ "]Zookeeper is reconnnected!");
				}

			}

		}

	}

	public Long getFetchInterval() {
		return fetchInterval;
	}

	/**
	 * Each executor reads this field on every loop pass, so a new value applies on the following
	 * pass.
	 */
	public void setFetchInterval(Long fetchInterval) {
		this.fetchInterval = fetchInterval;
	}

	public Long getOffsetThreshold() {
		return offsetThreshold;
	}

	public void setOffsetThreshold(Long offsetThreshold) {
		this.offsetThreshold = offsetThreshold;
	}

	/**
	 * Parses a sample of the timestamp JSON written to the znodes and prints it along with its
	 * timestamp field.
	 */
	public static void main(String[] args) {
		String jsonStr = "{\"timestamp\":\"2017-03-08 16:46:33.184\"}";
		JSONObject obj = JSONObject.fromObject(jsonStr);
		System.out.println("obj=" + obj + obj.get("timestamp"));

	}
}
