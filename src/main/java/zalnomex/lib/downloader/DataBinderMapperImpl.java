/*
 * Acts as a data-binding mapper that holds no bound layouts of its own. Its layout table and tag
 * table are empty, so it resolves no layout tag and creates no binding. Instead it returns two
 * other mappers as dependencies for the data-binding runtime to consult. Its only binding-resource
 * entry maps id 0 to "_all".
 */
package zalnomex.lib.downloader;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Empty, so get returns its default 0 for every layoutId and neither tag check below ever
     * throws.
     */
    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Builds a new list on each call, containing the base-adapters mapper and the lanrator
        // constant mapper.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.lanrator.lib.constant.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only id 0 is registered, so convertBrIdToString(0) gives "_all" and any other id gives
        // null.
        return BrIdHolder.brIds.get(id);
    }

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null tag, or a tag not in layoutIds, yields 0. Because layoutIds is empty, every call
        // returns 0.
        return tag == null ? 0 : ((tmpVal = LayoutIdHolder.layoutIds.get(tag)) == null ? 0 : tmpVal);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (tagRequiredIds.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component,
            View[] view, int layoutId) {
        // A null or empty array returns null before view[0] is read.
        if (view == null || view.length == 0) {
            return null;
        }
        if (tagRequiredIds.get(layoutId) > 0) {
            if (view[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    private static class LayoutIdHolder {
        /**
         * Held in a nested class so the map is created only on the first getLayoutId call.
         */
        static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }

    private static class BrIdHolder {
        static final SparseArray<String> brIds = new SparseArray<String>(1);

        static {
            brIds.put(0, "_all");
        }
    }
}
