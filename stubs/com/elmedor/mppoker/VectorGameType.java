// Stand-in for the maker's native poker client (mppoker): its list of game types.
package com.elmedor.mppoker;

import java.util.ArrayList;

public class VectorGameType extends ArrayList<PKRGameType> {
}
