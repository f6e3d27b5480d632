/*
 * Holds all persisted app data in one serializable object reached through the static instance:
 * options, the ad flag, named saved configs and the current config. load must run before anything
 * reads instance. It replaces instance with what FileStorage returns under APP_STATE, or with a
 * new default state if that is null. save writes instance back.
 */
package torrozo.software.simpleexercisetimer.model;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import torrozo.software.storage.FileStorage;

public class AppState implements Serializable {

    //=================
    // STATE VARIABLES
    //=================

    public transient static AppState instance;

    public Options options = new Options();
    public boolean adsEnabled = false;
    /**
     * A raw Map from name to ExerciseConfig, so callers cast values back when reading.
     */
    public Map savedConfigs = new HashMap<String, ExerciseConfig>();
    public ExerciseConfig config = new ExerciseConfig();

    /**
     * The two presets are seeded only when a new state is built, which load does only when nothing
     * was stored.
     */
    public AppState() {
        ExerciseConfig savedTabata = new ExerciseConfig();
        savedTabata.sets = 8;
        savedTabata.prepTime = 10.0f;
        savedTabata.workTime = 20.0f;
        savedTabata.restTime = 10.0f;
        savedTabata.coolTime = 0.0f;
        savedTabata.name = "Tabata";
        savedConfigs.put(savedTabata.name, savedTabata);

        ExerciseConfig stretchMeConfig = new ExerciseConfig();
        stretchMeConfig.sets = 10;
        stretchMeConfig.prepTime = 10.0f;
        stretchMeConfig.workTime = 20.0f;
        stretchMeConfig.restTime = 5.0f;
        stretchMeConfig.coolTime = 30.0f;
        stretchMeConfig.name = "Stretches";
        savedConfigs.put(stretchMeConfig.name, stretchMeConfig);
    }
    public static void save(Context context){
        FileStorage.saveObject(context, instance, "APP_STATE", 0);
    }
    public static void load(Context context) {
        instance = (AppState) FileStorage.loadObject(context, "APP_STATE");
        if (instance == null) instance = new AppState();
    }
}
