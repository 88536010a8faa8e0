/*
 * Mutable category with a string id, a title and a nested list of subcategories of the same type.
 */
package elsatro.inc.model;

import java.util.List;

public interface Category {

	public String getId();

	public void setId(String id);

	public String getTitle();

	public void setTitle(String title);
	
	public List<Category> getSubCategories();
	
	public void setSubCategories(List<Category> subCategories);
}
