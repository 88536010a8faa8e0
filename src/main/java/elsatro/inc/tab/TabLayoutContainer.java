/*
 * Builds and handles the clickable bubble views for three filter sections (when, where, what)
 * inside the inherited bubbleContainer. A category list is shown as an "all" bubble with id "0"
 * followed by one bubble per category. Each bubble is selected when its id matches the id stored
 * for its section, then added to the container and to bubbleListInMemory and animated open.
 * Tapping a category removes the bubbles and records the section's id and subtitle; a
 * when-category that has subcategories is re-shown followed by its subcategory bubbles. Every
 * category or subcategory tap ends by passing the three ids to listener.onFilterSelected.
 */
package elsatro.inc.tab;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import elsatro.inc.R;
import elsatro.inc.model.Category;

import java.util.List;

/**
 * Supplies the two protected bubble-creation methods it overrides from BaseTabLayoutContainer,
 * plus the click handling for the bubbles they create.
 */
public class TabLayoutContainer extends BaseTabLayoutContainer {

    /**
     * Chains to the three-argument constructor with null attributes and a default style of 0.
     */
    public TabLayoutContainer(Context context) {
        this(context, null);
    }

    public TabLayoutContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayoutContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void createBubbleForCategory(final int section, final List<? extends Category> catergoryList, final int gravity) {
        // Runs synchronously, before any bubble exists; the bubbles themselves are built in the
        // posted runnable.
        showBubblesView();
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // with a Looper, normally the UI thread; posting defers the build until the current
        // message finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Shown first, so that the bubbles are laid out before the first one's padding
                // runnable reads its width.
                mainContainerVisibility(true);
                // Called before the loop, so the "all" bubble is always first in both the
                // container and bubbleListInMemory.
                configFirstBubbleWithAllSections(section);

                for (Category category : catergoryList) {
                    BubbleTextView bubbleTextView = new BubbleTextView(context);
                    bubbleTextView.setText(category.getTitle());
                    bubbleTextView.setSubCatergoryList(category.getSubCategories());
                    bubbleTextView.setCurrentSection(section);
                    bubbleTextView.setCategoryId(category.getId());
                    bubbleTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickCategoryBubbleTextView(v);
                        }
                    });
                    // Set on every pass with the same value; with an empty list the gravity is not
                    // touched here.
                    bubbleContainer.setGravity(gravity);

                    // For the when section the match is against idCategory, which category clicks
                    // set and subcategory clicks leave alone, so the parent category stays
                    // highlighted after one of its subcategories is picked.
                    switch (section) {
                        case SECTION_WHEN:

                            if (idCategory.equals(category.getId())) {
                                bubbleTextView.setSelected(true);
                            }
                            break;
                        case SECTION_WHERE:
                            if (whereId.equals(category.getId())) {
                                bubbleTextView.setSelected(true);
                            }
                            break;
                        case SECTION_WHAT:
                            if (whatId.equals(category.getId())) {
                                bubbleTextView.setSelected(true);
                            }
                            break;
                    }
                    bubbleContainer.addView(bubbleTextView);
                    bubbleListInMemory.add(bubbleTextView);
                    initOpenAnimationForBubble(bubbleTextView);
                }
            }
        });
    }

    private void configFirstBubbleWithAllSections(final int section) {

        final BubbleTextView bubbleTextView = new BubbleTextView(context);
        bubbleTextView.setText(context.getString(R.string.all));
        bubbleTextView.setCurrentSection(section);
        // "0" marks the "all" choice; the switch below selects this bubble when the section's
        // stored id is "0".
        bubbleTextView.setCategoryId("0");
        bubbleTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCategoryBubbleTextView(v);
            }
        });

        // Runs after this bubble has been added to the container below, so its width can be read.
        bubbleTextView.post(new Runnable() {
            @Override
            public void run() {
                // Only the first runnable to see a zero count sets the padding; the increment
                // makes every later one skip.
                if (numBubblesLoadedInMemory == 0){
                    float tabCenterWidth = (tabWhen.getX() + (tabWhen.getWidth() / 2));
                    int bubbleCenterWidth = (bubbleTextView.getWidth() / 2);
                    // Example: tabWhen at x 40 with width 200 has center 140; a bubble 80 wide has
                    // half-width 40, giving padding 100 on both sides, so a bubble starting at the
                    // left padding is centered under tabWhen.
                    int finalPadding = (int) tabCenterWidth - bubbleCenterWidth;
                    bubbleContainer.setPadding(finalPadding, getHeightFirstBubble(), finalPadding, 0);
                    numBubblesLoadedInMemory++;
                }
            }
        });



        switch (section) {
            case SECTION_WHEN:
                if (whenId.equals("0")) {
                    bubbleTextView.setSelected(true);
                }
                break;
            case SECTION_WHERE:
                if (whereId.equals("0")) {
                    bubbleTextView.setSelected(true);
                }
                break;
            case SECTION_WHAT:
                if (whatId.equals("0")) {
                    bubbleTextView.setSelected(true);
                }
                break;
        }
        bubbleContainer.addView(bubbleTextView);
        bubbleListInMemory.add(bubbleTextView);
        initOpenAnimationForBubble(bubbleTextView);
    }

    /**
     * Each call also replaces the container's layout animation with a new controller whose 0.5
     * delay staggers children by half the animation's duration.
     */
    private void initOpenAnimationForBubble(BubbleTextView bubbleTextView) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bubble_open_animation);
        bubbleTextView.startAnimation(animation);
        LayoutAnimationController animationController = new LayoutAnimationController(animation, 0.5f);
        bubbleContainer.setLayoutAnimation(animationController);
    }


    @Override
    protected void createBubbleForSubCategory(final BubbleTextView mainView, final int section, List<? extends Category> subCategoryList, final int gravity) {
        // The tapped category bubble is added ahead of its subcategories.
        bubbleListInMemory.add(mainView);
        bubbleContainer.addView(mainView);

        for (Category subCategory : subCategoryList) {
            final BubbleTextView subCategoryBubbleTextView = new BubbleTextView(context);
            subCategoryBubbleTextView.setText(subCategory.getTitle());
            subCategoryBubbleTextView.setCurrentSection(section);
            subCategoryBubbleTextView.stablishNewMargin();
            // Kept so a subcategory click can show "Category - Subcategory" in the subtitle.
            subCategoryBubbleTextView.setCategoryText(mainView.getText().toString());
            subCategoryBubbleTextView.setSubCategoryId(subCategory.getId());
            subCategoryBubbleTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSubCategoryBubbleTextView(v);
                }
            });
            bubbleContainer.setGravity(gravity);

            switch (section) {
                case SECTION_WHEN:
                    if (whenId.equals(subCategory.getId())) {
                        subCategoryBubbleTextView.setSelected(true);
                    }
                    break;
                case SECTION_WHERE:
                    if (whereId.equals(subCategory.getId())) {
                        subCategoryBubbleTextView.setSelected(true);
                    }
                    break;
                case SECTION_WHAT:
                    if (whatId.equals(subCategory.getId())) {
                        subCategoryBubbleTextView.setSelected(true);
                    }
                    break;
            }

            // One runnable is posted per subcategory, but the counter guard lets at most one set
            // the padding, using mainView's width; an empty list posts none.
            mainView.post(new Runnable() {
                @Override
                public void run() {
                    if (numBubblesLoadedInMemory == 0){
                        float tabCenterWidth = (tabWhen.getX() + (tabWhen.getWidth() / 2));
                        int bubbleCenterWidth = (mainView.getWidth() / 2);
                        int finalPadding = (int) tabCenterWidth - bubbleCenterWidth;
                        bubbleContainer.setPadding(finalPadding, getHeightFirstBubble(), finalPadding, 0);
                        numBubblesLoadedInMemory++;
                    }
                }
            });

            // Handler messages run in order, so subcategories are attached after mainView in list
            // order, though each is put in bubbleListInMemory before it is attached.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    bubbleContainer.addView(subCategoryBubbleTextView);
                }
            });

            bubbleListInMemory.add(subCategoryBubbleTextView);
            initOpenAnimationForBubble(subCategoryBubbleTextView);
        }
        mainContainerVisibility(true);
        // Requires a non-empty subcategory list, which the only caller here checks first; this
        // runs after the selection checks above, so it does not change which bubble was selected.
        whenId = mainView.getSubCatergoryList().get(0).getId();
    }

    private void onClickCategoryBubbleTextView(View v) {
        final BubbleTextView bubbleTextView = (BubbleTextView) v;
        // The work is deferred; removeBubbles runs first so the container is cleared before any
        // rebuild.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                removeBubbles();

                switch (bubbleTextView.getCurrentSection()) {
                    case SECTION_WHEN:
                        // A leaf category only records its id and subtitle; a category with
                        // subcategories does the same, then is disabled, selected and expanded,
                        // e.g. two subcategories give a container of three bubbles.
                        if (bubbleTextView.getSubCatergoryList() == null || bubbleTextView.getSubCatergoryList().isEmpty()) {
                            whenId = bubbleTextView.getCategoryId();
                            idCategory = whenId;
                            whenSubtitle.setText(bubbleTextView.getText());
                            whenSubtitle.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_animation));
                            checkwordLenghtForTextSizeChange(whenSubtitle);
                        } else {
                            whenId = bubbleTextView.getCategoryId();
                            idCategory = whenId;
                            whenSubtitle.setText(bubbleTextView.getText());
                            whenSubtitle.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_animation));
                            checkwordLenghtForTextSizeChange(whenSubtitle);
                            // A disabled view receives no clicks, so tapping the expanded parent
                            // cannot trigger a second expansion.
                            bubbleTextView.setEnabled(false);
                            bubbleTextView.setSelected(true);
                            createBubbleForSubCategory(bubbleTextView, SECTION_WHEN, bubbleTextView.getSubCatergoryList(),
                                    Gravity.START);
                        }
                        break;
                    case SECTION_WHERE:
                        whereSubtitle.setText(bubbleTextView.getText());
                        whereSubtitle.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_animation));
                        checkwordLenghtForTextSizeChange(whereSubtitle);
                        whereId = bubbleTextView.getCategoryId();
                        break;
                    case SECTION_WHAT:
                        whatSubtitle.setText(bubbleTextView.getText());
                        whatSubtitle.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_animation));
                        checkwordLenghtForTextSizeChange(whatSubtitle);
                        whatId = bubbleTextView.getCategoryId();
                        break;
                }
                // For an expanded when-category, createBubbleForSubCategory has already replaced
                // whenId with the first subcategory's id, so that id is what the listener receives
                // rather than the parent's.
                listener.onFilterSelected(whenId, whereId, whatId);
            }
        });
    }

    private void onClickSubCategoryBubbleTextView(View v) {
        BubbleTextView bubbleTextView = (BubbleTextView) v;
        // Only the when section is handled; a subcategory click in another section leaves every id
        // unchanged.
        switch (bubbleTextView.getCurrentSection()) {
            case SECTION_WHEN:
                whenId = bubbleTextView.getSubCategoryId();
                whenSubtitle.setText(bubbleTextView.getCategoryText() + " - " + bubbleTextView.getText());
                whenSubtitle.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_animation));
                checkwordLenghtForTextSizeChange(whenSubtitle);
                break;
        }
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                removeBubbles();
            }
        });
        // Runs before the posted removeBubbles, so the listener is notified while the bubbles are
        // still shown.
        listener.onFilterSelected(whenId, whereId, whatId);
    }
}
