// Stand-in for the data binding runtime (android.databinding, not on the class path): the per-app binding
// adapter component (this app declares no binding adapters, so it has no members).
package android.databinding;

public interface DataBindingComponent {
}
