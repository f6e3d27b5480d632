/*
 * Advances the workout clock by one step on each run by adding 0.02 to the service's stateElapsed.
 * It moves to the next phase once the current phase's length is reached, and gives a beep or
 * vibration at each whole-number crossing inside the last countdownTime of the phase. It then
 * recomputes the progress fraction and queues a notification refresh at most once per whole-number
 * crossing. Status is broadcast to clients on every run.
 */
package torrozo.software.simpleexercisetimer.service;

import java.util.TimerTask;

import torrozo.software.simpleexercisetimer.model.Phase;

class TickTask extends TimerTask {
	final TimerService service;

	TickTask(TimerService service_) { service = service_; }

	@Override
	public void run() {
		//Ensure that our main ticker thread is running as quickly as possible
		if(!service.ticking) {
			// The shared ticking flag means the priority is raised only on the first run after the
			// flag is cleared.
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			service.ticking = true;
		}

		// Kept so this step can tell whether it crossed a whole-number boundary of stateElapsed.
		float previousElapsed = service.stateElapsed;
		service.stateElapsed += 0.02;

		//Near the end of a phase, beep and/or vibrate once each time a whole second passes
		switch(service.getWorkoutState()) {
			case PREPARING:
				// Example with prepareTime 10 and countdownTime 3: crossing roughly 7, 8 and 9
				// gives one cue each, and reaching 10 advances the phase.
				if(service.stateElapsed >= service.prepareTime) {
					service.advanceState();
				}
				else if(service.stateElapsed >= service.prepareTime - service.settings.countdownTime
						&& Math.floor(previousElapsed) != Math.floor(service.stateElapsed)) {
					if(service.settings.soundEnabled) {
						service.shortLowBeep.start();
					}
					if(service.settings.vibrationEnabled) {
						service.vibrator.vibrate(200);
					}
				}
				service.elapsed = (service.stateElapsed) / service.prepareTime;
				break;
			case WORKING:
			case RESTING:
				// WORKING and RESTING share this branch. The phase is checked again here to choose
				// between workTime and restTime.
				if((service.getWorkoutState() == Phase.WORKING && service.stateElapsed >= service.workTime) || (service.getWorkoutState() == Phase.RESTING && service.stateElapsed >= service.restTime)) {
					service.advanceState();
				}
				else if(((service.getWorkoutState() == Phase.WORKING && service.stateElapsed >= service.workTime - service.settings.countdownTime) || (service.getWorkoutState() == Phase.RESTING && service.stateElapsed >= service.restTime - service.settings.countdownTime))
						&& Math.floor(previousElapsed) != Math.floor(service.stateElapsed)) {
					if (service.settings.soundEnabled) {
						// The work countdown uses the high beep and the rest countdown uses the
						// low one.
						if(service.getWorkoutState() == Phase.WORKING)
							service.shortHighBeep.start();
						else
							service.shortLowBeep.start();
					}
					if (service.settings.vibrationEnabled)
						service.vibrator.vibrate(200);
				}
				if(service.getWorkoutState() == Phase.WORKING)
					service.elapsed = (service.stateElapsed) / service.workTime;
				else
					service.elapsed = (service.stateElapsed) / service.restTime;
				break;
			case COOLDOWN:
				if(service.stateElapsed >= service.cooldownTime) {
					service.advanceState();
				}
				else if(service.stateElapsed >= service.cooldownTime - service.settings.countdownTime
						&& Math.floor(previousElapsed) != Math.floor(service.stateElapsed)) {
					if(service.settings.soundEnabled) {
						service.shortLowBeep.start();
					}
					if(service.settings.vibrationEnabled) {
						service.vibrator.vibrate(200);
					}
				}
				service.elapsed = (service.stateElapsed) / service.cooldownTime;
				break;
		}
		// The notification is refreshed only when stateElapsed crosses a whole number, not on
		// every step. The refresh runs on the executor with the phase and progress captured at
		// this moment.
		if(Math.floor(service.stateElapsed) != Math.floor(previousElapsed))
			service.executor.execute(new NotificationUpdater(this, service.getWorkoutState(), service.elapsed));
		service.broadcastStatus();
	}
}
