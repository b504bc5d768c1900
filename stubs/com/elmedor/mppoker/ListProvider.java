// Stand-in for the maker's native poker client (mppoker): loads a lobby list from the game-server stand-in's poker tables.
package com.elmedor.mppoker;

import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A list is picked by one of the constructors: a tile list or brand name (the "lists" of a
 * table), a tournament's satellites, a search text, a table-finder request or a set of table
 * ids. requestItems answers onItemsReloaded with the matching entries, at most count of them.
 */
public class ListProvider {
    private final String list;
    private final PKRPMFilter money;
    private BigInteger satelliteOf;
    private String search;
    private Lobby.WizardRequestData wizard;
    private VectorString ids;
    private final List<GameItem> items = new ArrayList<>();
    private long totalCount;
    private boolean deleted;

    public ListProvider(PKRTileListType listType) {
        this(listType.name(), false, PKRPMFilter.PKRPMF_Default);
    }

    public ListProvider(String brandName, boolean isPlus, PKRPMFilter filter) {
        list = brandName;
        money = filter;
    }

    public ListProvider(PKRTileListType listType, boolean isPlus, PKRPMFilter filter) {
        this(listType.name(), isPlus, filter);
    }

    public ListProvider(PKRTileListType listType, BigInteger tournamentId) {
        this(listType);
        satelliteOf = tournamentId;
    }

    public ListProvider(String search) {
        this((String) null, false, PKRPMFilter.PKRPMF_Default);
        this.search = search;
    }

    public ListProvider(Lobby.WizardRequestData request) {
        this((String) null, false, request.getPmFilter());
        wizard = request;
    }

    public ListProvider(VectorString tableIds) {
        this((String) null, false, PKRPMFilter.PKRPMF_Default);
        ids = tableIds;
    }

    /**
     * A filter's criteria: an empty list leaves its criterion out when empty fields are ignored.
     * toString and fromString keep it as text ("name=value,value;...").
     */
    public static class Filter {
        private final VectorTournSpeedTypes gameSpeeds = new VectorTournSpeedTypes();
        private final List<NGTableSizeTypes> maxTableSizeTypes = new ArrayList<>();
        private final VectorGameType gameTypes = new VectorGameType();
        private final List<NGTournVariantTypes> tournVariantTypes = new ArrayList<>();
        private final List<NGTournVariantTypes> negateTournVariantTypes = new ArrayList<>();
        private final List<NGTableVariantTypes> tableVariantTypes = new ArrayList<>();
        private final List<NGGameCategoryTypes> gameCategoryTypes = new ArrayList<>();
        private final List<NGTableAnteTypes> tableHasAnteTypes = new ArrayList<>();
        private final List<NGTableCapTypes> tableHasCapTypes = new ArrayList<>();
        private long minBuyIn;
        private long maxBuyIn;
        private int minNumberOfPlayers;
        private boolean ignoreEmptyFields;

        public VectorTournSpeedTypes getGameSpeeds() {
            return gameSpeeds;
        }

        public List<NGTableSizeTypes> getMaxTableSizeTypes() {
            return maxTableSizeTypes;
        }

        public VectorGameType getGameTypes() {
            return gameTypes;
        }

        public List<NGTournVariantTypes> getTournVariantTypes() {
            return tournVariantTypes;
        }

        public List<NGTournVariantTypes> getNegateTournVariantTypes() {
            return negateTournVariantTypes;
        }

        public List<NGTableVariantTypes> getTableVariantTypes() {
            return tableVariantTypes;
        }

        public List<NGGameCategoryTypes> getGameCategoryTypes() {
            return gameCategoryTypes;
        }

        public List<NGTableAnteTypes> getTableHasAnteTypes() {
            return tableHasAnteTypes;
        }

        public List<NGTableCapTypes> getTableHasCapTypes() {
            return tableHasCapTypes;
        }

        public long getMinBuyIn() {
            return minBuyIn;
        }

        public void setMinBuyIn(long minBuyIn) {
            this.minBuyIn = minBuyIn;
        }

        public long getMaxBuyIn() {
            return maxBuyIn;
        }

        public void setMaxBuyIn(long maxBuyIn) {
            this.maxBuyIn = maxBuyIn;
        }

        public void setMinNumberOfPlayers(int minNumberOfPlayers) {
            this.minNumberOfPlayers = minNumberOfPlayers;
        }

        public void setIgnoreEmptyFields(boolean ignoreEmptyFields) {
            this.ignoreEmptyFields = ignoreEmptyFields;
        }

        public void delete() {
        }

        /** Whether a table meets every criterion. */
        boolean matches(GameItem item) {
            long buyIn = item.getBuyIn();
            return item.getPlayers() >= minNumberOfPlayers
                    && (minBuyIn == 0 || buyIn >= minBuyIn) && (maxBuyIn == 0 || buyIn <= maxBuyIn)
                    && allows(gameTypes, item.getGameType())
                    && allows(gameSpeeds, NGTournSpeedTypes.valueOf(text(item, "speed", "NGTournSpeed_Regular")))
                    && allows(maxTableSizeTypes, size(item.getSeats()))
                    && allows(gameCategoryTypes, category(item))
                    && allows(tournVariantTypes, NGTournVariantTypes.valueOf(text(item, "variant", "NGTournVariant_None")))
                    && !negateTournVariantTypes.contains(NGTournVariantTypes.valueOf(text(item, "variant", "NGTournVariant_None")));
        }

        private <T> boolean allows(List<T> values, T value) {
            return (values.isEmpty() && ignoreEmptyFields) || values.contains(value);
        }

        @Override
        public String toString() {
            return "minBuyIn=" + minBuyIn + ";maxBuyIn=" + maxBuyIn + ";minPlayers=" + minNumberOfPlayers
                    + ";gameSpeeds=" + names(gameSpeeds) + ";maxTableSizeTypes=" + names(maxTableSizeTypes)
                    + ";gameTypes=" + names(gameTypes) + ";tournVariantTypes=" + names(tournVariantTypes)
                    + ";negateTournVariantTypes=" + names(negateTournVariantTypes)
                    + ";tableVariantTypes=" + names(tableVariantTypes) + ";gameCategoryTypes=" + names(gameCategoryTypes)
                    + ";tableHasAnteTypes=" + names(tableHasAnteTypes) + ";tableHasCapTypes=" + names(tableHasCapTypes);
        }

        public void fromString(String text) {
            for (String field : text.split(";")) {
                String[] pair = field.split("=", 2);
                String value = pair.length > 1 ? pair[1] : "";
                switch (pair[0]) {
                    case "minBuyIn": minBuyIn = Long.parseLong(value); break;
                    case "maxBuyIn": maxBuyIn = Long.parseLong(value); break;
                    case "minPlayers": minNumberOfPlayers = Integer.parseInt(value); break;
                    case "gameSpeeds": read(gameSpeeds, NGTournSpeedTypes.class, value); break;
                    case "maxTableSizeTypes": read(maxTableSizeTypes, NGTableSizeTypes.class, value); break;
                    case "gameTypes": read(gameTypes, PKRGameType.class, value); break;
                    case "tournVariantTypes": read(tournVariantTypes, NGTournVariantTypes.class, value); break;
                    case "negateTournVariantTypes": read(negateTournVariantTypes, NGTournVariantTypes.class, value); break;
                    case "tableVariantTypes": read(tableVariantTypes, NGTableVariantTypes.class, value); break;
                    case "gameCategoryTypes": read(gameCategoryTypes, NGGameCategoryTypes.class, value); break;
                    case "tableHasAnteTypes": read(tableHasAnteTypes, NGTableAnteTypes.class, value); break;
                    case "tableHasCapTypes": read(tableHasCapTypes, NGTableCapTypes.class, value); break;
                    default: break;
                }
            }
        }

        private static String names(List<? extends Enum<?>> values) {
            StringBuilder text = new StringBuilder();
            for (Enum<?> value : values) {
                text.append(text.length() > 0 ? "," : "").append(value.name());
            }
            return text.toString();
        }

        private static <T extends Enum<T>> void read(List<T> values, Class<T> type, String text) {
            values.clear();
            for (String name : text.split(",")) {
                if (!name.isEmpty()) {
                    values.add(Enum.valueOf(type, name));
                }
            }
        }
    }

    /** What a loaded list offers: its size and the criteria its entries take (availableRanges). */
    public static class ItemListInfo {
        private final Filter availableRanges = new Filter();
        private long totalCount;

        public Filter getAvailableRanges() {
            return availableRanges;
        }

        public long getTotalCount() {
            return totalCount;
        }
    }

    public long requestItems(long count) {
        return requestItems(count, null);
    }

    public long requestItems(int count) {
        return requestItems((long) count, null);
    }

    public long requestItems(int count, Filter filter) {
        return requestItems((long) count, filter);
    }

    /** Loads the list on the server's looper; returns the request's id. */
    public long requestItems(long count, Filter filter) {
        GameServerStandIn server = GameServerStandIn.get();
        long requestId = server.nextRequestId();
        server.post(() -> {
            if (deleted) {
                return;
            }
            ItemListInfo info = new ItemListInfo();
            items.clear();
            for (JsonObject table : PokerTables.all()) {
                GameItem item = new GameItem(table);
                if (inList(table, item) && (filter == null || filter.matches(item))) {
                    info.totalCount++;
                    addRange(info.availableRanges, item);
                    if (items.size() < count) {
                        items.add(item);
                    }
                }
            }
            totalCount = info.totalCount;
            onItemsReloaded(requestId, info);
        });
        return requestId;
    }

    private boolean inList(JsonObject table, GameItem item) {
        if (money != PKRPMFilter.PKRPMF_Default && item.isPlayMoney() != (money == PKRPMFilter.PKRPMF_PlayMoney)) {
            return false;
        }
        if (satelliteOf != null) {
            return satelliteOf.longValue() == GameServerStandIn.number(table, "satelliteOf");
        }
        if (search != null) {
            return !search.isEmpty() && item.getName().toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT));
        }
        if (wizard != null) {
            return wizard.matches(item);
        }
        if (ids != null) {
            return ids.contains(String.valueOf(GameServerStandIn.number(table, "id")));
        }
        if (PKRTileListType.PKRL_CurrentlyPlaying_All.name().equals(list)) {
            return PokerTables.seats.containsKey(GameServerStandIn.number(table, "id"));
        }
        return GameServerStandIn.contains(table, "lists", list);
    }

    private static void addRange(Filter ranges, GameItem item) {
        add(ranges.gameTypes, item.getGameType());
        add(ranges.maxTableSizeTypes, size(item.getSeats()));
        add(ranges.gameCategoryTypes, category(item));
        add(ranges.tableVariantTypes, NGTableVariantTypes.valueOf(text(item, "tableVariant", "NGTableVariant_Regular")));
        add(ranges.tableHasAnteTypes, GameServerStandIn.bool(item.table(), "ante") ? NGTableAnteTypes.NGTableAnte_With : NGTableAnteTypes.NGTableAnte_Without);
        add(ranges.tableHasCapTypes, GameServerStandIn.bool(item.table(), "capped") ? NGTableCapTypes.NGTableCap_Capped : NGTableCapTypes.NGTableCap_Uncapped);
        ranges.minBuyIn = ranges.minBuyIn == 0 ? item.getBuyIn() : Math.min(ranges.minBuyIn, item.getBuyIn());
        ranges.maxBuyIn = Math.max(ranges.maxBuyIn, item.getBuyIn());
    }

    private static <T> void add(List<T> values, T value) {
        if (!values.contains(value)) {
            values.add(value);
        }
    }

    private static String text(GameItem item, String key, String otherwise) {
        String text = GameServerStandIn.text(item.table(), key);
        return text.isEmpty() ? otherwise : text;
    }

    static NGTableSizeTypes size(long seats) {
        return seats <= 2 ? NGTableSizeTypes.NGTableSize_HeadsUp : seats <= 6 ? NGTableSizeTypes.NGTableSize_SixMax : NGTableSizeTypes.NGTableSize_FullRing;
    }

    private static NGGameCategoryTypes category(GameItem item) {
        return item.isTournament() ? NGGameCategoryTypes.NGGameCategory_Tournament
                : "sng".equals(item.getType()) ? NGGameCategoryTypes.NGGameCategory_SitAndGo : NGGameCategoryTypes.NGGameCategory_Cash;
    }

    public void onItemsReloaded(long requestId, ItemListInfo itemListInfo) {
    }

    public void onItemsUpdated(VectorUInt32 itemIds) {
    }

    public long getItemsCount() {
        return items.size();
    }

    public long getTotalCount() {
        return totalCount;
    }

    public GameItem getGameItem(long index) {
        return items.get((int) index);
    }

    /** The description Lobby.openGame takes. */
    public String getTableDesc(long index) {
        return PokerTables.desc(items.get((int) index).table());
    }

    /** The currency of the list's buy-ins, that of its first entry. */
    public String getBuyInCurrency() {
        return items.isEmpty() ? "" : items.get(0).getCurrency();
    }

    public void delete() {
        deleted = true;
    }
}
