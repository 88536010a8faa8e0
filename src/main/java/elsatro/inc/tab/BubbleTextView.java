/*
 * A bold, centred TextView drawn with the bubble background. It also carries the category id,
 * subcategory id, section code and subcategory list of the entry it shows, so bubble-building code
 * can read them back on a click. All three constructors end in initProperties, which sets
 * wrap-content LinearLayout params; stablishNewMargin later swaps these for params with a wider
 * left margin.
 */
package elsatro.inc.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import elsatro.inc.R;
import elsatro.inc.model.Category;
import elsatro.inc.utils.ScreenUtils;

import java.util.List;

/**
 * Class that represent the category with the text in bubble shape
 *
 */
public class BubbleTextView extends TextView {

    private String categoryId;
    private String subCategoryId;
    /**
     * Holds one of the BaseTabLayoutContainer section codes, and is 0 until set.
     */
    private int currentSection;
    private List<Category> subCatergoryList;
    private String categoryText;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initProperties();
    }

    private void initProperties() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The left margin is a fixed 15 pixels. Top, right and bottom use the value converted from
        // 5 dp.
        int pixelMargin = (int)ScreenUtils.convertDpToPixel(5, getContext());
        lp.setMargins(15, pixelMargin, pixelMargin, pixelMargin);
        setLayoutParams(lp);
        setBackgroundResource(R.drawable.background_bubble);
        setTextColor(getResources().getColorStateList(R.color.textcolor_bubble));
        setTypeface(null, Typeface.BOLD);
        // 12sp, the same size BaseTabLayoutContainer gives subtitles of ten characters or fewer.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public int getCurrentSection() {
        return currentSection;
    }

    public void setCurrentSection(int currentSection) {
        this.currentSection = currentSection;
    }

    /**
     * Returns a wildcard list, the type createBubbleForSubCategory takes for its subcategory
     * argument.
     */
    public List<? extends Category> getSubCatergoryList() {
        return subCatergoryList;
    }

    public void setSubCatergoryList(List<Category> subCatergoryList) {
        this.subCatergoryList = subCatergoryList;
    }

    public String getCategoryText() {
        return categoryText;
    }

    public void setCategoryText(String categoryText) {
        this.categoryText = categoryText;
    }

    /**
     * Builds new params instead of editing the current ones, so any other settings on this view's
     * params are replaced. Only the left margin changes, to the 25 dp conversion; the others stay
     * at 5 dp.
     */
    public void stablishNewMargin() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        int pixelMargin = (int) ScreenUtils.convertDpToPixel(5, getContext());
        int pixelMarginLeft = (int) ScreenUtils.convertDpToPixel(25, getContext());

        lp.setMargins(pixelMarginLeft, pixelMargin, pixelMargin, pixelMargin);
        setLayoutParams(lp);
    }
}
