// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): a mini-game's resolver tag and kind.
package com.elmedor.mpsrv;

public class MiniGameInfo {
    private String tag;
    private PYRMiniGameType miniGameType;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public PYRMiniGameType getMiniGameType() {
        return miniGameType;
    }

    public void setMiniGameType(PYRMiniGameType miniGameType) {
        this.miniGameType = miniGameType;
    }
}
