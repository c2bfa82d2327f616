/*
 * Process-wide selection state for a list in edit mode, reached through the lazily created
 * getInstance singleton. selectedMap holds a Boolean per item key, and only keys mapped to true
 * count as selected. allItems is the reference list that selectAll fills from and isAllSelected
 * counts against.
 */
package app.attach;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerSelectionManager {
    // selection state per item key
    public HashMap<Object, Boolean> selectedMap = new HashMap<>();
    public boolean editMode = false;
    public List<Object> allItems = new ArrayList<>();

    public static CustomerSelectionManager instance;

    public static CustomerSelectionManager getInstance() {
        if (instance == null) {
            synchronized (CustomerSelectionManager.class) {
                if (instance == null) {
                    instance = new CustomerSelectionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new list on each call; its order follows HashMap iteration and is not defined.
     */
    public List<Object> getSelectedItems() {
        List<Object> items = new ArrayList<>();
        for (Map.Entry<Object, Boolean> entry : selectedMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue()) {
                items.add(entry.getKey());
            }
        }
        return items;
    }

    public int getItemCount() {
        return allItems.size();
    }

    public void selectAll() {
        selectedMap.clear();
        for (Object item : allItems) {
            selectedMap.put(item, true);
        }
    }

    public boolean isAllSelected() {
        // Compares counts only: any true entry counts, even for a key missing from allItems, and
        // an empty allItems with nothing selected reports true.
        return getSelectedItems().size() == allItems.size();
    }

    public void clearSelection() {
        selectedMap.clear();
    }

    public boolean isSelected(Object key) {
        Boolean value = selectedMap.get(key);
        if (value == null) {
            return false;
        }
        return value;
    }

    public void setSelected(Object key, Boolean isSelected) {
        selectedMap.put(key, isSelected);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Replaces the contents rather than the list object, so a reference taken earlier sees the new
     * items; null just empties it. The selection map is left as it is.
     */
    public void setAllItems(List<String> items) {
        this.allItems.clear();
        if (items != null) {
            for (String one : items) {
                allItems.add(one);
            }
        }
    }
}
