/*
 * Routes each incoming Message by its what code to registerClient, unregisterClient, applySettings
 * or handleCommand on the TimerService. Any other code goes to the base Handler.
 */
package torrozo.software.simpleexercisetimer.service;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {
	final TimerService service;

	ServiceHandler(TimerService service_) { service = service_; }
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case -16777216:
				service.registerClient(msg);
				break;
			case -16777215:
				service.unregisterClient(msg);
				break;
			case 0:
				service.applySettings(msg);
				break;
			case 2:
				service.handleCommand(msg);
				break;
			default:
				super.handleMessage(msg);
		}
	}
}
