// Stand-in for androidx.databinding.ViewDataBinding (data-binding runtime, not served): the type
// that the mappers return.
package androidx.databinding;

public abstract class ViewDataBinding {
}
