package torrozo.software.simpleexercisetimer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Vibrator;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import torrozo.software.simpleexercisetimer.R;
import torrozo.software.simpleexercisetimer.message.CommandMessage;
import torrozo.software.simpleexercisetimer.message.TimerStatus;
import torrozo.software.simpleexercisetimer.model.ExerciseConfig;
import torrozo.software.simpleexercisetimer.model.Options;
import torrozo.software.simpleexercisetimer.model.Phase;
import torrozo.software.simpleexercisetimer.model.RunState;

/**
 * Runs one workout at a time for the clients bound through ServiceHandler's Messenger. A run goes
 * PREPARING at repetition 0, WORKING then RESTING at repetitions 1 to sets, COOLDOWN at sets + 1,
 * then COMPLETE, skipping every phase with no time. TickTask moves it on every 20 ms while RUNNING
 * and is not scheduled while PAUSED. A run that ends passes STOP_PENDING until StopTask, queued
 * behind the last tick on the same timer, sets STOPPED. Every tick and change of state is sent to
 * the registered clients as a what-1 TimerStatus.
 */
public class TimerService extends Service {
	private final Messenger messenger = new Messenger(new ServiceHandler(this));
	private final List<Messenger> clients = new CopyOnWriteArrayList<>();

	volatile Options settings = new Options();
	volatile boolean ticking = false;
	volatile float stateElapsed, elapsed;
	volatile float prepareTime, workTime, restTime, cooldownTime;
	volatile int sets, repetition;
	private volatile Phase workoutState = Phase.INVALID;
	private volatile RunState serviceState = RunState.STOPPED;

	private Timer timer;
	private TickTask tickTask;
	ExecutorService executor;

	Notification notification;
	NotificationManager notificationManager;
	Vibrator vibrator;
	MediaPlayer shortLowBeep, shortHighBeep;

	final SimpleDateFormat timeFormatHhmmss = new SimpleDateFormat("HH:mm:ss", Locale.US);
	final SimpleDateFormat timeFormatHmmss = new SimpleDateFormat("H:mm:ss", Locale.US);
	final SimpleDateFormat timeFormatMmss = new SimpleDateFormat("mm:ss", Locale.US);
	final SimpleDateFormat timeFormatMss = new SimpleDateFormat("m:ss", Locale.US);
	final SimpleDateFormat timeFormatSs = new SimpleDateFormat("ss", Locale.US);
	final SimpleDateFormat timeFormatS = new SimpleDateFormat("s", Locale.US);

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		shortLowBeep = MediaPlayer.create(this, R.raw.short_low_beep);
		shortHighBeep = MediaPlayer.create(this, R.raw.short_high_beep);
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
				.setContent(new RemoteViews(getPackageName(), R.layout.notification))
				.setOngoing(true);
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel("timer",
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			builder.setChannelId("timer");
		}
		notification = builder.build();
		executor = Executors.newSingleThreadExecutor(new TimerThreadFactory(this));
		timer = new Timer();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		executor.shutdown();
		super.onDestroy();
	}

	void registerClient(Message msg) {
		clients.add(msg.replyTo);
	}

	void unregisterClient(Message msg) {
		clients.remove(msg.replyTo);
	}

	void applySettings(Message msg) {
		settings = (Options) msg.getData().getSerializable("SETTINGS_MESSAGE");
	}

	synchronized void handleCommand(Message msg) {
		CommandMessage command = (CommandMessage) msg.getData().getSerializable("MESSAGE_DATA_KEY");
		switch (command.command) {
			case START:
				if (tickTask != null)
					tickTask.cancel();
				ExerciseConfig config = command.timerConfig;
				sets = config.sets;
				prepareTime = config.prepTime;
				workTime = config.workTime;
				restTime = config.restTime;
				cooldownTime = config.coolTime;
				workoutState = Phase.PREPARING;
				repetition = 0;
				stateElapsed = 0;
				elapsed = 0;
				scheduleTicks();
				setServiceState(RunState.RUNNING);
				if (prepareTime <= 0)
					advanceState();
				break;
			case PAUSE_RESUME_TOGGLE:
				if (serviceState == RunState.RUNNING) {
					tickTask.cancel();
					setServiceState(RunState.PAUSED);
				} else if (serviceState == RunState.PAUSED) {
					scheduleTicks();
					setServiceState(RunState.RUNNING);
				}
				break;
			case STOP:
				if (serviceState == RunState.RUNNING || serviceState == RunState.PAUSED)
					endRun();
				break;
		}
	}

	private void scheduleTicks() {
		tickTask = new TickTask(this);
		timer.scheduleAtFixedRate(tickTask, 20, 20);
	}

	Phase getWorkoutState() {
		return workoutState;
	}

	/**
	 * Moves to the next phase that has time, or to COMPLETE, which ends the run with "DONE!" left
	 * in the notification.
	 */
	synchronized void advanceState() {
		do {
			if (workoutState == Phase.WORKING)
				workoutState = Phase.RESTING;
			else if (workoutState == Phase.COOLDOWN)
				workoutState = Phase.COMPLETE;
			else if (repetition < sets) {
				repetition++;
				workoutState = Phase.WORKING;
			} else {
				repetition = sets + 1;
				workoutState = Phase.COOLDOWN;
			}
		} while (workoutState != Phase.COMPLETE && phaseTime(workoutState) <= 0);
		stateElapsed = 0;
		elapsed = 0;
		if (workoutState == Phase.COMPLETE) {
			endRun();
			executor.execute(new NotificationUpdater(tickTask, Phase.COMPLETE, 1.0f));
		} else
			broadcastStatus();
	}

	private float phaseTime(Phase phase) {
		switch (phase) {
			case WORKING:
				return workTime;
			case RESTING:
				return restTime;
			default:
				return cooldownTime;
		}
	}

	private void endRun() {
		tickTask.cancel();
		setServiceState(RunState.STOP_PENDING);
		timer.schedule(new StopTask(this), 0);
	}

	/**
	 * STOPPED only follows STOP_PENDING, so the StopTask of a run that a new START replaced does
	 * nothing. A run stopped before COMPLETE has its notification removed once the updates queued
	 * before it have run.
	 */
	synchronized void setServiceState(RunState state) {
		if (state == RunState.STOPPED) {
			if (serviceState != RunState.STOP_PENDING)
				return;
			if (workoutState != Phase.COMPLETE)
				executor.execute(() -> notificationManager.cancel(1));
		}
		serviceState = state;
		broadcastStatus();
	}

	void broadcastStatus() {
		TimerStatus status = new TimerStatus();
		status.serviceState = serviceState;
		status.workoutState = workoutState;
		status.repetition = repetition;
		status.elapsed = elapsed;
		for (Messenger client : clients) {
			Bundle b = new Bundle();
			b.putSerializable("TIMER_STATUS_MESSAGE", status);
			Message message = Message.obtain(null, 1);
			message.setData(b);
			try {
				client.send(message);
			} catch (RemoteException e) {
				clients.remove(client);
			}
		}
	}
}
