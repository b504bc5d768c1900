// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): a vector of avatar gallery image URLs.
package com.elmedor.mpsrv;

import java.util.ArrayList;

public class VectorAvatarGalleryImage extends ArrayList<String> {
}
