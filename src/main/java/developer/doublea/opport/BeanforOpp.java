/*
 * Holds one opportunity listing as seven strings, set by the constructor and read back through
 * getters. The tests cast each list adapter item to this type to read its name.
 */
package developer.doublea.opport;

public class BeanforOpp {
    String category, image_blob, description, phoneno, name, city, date;

    /**
     * Arguments are positional and all strings, so callers must pass them in exactly this order
     * (category, image_blob, description, phoneno, name, city, date), or fields silently swap.
     */
    public BeanforOpp(String category, String image_blob, String description, String phoneno, String name, String city, String date) {
        this.category = category;
        this.image_blob = image_blob;
        this.description = description;
        this.phoneno = phoneno;
        this.name = name;
        this.city = city;
        this.date = date;
    }

    public String getCategory() {
        return category;
    }

    public String getImage_blob() {
        return image_blob;
    }

    public String getDescription() {
        return description;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getDate() {
        return date;
    }
}
