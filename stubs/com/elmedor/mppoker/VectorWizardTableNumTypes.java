// Stand-in for the maker's native poker client (mppoker): its list of table counts.
package com.elmedor.mppoker;

import java.util.ArrayList;

public class VectorWizardTableNumTypes extends ArrayList<NGTableNumTypes> {
}
