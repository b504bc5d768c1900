// Stand-in for the maker's native poker client (mppoker): its list of entry indexes.
package com.elmedor.mppoker;

import java.util.ArrayList;

public class VectorUInt32 extends ArrayList<Long> {
}
