package elsatro.inc.model;

import java.util.List;

/**
 * 
 * Class that represent the categories of the json
 *
 */
public class Filter {

	/**
	 * Each list is stored as given, not copied, and stays null until its setter runs; the tab
	 * click handlers skip a null or empty list.
	 */
	private List<Category> when;
	private List<Category> where;
	private List<Category> what;

	/**
	 * @return the when
	 */
	public List<Category> getWhen() {
		return when;
	}

	/**
	 * @param when the when to set
	 */
	public void setWhen(List<Category> when) {
		this.when = when;
	}

	/**
	 * @return the where
	 */
	public List<Category> getWhere() {
		return where;
	}

	/**
	 * @param where the where to set
	 */
	public void setWhere(List<Category> where) {
		this.where = where;
	}

	/**
	 * @return the what
	 */
	public List<Category> getWhat() {
		return what;
	}

	/**
	 * @param what the what to set
	 */
	public void setWhat(List<Category> what) {
		this.what = what;
	}

}
