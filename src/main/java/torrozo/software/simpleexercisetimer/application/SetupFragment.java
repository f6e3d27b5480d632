/*
 * Lets the user edit one workout as a set count plus minutes and seconds for four phase times, and
 * turns that into an ExerciseConfig stored in the shared AppState.instance. onViewCreated binds
 * the nine EditText fields and the start button. onResume() reloads AppState from storage and
 * fills the fields through populateFields. onPause() writes back whatever readConfig can parse,
 * then saves. Starting, saving under a name and loading all go through
 * readConfig and populateFields, so those two must stay mirror images. The start button also sends
 * a START command and the current options to the timer service through MainActivity's messenger.
 */
package torrozo.software.simpleexercisetimer.application;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import torrozo.software.naming.UniqueNameGenerator;
import torrozo.software.time.Minutes;
import torrozo.software.simpleexercisetimer.R;
import torrozo.software.simpleexercisetimer.model.AppState;
import torrozo.software.simpleexercisetimer.model.ExerciseConfig;
import torrozo.software.simpleexercisetimer.message.CommandMessage;
import torrozo.software.simpleexercisetimer.message.SettingsMessage;
import torrozo.software.simpleexercisetimer.message.TimerCommand;

public class SetupFragment extends ToggleOptionsFragment implements View.OnClickListener {
    /**
     * Kept so onClick can tell the start button apart from any other view that reports clicks to
     * this fragment.
     */
    private Button startButton;
    private AdView adView;

    /**
     * These fields are package-private and stay null until onViewCreated binds them, so
     * populateFields and readConfig must not run before it. Each minutes/seconds pair holds one
     * phase time as whole minutes plus leftover seconds.
     */
    EditText setsEdit;
    EditText prepMinEdit;
    EditText prepSecEdit;
    EditText workMinEdit;
    EditText workSecEdit;
    EditText restMinEdit;
    EditText restSecEdit;
    EditText coolMinEdit;
    EditText coolSecEdit;

    //##############################################################################################
    final void populateFields()
    //##############################################################################################
    {
        // Each time is split back into two fields. The minutes field gets the whole part of value.
        // The seconds field gets what is left after taking those minutes at 60 s each, cut to an
        // int. With prepTime 90 and value 1.5, minutes shows 1 and seconds shows 90 - 60 = 30; a
        // fraction such as 90.7 also shows 30. AppState.instance.config must be non-null here.
        setsEdit.setText(String.valueOf(AppState.instance.config.sets));

        double value = Minutes.toMinutes(AppState.instance.config.prepTime);
        prepMinEdit.setText(String.valueOf((int) Math.floor(value)));
        prepSecEdit.setText(String.valueOf((int) (AppState.instance.config.prepTime - Math.floor(value) * 60.0f)));

        value = Minutes.toMinutes(AppState.instance.config.workTime);
        workMinEdit.setText(String.valueOf((int) Math.floor(value)));
        workSecEdit.setText(String.valueOf((int) (AppState.instance.config.workTime - Math.floor(value) * 60.0f)));

        value = Minutes.toMinutes(AppState.instance.config.restTime);
        restMinEdit.setText(String.valueOf((int) Math.floor(value)));
        restSecEdit.setText(String.valueOf((int) (AppState.instance.config.restTime - Math.floor(value) * 60.0f)));

        value = Minutes.toMinutes(AppState.instance.config.coolTime);
        coolMinEdit.setText(String.valueOf((int) Math.floor(value)));
        coolSecEdit.setText(String.valueOf((int) (AppState.instance.config.coolTime - Math.floor(value) * 60.0f)));
    }

    //##############################################################################################
    protected ExerciseConfig readConfig()
    //##############################################################################################
    {
        // Builds a fresh config rather than editing AppState.instance.config, so nothing changes
        // until the caller stores the result. The name stays empty and type is always set to 1;
        // SaveClickListener fills in the name afterward.
        ExerciseConfig config = new ExerciseConfig();
        config.type = 1;
        // Fields are read in screen order. The first one that fails to parse gets an error marker
        // and the method returns null, so later bad fields are not flagged until this one is
        // fixed. An empty field also fails, since both parseInt and parseFloat throw on an empty
        // string.
        try {
            config.sets = Integer.parseInt(setsEdit.getText().toString());
        } catch (NumberFormatException e) {
            setsEdit.setError("Invalid Format");
            return null;
        }
        try {
            // Each time is read as seconds first, then minutes times 60 is added on. For example,
            // 1 in the minutes field and 30 in the seconds field gives 30 + 60 = 90 s. A seconds
            // value above 59 is simply added as it stands.
            config.prepTime = Float.parseFloat(prepSecEdit.getText().toString());
        } catch (NumberFormatException e) {
            prepSecEdit.setError("Invalid Format");
            return null;
        }
        try {
            config.prepTime += Float.parseFloat(prepMinEdit.getText().toString()) * 60.0f;
        } catch (NumberFormatException e) {
            prepMinEdit.setError("Invalid Format");
            return null;
        }
        try {
            config.workTime = Float.parseFloat(workSecEdit.getText().toString());
        } catch (NumberFormatException e) {
            workSecEdit.setError("Invalid Format");
            return null;
        }
        try {
            config.workTime += Float.parseFloat(workMinEdit.getText().toString()) * 60.0f;
        } catch (NumberFormatException e) {
            workMinEdit.setError("Invalid Format");
            return null;
        }
        try {
            config.restTime = Float.parseFloat(restSecEdit.getText().toString());
        } catch (NumberFormatException e) {
            restSecEdit.setError("Invalid Format");
            return null;
        }
        try {
            config.restTime += Float.parseFloat(restMinEdit.getText().toString()) * 60.0f;
        } catch (NumberFormatException e) {
            restMinEdit.setError("Invalid Format");
            return null;
        }
        try {
            config.coolTime = Float.parseFloat(coolSecEdit.getText().toString());
        } catch (NumberFormatException e) {
            coolSecEdit.setError("Invalid Format");
            return null;
        }
        try {
            config.coolTime += Float.parseFloat(coolMinEdit.getText().toString()) * 60.0f;
        } catch (NumberFormatException e) {
            coolMinEdit.setError("Invalid Format");
            return null;
        }
        return config;
    }

    //##############################################################################################
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    //##############################################################################################
    {
        // Inflates the setup layout
        return inflater.inflate(R.layout.fragment_setup, container, false);
    }

    //##############################################################################################
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    //##############################################################################################
    {
        // Adds the main menu
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    //##############################################################################################
    @SuppressWarnings({"ConstantConditions"})
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState)
    //##############################################################################################
    {
        // Binds the inputs, the start button and the ad banner
        super.onViewCreated(v, savedInstanceState);

        // Each field gets its own watcher built with this fragment. These bindings must happen
        // before onResume() calls populateFields, or the field references are still null.
        setsEdit = (EditText) v.findViewById(R.id.etSets);
        setsEdit.addTextChangedListener(new SetsWatcher(this));
        prepMinEdit = (EditText) v.findViewById(R.id.etPrepTimeMin);
        prepMinEdit.addTextChangedListener(new PrepMinWatcher(this));
        prepSecEdit = (EditText) v.findViewById(R.id.etPrepTimeSec);
        prepSecEdit.addTextChangedListener(new PrepSecWatcher(this));
        workMinEdit = (EditText) v.findViewById(R.id.etWorkTimeMin);
        workMinEdit.addTextChangedListener(new WorkMinWatcher(this));
        workSecEdit = (EditText) v.findViewById(R.id.etWorkTimeSec);
        workSecEdit.addTextChangedListener(new WorkSecWatcher(this));
        restMinEdit = (EditText) v.findViewById(R.id.etRestTimeMin);
        restMinEdit.addTextChangedListener(new RestMinWatcher(this));
        restSecEdit = (EditText) v.findViewById(R.id.etRestTimeSec);
        restSecEdit.addTextChangedListener(new RestSecWatcher(this));
        coolMinEdit = (EditText) v.findViewById(R.id.etCoolTimeMin);
        coolMinEdit.addTextChangedListener(new CoolMinWatcher(this));
        coolSecEdit = (EditText) v.findViewById(R.id.etCoolTimeSec);
        coolSecEdit.addTextChangedListener(new CoolSecWatcher(this));

        // Clicks go to onClick, which compares the clicked view against this field.
        startButton = (Button) v.findViewById(R.id.bStart);
        startButton.setOnClickListener(this);

        // Any exception while setting up the banner is printed and swallowed, so the inputs bound
        // above stay usable. INVISIBLE hides the banner but keeps its layout space.
        try {
            adView = (AdView) v.findViewById(R.id.adView);
            if (AppState.instance.adsEnabled) {
                adView.setVisibility(View.VISIBLE);
                adView.loadAd(new AdRequest.Builder().build());
            } else adView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //##############################################################################################
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    //##############################################################################################
    {
        // Every case breaks out to the final line, so the base override always runs and its result
        // is returned, even for items handled here.
        switch (item.getItemId()) {
            case R.id.miSettings: {
                // Hands a new OptionsFragment, the R.id.activity_main container and the
                // slide-in-top/slide-out-bottom animations to the chained calls.
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_top,
                        R.anim.slide_out_bottom).replace(R.id.activity_main, new OptionsFragment())
                        .addToBackStack(null).commit();
            }
            break;
            case R.id.miSave: {
                // All text is selected on focus, so the proposed name can be typed over at once.
                EditText nameEdit = new EditText(getActivity());
                nameEdit.setSelectAllOnFocus(true);
                nameEdit.setFocusableInTouchMode(true);
                // The generated name is made unique against the saved names. The current config's
                // own name is preferred when it is non-empty. Configs coming from readConfig have
                // an empty name, so after pressing start or after onPause() runs, the generated name
                // shows instead.
                String proposedName = UniqueNameGenerator.uniqueName("Workout", AppState.instance.savedConfigs.keySet());
                nameEdit.setText(AppState.instance.config != null && AppState.instance.config.name.length() > 0 ? AppState.instance.config.name : proposedName);
                // SaveClickListener gets this EditText and reads it only when Ok is pressed,
                // together with the fields as they are at that moment.
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle("Save Configuration")
                        .setView(nameEdit).setPositiveButton("Ok", new SaveClickListener(this, nameEdit))
                        .setNegativeButton("Cancel", null).create();
                // Asks for the soft keyboard to appear as soon as the dialog opens, so the name
                // can be typed right away.
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                alertDialog.show();
            }
            break;
            case R.id.miLoad: {
                AlertDialog.Builder loadDialog = new AlertDialog.Builder(getActivity());
                loadDialog.setTitle("Load Configuration");
                final ArrayAdapter<String> loadAdapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.select_dialog_singlechoice);
                // The names come from a HashMap key set, so their order in the list is not fixed.
                // The same adapter goes to LoadClickListener, which maps the tapped position back
                // to a name.
                loadAdapter.addAll(AppState.instance.savedConfigs.keySet());
                loadDialog.setNegativeButton("cancel",  new CancelClickListener(this));
                loadDialog.setAdapter(loadAdapter, new LoadClickListener(this, loadAdapter));
                loadDialog.show();
            }
            break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //##############################################################################################
    @Override
    public void onCreate(Bundle savedInstanceState)
    //##############################################################################################
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    //##############################################################################################
    @Override
    public void onResume()
    //##############################################################################################
    {
        // Reloads the saved state and shows it
        super.onResume();
        applyScreenLock(true);
        // Loading replaces AppState.instance, so it must come before populateFields reads it. Any
        // unsaved text in the fields is overwritten with the loaded values.
        AppState.load(getActivity());
        populateFields();
        adView.resume();
    }

    //##############################################################################################
    @Override
    public void onPause()
    //##############################################################################################
    {
        // Keeps valid input and saves the state
        super.onPause();
        // If any field fails to parse, the previous config is kept. The state is still saved, so
        // other changes in AppState, such as options or saved configs, are kept.
        ExerciseConfig config = readConfig();
        if (config != null) {
            AppState.instance.config = config;
        }
        AppState.save(getActivity());
        adView.pause();
    }

    //##############################################################################################
    @Override
    public void onStop()
    //##############################################################################################
    {
        // The flag is saved before the base override runs. The banner only appears the next time
        // onViewCreated reads adsEnabled.
        AppState.instance.adsEnabled = true;
        AppState.save(getActivity());
        super.onStop();
    }

    //##############################################################################################
    @Override
    public void onClick(View v)
    //##############################################################################################
    {
        // Only the start button is handled. Nothing happens when readConfig returns null; the bad
        // field already shows its error.
        if (v == startButton) {
            ExerciseConfig config = readConfig();
            if (config != null) {
                AppState.instance.config = config;
                AppState.save(getActivity());
                // The command carries the config that was just saved. It is wrapped in a Bundle
                // under MESSAGE_DATA_KEY inside a Message whose what is 2, for handleCommand.
                CommandMessage msg = new CommandMessage(TimerCommand.START);
                msg.timerConfig = AppState.instance.config;
                Bundle b = new Bundle();
                b.putSerializable("MESSAGE_DATA_KEY", msg);
                Message message = Message.obtain(null, 2);
                message.setData(b);
                // The cast requires the hosting activity to be MainActivity. If sending or showing
                // the ExerciseFragment throws, a toast appears and the method returns, so the
                // options message is never sent.
                try {
                    ((MainActivity) getActivity()).serviceMessenger.send(message);
                    getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                    .replace(R.id.activity_main, new ExerciseFragment(msg)).addToBackStack(null).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Failed to start!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Options go in a second message after START. If this send fails, the
                // RemoteException is ignored and the exercise screen stays.
                Message settingsMsg =
                        SettingsMessage.obtain(null, AppState.instance.options);

                try {
                    ((MainActivity) getActivity()).serviceMessenger.send(settingsMsg);
                } catch (RemoteException ignored) {
                }
            }
        }
    }



}
