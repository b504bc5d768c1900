// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): an avatar gallery category.
package com.elmedor.mpsrv;

public class AvatarGalleryCategory {
}
