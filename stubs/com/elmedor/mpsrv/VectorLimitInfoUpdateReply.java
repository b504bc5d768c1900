// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the server's answer to a deposit limit update: the limits as they now stand.
package com.elmedor.mpsrv;

import java.util.ArrayList;

public class VectorLimitInfoUpdateReply extends ArrayList<LimitInfo> {
}
