package com.pelvonix.handle.real;

import com.pelvonix.handle.real.util.HandleException;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.zookeeper.KeeperException;

/**
 * Worker lifecycle. Start can fail on I/O, ZooKeeper, host lookup or interruption. Stop declares
 * no checked exceptions.
 */
public interface IWorker {
	/**
	 * start worker
	 * @throws InterruptedException 
	 * @throws KeeperException 
	 * @throws IOException 
	 * @throws UnknownHostException 
	 * @throws HandleException 
	 */
	public void start()throws IOException, KeeperException, InterruptedException, UnknownHostException, HandleException;
	
	/**
	 * stop worker
	 */
	public void stop();
	
}
