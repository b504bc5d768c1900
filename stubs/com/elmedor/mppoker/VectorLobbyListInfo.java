// Stand-in for the maker's native poker client (mppoker): its list of branded lobby infos, passed on as it is.
package com.elmedor.mppoker;

/**
 * The branded lobbies of one request.
 */
public class VectorLobbyListInfo {
}
