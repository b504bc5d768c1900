// Stand-in for the maker's native poker client (mppoker): its list of texts.
package com.elmedor.mppoker;

import java.util.ArrayList;

public class VectorString extends ArrayList<String> {
}
