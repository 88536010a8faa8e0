package elsatro.inc.model;

/**
 * Callback for the selected when, where and what filters.
 *
 */
public interface OnFilterSelectedListener {

    /**
     * Receives one value per section: when, where and what, in that order.
     */
    void onFilterSelected(String whenFilter, String whereFilter, String whatFilter);
}
