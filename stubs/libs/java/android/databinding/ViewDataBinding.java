// Stand-in for the data binding runtime (android.databinding, not on the class path): base of a layout's
// binding; holds the root view and runs the subclass's executeBindings() on request.
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private boolean mPendingRebind = true;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.mBindingComponent = bindingComponent;
        this.mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    /** Subclasses copy their variables into the views here. */
    protected void executeBindings() {
    }

    public void invalidateAll() {
        mPendingRebind = true;
        executePendingBindings();
    }

    public boolean hasPendingBindings() {
        return mPendingRebind;
    }

    public void executePendingBindings() {
        mPendingRebind = false;
        executeBindings();
    }

    /** Marks the binding dirty after a variable changed and rebinds. */
    protected void requestRebind() {
        mPendingRebind = true;
        executePendingBindings();
    }

    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
