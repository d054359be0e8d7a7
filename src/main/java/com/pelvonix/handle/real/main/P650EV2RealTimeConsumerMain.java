/*
 * Boots the real-time consumer. It loads the Spring context from the classpath, builds a
 * K650EV2Worker around a P650EV2Handler, applies optional tuning from properties, starts the
 * worker, then keeps the main thread parked forever.
 */
package com.pelvonix.handle.real.main;

import com.pelvonix.handle.real.handler.P650EV2Handler;
import com.pelvonix.handle.real.util.Constants;
import com.pelvonix.handle.real.util.PropertyFactory;
import com.pelvonix.handle.real.worker.K650EV2Worker;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.zookeeper.KeeperException;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class P650EV2RealTimeConsumerMain {

	public static void main(String[] args) throws IOException, KeeperException, InterruptedException, UnknownHostException {
		new ClassPathXmlApplicationContext("classpath:spring/application.xml");
		K650EV2Worker consumer = new K650EV2Worker(new P650EV2Handler());
		String fetchIntervalStr = PropertyFactory.getProperty(Constants.KAFKA_FETCH_INTERVAL);
		// A missing or empty property leaves the worker's own default in place. A non-numeric
		// value makes Long.valueOf throw NumberFormatException, and main exits before start.
		if(fetchIntervalStr!=null&&!"".equals(fetchIntervalStr)){
			consumer.setFetchInterval(Long.valueOf(fetchIntervalStr));
		}
		String offsetThresholtStr = PropertyFactory.getProperty(Constants.HANDLE_OFFSET_THRESHOLD);
		if(offsetThresholtStr!=null&&!"".equals(offsetThresholtStr)){
			consumer.setOffsetThreshold(Long.valueOf(offsetThresholtStr));
		}
		// Both setters run before start(), so the worker begins with the configured values.
		consumer.start();
		// keep the main thread alive while the consumer runs
		while(true){
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}		
	}

}
