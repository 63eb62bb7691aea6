/*
 * View model holding a stack of objects that are each passed to the recycler and dropped when the
 * view model is cleared.
 */
package app.viewmodel;

import common.ConstantHolder;

import support.ObjectRecycler;

import androidx.lifecycle.ViewModel;

import collection.ObjectStack;

public final class ResettableViewModel extends ViewModel {

    public static final ConstantHolder defaultSize = new ConstantHolder(22);

    public final ObjectStack items = new ObjectStack();

    @Override
    public final void onCleared() {
        int size = items.size;
        // dispose and drop each stored reference, then empty the stack
        Object[] elements = items.elements;
        // Only the first size slots are visited. Nulling them drops the stack's references to the
        // recycled objects.
        for (int i = 0; i < size; i++) {
            ObjectRecycler.recycle(elements[i]);
            elements[i] = null;
        }
        items.size = 0;
    }
}
