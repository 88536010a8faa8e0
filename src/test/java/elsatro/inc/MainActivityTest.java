/*
 * Robolectric tests that drive MainActivity through its tab and bubble views. They check
 * subtitles, reported ids, overlay visibility, bubble layout and the blurred background. Each test
 * starts from a fully set-up activity whose main looper has been drained. The helpers click a tab
 * by id or a bubble by its text and then drain the looper again, so posted work runs before any
 * assertion. Expected counts, titles and ids come from the sample filter that MockUtils returns.
 */
package elsatro.inc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elsatro.inc.mock.MockUtils;
import elsatro.inc.model.Category;
import elsatro.inc.model.Filter;
import elsatro.inc.tab.BubbleTextView;
import elsatro.inc.tab.TabLayoutContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private TabLayoutContainer container;
    private LinearLayout bubbleContainer;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the runnable that onCreate posted, so the first bubble height is set before any
        // test opens a tab.
        idle();
        container = activity.findViewById(R.id.tabLayoutContainer);
        bubbleContainer = activity.findViewById(R.id.bubbleContainer);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private BubbleTextView bubble(int index) {
        return (BubbleTextView) bubbleContainer.getChildAt(index);
    }

    /**
     * Matches on the displayed text and clicks only the first match.
     */
    private void tapBubble(String title) {
        for (int i = 0; i < bubbleContainer.getChildCount(); i++) {
            if (bubble(i).getText().toString().equals(title)) {
                bubble(i).performClick();
                idle();
                return;
            }
        }
        // Fails the test when no bubble has that title, instead of letting the later assertions
        // run against a stale column.
        throw new AssertionError("no bubble " + title);
    }

    private String subtitle(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String result() {
        return ((TextView) activity.findViewById(R.id.result)).getText().toString();
    }

    @Test
    public void startShowsThreeTabsAndAHiddenOverlayThatATabOpens() {
        assertEquals("All", subtitle(R.id.whenSubTitle));
        assertEquals("All", subtitle(R.id.whereSubtitle));
        assertEquals("All", subtitle(R.id.whatSubtitle));
        ViewGroup root = activity.findViewById(R.id.root);
        assertSame(root, activity.findViewById(R.id.imageViewBackground).getParent().getParent());
        assertFalse(container.isBubbleLayoutShowed());

        tap(R.id.tabWhen);
        assertTrue(container.isBubbleLayoutShowed());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainContainer).getVisibility());
        // The column holds one more bubble than the section has categories, because the first
        // bubble is "All".
        assertEquals(1 + MockUtils.getJsonModel().getWhen().size(), bubbleContainer.getChildCount());
    }

    @Test
    public void eachTabOpensItsSectionWithTheChoiceSelectedAndItsOwnAlignment() {
        int[] tabs = {R.id.tabWhen, R.id.tabWhere, R.id.tabWhat};
        // The counts include the leading "All" bubble. When, Where and What line up at the start,
        // the centre and the end.
        int[] counts = {6, 11, 9};
        int[] gravities = {Gravity.START, Gravity.CENTER_HORIZONTAL, Gravity.END};
        for (int t = 0; t < tabs.length; t++) {
            tap(tabs[t]);
            assertEquals(counts[t], bubbleContainer.getChildCount());
            assertEquals("All", bubble(0).getText().toString());
            assertEquals("0", bubble(0).getCategoryId());
            assertTrue(bubble(0).isSelected());
            assertFalse(bubble(1).isSelected());
            // The mask drops the vertical part of the gravity, so only the horizontal alignment is
            // compared.
            assertEquals(gravities[t], bubbleContainer.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
            // Closing between tabs makes each tap open a fresh section.
            container.hideBubblesView();
        }

        tap(R.id.tabWhere);
        tapBubble("La Latina");
        // Reopening the section has to select the bubble picked before, at index 3, and no longer
        // "All".
        tap(R.id.tabWhere);
        assertFalse(bubble(0).isSelected());
        assertTrue(bubble(3).isSelected());
        assertEquals("La Latina", bubble(3).getText().toString());
    }

    @Test
    public void pickingABubbleSetsTheSubtitleItsSizeAndReportsTheIds() {
        tap(R.id.tabWhere);
        tapBubble("Chueca - Malasaña");
        // Picking a bubble closes the column: its children are removed and the main container is
        // gone.
        assertEquals(0, bubbleContainer.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.mainContainer).getVisibility());
        TextView where = activity.findViewById(R.id.whereSubtitle);
        assertEquals("Chueca - Malasaña", where.getText().toString());
        // Sizes are compared in pixels through spToPx with a 0.01 tolerance. This title is
        // expected at 10 sp, while "Nightlife" below is expected at 12 sp.
        assertEquals(spToPx(10), where.getTextSize(), 0.01f);
        assertEquals("2", container.getWhereId());
        assertEquals("When: 0, Where: 2, What: 0", result());

        tap(R.id.tabWhat);
        tapBubble("Nightlife");
        TextView what = activity.findViewById(R.id.whatSubtitle);
        assertEquals(spToPx(12), what.getTextSize(), 0.01f);
        assertEquals("When: 0, Where: 2, What: 2", result());
    }

    private float spToPx(float sp) {
        // getTextSize returns pixels, so the sp value is converted with the same display metrics
        // that the activity uses.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, activity.getResources().getDisplayMetrics());
    }

    @Test
    public void pickingTodayOpensItsPartsOfTheDayAndMorningIsReported() {
        tap(R.id.tabWhen);
        tapBubble("Today");
        // After "Today" is picked, it becomes the first bubble, selected and disabled, followed by
        // "All" and the three parts of the day.
        BubbleTextView today = bubble(0);
        assertEquals("Today", today.getText().toString());
        assertTrue(today.isSelected());
        assertFalse(today.isEnabled());
        String[] parts = {"All", "Morning", "Afternoon", "Evening"};
        assertEquals(1 + parts.length, bubbleContainer.getChildCount());
        for (int i = 0; i < parts.length; i++) {
            assertEquals(parts[i], bubble(i + 1).getText().toString());
        }
        // The parent id 10 is reported at once, before any part is chosen; picking "Morning" then
        // reports 11 and joins both titles in the subtitle.
        assertEquals("10", container.getWhenId());
        assertEquals("When: 10, Where: 0, What: 0", result());

        tapBubble("Morning");
        assertEquals("Today - Morning", subtitle(R.id.whenSubTitle));
        assertEquals("11", container.getWhenId());
        assertEquals("When: 11, Where: 0, What: 0", result());
        assertEquals(0, bubbleContainer.getChildCount());
    }

    @Test
    public void dismissingRemovesTheBubblesAndHidesTheOverlay() {
        View mainContainer = activity.findViewById(R.id.mainContainer);
        tap(R.id.tabWhat);
        // Tapping the main container empties and hides the column, but isBubbleLayoutShowed stays
        // true until its parent is clicked.
        tap(R.id.mainContainer);
        assertEquals(0, bubbleContainer.getChildCount());
        assertEquals(View.GONE, mainContainer.getVisibility());
        assertTrue(container.isBubbleLayoutShowed());

        ((View) mainContainer.getParent()).performClick();
        assertFalse(container.isBubbleLayoutShowed());

        tap(R.id.tabWhen);
        // hideBubblesView leaves the same state as tapping the main container.
        container.hideBubblesView();
        assertEquals(0, bubbleContainer.getChildCount());
        assertEquals(View.GONE, mainContainer.getVisibility());
        assertTrue(container.isBubbleLayoutShowed());
    }

    @Test
    public void preselectingByIdSetsTheSubtitleAndAnUnknownIdChangesNothing() {
        container.setWhenId("3");
        assertEquals("3", container.getWhenId());
        assertEquals("Tomorrow", subtitle(R.id.whenSubTitle));
        // A sub-category id can be preset directly, and the subtitle then shows only its own
        // title, "Afternoon".
        container.setWhenId("16");
        assertEquals("16", container.getWhenId());
        assertEquals("Afternoon", subtitle(R.id.whenSubTitle));
        container.setWhereId("4");
        assertEquals("4", container.getWhereId());
        assertEquals("Barrio de Las Letras", subtitle(R.id.whereSubtitle));
        container.setWhatId("8");
        assertEquals("8", container.getWhatId());
        assertEquals("Mix", subtitle(R.id.whatSubtitle));

        // Ids that are not in the filter leave the earlier id and subtitle in place.
        container.setWhenId("99");
        container.setWhereId("99");
        container.setWhatId("99");
        assertEquals("16", container.getWhenId());
        assertEquals("Afternoon", subtitle(R.id.whenSubTitle));
        assertEquals("4", container.getWhereId());
        assertEquals("Mix", subtitle(R.id.whatSubtitle));
    }

    @Test
    public void resetPutsEverySectionBackToAll() {
        tap(R.id.tabWhere);
        tapBubble("Centro");
        container.setWhenId("4");
        container.setWhatId("2");
        // The reset has to clear a choice made through the bubbles as well as those set by id.
        container.resetFilter();
        assertEquals("All", subtitle(R.id.whenSubTitle));
        assertEquals("All", subtitle(R.id.whereSubtitle));
        assertEquals("All", subtitle(R.id.whatSubtitle));
        assertEquals("0", container.getWhenId());
        assertEquals("0", container.getWhereId());
        assertEquals("0", container.getWhatId());
    }

    @Test
    public void theBubbleColumnStartsBelowTheBarAndCentresTheFirstBubbleUnderTheTab() {
        container.setHeightFirstBubble(77);
        tap(R.id.tabWhen);
        View tabWhen = activity.findViewById(R.id.tabWhen);
        assertTrue(bubble(0).getWidth() > 0);
        // The expected side padding is the tab's centre minus half the first bubble's width. A tab
        // at x 0 that is 360 wide and a bubble that is 100 wide give 130. The same value is
        // expected on the left and on the right.
        int padding = (int) (tabWhen.getX() + tabWhen.getWidth() / 2) - bubble(0).getWidth() / 2;
        assertEquals(77, bubbleContainer.getPaddingTop());
        assertEquals(padding, bubbleContainer.getPaddingLeft());
        assertEquals(padding, bubbleContainer.getPaddingRight());
    }

    @Test
    public void aTabWithoutFilterOrAnEmptySectionOrSubCategoryListOpensNothing() {
        // This container never received a filter, so clicking a tab must not open the overlay.
        TabLayoutContainer unloaded = new TabLayoutContainer(activity);
        unloaded.findViewById(R.id.tabWhen).performClick();
        idle();
        assertFalse(unloaded.isBubbleLayoutShowed());

        Filter filter = MockUtils.getJsonModel();
        // The What section is emptied, and so is the sub-category list of the second When entry,
        // "Today".
        filter.setWhat(new ArrayList<Category>());
        filter.getWhen().get(1).setSubCategories(new ArrayList<Category>());
        container.addItems(filter);
        tap(R.id.tabWhat);
        assertFalse(container.isBubbleLayoutShowed());
        assertEquals(0, bubbleContainer.getChildCount());

        // "Today" with no parts of the day is picked like a category without any.
        tap(R.id.tabWhen);
        tapBubble("Today");
        assertEquals(0, bubbleContainer.getChildCount());
        // Today's own id, 2, is reported instead of the 10 from the full sample.
        assertEquals("2", container.getWhenId());
        assertEquals("Today", subtitle(R.id.whenSubTitle));
        assertEquals("When: 2, Where: 0, What: 0", result());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOverlayBackgroundIsABlurredSnapshotOfTheRoot() {
        // MainActivity asks for the blur before the first layout, which takes it once.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        container = activity.findViewById(R.id.tabLayoutContainer);
        ImageView background = activity.findViewById(R.id.imageViewBackground);
        View root = activity.findViewById(R.id.root);
        View result = activity.findViewById(R.id.result);
        root.setBackgroundColor(Color.WHITE);
        result.setBackgroundColor(Color.BLACK);
        controller.start().resume().visible();
        idle();
        assertEdgeSoftened(background.getDrawable(), root, result);

        Drawable before = background.getDrawable();
        root.requestLayout();
        idle();
        // Another layout pass keeps the same drawable; only an explicit setBlurBackground call
        // replaces it.
        assertSame(before, background.getDrawable());
        container.setBlurBackground();
        assertNotSame(before, background.getDrawable());
        assertEdgeSoftened(background.getDrawable(), root, result);
    }

    private static void assertEdgeSoftened(Drawable drawable, View root, View result) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The snapshot is smaller than the root, so the result view's top is mapped into bitmap
        // rows with the width ratio.
        float scale = bitmap.getWidth() / (float) root.getWidth();
        int edge = Math.round(result.getTop() * scale);
        // Sharp, the snapshot is white above the black result view and black below its top.
        int above = Color.red(bitmap.getPixel(2, edge - 2));
        int below = Color.red(bitmap.getPixel(2, edge + 1));
        // A red value strictly between 30 and 225 on both sides of the edge shows that white and
        // black were mixed.
        assertTrue("above " + above, above > 30 && above < 225);
        assertTrue("below " + below, below > 30 && below < 225);
        // The bottom row must read above 225, light like the root's white background.
        assertTrue(Color.red(bitmap.getPixel(2, bitmap.getHeight() - 1)) > 225);
    }
}
