// Stand-in for the maker's native poker client (mppoker): its list of blind speeds.
package com.elmedor.mppoker;

import java.util.ArrayList;

public class VectorTournSpeedTypes extends ArrayList<NGTournSpeedTypes> {
}
