/*
 * Timer task that, when it fires, sets the owning service's run state to STOPPED.
 */
package torrozo.software.simpleexercisetimer.service;

import java.util.TimerTask;

import torrozo.software.simpleexercisetimer.model.RunState;

class StopTask extends TimerTask {
	final TimerService service;
	
	StopTask(TimerService service_) { service = service_; }
	
	@Override
	public void run() {
		service.setServiceState(RunState.STOPPED);
	}
}
