/*
 * Progress row for the cool-down phase. It inflates the cool-down layout, and on each update it
 * fills the bar and writes the remaining time, in tenths of a second, into the label.
 */
package torrozo.software.simpleexercisetimer.progress;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.Date;

import torrozo.software.simpleexercisetimer.R;

public class CooldownProgress extends ProgressHolder {

    public CooldownProgress(ViewGroup parent, float duration) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cooldown_progress, parent, false), duration);
    }

    /**
     *
     * @param progress amount of progress from 0 to 1 inclusive
     */
    @Override
    public void setProgress(float progress) {

        super.setProgress(progress);

        // Time left in milliseconds: with a 7 second duration and progress 0.25, (0.75 * 7 * 1000)
        // gives 5250.
        Date time = new Date((long)((1 - progress) * duration * 1000));

        String durStr = "COOL DOWN " + timeFormat.format(time);


        int index = durStr.lastIndexOf('.');

        // The SSS pattern always gives three digits after the dot, so this cuts two of them: "COOL
        // DOWN 5.250" becomes "COOL DOWN 5.2", truncating rather than rounding.
        if (index == durStr.length() - 4)
            durStr = durStr.substring(0, durStr.length() - 2);

        index = durStr.lastIndexOf('.');

        if(index == durStr.length() -3)
            durStr = durStr.substring(0, durStr.length() - 1);

        label.setText(durStr);

    }
}
