/*
 * Sets up the launcher screen. It inflates the layout and fills the TabLayoutContainer with the
 * sample filter from MockUtils, then gives it the root view group, adds the bubbles view and asks
 * for the blurred background, in that order. A listener writes the three reported values into the
 * result text.
 */
package elsatro.inc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import elsatro.inc.mock.MockUtils;
import elsatro.inc.model.OnFilterSelectedListener;
import elsatro.inc.tab.TabLayoutContainer;

/**
 * Launcher activity: the filter bar loaded with the sample filter, and the ids it reports.
 *
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final TabLayoutContainer tabLayoutContainer = findViewById(R.id.tabLayoutContainer);
        final TextView result = findViewById(R.id.result);

        tabLayoutContainer.addItems(MockUtils.getJsonModel());
        tabLayoutContainer.setRootViewGroup(findViewById(R.id.root));
        tabLayoutContainer.addBubblesView();
        tabLayoutContainer.setBlurBackground();
        // The bubbles start below the tab bar, whose height is known once it is laid out.
        tabLayoutContainer.post(new Runnable() {
            @Override
            public void run() {
                // Posted so that it runs after the first layout pass; before that, getHeight would
                // still be zero.
                tabLayoutContainer.setHeightFirstBubble(tabLayoutContainer.getHeight());
            }
        });
        tabLayoutContainer.setOnFilterSelectedListener(new OnFilterSelectedListener() {
            @Override
            public void onFilterSelected(String whenFilter, String whereFilter, String whatFilter) {
                // The values are category ids, not titles, so the text reads like "When: 0, Where:
                // 2, What: 0", with "0" for untouched sections.
                result.setText("When: " + whenFilter + ", Where: " + whereFilter + ", What: " + whatFilter);
            }
        });
    }
}
