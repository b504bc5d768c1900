// Stand-in for the maker's native poker client (mppoker): its list of branded lobby infos.
package com.elmedor.mppoker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The branded lobbies of one request.
 */
public class VectorLobbyListInfo implements Iterable<LobbyListInfo> {
    private final List<LobbyListInfo> lobbies = new ArrayList<>();

    void add(LobbyListInfo lobby) {
        lobbies.add(lobby);
    }

    public int size() {
        return lobbies.size();
    }

    @Override
    public Iterator<LobbyListInfo> iterator() {
        return lobbies.iterator();
    }
}
