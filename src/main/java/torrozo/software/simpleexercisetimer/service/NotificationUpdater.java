/*
 * Refreshes the service's notification to show the current phase and how much of it is left.
 * TickTask builds one of these with a snapshot of the phase and the progress fraction, and hands
 * it to the service's executor. When run, it reads the phase lengths and time formatters from the
 * service and writes a label and one coloured progress bar into the notification's RemoteViews. It
 * then reposts the notification.
 */
package torrozo.software.simpleexercisetimer.service;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import torrozo.software.simpleexercisetimer.R;
import torrozo.software.simpleexercisetimer.model.Phase;

class NotificationUpdater implements Runnable {
	final TickTask tickTask;
	private final Phase state;
	/**
	 * Fraction of the current phase already elapsed. It is fixed when the object is built, so
	 * later ticks cannot change what this update shows.
	 */
	private final float progress;

	NotificationUpdater(TickTask tickTask_, Phase state_, float progress_) {
		tickTask = tickTask_;
		state = state_;
		progress = progress_;
	}

	@Override
	public void run() {
		// The full length of the phase, not the time left, picks the format, so the display width
		// stays the same for the whole phase. INVALID and COMPLETE leave this at 0, which picks
		// timeFormatS, although neither of them formats a time.
		float currentTime = 0;
		switch (state) {
			case PREPARING:
				currentTime = tickTask.service.prepareTime;
				break;
			case WORKING:
				currentTime = tickTask.service.workTime;
				break;
			case RESTING:
				currentTime = tickTask.service.restTime;
				break;
			case COOLDOWN:
				currentTime = tickTask.service.cooldownTime;
				break;
		}
		SimpleDateFormat df;
		// Thresholds are in seconds: 36000 is ten hours, 3600 is one hour and 600 is ten minutes.
		// For example, a 90-second work phase falls through to timeFormatMss.
		if (currentTime >= 10 * 60 * 60)
			df = tickTask.service.timeFormatHhmmss;
		else if (currentTime >= 60 * 60)
			df = tickTask.service.timeFormatHmmss;
		else if (currentTime >= 10 * 60)
			df = tickTask.service.timeFormatMmss;
		else if (currentTime >= 60)
			df = tickTask.service.timeFormatMss;
		else if (currentTime >= 10)
			df = tickTask.service.timeFormatSs;
		else
			df = tickTask.service.timeFormatS;
		// The time left is formatted as a Date from the epoch, so the fields must be read in UTC.
		df.setTimeZone(TimeZone.getTimeZone("UTC"));

		// Stays -1 for INVALID, so in that case every bar stays hidden.
		int resIDToShow = -1;
		switch (state) {
			case INVALID:
					tickTask.service.notification.contentView.setTextViewText(R.id.tvProgress, "ERR");
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarRed, View.GONE);
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarGreen, View.GONE);
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarBlue, View.GONE);
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarYellow, View.GONE);
					break;
			case PREPARING:
					tickTask.service.notification.contentView.setTextViewText(R.id.tvProgress, "PREP " + df.format(new Date((long) Math.ceil((1.0f - progress) * tickTask.service.prepareTime) * 1000)));
					// All four bars are hidden first, so only the one chosen below ends up
					// visible.
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarRed, View.GONE);
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarGreen, View.GONE);
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarBlue, View.GONE);
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarYellow, View.GONE);
					resIDToShow = R.id.pbProgressBarYellow;
					break;
			case WORKING:
					// Seconds left are rounded up and then turned into milliseconds. For progress
					// 0.25 in a 90-second phase, ceil(0.75 * 90) = ceil(67.5) = 68, which is
					// formatted from Date(68000).
					tickTask.service.notification.contentView.setTextViewText(R.id.tvProgress, "WORK " + df.format(new Date((long) Math.ceil((1.0f - progress) * tickTask.service.workTime) * 1000)));
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarRed, View.GONE);
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarGreen, View.GONE);
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarBlue, View.GONE);
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarYellow, View.GONE);
					resIDToShow = R.id.pbProgressBarRed;
					break;
			case RESTING:
					tickTask.service.notification.contentView.setTextViewText(R.id.tvProgress, "REST " + df.format(new Date((long) Math.ceil((1.0f - progress) * tickTask.service.restTime) * 1000)));
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarRed, View.GONE);
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarGreen, View.GONE);
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarBlue, View.GONE);
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarYellow, View.GONE);
					resIDToShow = R.id.pbProgressBarGreen;
					break;
			case COOLDOWN:
					tickTask.service.notification.contentView.setTextViewText(R.id.tvProgress, "C.D. " + df.format(new Date((long) Math.ceil((1.0f - progress) * tickTask.service.cooldownTime) * 1000)));
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarRed, View.GONE);
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarGreen, View.GONE);
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarBlue, View.GONE);
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarYellow, View.GONE);
					resIDToShow = R.id.pbProgressBarBlue;
					break;
			case COMPLETE:
					tickTask.service.notification.contentView.setTextViewText(R.id.tvProgress, "DONE!");
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarRed, View.GONE);
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarGreen, View.GONE);
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarBlue, View.GONE);
					tickTask.service.notification.contentView.setViewVisibility(R.id.pbProgressBarYellow, View.GONE);
					// The finished state reuses the green bar, filled to the last progress value
					// it was given.
					resIDToShow = R.id.pbProgressBarGreen;
					break;
		}
		if(resIDToShow != -1) {
			tickTask.service.notification.contentView.setViewVisibility(resIDToShow, View.VISIBLE);
			// The bar's maximum is 1000 and the cast truncates, so progress 0.25 becomes 250 and
			// 0.9996 becomes 999.
			tickTask.service.notification.contentView.setProgressBar(resIDToShow, 1000, (int)(progress * 1000), false);
		}
		// Posting under the same id 1 every time replaces the shown notification rather than
		// adding another one.
		tickTask.service.notificationManager.notify(1, tickTask.service.notification);
	}
}
