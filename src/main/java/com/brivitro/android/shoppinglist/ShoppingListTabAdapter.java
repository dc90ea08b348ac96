/*
 * Feeds a RecyclerView with one row per shopping-list collection, each row a
 * ShoppingListGroupView, and keeps a nested list of selection flags shaped like the collections
 * and their items. setItems rebuilds those flags as all unselected whenever a different list
 * arrives. toggleSelectAll, the counting and collecting methods, and save/restore all read or
 * write that same nested list. Each bind hands a row its collection, the edit mode and its own
 * flag list, and item selection changes from any row go to one optional listener.
 */
package com.brivitro.android.shoppinglist;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ShoppingListTabAdapter extends RecyclerView.Adapter<ShoppingListTabAdapter.ViewHolder> {
    /**
     * Starts empty, so item count and selection queries work before the first setItems.
     */
    private List<ShoppingListManager.Collection> items = Collections.emptyList();
    /**
     * Outer index follows items and inner index follows that collection's items; setItems keeps
     * both shapes aligned.
     */
    private List<List<Boolean>> selections = Collections.emptyList();
    /**
     * loaded turns true on the first setItems call and never goes back to false.
     */
    private boolean editMode, loaded;
    private @Nullable
    ShoppingListGroupAdapter.OnItemSelectionChangedListener itemSelectionChangedListener;

    public ShoppingListTabAdapter() {
        // Ids come from getItemId, which returns each collection's id, so RecyclerView can match
        // rows across notifyDataSetChanged.
        setHasStableIds(true);
    }

    public void setItemSelectionChangedListener(ShoppingListGroupAdapter.OnItemSelectionChangedListener itemSelectionChangedListener) {
        this.itemSelectionChangedListener = itemSelectionChangedListener;
    }

    public void setItems(List<ShoppingListManager.Collection> newItems) {
        boolean wasLoaded = loaded;
        loaded = true;

        // An equal list keeps the current selections, so delivering the same data again does not
        // clear what the user picked.
        if (newItems.equals(items)) {
            if (!wasLoaded) {
                // Items are unchanged, but the first load still needs a refresh
                notifyDataSetChanged();
            }
            return;
        }

        items = newItems;
        selections = new ArrayList<>(newItems.size());
        for (ShoppingListManager.Collection item : newItems) {
            // Wrapped in an ArrayList because nCopies is immutable, and Collections.fill and the
            // set calls in restoreSelectedItems write into these lists.
            List<Boolean> newSelectedPositionList = new ArrayList<>(Collections.nCopies(item.items.size(), false));
            selections.add(newSelectedPositionList);
        }

        notifyDataSetChanged();
    }

    public void setEditMode(boolean editing) {
        this.editMode = editing;
        notifyDataSetChanged();
    }

    public void toggleSelectAll() {
        // If every flag is already true this clears them all, otherwise it selects all; with no
        // collections isAllSelected is false, but there is nothing to fill.
        boolean allSelected = !isAllSelected();

        for (List<Boolean> collection : selections) {
            Collections.fill(collection, allSelected);
        }

        notifyDataSetChanged();
    }

    public int getSelectedItemsCount() {
        int counter = 0;

        for (List<Boolean> group : selections) {
            for (boolean selected : group) {
                if (selected) {
                    counter++;
                }
            }
        }

        return counter;
    }

    /**
     * Walks items and selections in step, so it relies on the matching shape built by setItems.
     */
    public Collection<ShoppingListManager.Item> getSelectedItems() {
        List<ShoppingListManager.Item> result = new ArrayList<>();

        for (int group = 0; group < items.size(); group++) {
            for (int child = 0; child < items.get(group).items.size(); child++) {
                if (selections.get(group).get(child)) {
                    result.add(items.get(group).items.get(child));
                }
            }
        }

        return result;
    }

    /**
     * Flattens the flags in group order; groups of sizes 2 and 3 give a 5-element array [g0c0,
     * g0c1, g1c0, g1c1, g1c2].
     */
    public boolean[] saveSelectedItems() {
        int count = 0;
        for (List<Boolean> group : selections) {
            count += group.size();
        }

        boolean result[] = new boolean[count];

        for (int i = 0, a = 0, b = 0; i < result.length; i++, b++) {
            // Moves on when b passes the current group's end; in the 2-and-3 example, at i=2 b
            // reaches 2, so a becomes 1 and b 0.
            if (b >= selections.get(a).size()) {
                b = 0;
                a++;
            }

            result[i] = selections.get(a).get(b);
        }

        return result;
    }

    /**
     * Reads an array in saveSelectedItems' layout back into the current groups; an empty adapter
     * ignores it.
     */
    public void restoreSelectedItems(boolean[] selectedItems) {
        if (selections.isEmpty()) {
            return;
        }

        // A shorter array leaves the later flags as they were, and a longer one stops once the
        // groups run out.
        for (int i = 0, a = 0, b = 0; i < selectedItems.length; i++, b++) {
            if (b >= selections.get(a).size()) {
                b = 0;
                a++;
            }

            // This guards against situations in which the number of persisted items does not match the
            // items currently available.
            if (a >= selections.size()) {
                break;
            }

            selections.get(a).set(b, selectedItems[i]);
        }

        // The rows are refreshed only in edit mode; otherwise the restored flags reach the rows at
        // their next bind.
        if (editMode) {
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Row events go through onItemSelectionChanged, which reads the listener field when the
        // event happens, so a listener set later still receives events from existing rows.
        ShoppingListGroupView view = new ShoppingListGroupView(parent.getContext(), this::onItemSelectionChanged);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setItems(items.get(position));
        holder.setEditMode(editMode);
        // Passes this row's flag list from selections.
        holder.setSelections(selections.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private boolean isAllSelected() {
        // No collections counts as not all selected, so toggleSelectAll then aims to select.
        if (selections.isEmpty()) {
            return false;
        }

        for (List<Boolean> collection : selections) {
            for (boolean selected : collection) {
                if (!selected) {
                    return false;
                }
            }
        }

        return true;
    }

    private void onItemSelectionChanged(ShoppingListManager.Item item, boolean selected) {
        // Without a listener the event is dropped.
        if (itemSelectionChangedListener != null) {
            itemSelectionChangedListener.onItemSelectionChanged(item, selected);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ShoppingListGroupView view;

        public ViewHolder(ShoppingListGroupView view) {
            super(view);
            this.view = view;
        }

        public void setItems(ShoppingListManager.Collection itemCollection) {
            view.setItems(itemCollection);
        }

        public void setEditMode(boolean editMode) {
            view.setEditMode(editMode);
        }

        public void setSelections(List<Boolean> selections) {
            view.setSelections(selections);
        }
    }
}
