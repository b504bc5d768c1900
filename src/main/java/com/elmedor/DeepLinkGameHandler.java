/*
 * Handles a deep link by reading a numeric game id from the end of its URI. When the id parses, it
 * creates a list provider for the PKRL_SagNLHE tile list. The provider's reload callback scans the
 * loaded items and opens the table of the first game whose primary id equals that id. handle
 * returns true in every case.
 */
package com.elmedor;

import com.elmedor.casinog.models.DeepLink;
import com.elmedor.mppoker.GameItem;
import com.elmedor.mppoker.ListProvider;
import com.elmedor.mppoker.Lobby;
import com.elmedor.mppoker.PKRTileListType;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class DeepLinkGameHandler implements DeepLinkAction {
    private final DeepLink deepLink;

    public DeepLinkGameHandler(DeepLink deepLink) {
        this.deepLink = deepLink;
    }

    @Override
    public boolean handle() {
        // The game id is the last path segment of the deep link.
        String lastSegment = CollectionsKt.lastOrNull(StringsKt.split(this.deepLink.getDeeplinkUri().toString(), new String[]{"/"}, false, 0));
        final Long gameId;
        // A URI ending in '/' yields an empty last segment, which fails to parse. For example,
        // '.../game/42' gives 42, but '.../game/42/' gives null and no list is requested.
        if (lastSegment != null) {
            gameId = StringsKt.toLongOrNull(lastSegment);
        } else {
            gameId = null;
        }
        if (gameId != null) {
            gameId.longValue();
            final PKRTileListType tileListType = PKRTileListType.PKRL_SagNLHE;
            // Opens the game with the matching id once the list has been loaded.
            new ListProvider(tileListType) {
                @Override
                public void onItemsReloaded(long listId, ListProvider.ItemListInfo itemListInfo) {
                    // Items are checked by index from 0, and the return stops at the first match,
                    // so if no item matches, nothing opens.
                    long itemsCount = getItemsCount();
                    for (long j = 0; j < itemsCount; j++) {
                        GameItem gameItem = getGameItem(j);
                        Long l = gameId;
                        if (l != null && l.longValue() == gameItem.getPrimaryId().longValue()) {
                            Lobby.openGame(getTableDesc(j));
                            return;
                        }
                    }
                }
            }.requestItems(Long.MAX_VALUE);
        }
        return true;
    }
}
