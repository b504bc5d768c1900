// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): a map of user data fields to their new values.
package com.elmedor.mpsrv;

import java.util.HashMap;

public class MapUserDataUpdateToString extends HashMap<PYRUserDataUpdateType, String> {
}
