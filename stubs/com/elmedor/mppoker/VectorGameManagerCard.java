// Stand-in for the maker's native poker client (mppoker): the cards a table shows, by name ("Ah", "Td").
package com.elmedor.mppoker;

import java.util.ArrayList;

public class VectorGameManagerCard extends ArrayList<String> {
}
