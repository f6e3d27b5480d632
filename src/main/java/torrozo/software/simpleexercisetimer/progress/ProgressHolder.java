/*
 * A list row that pairs a ProgressBar with a text label for one timed phase. The constructor finds
 * both widgets, hides the label, zeroes the bar, chooses a time pattern from the duration and
 * gives the row a weight of 1. The expand and collapse methods animate the row's LinearLayout
 * weight over 333 ms and show or hide the label. Each animation frame calls back into
 * onAnimationUpdate, which relays the row. Subclasses override setProgress to write the label
 * text. The base class only moves the bar.
 */
package torrozo.software.simpleexercisetimer.progress;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import torrozo.software.simpleexercisetimer.R;

public class ProgressHolder implements ValueAnimator.AnimatorUpdateListener {
    public ProgressBar progressBar;
    public TextView label;
    /**
     * The inflated row. The constructor gives it LinearLayout.LayoutParams, which collapse and
     * expand cast back to animate their weight.
     */
    private View view;

    /**
     * Phase length in seconds. It is fixed at construction, because both the pattern choice and
     * the subclasses' time-left arithmetic use it.
     */
    protected float duration;
    /**
     * Formats the time left, taken as milliseconds since the epoch, with the pattern picked for
     * this duration.
     */
    protected SimpleDateFormat timeFormat;

    public ProgressHolder(View view, float duration) {

        this.view = view;
        this.duration = duration;

        this.progressBar = (ProgressBar) view.findViewById(R.id.pbProgress);

        this.label = (TextView) view.findViewById(R.id.tvProgress);
        this.label.setVisibility(View.GONE);

        this.progressBar.setProgress(0);

        // Pattern widens with duration so the label shows no unused leading fields; e.g. 75
        // seconds uses "m:ss.SSS".
        if (duration >= 10.0f * 3600.0f) {
            timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
        }
        else if (duration >= 3600.0f) {
            timeFormat = new SimpleDateFormat("H:mm:ss.SSS", Locale.US);
        }
        else if (duration >= 600.0f) {
            timeFormat = new SimpleDateFormat("mm:ss.SSS", Locale.US);
        }
        else if (duration >= 60.0f) {
            timeFormat = new SimpleDateFormat("m:ss.SSS", Locale.US);
        }
        else if (duration >= 10.0f) {
            timeFormat = new SimpleDateFormat("ss.SSS", Locale.US);
        }
        else {
            timeFormat = new SimpleDateFormat("s.SSS", Locale.US);
        }
        // The time left is formatted as a Date from the epoch, so the fields must be read in UTC.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Height 0 with weight 1 lets the parent LinearLayout share its height among rows by
        // weight, and expand and collapse change only that weight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
        params.weight = 1.0f;
        view.setLayoutParams(params);

    }

    public void collapse() {

        // Drops any minimum height so the row can shrink back to its weight share.
        view.setMinimumHeight(0);

        LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams) view.getLayoutParams();

        // Property.of reaches the public weight field, so the animator writes lp.weight on every
        // frame. The animation runs from the current weight back to 1.
        ObjectAnimator anim = ObjectAnimator.ofFloat(
                lp, Property.of(LinearLayout.LayoutParams.class, Float.class, "weight"), lp.weight, 1);

        anim.setDuration(333);
        anim.addUpdateListener(this);
        anim.start();

        label.setVisibility(View.GONE);
    }

    public void setProgress(float progress){
        // Scales a 0 to 1 fraction to the bar's range, truncating: with max 100 and progress 0.456
        // the bar gets 45.
        progressBar.setProgress((int)(progressBar.getMax() * progress));
    }

    public View getView() {

        return this.view;

    }

    /**
     * Grows this row so the other rowCount - 1 rows each keep about 60dp; weight never goes below
     * 3.
     */
    public void expand(int rowCount) {

        float weight = 3.0f;

        ViewParent vp = view.getParent();

        // When the parent is not a View, its height is unknown, so the weight stays at 3.
        if(vp instanceof View) {

            // Parent height converted from pixels to dp by dividing by the display density.
            float heightInDp = ((View)vp).getHeight() / view.getContext().getResources().getDisplayMetrics().density;

            // With a 600dp parent and 5 rows: 4 * 0.1 / 0.9 gives about 0.44, raised to 3.
            weight = ((rowCount - 1) * (60.0f / heightInDp) ) / (1.0f - 60.0f / heightInDp);

            if(weight < 3.0f) weight = 3.0f;

        }

        LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams) view.getLayoutParams();

        ObjectAnimator anim = ObjectAnimator.ofFloat(
                lp, Property.of(LinearLayout.LayoutParams.class, Float.class, "weight"), lp.weight, weight);
        anim.setDuration(333);
        anim.addUpdateListener(this);
        anim.start();

        label.setVisibility(View.VISIBLE);
    }

    /**
     * Writing the weight field does not lay the row out again by itself, so every frame requests a
     * layout pass to make the new weight show.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.requestLayout();
        label.refreshDrawableState();
    }
}
