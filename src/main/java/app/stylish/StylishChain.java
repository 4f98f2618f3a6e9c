/*
 * Builds the list of text transforms from TransformRegistry, reorders it by positions saved in
 * SharedPreferences, and applies every transform to an input to produce one styled string per
 * transform. Positions are keyed by the hex form of each transform's hashCode, so transforms whose
 * hashCode stays stable across launches keep their place. The order is fixed in the constructor;
 * applyAll only reads it.
 */
package app.stylish;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import textstyle.TextTransform;

public final class StylishChain {
    private  ArrayList transforms;
    private final String fileName;
    private final Context context;

    public StylishChain(Context context) {
        this.context = context;
        this.fileName = "stylish_position.xml";
        long startTime = System.currentTimeMillis();
        this.transforms = TransformRegistry.companion.defaultTransforms();
				// Without a context the default registry order is kept, and nothing is read or
				// written.
				if(context!=null){
					this.sortByStoredOrder(context);
				}
			System.out.println("time = " + (System.currentTimeMillis() - startTime));
    }

    private final void sortByStoredOrder(Context context) {
        HashMap orderMap = new HashMap();
        int index = 0;

        for(int i = this.transforms.size(); index < i; ++index) {
            orderMap.put(this.transforms.get(index), index);
        }

        SharedPreferences sp = context.getSharedPreferences(this.fileName, Context.MODE_PRIVATE);
        // First run: store the default order, keyed by each transform's hash code.
        if (sp.getInt(Integer.toHexString(this.transforms.get(0).hashCode()), -1) == -1) {
            SharedPreferences.Editor editor = sp.edit();
            index = 0;

            for(int size = this.transforms.size(); index < size; ++index) {
                TextTransform transform = (TextTransform)this.transforms.get(index);
                editor.putInt(Integer.toHexString(transform.hashCode()), index);
            }

            editor.apply();
        }

        index = 0;

        int size;
        for(size = this.transforms.size(); index < size; ++index) {
            TextTransform transform = (TextTransform)this.transforms.get(index);
            // A transform with no stored key keeps its current index. For example, stored
            // positions A=2, B=0, C=1 sort to B, C, A.
            orderMap.put(transform, sp.getInt(Integer.toHexString(transform.hashCode()), index));
        }

        List list = this.transforms;
        final Function2 comparator = (v, v2) -> compareByOrder(orderMap, (TextTransform)v, (TextTransform)v2);
        CollectionsKt.sortWith(list, (Comparator)(new Comparator() {

            public final int compare(Object v, Object v2) {
                return ((Number)comparator.invoke(v, v2)).intValue();
            }
        }));
    }

    private static final int compareByOrder(HashMap orderMap, TextTransform first, TextTransform second) {
        Integer firstOrder = (Integer) orderMap.get(first);
        Integer result;
        if (firstOrder != null) {
            int firstValue = firstOrder;
            Object secondOrder = orderMap.get(second);
            // Every transform was put in orderMap above, so these null checks only fail for an
            // object outside the list.
            Objects.requireNonNull(secondOrder);
            result = Integer.compare(firstValue, ((Number) secondOrder).intValue());
        } else {
            result = null;
        }
        Objects.requireNonNull(result);
        return result;
    }

    public final ArrayList applyAll(String input) {
        ArrayList list = new ArrayList();
        Iterator iterator = this.transforms.iterator();

        while(iterator.hasNext()) {
            TextTransform transform = (TextTransform)iterator.next();
            // Outputs come in the sorted order, one per transform, with no deduplication.
            list.add(transform.transform(input));
        }

        return list;
    }
}
