package app.background.edit;

import editor.history.EditType;

/**
 * History entry for the background filter preset: its position (index before, level after), its
 * string (filter name before, filter value after) and, as a background effects entry's old
 * values, the adjustments before it.
 */
public class BackgroundFilterEdit extends BackgroundEffectEdit {
    private String filterName;
    private String filterValue;
    private int level;

    @Override
    public BackgroundFilterEdit setType(EditType type) {
        super.setType(type);
        return this;
    }

    @Override
    public BackgroundFilterEdit setIndex(int index) {
        super.setIndex(index);
        return this;
    }

    public BackgroundFilterEdit setFilterName(String filterName) {
        this.filterName = filterName;
        return this;
    }

    public BackgroundFilterEdit setFilterValue(String filterValue) {
        this.filterValue = filterValue;
        return this;
    }

    public BackgroundFilterEdit setLevel(int level) {
        this.level = level;
        return this;
    }

    @Override
    public int getOldFilterType() {
        return getIndex();
    }

    @Override
    public int getNewFilterType() {
        return level;
    }

    @Override
    public String getOldFilterName() {
        return filterName;
    }

    @Override
    public String getNewFilterName() {
        return filterValue;
    }
}
