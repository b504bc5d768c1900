// Stand-in for the maker's native poker client (mppoker): its list of small numbers.
package com.elmedor.mppoker;

import java.util.ArrayList;

public class VectorUInt16 extends ArrayList<Integer> {
}
