/*
 * Opens a new ZooKeeper session on the configured connect string, with a 3000 ms session timeout,
 * reporting events to the watcher.
 */
package com.pelvonix.handle.real.util;

import java.io.IOException;

import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooKeeper;

public class ZookeeperHelper {

	public static ZooKeeper createZooKeeper(Watcher watcher)throws IOException{
		return new ZooKeeper(PropertyFactory.getProperty(Constants.KAFKA_ZOOKEEPER_CONNECT),
				3000,watcher);
	}
}
