package com.elmedor;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.elmedor.mf.MfJson;
import com.google.gson.JsonArray;

/**
 * Compares two lobby payloads row by row: a row is the same widget when its "uuid" is, and it is
 * unchanged when its whole entry is equal. A null payload has no rows.
 */
public class RowDiffCallback extends DiffUtil.Callback {

    @Nullable
    private final JsonArray oldRows;
    @Nullable
    private final JsonArray newRows;

    public RowDiffCallback(@Nullable JsonArray oldRows, @Nullable JsonArray newRows) {
        this.oldRows = oldRows;
        this.newRows = newRows;
    }

    @Override
    public int getOldListSize() {
        return oldRows == null ? 0 : oldRows.size();
    }

    @Override
    public int getNewListSize() {
        return newRows == null ? 0 : newRows.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        String oldUuid = MfJson.getString(oldRows.get(oldItemPosition), "uuid");
        return oldUuid != null && oldUuid.equals(MfJson.getString(newRows.get(newItemPosition), "uuid"));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldRows.get(oldItemPosition).equals(newRows.get(newItemPosition));
    }
}
