/*
 * Adapts an exercise configuration into a list of phase rows. getCount and getItemViewType work
 * out the rows and their order from the configured times and set count. getView creates one holder
 * per new view and records it by phase. itemAt then looks a holder up by phase and position. A
 * holder is found only after getView has created it. Work and rest holders are kept in creation
 * order.
 */
package torrozo.software.simpleexercisetimer.progress;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import torrozo.software.simpleexercisetimer.model.ExerciseConfig;
import torrozo.software.simpleexercisetimer.model.Phase;

public class TimerAdapter extends BaseAdapter {

    private ExerciseConfig config;

    PrepareProgress prepareItem;
    CooldownProgress cooldownItem;
    private List<WorkProgress> workItems = new ArrayList<>();
    private List<RestProgress> restItems = new ArrayList<>();

    public TimerAdapter(Context context, ExerciseConfig config) {
        this.config = config;

    }

    /**
     * Returns the holder for a phase at a position numbered from prepare at 0, sets at 1 to sets,
     * and cool-down at sets + 1. With pos 2 and WORKING it returns the second work holder created.
     * It returns null when the position does not fit the phase or no holder exists yet.
     */
    public ProgressHolder itemAt(int pos, Phase phase){

        ProgressHolder item = null;

        switch (phase) {
            case PREPARING:
                if(pos == 0)
                    item = prepareItem;
                break;
            case WORKING:
                if(pos - 1 >=0 && pos - 1 < workItems.size())
                    item = workItems.get(pos - 1);
                break;
            case RESTING:
                if(pos - 1 >=0 && pos - 1 < restItems.size())
                    item = restItems.get(pos - 1);
                break;
            case COOLDOWN:
                if(pos == config.sets + 1)
                    item = cooldownItem;
                break;
        }

        return item;
    }

    @Override
    public int getCount() {
        // One row each for prepare and cool-down, and one per set for work and for rest, counted
        // only when that time is positive. With 3 sets and every time positive, the count is 1 + 3
        // + 3 + 1 = 8.
        int count = 0;

        if(config.prepTime > 0)
            count++;

        if(config.workTime > 0)
            count += config.sets;

        if(config.restTime > 0)
            count += config.sets;

        if(config.coolTime > 0)
            count++;

        return count;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // View types are Phase ordinals, PREPARING (1) to COOLDOWN (4).
        return Phase.COOLDOWN.ordinal() + 1;
    }

    @Override
    public int getItemViewType(int pos) {

        // With 2 sets and every time positive, the count is 6 and positions 0 to 5 map to
        // PREPARING, WORKING, RESTING, WORKING, RESTING, COOLDOWN.
        int count = getCount();

        // without a prepare phase, shift positions as if it were present
        if(config.prepTime == 0) {
            count++;
            pos++;
        }

        if(pos == 0)
            return Phase.PREPARING.ordinal();
        if (pos == count - 1 && config.coolTime > 0)
            return Phase.COOLDOWN.ordinal();

        // Odd positions are work and even positions are rest. When a phase's time is 0 the other
        // phase takes its slot, so rows never show a zero-length phase.
        return (pos % 2) == 1 ? config.workTime > 0 ? Phase.WORKING.ordinal() : Phase.RESTING.ordinal()
                : config.restTime > 0 ? Phase.RESTING.ordinal() : Phase.WORKING.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A new holder is built only when the list has no view to recycle. Each built holder is
        // recorded, so the stored holders and lists grow with each new view.
        if (convertView == null) {

            ProgressHolder holder = null;

            switch (Phase.values()[getItemViewType(position)]) {

                case PREPARING:
                    holder = new PrepareProgress(parent, config.prepTime);
                    prepareItem = (PrepareProgress) holder;
                    break;
                case WORKING:
                    holder = new WorkProgress(parent, config.workTime);
                    workItems.add((WorkProgress)holder);
                    break;
                case RESTING:
                    holder = new RestProgress(parent, config.restTime);
                    restItems.add((RestProgress)holder);
                    break;
                case COOLDOWN:
                    holder = new CooldownProgress(parent, config.coolTime);
                    cooldownItem = (CooldownProgress)holder;
                    break;

            }

            if(holder == null)
                return null;

            // The holder's view is the row. A recycled convertView is returned as it is, with no
            // new holder.
            convertView = holder.getView();
        }
        return convertView;
    }
}
