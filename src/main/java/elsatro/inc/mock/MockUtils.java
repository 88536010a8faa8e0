/*
 * Builds an in-memory sample Filter whose when, where and what lists hold fixed CategoryImp
 * entries with string ids and titles. getJsonModel is the only public entry point: it calls one
 * private builder per section and stores each returned list on a new Filter. Two when entries,
 * Today and Tomorrow, also carry subcategory lists built by their own helpers. Every call creates
 * fresh objects, so a caller may change the returned model without affecting later calls.
 */
package elsatro.inc.mock;

import elsatro.inc.model.Category;
import elsatro.inc.model.CategoryImp;
import elsatro.inc.model.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Builds a sample filter with fixed when, where and what categories.
 *
 */
public class MockUtils {
    

    /**
     * Each setter receives its own new list, so the three sections share no Category instances.
     * Ids repeat across sections (where and what both use 1 to 8), so an id identifies an entry
     * only within its own section.
     */
    public static Filter getJsonModel() {
        Filter filter = new Filter();
        filter.setWhen(createCatergoryWhen());
        filter.setWhere(createCatergoryWhere());
        filter.setWhat(createCatergoryWhat());
        return filter;
    }

    /**
     * Returns five top-level entries with ids 1 to 5, and only Today and Tomorrow get
     * subcategories. Their ids, 10 to 17, do not collide with the top-level ones, so a when id
     * picks out one entry across both levels.
     */
    private static List<Category> createCatergoryWhen() {
        List<Category> categoryList = new ArrayList<>();
        // The variable is pointed at a new CategoryImp before each add. Reusing one instance would
        // leave every list slot holding the same object, with the last id and title.
        CategoryImp category = new CategoryImp();
        category.setId("1");
        category.setTitle("All");
        categoryList.add(category);

        category = new CategoryImp();
        category.setId("2");
        category.setTitle("Today");
        // Today's subcategories come from their own list built on this call, so they are separate
        // objects from Tomorrow's even though the titles match.
        category.setSubCategories(createSubCatergoryToday());
        categoryList.add(category);

        category = new CategoryImp();
        category.setId("3");
        category.setTitle("Tomorrow");
        category.setSubCategories(createSubCatergoryTomorrow());
        categoryList.add(category);

        category = new CategoryImp();
        category.setId("4");
        category.setTitle("Weekdays");
        categoryList.add(category);

        category = new CategoryImp();
        category.setId("5");
        category.setTitle("Weekend");
        categoryList.add(category);

        return categoryList;
    }

    /**
     * Ten entries with ids 1 to 10 in list order; no subcategory list is set on any of them.
     */
    private static List<Category> createCatergoryWhere() {
        List<Category> catergoryList = new ArrayList<>();

        CategoryImp category = new CategoryImp();
        category.setId("1");
        category.setTitle("All");
        catergoryList.add(category);

        category = new CategoryImp();
        category.setId("2");
        category.setTitle("Chueca - Malasaña");
        catergoryList.add(category);

        category = new CategoryImp();
        category.setId("3");
        category.setTitle("La Latina");
        catergoryList.add(category);

        category = new CategoryImp();
        category.setId("4");
        category.setTitle("Barrio de Las Letras");
        catergoryList.add(category);

        category = new CategoryImp();
        category.setId("5");
        category.setTitle("Centro");
        catergoryList.add(category);

        category = new CategoryImp();
        category.setId("6");
        category.setTitle("Salamanca");
        catergoryList.add(category);

        category = new CategoryImp();
        category.setId("7");
        category.setTitle("Chamberí - Moncloa");
        catergoryList.add(category);

        category = new CategoryImp();
        category.setId("8");
        category.setTitle("Bernabeu - Chamartin");
        catergoryList.add(category);

        category = new CategoryImp();
        category.setId("9");
        category.setTitle("Resto");
        catergoryList.add(category);

        category = new CategoryImp();
        category.setId("10");
        category.setTitle("Last CategoryImp");
        catergoryList.add(category);

        return catergoryList;
    }

    /**
     * Eight entries with ids 1 to 8. As in the other sections, the first entry is All with id 1,
     * and no subcategory list is set.
     */
    private static List<Category> createCatergoryWhat() {
        List<Category> catergoryList = new ArrayList<>();

        CategoryImp category = new CategoryImp();
        category.setId("1");
        category.setTitle("All");
        catergoryList.add(category);

        category = new CategoryImp();
        category.setId("2");
        category.setTitle("Nightlife");
        catergoryList.add(category);

        category = new CategoryImp();
        category.setId("3");
        category.setTitle("Wellness - Sport");
        catergoryList.add(category);

        category = new CategoryImp();
        category.setId("4");
        category.setTitle("Tasting");
        catergoryList.add(category);

        category = new CategoryImp();
        category.setId("5");
        category.setTitle("Cinema - Concert");
        catergoryList.add(category);

        category = new CategoryImp();
        category.setId("6");
        category.setTitle("Theatre - Comedy");
        catergoryList.add(category);

        category = new CategoryImp();
        category.setId("7");
        category.setTitle("Culture - Fashion");
        catergoryList.add(category);

        category = new CategoryImp();
        category.setId("8");
        category.setTitle("Mix");
        catergoryList.add(category);

        return catergoryList;
    }

    /**
     * Today's four entries use ids 10 to 13 and Tomorrow's use 14 to 17. The two All, Morning,
     * Afternoon and Evening sets therefore stay distinguishable by id even though their titles are
     * identical.
     */
    private static List<Category> createSubCatergoryToday() {
        List<Category> subCatergoryImpList = new ArrayList<>();
        CategoryImp subCatergoryImp = new CategoryImp();
        subCatergoryImp.setId("10");
        subCatergoryImp.setTitle("All");
        subCatergoryImpList.add(subCatergoryImp);

        subCatergoryImp = new CategoryImp();
        subCatergoryImp.setId("11");
        subCatergoryImp.setTitle("Morning");
        subCatergoryImpList.add(subCatergoryImp);

        subCatergoryImp = new CategoryImp();
        subCatergoryImp.setId("12");
        subCatergoryImp.setTitle("Afternoon");
        subCatergoryImpList.add(subCatergoryImp);

        subCatergoryImp = new CategoryImp();
        subCatergoryImp.setId("13");
        subCatergoryImp.setTitle("Evening");
        subCatergoryImpList.add(subCatergoryImp);

        return subCatergoryImpList;
    }

    /**
     * Same four titles as Today but with ids 14 to 17. Returning a new list here keeps the two
     * subcategory sets independent.
     */
    private static List<Category> createSubCatergoryTomorrow() {
        List<Category> subCatergoryImpList = new ArrayList<>();
        CategoryImp subCatergoryImp = new CategoryImp();
        subCatergoryImp.setId("14");
        subCatergoryImp.setTitle("All");
        subCatergoryImpList.add(subCatergoryImp);

        subCatergoryImp = new CategoryImp();
        subCatergoryImp.setId("15");
        subCatergoryImp.setTitle("Morning");
        subCatergoryImpList.add(subCatergoryImp);

        subCatergoryImp = new CategoryImp();
        subCatergoryImp.setId("16");
        subCatergoryImp.setTitle("Afternoon");
        subCatergoryImpList.add(subCatergoryImp);

        subCatergoryImp = new CategoryImp();
        subCatergoryImp.setId("17");
        subCatergoryImp.setTitle("Evening");
        subCatergoryImpList.add(subCatergoryImp);

        return subCatergoryImpList;
    }
}
