/*
 * Holds shared string constants for the realtime handler. These are property keys under the
 * kafka., redis., zookeeper. and handler. prefixes, table and message type names, and a few lookup
 * collections. RedisHelper, Tools and ZookeeperHelper pass these keys to
 * PropertyFactory.getProperty, so a value here must match a key in the properties file. The
 * collections are filled once, in static initialisers, when the class is first loaded.
 */
package com.pelvonix.handle.real.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Constants {

	/**
	 * Double-brace initialisation creates an anonymous HashSet subclass, hence its own
	 * serialVersionUID. final fixes only the reference, so entries can still be added or removed
	 * at run time. contains is exact and case-sensitive.
	 */
	public final static Set<String> canParseSet=new HashSet<String>(){
		private static final long serialVersionUID = 1L;
		{
			add("18FF0081");
			add("18FF0181");
			add("18FF0B80");
		}
	};
	
	
	/**
	 * The forward references to JSON_TABLENAME, JSON_KEYNAME, JSON_CITYID and JSON_ICCID are legal
	 * and already hold their values here. They are compile-time constant Strings, so they are
	 * inlined rather than read while still unset during class initialisation.
	 */
	public final static Set<String> uncols=new HashSet<String>(){
		private static final long serialVersionUID = 1L;
		{
			add(JSON_TABLENAME);
			add(JSON_KEYNAME);
			add(JSON_CITYID);
			add(JSON_ICCID);
		}
	};
	
	/**
	 * Several org ids share one city id. The default vehicle org id "999999" maps to the
	 * four-character string "null", not a null reference, so get returns a non-null value for it.
	 * A key absent from the map returns a real null.
	 */
	public final static Map<String,String> ORGID_CITYID_MAP=new HashMap<String,String>(){
		private static final long serialVersionUID = 1L;
		{
			put("2","100000");
			put("5","100000");
			put("32","100000");
			put("33","110000");
			put("29","310000");
			put("30","310000");
			put("31","310000");
			put("3","400000");
			put("4","400000");
			put("20","400000");
			put("24","400000");
			put("25","400000");
			put("26","400000");
			put("27","400000");
			put("34","400000");
			put("999999","null");
		}
	};
	
	//默认车辆的组织编码
	public static final String DEFAULT_VEHICLE_ORGID="999999";
	
	/**
	 * Tools.parse builds the parser property name as KAFKA_PREFIX + topic + PARSE_CLASS_SUFFIX, so
	 * topic "vehicleall" reads the property "kafka.vehicleall.class".
	 */
	public static final String KAFKA_PREFIX="kafka.";
	
	public static final String JSON_TABLENAME="TABLENAME";
	
	public static final String JSON_KEYNAME="KEYNAME";
	
	/**
	 * The value is a comma-separated list of host:port entries, used to build the Redis cluster
	 * client.
	 */
	public static final String REDIS_HOSTS="redis.hosts";
	
	/**
	 * The value is a single host:port entry, used for the per-thread standalone Redis connections.
	 */
	public static final String REDIS_HOST="redis.host";
	
	public static final String REDIS_AUTH="redis.auth";
	
	public static final String KAFKA_GROUP_ID="kafka.group.id";
	
	/**
	 * ZookeeperHelper passes this value unchanged as the ZooKeeper connect string.
	 */
	public static final String KAFKA_ZOOKEEPER_CONNECT="kafka.zookeeper.connect";
	
	public static final String KAFKA_BOOTSTRAP_SERVERS="kafka.bootstrap.servers";
	
	public static final String KAFKA_330EV2_REALTIME_TOPIC="kafka.330ev2.realtime.topic";
	
	public static final String KAFKA_330EV2_HISTORY_TOPIC="kafka.330ev2.history.topic";
	
	public static final String KAFKA_330EV2_SPLIT_TOPIC="kafka.330ev2.split.topic";
	
	public static final String KAFKA_650EV2_REALTIME_TOPIC="kafka.650ev2.realtime.topic";
	
	public static final String KAFKA_650EV2_HISTORY_TOPIC="kafka.650ev2.history.topic";
	
	public static final String KAFKA_MONITOR_INTERVAL="kafka.monitor.interval";
	
	//解析类在properties中是以 .class结尾的, 由 topic+PARSE_CLASS_SUFFIX 得到属性名
	public static final String PARSE_CLASS_SUFFIX=".class";
	
	public static final String JSON_CITYID="CITYID";
	
	public static final String JSON_ICCID="ICCID";
	
	public static final String BIZ_DEVICE_LOCATION="biz_device_location";
	
	/**
	 * 报文解析日志表
	 */
	public static final String SYS_RUNLOG_DEVSTATUSPARSER="sys_runlog_devstatusparser";
	
	public static final String DATA_HISTORY_PREFIX="vehicle_data_history.";
	
	public static final String DATA_HISTORY_SUFFIX="_history";
	
	
	public static final String BMD_18FF0081="bmd_18ff0081";
	
	public static final String BMD_18FF0082="bmd_18ff0082";
	
	public static final String BMD_18FF0083="bmd_18ff0083";
	
	public static final String BMD_18FF0181="bmd_18ff0181";
	
	public static final String BMD_18FF0A80="bmd_18ff0a80";
	
	public static final String BMD_18FF0B80="bmd_18ff0b80";
	
	public static final String BMD_18FF0C80="bmd_18ff0c80";
	
	public static final String BMD_18FF0D80="bmd_18ff0d80";
	
	public static final String BMD_18FF0281="bmd_18ff0281";
	
	public static final String TOPIC_PREFIX = "";
	/**
	 * parse时,CAN errorLog 发送目录
	 */
	public static final String CAN_ERROR_DIR="can_error_dir";
	
	public static final String VEHICLEALL = "vehicleall";
	
	public static final String DRIVEMOTORREQ = "drivemotorreq";
	
	public static final String VEHICLEGPSREQ = "vehiclegpsreq";
		
	public static final String VEHICLEREMAININGMILEAGEREQ = "vehicleremainingmileagereq";
	
	public static final String VEHICLEGPSSUPPLEMENTARYREQ = "vehiclegpssupplementaryreq";
	
	public static final String THREAD_PREFIX = "realtime-";
	
	public static final String WATCHER_ZNODE="zookeeper.watcher.znode";
	
	public static final String TOPICANDPARTITIONLINK = "#";
	
	public static final String HANDLER_ID="handler.id";
	
	public static final String KAFKA_FETCH_INTERVAL="kafka.fetch.interval";
	
	public static final String HANDLE_OFFSET_THRESHOLD="kafka.offset.threshold.interval";
	
	public static final String REALTIMEINFOREQ = "realtimeinforeq";
	
	public static final String VEHICLELOGINREQ = "vehicleloginreq";
	
	public static final String VEHICLELOGOUTREQ = "vehiclelogoutreq";
	
	public static final String HEARTBEATREQ = "heartbeatreq";
	
	public static final String ISUSEDTOPIC = "true";

	public static final String KAFKA_OFFSET_SYNC_INTERVAL= "kafka.offset.sync.interval";
	
	public static final String NUMLINK = "_";
	
	public static final String ALARMREQ = "alarmreq";
	
	//配置文件（类路径上）
	public static final String CONFIG_FILE = "config.properties";
	

}
