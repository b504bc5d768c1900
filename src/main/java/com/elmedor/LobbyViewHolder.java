package com.elmedor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.elmedor.casinog.models.LobbyItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The view of one lobby item (a navigation or menu entry). As a lobby row its payload entry is the
 * item itself.
 */
public abstract class LobbyViewHolder extends FragmentRowHolder {

    protected final boolean miniFragment;

    public LobbyViewHolder(@NonNull View itemView, String name, Fragment fragment, boolean miniFragment) {
        super(itemView, name, fragment);
        this.miniFragment = miniFragment;
    }

    public abstract void bind(@NonNull LobbyItem lobbyItem);

    @Override
    public void bindData(@NonNull JsonObject json, int position) {
        LobbyItem item = new Gson().fromJson(json, LobbyItem.class);
        if (item != null) {
            bind(item);
        }
    }
}
