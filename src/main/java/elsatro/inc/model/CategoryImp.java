/*
 * A plain mutable node of the filter tree that holds an id, a title and an optional list of child
 * categories.
 */
package elsatro.inc.model;

import java.util.List;

/**
 * 
 * Category of the filter, with its optional sub-categories
 *
 */
public class CategoryImp implements Category {

	private String id;
	private String title;
	private List<Category> subCategories;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public List<Category> getSubCategories() {
		return subCategories;
	}

	@Override
	public void setSubCategories(List<Category> subCategories) {
		// The list is stored as given, so later changes the caller makes to it show through this
		// category.
		this.subCategories = subCategories;
	}
}
