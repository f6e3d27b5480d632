/*
 * Workout screen built from the CommandMessage given to the constructor. onViewCreated creates one
 * view per item of a TimerAdapter over workout.timerConfig and wires the pause/resume and stop
 * buttons. Commands go to the service through MainActivity's serviceMessenger. Status replies
 * arrive on replyMessenger, whose StatusHandler updates timerState, paused, the button icon and
 * the progress views. onResume() registers StopReceiver for BackPressed and this fragment as
 * MainActivity's bound listener, and onBound sends a request carrying replyMessenger. onPause() undoes
 * both registrations and, once the service is connected, sends a second request with the same replyTo.
 */
package torrozo.software.simpleexercisetimer.application;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.Timer;

import torrozo.software.simpleexercisetimer.R;
import torrozo.software.simpleexercisetimer.model.AppState;
import torrozo.software.simpleexercisetimer.model.Phase;
import torrozo.software.simpleexercisetimer.model.RunState;
import torrozo.software.simpleexercisetimer.message.CommandMessage;
import torrozo.software.simpleexercisetimer.message.TimerCommand;
import torrozo.software.simpleexercisetimer.progress.ProgressHolder;
import torrozo.software.simpleexercisetimer.progress.TimerAdapter;

public class ExerciseFragment extends ToggleOptionsFragment implements View.OnClickListener, ServiceBoundListener {
    /**
     * The progress holder currently being advanced; StatusHandler replaces it and collapses the
     * old one when the phase or set changes.
     */
    public ProgressHolder progressView;
    public Messenger replyMessenger = new Messenger(new StatusHandler(this));
    /**
     * INVALID and -1 never match a real status, so the first status always counts as a phase
     * change.
     */
    public Phase currentPhase = Phase.INVALID;
    public int currentSet = -1;
    ImageButton pauseResumeButton;
    TimerAdapter progressAdapter;
    RunState timerState = RunState.STOPPED;
    /**
     * False makes StatusHandler fill every earlier phase on the next status; reset on each bind
     * and in onResume().
     */
    volatile boolean progressInitialized = false;
    volatile boolean paused = false;
    /**
     * When true the next status expands the current holder. It is also set from ConfigChangeTask
     * on a timer thread, which is why it is volatile.
     */
    volatile boolean refreshProgress = false;
    BroadcastReceiver stopReceiver = new StopReceiver(this);
    private ImageButton stopButton;
    private Messenger activityMessenger = null;
    private CommandMessage workout;

    /** Used when the system restores the fragment; onCreate takes the workout from the arguments. */
    public ExerciseFragment() {
    }

    public ExerciseFragment(CommandMessage commandMessage) {
        Bundle args = new Bundle();
        args.putSerializable("workout", commandMessage);
        setArguments(args);
    }

    /**
     * Rereads serviceMessenger on every call and caches it. A NullPointerException from the cast
     * chain leaves the previous cached value, which is null before the first connection.
     */
    protected Messenger getActivityMessenger() {
        try {
            activityMessenger = ((MainActivity) getActivity()).serviceMessenger;
        } catch (NullPointerException e) {
        }
        return activityMessenger;
    }

    @Override
    public void onBound() {
        // Clears progressInitialized so the first reply redraws all completed phases; replyTo lets
        // replies reach StatusHandler.
        try {
            progressInitialized = false;
            Message m = Message.obtain(null, -16777216);
            m.replyTo = replyMessenger;
            getActivityMessenger().send(m);
        } catch (RemoteException e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_workout, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.exercise, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.llProgress);
        progressAdapter = new TimerAdapter(getActivity(), workout.timerConfig);
        // Every adapter item is inflated up front and added straight to the LinearLayout, so all
        // holders exist before any status arrives.
        for (int i = 0; i < progressAdapter.getCount(); i++) {
            layout.addView(progressAdapter.getView(i, null, layout));
        }
        pauseResumeButton = (ImageButton) view.findViewById(R.id.ibPauseResume);
        pauseResumeButton.setOnClickListener(this);
        stopButton = (ImageButton) view.findViewById(R.id.ibStop);
        stopButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only miSettings is handled; every item is still passed on to the superclass.
        switch (item.getItemId()) {
            case R.id.miSettings:
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_bottom)
                        .replace(R.id.activity_main, new OptionsFragment())
                        .addToBackStack(null)
                        .commit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        workout = (CommandMessage) getArguments().getSerializable("workout");
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(stopReceiver, new IntentFilter("BackPressed"));
        ((MainActivity) getActivity()).setExerciseCallback(this);
        super.onResume();
        AppState.load(getActivity());
        // Forces the next status to rebuild completed phases after AppState has been reloaded.
        progressInitialized = false;

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(stopReceiver);
        try {
            // Uses a different fixed code from the onBound request, with the same replyMessenger
            // as replyTo.
            Message m = Message.obtain(null, -16777215);
            m.replyTo = replyMessenger;
            if (getActivityMessenger() != null)
                getActivityMessenger().send(m);
        } catch (RemoteException e) {
        }
        ((MainActivity) getActivity()).setExerciseCallback(null);
        AppState.save(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A running timer is paused first through the pause/resume path. prevPaused lets the
        // dialog's No button resume only a timer that was running before.
        if (v == stopButton) {
            boolean prevPaused = paused;
            if (!paused)
                onClick(pauseResumeButton);
            // Confirmation is asked only while timerState is neither STOPPED nor STOP_PENDING;
            // otherwise getFragmentManager().popBackStack() runs without asking.
            if (timerState != RunState.STOPPED && timerState != RunState.STOP_PENDING) {
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Confirm")
                        .setMessage("Are you sure you want to terminate the exercise?")
                        .setPositiveButton("Yes", new StopConfirmListener(this))
                        .setNegativeButton("No", new ResumeOnCancelListener(this, prevPaused)).show();
            } else
                getFragmentManager().popBackStack();
        }
        // Pause and resume are one toggle command; the icon is not changed here but when
        // StatusHandler gets the resulting status.
        if (v == pauseResumeButton) {
            Message m = CommandMessage.obtain(null, TimerCommand.PAUSE_RESUME_TOGGLE);
            try {
                if (getActivityMessenger() != null)
                    getActivityMessenger().send(m);
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(getClass().getName(), "configuration changed");
        // After 500 ms a java.util.Timer thread sets refreshProgress, so the next status after the
        // change expands the current holder again; the task then cancels the timer, ending its thread.
        Timer timer = new Timer();
        timer.schedule(new ConfigChangeTask(this, timer), 500);
    }
}
