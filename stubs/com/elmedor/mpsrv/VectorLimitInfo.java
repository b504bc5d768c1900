// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): a vector of deposit limits.
package com.elmedor.mpsrv;

import java.util.ArrayList;

public class VectorLimitInfo extends ArrayList<LimitInfo> {
}
