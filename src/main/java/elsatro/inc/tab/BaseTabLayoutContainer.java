/*
 * Hosts three filter tabs (when, where, what) plus a bubbles overlay that is inflated unattached
 * and later added to a caller-supplied root view group. A caller passes the data through addItems
 * and the root through setRootViewGroup, then calls addBubblesView. A tab click then hands that
 * section's category list and a gravity to the subclass, which builds bubble views into
 * bubbleContainer. Clicking mainContainer removes the tracked bubbles and hides it. The selected
 * id for each section starts at "0" and is replaced by the setXxxId methods only on a match.
 */
package elsatro.inc.tab;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elsatro.inc.R;
import elsatro.inc.model.Category;
import elsatro.inc.model.Filter;
import elsatro.inc.model.OnFilterSelectedListener;
import elsatro.inc.utils.BlurBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * This layout contains the three tabs of the filter (When, where and what). Bubbles are
 * added to this layout for every category of the filter.
 *
 */
public abstract class BaseTabLayoutContainer extends FrameLayout {

    /**
     * Section codes passed to createBubbleForCategory so the subclass knows which tab opened the
     * bubbles: when 0, where 1, what 2.
     */
    public static final int SECTION_WHEN = 0;
    public static final int SECTION_WHERE = 1;
    public static final int SECTION_WHAT = 2;


    /**
     * Overlay inflated without a parent in initViews. It is not in any hierarchy until
     * addBubblesView attaches it to the root view group.
     */
    private View bubblesView;
    protected LinearLayout bubbleContainer;
    protected LinearLayout tabsContainer;
    protected FrameLayout mainContainer;
    protected ImageView imageViewBackground;

    protected LinearLayout tabWhen;
    protected LinearLayout tabWhere;
    protected LinearLayout tabwhat;

    protected TextView whenSubtitle;
    protected TextView whereSubtitle;
    protected TextView whatSubtitle;

    protected OnFilterSelectedListener listener;

    protected Filter filter;
    /**
     * Selected ids start at "0", the same value resetFilter restores. The setter methods replace
     * them only when the id is found in the filter.
     */
    protected String idCategory = "0";
    protected String whenId = "0";
    protected String whereId = "0";
    protected String whatId = "0";

    /**
     * Created in initObjects. removeBubbles detaches each view in bubbleListInMemory from
     * bubbleContainer, then resetInitProperties clears the list and the count. A subclass must
     * therefore record every bubble it creates here for that bubble to be removed later.
     */
    protected List<String> selectedElementList;
    protected List<View> bubbleListInMemory;
    protected int numBubblesLoadedInMemory;
    protected Context context;

    private ViewGroup viewGroup;

    /**
     * Subclass hooks. The base calls createBubbleForCategory only from a tab click and only with a
     * non-empty list; createBubbleForSubCategory receives the parent bubble the subcategories
     * belong to.
     */
    protected abstract void createBubbleForCategory(int section, List<? extends Category> catergoryList, int gravity);
    protected abstract void createBubbleForSubCategory(BubbleTextView mainView, int section, List<? extends Category> subCategoryList, int gravity);

    private int heightFirstBubble;


    public BaseTabLayoutContainer(Context context) {
        this(context, null);
    }

    public BaseTabLayoutContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTabLayoutContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the tab layout into this FrameLayout with attachToRoot true, so the tabs become
        // children of this view.
        View view = inflater.inflate(R.layout.view_tab_layout_container, this, true);

        initComponent(view);
    }

    /**
     * Views are looked up before the listeners are set because the listeners are attached to those
     * views. The lists are created last, but they are only used once a click or call arrives.
     */
    private void initComponent(View view) {
        initViews(view);
        initListeners();
        initObjects();
    }

    private void initObjects() {
        bubbleListInMemory = new ArrayList<>();
        selectedElementList = new ArrayList<>();
    }

    private void initListeners() {
        tabWhen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clicks do nothing until addItems has set a filter whose when list is non-empty.
                // When bubbles use Gravity.START, where bubbles CENTER_HORIZONTAL, and what
                // bubbles END.
                if (filter != null && filter.getWhen() != null && filter.getWhen().size() > 0) {
                    createBubbleForCategory(SECTION_WHEN, filter.getWhen(), Gravity.START);
                }
            }
        });

        tabWhere.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (filter != null && filter.getWhere() != null && filter.getWhere().size() > 0) {
                    createBubbleForCategory(SECTION_WHERE, filter.getWhere(), Gravity.CENTER_HORIZONTAL);
                }
            }
        });

        tabwhat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (filter != null && filter.getWhat() != null && filter.getWhat().size() > 0) {
                    createBubbleForCategory(SECTION_WHAT, filter.getWhat(), Gravity.END);
                }
            }
        });

        mainContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                removeBubbles();
            }
        });
    }

    private void initViews(View view) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent, so the overlay and its mainContainer, bubbleContainer and
        // background image are not shown yet. Clicking the overlay itself only sets it GONE.
        bubblesView = inflater.inflate(R.layout.layout_bubbles, null);

        bubblesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubblesView.setVisibility(GONE);
            }
        });

        mainContainer = bubblesView.findViewById(R.id.mainContainer);
        bubbleContainer = bubblesView.findViewById(R.id.bubbleContainer);
        imageViewBackground = bubblesView.findViewById(R.id.imageViewBackground);
        // Tab views and subtitles come from this container's own layout, not from the overlay.
        tabsContainer = view.findViewById(R.id.tabContainer);
        tabWhen = view.findViewById(R.id.tabWhen);
        tabWhere = view.findViewById(R.id.tabWhere);
        tabwhat = view.findViewById(R.id.tabWhat);

        whenSubtitle = view.findViewById(R.id.whenSubTitle);
        whereSubtitle = view.findViewById(R.id.whereSubtitle);
        whatSubtitle = view.findViewById(R.id.whatSubtitle);
    }

    public void addItems(Filter filter) {
        this.filter = filter;
    }

    /**
     * Removes only the views recorded in bubbleListInMemory, then clears that record and hides
     * mainContainer; the overlay's own visibility is left as it is.
     */
    public void removeBubbles() {
        for (View itemToRemove : bubbleListInMemory) {
            bubbleContainer.removeView(itemToRemove);
        }

        resetInitProperties();
    }

    /**
     * More than 10 characters gets 10sp, otherwise 12sp. For example, "Chueca - Malasaña" (17
     * characters) gets 10, and "Today" (5) gets 12.
     */
    protected void checkwordLenghtForTextSizeChange(TextView subtitle) {
        if(subtitle.getText().length()>10) {
            subtitle.setTextSize(10f);
        } else {
            subtitle.setTextSize(12f);
        }
    }

    protected void resetInitProperties() {
        numBubblesLoadedInMemory = 0;
        bubbleListInMemory.clear();
        mainContainerVisibility(false);
    }

    protected void mainContainerVisibility(boolean isVisible) {

        if (isVisible) {
            mainContainer.setVisibility(View.VISIBLE);
        } else {
            mainContainer.setVisibility(View.GONE);
        }
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Requires addItems to have set a filter with a when list. Subcategories are searched before
     * the parent id: for "12", Today's third subcategory matches, the subtitle shows Afternoon,
     * and both loops end. Setting i to the list size stops the outer loop after the current pass,
     * so the first match wins. An id that matches nothing leaves whenId and the subtitle
     * unchanged.
     */
    public void setWhenId(String whenId) {

        for (int i = 0; i < filter.getWhen().size(); i++) {
            String filterId = filter.getWhen().get(i).getId();
            String filterName = filter.getWhen().get(i).getTitle();

            if (filter.getWhen().get(i).getSubCategories() != null) {
                for (int e = 0; e < filter.getWhen().get(i).getSubCategories().size(); e++) {
                    String filterSubCategoryId = filter.getWhen().get(i).getSubCategories().get(e).getId();
                    String subFilterName = filter.getWhen().get(i).getSubCategories().get(e).getTitle();

                    if (whenId.equals(filterSubCategoryId)) {
                        this.whenId = filterSubCategoryId;
                        whenSubtitle.setText(subFilterName);
                        // Leave both loops
                        i = filter.getWhen().size();
                        break;
                    }
                }
            }

            if (whenId.equals(filterId)) {
                this.whenId = whenId;
                whenSubtitle.setText(filterName);
                i = filter.getWhen().size();
            }
        }
    }

    /**
     * Checks only top-level where entries, with the same first-match and no-match rules as
     * setWhenId; a filter must already be set.
     */
    public void setWhereId(String whereId) {
        for (int i = 0; i < filter.getWhere().size(); i++) {
            String filterId = filter.getWhere().get(i).getId();
            String filterName = filter.getWhere().get(i).getTitle();

            if (whereId.equals(filterId)) {
                this.whereId = whereId;
                whereSubtitle.setText(filterName);
                i = filter.getWhere().size();
            }
        }
    }

    /**
     * Same lookup as setWhereId, applied to the what list and its subtitle.
     */
    public void setWhatId(String whatId) {
        for (int i = 0; i < filter.getWhat().size(); i++) {
            String filterId = filter.getWhat().get(i).getId();
            String filterName = filter.getWhat().get(i).getTitle();

            if (whatId.equals(filterId)) {
                this.whatId = whatId;
                whatSubtitle.setText(filterName);
                i = filter.getWhat().size();
            }
        }
    }

    public String getWhenId() {
        return whenId;
    }

    public String getWhereId() {
        return whereId;
    }

    public String getWhatId() {
        return whatId;
    }

    /**
     * Sets all three subtitles back to the R.string.all text and every id back to "0"; the filter
     * itself is not read.
     */
    public void resetFilter() {
        whenSubtitle.setText(context.getString(R.string.all));
        whereSubtitle.setText(context.getString(R.string.all));
        whatSubtitle.setText(context.getString(R.string.all));

        idCategory = "0";
        whatId = "0";
        whereId = "0";
        whenId = "0";
    }

    public void setRootViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public ViewGroup getRootViewGroup() {
        return viewGroup;
    }

    /**
     * Requires setRootViewGroup first. The overlay is added filling the root and aligned to its
     * left through RelativeLayout rules.
     */
    public void addBubblesView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        getRootViewGroup().addView(bubblesView, params);
    }

    public void showBubblesView(){
        bubblesView.setVisibility(VISIBLE);
    }

    /**
     * Delegates to removeBubbles, so it clears the bubbles and hides mainContainer. It does not
     * change the overlay visibility that isBubbleLayoutShowed reads.
     */
    public void hideBubblesView(){
        removeBubbles();
    }

    /**
     * Only stored here; nothing in this class reads it.
     */
    public void setHeightFirstBubble(int heightBubble){
        this.heightFirstBubble = heightBubble;
    }

    public int getHeightFirstBubble(){
        return this.heightFirstBubble;
    }

    public boolean isBubbleLayoutShowed(){
        if(bubblesView.getVisibility() == View.VISIBLE){
            return true;
        }
        return false;
    }

    /**
     * Above JELLY_BEAN_MR1 the context must be an Activity because it is cast. If the root already
     * has a width, the blur is taken at once. Otherwise a one-shot global layout listener takes it
     * after the first layout, so the blur comes from a laid-out view. Older levels get the
     * black_transparent color instead.
     */
    public void setBlurBackground(){

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final Activity activity = (Activity) context;
            final View content = getRootViewGroup();
            if (content.getWidth() > 0) {
                Bitmap image = BlurBuilder.blur(content);
                imageViewBackground.setImageDrawable(new BitmapDrawable(activity.getResources(), image));
            } else {
                // Blur once the root view has been laid out
                content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Only the first layout pass is captured.
                        content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Bitmap image = BlurBuilder.blur(content);
                        imageViewBackground.setImageDrawable(new BitmapDrawable(activity.getResources(), image));
                    }
                });
            }
        } else {
            imageViewBackground.setBackgroundColor(context.getResources().getColor(R.color.black_transparent));
        }


    }
}
