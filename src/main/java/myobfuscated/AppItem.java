/*
 * Holds one more-apps entry as public string fields, filled through setters and read through
 * getters, with no checks or conversion. Several setter and getter names are aliases for one
 * field: setIcon, setThumb and setImage all write image, and setStatus writes linkType.
 */
package myobfuscated;

/**
 * A more_apps entry. One field per meaning; the setter names the callers use for the same
 * meaning are aliases (name = appName, image = icon = thumb, linkType = status).
 */
public class AppItem {
    /**
     * All values stay strings, including order, hot, recent and count. A linkType of "1", "2" or
     * "3" selects how AppListAdapter.openMoreApp opens the entry.
     */
    public String id, order, name, category, image, packageName, description, linkType, link, hot, recent, count;

    public void setId(String id) { this.id = id; }

    public void setOrder(String order) { this.order = order; }

    public void setName(String name) { this.name = name; }

    public void setAppName(String name) { setName(name); }

    public void setCategory(String category) { this.category = category; }

    public void setImage(String image) { this.image = image; }

    public void setIcon(String image) { setImage(image); }

    public void setThumb(String image) { setImage(image); }

    public void setPackageName(String packageName) { this.packageName = packageName; }

    public void setDescription(String description) { this.description = description; }

    public void setLinkType(String linkType) { this.linkType = linkType; }

    public void setStatus(String linkType) { setLinkType(linkType); }

    public void setLink(String link) { this.link = link; }

    public void setHot(String hot) { this.hot = hot; }

    public void setRecent(String recent) { this.recent = recent; }

    public void setCount(String count) { this.count = count; }

    public String getName() { return name; }

    public String getImage() { return image; }

    /**
     * Returns image, which holds Base64 text from the more_apps table, not a URL.
     */
    public String getImageUrl() { return getImage(); }

    public String getDescription() { return description; }

    public String getPackageName() { return packageName; }

    public String getLinkType() { return linkType; }

    public String getLink() { return link; }
}
