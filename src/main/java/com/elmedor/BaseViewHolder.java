package com.elmedor;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

/**
 * A lobby row that shows its payload entry through bindData.
 */
public class BaseViewHolder extends RowHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(@NonNull JsonObject json, int position) {
        bindData(json, position);
    }

    public void bindData(@NonNull JsonObject json, int position) {
    }
}
