// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): an avatar gallery category.
package com.elmedor.mpsrv;

public class AvatarGalleryCategory {
    private final String name;
    private final long parentId;

    public AvatarGalleryCategory(String name, long parentId) {
        this.name = name;
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    /** The gallery this one is a subcategory of; 0 for a top-level gallery. */
    public long getParentId() {
        return parentId;
    }
}
