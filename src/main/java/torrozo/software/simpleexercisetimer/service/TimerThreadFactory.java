/*
 * Thread factory that wraps each Runnable it receives in a new, plain Thread.
 */
package torrozo.software.simpleexercisetimer.service;

import java.util.concurrent.ThreadFactory;

class TimerThreadFactory implements ThreadFactory {
	final TimerService service;
	
	TimerThreadFactory(TimerService service_) { service = service_; }
	
	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r);
	}
}
