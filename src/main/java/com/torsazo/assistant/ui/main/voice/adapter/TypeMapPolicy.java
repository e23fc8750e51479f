/*
 * Gives each binder class one RecyclerView view type. The first binder seen of a class is stored,
 * its list index is the type, and toItemView hands that stored binder back.
 */
package com.torsazo.assistant.ui.main.voice.adapter;

import java.util.ArrayList;
import java.util.List;

class TypeMapPolicy {
    private List<TemplateViewBinder> mTypesMapping = new ArrayList<>();

    public int toType(TemplateViewBinder itemViewBinder) {
        Class<?> clazz = itemViewBinder.getClass();
        for (int i = 0; i < mTypesMapping.size(); i ++) {
            // Classes are compared exactly, so a subclass gets its own type.
            if (mTypesMapping.get(i).getClass() == clazz) {
                return i;
            }
        }
        mTypesMapping.add(itemViewBinder);
        return mTypesMapping.size() - 1;
    }

    public TemplateViewBinder toItemView(int type) {
        return mTypesMapping.get(type);
    }
}
