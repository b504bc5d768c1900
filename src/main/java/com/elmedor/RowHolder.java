package com.elmedor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

/**
 * The view of one lobby row and what it shows of its payload entry. A row is told whether its
 * screen is resumed, is unbound when it leaves the screen and recycled when its view is released.
 */
public class RowHolder extends RecyclerView.ViewHolder {

    protected boolean resumed;

    public RowHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(@NonNull JsonObject json, int position) {
    }

    public void unbind() {
    }

    public void recycle() {
        onRecycle();
    }

    protected void onRecycle() {
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }
}
